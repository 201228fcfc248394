package com.mirevo.awt;

import com.mirevo.awt.ps.PSGraphics;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.PrintGraphics;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.function.Consumer;

/**
 * Gives the graphics to paint a report page with on an AWT print job's graphics. The page objects
 * draw with a Graphics2D, and a print job's graphics is a plain Graphics: this Graphics2D keeps the
 * transform, clip, paint and stroke as PSGraphics does and draws through the print job's graphics
 * in its coordinates, shapes as fills of their clip, text with the font transformed, images scaled,
 * and what a plain Graphics can't draw (paints other than a colour, turned images) as a picture.
 */
public class JGraphics extends PSGraphics implements PrintGraphics {
	private final Graphics g;

	/** A Graphics2D drawing onto the print job's graphics g; g itself when it is one. */
	public static Graphics createGraphics(Graphics g) {
		return g instanceof Graphics2D ? g : new JGraphics(g);
	}

	private JGraphics(Graphics g) {
		super(null, 0);
		this.g = g;
		clip = g.getClip();
	}

	private JGraphics(JGraphics o) {
		super(o);
		g = o.g.create();
	}

	public Graphics create() {
		return new JGraphics(this);
	}

	public void dispose() {
		g.dispose();
	}

	public PrintJob getPrintJob() {
		return g instanceof PrintGraphics ? ((PrintGraphics) g).getPrintJob() : null;
	}

	public void fill(Shape s) {
		if (paint instanceof Color)
			super.fill(s);
		else
			picture(s, p -> {
				p.setPaint(paint);
				p.fill(s);
			});
	}

	/** Fills s, in the print job's coordinates, with c: the print job fills its bounds within s. */
	protected void fillPage(Shape s, Color c) {
		Area a = new Area(s);
		if (clip != null)
			a.intersect(new Area(clip));
		Rectangle r = a.getBounds();
		if (c == null || r.isEmpty())
			return;
		g.setClip(a);
		g.setColor(c);
		g.fillRect(r.x, r.y, r.width, r.height);
	}

	public void drawString(String s, float x, float y) {
		if (s == null || s.length() == 0)
			return;
		if (!(paint instanceof Color)) {
			fill(font.createGlyphVector(getFontRenderContext(), s).getOutline(x, y));
			return;
		}
		Point2D p = transform.transform(new Point2D.Float(x, y), null);
		AffineTransform t = new AffineTransform(transform.getScaleX(), transform.getShearY(), transform.getShearX(),
				transform.getScaleY(), 0, 0);
		t.concatenate(font.getTransform());
		g.setClip(clip);
		g.setColor(color);
		g.setFont(font.deriveFont(t));
		g.drawString(s, (int) Math.round(p.getX()), (int) Math.round(p.getY()));
	}

	/** Draws bi with its pixel (0,0) to (w,h) mapped by at, on bg where it is transparent. */
	protected void image(BufferedImage bi, AffineTransform at, Color bg) {
		if (bi == null)
			return;
		AffineTransform t = new AffineTransform(transform);
		t.concatenate(at);
		int w = bi.getWidth(), h = bi.getHeight();
		if ((t.getType() & (AffineTransform.TYPE_GENERAL_ROTATION | AffineTransform.TYPE_QUADRANT_ROTATION
				| AffineTransform.TYPE_GENERAL_TRANSFORM)) != 0) {
			picture(at.createTransformedShape(new Rectangle(w, h)), p -> {
				p.transform(at);
				p.drawImage(bi, 0, 0, bg, null);
			});
			return;
		}
		Point2D p = t.transform(new Point2D.Double(0, 0), null), q = t.transform(new Point2D.Double(w, h), null);
		g.setClip(clip);
		g.drawImage(bi, (int) Math.round(p.getX()), (int) Math.round(p.getY()), (int) Math.round(q.getX()),
				(int) Math.round(q.getY()), 0, 0, w, h, bg, null);
	}

	/** Paints with painter, in user space, a picture of the print job's area under s, and draws it. */
	private void picture(Shape s, Consumer<Graphics2D> painter) {
		Rectangle r = transform.createTransformedShape(s).getBounds();
		if (clip != null)
			r = r.intersection(clip.getBounds());
		if (r.isEmpty())
			return;
		BufferedImage bi = new BufferedImage(r.width, r.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D p = bi.createGraphics();
		p.translate(-r.x, -r.y);
		p.transform(transform);
		painter.accept(p);
		p.dispose();
		g.setClip(clip);
		g.drawImage(bi, r.x, r.y, null);
	}
}
