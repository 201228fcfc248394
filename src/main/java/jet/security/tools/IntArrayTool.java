package jet.security.tools;

import java.util.LinkedHashSet;
import java.util.Vector;

/**
 * Helpers on int arrays.
 */
public class IntArrayTool {
    /**
     * The union of the int arrays in v, in order of first appearance; null elements add nothing.
     * Null when there is no array at all.
     */
    public static int[] mergeFromVector(Vector v) {
        LinkedHashSet<Integer> set = new LinkedHashSet<Integer>();
        boolean any = false;
        for (int i = 0; i < v.size(); i++) {
            int[] a = (int[]) v.elementAt(i);
            if (a == null)
                continue;
            any = true;
            for (int j = 0; j < a.length; j++)
                set.add(a[j]);
        }
        if (!any)
            return null;
        int[] r = new int[set.size()];
        int k = 0;
        for (Integer n : set)
            r[k++] = n;
        return r;
    }
}
