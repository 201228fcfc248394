package com.mirevo.image.encoder;

import java.awt.image.ColorModel;

/**
 * One frame of an image, as its producer delivered it: size and color model.
 */
public class ImageFrame {
	public int width;

	public int height;

	/** The deepest color model the frame's pixels came in. */
	public ColorModel model;
}
