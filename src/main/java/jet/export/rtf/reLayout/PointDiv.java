/*
 * Sorted set of distinct edge coordinates along one axis. add inserts in order while rectangles
 * are collected. The first getGaps or indexOf call freezes the set into an array plus the
 * distances between neighbours, after which add can no longer be used. For example, points 0, 20,
 * 50 give gaps 20, 30.
 */
package jet.export.rtf.reLayout;

import java.util.ArrayList;

class PointDiv {
    void add(int pos) {
        if (points.contains(new Integer(pos))) {
            return;
        }
        // Scans back from the end to find the last point below pos, and inserts after it.
        int i = points.size() - 1;
        while (i >= 0) {
            if (pos > ((Integer) points.get(i)).intValue()) {
                break;
            }
            i--;
        }
        points.add(i + 1, new Integer(pos));
    }

    int[] getGaps() {
        prepare();
        return gaps;
    }

    private void prepare() {
        if (sorted != null) {
            return;
        }
        sorted = new int[points.size()];
        for (int i = 0; i < sorted.length; i++) {
            sorted[i] = ((Integer) points.get(i)).intValue();
        }
        points = null;
        // With no points the length here is -1, and the allocation throws
        // NegativeArraySizeException.
        gaps = new int[sorted.length - 1];
        for (int i = 0; i < gaps.length; i++) {
            gaps[i] = sorted[i + 1] - sorted[i];
        }
    }

    int indexOf(int value) {
        prepare();
        for (int i = 0; i < sorted.length; i++) {
            if (sorted[i] == value) {
                return i;
            }
        }
        // A value that is not present yields 0, the same index as the smallest point.
        return 0;
    }

    private ArrayList points = new ArrayList();
    private int[] sorted;
    private int[] gaps;
}
