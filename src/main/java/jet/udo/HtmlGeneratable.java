package jet.udo;

import java.awt.Rectangle;

/**
 * A user-defined result that writes its own HTML. toHTML may return null, and the HTML exporter
 * then draws the object as an image.
 */
public interface HtmlGeneratable {

	public String toHTML();

	/**
	 * style declarations added to the object's element
	 */
	public String getStyle();

	/**
	 * the clickable areas, parallel with getHyperLinks
	 */
	public Rectangle[] getHyperLinkAreas();

	public String[] getHyperLinks();
}
