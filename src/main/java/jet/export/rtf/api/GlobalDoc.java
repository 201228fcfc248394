package jet.export.rtf.api;

import java.awt.Color;

/**
 * What all the objects of one document share: the color table and the shape counters.
 */
public interface GlobalDoc {

	/**
	 * The index of the color in the color table, added when new.
	 */
	int getColorIndex(Color color);

	/**
	 * A new shape id, unique in the document.
	 */
	int getNewShapeId();

	/**
	 * The z-order of the next shape of the page body.
	 */
	int getZorder();

	/**
	 * The z-order of the next shape of a header.
	 */
	int getHeadZorder();

	int getShapeLid();

	/**
	 * The index of the font in the font table, added when new.
	 */
	int getFontId(String fontName);

	/**
	 * Starts the z-order of a new page.
	 */
	void reserZorder();
}
