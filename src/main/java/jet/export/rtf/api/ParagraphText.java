package jet.export.rtf.api;

import java.awt.Color;

/**
 * A run of text of a paragraph, with its font and colors.
 */
public interface ParagraphText {

	void setValue(String value);

	void setFont(FontInfo font);

	void setForeColor(Color color);

	void setBackColor(Color color);

	void setBoder(LineInfo border);

	boolean canBeReuse();

	void clear();
}
