/*
 * Base for RTF field regions. reset starts a field group, and getContents appends the subclass's
 * instruction and result parts and then closes the group. The constructor calls reset, so
 * getInstructions and getResult decide the whole field body.
 */
package jet.export.rtf.imp;

import jet.export.rtf.api.GlobalDoc;

abstract class RtfRegionObj extends BaseWrite {
	private StringBuffer	buffer;
	protected GlobalDoc	glbDoc;
	private static final String [] emptyResults = {"","","" };
	
	protected static final byte HYPERLINK = 0;
	
	/**
	 * Only reset sets this; getContents appends the field parts only while it is true.
	 */
	private boolean active = true;
	
	public RtfRegionObj( GlobalDoc glbDoc, int type ) {
		this.glbDoc = glbDoc;
		
		reset();
		
		String s = "{\\field\\fldedit\\fldlock{\\*\\fldinst {\\hich\\af0\\dbch\\af13 \\loch\\f0\\hich\\af0\\dbch\\af13\\loch\\f0 SHAPE \\hich\\af0\\dbch\\af13\\loch\\f0  \\\\* MERGEFORMAT\\hich\\af0\\dbch\\af13\\loch\\f0  }}{\\fldrslt{\\lang1024\\langfe1024\\noproof{\\shpgrp{\\*\\shpinst\\shpleft0\\shptop0\\shpright4280\\shpbottom4860\\shpfhdr0\\shpbxcolumn\\shpbxignore\\shpbypara\\shpbyignore\\shpwr3\\shpwrk0\\shpfblwtxt0\\shpz0\\shplockanchor\\shplid1030{\\sp{\\sn groupLeft}{\\sv 2362}}{\\sp{\\sn groupTop}{\\sv 2212}}{\\sp{\\sn groupRight}{\\sv 9562}}{\\sp{\\sn groupBottom}{\\sv 6532}}{\\sp{\\sn fFlipH}{\\sv 0}}{\\sp{\\sn fFlipV}{\\sv 0}}{\\sp{\\sn fLockAspectRatio}{\\sv 1}}{\\sp{\\sn posh}{\\sv 0}}{\\sp{\\sn posrelh}{\\sv 3}}{\\sp{\\sn posv}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 3}}{\\sp{\\sn fAllowOverlap}{\\sv 1}}{\\sp{\\sn fBehindDocument}{\\sv 0}}{\\sp{\\sn dgmt}{\\sv 0}}{\\sp{\\sn fPseudoInline}{\\sv 1}}{\\sp{\\sn fLayoutInCell}{\\sv 1}}{\\sp{\\sn fLockPosition}{\\sv 1}}{\\sp{\\sn fLockRotation}{\\sv 1}}{\\shp{\\*\\shpinst\\shplid1029{\\sp{\\sn relLeft}{\\sv 2362}}{\\sp{\\sn relTop}{\\sv 2212}}{\\sp{\\sn relRight}{\\sv 9562}}{\\sp{\\sn relBottom}{\\sv 6532}}{\\sp{\\sn fRelFlipH}{\\sv 0}}{\\sp{\\sn fRelFlipV}{\\sv 0}}{\\sp{\\sn shapeType}{\\sv 75}}{\\sp{\\sn fLockText}{\\sv 1}}{\\sp{\\sn cxk}{\\sv 0}}{\\sp{\\sn fShadowOK}{\\sv 1}}{\\sp{\\sn f3DOK}{\\sv 1}}{\\sp{\\sn fLineOK}{\\sv 1}}{\\sp{\\sn fFillOK}{\\sv 1}}{\\sp{\\sn fillColor}{\\sv 255}}{\\sp{\\sn fRecolorFillAsPicture}{\\sv 0}}{\\sp{\\sn fUseShapeAnchor}{\\sv 0}}{\\sp{\\sn fFilled}{\\sv 1}}{\\sp{\\sn fNoFillHitTest}{\\sv 1}}{\\sp{\\sn lineColor}{\\sv 65280}}{\\sp{\\sn lineWidth}{\\sv 19050}}{\\sp{\\sn fLine}{\\sv 1}}{\\sp{\\sn fPreferRelativeResize}{\\sv 0}}{\\sp{\\sn fLayoutInCell}{\\sv 1}}}}}}}}}";
	}
	
	
	public void reset() {
		buffer = new StringBuffer(256);
		// \fldedit and \fldlock mark the field as edited and locked, so a reader keeps the result
		// text instead of recalculating it.
		buffer.append( "{\\field\\fldedit\\fldlock" );
		active = true;
	}

	public String getContents(){
		if( active ) {
			// Order matters: in an RTF field the instruction group comes before the result group.
			buffer.append( getInstructions() );
			buffer.append( getResult() );
			// The brace closes the group opened in reset; RTF readers ignore the newline.
			buffer.append("}").append( "\n" );
		}
		return buffer.toString();
	}
	
	
	/**
	 * Subclasses return complete RTF groups, which are inserted exactly as returned.
	 */
	protected abstract String getInstructions();
	protected abstract String getResult();
}
