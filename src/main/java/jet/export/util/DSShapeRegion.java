/*
 * Computes the rectangle a shape occupies between the objects its top and bottom ends are attached
 * to. getShapeRegion climbs the parent chain to the enclosing page or subreport and looks the
 * attach indices up among that container's children. absolutePosition then turns each attach
 * offset into container coordinates. An end with no attached object snaps to the page header
 * bottom or page footer top that findEdge finds. The relative mode given to the constructor
 * decides whether positions stop at the nearest subreport or run up to the page.
 */
package jet.export.util;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.util.Containable;

public class DSShapeRegion
{
	/**
	 * Values to pass as the constructor's relative flag.
	 */
	public static boolean RelativePosition = true;

	public static boolean AbsolutePosition = false;

	/**
	 * When true, absolutePosition and findEdge measure up to the nearest DSPage or DSSubReport;
	 * when false, only a DSPage ends the walk.
	 */
	boolean relativeMode = true;

	private DSShape shape;

	public DSShapeRegion(DSShape shp, boolean relative)
	{
		this.shape = shp;
		this.relativeMode = relative;
	}

	public Rectangle getShapeRegion()
	{
		int StartXPos = CCUtil.getIntPropertyByName(shape,"TopAttachPosX");
		int EndXPos =  CCUtil.getIntPropertyByName(shape,"BottomAttachPosX");
		int StartYPos =  CCUtil.getIntPropertyByName(shape,"TopAttachPosY");
		int EndYPos =  CCUtil.getIntPropertyByName(shape,"BottomAttachPosY");

		DSPage page = null;
		DSSubReport subReport = null;
		JRObjectResult tmp = shape;
		// Every ancestor below the page or subreport must be a JRObjectResult, or the cast fails;
		// the loop stops at the first DSPage or DSSubReport.
		while (true) {
			Containable parent = tmp.getParent();
			if(parent instanceof DSPage){
				page = (DSPage)parent;
				break;
			}
			if(parent instanceof DSSubReport){
				subReport = (DSSubReport)parent;
				break;
			}
			tmp = (JRObjectResult)parent;
		}

		Vector children = null;
		if(page != null)
		    children = page.getChildren();
		else
		    children = subReport.getChildren();

		JRVisiableResult tmpTop = null;
		JRVisiableResult tmpBottom = null;

		// An index of -1 means that end has no attached object; other indices point into the
		// container's direct children.
		int top = shape.getTopAttachIndex();
		int bottom = shape.getBottomAttachIndex();

		if(top != -1)
			tmpTop = (JRVisiableResult)children.get(top);
		if(bottom != -1)
			tmpBottom = (JRVisiableResult)children.get(bottom);

		// An invisible attach object at either end makes the whole region null, so callers must
		// handle a null result.
		if(tmpTop != null){
			//if attach is invisible then return null
			if(CCUtil.getBooleanPropertyByName(tmpTop, "Invisible"))
				return null;

			//the position of attach is absoluted position
			Point point = absolutePosition(tmpTop);
			// Example: TopAttachPosY 30, attach StartYPos 10 and attach absolute y 100 give 30 -
			// 10 + 100 = 120; X only gets the absolute x added.
			int y = tmpTop.getStartYPos();
			if(y > 0)
				StartYPos -= y;
			StartXPos += point.x;
			StartYPos += point.y;
		}
		//no attached object: use the edge of the page or SubReport
		else if(page != null || subReport != null){
			// Only Y is replaced here; X keeps the raw TopAttachPosX.
			StartYPos = findEdge(page != null? (Containable)page : (Containable)subReport, DSTemplatible.PAGE_HEADER_PANEL, DSTemplatible.SECTION_PAGEHADER);
		}

		//the same as above TopAttach
		if(tmpBottom != null){
			if(CCUtil.getBooleanPropertyByName(tmpBottom, "Invisible"))
				return null;
			Point point = absolutePosition(tmpBottom);
			int y = tmpBottom.getStartYPos();
			if(y > 0)
				EndYPos -= y;

			EndXPos += point.x;
			EndYPos += point.y;
		}
		else if(page != null || subReport != null){
			EndYPos = findEdge(page != null? (Containable)page : (Containable)subReport, DSTemplatible.PAGE_FOOTER_PANEL, DSTemplatible.SECTION_PAGEFOOTER);
		}

		// Width and height are plain differences, so a start of (10,120) and an end of (210,400)
		// give 200 by 280.
		return new Rectangle(StartXPos, StartYPos, EndXPos - StartXPos, EndYPos - StartYPos);
	}


