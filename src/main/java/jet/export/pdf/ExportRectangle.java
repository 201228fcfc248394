/*
 * Describes one rectangle for PDF export: its bounds, four edge borders that may each be null,
 * background, four shadow flags with a shared color and offset, an optional fill pattern and joint
 * settings. getInnerLocation derives the area inside the borders by moving each edge inward by
 * half that border's width. It caches the result on the first call. Later border or bounds changes
 * are therefore not reflected, so set them before asking for the inner box.
 */
package jet.export.pdf;

import java.awt.Color;

import jet.export.util.BorderProperties;
import jet.export.util.FillPatternProperties;

class ExportRectangle
{
    
    Box             					bounds;
    
    /**
     * Null until the first getInnerLocation call. The copy constructor does not carry it over, so
     * a copy computes its own.
     */
    private Box innerLocation   =null;
    
    ExportLineStyle leftBorder 		= null;
    ExportLineStyle rightBorder 	= null;
    ExportLineStyle topBorder 		= null;
    ExportLineStyle bottomBorder 	= null;	
    
    Color           background;
    boolean         hasShadow                 = false;
    boolean         hasSecondShadow      = false;
    boolean         hasThirdShadow          = false;    
    boolean         hasFourthShadow          = false;    
	Color			shadowColor;
    int              shadowOffset;
    
    FillPatternProperties fillPattern = null;
    /**
     * A new rectangle uses a miter joint with radius 0 until setBorderJoint or setRoundJointRadius
     * change it.
     */
    int borderJoint = BorderProperties.BORDERJOINT_MITER;
    float roundJointRadius = 0F;

    ExportRectangle(ExportRectangle other) {
	    // Bounds, border styles and fill pattern are assigned by reference, so the copy and the
	    // source share those objects.
	    bounds =other.bounds;
	    leftBorder =other.leftBorder ;
	    rightBorder =other.rightBorder ;
	    topBorder =other.topBorder ;
	    bottomBorder =other.bottomBorder ;	
	    background =other.background;
	    hasShadow  =other.hasShadow                 ;
	    hasSecondShadow      =other.hasSecondShadow      ;
	    hasThirdShadow          =other.hasThirdShadow          ;  
	    hasFourthShadow  =other.hasFourthShadow;    
	    shadowColor	=other.shadowColor	;
	    shadowOffset=other.shadowOffset;
	    fillPattern =other.fillPattern	;
	    borderJoint =other.borderJoint	;
	    roundJointRadius =other.roundJointRadius;
    }

    ExportRectangle(Box bounds, Color backColor) {
    	this.bounds = bounds;
    	this.background = backColor;
    }
    
    /**
     * The one style object goes to all four edges, so all edges share it.
     */
    public void setExpRectLine(ExportLineStyle horborderd) {
	    bottomBorder = horborderd;
	    topBorder = horborderd;
	    rightBorder = horborderd;
	    leftBorder = horborderd;
    }
    
    
    public void setExpRectBorder(ExportLineStyle left, ExportLineStyle top, 
    		ExportLineStyle right, ExportLineStyle bottom) {
    	this.leftBorder = left;
    	this.topBorder = top;
    	this.rightBorder = right;
    	this.bottomBorder = bottom;
    }    

    public void setLeftBorder(ExportLineStyle left) {
	    leftBorder= left;
    }

    public void setTopBorder(ExportLineStyle top) {
	    topBorder = top;    
    }
    
    public void setRightBorder(ExportLineStyle right) {
	    rightBorder = right;    
    }
    
    public void setBottomBorder(ExportLineStyle bottom) {
	    bottomBorder = bottom;    
    }
    
    public void setExpRectBackground(Color backColor)
    {
    	this.background = backColor;        	
    }
    
    public void setFillPatternProperties(FillPatternProperties fillPattern) {
    	this.fillPattern = fillPattern;
    }
    
    public void setBorderJoint(int joint){
	    borderJoint = joint;
    }
    
    public void setRoundJointRadius(float r){
	    roundJointRadius = r;
    }
    
    
    public Box getInnerLocation(){
	    if (innerLocation!=null)
	        return innerLocation;
	    // A null edge contributes 0. For example, bounds at x 10, y 20, width 100, height 50 with
	    // left and right width 2, top width 4 and no bottom give x 11, y 22, width 98, height 48.
	    float leftborder=leftBorder==null?0:leftBorder.width/2F;
	    float topborder=topBorder==null?0:topBorder.width/2F;	
	    float rightborder=rightBorder==null?0:rightBorder.width/2F;	
	    float bottomborder=bottomBorder==null?0:bottomBorder.width/2F;	
	    Box out=new Box(bounds);
	    out.x+=leftborder;
	    out.y+=topborder;
	    out.width=out.width-leftborder-rightborder;
	    out.height=out.height-topborder-bottomborder;	
	    // Cached here, so every later call returns this same Box without recomputing.
	    innerLocation=out;
	    return out;
    }

    public void setShadow(boolean hasShadow, boolean hasSecondShadow, boolean hasThirdShadow, boolean hasFourthShadow, java.awt.Color shadowColor, int shadowStyle)
    {
        this.hasShadow                     = hasShadow;
        this.hasSecondShadow          = hasSecondShadow;
        this.hasThirdShadow          = hasThirdShadow;
        this.hasFourthShadow  = hasFourthShadow;
        // The value passed as shadowStyle is kept as the shadow offset.
        this.shadowOffset              = shadowStyle;
        this.shadowColor              = shadowColor;
    }
}
