/*
 * Builds the viewer components for a report body from a data-stream container; painting goes
 * through the inherited container painting. createChildren walks the children in the order
 * ViewerTools.prepareChildren returns and picks a builder by object type: sections, shapes,
 * tables, subreport-like containers, and createComponent for everything else. Sections, tables and
 * subreports are built only when the export info accepts them. Each of them receives the same
 * export info, so nested containers make the same choices. The export info is told when the
 * container begins and ends, bracketing all child creation.
 */
package jet.thinviewer;

import com.mirevo.util.JRLog;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.List;
import java.util.Vector;

import jet.datastream.DSColumn;
import jet.datastream.DSContainer;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSTable;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.udo.JRObjectRender;
import jet.util.JRInterruptedException;
import jet.util.PropertySetable;

/**
 * Report body implementation.
 */
public class JReportBody extends JReportNewContainer {

    /**
     * Sets this element properties.
     *
     * @param obj
     *            the element to get properties from
     */
    @Override
    public void setProperty(PropertySetable obj) {
        super.setProperty(obj);
    }

    /**
     * Creates report body's children.
     *
     * @param c
     *            the <code>DSContainer</code> that contains the report body's
     *            children
     */
    @Override
    public void createChildren(DSContainer c) {
        Vector visibleObj = new Vector();
        JRObjectRender comp = null;
        int datalowernum = 0;
        int footerlowernum = getSize().height - 1;
        // This must come before any child is built. The matching handleContainerEnd runs only when
        // the loop finishes, so an interrupt rethrown below skips it.
        info.handleContainerBegin(c);
        List list = ViewerTools.prepareChildren(c.getChildren());
        int num = list.size();
        for (int i = 0; i < num; i++) {
            JRObjectResult obj = (JRObjectResult) list.get(i);
            int type = obj.getObjectType();
            // Any type with bit 0x200 set is treated as a section.
            if ((type & 0x200) == 512) {
                DSSection section = (DSSection) obj;
                if (!info.isExport(section))
                    continue;
                Rectangle bounds = section.getBounds();
                if (!getBooleanPropertyByName(section, "Underlay") && type == DSTemplatible.PAGE_HEADER_PANEL)
                    datalowernum = datalowernum > bounds.y + bounds.height ? datalowernum : bounds.y + bounds.height;
                if (type == DSTemplatible.PAGE_FOOTER_PANEL)
                    footerlowernum = footerlowernum < bounds.y ? footerlowernum : bounds.y;
                try {
                    // The section is configured, placed at its own bounds and filled recursively
                    // before it is added. It is inserted at index 0, ahead of every child added so
                    // far.
                    JReportSection jcon = (JReportSection) JReportViewer.createViewObject(section);
                    jcon.setProperty(section);
                    jcon.setBounds(bounds);
                    jcon.setExportInfo(info);
                    jcon.createChildren(section);
                    visibleObj.addElement(section);
                    add(jcon, 0);
                } catch (JRInterruptedException ie)
                {
                    if (JRLog.isError(JRLog.E)) {
                        JRLog.error(JRLog.E, "JRInterruptedException", ie);
                    }
                    throw ie;
                }
                catch (Exception e) {
                    // Any other failure is passed to ViewerTools.reportError instead of ending the
                    // loop over the remaining children.
                    ViewerTools.reportError(2401502, e);
                }
            } else if (type == DSTemplatible.ARCSHAPE
                    || type == DSTemplatible.BOX
                    || type == DSTemplatible.LINE
                    || type == DSTemplatible.OVALSHAPE || type == DSTemplatible.ROUNDBOXSHAPE) {
                // Shapes are built without an export check, and a null result is skipped.
                JRObjectRender shape = ViewerTools.getShapeViewObject(
                        (DSShape) obj, resolution);
                if (shape != null)
                    add((Component) shape);
            } else if (type == DSTemplatible.TABLE) {
                if (info.isExport(obj)) {
                    DSTable dsTable = (DSTable) obj;
                    JReportTable table = (JReportTable) JReportViewer.createViewObject(dsTable);
                    table.setProperty(dsTable);
                    table.setBounds(dsTable.getBounds());
                    table.setExportInfo(info);
                    // Clears whatever children the table view holds, so it ends up with one column
                    // view per DSColumn that createViewObject could build.
                    table.removeAll();
                    Vector columns = dsTable.getChildren();
                    for (int j = 0; j < columns.size(); j++) {
                        DSColumn acolumn = (DSColumn) columns.elementAt(j);

                        JReportColumn column = (JReportColumn) JReportViewer.createViewObject(acolumn);
                        if (column != null) {
                            column.setProperty(acolumn);
                            column.setBounds(acolumn.getBounds());
                            table.add(column);
                        }
                    }
                    add(table);
                }
            } else if (type == DSTemplatible.SUB_REPORT || type == DSTemplatible.COMPFLOAT || type == DSTemplatible.SECTION_OBJECT) {
                // The view is created before the export check and is discarded when the object is
                // not exported.
                JReportSubReport subRpt = (JReportSubReport) JReportViewer.createViewObject(obj);
                if(!info.isExport(obj)) {
                    subRpt = null;
                }
                if (subRpt != null) {
                    subRpt.setProperty(obj);
                    subRpt.setBounds(((DSContainer) obj).getBounds());
                    subRpt.setExportInfo(info);
                    subRpt.createChildren((DSContainer) obj);
                    add(subRpt);
                }
            } else {
                // Every other type goes through the inherited createComponent; a null result adds
                // nothing.
                comp = createComponent(obj);
                if (comp != null)
                    add((Component) comp);
            }
        }
        info.handleContainerEnd(c);

    }

    /**
     * Paints the report body.
     *
     * @param g
     *            this component's <code>Graphics</code> context
     */
    @Override
    public void paint(Graphics g) {
        super.paint(g);
    }

}
