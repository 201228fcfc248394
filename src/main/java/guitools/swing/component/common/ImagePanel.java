package guitools.swing.component.common;

import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * A panel that paints an image behind its children: the banner image across the top when a
 * banner is named, else the image scaled over the given size.
 */
public class ImagePanel extends JPanel
{
	private ImageIcon image;
	private int imageHeight;
	private int imageWidth;
	private String banner;

	public void setImage(ImageIcon image, int height, int width, String banner)
	{
		this.image = image;
		this.imageHeight = height;
		this.imageWidth = width;
		this.banner = banner;
		repaint();
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (image == null)
			return;
		if (banner != null && banner.length() > 0)
			g.drawImage(image.getImage(), 0, 0, imageWidth, image.getIconHeight(), this);
		else
			g.drawImage(image.getImage(), 0, 0, imageWidth, imageHeight, this);
	}
}
