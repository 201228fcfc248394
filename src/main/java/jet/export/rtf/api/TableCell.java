package jet.export.rtf.api;

import java.awt.Color;

/**
 * A cell of a table row: its paragraphs, background, borders and vertical alignment.
 */
public interface TableCell {

	void addValue(Paragraph paragraph);

	void setBackGround(Color color);

	/**
	 * 1 starts cells merged across, 2 continues them.
	 */
	void setHorMerge(byte merge);

	/**
	 * 1 starts cells merged down, 2 continues them.
	 */
	void setVerMerge(byte merge);
}
