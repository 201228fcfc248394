/*
 * Converts AWT images into encoded bytes with ImageIO. Each public method first turns the image
 * into a BufferedImage through toBufferedImage: ARGB for PNG and GIF, and RGB on a white ground
 * for JPEG. encode then writes it in the named format. encoderImage instead drives a JPEG
 * ImageWriter with an explicit quality, and falls back to the plain JPEG encoding when that cannot
 * be done.
 */
package jet.export.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Encodes images to PNG, GIF or JPEG bytes.
 */
public class ImageEncoder
{
	public byte[] renderImageToPNG(Image image)
	{
		return encode(toBufferedImage(image, true), "png");
	}

	public byte[] renderImageToGif(Image image)
	{
		return encode(toBufferedImage(image, true), "gif");
	}

	public byte[] renderImageToJpeg(Image image)
	{
		return encode(toBufferedImage(image, false), "jpeg");
	}

	/**
	 * JPEG bytes at the given quality, 0 to 1.
	 */
	public byte[] encoderImage(Image image, float quality)
	{
		BufferedImage bi = toBufferedImage(image, false);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Iterator writers = ImageIO.getImageWritersByFormatName("jpeg");
		// With no image or no JPEG writer, the plain encoding is used; for a null image it returns
		// an empty array.
		if (bi == null || !writers.hasNext())
			return renderImageToJpeg(image);
		ImageWriter writer = (ImageWriter) writers.next();
		try
		{
			ImageOutputStream ios = ImageIO.createImageOutputStream(out);
			writer.setOutput(ios);
			ImageWriteParam param = writer.getDefaultWriteParam();
			param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			// Quality is clamped to 0..1, so 1.5 becomes 1 and -0.2 becomes 0.
			param.setCompressionQuality(Math.max(0f, Math.min(1f, quality)));
			writer.write(null, new IIOImage(bi, null, null), param);
			// Closing flushes the image stream into out before its bytes are taken.
			ios.close();
		}
		catch (IOException e)
		{
			return renderImageToJpeg(image);
		}
		finally
		{
			// The writer is released on every path, including the IOException fallback.
			writer.dispose();
		}
		return out.toByteArray();
	}

	private static byte[] encode(BufferedImage bi, String format)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A null image gives an empty array rather than null.
		if (bi == null)
			return out.toByteArray();
		try
		{
			ImageIO.write(bi, format, out);
		}
		catch (IOException e)
		{
			// a stream in memory does not fail
		}
		return out.toByteArray();
	}

	private static BufferedImage toBufferedImage(Image image, boolean alpha)
	{
		if (image == null)
			return null;
		ExportUtil.waitImage(image);
		int type = alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB;
		// An image that is already of the wanted type is returned as it is, not copied.
		if (image instanceof BufferedImage && ((BufferedImage) image).getType() == type)
			return (BufferedImage) image;
		int w = image.getWidth(null);
		int h = image.getHeight(null);
		if (w <= 0 || h <= 0)
			return null;
		BufferedImage bi = new BufferedImage(w, h, type);
		Graphics2D g = bi.createGraphics();
		// JPEG has no alpha, so transparent pixels are drawn over white instead of staying at the
		// black the new image starts with.
		if (!alpha)
		{
			g.setColor(Color.white);
			g.fillRect(0, 0, w, h);
		}
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return bi;
	}
}
