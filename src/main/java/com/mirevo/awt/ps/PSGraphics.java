/*
 * Keeps the Graphics2D state in fields and turns each drawing call into PostScript on out: shapes
 * and strokes end in fillPage, images in image, and Latin-1 text in a direct font show, each
 * wrapped in gsave and grestore with the current clip set. The y axis is flipped either point by
 * point through y in path, or with one concat written by concatPage. The copies from create share
 * out and pageFonts and copy the rest, so state changes stay in one copy, while a font re-encoded
 * by one copy is not re-encoded by another. The output must already define the procedures m, l, c,
 * h, rgb, reencode and fitshow it calls.
 */
package com.mirevo.awt.ps;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.io.PrintStream;
import java.text.AttributedCharacterIterator;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * A Graphics2D that writes PostScript. Every shape is turned into page coordinates with the
 * current transform and filled with the current color, inside the current clip; lines and outlines
 * are filled as the stroke's outline, so any stroke comes out as drawn. Text is written as text in
 * a standard PostScript font where it can be (see drawString), else as the glyphs' outlines. Images are written as RGB images, with transparent pixels laid on white.
 * The page's origin is its top left, y growing downward, one unit a point.
 */
public class PSGraphics extends Graphics2D {
	/** The output, shared by the graphics made with create(). */
	protected PrintStream out;

	/** The page height in points, to turn the y axis upward. */
	protected double pageHeight;

	/**
	 * Maps user space to page coordinates, with y growing downward; each shape passes through it
	 * before being written.
	 */
	protected AffineTransform transform = new AffineTransform();

	/** The clip in page coordinates, or null for none. */
	protected Shape clip;

	/**
	 * The last Color set; fills use it whenever paint is not a Color.
	 */
	protected Color color = Color.black;

	/**
	 * Read only by clearRect.
	 */
	protected Color background = Color.white;

	protected Paint paint = Color.black;

	protected Font font = new Font("Dialog", Font.PLAIN, 12);

	/**
	 * draw fills this stroke's outline, so width, joins and dashes come out as filled area.
	 */
	protected Stroke stroke = new BasicStroke();

	protected Composite composite = AlphaComposite.SrcOver;

	/**
	 * Cloned into each copy, so a copy's hints never change its parent's.
	 */
	protected RenderingHints hints = new RenderingHints(null);

	/** The re-encoded PostScript fonts defined on the current page, shared with the copies. */
	protected java.util.Set<String> pageFonts = new java.util.HashSet<String>();

	/**
	 * An identity transform with antialiasing and fractional metrics; string widths, glyph
	 * outlines and getFontRenderContext all use it, so measurements match the output.
	 */
	private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

	protected PSGraphics(PrintStream out, double pageHeight) {
		this.out = out;
		this.pageHeight = pageHeight;
	}

	/** The state of g, drawing to the same output. */
	protected PSGraphics(PSGraphics g) {
		// out and pageFonts are shared by reference; clip is shared too, which holds because clip
		// and setClip always build a new shape instead of changing the old one.
		out = g.out;
		pageHeight = g.pageHeight;
		transform = new AffineTransform(g.transform);
		clip = g.clip;
		color = g.color;
		background = g.background;
		paint = g.paint;
		font = g.font;
		stroke = g.stroke;
		composite = g.composite;
		hints = (RenderingHints) g.hints.clone();
		pageFonts = g.pageFonts;
	}

	/**
	 * dispose leaves out open, so disposing one copy does not end the output of the others.
	 */
	public Graphics create() {
		return new PSGraphics(this);
	}

	public void dispose() {
	}

	// ---- output

	private static String num(double d) {
		// Integers are written without decimals and other values with three, using Locale.ROOT so
		// the separator is always a dot: 12.00003 gives "12", 0.5 gives "0.500", -0.00002 gives
		// "0".
		if (Math.abs(d - Math.rint(d)) < 1e-4)
			return Long.toString(Math.round(d));
		return String.format(java.util.Locale.ROOT, "%.3f", d);
	}

