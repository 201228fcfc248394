package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

/**
 * A chart type element of a plot area (scatterChart, stockChart, ...) and the axes it needs.
 */
public interface ChartType {

	/**
	 * Writes the element; its series are numbered from axCrossId on.
	 */
	void write(XMLStreamWriter writer, NoneRelsPart chartPart, int axCrossId) throws XlsxDocumentException;
}
