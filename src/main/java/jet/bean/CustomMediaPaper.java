/*
 * Wraps a standard MediaSizeName as a print attribute of category "Media". The shared constants
 * are built through the private constructor. A subclass can start from the protected constructor
 * and set its size name later through setMediaSizeName.
 */
package jet.bean;

import javax.print.attribute.standard.MediaSizeName;

/**
 * The paper to print on, as a standard paper name. DEFAULT leaves the printer's own paper.
 */
public class CustomMediaPaper extends CustomMedia {
	/**
	 * Built with a null name, so it is the one constant whose getMediaSizeName returns null.
	 */
	public static final CustomMediaPaper DEFAULT = new CustomMediaPaper(null);
	/**
	 * North American sizes come first, followed by the ISO A, B and C series. Each constant only
	 * wraps the MediaSizeName of the same name.
	 */
	public static final CustomMediaPaper NA_LETTER = new CustomMediaPaper(MediaSizeName.NA_LETTER);
	public static final CustomMediaPaper NA_LEGAL = new CustomMediaPaper(MediaSizeName.NA_LEGAL);
	public static final CustomMediaPaper EXECUTIVE = new CustomMediaPaper(MediaSizeName.EXECUTIVE);
	public static final CustomMediaPaper LEDGER = new CustomMediaPaper(MediaSizeName.LEDGER);
	public static final CustomMediaPaper ISO_A0 = new CustomMediaPaper(MediaSizeName.ISO_A0);
	public static final CustomMediaPaper ISO_A1 = new CustomMediaPaper(MediaSizeName.ISO_A1);
	public static final CustomMediaPaper ISO_A2 = new CustomMediaPaper(MediaSizeName.ISO_A2);
	public static final CustomMediaPaper ISO_A3 = new CustomMediaPaper(MediaSizeName.ISO_A3);
	public static final CustomMediaPaper ISO_A4 = new CustomMediaPaper(MediaSizeName.ISO_A4);
	public static final CustomMediaPaper ISO_A5 = new CustomMediaPaper(MediaSizeName.ISO_A5);
	public static final CustomMediaPaper ISO_A6 = new CustomMediaPaper(MediaSizeName.ISO_A6);
	public static final CustomMediaPaper ISO_A7 = new CustomMediaPaper(MediaSizeName.ISO_A7);
	public static final CustomMediaPaper ISO_A8 = new CustomMediaPaper(MediaSizeName.ISO_A8);
	public static final CustomMediaPaper ISO_A9 = new CustomMediaPaper(MediaSizeName.ISO_A9);
	public static final CustomMediaPaper ISO_A10 = new CustomMediaPaper(MediaSizeName.ISO_A10);
	public static final CustomMediaPaper ISO_B0 = new CustomMediaPaper(MediaSizeName.ISO_B0);
	public static final CustomMediaPaper ISO_B1 = new CustomMediaPaper(MediaSizeName.ISO_B1);
	public static final CustomMediaPaper ISO_B2 = new CustomMediaPaper(MediaSizeName.ISO_B2);
	public static final CustomMediaPaper ISO_B3 = new CustomMediaPaper(MediaSizeName.ISO_B3);
	public static final CustomMediaPaper ISO_B4 = new CustomMediaPaper(MediaSizeName.ISO_B4);
	public static final CustomMediaPaper ISO_B5 = new CustomMediaPaper(MediaSizeName.ISO_B5);
	public static final CustomMediaPaper ISO_B6 = new CustomMediaPaper(MediaSizeName.ISO_B6);
	public static final CustomMediaPaper ISO_B7 = new CustomMediaPaper(MediaSizeName.ISO_B7);
	public static final CustomMediaPaper ISO_B8 = new CustomMediaPaper(MediaSizeName.ISO_B8);
	public static final CustomMediaPaper ISO_B9 = new CustomMediaPaper(MediaSizeName.ISO_B9);
	public static final CustomMediaPaper ISO_B10 = new CustomMediaPaper(MediaSizeName.ISO_B10);
	public static final CustomMediaPaper ISO_C0 = new CustomMediaPaper(MediaSizeName.ISO_C0);
	public static final CustomMediaPaper ISO_C1 = new CustomMediaPaper(MediaSizeName.ISO_C1);
	public static final CustomMediaPaper ISO_C2 = new CustomMediaPaper(MediaSizeName.ISO_C2);
	public static final CustomMediaPaper ISO_C3 = new CustomMediaPaper(MediaSizeName.ISO_C3);
	public static final CustomMediaPaper ISO_C4 = new CustomMediaPaper(MediaSizeName.ISO_C4);
	public static final CustomMediaPaper ISO_C5 = new CustomMediaPaper(MediaSizeName.ISO_C5);
	public static final CustomMediaPaper ISO_C6 = new CustomMediaPaper(MediaSizeName.ISO_C6);

	/**
	 * Null for DEFAULT, and for a subclass instance until setMediaSizeName is called.
	 */
	private MediaSizeName mediaSizeName;

	/**
	 * Leaves the size name null so that a subclass can supply it later.
	 */
	protected CustomMediaPaper() {
	}

	/**
	 * Used by the constants above to fix each one's size name when the class is initialised.
	 */
	private CustomMediaPaper(MediaSizeName name) {
		this.mediaSizeName = name;
	}

	/** The standard paper, or null for the printer's own. */
	public MediaSizeName getMediaSizeName() {
		return mediaSizeName;
	}

	/**
	 * The constants are shared instances, so a name set on one through this setter is seen
	 * wherever that constant is used.
	 */
	protected void setMediaSizeName(MediaSizeName name) {
		this.mediaSizeName = name;
	}

	/**
	 * Returns "Media" for DEFAULT and every size alike. CustomMedia.toString returns this same
	 * text.
	 */
	public String getAttributeCategory() {
		return "Media";
	}
}
