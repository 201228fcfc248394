package jet.export.print;

import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;

import jet.bean.CustomMediaPaper;

/**
 * A paper given by its size instead of its name: "WIDTHxHEIGHT" followed by "in" or "mm"
 * (millimetres when no unit is given), as "8.5x11in" or "210x297mm". It stands for the standard
 * paper of that size.
 */
class CustomerPaper extends CustomMediaPaper {

	void parse(String paper) {
		if (paper == null)
			return;
		String s = paper.trim().toLowerCase();
		int unit = MediaSize.MM;
		if (s.endsWith("in")) {
			unit = MediaSize.INCH;
			s = s.substring(0, s.length() - 2);
		} else if (s.endsWith("mm")) {
			s = s.substring(0, s.length() - 2);
		}
		int x = s.indexOf('x');
		if (x <= 0)
			return;
		try {
			float w = Float.parseFloat(s.substring(0, x).trim());
			float h = Float.parseFloat(s.substring(x + 1).trim());
			MediaSizeName name = MediaSize.findMedia(w, h, unit);
			setMediaSizeName(name);
		} catch (RuntimeException e) {
			setMediaSizeName(null);
		}
	}
}
