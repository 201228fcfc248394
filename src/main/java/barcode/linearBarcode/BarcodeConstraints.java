/*
 * Turns a message into the widths of its bars and spaces, then measures and draws them.
 * calculateWidth picks an encoder by symbology; each encoder returns widths in narrow modules that
 * start with a bar and alternate bar and space. It may append an EAN/UPC add-on, then converts the
 * sizes to pixels through toPixels and measures the text. getPreferredSize and paint only read
 * what calculateWidth stored, so after a setter changes a setting calculateWidth must run again.
 */
package barcode.linearBarcode;

import barcode.BarcodeConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * The settings of one linear barcode and its drawing. calculateWidth encodes the message into
 * bars and measures them; paint then draws the bars, and the human-readable text under them,
 * centred on the origin of the Graphics and turned by the orientation (0 to 3, quarter turns).
 * Narrow width, bar height and quiet zone are in the scale mode's unit; setUnit gives the pixels
 * per inch that they are drawn at.
 */
public class BarcodeConstraints implements BarcodeConstants
{
	/**
	 * Only the low two bits count: paint turns by (orientation & 3) quarter turns, and
	 * getPreferredSize swaps width and height when the low bit is set.
	 */
	private int orientation;
	private Font hrFont;
	private int bar128Type = CODE128_AUTO;
	private boolean checkEnable;
	private short narrowWidth = 10;
	private String message = "";
	private short quietZone;
	/**
	 * Width of a wide element in narrow modules, used only by Code 39 and Codabar; the other
	 * symbologies take their widths from their tables.
	 */
	private float ratio = 2.5f;
	private int scaleMode = SCALE_MILS;
	private String supplement;
	private int symbology = CODE_39;
	private short barHeight = 500;
	private boolean hrDisplay = true;
	private boolean transparent = true;
	private Color background = Color.white;
	private Color foreground = Color.black;
	private float unit = 96f;
	private boolean exportToPDF = true;

	// filled by calculateWidth
	private float[] elements;
	/**
	 * The message as printed under the bars, with a space and the add-on digits appended when a
	 * supplement is encoded.
	 */
	private String text;
	/**
	 * Narrow module in pixels, at least 1; every element width is multiplied by it.
	 */
	private float narrowPx;
	private float barsWidth;
	private float barsHeight;
	private float quietPx;
	private int textHeight;
	private int textAscent;

	/**
	 * A character's position in this string is its Code 39 value, the number summed for the modulo
	 * 43 check; the last character, '*', is the start and stop and may not occur inside the
	 * message.
	 */
	private static final String CODE39_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%*";
	/**
	 * Each entry holds nine elements in its low nine bits, which encode39 reads from bit 8 down; a
	 * 1 bit gives a wide element and a 0 bit a narrow one.
	 */
	private static final int[] CODE39_BARS = { 0x034, 0x121, 0x061, 0x160, 0x031, 0x130, 0x070, 0x025,
			0x124, 0x064, 0x109, 0x049, 0x148, 0x019, 0x118, 0x058, 0x00D, 0x10C, 0x04C, 0x01C,
			0x103, 0x043, 0x142, 0x013, 0x112, 0x052, 0x007, 0x106, 0x046, 0x016, 0x181, 0x0C1,
			0x1C0, 0x091, 0x190, 0x0D0, 0x085, 0x184, 0x0C4, 0x0A8, 0x0A2, 0x08A, 0x02A, 0x094 };

	private static final String CODABAR_CHARS = "0123456789-$:/.+ABCD";
	/**
	 * Each string gives seven elements for the character at the same index of CODABAR_CHARS, with
	 * '1' for wide and '0' for narrow.
	 */
	private static final String[] CODABAR_BARS = { "0000011", "0000110", "0001001", "1100000",
			"0010010", "1000010", "0100001", "0100100", "0110000", "1001000", "0001100", "0011000",
			"1000101", "1010001", "1010100", "0010101", "0011010", "0101001", "0001011", "0001110" };

