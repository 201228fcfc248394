/*
 * Stores four page margins in one unit and turns them into a MediaPrintableArea for a given
 * MediaSize, choosing which margin lands on which edge by an orientation byte set through
 * setLandScape. The orientation starts as PORTRAIT, so setLandScape must be called before
 * getPrintableArea for the other layouts.
 */
package jet.bean;

import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;

/**
 * Custom the PrintRequestAttribute  to give printer the selected MediaMargin Attribute.
 *
 *
 */

public final class CustomMediaMargin extends CustomMedia {
	public static final byte PORTRAIT = 0;
	public static final byte LANDSCAPE = 1;
	public static final byte REVERSE_PORTRAIT = 2;
	public static final byte REVERSE_LANDSCAPE = 3;
	
	/**
	 * Micrometres per unit, matching the unit values that MediaSize and MediaPrintableArea accept.
	 */
	public static final int INCH = 25400;
	public static final int MM = 1000;
	private float leftMargin;
	private float rightMargin;
	private float topMargin;
	private float bottomMargin;
	private int unit;

	public CustomMediaMargin(float leftMargin, float rightMargin, float topMargin, float bottomMargin, int unit)
	{
		this.leftMargin = leftMargin;
		this.rightMargin = rightMargin;
		this.topMargin = topMargin;
		this.bottomMargin = bottomMargin;
		// Any other unit is rejected, so getPrintableArea always passes a valid unit to getX and
		// getY.
		if (unit == INCH || unit == MM)
			this.unit = unit;
		else
			throw new IllegalArgumentException("Argument unit error: must be MM or INCH");
	}

	/**
	 * Width and height come from the media size in the stored unit; each case takes its origin
	 * from two margins and subtracts a margin pair from each side. Example: A4 at 210×297 mm with
	 * all margins 10 gives the portrait area (10, 10, 190, 277).
	 */
	public MediaPrintableArea getPrintableArea(MediaSize mediaSize) {
		float width = mediaSize.getX(getUnit());
		float higth = mediaSize.getY(getUnit());
		MediaPrintableArea reArea;
		switch(orientation) {
			case LANDSCAPE:
				// In landscape the top margin becomes the x origin and the top and bottom margins
				// shrink the width.
				reArea = new MediaPrintableArea(getTopMargin(),
		  getRightMargin(), 
    	width - getTopMargin() - getBottomMargin(), 
			higth - getLeftMargin() - getRightMargin(), 
			getUnit());
			 	break;
			case REVERSE_PORTRAIT:
				reArea = new MediaPrintableArea(getRightMargin(),
		  getBottomMargin(), 
    	width - getLeftMargin() - getRightMargin(), 
			higth - getTopMargin() - getBottomMargin(), 
			getUnit());
				break;
			case REVERSE_LANDSCAPE:
				reArea = new MediaPrintableArea(getBottomMargin(),
		  getLeftMargin(), 
    	width - getTopMargin() - getBottomMargin(), 
			higth - getLeftMargin() - getRightMargin(), 
			getUnit());
				break;
			// PORTRAIT and any value outside the four constants take the portrait layout.
			default:
				reArea = new MediaPrintableArea(getLeftMargin(),
		  getTopMargin(), 
    	width - getLeftMargin() - getRightMargin(), 
			higth - getTopMargin() - getBottomMargin(), 
			getUnit());

		}
		return reArea;
		}
	
	
	/**
	 * get the AttributeCategory
	 *
	 * @return	AttributeCategory String
	 */
	@Override
	public final String getAttributeCategory() {
		return "MediaPrintableArea";
	}

	private float getLeftMargin() {
		return leftMargin;
	}
	private float getRightMargin() {
		return rightMargin;
	}
	private float getTopMargin() {
		return topMargin;
	}
	private float getBottomMargin() {
		return bottomMargin;
	}
	private int getUnit() {
		return unit;
	}
	private byte orientation = PORTRAIT;
	public void setLandScape(byte orientation) {
		this.orientation = orientation;
	}
}
