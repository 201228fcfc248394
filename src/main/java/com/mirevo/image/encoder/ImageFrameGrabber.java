package com.mirevo.image.encoder;

import java.awt.Image;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Runs an image's producer and records the frame it delivers.
 */
public class ImageFrameGrabber implements ImageConsumer {
	private Vector frames;

	private ImageFrame current;

	private boolean done;

	private boolean failed;

	/**
	 * Adds the image's first frame to frames, waiting up to ten seconds for it. False when the
	 * image could not be produced.
	 */
	public synchronized boolean startGrab(Image image, Vector frames) {
		this.frames = frames;
		current = new ImageFrame();
		done = false;
		failed = false;
		ImageProducer producer = image.getSource();
		producer.startProduction(this);
		long end = System.currentTimeMillis() + 10000;
		try {
			while (!done) {
				long wait = end - System.currentTimeMillis();
				if (wait <= 0) {
					failed = true;
					break;
				}
				wait(wait);
			}
		}
		catch (InterruptedException e) {
			failed = true;
		}
		producer.removeConsumer(this);
		return !failed && frames.size() > 0;
	}

	public void setDimensions(int width, int height) {
		current.width = width;
		current.height = height;
	}

	public void setProperties(Hashtable props) {
	}

	public void setColorModel(ColorModel model) {
		current.model = model;
	}

	public void setHints(int hints) {
	}

	private void pixels(ColorModel model) {
		if (current.model == null || model.getPixelSize() > current.model.getPixelSize())
			current.model = model;
	}

	public void setPixels(int x, int y, int w, int h, ColorModel model, byte[] pixels, int off,
		int scansize) {
		pixels(model);
	}

	public void setPixels(int x, int y, int w, int h, ColorModel model, int[] pixels, int off,
		int scansize) {
		pixels(model);
	}

	public synchronized void imageComplete(int status) {
		if (status == IMAGEERROR || status == IMAGEABORTED) {
			failed = true;
			done = true;
		}
		else {
			if (current.model == null)
				current.model = ColorModel.getRGBdefault();
			frames.addElement(current);
			int w = current.width, h = current.height;
			current = new ImageFrame();
			current.width = w;
			current.height = h;
			// An animated image repeats its frames without end, so the first one is enough.
			done = true;
		}
		notifyAll();
	}
}