	/**
	 * Indexed by Code 128 symbol value; each digit is the width in modules of one element, bar
	 * first, and encode128 copies the digits straight into its output. Values 103 to 105 are the
	 * start symbols of sets A to C, and 106 is the stop.
	 */
	private static final String[] CODE128_BARS = { "212222", "222122", "222221", "121223", "121322",
			"131222", "122213", "122312", "132212", "221213", "221312", "231212", "112232", "122132",
			"122231", "113222", "123122", "123221", "223211", "221132", "221231", "213212", "223112",
			"312131", "311222", "321122", "321221", "312212", "322112", "322211", "212123", "212321",
			"232121", "111323", "131123", "131321", "112313", "132113", "132311", "211313", "231113",
			"231311", "112133", "112331", "132131", "113123", "113321", "133121", "313121", "211331",
			"231131", "213113", "213311", "213131", "311123", "311321", "331121", "312113", "312311",
			"332111", "314111", "221411", "431111", "111224", "111422", "121124", "121421", "141122",
			"141221", "112214", "112412", "122114", "122411", "142112", "142211", "241211", "221114",
			"413111", "241112", "134111", "111242", "121142", "121241", "114212", "124112", "124211",
			"411212", "421112", "421211", "212141", "214121", "412121", "111143", "111341", "131141",
			"114113", "114311", "411113", "411311", "113141", "114131", "311141", "411131", "211412",
			"211214", "211232", "2331112" };

	/**
	 * Module patterns of the digits 0 to 9 in L parity, with '1' a dark module; code derives the R
	 * and G patterns from these.
	 */
	private static final String[] EAN_L = { "0001101", "0011001", "0010011", "0111101", "0100011",
			"0110001", "0101111", "0111011", "0110111", "0001011" };
	/**
	 * Indexed by the leading EAN-13 digit, which is not drawn itself but chooses the L or G parity
	 * of the six left-hand digits.
	 */
	private static final String[] EAN13_PARITY = { "LLLLLL", "LLGLGG", "LLGGLG", "LLGGGL", "LGLLGG",
			"LGGLLG", "LGGGLL", "LGLGLG", "LGLGGL", "LGGLGL" };
	/**
	 * Indexed by the check digit of the expanded UPC-A number, giving the parities of the six
	 * UPC-E digits.
	 */
	private static final String[] UPCE_PARITY = { "GGGLLL", "GGLGLL", "GGLLGL", "GGLLLG", "GLGGLL",
			"GLLGGL", "GLLLGG", "GLGLGL", "GLGLLG", "GLLGLG" };
	/**
	 * Indexed by the 5-digit add-on's checksum modulo 10.
	 */
	private static final String[] SUPP5_PARITY = { "GGLLL", "GLGLL", "GLLGL", "GLLLG", "LGGLL",
			"LLGGL", "LLLGG", "LGLGL", "LGLLG", "LLGLG" };

	public void setBarOrientation(int orientation) { this.orientation = orientation; }
	public void setBarHRFont(Font font) { this.hrFont = font; }
	public void setBar128Type(int type) { this.bar128Type = type; }
	public void setBarCheckEnable(boolean checkEnable) { this.checkEnable = checkEnable; }
	public void setBarNarrowWidth(short narrowWidth) { this.narrowWidth = narrowWidth; }
	public void setBarMessage(String message) { this.message = message == null ? "" : message; }
	public void setBarQuietZone(short quietZone) { this.quietZone = quietZone; }
	public void setBarRatio(float ratio) { this.ratio = ratio; }
	public void setBarScaleMode(int scaleMode) { this.scaleMode = scaleMode; }
	public void setBarSupplement(String supplement) { this.supplement = supplement; }
	public void setBarSymbology(int symbology) { this.symbology = symbology; }
	public void setBarHeight(short barHeight) { this.barHeight = barHeight; }
	public void setBarHRDisplay(boolean hrDisplay) { this.hrDisplay = hrDisplay; }
	public void setBarTransparent(boolean transparent) { this.transparent = transparent; }
	public void setBackground(Color background) { this.background = background; }
	public void setForeground(Color foreground) { this.foreground = foreground; }
	/** Pixels per inch. */
	public void setUnit(float unit) { this.unit = unit; }
	public void setIsExportToPDF(boolean exportToPDF) { this.exportToPDF = exportToPDF; }

	/** A length in the scale mode's unit, in pixels. */
	private float toPixels(float value)
	{
		// Metric values are hundredths of a millimetre (2540 per inch), points are 1/72 inch and
		// mils 1/1000 inch; the default 10 mils at 96 pixels per inch gives 0.96 pixels.
		switch (scaleMode) {
			case SCALE_METRIC:
				return value / 2540f * unit;
			case SCALE_POINTS:
				return value / 72f * unit;
			default:
				return value / 1000f * unit;
		}
	}

