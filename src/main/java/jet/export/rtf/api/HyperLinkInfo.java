package jet.export.rtf.api;

import java.awt.Color;

/**
 * A hyperlink: its target, tooltip and type (0 a URL, 1 a bookmark of the document); a text link
 * also has its shown text, color and font.
 */
public class HyperLinkInfo {

	private String url;

	private String display;

	private Color forecolor;

	private String tip;

	private FontInfo font;

	private byte type;

	public HyperLinkInfo(String url, String tip, byte type) {
		this(url, null, null, tip, null, type);
	}

	public HyperLinkInfo(String url, String display, Color forecolor, String tip, FontInfo font, byte type) {
		this.url = url;
		this.display = display;
		this.forecolor = forecolor;
		this.tip = tip;
		this.font = font;
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public String getDisplay() {
		return display;
	}

	public Color getForecolor() {
		return forecolor;
	}

	public String getTip() {
		return tip;
	}

	public FontInfo getFont() {
		return font;
	}

	public byte getType() {
		return type;
	}
}
