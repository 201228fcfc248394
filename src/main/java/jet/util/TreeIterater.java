package jet.util;

import java.util.Vector;

/**
 * TreeIterater helps dealing with tree structure. It provides an convenient iteration
 * for tree iterating tasks. It provides two order of iteration, preorder and postorder.
 */

public class TreeIterater
{
	/**
	 * Preoder
	 */
	public static final boolean PRE_ORDER = false;
	/**
	 * Postoder
	 */
	public static final boolean POST_ORDER = true;

	/**
	 * the tree root
	 */
	private Object root;
	
	/**
	 * iteration order. True: post order; False: pre order.
	 */
	private boolean postOrder = PRE_ORDER; //iteration order

	/**
	 * It's used to store the nodes to be accessed of this level.
	 */	
	private Object[] nodes = new Object[10];	//the nodes to be accessed of this level
	/**
	 * It's the indexes used to Iterater. Every node has a corresponding childIndex.
	 */	
	private int[] childIndexes = new int[10]; //it is parallel with  nodes array.
	/**
	 * the Iterater's depth of the tree.
	 */	
	private int depth = 0;
	/**
	 * nodes and childIndexes always have length capacity and grow together by 10 when depth
	 * reaches it.
	 */
	private int capacity = 10;

	/**
	 * Current object got.
	 */	
	private Object current;
	/**
	 * The last return value of next() method.
	 */	
	private Object lastReturned;
	
	/**
	 * If including root in the tree.
	 */	
	boolean includeRoot = true;

	/**
	 * constructor
	 * @param root Root of the tree.
	 * @param postOrder Iteration order.
	 */
	public TreeIterater(Object root, boolean postOrder){
		this( root, postOrder, true );
	}

	/**
	 * constructor
	 * @param root Root of the tree.
	 * @param postOrder Iteration order. 
	 * @param includeRoot If including root object.
	 */
	public TreeIterater(Object root, boolean postOrder, boolean includeRoot){
		this.includeRoot = includeRoot;

		this.root = root;
		this.postOrder = postOrder;
		// Pre-order keeps the next node in current. Post-order puts the root on the stack, because
		// it is returned last.
		if (!this.postOrder){
			current = root;
		}
		else{
			nodes[0] = root;
			childIndexes[0] = 0;
			depth = 1;
		}
		
		// In pre-order the root is the first element returned, so one call here leaves it out.
		if (!includeRoot)
			next();
	}

	/**
	 * default constructor
	 */
	public TreeIterater()
	{
	}

	/**
	 * reset this iterator
	 */
	public void reset()
	{
		if (!postOrder)
		{
			current = root;
			// The stack is emptied so iteration restarts from the root.
			depth = 0;
		}
		else
		{
			nodes[0] = root;
			childIndexes[0] = 0;
			depth = 1;
		}
		
		if (!includeRoot)
			next();
	}

	/**
	 * Reset this iterator.
	 * @param postOrder Iteration order. 
	 */
	public void reset(boolean postOrder)
	{
		this.postOrder = postOrder;
		reset();
	}

	/**
	 * 
	 * @param root Root of the tree.
	 * @param postOrder Iteration order. 
	 */
	public void reset(Object root, boolean postOrder)
	{
		this.root = root;
		this.postOrder = postOrder;
		reset();
	}

	/**
	 * reset this iterator
	 * @param root Root of the tree.
	 * @param postOrder Iteration order. 
	 * @param includeRoot If including root object.
	 */
	public void reset(Object root, boolean postOrder, boolean includeRoot)
	{
		this.root = root;
		this.postOrder = postOrder;
		this.includeRoot = includeRoot;
		
		reset();
	}

	/**
	 * Find next iterated object.
	 * @return Next object.
	 */
	public Object next()
	{
		if (postOrder)
			return postOrderNext();
		return preOrderNext();
	}
	
