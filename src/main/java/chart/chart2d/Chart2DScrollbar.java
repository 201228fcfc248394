/*
 * Models and draws a chart scrollbar: a track rectangle, a thumb marking the visible fraction of
 * the categories, two arrow buttons centred on the thumb's edges, and start and end labels naming
 * the first and last visible values. It works horizontally or vertically, selected by the bench
 * flag; vertical mode flips y so that fraction 0 sits at the track bottom. The expected order is
 * setIsBench, then init, then setBounds, then locate or relocate to rebuild the thumb outline,
 * button rectangles, icons and labels, and then paint. The thumb corners in scrollVertex are the
 * shared state. setScrollInfo, setMoveLength and relocate move them, getPosition and isOutBounds
 * test against them, and getStartAndEndP converts them back to fractions.
 */
package chart.chart2d;

import chart.ChartCoordinatePaper;
import chart.ChartLabelBase;
import chart.axis.ChartAxis;
import chart.axis.ChartCategoryAxis;
import chart.data.ChartDataFilter;
import chart.data.ChartDataSet;
import chart.graphics.ChartBackground;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartGradientPattern;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartTextStyle;
import chart.properties.ChartLabelProperties;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import javax.swing.plaf.basic.BasicArrowButton;

/**
 * This class represents a Scrollbar for a chart.
 *
 */
public class Chart2DScrollbar extends Chart2DObject{

	/**
	 * corner points of the scrollbar track
	 */
    protected float[][] vertex;
    
    /**
	 * track points transformed by the layer
	 */
    protected float[][] tVertex;
    
    protected float unitX;
    
    protected float unitY;
    
    /**
     * Size passed to the first setBounds call. Its width and height are the denominators in
     * getStartAndEndP, which therefore needs setBounds to have run.
     */
    protected Rectangle rec = null;
    
    /**
     * corner points of the scrollbar thumb
     */
    protected float[][] scrollVertex;
    /**
     * Closed outline of the thumb, rebuilt by locate and relocate. The hit tests use it to report
     * a press on the thumb as code 2.
     */
    protected GeneralPath scrollPath = new GeneralPath();
    
    protected float[][] lScrollVertex;
    protected float[][] rScrollVertex;
    
    /**
     * Hit areas for the two buttons, copied field by field from lRect and rRect by
     * syncScrollPaths. In vertical mode the copy is crossed, so lScrollPath covers the top button.
     */
    protected Rectangle lScrollPath=null;
    protected Rectangle rScrollPath=null;
    
    /**
     * offsets added to the thumb's start and end edges on the next locate.
     */
    float moveStart;
    /**
     * moveStart shifts corners 0 and 3 and moveEnd shifts corners 1 and 2. Neither is reset by
     * locate.
     */
    float moveEnd;
    
    /**
     * flag set once init has run.
     */
    boolean initialized=false;
    
    /**
     * flag for only setBounds first time.
     */
    boolean boundsSet=false;
    /**paint background of scroll button*/
    ChartBackground leftBackground;
    
    /**
     * Gradient fills painted in place of the arrow buttons when painting a Swing button throws.
     */
    ChartBackground rightBackground;
    
    ChartBackground borderBackground;
    
    /**
     * true for a vertical scrollbar
     */
    boolean bench;
    
    /**
     * scroll button parameters...
     */
    int buttonThickness = 7;
    /**
     * Upper limit on a button's long side. updateButtonRects starts from half of the thumb's cross
     * size less 15 and caps it here.
     */
    int maxButtonLength = 20;
    
    /**
     * move icon
     */
    protected float[][] leftMoveIcon;
    protected float[][] rightMoveIcon;
    /**
     * Triangle paths that updateMoveIcons builds inside lRect and rRect.
     */
    protected GeneralPath leftMoveIconP = new GeneralPath();
    protected GeneralPath rightMoveIconP = new GeneralPath();
    
    protected static final int MOVEICONTYPE_TRIANGLE = 0;
    protected static final int MOVEICONTYPE_RECTANGLE = 1;
    
    /**
     * Labels for the first and last visible values. Their text comes from updateLabels and their
     * positions from startLblPos and endLblPos.
     */
    protected ChartLabelBase startLbl;
    protected ChartLabelBase endLbl;
    
    /**
     * The [x, y] points where paintLabels draws each label, computed in updateLabels.
     */
    protected float[] startLblPos;
    protected float[] endLblPos;
    
    /**
     * Arrow button rectangles centred on the thumb's edges. In horizontal mode lRect is on the
     * start edge and rRect on the end edge. In vertical mode lRect is on the bottom edge and rRect
     * on the top edge.
     */
    protected Rectangle lRect;
    protected Rectangle rRect;
    
    /**
     * mouse coordinates relative to the paper
     */
    protected int mouseX = -1;
    protected int mouseY = -1;
    
    /**
     * Gradient shared by both fallback backgrounds. initIconFill creates it once, so it reflects
     * the bench value at the time of init.
     */
    protected ChartGradientPattern iconFill;
    
    /**
     * Optional formatter for label values. When set, updateLabels uses its result instead of the
     * built-in text.
     */
    protected ChartDataFilter labelFilter = null;
    
    protected ChartColorPattern spareLineC = null;
    /**
     * Style given to setLabelTextStyle. Only its font name and colour are copied onto the labels.
     */
    protected ChartTextStyle textSty = null;
    
    /**
     * range given by setScrollInfo, applied on the next locate
     */
    private boolean hasAxisRange = false;
    
    /**
     * Clamped and ordered [start, end] fractions from setScrollInfo. The same array is reused
     * across calls.
     */
    float[] axisRange = null;
    
    public Chart2DScrollbar(ChartDataSet data, Chart2DPaper paper, Chart2DLayer layer) {
        // Only hands the arguments to Chart2DObject. init must still run before setBounds, because
        // setBounds writes into arrays that init allocates.
        super(data, paper, layer);
    }
    
    /**
     * 
     * Override method of Chart2DObject, init scrollbar
     */
    public void init(){
        // The body runs once and later calls do nothing. A change to bench after the first init
        // therefore does not rebuild the icon fill.
        if(!initialized){
            vertex = new float[4][2];
            tVertex = new float[4][2];
            scrollVertex = new float[4][2];
            lScrollVertex = new float[4][2];
            rScrollVertex = new float[4][2];
            
            // initIconFill reads bench, so setIsBench has to be called before init to get the
            // vertical gradient.
            initIconFill();
            
            leftBackground = new ChartBackground();
            rightBackground = new ChartBackground();
            
            leftBackground.setPattern(iconFill);
            rightBackground.setPattern(iconFill);
            
            // Grey border at 30% opacity, given to both fallback button backgrounds.
            ChartColorPattern border = new ChartColorPattern(new Color(90, 90, 90));
            border.setAlpha(0.3f);
            leftBackground.setBorderColor(border);
            leftBackground.setBorderStyle(1);
            
            rightBackground.setBorderStyle(1);
            
            borderBackground = new ChartBackground(null);
            rightBackground.setBorderColor(border);
            borderBackground.setBorderStyle(2);
            
            leftMoveIcon = new float[3][2];
            rightMoveIcon = new float[3][2];
            
            initialized=true;
            
            initLabels();
            
            startLblPos = new float[2];
            endLblPos = new float[2];
            
            lRect = new Rectangle();
            rRect = new Rectangle();
            
            lScrollPath = new Rectangle();
            rScrollPath = new Rectangle();
            
            spareLineC = new ChartColorPattern(new Color(186,186,186));
        }
    }
    
