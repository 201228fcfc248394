/*
 * Wraps a Graphics2D and a PrinterJob, and hands each drawing and state call unchanged to the
 * wrapped graphics; getPrinterJob is the only thing it adds. It keeps no drawing state of its own,
 * so the transform, clip, colour and font it reports belong to the wrapped graphics and change
 * along with it. create wraps a copy of the wrapped graphics with the same job, so every graphics
 * derived from one of these is still a PrinterGraphics for that job.
 */
package com.mirevo.awt;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PrinterGraphics;
import java.awt.print.PrinterJob;

/**
 * The graphics that a report page is painted with when it is printed: it draws through the
 * printer's graphics and tells the components, as a PrinterGraphics, which job they print for.
 */
public class JPrinterGraphics extends Graphics2D implements PrinterGraphics {
	/**
	 * Receives every call, so it must not be null; any caller that also holds this graphics sees
	 * the changes made through the wrapper.
	 */
	private final Graphics2D g;

	/**
	 * Fixed for the life of the object and handed on unchanged to each copy that create makes.
	 */
	private final PrinterJob job;

	/**
	 * Neither argument is checked; a null g only fails with a NullPointerException at the first
	 * forwarded call.
	 */
	public JPrinterGraphics(Graphics2D g, PrinterJob job) {
		this.g = g;
		this.job = job;
	}

	/**
	 * Returns the job exactly as it was given, which is null if the wrapper was built with null.
	 */
	public PrinterJob getPrinterJob() {
		return job;
	}

	/**
	 * Transform calls compose onto g's current transform, as Graphics2D defines, so their order
	 * matters just as it does on g.
	 */
	public void scale(double sx, double sy) {
		g.scale(sx, sy);
	}

	public void fill(java.awt.Shape s) {
		g.fill(s);
	}

	public void transform(java.awt.geom.AffineTransform Tx) {
		g.transform(Tx);
	}

	public void rotate(double theta, double x, double y) {
		g.rotate(theta, x, y);
	}

	public void rotate(double theta) {
		g.rotate(theta);
	}

	/**
	 * The test uses g's transform and stroke, so rect is in g's device space.
	 */
	public boolean hit(java.awt.Rectangle rect, java.awt.Shape s, boolean onStroke) {
		return g.hit(rect, s, onStroke);
	}

	public java.awt.Paint getPaint() {
		return g.getPaint();
	}

	public void setPaint(java.awt.Paint paint) {
		g.setPaint(paint);
	}

	public void draw(java.awt.Shape s) {
		g.draw(s);
	}

	/**
	 * Image calls return whatever g returns, so a false result from g, meaning the image is not
	 * fully drawn yet, reaches the caller.
	 */
	public boolean drawImage(java.awt.Image img, java.awt.geom.AffineTransform xform, java.awt.image.ImageObserver obs) {
		return g.drawImage(img, xform, obs);
	}

	public void drawImage(java.awt.image.BufferedImage img, java.awt.image.BufferedImageOp op, int x, int y) {
		g.drawImage(img, op, x, y);
	}

	public void drawRenderedImage(java.awt.image.RenderedImage img, java.awt.geom.AffineTransform xform) {
		g.drawRenderedImage(img, xform);
	}

	public void drawRenderableImage(java.awt.image.renderable.RenderableImage img, java.awt.geom.AffineTransform xform) {
		g.drawRenderableImage(img, xform);
	}

	/**
	 * Components that look for a PrinterGraphics see this object, but the glyphs are laid out with
	 * g's font and render context.
	 */
	public void drawString(String str, float x, float y) {
		g.drawString(str, x, y);
	}

	public void drawString(String str, int x, int y) {
		g.drawString(str, x, y);
	}

	public void drawString(java.text.AttributedCharacterIterator iterator, float x, float y) {
		g.drawString(iterator, x, y);
	}

	public void drawString(java.text.AttributedCharacterIterator iterator, int x, int y) {
		g.drawString(iterator, x, y);
	}

	public void drawGlyphVector(java.awt.font.GlyphVector glyphs, float x, float y) {
		g.drawGlyphVector(glyphs, x, y);
	}

	/**
	 * The device configuration is g's, so components size themselves for the printer's device and
	 * not for a screen.
	 */
	public java.awt.GraphicsConfiguration getDeviceConfiguration() {
		return g.getDeviceConfiguration();
	}

	public void setComposite(java.awt.Composite comp) {
		g.setComposite(comp);
	}

	public void setStroke(java.awt.Stroke s) {
		g.setStroke(s);
	}

	public void setRenderingHint(java.awt.RenderingHints.Key hintKey, Object hintValue) {
		g.setRenderingHint(hintKey, hintValue);
	}

	public Object getRenderingHint(java.awt.RenderingHints.Key hintKey) {
		return g.getRenderingHint(hintKey);
	}

	public void setRenderingHints(java.util.Map hints) {
		g.setRenderingHints(hints);
	}

	public void addRenderingHints(java.util.Map hints) {
		g.addRenderingHints(hints);
	}