	/** Writes the path of s, already in page coordinates. */
	private void path(Shape s) {
		// No transform is passed, because s is already in page coordinates.
		PathIterator it = s.getPathIterator(null);
		double[] c = new double[6];
		StringBuilder b = new StringBuilder("newpath\n");
		// The last point reached; the quadratic conversion needs the curve's start point.
		double lx = 0, ly = 0;
		while (!it.isDone()) {
			switch (it.currentSegment(c)) {
				case PathIterator.SEG_MOVETO:
					b.append(num(c[0])).append(' ').append(num(y(c[1]))).append(" m\n");
					lx = c[0];
					ly = c[1];
					break;
				case PathIterator.SEG_LINETO:
					b.append(num(c[0])).append(' ').append(num(y(c[1]))).append(" l\n");
					lx = c[0];
					ly = c[1];
					break;
				// For a curve from (0,0) through control (3,3) to (6,0), the cubic control points
				// are (2,2) and (4,2), with (6,0) as the end.
				case PathIterator.SEG_QUADTO:
					// A quadratic curve as the cubic curve through the same points.
					b.append(num(lx + 2 * (c[0] - lx) / 3)).append(' ').append(num(y(ly + 2 * (c[1] - ly) / 3))).append(' ')
						.append(num(c[2] + 2 * (c[0] - c[2]) / 3)).append(' ').append(num(y(c[3] + 2 * (c[1] - c[3]) / 3))).append(' ')
						.append(num(c[2])).append(' ').append(num(y(c[3]))).append(" c\n");
					lx = c[2];
					ly = c[3];
					break;
				case PathIterator.SEG_CUBICTO:
					b.append(num(c[0])).append(' ').append(num(y(c[1]))).append(' ').append(num(c[2])).append(' ')
						.append(num(y(c[3]))).append(' ').append(num(c[4])).append(' ').append(num(y(c[5]))).append(" c\n");
					lx = c[4];
					ly = c[5];
					break;
				case PathIterator.SEG_CLOSE:
					b.append("h\n");
					break;
			}
			it.next();
		}
		out.print(b);
	}

	/**
	 * Turns page y into PostScript y: with pageHeight 792, y 10 becomes 782.
	 */
	private double y(double y) {
		return pageHeight - y;
	}

	/**
	 * Each caller must close this gsave with a grestore; the clip therefore lasts for one drawing
	 * and clips never pile up across drawings.
	 */
	private void startClip() {
		out.print("gsave\n");
		if (clip != null) {
			path(clip);
			out.print("clip\n");
		}
	}

	/**
	 * Alpha is dropped and each component is written from 0 to 1: (255,128,0) gives "1 0.502 0
	 * rgb".
	 */
	private void writeColor(Color c) {
		out.print(num(c.getRed() / 255.0) + " " + num(c.getGreen() / 255.0) + " " + num(c.getBlue() / 255.0) + " rgb\n");
	}

	/** Fills s, in page coordinates, with c. */
	protected void fillPage(Shape s, Color c) {
		// A null or fully transparent colour writes nothing, which also leaves the gsave unopened.
		if (c == null || c.getAlpha() == 0)
			return;
		startClip();
		writeColor(c);
		path(s);
		// Choosing between eofill and fill by the path's winding rule keeps the holes of even-odd
		// shapes empty.
		out.print((s.getPathIterator(null).getWindingRule() == PathIterator.WIND_EVEN_ODD ? "eofill" : "fill") + "\ngrestore\n");
	}

	private Color paintColor() {
		return paint instanceof Color ? (Color) paint : color;
	}

	// ---- Graphics2D drawing

	public void fill(Shape s) {
		fillPage(transform.createTransformedShape(s), paintColor());
	}

	public void draw(Shape s) {
		// A 1-unit line thus becomes a filled rectangle 1 unit wide.
		fill(stroke.createStrokedShape(s));
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		draw(new Line2D.Float(x1, y1, x2, y2));
	}

	public void fillRect(int x, int y, int w, int h) {
		fill(new Rectangle(x, y, w, h));
	}

