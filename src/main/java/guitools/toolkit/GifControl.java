package guitools.toolkit;

import guitools.DisableFilter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.MemoryImageSource;
import java.util.Hashtable;

import jet.log.JRLogger;

/**
 *  GifControl merely giving  uniform  appearance  to  press
 *  buttons. As name  suggests  it  shows  GIF  image  as it's
 *  icon.  Disabled images are also shown.
 */

public abstract class GifControl extends Component {
	/**
	 * Indexes into each images array: slot ENABLE holds the normal image and slot DISABLE the
	 * greyed one; IMAGECOUNT is the array length.
	 */
	public  static final int ENABLE = 0;
	public  static final int DISABLE = 1;
	public  static final int IMAGECOUNT = 2;

	/**
	 * Shared by every instance and keyed by image name. setImage stores one array under "Default",
	 * so every control showing the default image shares that array, including its lazily built
	 * disabled slot.
	 */
	protected  static Hashtable gifImgs = new Hashtable ();
	// image cached
	String addImage;
	// stores keys of images
	Image images[];
	boolean imageLoaded = false;
	// Is the image loaded ?
	boolean disabledImageReady = false;
	// Is disabled image ready?
	String actionCommand;
	private static JRLogger control = JRLogger.getLogger(GifControl.class.getName());;

	/**
	 * Construtor.
	 */

	public GifControl () {
		this ("");
	}

	/**
	 * Construtor.
	 * @param gif name of the GIF file to be associated with button.
	 */

	public GifControl (String gif) {
		setGif (gif);
	}

	/**
	 * Construtor.
	 * @param image to be associated with button.
	 */

	public GifControl (Image image) {
		setImage (image);
	}

	/**
	 * Returns the preferred <code>Dimension</code> for the component.
	 * @return the preferred <code>Dimension</code> for the component.
	 */

	public Dimension getPreferredSize () {
		// Image size plus a 3-pixel border on each side, with no text. For example, a 16x16 image
		// gives 22x22.
		return computeSize (images, null, null, 0, 3);
	}

	/**
	 * Width is image width + gap (only when images is given) + text width + 2*border. Height is
	 * max(image height, ascent + descent) + 2*border. For example, a 16x16 image, gap 4, text 30
	 * wide, font height 12 and border 3 give 56x22. When images is non-null, images[0] must be
	 * non-null.
	 */
	static Dimension computeSize (Image[] images, String text, Font f,
								  int gap, int border) {
		Dimension d = new Dimension ();

		if (images != null) {
			// A throwaway component serves as the ImageObserver so this static method can query
			// sizes. An image whose size is not yet known reports -1.
			Component comp = new Component () {};

			d.width = images[0].getWidth (comp);
			d.height = images[0].getHeight (comp);
		}

		if ((f != null) && (text != null) && (text.length () > 0)) {
			FontMetrics fm = Toolkit.getDefaultToolkit ().getFontMetrics (f);

			d.width += ((images != null) ? gap : 0) + fm.stringWidth (text);
			d.height = Math.max (d.height, fm.getAscent () + fm.getDescent ());
		}

		d.width += (2 * border);
		d.height += (2 * border);

		return d;
	}

	/**
	 * Enables or disables this component.
	 * @param onOff whether to turn this component on or off.
	 */

	public void setEnabled (boolean onOff) {
		// Enabling an already enabled control is skipped. Every other call is passed on and
		// repaints.
		if (!(isEnabled () && onOff)) {
			super.setEnabled (onOff);
			repaint ();
		}
	}

	/**
	 * Paints the GIF image.
	 * @param g the canvas to render the GIF on.
	 */

	public void paint (Graphics g) {
		Dimension size = getSize ();

		// There is nothing to draw before layout gives the control a size.
		if ((size.width <= 0) || (size.height <= 0)) {
			return;
		}

		g.setColor (SystemColor.control);
		g.fillRect (0, 0, size.width, size.height);

		if ((images != null) && (images[0] != null)) {
			// The image is centred. The offsets go negative when the image is larger than the
			// control, so the edges are clipped.
			drawImage (g, (size.width - images[0].getWidth (this)) / 2,
					   (size.height - images[0].getHeight (this)) / 2);
		}
	}

	/**
	 * Render the GIF image with positional margin.
	 * @param g the canvas to render the GIF on.
	 * @param x offset in X axis.
	 * @param y offset in Y axis.
	 */

