package jet.export.rtf.api;

import java.awt.Color;
import java.io.IOException;

/**
 * A positioned table of rows.
 */
public interface Table {

	void setBorderInfo(LineInfo left, LineInfo top, LineInfo right, LineInfo bottom) throws IOException;

	void setBorderInfo(LineInfo line);

	void setBackGround(Color color) throws IOException;

	void addRow(TableRow row);

	void setHgap(int hgap);

	void setVgap(int vgap);
}