    /**
     * Builds the gradient for the fallback button backgrounds, once only. Horizontal bars run
     * light to dark between the points (0.14, 0.05) and (0.86, 0.95). Vertical bars reverse the
     * two colours and use the symmetric points (0.14, 0.14) and (0.86, 0.86).
     */
    void initIconFill(){
        if(iconFill!=null)
            return;
        if(!bench){
            ChartColorPattern s = new ChartColorPattern(new Color(241, 241, 241));
            ChartColorPattern e = new ChartColorPattern(new Color(182,182,182));
            
            Point2D.Float s1 = new Point2D.Float(0.14f, 0.05f);
            Point2D.Float e1 = new Point2D.Float(0.86f, 0.95f);
            
            iconFill = new ChartGradientPattern( 1,
                    true,
                    s,
                    s1,
                    e,
                    e1 );
        }else{
            ChartColorPattern s = new ChartColorPattern(new Color(241, 241, 241));
            ChartColorPattern e = new ChartColorPattern(new Color(182,182,182));
            
            Point2D.Float s1 = new Point2D.Float(0.14f, 0.14f);
            Point2D.Float e1 = new Point2D.Float(0.86f, 0.86f);
            
            iconFill = new ChartGradientPattern( 1,
                    true,
                    e,
                    s1,
                    s,
                    e1 );
        }
    }
    /**
	 * init labels
	 */
    private void initLabels(){
        // Each label gets its own properties and text style objects, so the vertical rotation and
        // resetLabelTextStyle edit each label's style separately. The text starts empty until
        // updateLabels fills it.
        ChartLabelProperties lbl1 = new ChartLabelProperties();
        ChartLabelProperties lbl2 = new ChartLabelProperties();
        
        ChartTextStyle sty1 = new ChartTextStyle();
        ChartTextStyle sty2 = new ChartTextStyle();
        
        sty1.setFontSize(10);
        sty1.setFontColor(new ChartColorPattern(new Color(0, 0, 0)));
        
        sty2.setFontSize(10);
        sty2.setFontColor(new ChartColorPattern(new Color(0, 0, 0)));
        
        lbl1.setTextStyle(sty1);
        lbl2.setTextStyle(sty2);
        
        startLbl = new ChartLabelBase("", lbl1);
        endLbl = new ChartLabelBase("", lbl2);
    }
    
    /**
     * Copies the font name and colour of textSty, where they are non-null, onto both labels' own
     * styles and leaves size and rotation as they are. It does nothing until init has created the
     * labels, and init does not call it. A style set before init therefore reaches the labels only
     * through a later setLabelTextStyle call.
     */
    protected void resetLabelTextStyle() {
    	if (textSty == null
    			|| startLbl == null
    			|| endLbl == null) {
    		return;
    	}
    	ChartTextStyle ts1 = (ChartTextStyle) textSty.clone();
    	if (ts1.getFontName() != null) {
    		startLbl.getChartTextStyle().setFontName(ts1.getFontName());
    		endLbl.getChartTextStyle().setFontName(ts1.getFontName());
    	}
    	if (ts1.getFontColor() != null) {
    		startLbl.getChartTextStyle().setFontColor(ts1.getFontColor());
    		endLbl.getChartTextStyle().setFontColor(ts1.getFontColor());
    	}
    }
    
    /**
     * set scrollbar info
     * @param scrollInfo
     */
    public void setScrollInfo(float[] scrollInfo){
        // Ignores null, calls made before init (vertex is still null then), and any array whose
        // length is not 2.
        if(scrollInfo==null)
            return;
        if(vertex == null)
            return;
        
        if(scrollInfo.length == 2){
            float start = scrollInfo[0];
            float end = scrollInfo[1];
            // Clamps both ends into [0, 1]; for example [-0.2, 1.5] becomes [0, 1].
            start = start<0?0:start;
            start = start>1?1:start;
            end = end>1?1:end;
            end = end<0?0:end;
            // Swaps reversed input without a temporary. For [0.8, 0.3], ta is 1.1, end becomes 1.1
            // − 0.3 = 0.8 and start becomes 1.1 − 0.8 = 0.3.
            if(start>end){
	        	float ta = start + end;
	        	end = ta - end;
	        	start = ta - end;
            }
        	if (this.axisRange == null) {
    			this.axisRange = new float[2];
    		}
        	this.axisRange[0] = start;
        	this.axisRange[1] = end;
        	// The range is only stored here. The next locate moves the thumb to it and clears the
        	// flag, so one call positions the thumb once.
        	this.hasAxisRange = true;
        }
        
    }
    
    /**
	 * sets the track bounds and the initial thumb position, once
	 * @param bounds
	 */
    public void setBounds(Rectangle bounds) {
        // Only the first call after construction, or after setLocate(false), has an effect. init
        // must already have run, since the vertex arrays are written directly.
        if(!boundsSet){
            rec = bounds;
            // Track corners in local coordinates, clockwise from the top-left origin, so the track
            // always starts at 0 on both axes.
            vertex[0][0] = 0;
            vertex[0][1] = 0;
            vertex[1][0] = bounds.width;
            vertex[1][1] = 0;
            vertex[2][0] = bounds.width;
            vertex[2][1] = bounds.height;
            vertex[3][0] = 0;
            vertex[3][1] = bounds.height;
            
            // The thumb length is the difference of the two scroll-info values, clamped to [0, 1].
            // With no info the thumb starts at zero length.
            float[] scrollInfo = paper.I.getScrollbarInfo();
            
            float percent = 0.0f;
            
            if(scrollInfo!=null){
            	percent = scrollInfo[1]-scrollInfo[0];
            }
            percent = percent<0?0:percent;
            percent = percent>1?1:percent;
            
            float trackStart = 0.0f;
            float trackEnd = 1.0f;
            
            // Horizontal example: width 400 and info [0.25, 0.5] give percent 0.25, trackStart 100
            // and thumbLength 100. The thumb spans x 100 to 200 and is inset 2 pixels from the
            // track's top and bottom.
            if(!bench){
                int thumbLength = (int)(bounds.width*percent);
                
                // The start offset is applied only when the platform also reports scroll info;
                // otherwise the thumb begins at the track's left edge.
                if((paper.getChartPlatform().getScrollbarInfo())!=null){
                    trackStart = scrollInfo[0]*bounds.width;
                    thumbLength = (int)(percent*bounds.width);
                }
                
                scrollVertex[0][0] = vertex[0][0] + trackStart;
                scrollVertex[0][1] = vertex[0][1] + 2;
                scrollVertex[1][0] = scrollVertex[0][0] + thumbLength;
                scrollVertex[1][1] = vertex[1][1] + 2;
                scrollVertex[2][0] = scrollVertex[0][0] + thumbLength;
                scrollVertex[2][1] = vertex[2][1] - 2;
                scrollVertex[3][0] = scrollVertex[0][0];
                scrollVertex[3][1] = vertex[3][1] - 2;
            }else{
                // Vertical mode measures from the bottom. Height 200 and info [0.25, 0.5] give
                // trackStart 150 and thumbLength 50, so corners 1 and 2 form the bottom edge at y
                // 150 and corners 0 and 3 the top edge at y 100, across the full width.
                int thumbLength = (int)(bounds.height*percent);
                
                if(scrollInfo!=null){
                    trackStart = (1-scrollInfo[0])*bounds.height;
                    thumbLength = (int)(percent*bounds.height);
                }
                
                scrollVertex[1][1] = trackStart;
                scrollVertex[1][0] = 0;
                scrollVertex[0][1] = scrollVertex[1][1] - thumbLength;
                scrollVertex[0][0] = 0;
                scrollVertex[2][1] = trackStart;
                scrollVertex[2][0] = bounds.width;
                scrollVertex[3][1] = scrollVertex[2][1] - thumbLength;
                scrollVertex[3][0] = bounds.width;
            }
            
            boundsSet = true;
        }
    }
    
