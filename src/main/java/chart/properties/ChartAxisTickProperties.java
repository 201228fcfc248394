/*
 * Holds the settings of one kind of axis tick mark and of its labels. The two factories give the
 * defaults of major and minor marks, which differ only in mark type, length and whether labels
 * show. clone gives a copy whose pen and label style are their own clone results, so changing
 * those styles on the copy leaves the original alone.
 */
package chart.properties;

import chart.graphics.ChartPenStyle;
import chart.graphics.ChartTextStyle;

/**
 * The tick marks of an axis, major or minor, and their labels. Tick mark types: 0 none,
 * 1 outside, 2 inside, 3 across. A label number or label every tick mark of -1 means automatic.
 * The correlate flags make the minor marks follow the major ones.
 */
public class ChartAxisTickProperties implements Cloneable {
    private int tickMarkType;
    private float tickMarkLength;
    private ChartPenStyle tickMarkPen = new ChartPenStyle(1f);
    private ChartTextStyle tickMarkLabel = new ChartTextStyle();
    /**
     * The default of -1 means automatic.
     */
    private int labelEveryTickMark = -1;
    /**
     * The default of -1 means automatic.
     */
    private int labelNumber = -1;
    private boolean showMarkLabels = true;
    private boolean autoRotate;
    /**
     * The three correlate flags start true.
     */
    private boolean correlateLabel = true;
    private boolean correlateLabelFormat = true;
    private boolean correlateTickMark = true;

    /** The defaults of major tick marks: drawn outside and labelled. */
    public static ChartAxisTickProperties getMajorProperty() {
        // Every field that is not set here keeps its initializer: labels shown, both label counts
        // automatic, a 1-wide pen.
        ChartAxisTickProperties p = new ChartAxisTickProperties();
        p.tickMarkType = 1;
        p.tickMarkLength = 3f;
        return p;
    }

    /** The defaults of minor tick marks: none, without labels. */
    public static ChartAxisTickProperties getMinorProperty() {
        ChartAxisTickProperties p = new ChartAxisTickProperties();
        // Type 0 draws no marks, yet the length of 2 is kept for when the type is changed later.
        p.tickMarkType = 0;
        p.tickMarkLength = 2f;
        p.showMarkLabels = false;
        return p;
    }

    public int getTickMarkType() { return tickMarkType; }
    public void setTickMarkType(int tickMarkType) { this.tickMarkType = tickMarkType; }
    public float getTickMarkLength() { return tickMarkLength; }
    public void setTickMarkLength(float tickMarkLength) { this.tickMarkLength = tickMarkLength; }
    public ChartPenStyle getTickMarkPen() { return tickMarkPen; }
    public void setTickMarkPen(ChartPenStyle tickMarkPen) { this.tickMarkPen = tickMarkPen; }
    public ChartTextStyle getTickMarkLabel() { return tickMarkLabel; }
    public void setTickMarkLabel(ChartTextStyle tickMarkLabel) { this.tickMarkLabel = tickMarkLabel; }
    public int getLabelEveryTickMark() { return labelEveryTickMark; }
    public void setLabelEveryTickMark(int n) { labelEveryTickMark = n; }
    public int getLabelNumber() { return labelNumber; }
    public void setLabelNumber(int n) { labelNumber = n; }
    /**
     * Any negative count is automatic, so -1 and -3 both give true while 0 gives false.
     */
    public boolean getAutoLabelNumber() { return labelNumber < 0; }
    public boolean getShowMarkLabels() { return showMarkLabels; }
    /**
     * The setter's name differs from its getter getShowMarkLabels, but both use showMarkLabels.
     */
    public void setShowTickMarkLabels(boolean show) { showMarkLabels = show; }
    public boolean getAutoRotate() { return autoRotate; }
    public void setAutoRotate(boolean autoRotate) { this.autoRotate = autoRotate; }
    public boolean getCorrelateLabel() { return correlateLabel; }
    public boolean getCorrelateLabelFormat() { return correlateLabelFormat; }
    public boolean getCorrelateTickMark() { return correlateTickMark; }

    public Object clone() {
        try {
            // super.clone copies the numbers and flags but shares the pen and label objects, so
            // the next steps replace them with their clones; a null style stays null.
            ChartAxisTickProperties p = (ChartAxisTickProperties) super.clone();
            if (tickMarkPen != null)
                p.tickMarkPen = (ChartPenStyle) tickMarkPen.clone();
            if (tickMarkLabel != null)
                p.tickMarkLabel = (ChartTextStyle) tickMarkLabel.clone();
            return p;
        } catch (CloneNotSupportedException e) {
            // Since the class implements Cloneable, Object.clone does not throw here, so this null
            // is not reached.
            return null;
        }
    }
}