	/**
	 * Encodes the message and measures the bars and the text. Throws IllegalArgumentException for
	 * a message that the symbology cannot encode.
	 */
	public void calculateWidth(Graphics g)
	{
		// text is reset before any supplement is appended, so repeated calls do not pile up add-on
		// text.
		text = message;
		switch (symbology) {
			case UPC_A:
				elements = encodeEAN(digits(message, 11, 12), 12);
				break;
			case UPC_E:
				elements = encodeUPCE(message);
				break;
			case EAN_13:
				elements = encodeEAN(digits(message, 12, 13), 13);
				break;
			case EAN_8:
				elements = encodeEAN(digits(message, 7, 8), 8);
				break;
			case CODE_128:
				elements = encode128(message);
				break;
			case CODABAR:
				elements = encodeCodabar(message);
				break;
			default:
				elements = encode39(message);
		}
		// Add-ons are attached only to UPC-A, EAN-13 and UPC-E; for the other symbologies the
		// supplement is ignored.
		if (supplement != null && supplement.length() > 0
				&& (symbology == UPC_A || symbology == EAN_13 || symbology == UPC_E)) {
			float[] supp = encodeSupplement(supplement);
			float[] all = new float[elements.length + 1 + supp.length];
			System.arraycopy(elements, 0, all, 0, elements.length);
			// These encodings end with a bar, so this element falls on an odd index and paint
			// leaves it blank; the add-on's leading bar then follows at an even index.
			all[elements.length] = 9; // the gap before the add-on
			System.arraycopy(supp, 0, all, elements.length + 1, supp.length);
			elements = all;
			text = text + " " + supplement;
		}
		// The 1-pixel floor turns the default 0.96 into 1, so the whole barcode scales with this
		// value.
		narrowPx = Math.max(toPixels(narrowWidth), 1f);
		float modules = 0;
		for (int i = 0; i < elements.length; i++)
			modules += elements[i];
		barsWidth = modules * narrowPx;
		barsHeight = Math.max(toPixels(barHeight), 1f);
		quietPx = toPixels(quietZone);
		textHeight = 0;
		textAscent = 0;
		// Without a Graphics, or with the text turned off, the text height stays 0 and the size
		// covers the bars only.
		if (hrDisplay && g != null) {
			FontMetrics fm = g.getFontMetrics(hrFont != null ? hrFont : g.getFont());
			textHeight = fm.getHeight();
			textAscent = fm.getAscent();
		}
	}

	/** The size the barcode takes, quiet zones and text included, after its turn. */
	public Dimension getPreferredSize()
	{
		// Quiet zones add to the width on both sides only; the text adds to the height.
		int w = Math.round(barsWidth + 2 * quietPx);
		int h = Math.round(barsHeight) + textHeight;
		return (orientation & 1) == 1 ? new Dimension(h, w) : new Dimension(w, h);
	}

