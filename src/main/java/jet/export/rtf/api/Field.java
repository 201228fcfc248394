package jet.export.rtf.api;

import java.awt.Color;
import java.io.IOException;

/**
 * A framed field of a page: a text field (type 0) or an image field.
 */
public interface Field {

	byte getFieldType();

	void setBackGround(Color color) throws IOException;

	void setBorderInfo(LineInfo left, LineInfo top, LineInfo right, LineInfo bottom);

	void setHasShadow(boolean shadowBox, Color shadowColor);
}
