/*
 * Reads a report result's background properties into a FillPatternProperties and paints them.
 * ConvertProperties reads every property once, filling in missing colours with fixed fallbacks.
 * fillPattern then picks a branch by the fill type: a gradient paint, a texture tile, an image
 * clipped to the rectangle, or a plain colour. Gradient colours get their alpha from the
 * transparency percent through withAlpha. The caller's paint is put back afterwards, and in the
 * image branch its clip is too, so later drawing on the same Graphics is not affected.
 */
package jet.export.util;

import chart.graphics.ChartColorPattern;
import chart.graphics.ChartTexturePattern;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

import jet.datastream.JRObjectResult;
import jet.util.Propertiable;
import jet.util.image.ImageResource;

/**
 * Paints the background of a report object (FillPatternProperties) into a rectangle.
 */
public class FillPatternAdapter
{
	/**
	 * When this is null, fillPattern paints nothing.
	 */
	private FillPatternProperties properties;

	public FillPatternAdapter(FillPatternProperties properties)
	{
		this.properties = properties;
	}

	public FillPatternAdapter(JRObjectResult component)
	{
		this(ConvertProperties(component));
	}

	/**
	 * Reads the background properties of a result: BackgroundType picks the kind, Background is the
	 * colour (and the start of a gradient), the BG* properties the rest.
	 */
	static public FillPatternProperties ConvertProperties(JRObjectResult component)
	{
		FillPatternProperties p = new FillPatternProperties();
		p.setFillPatternType(CCUtil.getIntPropertyByName(component, "BackgroundType"));
		Color background = CCUtil.getColorPropertyByName(component, "Background");
		p.setBackgroundColor(background);
		Color start = colorOf(component, "BGGradientStartColor");
		Color end = colorOf(component, "BGGradientEndColor");
		// A missing start colour falls back to Background and then to white, so the gradient
		// always has two colours to blend.
		p.setGradientStartColor(start != null ? start : (background != null ? background : Color.white));
		p.setGradientEndColor(end != null ? end : Color.white);
		p.setGradientStyle(CCUtil.getIntPropertyByName(component, "BGGradientStyle"));
		// Read as any Number; 0, which means opaque, when the property is missing or holds no
		// number.
		p.setTransparency(intOf(component, "BGTransparency"));
		p.setTextureStyle(CCUtil.getIntPropertyByName(component, "BGTextureStyle"));
		Color texture = colorOf(component, "BGTextureColor");
		p.setTextureColor(texture != null ? texture : Color.black);
		Propertiable img = component.getPropertyByName("BGImage");
		// Only an ImageResource value gives an image; anything else leaves the image null, and
		// drawImage then draws nothing.
		if (img != null && img.getObject() instanceof ImageResource)
			p.setImage(((ImageResource) img.getObject()).getImage());
		p.setImageLayout(CCUtil.getIntPropertyByName(component, "BGImgLayout"));
		return p;
	}

	private static Color colorOf(JRObjectResult component, String name)
	{
		Propertiable p = component.getPropertyByName(name);
		// Null when the property is missing or does not hold a Color, so the caller can choose its
		// own default.
		return p != null && p.getObject() instanceof Color ? (Color) p.getObject() : null;
	}

	private static int intOf(JRObjectResult component, String name)
	{
		Propertiable p = component.getPropertyByName(name);
		return p != null && p.getObject() instanceof Number ? ((Number) p.getObject()).intValue() : 0;
	}