	public java.awt.RenderingHints getRenderingHints() {
		return g.getRenderingHints();
	}

	public void translate(double tx, double ty) {
		g.translate(tx, ty);
	}

	public void translate(int x, int y) {
		g.translate(x, y);
	}

	public void shear(double shx, double shy) {
		g.shear(shx, shy);
	}

	public void setTransform(java.awt.geom.AffineTransform Tx) {
		g.setTransform(Tx);
	}

	public java.awt.geom.AffineTransform getTransform() {
		return g.getTransform();
	}

	public java.awt.Composite getComposite() {
		return g.getComposite();
	}

	public void setBackground(java.awt.Color color) {
		g.setBackground(color);
	}

	public java.awt.Color getBackground() {
		return g.getBackground();
	}

	public java.awt.Stroke getStroke() {
		return g.getStroke();
	}

	public void clip(java.awt.Shape s) {
		g.clip(s);
	}

	public java.awt.font.FontRenderContext getFontRenderContext() {
		return g.getFontRenderContext();
	}

	/**
	 * g.create() copies g's state and must return a Graphics2D for the cast to hold; the copy gets
	 * its own g, so its transform and clip changes do not reach this graphics.
	 */
	public java.awt.Graphics create() {
		return new JPrinterGraphics((Graphics2D) g.create(), job);
	}

	public void setColor(java.awt.Color c) {
		g.setColor(c);
	}

	/**
	 * Disposes only this wrapper's g; the graphics from create have their own copies, so disposing
	 * a child leaves the parent usable, but this wrapper must not be used again.
	 */
	public void dispose() {
		g.dispose();
	}

	public java.awt.Color getColor() {
		return g.getColor();
	}

	public void fillRect(int x, int y, int width, int height) {
		g.fillRect(x, y, width, height);
	}

	public boolean drawImage(java.awt.Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, java.awt.image.ImageObserver observer) {
		return g.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
	}

	public boolean drawImage(java.awt.Image img, int x, int y, java.awt.image.ImageObserver observer) {
		return g.drawImage(img, x, y, observer);
	}

	public boolean drawImage(java.awt.Image img, int x, int y, java.awt.Color bgcolor, java.awt.image.ImageObserver observer) {
		return g.drawImage(img, x, y, bgcolor, observer);
	}

	public boolean drawImage(java.awt.Image img, int x, int y, int width, int height, java.awt.image.ImageObserver observer) {
		return g.drawImage(img, x, y, width, height, observer);
	}

	public boolean drawImage(java.awt.Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, java.awt.Color bgcolor, java.awt.image.ImageObserver observer) {
		return g.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, bgcolor, observer);
	}

	public boolean drawImage(java.awt.Image img, int x, int y, int width, int height, java.awt.Color bgcolor, java.awt.image.ImageObserver observer) {
		return g.drawImage(img, x, y, width, height, bgcolor, observer);
	}

	public void clipRect(int x, int y, int width, int height) {
		g.clipRect(x, y, width, height);
	}

	public java.awt.Font getFont() {
		return g.getFont();
	}

	public java.awt.FontMetrics getFontMetrics(java.awt.Font f) {
		return g.getFontMetrics(f);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		g.drawLine(x1, y1, x2, y2);
	}

	public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		g.drawPolygon(xPoints, yPoints, nPoints);
	}

	public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		g.fillPolygon(xPoints, yPoints, nPoints);
	}

	/**
	 * The clip and its bounds come back in g's current user space, so they move when the transform
	 * changes.
	 */
	public java.awt.Rectangle getClipBounds() {
		return g.getClipBounds();
	}

	public void setPaintMode() {
		g.setPaintMode();
	}

	/**
	 * The XOR mode is g's to honour; the wrapper keeps no mode flag.
	 */
	public void setXORMode(java.awt.Color c1) {
		g.setXORMode(c1);
	}

	public void setFont(java.awt.Font font) {
		g.setFont(font);
	}

	public void setClip(int x, int y, int width, int height) {
		g.setClip(x, y, width, height);
	}

	public void setClip(java.awt.Shape clip) {
		g.setClip(clip);
	}

	public java.awt.Shape getClip() {
		return g.getClip();
	}

	/**
	 * Copying depends on g being able to read back what it drew; the wrapper does not check this.
	 */
	public void copyArea(int x, int y, int width, int height, int dx, int dy) {
		g.copyArea(x, y, width, height, dx, dy);
	}

	public void clearRect(int x, int y, int width, int height) {
		g.clearRect(x, y, width, height);
	}

	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		g.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
	}

	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		g.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
	}

	public void drawOval(int x, int y, int width, int height) {
		g.drawOval(x, y, width, height);
	}

	public void fillOval(int x, int y, int width, int height) {
		g.fillOval(x, y, width, height);
	}

	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		g.drawArc(x, y, width, height, startAngle, arcAngle);
	}

	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		g.fillArc(x, y, width, height, startAngle, arcAngle);
	}

	public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
		g.drawPolyline(xPoints, yPoints, nPoints);
	}
}
