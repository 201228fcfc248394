/*
 * Renders a paragraph container. setProperty takes its bounds and four-sided border settings,
 * createChildren builds child renderers for the exported child results, and paint clips when
 * asked, paints the children through the superclass and then draws the borders. The border size
 * comes from the rectangle passed to setActualSize rather than from the component size, so that
 * rectangle must be set before paint runs.
 */
package jet.thinviewer;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.List;

import jet.datastream.DSContainer;
import jet.datastream.DSParagraph;
import jet.datastream.JRObjectResult;
import jet.udo.JRObjectRender;
import jet.util.JRInterruptedException;
import jet.util.PropertySetable;

public class JReportParagraph extends JReportContainer{

	private Rectangle bounds;
	int [] borderLines=new int[4];
	int [] borderWidths=new int[4];
	Color [] borderColors=new Color[4];
	/**
	 * Cleared when reading border properties throws NullPointerException, which stops paint from
	 * drawing borders.
	 */
	private boolean valid=true;
	private boolean clipToBounds=false;
	
	public void setProperty(PropertySetable property){
		super.setProperty(property);
		DSParagraph dsParagraph=(DSParagraph)property;
		// Bounds come from the data-stream paragraph only while clipping to bounds is off.
		if(!clipToBounds){
			setBounds(dsParagraph.getBounds());
		}
		try{
			DSContainer container=(DSContainer)property;
			borderLines[0]=getIntPropertyByName(container,"TopLine");
			borderLines[1]=getIntPropertyByName(container,"BottomLine");
			borderLines[2]=getIntPropertyByName(container,"LeftLine");
			borderLines[3]=getIntPropertyByName(container,"RightLine");
			borderWidths[0]=Unit.convertUnitToPixel(getIntPropertyByName(container,"border-top-width"), resolution);
			borderWidths[1]=Unit.convertUnitToPixel(getIntPropertyByName(container,"border-bottom-width"), resolution);
			borderWidths[2]=Unit.convertUnitToPixel(getIntPropertyByName(container,"border-left-width"), resolution);
			borderWidths[3]=Unit.convertUnitToPixel(getIntPropertyByName(container,"border-right-width"), resolution);		
			borderColors[0]=getColorPropertyByName(container,"border-top-color");
			borderColors[1]=getColorPropertyByName(container,"border-bottom-color");
			borderColors[2]=getColorPropertyByName(container,"border-left-color");
			borderColors[3]=getColorPropertyByName(container,"border-right-color");
		}catch(NullPointerException e){
			if(JRLog.isError(JRLog.E)){
				JRLog.error(JRLog.E,2401520,property,e);
			}
			valid=false;
		}		
	}
	public void resetXY(boolean x) {}
	protected void setActualSize(Rectangle rect){
		this.bounds=rect;
	}
	
	public void createChildren(DSContainer property){
		// Existing children are removed first, so a second call rebuilds them from scratch.
		// Results that info does not mark as exported are skipped. An interruption is logged and
		// rethrown, while any other creation failure is reported and that child is left out.
		removeAll();
		List children= ViewerTools.prepareChildren(property.getChildren());
		int size=children.size();
		for (int i = 0; i < size; i++) {
			JRObjectResult cp=(JRObjectResult)children.get(i);
			JRObjectRender component=null;
			if(info.isExport(cp)){
				try{
					component=createComponent(cp);
				}catch(JRInterruptedException e) {
					if(JRLog.isError(JRLog.E)){
						JRLog.error(JRLog.E, "JRInterruptedException", e);
					}
					throw e;
				}
				catch (Exception e) {
					ViewerTools.reportError(2401507,e);
				}
				if(component!=null){
					add((Component)component);
				}
			}
		}
	}
	
	public void paint(Graphics g){
		if(clipToBounds)
			g.setClip(bounds.x,bounds.y,bounds.width,bounds.height);
		super.paint(g);
		// Paragraphs draw no shadow: all four shadow flags are false and the shadow width is 0.
		if(valid){
			ViewerTools.paintBorders(g,new Dimension(bounds.width,bounds.height),
						hasEraser()?getBackground():null,
						borderLines,borderWidths,borderColors,
						false,false,false,false,null,0);
		}
	}
}
