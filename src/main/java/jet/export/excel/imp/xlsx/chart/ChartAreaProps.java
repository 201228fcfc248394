/*
 * Stores the chart area's fill, border, shadow flag and rounded-corner flag, and writes the first
 * three as the spPr element of chartSpace. The border defaults to a line with no fill, and setting
 * a null border later restores that same default.
 */
package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.FillInfo;
import jet.export.excel.api.chart.ChartAreaInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;
import jet.export.excel.imp.xlsx.shapeprops.FillStyle;
import jet.export.excel.imp.xlsx.shapeprops.LineStyle;
import jet.export.excel.imp.xlsx.shapeprops.NoFill;
import jet.export.excel.imp.xlsx.shapeprops.Shadow;

public class ChartAreaProps implements ChartAreaInfo
{
    private FillStyle fillStyle;
    private LineStyle lineStyle;
    private boolean isShadow;
    private boolean roundCorner;
	public ChartAreaProps() {
        isShadow = false;
        roundCorner = false;
		// Starting with a no-fill line means a chart area whose border is never set still writes a
		// line element, one with no fill.
		this.lineStyle = new LineStyle();
		this.lineStyle.setFill(new NoFill());
	}
    @Override
    public void setIsRoundCorner(boolean isRound) {
        roundCorner = isRound;
    }
    /**
     * Read by ChartArea, which writes roundedCorners itself before the chart element, because the
     * flag is not part of spPr.
     */
    public boolean getIsRoundCorner() {
        return roundCorner;
    }
    @Override
    public void setIsShadow(boolean isShadow) {
        this.isShadow = isShadow;
    }
    @Override
    public void setAreaInfo(FillInfo fillInfo) {
        this.fillStyle = (FillStyle)fillInfo;
    }
    @Override
    public void setBorderInfo(jet.export.excel.api.LineStyle borderInfo) {
        if (borderInfo == null) {
            lineStyle = new LineStyle();
            lineStyle.setFill(new NoFill());
        }
        else this.lineStyle = (LineStyle)borderInfo;
    }
	void writeShapeProps(XMLStreamWriter writer, NoneRelsPart chartPart) throws XMLStreamException, XlsxDocumentException {
        Shadow shadow = null;
        if (isShadow) shadow = Shadow.createDefaultShadow();
		// Because lineStyle is never null after construction or setBorderInfo, spPr is written on
		// every call; inside it the fill comes first, then the line, then the shadow.
		if (fillStyle != null || lineStyle != null || shadow != null) {
			writer.writeStartElement("c", "spPr", "http://schemas.openxmlformats.org/drawingml/2006/chart");
			if (fillStyle != null)
				fillStyle.write(writer, chartPart);
			if (lineStyle != null)
				lineStyle.write(writer, chartPart);
            if (shadow != null)
                shadow.write(writer, chartPart);
			writer.writeEndElement();
		}
	}
}
