/*
 * Writes the RTF for one drawing shape. Callers set bounds, shape type, fill, line and the
 * behind-text flag, then renderBody emits the \shp header and property groups once and caches the
 * result. render adds the two closing braces for a standalone shape, while callers that use
 * renderBody append more properties and close the groups themselves. reset starts a new buffer so
 * the same object can draw another shape.
 */
package jet.export.rtf.imp;

import java.awt.Color;
import java.io.IOException;

import jet.export.rtf.api.FillInfo;
import jet.export.rtf.api.GlobalDoc;
import jet.export.rtf.api.GradientInfo;
import jet.export.rtf.api.ImageInfo;
import jet.export.rtf.api.LineInfo;

class RtfShape extends WriteTool {
	
	private StringBuffer content;
	private GlobalDoc doc;
	private boolean noFill;
	/**
	 * Set by reset and cleared after the first renderBody; until the next reset, later setters no
	 * longer change the output.
	 */
	private boolean needsRender;
	private boolean useEndColor;
	private int left;
	private int top;
	private int right;
	private int bottom;
	private int shapeId;
	private FillInfo fill;
	private LineInfo line;
	private boolean behindDocument;
	
	RtfShape(GlobalDoc globalDoc){
		this.doc = globalDoc;
		reset();
	}
	
	void reset(){
		content = new StringBuffer(420);
		this.noFill = true;
		this.needsRender = true;
		this.behindDocument = false;
		this.useEndColor = false;
		this.fill = null;
		this.line = null;
	}
	
	void setEndColor(boolean val){
		this.useEndColor = val;
	}
	private void writeHeader(){
		content.append("{\\shp");
		content.append("{\\*\\shpinst");
		content.append("\\shpleft").append(left)
				.append("\\shptop").append(top)
				.append("\\shpbottom").append(bottom)
				.append("\\shpright").append(right)
				.append("\\shpfhdr0\\shpbxmargin\\shpbymargin\\shpwr3\\shpfblwtxt0")
				.append("\\shpz").append(doc.getZorder());
		// Each header asks the shared document for the current z-order and a new shape id.
		content.append("\\shplid").append(doc.getNewShapeId());
	}

	void setBounds(int left , int top , int right , int bottom){
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
	private void writeShapeType(){
		// shapeId indexes the inherited ShapeType table, so it must be a valid index into it.
		content.append("{\\sp{\\sn shapeType}{\\sv ").append(ShapeType[shapeId]).append("}}");
	}
	void setShapeId(int id){
		this.shapeId = id;

	}
	private void writeFill()throws IOException{
		if(fill == null || !fill.isFilled()){
			return;
		}
		// Records that a fill was written; otherwise renderBody writes fFilled 0 so the shape
		// stays unfilled.
		noFill = false;
		Color color = fill.getColor();
		// A solid color takes precedence over an image, and an image over a gradient; only the
		// first one present is written.
		if(color != null){
			content.append("{\\sp{\\sn fillColor}{\\sv ").append(getColor(color)).append("}}");
			content.append("{\\sp{\\sn fFilled}{\\sv 1}}");
		} else if(fill.getImage() != null){
			ImageInfo img = fill.getImage();
			content.append("{\\sp{\\sn fillType}{\\sv 3}}");
			content.append("{\\sp{\\sn fillBlip}{\\sv");	
			content.append("{\\pict\\picscalex-1\\picscaley-1\\piccropl0\\piccropr0\\piccropt0\\piccropb0");
			content.append("\\picw" + img.getImageWidth() );
			content.append("\\pich" + img.getImageHeight());
			content.append("\\jpegblip\\bliptag1189660870{\\*\\blipuid 46e8c8c629798837d965a4b36bc28543}");
			content.append( new String(img.getBytes()) );
			content.append("}}}");//end fillBlip
		} else if(fill.getGradient() != null){
			GradientInfo grad = fill.getGradient();
			Color clr1 , clr2;
			clr2 = grad.getEndColor();
			clr1 = grad.getStartColor();
			// For example, transparency 30 gives opacity 70, which is used for both gradient
			// colors.
			int opacity = 100 - grad.getTransparency();
			content.append("{\\sp{\\sn fFlipH}{\\sv 0}}");
			content.append("{\\sp{\\sn fFlipV}{\\sv 0}}");
			content.append("{\\sp{\\sn fillType}{\\sv 7}}");
			// fillColor takes the end color and fillBackColor takes the start color.
			content.append("{\\sp{\\sn fillColor}{\\sv ").append(getColor(clr2)).append("}}");
			content.append("{\\sp{\\sn fillOpacity}{\\sv ").append(getTradient(opacity)).append("}}");
			content.append("{\\sp{\\sn fillBackColor}{\\sv ").append(getColor(clr1)).append("}}");
			content.append("{\\sp{\\sn fillBackOpacity}{\\sv ").append(getTradient(opacity)).append("}}");
			content.append("{\\sp{\\sn fillAngle}{\\sv -5898240}}");
			
		}
	}
	void setFill( FillInfo fill ){
		this.fill = fill;
	}
	private void writeLine(){
		this.setBorderStyle(content,line);
	}
	void setLine(LineInfo line){
		this.line = line;
	}
	
	String render()throws IOException{
		StringBuffer sb = new StringBuffer();
		sb.append(renderBody());
		sb.append("}}");
		return sb.toString();
	}
	String renderBody()throws IOException{
		if(needsRender){
			// For example, a 20-twip line with horizontal bounds 100 to 500 gives 110 to 490. Id
			// 0, which RtfTable uses for its separate border lines, is skipped so those lines keep
			// their exact coordinates.
			if(line != null && shapeId != 0){
				// shrink the bounds by half the border width so the border stays inside
				int borderHafWidth = this.line.getTwipLineWidth()/2;
				left += borderHafWidth;
				top += borderHafWidth;
				right -= borderHafWidth;
				bottom -= borderHafWidth;
			}
			writeHeader();
			writeShapeType();
			writeFill();
			writeLine();
			writeBehind();
			if(noFill){
				content.append("{\\sp{\\sn fFilled}{\\sv 0}}");
			}
			needsRender = false;
		}
		return content.toString();
	}
	
	private void writeBehind(){
		if(behindDocument){
			content.append("{\\sp{\\sn fBehindDocument}{\\sv 1}}");
		}
	}
	void setBehindDocument(boolean val){
		this.behindDocument = val;
	}
}