    /**
     * get scrollbar bounds.
     */
    public Rectangle2D getBounds(){
        // Returns the bounding box of the thumb, not of the track, taken from the diagonal corners
        // 0 and 2 so it holds for either corner order. Both branches compute the same values.
        // Before init the result is an empty rectangle at the origin.
        Rectangle2D.Float scrollbarBounds = new Rectangle2D.Float();
        if(scrollVertex!= null){
            if(!bench){
                scrollbarBounds.x = (scrollVertex[0][0]<scrollVertex[2][0])?scrollVertex[0][0]:scrollVertex[2][0];
                scrollbarBounds.y = (scrollVertex[0][1]<scrollVertex[2][1])?scrollVertex[0][1]:scrollVertex[2][1];
                scrollbarBounds.width = Math.abs(scrollVertex[0][0] - scrollVertex[2][0]);
                scrollbarBounds.height = Math.abs(scrollVertex[0][1] - scrollVertex[2][1]);
            }else{
                scrollbarBounds.x = (scrollVertex[0][0]<scrollVertex[2][0])?scrollVertex[0][0]:scrollVertex[2][0];
                scrollbarBounds.y = (scrollVertex[0][1]<scrollVertex[2][1])?scrollVertex[0][1]:scrollVertex[2][1];
                scrollbarBounds.width = Math.abs(scrollVertex[0][0] - scrollVertex[2][0]);
                scrollbarBounds.height = Math.abs(scrollVertex[0][1] - scrollVertex[2][1]);
            }
        }
        return scrollbarBounds;
    }
    
    /**
     * 
     * @see Chart2DObject#getItemShapes()
     */
    Shape[][] getItemShapes() {
        // The scrollbar draws no data items, so the shape, hint and search lookups here answer
        // null and searchSeries answers 0.
        return null;
    }
    
    /**
     * 
     * @see Chart2DObject#getStaticHintLocation()
     */
    float[][] getStaticHintLocation() {
        return null;
    }
    
    /**
     * 
     * @see Chart2DObject#getShapeByItem(int, int)
     */
    public Shape getShapeByItem(int seriesIndex, int itemIndex) {
        return null;
    }
    
    /**
     * 
     * @see Chart2DObject#getShapeBySeries(int)
     */
    public Shape getShapeBySeries(int seriesIndex) {
        return null;
    }
    
    /**
     * 
     * @see Chart2DObject#search(int, int)
     */
    public String[] search(int x, int y) {
        return null;
    }
    
    public int[]  searchLinkInfo(int x, int y){
    	return null;
    }
    /**
     * 
     * @see Chart2DObject#searchSeries(int, int)
     */
    public int searchSeries(int x, int y){
        return 0;
    }
    
