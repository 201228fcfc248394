package com.mirevo.web.util.json;

/**
 * Thrown when JSON text cannot be parsed.
 */
public class JSONException extends Exception {
	public JSONException(String message) {
		super(message);
	}
}