	/**
	 * Fills rect with the background.
	 */
	public void fillPattern(Graphics g, Rectangle rect)
	{
		// A missing property set or an empty or inverted rectangle paints nothing.
		if (properties == null || rect.width <= 0 || rect.height <= 0)
			return;
		Graphics2D g2 = (Graphics2D) g;
		// Saved because each branch may replace the paint (setColor replaces it too), and the
		// caller's paint must be restored at the end.
		Paint old = g2.getPaint();
		switch (properties.getFillPatternType())
		{
			case FillPatternProperties.FILL_GRADIENT:
				g2.setPaint(gradient(rect));
				g2.fill(rect);
				break;
			case FillPatternProperties.FILL_TEXTURE:
				ChartTexturePattern texture = new ChartTexturePattern(properties.getTextureStyle(),
						new ChartColorPattern(properties.getTextureColor()),
						new ChartColorPattern(properties.getBackgroundColor()));
				BufferedImage tile = texture.getTile(properties.getTextureColor(), properties.getBackgroundColor());
				// The tile is anchored at the rectangle's corner, so the pattern starts at rect
				// rather than at the device origin.
				g2.setPaint(new TexturePaint(tile, new Rectangle(rect.x, rect.y, tile.getWidth(), tile.getHeight())));
				g2.fill(rect);
				break;
			case FillPatternProperties.FILL_IMAGE:
				drawImage(g2, rect);
				break;
			// FILL_COLOR and any unknown type paint the plain background colour, or nothing when
			// it is null.
			default:
				if (properties.getBackgroundColor() != null)
				{
					g2.setColor(properties.getBackgroundColor());
					g2.fill(rect);
				}
		}
		g2.setPaint(old);
	}

	private Paint gradient(Rectangle r)
	{
		Color c1 = withAlpha(properties.getGradientStartColor());
		Color c2 = withAlpha(properties.getGradientEndColor());
		switch (properties.getGradientStyle())
		{
			case 1:
				return new GradientPaint(r.x, r.y, c1, r.x, r.y + r.height, c2);
			case 2:
				// Style 2 runs from the bottom left to the top right, and style 3 from the top
				// left to the bottom right.
				return new GradientPaint(r.x, r.y + r.height, c1, r.x + r.width, r.y, c2);
			case 3:
				return new GradientPaint(r.x, r.y, c1, r.x + r.width, r.y + r.height, c2);
			case 4:
				// Style 4 is cyclic from the centre to the top-left corner, so the colours repeat
				// outward from the middle.
				return new GradientPaint(r.x + r.width / 2f, r.y + r.height / 2f, c1, r.x, r.y, c2, true);
			default:
				return new GradientPaint(r.x, r.y, c1, r.x + r.width, r.y, c2);
		}
	}

	private Color withAlpha(Color c)
	{
		// The percent is clamped to 0..100 and then turned into alpha: 40 gives 255 - 40*255/100 =
		// 153, and 100 gives 0, fully transparent.
		int t = Math.max(0, Math.min(100, properties.getTransparency()));
		return new Color(c.getRed(), c.getGreen(), c.getBlue(), 255 - t * 255 / 100);
	}

	private void drawImage(Graphics2D g2, Rectangle rect)
	{
		Image image = properties.getImage();
		if (image == null)
			return;
		// The image is waited for because its width and height read -1 until it has loaded; a size
		// that is still not positive skips the drawing.
		ExportUtil.waitImage(image);
		int w = image.getWidth(null);
		int h = image.getHeight(null);
		if (w <= 0 || h <= 0)
			return;
		java.awt.Shape clip = g2.getClip();
		// Clipping keeps centred or tiled images inside rect; the saved clip is restored after the
		// switch.
		g2.clipRect(rect.x, rect.y, rect.width, rect.height);
		switch (properties.getImageLayout())
		{
			case 1:
				g2.drawImage(image, rect.x, rect.y, rect.width, rect.height, null);
				break;
			case 2:
				// Centred example: a 100x50 image in an 80x80 rect at (10,10) lands at (0,25), and
				// the clip trims the overflow.
				g2.drawImage(image, rect.x + (rect.width - w) / 2, rect.y + (rect.height - h) / 2, null);
				break;
			default:
				// Tiles step by the image size from the rect's corner until both the right and
				// bottom edges are covered.
				for (int y = rect.y; y < rect.y + rect.height; y += h)
					for (int x = rect.x; x < rect.x + rect.width; x += w)
						g2.drawImage(image, x, y, null);
		}
		g2.setClip(clip);
	}
}
