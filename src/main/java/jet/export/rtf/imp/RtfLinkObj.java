/*
 * Builds the opening of an RTF HYPERLINK field with its URL and optional tip. For text links it
 * also adds the styled display text and the closing braces; for images it stops after opening the
 * result group so the picture can follow. A null link gives null text.
 */
package jet.export.rtf.imp;

import java.awt.Color;

import jet.export.rtf.api.FontInfo;
import jet.export.rtf.api.GlobalDoc;
import jet.export.rtf.api.HyperLinkInfo;

class RtfLinkObj extends WriteTool {

	private String linkText;

	RtfLinkObj(GlobalDoc globalDoc, HyperLinkInfo hyperLink, boolean fromImg) {
		if (hyperLink != null) {
			StringBuffer sbuf = new StringBuffer(56);
			sbuf
					.append(
							"{\\field{\\*\\fldinst {\\hich\\af0\\dbch\\af13\\loch\\f0  ")
					.append(
							"\\hich\\af0\\dbch\\af13\\loch\\f0 HYPERLINK ");
			if (hyperLink.getType() == 1) {
				// Type 1 adds the field's \l switch before the quoted argument.
				sbuf.append("\\\\l ");
			}
			sbuf.append("\"").append(escapeFieldArg(hyperLink.getUrl())).append("\" ");
			String str = hyperLink.getTip();
			if (str != null && str.length() != 0) {
				sbuf.append("\\\\o \"").append(escapeFieldArg(str)).append("\" ");
			}
			sbuf.append("\\hich\\af0\\dbch\\af13\\loch\\f0 }}");
			if (fromImg) {
				sbuf.append("{\\fldrslt ");
			} else {
				FontInfo f = hyperLink.getFont();
				if (f == null) {
					sbuf.append("{\\fldrslt {\\cs15\\ul\\cf2\\hich\\af0\\dbch\\af13"
							+ "\\loch\\fs34\\f0 ");
				} else {
					sbuf.append("{\\fldrslt {\\cs15\\ul\\hich\\af0\\dbch\\af13\\loch");
					if (f.isItalic()) {
						sbuf.append("\\i");
					}
					if (f.isBold()) {
						sbuf.append("\\b");
					}
					// The underline colour is set only for non-blank display text and falls back
					// to blue; the text colour falls back to black.
					if (hyperLink.getDisplay().trim().length() != 0) {
						if (hyperLink.getForecolor() != null) {
							sbuf.append("\\ulc" + globalDoc.getColorIndex(hyperLink.getForecolor()));
						} else {
							sbuf.append("\\ulc" + globalDoc.getColorIndex(Color.blue));
						}
					}
					if (hyperLink.getForecolor() != null) {
						sbuf.append("\\cf")
								.append(globalDoc.getColorIndex(hyperLink.getForecolor()));
					} else {
						sbuf.append("\\cf")
								.append(globalDoc.getColorIndex(Color.black));
					}
					sbuf
							.append("\\fs")
							.append(f.getFontSize() * 2)
							.append("\\f")
							.append(globalDoc.getFontId(f.getFontName()))
							.append(" ");
				}
				sbuf.append(prepareText(hyperLink.getDisplay()));
				sbuf.append("}}}");
			}
			this.linkText = sbuf.toString();
		} else {
			this.linkText = null;
		}
	}

	String getLinkText() {
		return this.linkText;
	}

	/**
	 * Escapes a quoted field argument for both the field syntax and the RTF text.
	 */
	private static String escapeFieldArg(String s) {
		if (s == null) {
			return s;
		}
		// Backslashes are doubled for the field argument and doubled again for RTF. A quote
		// becomes an RTF-escaped backslash followed by the quote, so a"b becomes a\\"b. Braces get
		// a single RTF escape.
		StringBuffer b = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\') {
				b.append("\\\\\\\\");
			} else if (c == '"') {
				b.append("\\\\\"");
			} else if (c == '{' || c == '}') {
				b.append('\\').append(c);
			} else {
				b.append(c);
			}
		}
		return b.toString();
	}
}
