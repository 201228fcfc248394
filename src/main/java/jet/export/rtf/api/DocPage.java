/*
 * Takes one page's content. Drawings, tables, text boxes, fields and images are placed by twip
 * coordinates, while paragraphs and flow objects carry no position. The flow export therefore adds
 * them in reading order. Header, footer and bookmarks are set separately.
 */
package jet.export.rtf.api;

import com.mirevo.resstore.OutOfSpaceException;

import java.io.IOException;

import jet.export.rtf.api.flow.FlowObj;

/**
 * A page of the document: the objects are drawn where the page puts them, in twips.
 */
public interface DocPage {

	void drawLine(int x1, int y1, int x2, int y2, LineInfo line) throws IOException, OutOfSpaceException;

	void drawShape(int x, int y, int width, int height, FillInfo fillInfo, LineInfo lineInfo, int type)
			throws IOException, OutOfSpaceException;

	void fillBackGround(int left, int top, int width, int height, FillInfo fillInfo)
			throws IOException, OutOfSpaceException;

	void fillRoundBoxBackGround(int left, int top, int width, int height, FillInfo fillInfo)
			throws IOException, OutOfSpaceException;

	void addTable(Table table) throws IOException, OutOfSpaceException;

	void addParagraph(Paragraph paragraph) throws OutOfSpaceException, IOException;

	void addTextBox(TextBox textBox) throws IOException, OutOfSpaceException;

	void addField(Field field) throws IOException, OutOfSpaceException;

	void addFlowObject(FlowObj flowObj) throws OutOfSpaceException, IOException;

	/**
	 * Unlike the other drawing methods, the image is given by its four edges rather than by width
	 * and height.
	 */
	void writeImage(int left, int top, int right, int bottom, ImageInfo imageInfo)
			throws IOException, OutOfSpaceException;

	void setPageHeader(PageHeader pageHeader);

	void setPageFooter(PageFooter pageFooter);

	int getPageWidth();

	int getPageHeight();

	/**
	 * Names a spot that a type 1 HyperLinkInfo, a document bookmark link, can target.
	 */
	void insertBookMark(String bookmark);
}
