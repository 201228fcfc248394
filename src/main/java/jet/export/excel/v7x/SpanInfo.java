/*
 * Result of an index lookup: first index, number of indexes covered, and expValue, the size
 * difference kept when covered indexes overshoot the requested length by more than 120.
 */
package jet.export.excel.v7x;

class SpanInfo {
    private int index;
    private int span;
    private int expValue = 0;

    SpanInfo(int index, int span){
        this.index = index;
        this.span = span;
    }

    public int getIndex() {
        return index;
    }

    public int getSpan() {
        return span;
    }

    public int getExpValue() {
        return expValue;
    }

    void setExpValue(int value) {
        this.expValue = value;
    }

    void setSpan(int span) {
        this.span = span;
    }
}
