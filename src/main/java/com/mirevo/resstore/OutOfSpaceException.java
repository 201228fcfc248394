package com.mirevo.resstore;

import java.io.IOException;

/**
 * Thrown when a store has no room left for a new file or resource.
 */
public class OutOfSpaceException extends IOException {
	public OutOfSpaceException() {
	}

	public OutOfSpaceException(String message) {
		super(message);
	}
}