    /**
     * 
     * Override method of Chart2DObject, locate scrollbar
     */
    public void locate(){
    	// Maps the track through the layer into tVertex. The thumb and hit areas below are still
    	// computed from the untransformed vertex coordinates.
    	layer.transform(vertex, tVertex);
        // Cleared first because each branch below appends a fresh closed outline.
        scrollPath.reset();
        
        // A range set by setScrollInfo takes priority over the drag offsets, for this one call
        // only.
        if(this.hasAxisRange && (this.axisRange != null)) {
        	/* set new scrollbar thumb vertexs by axis */
        	if (!bench) {
            	 // Horizontal: x = track left + track width × fraction. Width 400 and range [0.1,
            	 // 0.6] put the edges at 40 and 240, and the y values set by setBounds are kept.
            	 scrollVertex[0][0] = vertex[0][0] + Math.abs(vertex[2][0] - vertex[0][0]) * this.axisRange[0];
                 scrollVertex[0][1] = scrollVertex[0][1];
                 scrollVertex[1][0] = vertex[0][0] + Math.abs(vertex[2][0] - vertex[0][0]) * this.axisRange[1];
                 scrollVertex[1][1] = scrollVertex[1][1];
                 scrollVertex[2][0] = vertex[0][0] + Math.abs(vertex[2][0] - vertex[0][0]) * this.axisRange[1];
                 scrollVertex[2][1] = scrollVertex[2][1];
                 scrollVertex[3][0] = vertex[0][0] + Math.abs(vertex[2][0] - vertex[0][0]) * this.axisRange[0];
                 scrollVertex[3][1] = scrollVertex[3][1];

                 scrollPath.moveTo(scrollVertex[0][0], scrollVertex[0][1]);
                 scrollPath.lineTo(scrollVertex[1][0], scrollVertex[1][1]);
                 scrollPath.lineTo(scrollVertex[2][0], scrollVertex[2][1]);
                 scrollPath.lineTo(scrollVertex[3][0], scrollVertex[3][1]);
                 scrollPath.lineTo(scrollVertex[0][0], scrollVertex[0][1]);

                 scrollPath.closePath();
            }else{
            	// Vertical flips the axis so that fraction 0 is the track bottom. Height 200 and
            	// range [0.25, 0.5] put the top edge (corners 0 and 3) at 100 and the bottom edge
            	// (corners 1 and 2) at 150.
            	scrollVertex[0][1] = vertex[2][1] - Math.abs(vertex[2][1] - vertex[0][1]) * this.axisRange[1];
            	scrollVertex[1][1] = vertex[2][1] - Math.abs(vertex[2][1] - vertex[0][1]) * this.axisRange[0];
            	scrollVertex[2][1] = vertex[2][1] - Math.abs(vertex[2][1] - vertex[0][1]) * this.axisRange[0];
            	scrollVertex[3][1] = vertex[2][1] - Math.abs(vertex[2][1] - vertex[0][1]) * this.axisRange[1];
            	/* out of range */
            	if (scrollVertex[0][1] > vertex[2][1]) {
            		// Each edge is clamped between y 0 and the track height, and its paired corner
            		// is kept equal to it.
            		scrollVertex[0][1] = vertex[2][1];
            		scrollVertex[3][1] = scrollVertex[0][1];
            	}
            	if (scrollVertex[0][1] < vertex[0][1]) {
            		scrollVertex[0][1] = vertex[0][1];
            		scrollVertex[3][1] = scrollVertex[0][1];
            	}
            	/* out of range */
            	if (scrollVertex[1][1] > vertex[2][1]) {
            		scrollVertex[1][1] = vertex[2][1];
            		scrollVertex[2][1] = scrollVertex[1][1];
            	}
            	if (scrollVertex[1][1] < vertex[0][1]) {
            		scrollVertex[1][1] = vertex[0][1];
            		scrollVertex[2][1] = scrollVertex[1][1];
            	}
            	scrollPath.moveTo(scrollVertex[0][0], scrollVertex[0][1]);
                scrollPath.lineTo(scrollVertex[1][0], scrollVertex[1][1]);
                scrollPath.lineTo(scrollVertex[2][0], scrollVertex[2][1]);
                scrollPath.lineTo(scrollVertex[3][0], scrollVertex[3][1]);
                scrollPath.lineTo(scrollVertex[0][0], scrollVertex[0][1]);

                scrollPath.closePath();
            }
        	// The range is consumed, so later locate calls fall back to the move offsets.
        	this.hasAxisRange = false;
        } else {
            if(!bench){
                // Drag path: moveStart is added to the start edge (corners 0 and 3) and moveEnd to
                // the end edge (corners 1 and 2). The start is clamped at the track's left and the
                // end at its right. The offsets are not cleared here, so a second locate without a
                // new setMoveLength shifts the thumb again. Example: a thumb from 100 to 200 with
                // both offsets −120 ends with start 0 (clamped) and end 80.
                scrollVertex[0][0] = ((scrollVertex[0][0]+moveStart)<vertex[0][0])?vertex[0][0]:(scrollVertex[0][0]+moveStart);
                scrollVertex[0][1] = scrollVertex[0][1];
                scrollVertex[1][0] = (scrollVertex[1][0]+moveEnd);
                scrollVertex[1][0] = scrollVertex[1][0]>vertex[2][0]?vertex[2][0]:scrollVertex[1][0];
                scrollVertex[1][1] = scrollVertex[1][1];
                scrollVertex[2][0] = (scrollVertex[2][0]+moveEnd);
                scrollVertex[2][0] = scrollVertex[2][0]>vertex[2][0]?vertex[2][0]:scrollVertex[2][0];
                scrollVertex[2][1] = scrollVertex[2][1];
                scrollVertex[3][0] = ((scrollVertex[3][0]+moveStart)<vertex[0][0])?vertex[0][0]:(scrollVertex[3][0]+moveStart);
                scrollVertex[3][1] = scrollVertex[3][1];
                
                scrollPath.moveTo(scrollVertex[0][0], scrollVertex[0][1]);
                scrollPath.lineTo(scrollVertex[1][0], scrollVertex[1][1]);
                scrollPath.lineTo(scrollVertex[2][0], scrollVertex[2][1]);
                scrollPath.lineTo(scrollVertex[3][0], scrollVertex[3][1]);
                scrollPath.lineTo(scrollVertex[0][0], scrollVertex[0][1]);
                
                scrollPath.closePath();
            }else{
                // Vertical uses y. moveStart shifts the top edge (corners 0 and 3), which
                // getStartAndEndP reports as the range end. moveEnd shifts the bottom edge, which
                // it reports as the range start. Both edges are clamped to the track's height.
                scrollVertex[0][1] = ((scrollVertex[0][1]+moveStart)<vertex[0][1])?vertex[0][1]:(scrollVertex[0][1]+moveStart);
                scrollVertex[0][0] = scrollVertex[0][0];
                scrollVertex[1][1] = (scrollVertex[1][1]+moveEnd);
                scrollVertex[1][1] = scrollVertex[1][1]>vertex[2][1]?vertex[2][1]:scrollVertex[1][1];
                scrollVertex[1][0] = scrollVertex[1][0];
                scrollVertex[2][1] = (scrollVertex[2][1]+moveEnd);
                scrollVertex[2][1] = scrollVertex[2][1]>vertex[2][1]?vertex[2][1]:scrollVertex[2][1];
                scrollVertex[2][0] = scrollVertex[2][0];
                scrollVertex[3][1] = ((scrollVertex[3][1]+moveStart)<vertex[0][1])?vertex[0][1]:(scrollVertex[3][1]+moveStart);
                scrollVertex[3][0] = scrollVertex[3][0];
                
                scrollPath.moveTo(scrollVertex[0][0], scrollVertex[0][1]);
                scrollPath.lineTo(scrollVertex[1][0], scrollVertex[1][1]);
                scrollPath.lineTo(scrollVertex[2][0], scrollVertex[2][1]);
                scrollPath.lineTo(scrollVertex[3][0], scrollVertex[3][1]);
                scrollPath.lineTo(scrollVertex[0][0], scrollVertex[0][1]);
                
                scrollPath.closePath();
            }
        }

        // The move icons are built from the button rectangles, so the rectangles have to be placed
        // first.
        updateButtonRects();
        updateMoveIcons();
        updateLabels();
    }
    
    private void updateMoveIcons() {
    	// Does nothing before init. Each triangle is inset 2 pixels inside its button and points
    	// away from the thumb's interior, like the arrows paintButtons draws. Integer division
    	// sets the base: a 7 by 20 horizontal button has its base from y+6 to y+14 around the
    	// centre y+10, and its apex at x+2.
    	if(lRect == null
    			|| rRect == null) {
    		return;
    	}
    	
    	this.leftMoveIconP.reset();
    	this.rightMoveIconP.reset();
    	
    	if(!bench) {
			this.leftMoveIconP.moveTo(lRect.x + 2,
    					lRect.y + lRect.height / 2);
			this.leftMoveIconP.lineTo(lRect.x + lRect.width - 2,
    					lRect.y + lRect.height/2 + lRect.height / 5);
			this.leftMoveIconP.lineTo(lRect.x + lRect.width - 2,
    					lRect.y + lRect.height / 2 - lRect.height / 5);
			this.leftMoveIconP.closePath();
			
			this.rightMoveIconP.moveTo(rRect.x + rRect.width - 2,
    					rRect.y + rRect.height / 2);
			this.rightMoveIconP.lineTo(rRect.x + 2,
						rRect.y + rRect.height/2 - rRect.height / 5);
			this.rightMoveIconP.lineTo(rRect.x + 2,
    					rRect.y + rRect.height/2 + rRect.height / 5);
			this.rightMoveIconP.closePath();
    	} else {
    		 // Vertical mode: the bottom button's triangle has its apex 2 pixels above its lower
    		 // side, and the top button's triangle has its apex 2 pixels below its upper side.
    		 this.leftMoveIconP.moveTo(lRect.x + lRect.width / 2,
    				 lRect.y + lRect.height - 2);
			this.leftMoveIconP.lineTo(lRect.x + lRect.width / 2 - lRect.width / 5,
    					lRect.y + 2);
			this.leftMoveIconP.lineTo(lRect.x + lRect.width / 2 + lRect.width / 5,
						lRect.y + 2);
			this.leftMoveIconP.closePath();
			
			this.rightMoveIconP.moveTo(rRect.x + rRect.width / 2,
    				 rRect.y + 2);
			this.rightMoveIconP.lineTo(rRect.x + lRect.width / 2 - lRect.width / 5,
					rRect.y + rRect.height - 2);
			this.rightMoveIconP.lineTo(rRect.x + lRect.width / 2 + lRect.width / 5,
    					rRect.y + rRect.height - 2);
			this.rightMoveIconP.closePath();
    	}
    }
    
