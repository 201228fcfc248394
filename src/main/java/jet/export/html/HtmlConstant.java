package jet.export.html;

/**
 * Constants of the HTML export.
 */
public class HtmlConstant {
	/** Height in pixels of the bar of page navigation links. */
	public static final int NavigatorBarHeight = 25;

	/** CSS class of the bar of page navigation links. */
	public static final String hyperlinkID = "hyperlink";

	/** Link targets, by the LinkURLTargetFrame property. */
	public static final String[] LINKTAGET = { "_blank", "_self", "_parent", "_top" };

	/** CSS border properties of the sides top, left, bottom, right. */
	public static final String[] HtmlBorderName = { "border-top", "border-left", "border-bottom", "border-right" };
}
