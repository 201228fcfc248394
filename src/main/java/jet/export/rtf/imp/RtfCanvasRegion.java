/*
 * Produces the RTF field result for a shape group, with no field instruction. The group bounds
 * come from setPosition, and the header flag selects which z-order value from the global document
 * follows them. The group property text is a fixed set of values rebuilt on each reset.
 */
package jet.export.rtf.imp;

import jet.export.rtf.api.GlobalDoc;

public final class RtfCanvasRegion extends RtfRegionObj {

	private int x, y, right, bottom;
	private boolean localHeader;
	private StringBuffer zorderBuf;
	private StringBuffer groupInfo;

	public RtfCanvasRegion(GlobalDoc globalDoc, int zOrder) {
		super(globalDoc, zOrder);
		reset();
	}

	public void reset() {
		super.reset();
		zorderBuf = new StringBuffer();
		groupInfo = new StringBuffer();
		groupInfo
				.append("{\\sp{\\sn groupLeft}{\\sv 2362}}{\\sp{\\sn groupTop}{\\sv 2212}}{\\sp{\\sn groupRight}{\\sv 9562}}{\\sp{\\sn groupBottom}{\\sv 6532}}");
	}

	public void setLocalHeader(boolean localHeader) {
		this.localHeader = localHeader;
	}

	public void setPosition(int x, int y, int right, int bottom) {
		this.x = x;
		this.y = y;
		this.right = right;
		this.bottom = bottom;
	}

	protected String getInstructions() {
		return null;
	}

	protected String getResult() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append("{\\fldrslt{\\lang1024\\langfe1024\\noproof{\\shpgrp{\\*\\shpinst");
		sbuf.append("\\shpleft").append(x);
		sbuf.append("\\shptop").append(y);
		sbuf.append("\\shpright").append(right);
		sbuf.append("\\shpbottom").append(bottom);
		// Shapes in a header take the header z-order with \shpfhdr1; all others take the body
		// z-order with \shpfhdr0.
		if (localHeader) {
			sbuf.append("\\shpfhdr1");
			sbuf.append(glbDoc.getHeadZorder());
		} else {
			sbuf.append("\\shpfhdr0");
			sbuf.append(glbDoc.getZorder());
		}
		sbuf
				.append("\\shpbxcolumn\\shpbxignore\\shpbypara\\shpbyignore\\shpwr3\\shpwrk0\\shpfblwtxt1\\shplockanchor");
		sbuf.append("\\shplid").append(glbDoc.getShapeLid());
		sbuf.append(groupInfo.toString());
		// zorderBuf starts empty on reset, and nothing in this class appends to it.
		sbuf.append(zorderBuf.toString());
		sbuf.append("}}}}");
		return sbuf.toString();
	}
}