	public void clearRect(int x, int y, int w, int h) {
		// This fills with background and not paint; a null background writes nothing.
		fillPage(transform.createTransformedShape(new Rectangle(x, y, w, h)), background);
	}

	public void drawRoundRect(int x, int y, int w, int h, int aw, int ah) {
		draw(new RoundRectangle2D.Float(x, y, w, h, aw, ah));
	}

	public void fillRoundRect(int x, int y, int w, int h, int aw, int ah) {
		fill(new RoundRectangle2D.Float(x, y, w, h, aw, ah));
	}

	public void drawOval(int x, int y, int w, int h) {
		draw(new Ellipse2D.Float(x, y, w, h));
	}

	public void fillOval(int x, int y, int w, int h) {
		fill(new Ellipse2D.Float(x, y, w, h));
	}

	public void drawArc(int x, int y, int w, int h, int start, int extent) {
		draw(new Arc2D.Float(x, y, w, h, start, extent, Arc2D.OPEN));
	}

	public void fillArc(int x, int y, int w, int h, int start, int extent) {
		fill(new Arc2D.Float(x, y, w, h, start, extent, Arc2D.PIE));
	}

	public void drawPolyline(int[] xs, int[] ys, int n) {
		// With fewer than two points there is no segment to draw.
		if (n < 2)
			return;
		java.awt.geom.GeneralPath p = new java.awt.geom.GeneralPath();
		p.moveTo(xs[0], ys[0]);
		for (int i = 1; i < n; i++)
			p.lineTo(xs[i], ys[i]);
		draw(p);
	}

	public void drawPolygon(int[] xs, int[] ys, int n) {
		draw(new java.awt.Polygon(xs, ys, n));
	}

	public void fillPolygon(int[] xs, int[] ys, int n) {
		fill(new java.awt.Polygon(xs, ys, n));
	}

	public void drawString(String s, int x, int y) {
		drawString(s, (float) x, (float) y);
	}

	/**
	 * Text that the standard PostScript fonts can show (Latin-1, in a font without a transform of
	 * its own) is written as text, in the standard font nearest to the Java font and scaled to the
	 * width Java gives it; other text is filled as glyph outlines.
	 */
	public void drawString(String s, float x, float y) {
		if (s == null || s.length() == 0)
			return;
		if (!font.isTransformed() && isLatin1(s)) {
			Color c = paintColor();
			if (c == null || c.getAlpha() == 0)
				return;
			// The reencode line is written once for each name while it is in pageFonts; the set is
			// shared with copies, so a copy does not write it again.
			String name = psFontName(font) + "-L1";
			if (pageFonts.add(name))
				out.print("/" + psFontName(font) + " /" + name + " reencode\n");
			startClip();
			writeColor(c);
			// The identity makes user space the PostScript space, so x and y are in user units;
			// the negative size in the font matrix then turns the glyphs upright on the y-down
			// axis, giving [12 0 0 -12 0 0] for size 12.
			concatPage(new AffineTransform());
			float size = font.getSize2D();
			out.print("/" + name + " findfont [" + num(size) + " 0 0 " + num(-size) + " 0 0] makefont setfont\n");
			// The width is measured with FRC, the same context used for outlines, so text written
			// as text has the same advance that it would have as outlines.
			out.print(num(x) + " " + num(y) + " moveto (" + escape(s) + ") "
				+ num(font.getStringBounds(s, FRC).getWidth()) + " fitshow\ngrestore\n");
			return;
		}
		// The outline goes through fill, so transform, clip and paint all apply to it.
		fill(font.createGlyphVector(FRC, s).getOutline(x, y));
	}

	/**
	 * UTF-16 surrogates are above 0xff, so any supplementary character sends the string down the
	 * outline path.
	 */
	private static boolean isLatin1(String s) {
		for (int i = 0; i < s.length(); i++)
			if (s.charAt(i) > 0xff)
				return false;
		return true;
	}

