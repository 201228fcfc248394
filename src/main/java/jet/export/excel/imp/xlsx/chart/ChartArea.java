/*
 * Collects the parts of one chart (title, plot area, legend, area styling and user shapes) and
 * writes them as a DrawingML chartSpace document. Setters, including the ChartInfo ones that cast
 * API objects to the concrete classes used here, only store references. write first fills in a
 * plot area and an optional data table. It then emits the title, the subclass's 3D properties, the
 * plot area, the legend and the area shape properties. Last comes a reference to a separate
 * drawing part that receives the pictures and text shapes; text boxes are turned into simple
 * shapes with relative anchors before writing.
 */
package jet.export.excel.imp.xlsx.chart;

import java.util.Iterator;
import java.util.Vector;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.ChartAreaInfo;
import jet.export.excel.api.chart.ChartInfo;
import jet.export.excel.api.chart.ChartPlotAreaInfo;
import jet.export.excel.api.chart.LegendInfo;
import jet.export.excel.api.chart.TitleInfo;
import jet.export.excel.imp.xlsx.ChartDrawingPart;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.OPCPackage;
import jet.export.excel.imp.xlsx.PictureShape;
import jet.export.excel.imp.xlsx.SimpleShape;
import jet.export.excel.imp.xlsx.XlsxDocumentException;
import jet.export.excel.imp.xlsx.shapeprops.FillStyle;
import jet.export.excel.imp.xlsx.shapeprops.LineStyle;
import jet.export.excel.imp.xlsx.shapeprops.NoFill;
import jet.export.excel.imp.xlsx.shapeprops.Paragraph;
import jet.export.excel.imp.xlsx.shapeprops.RelativeSizeAnchor;
import jet.export.excel.imp.xlsx.shapeprops.Shadow;
import jet.export.excel.imp.xlsx.shapeprops.TextBody;
import jet.export.excel.imp.xlsx.shapeprops.TextRunProps;

public abstract class ChartArea implements ChartInfo
{
    private Legend legend;
	private Title title;
	protected PlotArea plotArea;
    private ChartAreaProps areaProps;
    /**
     * Each entry is a two-element array of a shape (picture or simple shape) and its anchor, and
     * the order of addition is the order in which the drawing part receives them.
     */
    private Vector shapes = new Vector(0); // [.., <Object, RelativeSizeAnchor>, ..]
    /**
     * Set through setIsShowDataTable and applied to the plot area only when writing starts.
     */
    private boolean hasDataTable;

