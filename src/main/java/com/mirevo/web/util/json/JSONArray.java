/*
 * Holds a JSON array's values, parsed from whole text or handed over already parsed by JSONParser.
 */
package com.mirevo.web.util.json;

import java.util.List;

/**
 * A JSON array.
 */
public class JSONArray {
	private final List<Object> values;

	public JSONArray(String text) throws JSONException {
		JSONParser p = new JSONParser(text);
		values = p.array();
		p.end();
	}

	JSONArray(List<Object> values) {
		this.values = values;
	}
}