	/**
	 * Starts from the object's own X but its Y relative to its parent, then adds each ancestor's
	 * offset from its own parent until the stop container is reached.
	 */
	Point absolutePosition(JRVisiableResult controlObject )
	{
		int returnX = controlObject.getX();
		int returnY = relativeY(controlObject);
		JRVisiableResult tmpObject = controlObject;
		Containable parent = tmpObject.getParent();
		//in relative mode the calculation ends at the enclosing subreport
		while(relativeMode? !(parent instanceof DSPage || parent instanceof DSSubReport) : !(parent instanceof DSPage)){

			tmpObject = (JRVisiableResult)parent;
			returnY += relativeY(tmpObject);
			returnX += relativeX(tmpObject);
			parent = tmpObject.getParent();
		}
		return new Point(returnX , returnY);
	}

	/**
	 * Offset of X from the parent's StartXPos; a page parent counts as origin 0.
	 */
	int relativeX(JRVisiableResult component)
	{
		int xpos = component.getX();
		int parent_xpos = 0;
		if(component.getParent() instanceof DSPage)
			parent_xpos = 0;
		else
			parent_xpos = ((JRVisiableResult)(component.getParent())).getStartXPos();

		return xpos - parent_xpos;
	}

	int relativeY(JRVisiableResult controlObject )
	{
		int y = controlObject.getY();
		int parent_y = 0;
		if(controlObject.getParent() instanceof DSPage)
			parent_y = 0;
		else
			parent_y = ((JRVisiableResult)(controlObject.getParent())).getStartYPos();

		return y - parent_y;
	}

	//find the section top or bottom
	int findEdge(Containable component, int sectionType1, int sectionType2)
	{
		// Takes the first visible child of a matching type. For header types it returns the bottom
		// of that section relative to its parent; for footer types it returns that section's
		// absolute top.
		Vector children = component.getChildren();
		int count = children.size();

		for(int i = 0;i < count;i ++){
			JRObjectResult tmp = (JRObjectResult)children.get(i);
			if(CCUtil.getBooleanPropertyByName(tmp, "Invisible"))
				continue;

			int objectType = tmp.getObjectType();
			if(objectType == sectionType1 || objectType == sectionType2){
				if(sectionType1 == DSTemplatible.PAGE_HEADER_PANEL || sectionType1 == DSTemplatible.SECTION_PAGEHADER)
					return relativeY((DSSection)tmp) + ((DSSection)tmp).getHeight();
				else
					return absolutePosition((JRVisiableResult)tmp).y;
			}
		}

		//no matching section: use the edge of the container itself
		if(component instanceof DSPage)
			return sectionType1 != DSTemplatible.PAGE_FOOTER_PANEL && sectionType1 != DSTemplatible.SECTION_PAGEFOOTER ? 0 : ((DSPage)component).getPrintableArea().height;
		// A subreport container yields its own top, or top plus height for footer types, measured
		// relative to its parent in relative mode and through absolutePosition otherwise.
		JRVisiableResult tmp = (JRVisiableResult)component;
		if(relativeMode){
			if(sectionType1 != DSTemplatible.PAGE_FOOTER_PANEL && sectionType1 != DSTemplatible.SECTION_PAGEFOOTER)
				return relativeY(tmp);
			else
				return relativeY(tmp) + tmp.getHeight();
		}
		else {
			Point point = absolutePosition(tmp);
			if(sectionType1 != DSTemplatible.PAGE_FOOTER_PANEL && sectionType1 != DSTemplatible.SECTION_PAGEFOOTER)
				return (int)point.getY();
			else
				return (int)point.getY() + tmp.getHeight();
		}
	}
}