	/** Draws the barcode centred on the Graphics' origin. */
	public void paint(Graphics g)
	{
		// Measures only when nothing has been encoded yet; a later setting change needs an
		// explicit calculateWidth.
		if (elements == null)
			calculateWidth(g);
		// The rotation is applied to a copy, disposed in the finally block, so the caller's
		// Graphics keeps its transform.
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			// Rotation is about the origin, and the drawing below is laid out centred on it, so
			// the barcode turns in place.
			g2.rotate(Math.PI / 2 * (orientation & 3));
			float totalW = barsWidth + 2 * quietPx;
			float totalH = barsHeight + textHeight;
			float left = -totalW / 2;
			float top = -totalH / 2;
			if (!transparent && background != null) {
				g2.setColor(background);
				g2.fill(new Rectangle2D.Float(left, top, totalW, totalH));
			}
			g2.setColor(foreground != null ? foreground : Color.black);
			float x = left + quietPx;
			for (int i = 0; i < elements.length; i++) {
				float w = elements[i] * narrowPx;
				// Even indexes are bars and odd ones spaces, since every encoding starts with a
				// bar; spaces only advance x. On screen the width is the difference of the rounded
				// edges, so neighbouring bars neither overlap nor leave slivers, and it is at
				// least 1 pixel.
				if ((i & 1) == 0) {
					// PDF output keeps the exact widths; the screen gets whole pixels.
					if (exportToPDF)
						g2.fill(new Rectangle2D.Float(x, top, w, barsHeight));
					else
						g2.fillRect(Math.round(x), Math.round(top), Math.max(1, Math.round(x + w) - Math.round(x)),
								Math.round(barsHeight));
				}
				x += w;
			}
			if (hrDisplay && text != null && text.length() > 0) {
				if (hrFont != null)
					g2.setFont(hrFont);
				FontMetrics fm = g2.getFontMetrics();
				int tw = fm.stringWidth(text);
				// The text is centred on the origin, with its baseline one ascent below the bars
				// so that its top meets their bottom edge.
				g2.drawString(text, Math.round(-tw / 2f), Math.round(top + barsHeight + textAscent));
			}
		} finally {
			g2.dispose();
		}
	}

	/**
	 * Checks that the message is all digits and of either length, then keeps the first without
	 * digits and appends a freshly computed check digit, so any given check digit is replaced. For
	 * example, EAN-8 "1234567" gives "12345670".
	 */
	private static String digits(String msg, int without, int with)
	{
		String s = msg.trim();
		for (int i = 0; i < s.length(); i++)
			if (!Character.isDigit(s.charAt(i)))
				throw new IllegalArgumentException("not a digit: " + s);
		if (s.length() != without && s.length() != with)
			throw new IllegalArgumentException("wrong length: " + s);
		String body = s.substring(0, without);
		return body + eanCheck(body);
	}

	/** The EAN/UPC check digit: weights 3 and 1 from the right. */
	static int eanCheck(String body)
	{
		// Digits are weighted 3, 1, 3 and so on from the rightmost. For "123": 3*3 + 2 + 3*1 = 14,
		// so (10 - 4) % 10 = 6. The outer % 10 turns a sum already divisible by 10 into 0 rather
		// than 10.
		int sum = 0;
		for (int i = 0; i < body.length(); i++) {
			int d = body.charAt(body.length() - 1 - i) - '0';
			sum += (i % 2 == 0) ? 3 * d : d;
		}
		return (10 - sum % 10) % 10;
	}

	/**
	 * R parity is the L pattern with every module inverted, and G is that inverted pattern
	 * reversed.
	 */
	private static String code(int digit, char parity)
	{
		String l = EAN_L[digit];
		if (parity == 'L')
			return l;
		StringBuffer r = new StringBuffer();
		for (int i = 0; i < 7; i++)
			r.append(l.charAt(i) == '0' ? '1' : '0');
		return parity == 'R' ? r.toString() : r.reverse().toString();
	}

	/** EAN-13, EAN-8 and UPC-A (an EAN-13 with a leading 0) from the full digits. */
	private float[] encodeEAN(String d, int length)
	{
		StringBuffer m = new StringBuffer("101");
		if (length == 8) {
			for (int i = 0; i < 4; i++)
				m.append(code(d.charAt(i) - '0', 'L'));
			m.append("01010");
			for (int i = 4; i < 8; i++)
				m.append(code(d.charAt(i) - '0', 'R'));
		} else {
			// UPC-A is treated as EAN-13 with a leading 0; that digit selects the all-L parity
			// row, so the drawn bars match a plain UPC-A.
			if (length == 12)
				d = "0" + d;
			String parity = EAN13_PARITY[d.charAt(0) - '0'];
			for (int i = 1; i < 7; i++)
				m.append(code(d.charAt(i) - '0', parity.charAt(i - 1)));
			// Guard, six left digits, centre guard, six right digits and end guard give 3 + 42 + 5
			// + 42 + 3 = 95 modules; EAN-8 gives 3 + 28 + 5 + 28 + 3 = 67.
			m.append("01010");
			for (int i = 7; i < 13; i++)
				m.append(code(d.charAt(i) - '0', 'R'));
		}
		m.append("101");
		return runs(m.toString());
	}

	/** UPC-E from its six digits (a leading number system 0 and a check digit may be given). */
	private float[] encodeUPCE(String msg)
	{
		String s = msg.trim();
		// A 7- or 8-character form is read as number system, six digits and optional check;
		// substring(1, 7) keeps the six digits and drops the rest unread.
		if (s.length() == 7 || s.length() == 8)
			s = s.substring(1, 7);
		if (s.length() != 6)
			throw new IllegalArgumentException("wrong length: " + msg);
		for (int i = 0; i < 6; i++)
			if (!Character.isDigit(s.charAt(i)))
				throw new IllegalArgumentException("not a digit: " + msg);
		char last = s.charAt(5);
		String upca;
		// The last digit decides how the six digits expand into an 11-digit UPC-A body, which is
		// used only for the check digit. For "123456", the last digit 6 gives "0" + "12345" +
		// "0000" + "6" = "01234500006".
		if (last <= '2')
			upca = "0" + s.substring(0, 2) + last + "0000" + s.substring(2, 5);
		else if (last == '3')
			upca = "0" + s.substring(0, 3) + "00000" + s.substring(3, 5);
		else if (last == '4')
			upca = "0" + s.substring(0, 4) + "00000" + s.charAt(4);
		else
			upca = "0" + s.substring(0, 5) + "0000" + last;
		// The check digit is not drawn as a symbol; it is carried only by the parity pattern of
		// the six digits.
		int check = eanCheck(upca);
		String parity = UPCE_PARITY[check];
		StringBuffer m = new StringBuffer("101");
		for (int i = 0; i < 6; i++)
			m.append(code(s.charAt(i) - '0', parity.charAt(i)));
		// UPC-E has no centre guard; the six digits are followed directly by this end pattern.
		m.append("010101");
		return runs(m.toString());
	}

	private float[] encodeSupplement(String s)
	{
		for (int i = 0; i < s.length(); i++)
			if (!Character.isDigit(s.charAt(i)))
				throw new IllegalArgumentException("not a digit: " + s);
		String parity;
		if (s.length() == 2) {
			// Two-digit add-ons take their parity from the value modulo 4, so "12" gives 12 % 4 =
			// 0, that is "LL".
			parity = new String[] { "LL", "LG", "GL", "GG" }[Integer.parseInt(s) % 4];
		} else if (s.length() == 5) {
			// Digits alternate weights 3 and 9 from the left; "12345" gives 3 + 18 + 9 + 36 + 15 =
			// 81, so row 1 of SUPP5_PARITY.
			int sum = 0;
			for (int i = 0; i < 5; i++)
				sum += (s.charAt(i) - '0') * (i % 2 == 0 ? 3 : 9);
			parity = SUPP5_PARITY[sum % 10];
		} else {
			throw new IllegalArgumentException("wrong supplement length: " + s);
		}
		// The add-on start pattern comes first, then each digit, with "01" between digits but not
		// after the last.
		StringBuffer m = new StringBuffer("1011");
		for (int i = 0; i < s.length(); i++) {
			if (i > 0)
				m.append("01");
			m.append(code(s.charAt(i) - '0', parity.charAt(i)));
		}
		return runs(m.toString());
	}

	/** Turns a module string that starts with a bar into the widths of its bars and spaces. */
	private static float[] runs(String modules)
	{
		// A string of n modules has at most n runs, so tmp is big enough before it is trimmed;
		// "1011" gives 1, 1, 2. The result begins with a bar only because every caller's pattern
		// starts with '1'.
		float[] tmp = new float[modules.length()];
		int n = 0;
		char cur = modules.charAt(0);
		int len = 0;
		for (int i = 0; i < modules.length(); i++) {
			if (modules.charAt(i) == cur) {
				len++;
			} else {
				tmp[n++] = len;
				cur = modules.charAt(i);
				len = 1;
			}
		}
		// Flushes the final run, which the loop never closes.
		tmp[n++] = len;
		float[] out = new float[n];
		System.arraycopy(tmp, 0, out, 0, n);
		return out;
	}

	private float[] encode39(String msg)
	{
		String s = msg.toUpperCase();
		if (checkEnable) {
			int sum = 0;
			for (int i = 0; i < s.length(); i++) {
				int v = CODE39_CHARS.indexOf(s.charAt(i));
				// Index 43 is '*', so v > 42 refuses it in the sum. For "AB", the values 10 + 11 =
				// 21 append 'L'.
				if (v < 0 || v > 42)
					throw new IllegalArgumentException("not in Code 39: " + s.charAt(i));
				sum += v;
			}
			s = s + CODE39_CHARS.charAt(sum % 43);
		}
		s = "*" + s + "*";
		// Each character has nine elements and each pair of neighbours one narrow gap, so n
		// characters give 9n + (n - 1) = 10n - 1.
		float[] out = new float[s.length() * 10 - 1];
		int n = 0;
		for (int i = 0; i < s.length(); i++) {
			int v = CODE39_CHARS.indexOf(s.charAt(i));
			// '*' is allowed only as the added start and stop, at the first and last positions.
			if (v < 0 || (v == 43 && i != 0 && i != s.length() - 1))
				throw new IllegalArgumentException("not in Code 39: " + s.charAt(i));
			int p = CODE39_BARS[v];
			for (int k = 8; k >= 0; k--)
				out[n++] = ((p >> k) & 1) == 1 ? ratio : 1f;
			if (i < s.length() - 1)
				out[n++] = 1f; // the gap between characters
		}
		return out;
	}

	private float[] encodeCodabar(String msg)
	{
		String s = msg.toUpperCase();
		// A missing start or stop becomes 'A': an empty message becomes "AA", and a lone start
		// letter such as "B" becomes "BA".
		if (s.length() == 0 || "ABCD".indexOf(s.charAt(0)) < 0)
			s = "A" + s;
		if (s.length() == 1 || "ABCD".indexOf(s.charAt(s.length() - 1)) < 0)
			s = s + "A";
		// Seven elements per character plus one gap between neighbours gives 8n - 1.
		float[] out = new float[s.length() * 8 - 1];
		int n = 0;
		for (int i = 0; i < s.length(); i++) {
			int v = CODABAR_CHARS.indexOf(s.charAt(i));
			if (v < 0)
				throw new IllegalArgumentException("not in Codabar: " + s.charAt(i));
			String p = CODABAR_BARS[v];
			for (int k = 0; k < 7; k++)
				out[n++] = p.charAt(k) == '1' ? ratio : 1f;
			if (i < s.length() - 1)
				out[n++] = 1f;
		}
		return out;
	}

	/**
	 * Code 128 in set A, B or C, or (type 3) in set C for an even run of digits and set B
	 * otherwise. The check symbol is always added, as the symbology requires.
	 */
	private float[] encode128(String msg)
	{
		int type = bar128Type;
		if (type == CODE128_AUTO) {
			// Auto picks set C only for a non-empty, even-length, all-digit message; anything
			// else, including an empty message, goes to set B.
			boolean digitsOnly = msg.length() > 0 && msg.length() % 2 == 0;
			for (int i = 0; digitsOnly && i < msg.length(); i++)
				digitsOnly = Character.isDigit(msg.charAt(i));
			type = digitsOnly ? CODE128_C : CODE128_B;
		}
		int[] values;
		if (type == CODE128_C) {
			if (msg.length() % 2 != 0)
				throw new IllegalArgumentException("Code 128C needs pairs of digits: " + msg);
			values = new int[msg.length() / 2];
			for (int i = 0; i < values.length; i++) {
				char a = msg.charAt(2 * i), b = msg.charAt(2 * i + 1);
				if (!Character.isDigit(a) || !Character.isDigit(b))
					throw new IllegalArgumentException("not a digit: " + msg);
				values[i] = (a - '0') * 10 + (b - '0');
			}
		} else {
			values = new int[msg.length()];
			for (int i = 0; i < values.length; i++) {
				int c = msg.charAt(i);
				if (type == CODE128_A) {
					// Set A maps space through '_' to values 0 to 63 and control characters 0 to
					// 31 to 64 to 95; lowercase letters and higher characters are refused.
					if (c >= 32 && c < 96)
						values[i] = c - 32;
					else if (c < 32)
						values[i] = c + 64;
					else
						throw new IllegalArgumentException("not in Code 128A: " + (char) c);
				} else {
					// Set B maps characters 32 to 127 to values 0 to 95.
					if (c < 32 || c > 127)
						throw new IllegalArgumentException("not in Code 128B: " + (char) c);
					values[i] = c - 32;
				}
			}
		}
		// Types 0, 1 and 2 give start symbols 103, 104 and 105; auto has already been resolved to
		// 1 or 2 here.
		int start = 103 + type;
		int sum = start;
		// The start counts with weight 1 and each data value with its 1-based position. For "AB"
		// in set B, 104 + 33*1 + 34*2 = 205, and 205 % 103 = 102 is the check symbol.
		for (int i = 0; i < values.length; i++)
			sum += values[i] * (i + 1);
		StringBuffer widths = new StringBuffer(CODE128_BARS[start]);
		for (int i = 0; i < values.length; i++)
			widths.append(CODE128_BARS[values[i]]);
		widths.append(CODE128_BARS[sum % 103]);
		widths.append(CODE128_BARS[106]);
		// Every digit of the joined patterns becomes one element width in modules.
		float[] out = new float[widths.length()];
		for (int i = 0; i < out.length; i++)
			out[i] = widths.charAt(i) - '0';
		return out;
	}
}