	/**
	 * Find the next iterated object in the PreOrder way.
	 * @return Next object in the PreOrder.
	 */
	final private Object preOrderNext()
	{
		// Pre-order returns the node worked out on the previous call and prepares the following
		// one, giving null once the tree is done.
		lastReturned = current;
		
		if (current != null && current instanceof Containable)
		{
			Vector childrenVec = ((Containable)current).getChildren();
			
			if(childrenVec != null && childrenVec.size() != 0) //has children
			{
				if (depth >= capacity)
				{
					// Object[], as the post-order branch uses: after a reset the old slots may
					// still hold nodes rather than Vectors, and they are copied too.
					Object newNodes[] = new Object[capacity + 10];
					int newIndexes[] = new int[capacity + 10];

					System.arraycopy(nodes, 0, newNodes, 0, capacity);
					System.arraycopy(childIndexes, 0, newIndexes, 0, capacity);
					nodes = newNodes;
					childIndexes = newIndexes;
					capacity += 10;
				}

				// In pre-order the stack holds children vectors, each with the index of the next
				// sibling to emit. It starts at 1 because element 0 is emitted by the next call.
				nodes[depth] = childrenVec;
				childIndexes[depth++] = 1;
				current = childrenVec.elementAt(0);

				return lastReturned;
			}
		}
		current = null;

		// Climb until some level still has an unvisited sibling; if none does, current stays null.
		while (depth > 0)//if does not find children, find sibling
		{
			Vector vec = (Vector)nodes[depth - 1]; //siblings
			int index = childIndexes[depth - 1];
			if (vec.size() > index) //if the parent has next sibling
			{
				childIndexes[depth - 1]++;
				current = vec.elementAt(index); //the next sibling
				break;
			}
			depth--;  //to the up level
		}

		return lastReturned;
	}

	/**
	 * Find the next iterated object in the PostOrder way.
	 * @return Next object in the PostOrder.
	 */
	final private Object postOrderNext()
	{
		// In post-order the stack holds nodes, each with the index of its next child. A container
		// child is pushed, a leaf is returned at once, and a node with no children left is popped
		// and returned after its parent's index moves on.
		while (depth > 0)
		{
			if (nodes[depth - 1] instanceof Containable)//if can has children
			{
				
				Vector children = ((Containable)nodes[depth - 1]).getChildren(); //without cloning
				if (children != null &&
						childIndexes[depth - 1] < children.size())//if the
					// parent has next child
				{
					Object  child = //the next child
						children.elementAt(childIndexes[depth -
								1]);
					if (child instanceof Containable) //if can has children:container node
					{

						if (depth >= capacity)
						{
							//expand the nodes and indexes
							//all iterating information
							Object newNodes[] = new Object[capacity + 10];
							int newIndexes[] = new int[capacity + 10];

							System.arraycopy(nodes, 0, newNodes, 0, capacity);
							System.arraycopy(childIndexes, 0, newIndexes, 0,
									capacity);
							nodes = newNodes;
							childIndexes = newIndexes;
							capacity += 10;
						}

						//save the child&it's siblings in nodes
						nodes[depth] = child;
						childIndexes[depth++]= 0;
					}
					else
					{
						//it is a leave node
						childIndexes[depth - 1]++;
						return child;
					}
				}
			}
			depth--; //to the up level

			if (depth > 0)
			{
				childIndexes[depth - 1]++;
			}
			return nodes[depth];
		}

		// null is returned after the root, once the stack is empty.
		return null;
	}

	/**
	 * skip a branch that's not iterated yet.
	 */
	public void skipBranch()
	{
		if(postOrder)
		{
			throw new Error("Post order can not skip a node");
		}
		if (depth == 0)
			return;
		Vector parentChildren = (Vector)nodes[depth- 1];
		//if the current is the first child of it's parent
		if (lastReturned instanceof Containable
					&& ((Containable)lastReturned).getChildren() != null
					&& //if lastReturned really is the parent
					((Containable)lastReturned).getChildren().indexOf(current) != -1)
		{
			// Setting the index to the vector's size marks the level as exhausted.
			childIndexes[depth - 1] = parentChildren.size();//break all the undealed siblings
			
			//find the next sibling of level and so on
			while (depth > 0)
			{
				Vector vec = (Vector)nodes[depth - 1]; //siblings
				int index = childIndexes[depth - 1];
				if (vec.size() > index) //if the parent has next sibling
				{
					childIndexes[depth - 1]++;
					current = vec.elementAt(index); //the next sibling
					break;
				}
				depth--;  //to the up level
				
				if (depth == 0)
				{
					current = null;
				}
			}
		}
	}
	
	/**
	 * In post-order this counts nodes on the stack; in pre-order it counts sibling vectors.
	 */
	public int getLevel()
	{
		return depth;
	}

}
