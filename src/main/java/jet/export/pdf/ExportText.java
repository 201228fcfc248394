package jet.export.pdf;

/**
 * A text to draw at x, y in points (the top of the text), in its style.
 */
class ExportText {
	String content;
	float x;
	float y;
	ExportTextStyle style;

	ExportText(String content, float x, float y, ExportTextStyle style) {
		this.content = content;
		this.x = x;
		this.y = y;
		this.style = style;
	}
}
