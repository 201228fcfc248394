package com.mirevo.web.util.json;

import java.util.Map;

/**
 * A JSON object: its members by name, in the order of the text.
 */
public class JSONObject {
	/** The value of a JSON null. */
	public static final Object NULL = new Object() {
		public String toString() {
			return "null";
		}
	};

	private final Map<String, Object> members;

	public JSONObject(String text) throws JSONException {
		JSONParser p = new JSONParser(text);
		members = p.object();
		p.end();
	}

	JSONObject(Map<String, Object> members) {
		this.members = members;
	}
}