    public void paint(Graphics2D g2d){
    	// Draws the edge lines, then the buttons, then the labels, so the labels sit on top.
    	// locate or relocate must have run to place them.
    	paintScrollbar(g2d);
    	
    	paintButtons(g2d);
    	
    	paintLabels(g2d);
    }
    /**
     * paint scroll buttons, falling back to backgrounds on failure
     * @param g2d
     */
    private void paintButtons(Graphics2D g2d){
    	// Nothing to draw before init has created the rectangles.
    	if (this.lRect == null
    			|| this.rRect == null) {
    		return;
    	}
    	
    	BasicArrowButton lButton = null;
    	BasicArrowButton rButton = null;
    	
    	// Arrow directions match the icons: west and east on the horizontal start and end edges,
    	// south on the bottom button (lRect) and north on the top button (rRect) in vertical mode.
    	if(!bench){
    		lButton = new BasicArrowButton(BasicArrowButton.WEST);
    		rButton = new BasicArrowButton(BasicArrowButton.EAST);
    	}else{
    		lButton = new BasicArrowButton(BasicArrowButton.SOUTH);
    		rButton = new BasicArrowButton(BasicArrowButton.NORTH);
    	}
    	
    	// A new Swing button is created on every paint and sized to the rectangle at its own
    	// origin. updateUI installs the current look-and-feel delegate before painting.
    	lButton.setBounds(0,0,this.lRect.width,this.lRect.height);
    	rButton.setBounds(0,0,this.rRect.width,this.rRect.height);
    	
    	lButton.updateUI();
    	rButton.updateUI();
    	
    	Graphics2D lG2d = null;
    	Graphics2D rG2d = null;
    	
    	try{
    		// Child graphics are translated to the rectangle's corner, with 2 extra pixels each
    		// way, so the button paints as if it were at its origin.
    		lG2d = (Graphics2D)g2d.create(this.lRect.x,this.lRect.y,this.lRect.width+2,this.lRect.height+2);
        	lButton.paint(lG2d);
        	
        	rG2d = (Graphics2D)g2d.create(this.rRect.x,this.rRect.y,this.rRect.width+2,this.rRect.height+2);
        	rButton.paint(rG2d);
    	}catch (Exception e) {
    		// If any step of the Swing painting throws, both rectangles get the gradient
    		// backgrounds instead, even when one button had already been drawn.
    		this.leftBackground.paintBackground(g2d, this.lRect);
        	this.rightBackground.paintBackground(g2d, this.rRect);
		}
    	
    	
    }
    /**
     * update scroll button rects
     * when scrollbar position change
     */
    private void updateButtonRects(){
    	
    	// Returns before init has allocated the thumb corners.
    	if(this.scrollVertex == null)
    		return;
    	
    	if(!bench){
    		int buttonLength = 0;
    		
    		// Horizontal: each button is buttonThickness wide and centred on a vertical thumb
    		// edge. Its length is half of the thumb height less 15, capped at maxButtonLength, and
    		// it is centred within the thumb height less 15. Example: a thumb height of 56 gives
    		// check 20, length 20 and y1 10 (10.5 truncated), so lRect is 7 by 20 at (start x − 3,
    		// top + 10).
    		int check = (int)(((int)Math.abs(this.scrollVertex[3][1] - this.scrollVertex[0][1]) - 15) * 0.5f);
    		
    		buttonLength = check>this.maxButtonLength?this.maxButtonLength:check;
    			
    		int y1 = (int)((Math.abs(this.scrollVertex[3][1] - this.scrollVertex[0][1]) - 15 - buttonLength) / 2f);
    		
			this.lRect.x = (int)this.scrollVertex[0][0] - this.buttonThickness/2;
			this.lRect.y = (int)this.scrollVertex[0][1] + y1;
			this.lRect.width = buttonThickness;
			this.lRect.height = buttonLength;
			
			this.rRect.x = (int)this.scrollVertex[1][0] - this.buttonThickness/2;
			this.rRect.y = (int)this.scrollVertex[1][1] + y1;
			this.rRect.width = buttonThickness;
			this.rRect.height = buttonLength;
    		
		}else{
			int buttonLength = 0;
			
			// Vertical mirrors this across the thumb width, keeping the 15 pixels free at the
			// left. lRect sits on the bottom edge (corner 1) and rRect on the top edge (corner 0).
			int check = (int) (((int)Math.abs(this.scrollVertex[3][0] - this.scrollVertex[0][0]) - 15) * 0.5f);
			
    		buttonLength = check>this.maxButtonLength?this.maxButtonLength:check;
    		
    		int x1 = (int) ((Math.abs(this.scrollVertex[3][0] - this.scrollVertex[0][0]) - 15 - buttonLength) / 2f);
    			
    		this.lRect.x = (int)this.scrollVertex[0][0] + 15 + x1;
    		this.lRect.y = (int)this.scrollVertex[1][1] - this.buttonThickness/2;
    		this.lRect.width = buttonLength;
    		this.lRect.height = buttonThickness;
    		
			this.rRect.x = (int)this.scrollVertex[0][0] + 15 + x1;
			this.rRect.y = (int)this.scrollVertex[0][1] - this.buttonThickness/2;
			this.rRect.width = buttonLength;
			this.rRect.height = buttonThickness;
		}
    	
    	// Hit areas follow the new rectangles.
    	syncScrollPaths();
    }
    /**
     * copy the button rects into the hit areas; swapped for a vertical scrollbar
     */
    private void syncScrollPaths(){
    	// Copies values rather than references, so the hit areas stay separate Rectangle objects.
    	// In vertical mode lScrollPath receives the top button and rScrollPath the bottom one, so
    	// getPosition reports 0 for the top arrow and 1 for the bottom arrow.
    	if(!bench){
    		this.lScrollPath.x = this.lRect.x;
    		this.lScrollPath.y = this.lRect.y;
    		this.lScrollPath.width = this.lRect.width;
    		this.lScrollPath.height = this.lRect.height;
    		
    		this.rScrollPath.x = this.rRect.x;
    		this.rScrollPath.y = this.rRect.y;
    		this.rScrollPath.width = this.rRect.width;
    		this.rScrollPath.height = this.rRect.height;
    	}else{
    		this.lScrollPath.x = this.rRect.x;
    		this.lScrollPath.y = this.rRect.y;
    		this.lScrollPath.width = this.rRect.width;
    		this.lScrollPath.height = this.rRect.height;
    		
    		this.rScrollPath.x = this.lRect.x;
    		this.rScrollPath.y = this.lRect.y;
    		this.rScrollPath.width = this.lRect.width;
    		this.rScrollPath.height = this.lRect.height;
    	}
    }
    /**
     * paint scroll bound lines...
     * @param g2d
     */
    private void paintScrollbar(Graphics2D g2d){
    	// Skipped before init. Draws only the thumb's two edge lines, in half-transparent black
    	// and 1 pixel wide, with coordinates truncated to whole pixels.
    	if(this.scrollVertex != null){
    		ChartColorPattern bounColor = new ChartColorPattern(Color.black);
    		bounColor.setAlpha(0.5f);
    		ChartPenStyle bounStyle = new ChartPenStyle(bounColor);
    		bounStyle.setPenWidth(1f);
    		
    		if(!bench){
    			// Horizontal edge lines run down each thumb edge and stop 15 pixels above its
    			// bottom, the same strip updateButtonRects leaves free.
    			bounStyle.draw(g2d, new Line2D.Float((int)this.scrollVertex[1][0],(int)this.scrollVertex[1][1],(int)this.scrollVertex[2][0],
    					(int)this.scrollVertex[2][1]-15));
    			bounStyle.draw(g2d, new Line2D.Float((int)this.scrollVertex[0][0],(int)this.scrollVertex[0][1],(int)this.scrollVertex[3][0],
    					(int)this.scrollVertex[3][1]-15));
    		}else{
    			// Vertical edge lines run across the top and bottom edges and begin 15 pixels in
    			// from the left.
    			bounStyle.draw(g2d, new Line2D.Float((int)this.scrollVertex[1][0]+15,(int)this.scrollVertex[1][1],(int)this.scrollVertex[2][0],
    					(int)this.scrollVertex[2][1]));
    			bounStyle.draw(g2d, new Line2D.Float((int)this.scrollVertex[0][0]+15,(int)this.scrollVertex[0][1],(int)this.scrollVertex[3][0],
    					(int)this.scrollVertex[3][1]));
    		}
    	}
    }
    /**
     * return the position of scrollbar
     * @param x
     * @param y
     * @return 0 left button, 1 right button, 2 scrollbar, -1 none
     */
    public int getPosition(int x,int y){
    	int selected = -1;
    	
    	// Buttons are tested before the thumb, so a press on an arrow that overlaps the thumb
    	// counts as that arrow.
    	if(!bench){
    		selected = hitTestHorizontal(x,y);
    	}else{
    		selected = hitTestVertical(x,y);
    	}
    	
    	return selected;
    }
    
