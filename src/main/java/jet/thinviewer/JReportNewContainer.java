/*
 * Renders a report container in the thin viewer. setProperty reads title, fill pattern, border and
 * shadow settings from the data-stream container into fields, and paint uses them around the
 * children that the superclass paints. Parameter forms get an optional title box and a hatch
 * pattern. Section objects with round border joints keep a BorderProperties and skip the plain
 * border setup, and all other containers fill four-element border arrays. paint draws the
 * background, the title, the pattern, the children and then the borders, so the borders and shadow
 * lie on top of child content.
 */
package jet.thinviewer;

import com.mirevo.util.JRLog;

import guitools.Painter;
import guitools.PainterConstants;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import jet.datastream.DSContainer;
import jet.datastream.DSParameterForm;
import jet.datastream.DSTemplatible;
import jet.export.util.BorderProperties;
import jet.export.util.CCUtil;
import jet.export.util.DrawBorderAdapter;
import jet.export.util.FillPatternAdapter;
import jet.export.util.FillPatternProperties;
import jet.util.PropertySetable;

class JReportNewContainer extends JReportContainer{
	
	/**
	 * Per-side border settings, indexed 0 top, 1 bottom, 2 left, 3 right; they stay null when
	 * setProperty returns before reading borders.
	 */
	int [] borderLines=null;
	int [] borderWidths=null;
	Color [] borderColors=null;
	boolean shadow=false;
	Color shadowColor=null;
	/**
	 * Cleared when reading the border properties throws NullPointerException; paint then draws no
	 * borders or shadow.
	 */
	boolean propertiesValid=true;
	
	/**
	 * Shadow thickness in pixels, taken from the default shadow width at the current resolution;
	 * drawBackGround subtracts it from the fill when shadow is on.
	 */
	int shadowWidth = 0;
	
	boolean showTitle = false;
	DSFormParameterTtile titleProperties = null;
	
	/**
	 * Non-null only for a section object whose border joint is round; when it is set, setProperty
	 * skips the plain border arrays.
	 */
	BorderProperties borderProperties = null;

	public JReportNewContainer() {
		super();
	}

	/**
	 * The cast means property must be a DSContainer, and border widths are converted with
	 * resolution, so resolution has to be current when this runs.
	 */
	public void setProperty(PropertySetable property){
		super.setProperty(property);
		DSContainer container=(DSContainer)property;
		if(container.getObjectType() == DSTemplatible.PARAMETER_FORM)
		{
			DSParameterForm dsForm = (DSParameterForm)property;
			showTitle = getBooleanPropertyByName(container,"IsShowTitle");
			patternStyle = getIntPropertyByName(container, "PatternStyle");
			patternColor = getColorPropertyByName(container, "PatternColor");
			if(showTitle)
				titleProperties = new DSFormParameterTtile(dsForm);
		}
		if(container.getObjectType() == DSTemplatible.SECTION_OBJECT){
			// Only round joints are kept; any other joint leaves borderProperties null and falls
			// through to the plain border arrays below.
			BorderProperties bProperties = DrawBorderAdapter.ConvertBorderProperties(container, resolution);
			if(bProperties.getBorderJoint() == BorderProperties.BORDERJOINT_ROUND)
				borderProperties = bProperties;
		}
		
		// no plain borders for an LC view body or for rounded borders
		boolean isSection = this instanceof JReportBody && isLCView;
		if(isSection || borderProperties != null)
			return;
		// A NullPointerException from any read leaves the arrays partly filled, so the error is
		// logged and propertiesValid is cleared instead of the exception propagating.
		try{
		    borderLines=new int[4];
		    borderWidths=new int[4];
		    borderColors =new Color[4];
			shadowWidth =  Unit.convertUnitToPixel(PainterConstants.DEFAULT_SHADOW_WIDTH, resolution);
				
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

			shadow=getBooleanPropertyByName(container,"Shadow");
			shadowColor=getColorPropertyByName(container,"ShadowColor");
		 }catch(NullPointerException e){	
			if(JRLog.isError(JRLog.E)){
					JRLog.error(JRLog.E,2401520,property,e);
			}
			propertiesValid=false;
		 }  
	}
	