    public ChartArea() {
        hasDataTable = false;
    }
    public void setLegend(Legend legend) {
        this.legend = legend;
    }
	public void setTitle(Title title) {
		this.title = title;
	}
	public void setPlotArea(PlotArea plotArea) {
		this.plotArea = plotArea;
	}
    public void addPicture(PictureShape pict, RelativeSizeAnchor anchor) {
        shapes.add(new Object[]{pict, anchor});
    }
    public void addSimpleShape(SimpleShape shape, RelativeSizeAnchor anchor) {
        shapes.add(new Object[]{shape, anchor});
    }
	/**
	 * Runs at the start of write, so a chart with no plot area still gets an empty one, and a
	 * requested data table is attached to whichever plot area is in use.
	 */
	protected void prepareWriting() {
		if (plotArea == null)
			plotArea = new PlotArea();
        if (hasDataTable)
		plotArea.setDataTable(new DataTable());
	}
	public void write(OPCPackage pack, XMLStreamWriter writer, NoneRelsPart chartPart) throws XlsxDocumentException {
		prepareWriting();
		try {
			// Prefixes are bound before the root element so the later prefixed elements resolve,
			// and writeNamespace then emits the xmlns declarations on chartSpace itself.
			writer.writeStartDocument(pack.getEncoding(), "1.0");
			writer.setPrefix("c", "http://schemas.openxmlformats.org/drawingml/2006/chart");
			writer.setPrefix("a", "http://schemas.openxmlformats.org/drawingml/2006/main");
			writer.setPrefix("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
			writer.writeStartElement("c", "chartSpace", "http://schemas.openxmlformats.org/drawingml/2006/chart");
			writer.writeNamespace("c", "http://schemas.openxmlformats.org/drawingml/2006/chart");
			writer.writeNamespace("a", "http://schemas.openxmlformats.org/drawingml/2006/main");
			writer.writeNamespace("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
            // Rounded corners are written before the chart element, and only when area properties
            // exist and ask for them.
            if (areaProps != null && areaProps.getIsRoundCorner()) {
                writer.writeEmptyElement("c", "roundedCorners", "http://schemas.openxmlformats.org/drawingml/2006/chart");
                writer.writeAttribute("val", "1");
            }

			writer.writeStartElement("c", "chart", "http://schemas.openxmlformats.org/drawingml/2006/chart");
            if (title != null)
                title.write(writer, chartPart);
            else {
                // write empty title element
                Title emptytitle = new Title();
                emptytitle.setValue("");
                emptytitle.setAreaInfo(new NoFill());
                emptytitle.write(writer, chartPart);
            }
            // Subclasses supply the 3D view here, placed between the title and the plot area in
            // the order the chart element uses.
            write3DProps(writer, chartPart);
			plotArea.write(writer, chartPart);
            if (legend != null)
                legend.write(writer, chartPart);
            writer.writeEndElement(); // chart
            // Area fill, border and shadow belong to chartSpace rather than chart, so they follow
            // the closing of the chart element.
            if (areaProps != null) areaProps.writeShapeProps(writer, chartPart);
            // writes drawings among chart elements
            writeUserShapes(writer, chartPart);
			writer.writeEndElement(); // chartSpace
			writer.writeEndDocument();
		}
		catch (XMLStreamException e) { throw new XlsxDocumentException(e); }
	}
    private void writeUserShapes(XMLStreamWriter writer, NoneRelsPart chartPart) throws XlsxDocumentException {
        try {
            // With no shapes, no drawing part is created and no userShapes element is written.
            if (shapes.size() == 0) return;

            OPCPackage opcp = chartPart.getPack();
            // The package-wide drawing counter is raised first, so the new chart drawing part is
            // numbered one higher than the previous count.
            opcp.setDrawingCount(opcp.getDrawingCount() + 1);
            ChartDrawingPart drwPart = new ChartDrawingPart(opcp, opcp.getDrawingCount());
            // add relation
            String id = chartPart.getRelsPart(true).addNoneRelsPart(drwPart);
            // write references of xlsx part to chart part
            writer.writeEmptyElement("c", "userShapes", "http://schemas.openxmlformats.org/drawingml/2006/chart");
            // The relationship id returned when the drawing part was registered with the chart
            // part's relationships links this userShapes element to that drawing part.
            writer.writeAttribute("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id", id);
            // set all shapes to chart drawing
            Iterator shapesi = shapes.iterator();
            while (shapesi.hasNext()) {
                // Shapes are handed to the drawing part only after the reference is written, and
                // an entry whose first element is neither a PictureShape nor a SimpleShape is
                // skipped.
                Object[] shpAnchor = (Object[])shapesi.next();
                if (shpAnchor[0] instanceof PictureShape)
                    drwPart.addPicture((PictureShape)shpAnchor[0], (RelativeSizeAnchor)shpAnchor[1]);
                else if (shpAnchor[0] instanceof SimpleShape)
                    drwPart.addSimpleShape((SimpleShape)shpAnchor[0], (RelativeSizeAnchor)shpAnchor[1]);
            }
        } catch (XMLStreamException e) {
            throw new XlsxDocumentException(e);
        }
    }

    abstract void write3DProps(XMLStreamWriter writer, NoneRelsPart chartPart) throws XlsxDocumentException;

    @Override
    public void setChartAreaInfo(ChartAreaInfo area) {
        // The API object must be a ChartAreaProps, otherwise the cast throws ClassCastException.
        this.areaProps = (ChartAreaProps)area;
    }
    @Override
    public void setChartLegend(LegendInfo legend) {
        this.legend = (Legend)legend;
    }
    @Override
    public void setChartPlotInfo(ChartPlotAreaInfo plotArea) {
        this.plotArea = (PlotArea)plotArea;
    }
    @Override
    public void setWidthAndHeight(float width, float height)
    {
    }
    @Override
    public void setChartTitle(TitleInfo title) {
        setTitle((Title)title);
    }
    @Override
    public void setIsShowDataTable(boolean isVisible) {
        hasDataTable = isVisible;
    }
    @Override
    public TitleInfo getChartTitle() {
        return this.title;
    }
    @Override
    public boolean addTextBox(TitleInfo title) {
        // Builds a simple shape from the title's border, fill, shadow and text, then queues it
        // with an anchor among the user shapes, and always returns true.
        SimpleShape shape = new SimpleShape(2);

        LineStyle border = ((Title)title).getBorder();
        if (border != null) shape.setBorder(border);
        FillStyle fillStyle = ((Title)title).getFillStyle();
        if (fillStyle != null) shape.setFillStyle(fillStyle);
        if (((Title)title).getHasShadow()) shape.setShadow(Shadow.createDefaultShadow());
        // set textBody
        String titlestr = ((Title)title).getText();
        TextRunProps props = ((Title)title).getTextProps();
        short textRotation = ((Title)title).getTextRotation();
        // A text body is created only when there is text, run properties or a rotation other than
        // -91; otherwise the shape carries no text body.
        if (titlestr != null || props != null || textRotation != -91) {
            Paragraph par = new Paragraph();
            if (titlestr != null)
                par.addTextRun(titlestr, null);
            if (props != null)
                par.setDefaultRunProps(props);
            TextBody textBody = new TextBody(par);
            if (textRotation != -91)
                textBody.setRotation(textRotation);
            shape.setTextBody(textBody);
        }
        // When the title has no position set, the anchor defaults to the region from (0, 0) to
        // (0.5, 0.5).
        RelativeSizeAnchor anchor = null;
        // The anchor is the title's box as fractions of the chart, with x2 = x + width and y2 = y
        // + height, each clamped to 0..1; for example x 0.8 and width 0.4 give x2 = 1.2, which is
        // clamped to 1.
        if (((Title)title).getIsPositionSet())
        {
            double x1 = ((Title)title).getX();
            double y1 = ((Title)title).getY();
            double x2 = ((Title)title).getX() + ((Title)title).getWidth();
            double y2 = ((Title)title).getY() + ((Title)title).getHeight();
            // correction
            if (x1 < 0) x1 = 0;
            else if (x1 > 1) x1 = 1;
            if (y1 < 0) y1 = 0;
            else if (y1 > 1) y1 = 1;
            if (x2 < 0) x2 = 0;
            else if (x2 > 1) x2 = 1;
            if (y2 < 0) y2 = 0;
            else if (y2 > 1) y2 = 1;
            anchor = new RelativeSizeAnchor(x1, y1, x2, y2);
        }
        else anchor = new RelativeSizeAnchor(0.0, 0.0, 0.5, 0.5);
        // The text box joins the same list as pictures, so writeUserShapes places it in the chart
        // drawing part.
        addSimpleShape(shape, anchor);
        return true;
    }
}
