package com.mirevo.resstore;

/**
 * Thrown when a resource does not exist.
 */
public class ResourceNotFoundException extends Exception {
	public ResourceNotFoundException(String message) {
		super(message);
	}
}