    int hitTestHorizontal(int x,int y){
    	// Tests the end button first, so where a very short thumb makes the two button rectangles
    	// overlap, the overlap counts as 1. Points are compared in the thumb's local coordinates.
    	if(this.rScrollPath.contains(x, y))
    		return 1;
    	else if(this.lScrollPath.contains(x, y))
    		return 0;
    	else if(this.scrollPath.contains(x,y))
    		return 2;
    	else
    		return -1;
    }
    
    int hitTestVertical(int x,int y){
    	// Tests lScrollPath, the top button in vertical mode, before the bottom one.
    	if(this.lScrollPath.contains(x, y))
    		return 0;
    	else if(this.rScrollPath.contains(x, y))
    		return 1;
    	else if(this.scrollPath.contains(x,y))
    		return 2;
    	else
    		return -1;
    }
    
    /**
     * set new scroll length(pixels) to new start and end
     * @param x
     * @param y
     */
    public void setMoveLength(float x,float y){
    	// x becomes the start-edge offset and y the end-edge offset. They take effect on the next
    	// locate and stay applied until replaced, so they have to be set back to (0, 0) to stop
    	// further shifts.
    	this.moveStart = x;
    	this.moveEnd = y;
    }
    
    /**
     * get new start and end(percent of paper bounds)
     */
    public float[] getStartAndEndP(){
    	float[] translates = new float[2];
    	
    	// Converts the thumb back to fractions of the setBounds size, relying on setBounds having
    	// put the track origin at 0. Horizontal example: a thumb from 40 to 240 on width 400 gives
    	// [0.1, 0.6].
    	if(!bench){
    		translates[0] = this.scrollVertex[0][0]/this.rec.width;
    		translates[1] = this.scrollVertex[1][0]/this.rec.width;
    	}else{
    		// Vertical flips y back: height 200, top 100 and bottom 150 give [0.25, 0.5], with
    		// index 0 taken from the bottom edge. rec stays null until setBounds runs, and a zero
    		// size makes the float division yield NaN or infinity rather than throw.
    		translates[1] = (this.rec.height - this.scrollVertex[0][1])/this.rec.height;
    		translates[0] = (this.rec.height - this.scrollVertex[1][1])/this.rec.height;
    	}
    	return translates;
    }
    
    /**
     * set is use lateral scrollbar or vertical scrollbar
     * @param isBench
     */
    public void setIsBench(boolean isBench){
    	// Read by init for the gradient direction and by setBounds for the layout, so it has to be
    	// set before both. Changing it later leaves the earlier thumb layout in place.
    	this.bench = isBench;
    }
    
    /**
     * when update scrollbar ,need to reset locate flag
     * @param locate
     */
    public void setLocate(boolean locate){
    	// Passing false lets the next setBounds recompute the track and thumb. relocate works only
    	// while this flag is true.
    	this.boundsSet = locate;
    }
    
