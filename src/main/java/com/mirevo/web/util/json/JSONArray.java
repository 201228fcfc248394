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

	public int length() {
		return values.size();
	}

	public Object opt(int index) {
		return index >= 0 && index < values.size() ? values.get(index) : null;
	}
}
