/*
 * Horizontal pass for one grid row. addRect maps each rectangle onto the x-slots it spans, and
 * object rects take precedence over bare cell rects. layout orders the slots, marks a slot dep
 * when it continues its left neighbour, then merges such runs into wide slots with absolute x
 * values and widths taken from the grid gaps. layout returns true when anything throws, and
 * BaseLayout then drops the row.
 */
package jet.export.rtf.reLayout;

import java.util.ArrayList;
import java.util.Hashtable;

class RowLayout {

    RowLayout(PointDiv div) {
        this.div = div;
    }

    void addRect(ObjectRect rect) {
        int start = div.indexOf(rect.x);
        int end = div.indexOf(rect.x + rect.w);
        for (int j = start; j < end; j++) {
            Integer key = new Integer(j);
            ObjectRect last;
            // A slot is replaced only when it holds a bare cell rect, so the first object placed
            // in a slot keeps it.
            if (rects.containsKey(key)) {
                last = (ObjectRect) rects.get(key);
                if (last.object == null) {
                    last = j == 0 ? rect : rect.copy();
                }
            } else {
                last = j == 0 ? rect : rect.copy();
            }
            rects.put(key, last);
        }
    }

    ObjectRect getRect(int index) {
        return (ObjectRect) order.get(index);
    }

    boolean layout() {
        try {
            int[] rowWidths = div.getGaps();
            div = null;
            int rectCount = rects.size();
            order = new ArrayList(rectCount);
            ObjectRect last = null;
            // A single slot never enters the loop, so it is added directly.
            if (rectCount == 1) {
                last = (ObjectRect) rects.get(new Integer(0));
            }
            // Each step stores the left slot, and the final right slot is added after the loop.
            // Keys must run from 0 to rectCount-1; a missing key yields null, and the exception
            // makes layout return true.
            for (int i = 1; i < rectCount; i++) {
                Integer leftKey = new Integer(i - 1);
                Integer rightKey = new Integer(i);
                ObjectRect left = (ObjectRect) rects.get(leftKey);
                ObjectRect right = (ObjectRect) rects.get(rightKey);
                last = right;
                // Adjacent empty slots of the same cell, or adjacent slots with an equal object,
                // are treated as one continuing slot.
                if (left.object == null) {
                    if (right.object == null
                            && left.cellInfo.cell.equals(right.cellInfo.cell)) {
                        right.dep = true;
                    }
                } else {
                    if (right.object != null
                            && left.object.equals(right.object)) {
                        right.dep = true;
                    }
                }
                order.add(left);
            }
            if (last != null) {
                order.add(last);
            }
            rects = null;
            applyWidths(rowWidths);
        } catch (Exception ex) {
            return true;
        }
        return false;
    }

    private void applyWidths(int[] rowWidths) {
        int x = 0;
        // x starts at the first slot's own x. For example, with gaps 100, 50, 70 and slot 1 dep,
        // slot 0 gets w 150 and slot 2 gets x plus 150 with w 70; dep slots keep their old width.
        for (int i = 0; i < rowWidths.length;) {
            int w;
            ObjectRect cur = (ObjectRect) order.get(i);
            if (i == 0) {
                x = cur.x;
            }
            w = rowWidths[i++];
            // following dependent rects are folded into the current one
            for (; i < rowWidths.length; i++) {
                if (((ObjectRect) order.get(i)).dep) {
                    w += rowWidths[i];
                } else {
                    break;
                }
            }
            cur.w = w;
            cur.x = x;
            x += w;
        }
    }

    int size() {
        return order.size();
    }

    private PointDiv div;
    private Hashtable rects = new Hashtable();//ObjectRect
    private ArrayList order;
}
