/*
 * Parses JSON by recursive descent over a string, with i as the one cursor that every method
 * shares and advances. object and array read a bracketed container and call value for each
 * element, which recurses into containers or reads strings and bare words. JSONObject and
 * JSONArray call object or array and then end, so trailing text fails. Each error reports the
 * cursor position reached.
 */
package com.mirevo.web.util.json;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads JSON text: objects become JSONObjects, arrays JSONArrays, numbers Long or Double, and
 * null JSONObject.NULL.
 */
class JSONParser {
	private final String s;

	private int i;

	JSONParser(String s) {
		this.s = s;
	}

	private JSONException error(String what) {
		return new JSONException(what + " at " + i);
	}

	/**
	 * Skips whitespace and peeks without consuming; callers advance i themselves. Running out of
	 * text is an error.
	 */
	private char next() throws JSONException {
		while (i < s.length() && Character.isWhitespace(s.charAt(i)))
			i++;
		if (i >= s.length())
			throw error("Unexpected end");
		return s.charAt(i);
	}

	private void expect(char c) throws JSONException {
		if (next() != c)
			throw error("Expected '" + c + "'");
		i++;
	}

	void end() throws JSONException {
		while (i < s.length() && Character.isWhitespace(s.charAt(i)))
			i++;
		if (i < s.length())
			throw error("Text after the value");
	}

	Map<String, Object> object() throws JSONException {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		expect('{');
		// An empty container closes right after its bracket; a comma before '}' fails, since the
		// loop then demands a key.
		if (next() == '}') {
			i++;
			return m;
		}
		while (true) {
			if (next() != '"')
				throw error("Expected a key");
			String key = string();
			expect(':');
			// A repeated key replaces the earlier value but keeps its first place in the
			// LinkedHashMap.
			m.put(key, value());
			char c = next();
			// The separator is consumed before it is checked.
			i++;
			if (c == '}')
				return m;
			if (c != ',')
				throw error("Expected ',' or '}'");
		}
	}

	List<Object> array() throws JSONException {
		List<Object> l = new ArrayList<Object>();
		expect('[');
		if (next() == ']') {
			i++;
			return l;
		}
		while (true) {
			l.add(value());
			char c = next();
			i++;
			if (c == ']')
				return l;
			if (c != ',')
				throw error("Expected ',' or ']'");
		}
	}

	private Object value() throws JSONException {
		char c = next();
		if (c == '{')
			return new JSONObject(object());
		if (c == '[')
			return new JSONArray(array());
		if (c == '"')
			return string();
		// A bare word runs to a separator or whitespace: in "12}" it is "12", a Long.
		int start = i;
		while (i < s.length() && ",:]}".indexOf(s.charAt(i)) < 0 && !Character.isWhitespace(s.charAt(i)))
			i++;
		String w = s.substring(start, i);
		if (w.equals("true"))
			return Boolean.TRUE;
		if (w.equals("false"))
			return Boolean.FALSE;
		if (w.equals("null"))
			return JSONObject.NULL;
		try {
			// "1.5e3" gives the Double 1500.0; an integer beyond Long's range fails as a bad
			// value.
			if (w.indexOf('.') >= 0 || w.indexOf('e') >= 0 || w.indexOf('E') >= 0)
				return Double.valueOf(w);
			return Long.valueOf(w);
		}
		catch (NumberFormatException e) {
			throw error("Bad value '" + w + "'");
		}
	}

	private String string() throws JSONException {
		// Skips the opening quote, which the caller has already seen.
		i++;
		StringBuilder b = new StringBuilder();
		while (i < s.length()) {
			char c = s.charAt(i++);
			if (c == '"')
				return b.toString();
			if (c == '\\') {
				if (i >= s.length())
					break;
				c = s.charAt(i++);
				switch (c) {
					case 'b': b.append('\b'); break;
					case 'f': b.append('\f'); break;
					case 'n': b.append('\n'); break;
					case 'r': b.append('\r'); break;
					case 't': b.append('\t'); break;
					case 'u':
						if (i + 4 > s.length())
							throw error("Bad escape");
						try {
							b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
						}
						catch (NumberFormatException e) {
							throw error("Bad escape");
						}
						i += 4;
						break;
					// Any other escaped character stands for itself, which covers quote, backslash
					// and slash.
					default: b.append(c);
				}
			}
			else
				b.append(c);
		}
		// Also reached when a backslash ends the text.
		throw error("Unterminated string");
	}
}
