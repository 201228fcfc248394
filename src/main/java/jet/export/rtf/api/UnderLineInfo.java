package jet.export.rtf.api;

import java.awt.Color;

/**
 * The underline of a text run: its RTF control word and color (null for the text color).
 */
public class UnderLineInfo {

	private String controlWord;

	private Color color;

	private UnderLineInfo(String controlWord, Color color) {
		this.controlWord = controlWord;
		this.color = color;
	}

	/**
	 * The report's underline styles: 1 single, 2 double, 3 dotted, 4 dashed, 5 thick, 6 words
	 * only; any other style is a single line.
	 */
	public static UnderLineInfo getUnderLineInfo(byte lineStyle, Color color) {
		String word;
		switch (lineStyle) {
			case 2:
				word = "\\uldb";
				break;
			case 3:
				word = "\\uld";
				break;
			case 4:
				word = "\\uldash";
				break;
			case 5:
				word = "\\ulth";
				break;
			case 6:
				word = "\\ulw";
				break;
			default:
				word = "\\ul";
		}
		return new UnderLineInfo(word, color);
	}

	public String getControlWord() {
		return controlWord;
	}

	public Color getColor() {
		return color;
	}
}
