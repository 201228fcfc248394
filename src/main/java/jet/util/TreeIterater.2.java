/*
 * Walks a tree of Containable nodes one node per next() call without recursion, in pre-order or
 * post-order, returning null once the walk ends. An explicit stack with a parallel childIndex
 * array stands in for the call stack, and both grow by ten entries when full. The reset methods
 * restart the walk and may change the root, order or eager start. skipBranch lets a pre-order
 * caller drop the children of the node just returned.
 */
package jet.util;

import java.util.Vector;

public class TreeIterater
{
    /**
     * Values for the order flag taken by the constructors and reset; true selects post-order.
     */
    public static final boolean PRE_ORDER = false;
    public static final boolean POST_ORDER = true;

    private Object root;
    private boolean postOrder = false;            // Post order if true, pre order if false.

    // For non-recursive impl.
    private Object[] stack = new Object[10];
    /**
     * In pre-order, stack holds child Vectors and each childIndex entry is the position of the
     * next child to hand out; in post-order, stack holds the nodes on the path from the root and
     * childIndex is the next child to visit.
     */
    private int[]    childIndex = new int[10];
    private int   depth = 0;
    private int          capacity = 10;

    // Intermediate value
    private Object current;                // Cache next return value.
    /**
     * Node handed out by the last pre-order step; skipBranch checks that current is one of its
     * children.
     */
    private Object returned;
    /**
     * When false, construction and reset call next() once, so the first node (the root in
     * pre-order) is consumed before the caller's first next().
     */
    boolean lazyStart = true;

    public TreeIterater()
    {
    }

    public TreeIterater(Object root, boolean first)
    {
        this(root, first, true);
    }

    public TreeIterater(Object root, boolean first, boolean lazy)
    {
        this.lazyStart = lazy;
        this.root = root;
        postOrder = first;

        // Pre-order only needs the root as the pending node, while post-order starts with the root
        // on the stack at child 0.
        if(!first)
        {
            current = root;
        }
        else
        {
            stack[0] = root;
            childIndex[0] = 0;
            depth = 1;
        }

        if(!lazy)   // Advance once eagerly.
            next();
    }

    public void reset()
    {
        if (!postOrder)
        {
            current = root;
            depth = 0;
        }
        else
        {
            stack[0] = root;
            childIndex[0] = 0;
            depth = 1;
        }

        if(!lazyStart)   // Advance once eagerly.
            next();
    }

    public void reset(boolean order)
    {
        postOrder = order;
        reset();
    }

    public void reset(Object root, boolean order)
    {
        this.root = root;
        postOrder = order;
        reset();
    }

    public void reset(Object root, boolean order, boolean lazy)
    {
        this.root = root;
        postOrder = order;
        this.lazyStart = lazy;
        reset();
    }

    public Object next()
    {
        return postOrder ? postOrderNext() : preOrderNext();
    }

    /**
     * Returns the pending node, then computes the following one: descend to its first child if it
     * has any, else climb to the nearest level with children left. For root R with children [A,B]
     * and A with child [C], calls yield R, A, C, B, then null.
     */
    private final Object preOrderNext()
    {
        returned = current;

        if(current != null && current instanceof Containable)
        {
            Vector v = ((Containable)current).getChildren();
            if (v != null && v.size() != 0)
            {
                // Push
                if(depth >= capacity)
                {
                    // Extend.
                    Object[] tmp1 = new Object[capacity + 10];
                    // Both arrays grow together so their levels stay aligned.
                    int[] tmp2 = new int[capacity + 10];
                    System.arraycopy(stack, 0, tmp1, 0, capacity);
                    System.arraycopy(childIndex, 0, tmp2, 0, capacity);
                    stack = tmp1;
                    childIndex = tmp2;
                    capacity += 10;
                }
                stack[depth] = v;
                // Starts at 1 because child 0 is already the pending node.
                childIndex[depth++] = 1;
                current = v.elementAt(0);
                return returned;
            }
        }

        // With nothing to descend into, null stays pending unless some level still has an
        // unvisited child; this is how the walk ends.
        current = null;
        while (depth > 0)
        {
            Vector v = (Vector) stack[depth - 1];
            int idx = childIndex [depth - 1];
            if (v.size() > idx)
            {
                childIndex[depth - 1]++;
                current = v.elementAt(idx);    // Prepare for next.
                break;
            }
            depth--;
        }

        return returned;
    }

    /**
     * Descends until the top node has no child left, then pops and returns it; non-Containable
     * children are returned at once as leaves. For the same tree, with B and C not Containable,
     * calls yield C, A, B, R, then null.
     */
    private final Object postOrderNext()
    {
        while (depth > 0)
        {
            Vector v;
            if (stack[depth - 1] instanceof Containable &&
                (v = ((Containable)stack[depth - 1]).getChildren()) != null)
            {
                if (childIndex[depth - 1] < v.size())
                {
                    Object elem = v.elementAt(childIndex[depth - 1]);
                    // Containable children are pushed even when childless; the next pass then pops
                    // and returns them.
                    if (elem instanceof Containable)
                    {
                        if(depth >= capacity)
                        {
                            // Extend.
                            Object[] tmp1 = new Object[capacity + 10];
                            int[] tmp2 = new int[capacity + 10];
                            System.arraycopy(stack, 0, tmp1, 0, capacity);
                            System.arraycopy(childIndex, 0, tmp2, 0, capacity);
                            stack = tmp1;
                            childIndex = tmp2;
                            capacity += 10;
                        }
                        stack[depth] = elem;
                        childIndex[depth++] = 0;
                    }
                    else
                    {
                        childIndex[depth - 1]++;
                        return elem;
                    }
                    continue;
                }
            }
            depth--;
            // Moves the parent past this child so it is not visited again.
            if (depth > 0)
                childIndex[depth - 1]++;

            return stack[depth];
        }

        return null;
    }

    /**
     * Acts only right after next() returned a node that was expanded, detected by current being
     * one of its children; otherwise it does nothing. It marks the top Vector, that node's
     * children, as exhausted, then climbs to the next unvisited child.
     */
    public void skipBranch()
    {
        if (postOrder)
            throw new Error("Post order can not skip a node");

        if (depth == 0)
            return;

        Vector parent = (Vector)stack[depth - 1];   // Parent.

        if (!(returned instanceof Containable))
            return;

        Vector children = ((Containable)returned).getChildren();

        if (children == null || children.indexOf(current) == -1)     // Current is not a child of the returned node.
            return;

        // Mark the top level as exhausted.
        childIndex[depth - 1] = parent.size();

        // Pop exhausted levels and move to the next remaining child.
        while (depth > 0)
        {
            Vector v = (Vector) stack[depth - 1];
            int idx = childIndex[depth - 1];
            if (v.size() > idx)
            {
                childIndex[depth - 1]++;
                current = v.elementAt(idx);    // Prepare for next.
                return;
            }

            depth--;
            // Keeps null pending once the whole tree is exhausted.
            if (depth == 0)
                current = null;
        }
    }

    /**
     * In pre-order, the number of child Vectors on the stack; in post-order, the number of nodes
     * on the path.
     */
    public int getLevel()
    {
        return depth;
    }
}