	/** The standard PostScript font of the family's kind (serif, monospaced, sans serif) and style. */
	static String psFontName(Font f) {
		// The order of the tests matters: "Monospaced" matches "mono" first, and "sansserif" does
		// not equal "serif", so SansSerif falls through to Helvetica; a bold italic "Serif" gives
		// Times-BoldItalic.
		String family = f.getFamily().toLowerCase();
		boolean bold = f.isBold(), italic = f.isItalic();
		if (family.indexOf("courier") >= 0 || family.indexOf("mono") >= 0)
			return bold ? (italic ? "Courier-BoldOblique" : "Courier-Bold") : (italic ? "Courier-Oblique" : "Courier");
		if (family.indexOf("times") >= 0 || family.equals("serif") || family.indexOf("roman") >= 0
			|| family.indexOf("georgia") >= 0 || family.indexOf("garamond") >= 0)
			return bold ? (italic ? "Times-BoldItalic" : "Times-Bold") : (italic ? "Times-Italic" : "Times-Roman");
		return bold ? (italic ? "Helvetica-BoldOblique" : "Helvetica-Bold") : (italic ? "Helvetica-Oblique" : "Helvetica");
	}

	/** The text as the inside of a PostScript string: \\, ( and ) escaped, other bytes octal. */
	static String escape(String s) {
		// For example, "a(b)é" becomes a\(b\)\351.
		StringBuilder b = new StringBuilder(s.length() + 8);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '(' || c == ')' || c == '\\')
				b.append('\\').append(c);
			else if (c < 32 || c > 126)
				b.append(String.format("\\%03o", (int) c));
			else
				b.append(c);
		}
		return b.toString();
	}

	/** Makes user space, with at applied, the PostScript coordinates. */
	private void concatPage(AffineTransform at) {
		AffineTransform t = new AffineTransform(transform);
		t.concatenate(at);
		// Flips y: with an identity transform and pageHeight 792 it writes "[1 0 0 -1 0 792]
		// concat".
		AffineTransform page = new AffineTransform(1, 0, 0, -1, 0, pageHeight);
		page.concatenate(t);
		double[] m = new double[6];
		page.getMatrix(m);
		out.print("[" + num(m[0]) + " " + num(m[1]) + " " + num(m[2]) + " " + num(m[3]) + " " + num(m[4]) + " " + num(m[5]) + "] concat\n");
	}

	public void drawString(AttributedCharacterIterator it, int x, int y) {
		drawString(it, (float) x, (float) y);
	}

	public void drawString(AttributedCharacterIterator it, float x, float y) {
		fill(new TextLayout(it, FRC).getOutline(AffineTransform.getTranslateInstance(x, y)));
	}

	public void drawGlyphVector(GlyphVector gv, float x, float y) {
		fill(gv.getOutline(x, y));
	}

	// ---- images

	private static BufferedImage toBuffered(Image img) {
		if (img instanceof BufferedImage)
			return (BufferedImage) img;
		img = new ImageIcon(img).getImage(); // waits until a Toolkit image has loaded
		int w = img.getWidth(null), h = img.getHeight(null);
		// Returns null when the size is still unknown or zero, and every caller then draws
		// nothing.
		if (w <= 0 || h <= 0)
			return null;
		BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = bi.createGraphics();
		g.drawImage(img, 0, 0, null);
		g.dispose();
		return bi;
	}

	/** Draws bi with its pixel (0,0) to (w,h) mapped by at, on bg where it is transparent. */
	protected void image(BufferedImage bi, AffineTransform at, Color bg) {
		if (bi == null)
			return;
		int w = bi.getWidth(), h = bi.getHeight();
		startClip();
		concatPage(at);
		// A buffer for one scanline of RGB bytes, which readhexstring fills on each call of the
		// procedure.
		out.print("/line " + (w * 3) + " string def\n");
		// The current space is the image's pixel space, so the image matrix is the identity.
		out.print(w + " " + h + " 8 [1 0 0 1 0 0] {currentfile line readhexstring pop} false 3 colorimage\n");
		int back = bg == null ? 0xffffff : bg.getRGB();
		StringBuilder b = new StringBuilder(w * 6 + 1);
		for (int yy = 0; yy < h; yy++) {
			b.setLength(0);
			for (int xx = 0; xx < w; xx++) {
				int p = bi.getRGB(xx, yy);
				// Each channel is blended over back by alpha: a red pixel at alpha 128 over white
				// gives 255, (0·128+255·127)/255 = 127 and 127, so ff7f7f.
				int a = p >>> 24;
				for (int sh = 16; sh >= 0; sh -= 8) {
					int v = (((p >> sh) & 0xff) * a + ((back >> sh) & 0xff) * (255 - a)) / 255;
					b.append(Character.forDigit(v >> 4, 16)).append(Character.forDigit(v & 0xf, 16));
				}
			}
			// The hex for one scanline is written on each line.
			out.print(b);
			out.print('\n');
		}
		out.print("grestore\n");
	}

	public boolean drawImage(Image img, AffineTransform at, ImageObserver obs) {
		image(toBuffered(img), at == null ? new AffineTransform() : at, null);
		return true;
	}

	public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y) {
		// The op runs first, and its result is then drawn at x, y.
		BufferedImage bi = op == null ? img : op.filter(img, null);
		drawImage(bi, x, y, null);
	}

	public void drawRenderedImage(RenderedImage img, AffineTransform at) {
		if (img instanceof BufferedImage) {
			image((BufferedImage) img, at, null);
			return;
		}
		// The image is copied to an origin-based ARGB image, and the translate by minX and minY
		// puts its pixels back where they were.
		if (img == null || img.getWidth() <= 0 || img.getHeight() <= 0)
			return;
		BufferedImage bi = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = bi.createGraphics();
		g.drawRenderedImage(img, AffineTransform.getTranslateInstance(-img.getMinX(), -img.getMinY()));
		g.dispose();
		AffineTransform t = new AffineTransform(at);
		t.translate(img.getMinX(), img.getMinY());
		image(bi, t, null);
	}

	public void drawRenderableImage(RenderableImage img, AffineTransform at) {
		drawRenderedImage(img.createDefaultRendering(), at);
	}

	public boolean drawImage(Image img, int x, int y, ImageObserver obs) {
		return drawImage(img, x, y, null, obs);
	}

	public boolean drawImage(Image img, int x, int y, Color bg, ImageObserver obs) {
		image(toBuffered(img), AffineTransform.getTranslateInstance(x, y), bg);
		return true;
	}

	public boolean drawImage(Image img, int x, int y, int w, int h, ImageObserver obs) {
		return drawImage(img, x, y, w, h, null, obs);
	}

	public boolean drawImage(Image img, int x, int y, int w, int h, Color bg, ImageObserver obs) {
		BufferedImage bi = toBuffered(img);
		if (bi == null)
			return true;
		AffineTransform at = AffineTransform.getTranslateInstance(x, y);
		// For example, a 100×50 image drawn at w 200 and h 50 scales by 2 and 1.
		at.scale((double) w / bi.getWidth(), (double) h / bi.getHeight());
		image(bi, at, bg);
		return true;
	}

	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2,
		int sy2, ImageObserver obs) {
		return drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null, obs);
	}

	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2,
		int sy2, Color bg, ImageObserver obs) {
		BufferedImage bi = toBuffered(img);
		// An empty source rectangle draws nothing.
		if (bi == null || sx2 == sx1 || sy2 == sy1)
			return true;
		BufferedImage part = bi.getSubimage(Math.min(sx1, sx2), Math.min(sy1, sy2), Math.abs(sx2 - sx1), Math.abs(sy2 - sy1));
		AffineTransform at = AffineTransform.getTranslateInstance(dx1, dy1);
		at.scale((double) (dx2 - dx1) / (sx2 - sx1), (double) (dy2 - dy1) / (sy2 - sy1));
		// A reversed source gives a negative scale, and the translate keeps the subimage on the
		// target: for sx1 10, sx2 0, dx1 0 and dx2 10, pixel 0 lands at 10 and pixel 10 at 0.
		if (sx2 < sx1)
			at.translate(-part.getWidth(), 0);
		if (sy2 < sy1)
			at.translate(0, -part.getHeight());
		image(part, at, bg);
		return true;
	}

	// ---- state

	public void translate(int x, int y) {
		transform.translate(x, y);
	}

	public void translate(double x, double y) {
		transform.translate(x, y);
	}

	public void rotate(double theta) {
		transform.rotate(theta);
	}

	public void rotate(double theta, double x, double y) {
		transform.rotate(theta, x, y);
	}

	public void scale(double sx, double sy) {
		transform.scale(sx, sy);
	}

	public void shear(double shx, double shy) {
		transform.shear(shx, shy);
	}

	public void transform(AffineTransform t) {
		transform.concatenate(t);
	}

	public void setTransform(AffineTransform t) {
		// The transform is copied, so later changes to t do not reach this graphics.
		transform = new AffineTransform(t);
	}

	public AffineTransform getTransform() {
		return new AffineTransform(transform);
	}

	public Shape getClip() {
		if (clip == null)
			return null;
		try {
			// The clip is mapped back to user space; with a transform that has no inverse, such as
			// a zero scale, this returns null, the same as having no clip.
			return transform.createInverse().createTransformedShape(clip);
		}
		catch (java.awt.geom.NoninvertibleTransformException e) {
			return null;
		}
	}

	public Rectangle getClipBounds() {
		Shape c = getClip();
		return c == null ? null : c.getBounds();
	}

	public void setClip(Shape s) {
		// The clip is fixed in page coordinates when it is set, so later transform changes do not
		// move it.
		clip = s == null ? null : transform.createTransformedShape(s);
	}

	public void setClip(int x, int y, int w, int h) {
		setClip(new Rectangle(x, y, w, h));
	}

	public void clip(Shape s) {
		Shape t = transform.createTransformedShape(s);
		if (clip == null)
			clip = t;
		else {
			// The clip is intersected as an Area, which always yields a new shape.
			Area a = new Area(clip);
			a.intersect(new Area(t));
			clip = a;
		}
	}

	public void clipRect(int x, int y, int w, int h) {
		clip(new Rectangle(x, y, w, h));
	}

	public boolean hit(Rectangle rect, Shape s, boolean onStroke) {
		// rect is in page coordinates, not user space.
		Shape t = transform.createTransformedShape(onStroke ? stroke.createStrokedShape(s) : s);
		return t.intersects(rect);
	}

	public void copyArea(int x, int y, int w, int h, int dx, int dy) {
		// What is written cannot be read back.
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color c) {
		// A null colour is ignored; a colour sets paint as well, replacing any gradient.
		if (c != null) {
			color = c;
			paint = c;
		}
	}

	public void setPaint(Paint p) {
		if (p != null) {
			paint = p;
			if (p instanceof Color)
				color = (Color) p;
		}
	}

	public Paint getPaint() {
		return paint;
	}

	public void setBackground(Color c) {
		background = c;
	}

	public Color getBackground() {
		return background;
	}

	public void setPaintMode() {
		composite = AlphaComposite.SrcOver;
	}

	public void setXORMode(Color c) {
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font f) {
		if (f != null)
			font = f;
	}

	public FontMetrics getFontMetrics(Font f) {
		return Toolkit.getDefaultToolkit().getFontMetrics(f);
	}

	public FontRenderContext getFontRenderContext() {
		return FRC;
	}

	public void setStroke(Stroke s) {
		stroke = s;
	}

	public Stroke getStroke() {
		return stroke;
	}

	public void setComposite(Composite c) {
		composite = c;
	}

	public Composite getComposite() {
		return composite;
	}

	public void setRenderingHint(RenderingHints.Key key, Object value) {
		hints.put(key, value);
	}

	public Object getRenderingHint(RenderingHints.Key key) {
		return hints.get(key);
	}

	public void setRenderingHints(Map<?, ?> m) {
		// The old hints are cleared first, whereas addRenderingHints keeps them.
		hints.clear();
		hints.putAll(m);
	}

	public void addRenderingHints(Map<?, ?> m) {
		hints.putAll(m);
	}

	public RenderingHints getRenderingHints() {
		return (RenderingHints) hints.clone();
	}

	public GraphicsConfiguration getDeviceConfiguration() {
		return null;
	}
}
