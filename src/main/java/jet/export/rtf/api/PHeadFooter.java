package jet.export.rtf.api;

import java.awt.Color;
import java.io.IOException;

/**
 * A page header or footer.
 */
public interface PHeadFooter {

	int getPosition();

	String getContents() throws IOException;

	void setVerticalPosition(int position);

	void setHeight(int height);

	void fill(Color color);

	void setBorderInfo(LineInfo left, LineInfo top, LineInfo right, LineInfo bottom);

	void setBottomLine(LineInfo line);
}
