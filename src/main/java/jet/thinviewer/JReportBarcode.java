/*
 * Renders a barcode report element. setProperty copies the element's named properties into a
 * BarcodeConstraints object. paint then sizes the component from the element's Width and Height,
 * has the constraints measure the bars, and draws them at an offset chosen by the inherited align
 * value. setProperty must run before paint, because paint reads both the element and the
 * constraints it creates. The flag set by setIsExportToPDF is handed to the constraints on every
 * paint, so it can change between paints.
 */
package jet.thinviewer;

import barcode.linearBarcode.BarcodeConstraints;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import jet.datastream.DSBarcode;
import jet.util.JRInterruptedException;
import jet.util.PropertySetable;

/**
 * Barcode implementation.
 */
public class JReportBarcode extends JReportField {

    /**
     * The element and the drawing settings are both filled by setProperty and stay null until it
     * runs.
     */
    DSBarcode barcode = null;
    BarcodeConstraints constraints = null;
    /**
     * Defaults to true; only setIsExportToPDF changes it.
     */
    boolean black = true;

    /**
     * Sets this element properties
     *
     * @param obj
     *            the element to get properties from
     */
    @Override
    public void setProperty(PropertySetable obj) {
        super.setProperty(obj);
        barcode = (DSBarcode) obj;
        // A fresh constraints object is made on each call, so no setting from an earlier element
        // carries over.
        constraints = new BarcodeConstraints();
        applyProperties();
    }

    /**
     * Sets this element properties
     */
    private void applyProperties() {
        constraints.setBarOrientation(((Number) barcode.getPropertyByName("Orientation").getObject()).intValue());
        constraints.setBarHRFont(getFont());
        constraints.setBar128Type(((Number) barcode.getPropertyByName("Bar128Type").getObject()).intValue());
        constraints.setBarCheckEnable((Boolean) barcode.getPropertyByName("CheckEnable").getObject());
        constraints.setBarNarrowWidth(((Number) barcode.getPropertyByName("NarrowWidth").getObject()).shortValue());
        // When UseDefaultMessage is true the fixed Message property is encoded; otherwise the
        // element's current value, through toString, is encoded.
        if ((Boolean) barcode.getPropertyByName("UseDefaultMessage").getObject())
            constraints.setBarMessage((String) barcode.getPropertyByName("Message").getObject());
        else
            constraints.setBarMessage(barcode.getValue().toString());
        constraints.setBarQuietZone(((Number) barcode.getPropertyByName("QuietZone").getObject()).shortValue());
        constraints.setBarRatio(((Number) barcode.getPropertyByName("Ratio").getObject()).floatValue());
        constraints.setBarScaleMode(((Number) barcode.getPropertyByName("ScaleMode").getObject()).intValue());
        constraints.setBarSupplement((String) barcode.getPropertyByName("Supplement").getObject());
        constraints.setBarSymbology(((Number) barcode.getPropertyByName("Symbology").getObject()).intValue());
        constraints.setBarHeight(((Number) barcode.getPropertyByName("BarHeight").getObject()).shortValue());
        constraints.setBarHRDisplay((Boolean) barcode.getPropertyByName("HRDisplay").getObject());

        Color back = getColorPropertyByName(barcode, "Background");
        // With no background colour the bars are drawn over whatever lies beneath instead of over
        // a filled box.
        if (back == null) {
            constraints.setBarTransparent(true);
        } else {
            constraints.setBackground(back);
            constraints.setBarTransparent(false);
        }
        Color foreground = getColorPropertyByName(barcode, "Foreground");
        // Black is used when the element has no foreground colour.
        if (foreground != null)
            constraints.setForeground(foreground);
        else
            constraints.setForeground(Color.black);
        // The inherited field text is emptied, since the content to draw is held by the
        // constraints.
        fieldText = "";
    }

    /**
     * Paints the report barcode.
     *
     * @param g
     *            this component's <code>Graphics</code> context
     */
    @Override
    public void paint(Graphics g) {
        Dimension dim = new Dimension();
        // Width and Height are stored in report units and converted to pixels here.
        dim.width = Unit.convertUnitToPixel(getIntPropertyByName(barcode, "Width"));
        dim.height = Unit.convertUnitToPixel(getIntPropertyByName(barcode, "Height"));

        constraints.setUnit(resolution + 4.0F);
        try {
            // Measuring can fail. An interrupt is logged and rethrown so the caller can stop,
            // while any other exception ends paint before anything is drawn, including the
            // inherited field painting.
            constraints.calculateWidth(g);
        } catch (JRInterruptedException ie)
        {
            if (JRLog.isError(JRLog.E)) {
                JRLog.error(JRLog.E, "JRInterruptedException", ie);
            }
            throw ie;
        }
        catch (Exception e) {
            return;
        }
        Dimension barPref = constraints.getPreferredSize();
        // Resizes the component to the element's own size, keeping its current location, before
        // the inherited paint runs.
        super.setBounds(super.getBounds().x, super.getBounds().y, dim.width, dim.height);
        super.paint(g);
        // draw bar
        int x = 0;
        int y = 0;
        // Each case yields the centre of a preferred-size box aligned left, centre or right and
        // top, middle or bottom within dim; cases 10 to 12 repeat the left-hand cases 1, 4 and 7.
        // For example, case 6 with dim.width 200 and barPref.width 80 gives x = 200 - 40 = 160.
        // Any other value keeps the origin at 0, 0.
        switch (align) {
            case 1:
                x = barPref.width / 2;
                y = barPref.height / 2;
                break;
            case 2:
                x = dim.width / 2;
                y = barPref.height / 2;
                break;
            case 3:
                x = dim.width - barPref.width / 2;
                y = barPref.height / 2;
                break;
            case 4:
                x = barPref.width / 2;
                y = dim.height / 2;
                break;
            case 5:
                x = dim.width / 2;
                y = dim.height / 2;
                break;
            case 6:
                x = dim.width - barPref.width / 2;
                y = dim.height / 2;
                break;
            case 7:
                x = barPref.width / 2;
                y = dim.height - barPref.height / 2;
                break;
            case 8:
                x = dim.width / 2;
                y = dim.height - barPref.height / 2;
                break;
            case 9:
                x = dim.width - barPref.width / 2;
                y = dim.height - barPref.height / 2;
                break;
            case 10:
                x = barPref.width / 2;
                y = barPref.height / 2;
                break;
            case 11:
                x = barPref.width / 2;
                y = dim.height / 2;
                break;
            case 12:
                x = barPref.width / 2;
                y = dim.height - barPref.height / 2;
                break;
            default:
                break;
        }

        constraints.setIsExportToPDF(black);
        // The origin is moved for the bar drawing and moved back afterwards, so later painting on
        // the same Graphics is not offset.
        g.translate(x, y);
        constraints.paint(g);
        g.translate(-x, -y);
    }

    public void setIsExportToPDF(boolean isPDF) {
        black = isPDF;
    }
}
