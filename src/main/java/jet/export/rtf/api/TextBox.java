package jet.export.rtf.api;

import java.io.IOException;

/**
 * A positioned box that holds paragraphs.
 */
public interface TextBox {

	void setPosition(int x, int y, int width, int height);

	void addValue(Paragraph paragraph);

	void setFillInfo(FillInfo fillInfo) throws IOException;

	void setWordWrap(boolean wordWrap);

	void setBorderLine(LineInfo line);
}
