/*
 * Creates the document and every object on its pages. The flow export gets its paragraphs, text
 * runs, rows and cells here.
 */
package jet.export.rtf.api;

/**
 * Makes the document and the objects that go on its pages.
 */
public interface Factory {

	RTFDoc getDoc();

	PageFooter createPageFooter();

	PageHeader createPageHeader();

	Table createTable(int left, int top, int width, int height);

	/**
	 * The flow export passes the row height in twips.
	 */
	TableRow createTableRow(int rowHeight, int columnCount);

	TableCell createTableCell();

	DocPage createPage(PageInfo pageInfo);

	Paragraph creatBlankParagrph();

	Paragraph createParagraph();

	ParagraphText creatParagraphText();

	TextBox creatTextBox();

	TextField creatTextField(int left, int top, int width, int height);

	ImageField creatImageField(int left, int top, int width, int height);
}
