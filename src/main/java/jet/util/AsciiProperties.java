package jet.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Properties read as plain text: each line is key=value (or key:value), taken literally, so that
 * backslashes in Windows paths stay; lines starting with # or ! are comments.
 */
public class AsciiProperties extends Properties {
	public synchronized void load(InputStream in) throws IOException {
		BufferedReader r = new BufferedReader(new InputStreamReader(in, "ISO-8859-1"));
		String line;
		while ((line = r.readLine()) != null) {
			line = line.trim();
			if (line.length() == 0 || line.charAt(0) == '#' || line.charAt(0) == '!')
				continue;
			int eq = line.indexOf('='), colon = line.indexOf(':');
			int i = eq < 0 ? colon : (colon < 0 ? eq : Math.min(eq, colon));
			if (i < 0)
				put(line, "");
			else
				put(line.substring(0, i).trim(), line.substring(i + 1).trim());
		}
	}
}
