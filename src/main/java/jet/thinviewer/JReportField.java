/*
 * Draws one DSField as a component and follows its links. setProperty reads the field's
 * resolution, text, font, colours and alignment, and paint passes the drawing to the render that
 * the current ExportingInfo gives for the field. Mouse events climb the parents to the enclosing
 * JReportViewer: a single click follows the field's link, and a double click on a group header or
 * footer field with GotoDetail asks the viewer for that group's detail page. setExportInfo should
 * come before setProperty, since setProperty takes its font from that info's render.
 */
package jet.thinviewer;

import guitools.toolkit.TComponent;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

import jet.JRStopEngineException;
import jet.datastream.DSField;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderUtil;
import jet.export.ExportAuxInfo;
import jet.export.util.CCUtil;
import jet.export.util.ExportingInfo;
import jet.export.util.ViewerExportingInfo;
import jet.util.PropertySetable;

/**
 * A field, label or other text object, drawn by its render: background, text and border. With
 * bounds set, it draws at its own origin; without, as a painter of its field, at the field's
 * place in its container. A click on a field with a link follows the link, as on a picture.
 */
public class JReportField extends TComponent implements JReportObjectRender {
    private static final long serialVersionUID = 1L;

    protected DSField field;
    protected int resolution;
    /** The layout code of RenderUtil.parseAlignment: 1 to 9 by row from top left, 10 to 12 justified. */
    protected int align = 1;
    protected String fieldText = "";
    /**
     * Kept until setExportInfo replaces it; paint and setProperty both ask it for the field's
     * render.
     */
    protected ExportingInfo info = new ViewerExportingInfo();
    private double zoomX = 1.0d;
    private double zoomY = 1.0d;

    public JReportField() {
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

    public void setProperty(PropertySetable obj) {
        field = (DSField) obj;
        resolution = field.getResolution();
        fieldText = field.toString();
        Render render = info.getRender(field);
        // Without a render font, getFont falls back to plain 12-point Dialog.
        if (render != null && render.getFont() != null)
            setFont(render.getFont());
        Color back = getColorPropertyByName(field, "Background");
        if (back != null)
            setBackground(back);
        Color fore = getColorPropertyByName(field, "Foreground");
        if (fore != null)
            setForeground(fore);
        align = RenderUtil.parseAlignment(getIntPropertyByName(field, "HorizontalAlignment"),
                getIntPropertyByName(field, "VerticalAlignment"));
    }

    /** Scales the drawing, for fields of a zoomed chart. */
    public void setZoom(double zoomX, double zoomY) {
        this.zoomX = zoomX;
        this.zoomY = zoomY;
    }

    public void paint(Graphics g) {
        if (field == null)
            return;
        // Only when neither width nor height is set does the field paint itself, at its own place
        // on the given graphics.
        if (getWidth() <= 0 && getHeight() <= 0) {
            field.paint(g);
            return;
        }
        Render render = info.getRender(field);
        if (render == null)
            return;
        render.setResolution(resolution);
        // Scaling and rotating a copy keeps them out of the caller's graphics, and the finally
        // disposes the copy even when a render throws.
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            if (zoomX != 1.0d || zoomY != 1.0d)
                g2.scale(zoomX, zoomY);
            double rotation = render.getRotation();
            // The rotation point is set after the scale, so it is in the field's unscaled units
            // and moves with the zoom.
            if (rotation != 0)
                g2.rotate(rotation, render.getRotationX(), render.getRotationY());
            // The border is drawn last, over the background and the text.
            render.paintFieldBackground(g2);
            render.paint(g2);
            render.paintFieldBorder(g2);
        } finally {
            g2.dispose();
        }
    }

    protected void processMouseEvent(MouseEvent e) {
        JReportViewer viewer = findViewer();
        // A drill-down viewer gets no single-click links from its fields; the hand cursor is set
        // on entry and is not reset here on exit.
        if (viewer != null && field != null && !(viewer instanceof JReportDrillDownViewer) && viewer.canDrillDown(field)) {
            if (e.getID() == MouseEvent.MOUSE_CLICKED && e.getClickCount() == 1) {
                try {
                    viewer.drillDown(field);
                } catch (JRStopEngineException ex) {
                    ViewerTools.reportError(131600, ex);
                }
            } else if (e.getID() == MouseEvent.MOUSE_ENTERED) {
                setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }
        }
        // A double click on a field of a group header or footer that goes to detail shows the
        // group's detail page, as the exports link it.
        if (viewer != null && field != null && e.getID() == MouseEvent.MOUSE_CLICKED && e.getClickCount() == 2
                && getBooleanPropertyByName(field, "GotoDetail") && field.getSection() != null
                && (field.getSection().getObjectType() == DSTemplatible.GROUP_HEADER_PANEL || field.getSection().getObjectType() == DSTemplatible.GROUP_FOOTER_PANEL)) {
            try {
                // The section's record index goes on as the idx that drillDown hands to the
                // drill-down handler as the card's table id.
                viewer.drillDown(String.valueOf(field.getSection().getRecordIndex()), field.getSection());
            } catch (JRStopEngineException ex) {
                ViewerTools.reportError(131600, ex);
            }
        }
        // Passing the event on lets mouse listeners added to the component still receive it.
        super.processMouseEvent(e);
    }

    private JReportViewer findViewer() {
        Container parent = getParent();
        // Null when the field lies in no viewer, and then only the listeners see its clicks.
        while (parent != null && !(parent instanceof JReportViewer))
            parent = parent.getParent();
        return (JReportViewer) parent;
    }

    public Font getFont() {
        Font f = super.getFont();
        return f != null ? f : new Font("Dialog", Font.PLAIN, 12);
    }

    protected Color getColorPropertyByName(JRObjectResult r, String name) {
        return CCUtil.getColorPropertyByName(r, name);
    }

    protected int getIntPropertyByName(JRObjectResult r, String name) {
        return CCUtil.getIntPropertyByName(r, name);
    }

    protected boolean getBooleanPropertyByName(JRObjectResult r, String name) {
        return CCUtil.getBooleanPropertyByName(r, name);
    }

    public void getAuxinfo() {
    }

    public void setauxinfo(ExportAuxInfo info) {
    }

    public void setLcView(boolean lcView) {
    }

    public void setExportInfo(ExportingInfo info) {
        this.info = info;
    }
}