    /**
     * update bound labels
     */
    void updateLabels(){
        Object startObj = null;
        Object endObj = null;
    	
    	//check axis
		ChartCoordinatePaper iPaper = this.paper.I
				.getChartCoordinatePaper();
		// Looks for the X1 axis and falls back to X2 when the coordinate paper is a Chart2DPaper.
		ChartAxis axis = iPaper.getAxisX1();
		
		if(axis ==null && iPaper instanceof Chart2DPaper){
			axis = ((Chart2DPaper)iPaper).getAxisX2();
		}
		
    	// Without a custom-constant category axis, the labels name categories from the platform's
    	// visible range. The end index is exclusive, hence the minus 1. Both indices are then
    	// clamped to [0, count − 1]; for example start 3, end 10 and count 8 give indices 3 and 7.
    	if((axis)==null 
    			|| !(axis instanceof ChartCategoryAxis) 
    			|| (!axis.custommerConstant())){
    		int[] start_end = new int[2];
    		start_end[0] = this.paper.getChartPlatform().showScrollLabelStart();
    		start_end[1] = this.paper.getChartPlatform().showScrollLabelEnd() - 1;

    		int count = this.paper.model.getCategoryCount();
    		
    		start_end[0] = start_end[0]<0?0:start_end[0];
    		start_end[1] = start_end[1]<0?0:start_end[1];
    		
    		start_end[0] = start_end[0]>=count?(count-1):start_end[0];
    		start_end[1] = start_end[1]>=count?(count-1):start_end[1];
    		
    		startObj = this.paper.model.getCategoryName(start_end[0]);
        	endObj = this.paper.model.getCategoryName(start_end[1]);
            
        	String startLbl = null;
            String endLbl = null;
            
            // A null category name leaves the previous label text in place.
            if(startObj!=null){
            	// The filter receives a date position taken from the paper cast to
            	// Chart2DSimplePaper. For the end label this is the second position minus 1,
            	// floored at 0.
            	if(this.labelFilter != null){
            		startLbl = this.labelFilter.filter(startObj, ((Chart2DSimplePaper)this.paper).getDatePosition()[0]);
            	}else{
            		startLbl = startObj.toString();
            	}
                
                this.startLbl.setLabelText(startLbl);
            }
            
            if(endObj != null){
            	if(this.labelFilter != null){
            		endLbl = this.labelFilter.filter(endObj, ((Chart2DSimplePaper)this.paper).getDatePosition()[1]>0?((Chart2DSimplePaper)this.paper).getDatePosition()[1]-1:0);
            	}else{
            		endLbl = endObj.toString();
            	}
            	
            	this.endLbl.setLabelText(endLbl);
            }

		}else{
			Object[] value = null;
			
    		// Custom-constant category axis: the labels show the axis's own start and end values
    		// instead of category names.
    		if(axis!=null 
    				&& (axis instanceof ChartCategoryAxis) 
    				&& axis.custommerConstant()){
        		value = axis.getConstantStartEnd();
        	}
    		
    		startObj = null;
    		endObj = null;
        	if(value!=null){
				startObj = value[0];
				endObj = value[1];
        	}	
        	
        	if(startObj!=null){
            	String startLbl = null;
            	
            	if(this.labelFilter != null){
            		startLbl = this.labelFilter.filter(startObj);
            	}else{
            		// Without a filter, values are formatted by type. java.sql timestamps show
            		// date, time and the AM/PM marker, dates show year-month-day, and times show
            		// time and marker. Numbers get two decimals, so 3.14159 becomes 3.14. Anything
            		// else uses toString.
            		if(startObj instanceof Timestamp && this.labelFilter==null){
            			startObj = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss a").format(startObj);
            			startLbl = startObj.toString();
            		}else if(startObj instanceof Date && this.labelFilter==null){
            			startObj = new SimpleDateFormat("yyyy-MM-dd").format(startObj);
            			startLbl = startObj.toString();
            		}else if(startObj instanceof Time && this.labelFilter==null){
            			startObj = new SimpleDateFormat("HH:mm:ss a").format(startObj);
            			startLbl = startObj.toString();
            		}else if(startObj instanceof Number && this.labelFilter==null){
            			startObj = new DecimalFormat("0.00").format(startObj);
            			startLbl = startObj.toString();
            		}else{
            			startLbl = startObj.toString();
            		}
            	}
                
                this.startLbl.setLabelText(startLbl);
            }
            
            if(endObj != null){
            	String endLbl = null;
            	
            	// The end value follows the same rules as the start value.
            	if(this.labelFilter != null){
            		endLbl = this.labelFilter.filter(endObj);
            	}else{
            		if(endObj instanceof Timestamp && this.labelFilter==null){
            			endObj = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss a").format(endObj);
            			endLbl = endObj.toString();
            		}else if(endObj instanceof Date && this.labelFilter==null){
            			endObj = new SimpleDateFormat("yyyy-MM-dd").format(endObj);
            			endLbl = endObj.toString();
            		}else if(endObj instanceof Time && this.labelFilter==null){
            			endObj = new SimpleDateFormat("HH:mm:ss a").format(endObj);
            			endLbl = endObj.toString();
            		}else if(endObj instanceof Number && this.labelFilter==null){
            			endObj = new DecimalFormat("0.00").format(endObj);
            			endLbl = endObj.toString();
            		}else{
            			endLbl = endObj.toString();
            		}
            	}
            	
            	this.endLbl.setLabelText(endLbl);
            }
			
		}
    	
    	Object obj = null;
    	
    	ChartTextStyle textStyle = null;
    	
    	// Text metrics come from one label's style; both labels start with font size 10.
    	if(this.bench)
    		textStyle = this.endLbl.getChartTextStyle();
    	else
    		textStyle = this.startLbl.getChartTextStyle();
    	
    	if(!bench){
    		// Horizontal layout: each label is centred on its thumb edge at a y 6 pixels above the
    		// paper's bottom, less the text height. The width of two spaces is the minimum gap
    		// between the labels.
    		float thumbLenght = Math.abs(this.scrollVertex[0][0] - this.scrollVertex[2][0]);
    		float lblStartLength = (float)textStyle.getDimension(startLbl.getLabelText()).getWidth();
    		float lblEndLength = (float)(textStyle.getDimension(endLbl.getLabelText()).getWidth() + textStyle.getFontSize()/3);
    		float placeY = (float)(this.paper.getHeight()-textStyle.getDimension(startLbl.getLabelText()).getHeight())-6;
    		
    		float trackLength = Math.abs(this.vertex[0][0] - this.vertex[2][0]);
    		
    		float start_end = (float)textStyle.getDimension("  ").getWidth();
    		
    		this.startLblPos[0] = this.scrollVertex[0][0]-lblStartLength/2;
    		
    		// A label whose half-width exceeds half the thumb less the gap is pushed outward by
    		// the excess. For example, a thumb from 100 to 120, a 40-pixel label and a 6-pixel gap
    		// give x 80, then 80 − 16 = 64.
    		if(lblStartLength/2 > (thumbLenght/2-start_end)){
    			this.startLblPos[0] -= (lblStartLength/2-(thumbLenght/2-start_end));
    		}
    		
    		// Clamped at 0 here, although the end-label adjustment below can still move it further
    		// left.
    		this.startLblPos[0] = this.startLblPos[0]<0?0:this.startLblPos[0];
    		
    		this.endLblPos[0] = this.scrollVertex[2][0]-lblEndLength/2;
    		
    		// The end label is pushed right until it starts one gap after the start label.
    		// Continuing the example with a 40-pixel end label centred at 120, its x moves from
    		// 100 to 64 + 40 + 6 = 110.
    		if(this.endLblPos[0]<(this.startLblPos[0]+lblStartLength+start_end)){
    			this.endLblPos[0] += this.startLblPos[0]+lblStartLength+start_end-this.endLblPos[0];
    		}
    		
    		// If that push carries the end label past the track's end, it is pulled back to end at
    		// the track length, and the start label moves left to keep the gap.
    		if(this.endLblPos[0]+lblEndLength>trackLength){
    			this.endLblPos[0] -= this.endLblPos[0]+lblEndLength-trackLength;
    			if(this.startLblPos[0]+lblStartLength+start_end>this.endLblPos[0]){
    				this.startLblPos[0] -= this.startLblPos[0]+lblStartLength+start_end-this.endLblPos[0];
    			}
    		}
    		
    		this.startLblPos[1] = placeY;
    		this.endLblPos[1] = placeY;
    	}else{
    		// Vertical labels are rotated a quarter turn on every call and placed at x 6.
    		this.startLbl.getChartTextStyle().setRotation(Math.PI / 2);
    		this.endLbl.getChartTextStyle().setRotation(Math.PI / 2);
    		
    		float thumbLenght = Math.abs(this.scrollVertex[0][1] - this.scrollVertex[2][1]);
    		float placeX = 6;
    		float lblStartLength = (float)(textStyle.getDimension(startLbl.getLabelText()).getHeight() + textStyle.getFontSize()/3);
    		float lblEndLength = (float)(textStyle.getDimension(endLbl.getLabelText()).getHeight());
    		
    		float trackLength = Math.abs(this.vertex[0][1] - this.vertex[2][1]);
    		
    		float start_end = (float)textStyle.getDimension("  ").getWidth();
    		
    		// The start label belongs to the bottom edge (corner 1). A label larger than the thumb
    		// allows is pushed down and then kept within the track length.
    		this.startLblPos[1] = this.scrollVertex[1][1]-lblStartLength/2;
    		
    		if(lblStartLength/2 > (thumbLenght/2-start_end))
    			this.startLblPos[1] += lblStartLength/2-(thumbLenght/2-start_end);
    		
    		this.startLblPos[1] = (this.startLblPos[1]+lblStartLength)>trackLength?this.startLblPos[1]-(this.startLblPos[1]+lblStartLength-trackLength):this.startLblPos[1];
    		
    		// The end label is centred on the top edge and moved up to end one gap before the
    		// start label. If that takes it above 0, it is set to 0, and a start label it now
    		// overlaps is placed one gap below it.
    		this.endLblPos[1] = this.scrollVertex[0][1]-lblEndLength/2;
    		
    		if(this.endLblPos[1]+lblEndLength+start_end>this.startLblPos[1])
    			this.endLblPos[1] -= this.endLblPos[1]+lblEndLength+start_end-this.startLblPos[1];
    		
    		if(this.endLblPos[1]<0){
    			this.endLblPos[1] += 0-this.endLblPos[1];
    			if(this.startLblPos[1]<(this.endLblPos[1]+lblEndLength))
    				this.startLblPos[1] = this.endLblPos[1]+lblEndLength+start_end;
    		}
    		

    		this.startLblPos[0] = placeX;
    		this.endLblPos[0] = placeX;
    	}
    }
    /**
     * paint labels...
     * @param g2d
     */
    void paintLabels(Graphics2D g2d){
    	// Uses the positions from the last updateLabels. init must have run, since the labels and
    	// position arrays are created there.
    	this.startLbl.paint(g2d, this.startLblPos[0],this.startLblPos[1]);
    	this.endLbl.paint(g2d, this.endLblPos[0], this.endLblPos[1]);
    }
    /**
     * set mouse coordinate
     * @param x
     * @param y
     */
    public void setMouseLoc(int x, int y){
    	// Stores the point relative to the paper's top-left corner; for example (150, 90) on a
    	// paper at (100, 50) becomes (50, 40).
    	this.mouseX = x-this.paper.getBounds().x;
    	this.mouseY = y-this.paper.getBounds().y;
    }
    
    
    /**
     * is delta Out of Bounds(min 7px)
     * @param deltaS
     * @param deltaE
     */
    public boolean isOutBounds(float deltaS ,float deltaE){
    	// Tests a proposed start and end shift without moving anything. It returns true when the
    	// start edge would pass the track's start, the end edge its end, or the thumb would be
    	// shorter than 7 pixels. With a thumb from 100 to 200 on width 400, (−120, 0) is out, and
    	// (50, −46) leaves 4 pixels, so it is also out.
    	if(!bench){
    		if((this.scrollVertex[0][0]+deltaS)<this.vertex[0][0]
                                                             || ((this.scrollVertex[1][0]+deltaE)>this.vertex[1][0])
                                                             || (this.scrollVertex[1][0]+deltaE-(this.scrollVertex[0][0]+deltaS))<7)
    			return true;
    	}else{
    		// Vertical uses the same y edges that locate shifts: corner 0 plus deltaS against the
    		// top, and corner 1 plus deltaE against the track height.
    		if((this.scrollVertex[0][1]+deltaS)<this.vertex[0][1]
                                                             || ((this.scrollVertex[1][1]+deltaE)>this.vertex[2][1])
                                                             || (this.scrollVertex[1][1]+deltaE-(this.scrollVertex[0][1]+deltaS))<7)
    			return true;
    	}
    	return false;
    }
    