	protected void drawImage (Graphics g, int x, int y) {
		if (images != null) {
			// The disabled image is built on the first disabled paint and blocks until it is
			// ready. If building fails, the slot stays null, so nothing is drawn and the next
			// disabled paint tries again.
			if (!isEnabled () && (images[1] == null) && (images[0] != null)) {
				int w = images[0].getWidth (this);
				int h = images[0].getHeight (this);

				images[1] = createImage (new FilteredImageSource (
											 new FilteredImageSource (images[0].getSource (),
																	  new CropImageFilter (0, 0, w, h)),
											 new DisableFilter (w, h, getBackground ())));

				MediaTracker tracker = new MediaTracker (this);

				tracker.addImage (images[1], 1);

				try {
					// An interrupt is logged and not rethrown; painting continues with whatever
					// has loaded.
					tracker.waitForID (1);
				} catch (InterruptedException e) {
					if (control.isErrorEnabled())
						control.error("", e);
				}

				if (tracker.isErrorID (1)) {
					images[1] = null;
				}
			}

			if (images[isEnabled () ? ENABLE : DISABLE] != null) {
				g.drawImage (images[isEnabled () ? ENABLE : DISABLE], x, y, this);
			}
		}
	}

	/**
	 * Sets the GIF image with the name specified.
	 * @param addImage the name of the GIF file.
	 */

	public synchronized void setGif (String addImage) {
		// A null or empty name becomes "Default". With "Default" and no cached entry, images stays
		// as it was.
		if ((addImage == null) || addImage.equals ("")) {
			addImage = "Default";
		}

		this.addImage = addImage;
		images = (Image []) gifImgs.get (addImage);

		if ((images == null) && !addImage.equals ("Default")) {
			images = new Image[IMAGECOUNT];
			images[ENABLE] = getToolkit ().getImage (addImage);

			MediaTracker tracker = new MediaTracker (this);

			tracker.addImage (images[ENABLE], ENABLE);

			try {
				// This blocks until the file has loaded or failed, so the size checks below see
				// final values.
				tracker.waitForID (ENABLE);
			} catch (InterruptedException e) {
				if (control.isErrorEnabled())
					control.error("", e);
			}

			int w = images[ENABLE].getWidth (this);
			int h = images[ENABLE].getHeight (this);

			// A size of -1 after the wait means the file could not be loaded.
			if ((w == -1) || (h == -1)) {
				setImage (images[ENABLE]);
			} else {
				finished ();
				repaint ();
			}
		} else {
			setImage (null);
		}
	}

	/**
	 * Sets the GIF image with the image specified.
	 * @param image the image.
	 */

	public void setImage (Image image) {
		// A null image leaves images untouched and only resizes and repaints. No wait happens
		// here, so an image whose size is still unknown is replaced by the shared default array,
		// which is created once.
		if (image != null) {
			images = new Image[IMAGECOUNT];
			images[ENABLE] = image;

			int w = images[ENABLE].getWidth (this);
			int h = images[ENABLE].getHeight (this);

			if ((w == -1) || (h == -1)) {
				images = (Image []) gifImgs.get ("Default");

				if (images == null) {
					images = new Image[IMAGECOUNT];
					images[ENABLE] = getDefaultImage ();
					gifImgs.put ("Default", images);
				}
			}
		}

		finished ();
		repaint ();
	}

	/**
	 * Returns the image associated with this component.
	 * @return the image associated with this component.
	 */

	public Image getImage () {
		// When there is no array, a new blank default image is made on every call.
		return (images == null) ? getDefaultImage () : images[ENABLE];
	}

	/**
	 * Sets the two image to be used based on enabled state.
	 * @param images the array of two images to be used.
	 */

	public void setImages (Image[] images) {
		// Only arrays of exactly IMAGECOUNT entries are taken, and they are held by reference. Any
		// other array is ignored, but the control is still resized and repainted.
		if ((images != null) && (images.length == IMAGECOUNT)) {
			this.images = images;
		}

		finished ();
		repaint ();
	}

	/**
	 * Returns the image name associated with this component.
	 * @return the image name associated with this component.
	 */

	public String getGif () {
		return addImage;
	}

	/**
	 * Returns whether the image is loaded.
	 * @return <code>true</code> if the image is loaded <code>false</code> otherwise.
	 */

	public boolean isImageOk () {
		// True whenever an array is present, even if its entries failed to load.
		return (images != null);
	}

	/**
	 * Sets action command associated with the button.
	 * @param command the command string.
	 */

	public void setActionCommand (String command) {
		actionCommand = command;
	}

	/**
	 * Returns the action command associated with the button.
	 * @return the action command associated with the button.
	 */

	public String getActionCommand () {
		return actionCommand;
	}

	protected void finished () {
		// Runs after every image change so the component's size follows the image.
		setSize (getPreferredSize ());
	}

	/**
	 * Called when the button is pressed.
	 */

	protected abstract void pressed (boolean on);

	/**
	 * Returns the default image when no image is specified.
	 * @return the default image when no image is specified.
	 */

	protected Image getDefaultImage () {
		Object pixels = null;
		// The 16*16 = 256 pixels are all zero, which is fully transparent under
		// MemoryImageSource's default ARGB model.
		int[] pix = new int[256];

		return Toolkit.getDefaultToolkit ().createImage (new
														 MemoryImageSource (16, 16, pix, 0, 16));
	}
}
