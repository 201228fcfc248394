package com.mirevo.resstore;

import com.mirevo.resstore.loader.ImageIDImpl;

import java.io.File;

import jet.util.image.ImageResource;
import jet.util.image.ImageResourceLoader;

/**
 * Keeps loaded images in memory, so that each is read once.
 */
public class MemoryStore {
	private final ImageResourceLoader loader = new ImageResourceLoader();

	/** The image id (a file path or a URL) taken relative to base. */
	public ImageResource loadImage(File base, String id)
		throws ResourceLoadException, ResourceNotFoundException {
		return loader.load(new ImageIDImpl(base, id), false);
	}
}
