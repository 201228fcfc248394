package com.mirevo.resstore;

/**
 * Thrown when a store has no room left for a new file or resource.
 */
public class OutOfSpaceException extends Exception {

	public OutOfSpaceException(String message) {
		super(message);
	}
}
