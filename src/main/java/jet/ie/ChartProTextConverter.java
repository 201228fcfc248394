package jet.ie;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Turns a chart's property map into the text of an applet parameter: name=value pairs, sorted
 * by name, each ended by a newline, with backslash, newline and '=' in names and values escaped.
 * Zipped, the text is GZIP compressed (UTF-8) and Base64 encoded.
 */
public class ChartProTextConverter {

	private final Map chart;
	private boolean zipped = true;

	public ChartProTextConverter(Map chart) {
		this.chart = chart;
	}

	public void ziped(boolean zipped) {
		this.zipped = zipped;
	}

	public String convert() throws IOException {
		StringBuffer sb = new StringBuffer();
		Map sorted = new TreeMap();
		for (Iterator it = chart.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			sorted.put(String.valueOf(e.getKey()), e.getValue());
		}
		for (Iterator it = sorted.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			sb.append(escape((String) e.getKey())).append('=').append(escape(String.valueOf(e.getValue()))).append('\n');
		}
		String text = sb.toString();
		if (!zipped)
			return text;
		return java.util.Base64.getEncoder().encodeToString(ZipToolkit.GZip(text.getBytes("UTF-8")));
	}

	private static String escape(String s) {
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' || c == '=')
				sb.append('\\').append(c);
			else if (c == '\n')
				sb.append("\\n");
			else
				sb.append(c);
		}
		return sb.toString();
	}
}