	public void paint(Graphics g)
	{
		// sections and heat map group rects paint no background
		if(!(this instanceof JReportSection) && !(this instanceof JReportChartHeatMapGroupRect))
		{
			// Table rows and bodies paint through their fill pattern properties; other containers
			// fill with the background colour through drawBackGround.
			if((this instanceof JReportTableRow) || (this instanceof JReportBody))
				paintFillPattern(g);
			else
				drawBackGround(g);
		}
		
		if(showTitle && titleProperties != null)
		{
			Rectangle dsRect = titleProperties.getTitleRect();
			// The title rectangle is held in report units and is converted to pixels field by
			// field at the current resolution.
			Rectangle cvRect = new Rectangle(
				Unit.convertUnitToPixel(dsRect.x, resolution),
				Unit.convertUnitToPixel(dsRect.y, resolution),
				Unit.convertUnitToPixel(dsRect.width, resolution),
				Unit.convertUnitToPixel(dsRect.height, resolution)
				);

			Painter.drawBox(g,
				cvRect.x,
				cvRect.y,
				cvRect.width,
				cvRect.height,
				titleProperties.getTitleBackground(),
				null, 0, 0);

			// Draw string
			Painter.drawText(g, cvRect, titleProperties.titleText, titleProperties.getTitleFont(),
				titleProperties.getTitleForeground(),
				false,
				titleProperties.isTitleUnderline(),
				titleProperties.isTitleFlag(),
				titleProperties.getTitleAlignment(),
				true);
		}

		// pattern
		Rectangle rcBounds = new Rectangle(0, 0, getSize().width, getSize().height);
		if(patternColor != null && patternStyle != 0)
			Painter.drawPattern(g, rcBounds, patternColor, patternStyle);
		
		// The clip on entry is saved before the children paint and restored after the borders, so
		// the caller's clip is the same on return.
		Shape clip = g.getClip();
		super.paint(g);
		if(propertiesValid){
			// The background is passed as the eraser colour only when hasEraser is set, and the
			// one shadow flag is applied to all four sides with shadowWidth as its thickness.
			ViewerTools.paintBorders(g,getSize(),
						hasEraser()?getBackground():null,
						borderLines,borderWidths,borderColors,
						shadow,shadow,shadow,shadow,shadowColor,shadowWidth);
		}
		g.setClip(clip);
	}
	
	/**
	 * Returns without drawing when there are no fill pattern properties; otherwise fills the whole
	 * component from (0,0) to its current size.
	 */
	private void paintFillPattern(Graphics g)
	{
		FillPatternProperties patternProps = getFillProp();

		if( patternProps == null ) return;

		FillPatternAdapter patternAdapter = new FillPatternAdapter( patternProps );

		Dimension size = getSize();
		Rectangle rect = new Rectangle(0, 0, size.width, size.height);
		patternAdapter.fillPattern( g, rect );
	}

	/**
	 * Fills only when a background colour exists and the eraser is on. With a shadow, the fill is
	 * shortened on the right and bottom so the shadow strip stays clear: 100 by 50 with
	 * shadowWidth 3 fills 97 by 47.
	 */
	protected void drawBackGround(Graphics g){
		Dimension size=getSize();
		Color bk=getBackground();
		if(bk!=null){
			if(hasEraser()){
				g.setColor(bk);	
				int w = size.width;
				int h = size.height;
				if(shadow)
				{
					w -= shadowWidth;
					h -= shadowWidth;
				}
				g.fillRect(0,0,w,h);
			}
		}
	}
	
	class DSFormParameterTtile
	{
		private DSParameterForm m_dsForm = null;
		
		private Rectangle titleRect = null;
		private String titleText = null;
		private Color titleForeground = null;
		private Color titleBackground = null;
		
		private Font titleFont;
		private boolean titleUnderline;
		private boolean titleFlag;
		private int titleAlignment;
		
		DSFormParameterTtile(DSParameterForm dsForm)
		{
			m_dsForm = dsForm;
			initTitle();
		}
		
		/**
		 * The rectangle and text are always read, but font, underline, alignment and colours are
		 * read only for non-empty text; otherwise they keep null, false and 0.
		 */
		private void initTitle()
		{
			titleRect = m_dsForm.getTitleRec();
			titleText = CCUtil.getStringPropertyByName(m_dsForm,"TitleText");
			
			if(titleText != null && titleText.length()>0)
			{
				titleFont = m_dsForm.getTitleFont();
				titleUnderline = CCUtil.getBooleanPropertyByName(m_dsForm,"TitleUnderline");
				titleFlag = false;
				
				// map the form's horizontal alignment to the painter's alignment
				int iHorAlign = CCUtil.getIntPropertyByName(m_dsForm, "TitleHorizontalAlignment");
				// Values 1 and 3 are swapped and any other value passes through unchanged, for
				// example 1 becomes 3 and 2 stays 2.
				if(iHorAlign == 1)
					titleAlignment = 3;
				else if(iHorAlign == 3)
					titleAlignment = 0;
				else
					titleAlignment = iHorAlign;
				
				titleForeground = CCUtil.getColorPropertyByName(m_dsForm,"TitleForeground");
				titleBackground = CCUtil.getColorPropertyByName(m_dsForm,"TitleBackground");
			}
		}
		
		Font getTitleFont()
		{
			return titleFont;
		}
		
		Rectangle getTitleRect()
		{
			return titleRect;
		}
		
		Color getTitleForeground()
		{
			return titleForeground;
		}
		
		Color getTitleBackground()
		{
			return titleBackground;
		}
		
		boolean isTitleUnderline()
		{
			return titleUnderline;
		}
		
		boolean isTitleFlag()
		{
			return titleFlag;
		}
		
		int getTitleAlignment()
		{
			return titleAlignment;
		}
	}
	
	/**
	 * Set only for parameter forms; paint draws the pattern only when the colour is non-null and
	 * the style is non-zero.
	 */
	int patternStyle;
	Color patternColor;
}
