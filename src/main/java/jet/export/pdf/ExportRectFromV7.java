/*
 * Holds a rectangle's border, background, shadow and link settings as plain fields that callers
 * read directly once the constructor and setters have filled them. The copy constructor assigns
 * each field from the source. As a result, the borderStyle array and the propsChangedBy Vector are
 * shared with the source rather than duplicated, so a state added to one object's list also shows
 * in the other's.
 */
package jet.export.pdf;

import java.awt.Color;
import java.util.Vector;

class ExportRectFromV7 
{
    float borderWidth;
    int borderCount;
    Color borderColor;
    Color shadowColor;	
    Color background;
    /**
     * Stored by reference by both the constructor and setBorderStyle, so later changes to the
     * caller's array elements change this rectangle's styles too.
     */
    int borderStyle[];
    boolean hasShadow;	
    int joinStyle;
    /**
     * Stays false unless setEnablelink or the copy constructor changes it.
     */
    boolean enableLink=false;
    
    ExportRectFromV7( Color back, float width,int style[],
		              Color color, int count ,int joint)
    {
	background=back;
	borderWidth=width;
	borderStyle  =style;
	borderColor =color;
	borderCount =count;
	joinStyle = joint;
    }
    
    ExportRectFromV7 (ExportRectFromV7 other) {
		borderWidth = other.borderWidth;
		borderCount = other.borderCount;
		borderColor = other.borderColor;
		shadowColor = other.shadowColor;	
		background = other.background;
		borderStyle = other.borderStyle;
		hasShadow = other.hasShadow;	
		joinStyle = other.joinStyle;
		enableLink = other.enableLink;		 		
		// The field initializer has already made a new Vector before this body runs; this line
		// replaces it with the source's list.
		propsChangedBy = other.propsChangedBy;		
	}
    public void setBorderCount(int count){
	borderCount=count;
    }
    
    public void setBorderStyle(int[] style ){
	borderStyle=style;
    }
    
    public void setShadow(boolean has,java.awt.Color clr){
	hasShadow=has;
	shadowColor=clr;
    }
    public void  setHasShadow(boolean hasshadow   ){
    	hasShadow =hasshadow ;
        }
    public void setShadowColor(java.awt.Color clr  ){
    	shadowColor  =clr  ;
          }
    
    public void setBorderColor(java.awt.Color clr){
     borderColor=clr;   
    }
    
    
    public void setBorderWidth(float width){
     borderWidth=width;   
    }
    
    public void setBackground(java.awt.Color clr){
     background=clr;   
    }
    
    public void setEnablelink(boolean has){
	enableLink=has;
    }
    Vector propsChangedBy = new Vector();	
    
	/**
	 * @return Returns the propsChangedBy.
	 */
	public Vector getPropsChangedBy() {
		return propsChangedBy;
	}

	/**
	 * @param propsChangedByState The state to add to propsChangedBy.
	 */
	public void addPropsChangedBy(int propsChangedByState) {
		// Each state is boxed to an Integer and appended, so duplicates are kept in the order
		// added.
		propsChangedBy.add(new Integer(propsChangedByState));
	}

	
     
}
