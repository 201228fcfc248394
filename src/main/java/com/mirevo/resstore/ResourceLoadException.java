package com.mirevo.resstore;

/**
 * Thrown when a resource exists but cannot be loaded.
 */
public class ResourceLoadException extends Exception {
	public ResourceLoadException(String message, Throwable cause) {
		super(message, cause);
	}
}