    public void setLabelFilter(ChartDataFilter f){
    	// Read on the next updateLabels; null returns the labels to the built-in text.
    	this.labelFilter = f;
    }
    
    public Rectangle getLeftButtonBounds(){
    	// Returns the live rectangle, which updateButtonRects changes in place, so callers see
    	// later moves. Its value is null before init.
    	return this.lRect;
    }
    
    public Rectangle getRightButtonBounds(){
    	return this.rRect;
    }
    
    /**
     * 
     * @param textStyle
     */
    public void setLabelTextStyle(ChartTextStyle textStyle) {
    	// Only the font name and colour take effect, and only once init has run.
    	this.textSty = textStyle;
    	this.resetLabelTextStyle();
    }
    
    /**
	 * refresh the scrollbar position
	 *
	 */
    public void relocate(){
    	// Does nothing until setBounds has run.
    	if(! this.boundsSet)
    		return;
    	
    	// Rebuilds the thumb directly from the current scroll info, without the clamping, pending
    	// axis range or move offsets that locate applies. The info must be non-null and hold two
    	// entries.
    	float[] scrollInfo = this.paper.I.getScrollbarInfo();
    	
    	float length = 0.0f;
    	
    	if(!bench)
    		length = Math.abs(vertex[0][0] - vertex[2][0]);
    	else
    		length = Math.abs(vertex[0][1] - vertex[2][1]);
    	
    	if(!bench){
    		// Same mapping as locate's axis-range branch: track left + fraction × track width.
    		scrollVertex[0][0] = vertex[0][0] + scrollInfo[0] * length;
            scrollVertex[1][0] = vertex[0][0] + scrollInfo[1] * length;
            scrollVertex[2][0] = vertex[0][0] + scrollInfo[1] * length;
            scrollVertex[3][0] = vertex[0][0] + scrollInfo[0] * length;
            
            if(this.scrollPath==null)
            	this.scrollPath = new GeneralPath();
            
            scrollPath.reset();
            scrollPath.moveTo(scrollVertex[0][0], scrollVertex[0][1]);
            scrollPath.lineTo(scrollVertex[1][0], scrollVertex[1][1]);
            scrollPath.lineTo(scrollVertex[2][0], scrollVertex[2][1]);
            scrollPath.lineTo(scrollVertex[3][0], scrollVertex[3][1]);
            scrollPath.lineTo(scrollVertex[0][0], scrollVertex[0][1]);
            scrollPath.closePath();
            
    	}else{
    		// Measured up from the track bottom (vertex[3][1]). Corners 0 and 3 take the end
    		// fraction, so height 200 and info [0.25, 0.5] give a top of 100 and a bottom of 150.
    		scrollVertex[0][1] = vertex[3][1] - scrollInfo[1] * length;
            scrollVertex[1][1] = vertex[3][1] - scrollInfo[0] * length;
            scrollVertex[2][1] = vertex[3][1] - scrollInfo[0] * length;
            scrollVertex[3][1] = vertex[3][1] - scrollInfo[1] * length;
            
            if(this.scrollPath == null)
            	scrollPath = new GeneralPath();
            
            scrollPath.reset();
            scrollPath.moveTo(scrollVertex[0][0], scrollVertex[0][1]);
            scrollPath.lineTo(scrollVertex[1][0], scrollVertex[1][1]);
            scrollPath.lineTo(scrollVertex[2][0], scrollVertex[2][1]);
            scrollPath.lineTo(scrollVertex[3][0], scrollVertex[3][1]);
            scrollPath.lineTo(scrollVertex[0][0], scrollVertex[0][1]);
            scrollPath.closePath();
    	}
    	
    	this.syncScrollPaths();
    	// The rectangles are rebuilt before the icons, which are drawn inside them.
    	this.updateButtonRects();
    	this.updateLabels();
    	this.updateMoveIcons();
    }
}
