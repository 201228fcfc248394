/*
 * Shows a chart platform inside the thin viewer as an AWT container and turns mouse input into
 * chart interaction. setProperty takes the data-stream chart platform, builds the ChartPlatform
 * and its coordinate paper, and reads the interactive flag, rotation angles and the three
 * hyperlink templates; createChildren then adds renderers for ORG nodes and heat-map group
 * rectangles. paint draws the chart into an off-screen image and then draws the hover highlight,
 * hint labels, child components, zoom-reset button and zoom selection over it. The mouse handlers
 * share pressPoint, scrollAxis, zooming, dragStartPoint, selectionRect, scrollRange and linkInfo:
 * a press records the start, a drag rotates, scrolls or grows the zoom rectangle, a release turns
 * the rectangle into new scrollbar info saved in the export time info, and a click follows links
 * or drilldowns. Painting and every mouse handler return early until setProperty has produced a
 * chart platform.
 */
package jet.thinviewer;

import chart.ChartCoordinatePaper;
import chart.ChartDefinition;
import chart.ChartEnv;
import chart.ChartLabelBase;
import chart.ChartLegend;
import chart.ChartObject;
import chart.ChartPlatform;
import chart.chart2d.Chart2DPaper;
import chart.chart2d.Graph2DLine;
import chart.chart2d.Graph2DLineNode;
import chart.chart3d.ChartMatrix;
import chart.data.ChartTypeInfo;
import chart.graphics.ChartColorPattern;
import chart.properties.ChartNodeProperties;
import chart.util.ChartHtmlMapExport;
import chart.util.ChartRenderTools;

import com.mirevo.awt.ps.PSGraphics;
import com.mirevo.util.JRLog;

import guitools.toolkit.TContainer;
import guitools.toolkit.Unit;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.Record;
import jet.datastream.DSChartCoordinatepaper;
import jet.datastream.DSChartHeatMapGroupRect;
import jet.datastream.DSChartORGNode;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSSection;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.exportInfo.ChartExportInfoImpl;
import jet.datastream.exportInfo.ChartExportTimeInfo;
import jet.datastream.exportInfo.ChartExportTimeInfoImpl;
import jet.export.ExportAuxInfo;
import jet.export.util.ExportingInfo;
import jet.export.util.ViewerExportingInfo;
import jet.util.PropertySetable;

/**
 * Registers itself as its own mouse and mouse-motion listener in the constructor, and handles
 * legend expand/collapse commands as an ActionListener.
 */
public class JReportChartPlatform extends TContainer implements JReportObjectRender, JReportContainerable, MouseListener, MouseMotionListener, ActionListener{

    /**
     * Drag modes chosen in setProperty: NORMAL leaves dragging to scrolling and zooming, the two
     * 3D modes rotate the accumulated matrix with swapped screen axes, and PIE changes the pie
     * angles.
     */
    public static final int CORDINATE_NORMAL = 0;
    public static final int CORDINATE_3D = 1;
    public static final int CORDINATE_3D_BENCH = 2;
    public static final int CORDINATE_PIE = 3;

    /**
     * Created once in setProperty from the data-stream object; while it is null, paint and every
     * mouse handler return at once.
     */
    private ChartPlatform chartPlatform;
    private DSChartPlatform dsChartPlatform;
    /**
     * Cached from chartPlatform in setProperty; hover, hints, rotation and zoom all work on this
     * paper.
     */
    private ChartCoordinatePaper coordinatePaper;

    /**
     * Set on press and reset after each drag step, so rotation and scrolling use the distance
     * since the previous mouse event, not since the press.
     */
    private Point pressPoint;
    private int rotationMode;
    /**
     * Index 0 is the horizontal pie angle, wrapped into 0..360; index 1 is the tilt, clamped to
     * 0..90. Both are seeded from the paper properties in setProperty.
     */
    private float[] pieAngles = new float[3];
    /**
     * Mouse position saved together with hintLabels in mouseMoved, so it is set whenever
     * hintLabels is non-null.
     */
    private Point hintPoint;
    /**
     * One label per hint string from the legend or paper; null means no tooltip is drawn.
     */
    ChartLabelBase[] hintLabels;
    /**
     * Handed to every child renderer in createChildren, so setExportInfo has to be called before
     * createChildren for the children to get the replacement.
     */
    protected  ExportingInfo info = new ViewerExportingInfo();

    /**
     * rotationMatrix holds the total 3D rotation; deltaMatrix is reset to a unit matrix and
     * rebuilt for each drag step before being multiplied in.
     */
    private ChartMatrix rotationMatrix = new ChartMatrix();
    private ChartMatrix deltaMatrix = new ChartMatrix();

    /**
     * Templates read once in setProperty and used by getHyperLink, getXHyperLink and getZHyperLink
     * when a double click drills down.
     */
    String hyperLinkTemplate;
    String xHyperLinkTemplate;
    String zHyperLinkTemplate;
    /**
     * Copied from the coordinate paper's Interactive property; when false, the mouse handlers do
     * nothing.
     */
    boolean interactive = true;

    ChartLegend legend;
    /**
     * Region reported by chartPlatform.getMousePosition at press time; scrollByDrag scrolls only
     * for 0, 1 or 2, so the initial -1 means no scrolling.
     */
    int scrollAxis = -1;
    /**
     * True while a left-button drag that began inside the graph area of a scroll-capable chart is
     * in progress; cleared at the end of updateScrollRange.
     */
    boolean zooming = false;
    Rectangle selectionRect = null;
    Point dragStartPoint;
    /**
     * 25x25 zoom-reset button created by drawScrollButton; its width and height drop to 0 while it
     * is hidden, so contains() fails and it cannot be hovered or clicked.
     */
    Rectangle drilldownButton = null;
    /**
     * Zoom selection as a pair of fractions of the graph area, rebuilt by updateZoomRange and
     * recomputed on release by updateScrollRange.
     */
    float[] scrollRange = null;
    boolean drilldownHover = false;
    boolean drilldownPressed = false;
    Line2D.Float tempLine = new Line2D.Float();

    /**
     * hoverPoint is relative to the coordinate paper, and -1 coordinates mean nothing is hovered;
     * hoverIndex is the series index across all line graphs and selects the node properties used
     * for the highlight.
     */
    Point hoverPoint = null;
    int hoverIndex = -1;

    /**
     * When false, the setCursor override ignores every cursor change.
     */
    private boolean cursorEnabled = true;

    /**
     * Three ints from the legend or paper under the mouse; a value other than -1 in any slot means
     * a link is present, and slots 0 and 2 are passed to the viewer's openLink on a single click.
     */
    private int[] linkInfo = null;


    /**
     * The drag mode starts as NORMAL and stays so unless setProperty finds a 3D or pie chart.
     */
    public JReportChartPlatform() {
        this.addMouseListener(this);
        this.addMouseMotionListener(this);
        rotationMode = CORDINATE_NORMAL;
    }

    /**
     * Renders the chart into a buffered image the size of the chart bounds and copies it to the
     * component origin, so the chart bounds position is not used as an offset.
     */
    @Override
    public void paint(Graphics g) {

        if (chartPlatform == null) {
            if (JRLog.isTrace(JRLog.T))
                JRLog.trace(JRLog.T, 6401501);
            return;
        }

        BufferedImage bi = null;
        Graphics2D gm = null;
        // paint into an ARGB buffer; fall back to a 4-byte ABGR buffer if its graphics is not a Graphics2D
        try{
            if(!(g instanceof PSGraphics)){
            }
            // The image is as large as the chart platform bounds.
            Rectangle r = chartPlatform.getBounds();
            bi = new BufferedImage(r.width,r.height,BufferedImage.TYPE_INT_ARGB);
            gm = (Graphics2D)bi.getGraphics();
        }catch(ClassCastException cce){
            Rectangle r = chartPlatform.getBounds();
            bi = new BufferedImage(r.width,r.height,BufferedImage.TYPE_4BYTE_ABGR);
            gm = (Graphics2D)bi.getGraphics();
        }
        // The off-screen graphics is disposed right after painting, before the image is copied
        // out.
        paintChart(gm);
        gm.dispose();
        if(bi!=null){
            g.drawImage(bi,0,0,this);
        }
        if (JRLog.isTrace(JRLog.T))
            JRLog.trace(JRLog.T, 6401502);
    }

    /**
     * The order of steps sets the layers: chart body, hover highlight and hints, child components,
     * heat-map legend and labels, zoom-reset button, then the zoom selection. Heat maps are drawn
     * without legend and labels first so that these can be drawn above their group rectangles.
     */
    private void paintChart(Graphics2D g) {
        java.lang.Object aaHint = null;
        // The previous hint is saved only when anti-aliasing is turned on, so the restore below
        // runs only in that case.
        if (chartPlatform.getProperties().isAntiAliasing()) {
            aaHint = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }
        if (!chartPlatform.getChartDefinition().isHeatMapChart())  chartPlatform.paint(g);
        else chartPlatform.paintNoLegendAndLabel(g);
        // This checks the paper's own Interactive property rather than the interactive field.
        if(coordinatePaper.getProperties().isInteractive()){
            drawHighlightNode(g);
	        drawHintLabels(g);
	    }
        // restore the previous anti-aliasing hint
        if (aaHint != null) {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aaHint);
        }
        if(chartPlatform.getChartDefinition()!=null && chartPlatform.getChartCoordinatePaper()!=null && (chartPlatform.getChartDefinition().isORGChart() || chartPlatform.getChartDefinition().isHeatMapChart())){
            // ORG or heat map chart: clip the children to the paper inside its border
            Rectangle rect =chartPlatform.getChartCoordinatePaper().getBounds();
            int x = rect.x;
            int y = rect.y;
            int width = rect.width;
            int height = rect.height;

            Vector chs = dsChartPlatform.getChildren();
            for (int i = 0; i < chs.size(); i++) {
                JRObjectResult result = (JRObjectResult) chs.elementAt(i);
                // Only coordinate-paper children that have a border thickness property shrink the
                // clip. Border show type 0 or pen style 0x09 gives a width of 0; otherwise the
                // width is converted to pixels at the platform resolution and removed from every
                // side. For example a paper at 10,10 sized 200x100 with a 2-pixel border clips to
                // 12,12 sized 196x96.
                if (result.getObjectType() == DSTemplatible.CHARTCOORDINATEPAPER && result.getTemplate().getPropertyByName("PaperBackgroundBorderPenThickness") != null) {
                    int boderWidth =((Number) result.getTemplate().getPropertyByName("PaperBackgroundBorderPenThickness").getObject()).intValue();
                    int   boderShowType = ((Number) result.getTemplate().getPropertyByName("PaperBackgroundBorderStyle").getObject()).intValue();
                    int   boderStyle = ((Number) result.getTemplate().getPropertyByName("PaperBackgroundBorderPenStyle").getObject()).intValue();
                    if(boderShowType == 0){
                        boderWidth= 0;
                    }else{
                        if(boderStyle == 0x09) boderWidth = 0 ;
                    }
                    boderWidth = Unit.convertUnitToPixel(boderWidth,dsChartPlatform.getResolution());
                    x+=boderWidth;
                    y+=boderWidth;
                    width-=2*boderWidth;
                    height-=2*boderWidth ;
                }

            }

            // A copy of the graphics carries the clip, so the legend, button and selection drawn
            // afterwards on g are not clipped.
            Graphics2D newGraphics2D = (Graphics2D)g.create();
            newGraphics2D.clipRect(x,y,width,height);

            super.paint(newGraphics2D);
            newGraphics2D.dispose();
        }else{
            super.paint(g);
        }

        if(chartPlatform.getChartDefinition().isHeatMapChart())   chartPlatform.paintLegendAndLabel(g);
        drawScrollButton(g);//draw zoom button
        this.drawSelection(g);
        this.paintOverlay(g);
    }

    /**
     * Returns unless a line node is hovered: hoverPoint.x has to be positive and hoverIndex
     * non-negative, and the paper needs node properties. The index wraps with modulo, so with 5
     * property entries hoverIndex 7 uses entry 2; the node is drawn at the paper origin plus
     * hoverPoint, in the highlight color, and only if that entry enables highlighting.
     */
    private void drawHighlightNode(Graphics2D g){
	    if(coordinatePaper==null||hoverPoint==null||hoverPoint.x<=0||this.hoverIndex<0 || coordinatePaper.getProperties().getGraphProperties().getLineNodeList()==null || coordinatePaper.getProperties().getGraphProperties().getLineNodeList().size()<=0) return;
	    int size = coordinatePaper.getProperties().getGraphProperties().getLineNodeList().size();
	    ChartNodeProperties props = (ChartNodeProperties)coordinatePaper.getProperties().getGraphProperties().getLineNodeList().get(hoverIndex%size);
	    if(!props.getShowHighLightNode())return;
	    Graph2DLineNode node = new Graph2DLineNode();
	    node.setProperties(props);
	    node.setFillPattern(new ChartColorPattern(props.getHighLightNodeClr()));
	    node.setLoc(coordinatePaper.getBounds().x+hoverPoint.x,coordinatePaper.getBounds().y+hoverPoint.y);
	    node.drawNode(g);
	}

    /**
     * Labels are drawn from the last to the first, each one higher than the previous by its height
     * plus the word-wrap gap, so the last label sits just above the cursor. A label goes right of
     * the cursor when it ends before the chart's right edge; otherwise it is moved left by its
     * width, e.g. cursor x 380, width 50, right edge 400 gives 430 > 400, so it is drawn at 380 +
     * gap - 50.
     */
    private void drawHintLabels(Graphics2D g){
        if(hintLabels !=null){
            float offset = 0;
            for(int i =hintLabels.length-1;i>=0;i--){
                if(hintLabels[i]==null||hintLabels[i].getLabelText()==null) continue;
				Rectangle2D r = hintLabels[i].getChartTextStyle().getDimension(g,hintLabels[i].getLabelText());
                if(hintPoint.x+r.getWidth()<chartPlatform.getBounds().x+chartPlatform.getBounds().width)
                    hintLabels[i].paint(g,hintPoint.x+ChartEnv.WORDWRAPPER_GAP,(float)(hintPoint.y-r.getHeight())-offset);
                else
                    hintLabels[i].paint(g,(float)(hintPoint.x+ChartEnv.WORDWRAPPER_GAP-r.getWidth()),(float)(hintPoint.y-r.getHeight())-offset);
                offset += r.getHeight()+ChartEnv.WORDWRAPPER_GAP;
            }
        }

    }
    /**
     * Reads the three templates fresh from the data-stream object rather than the cached fields,
     * runs the HTML map export with them and returns the resulting area list; returns null when no
     * chart platform exists.
     */
    public List getHtmlDrilldownMap(){
        java.util.List resultMap=null;
        if(chartPlatform == null){
	           if (JRLog.isTrace(JRLog.T))
	                JRLog.trace(JRLog.T, 6401501);
	           return null;
        }
        String hyperLinkTemplate = (String)dsChartPlatform.getPropertyByName("HyperLink").getObject();
        String xHyperLinkTemplate = (String)dsChartPlatform.getPropertyByName("XHyperLink").getObject();
        String zHyperLinkTemplate = (String)dsChartPlatform.getPropertyByName("ZHyperLink").getObject();
        ChartHtmlMapExport chartExport = new ChartHtmlMapExport(chartPlatform);
        chartExport.exportHTML(hyperLinkTemplate,xHyperLinkTemplate,zHyperLinkTemplate );
        resultMap = chartExport.getResultMap();
        return resultMap;
    }

    /**
     * Same export as getHtmlDrilldownMap, except that ORG and heat-map charts return null.
     */
    public List getDHtmlDrilldownMap(){
        java.util.List resultMap = null;
        if(chartPlatform == null){
	           if (JRLog.isTrace(JRLog.T))
	                JRLog.trace(JRLog.T, 6401501);
	           return null;
        }

        if(chartPlatform.getChartDefinition().isORGChart()) return null;
        if(chartPlatform.getChartDefinition().isHeatMapChart()) return null;
        String hyperLinkTemplate = (String)dsChartPlatform.getPropertyByName("HyperLink").getObject();
        String xHyperLinkTemplate = (String)dsChartPlatform.getPropertyByName("XHyperLink").getObject();
        String zHyperLinkTemplate = (String)dsChartPlatform.getPropertyByName("ZHyperLink").getObject();
        ChartHtmlMapExport chartExport = new ChartHtmlMapExport(chartPlatform);
        chartExport.exportHTML(hyperLinkTemplate,xHyperLinkTemplate,zHyperLinkTemplate );
        resultMap = chartExport.getResultMap();

        return resultMap;
    }

    /**
     * Status changes have no effect on this renderer.
     */
    public void setStatus(int status) {
    }

    /**
     * The data-stream object is initialised and its bounds reset on every call, but the chart
     * platform is created only on the first call and reused after that. If creation gives null,
     * the method returns and the paper, templates and rotation stay unset.
     */
    @Override
    public void setProperty(PropertySetable temp) {
        dsChartPlatform = (DSChartPlatform) temp;
        dsChartPlatform.init();
        dsChartPlatform.resetBounds();
        if (this.chartPlatform == null) {
            this.chartPlatform = dsChartPlatform.createChartPlatform();
        }
        if(this.chartPlatform ==  null){
            return;
        }
        this.coordinatePaper = chartPlatform.getChartCoordinatePaper();

        ChartDefinition chartDef = chartPlatform.getChartDefinition();
        // The drag mode comes from the primary type of the first data set: with 3D effect, type 1
        // gives the inverted 3D mode and any other type gives plain 3D; without 3D effect, type 4
        // gives pie mode; anything else keeps the current mode.
        int chartType = ChartTypeInfo.getPrimType(chartDef.getChartDataSetInfos()[0].getChartType());
        if(chartDef.is3DEffect()){
            if(chartType==1)rotationMode = CORDINATE_3D_BENCH;
            else rotationMode = CORDINATE_3D;
        }else if(chartType==4){
            rotationMode = CORDINATE_PIE;
        }

        hyperLinkTemplate = (String)dsChartPlatform.getPropertyByName("HyperLink").getObject();
        xHyperLinkTemplate = (String)dsChartPlatform.getPropertyByName("XHyperLink").getObject();
        zHyperLinkTemplate = (String)dsChartPlatform.getPropertyByName("ZHyperLink").getObject();
        // Only the first coordinate-paper child is read, because of the break. AngleX and AngleY
        // are applied to the rotation matrix and the pie angles are stored in the graph
        // properties. A missing AngleZ property causes a NullPointerException, which is caught and
        // leads to a z rotation of 0.
        Vector chs = dsChartPlatform.getChildren();
        for(int i=0; i< chs.size(); i++){
            JRObjectResult result = (JRObjectResult)chs.get(i);
            if(result.getObjectType() == DSTemplatible.CHARTCOORDINATEPAPER){
                this.interactive = ((Boolean)result.getPropertyByName("Interactive").getObject()).booleanValue();
                this.rotationMatrix._xrot(((Number)result.getPropertyByName("AngleX").getObject()).intValue());
                this.rotationMatrix.yrot(((Number)result.getPropertyByName("AngleY").getObject()).intValue());
                this.coordinatePaper.properties.getGraphProperties().setPieXRotation(((Number)result.getPropertyByName("PieAngleX").getObject()).floatValue());
                this.coordinatePaper.properties.getGraphProperties().setPieYRotation(((Number)result.getPropertyByName("PieAngleY").getObject()).floatValue());
                try{
                    this.rotationMatrix.zrot(((Number)result.getPropertyByName("AngleZ").getObject()).intValue());
                }catch(NullPointerException npe){
                    this.rotationMatrix.zrot(0.0);
                }
                break;
            }
        }
        // Seeding pieAngles from the stored properties makes the first pie drag continue from the
        // saved angles instead of from zero.
        this.pieAngles[0] = this.coordinatePaper.properties.getGraphProperties().getPieXRotation();
        this.pieAngles[1] = this.coordinatePaper.properties.getGraphProperties().getPieYRotation();

        // The legend is cached for hit-testing hints and links in mouseMoved and for skipping
        // drilldown on double click.
        legend = chartPlatform.getChartLegend();
        ChartExportTimeInfo chartExportInfo = null;
        if(chartExportInfo!=null && chartExportInfo.getScrollBarInfo()!=null){
            float[] scrollInfo = chartExportInfo.getScrollBarInfo();
            if ((scrollInfo != null) &&  (scrollInfo[0] >= 0) && (scrollInfo[1] >= 0)) {
                chartPlatform.setScrollbarInfo(scrollInfo);
                if (chartPlatform.getSimplePaper() != null) {
                    chartPlatform.getSimplePaper().getScrollbar().setLocate(false);
                    chartPlatform.getSimplePaper().locate();
                }

                chartPlatform.getChartCoordinatePaper().init();
                chartPlatform.getChartCoordinatePaper().locate();
            }
        }

    }

    /**
     * Only coordinate-paper children are scanned, and inside them only ORG nodes (when the
     * platform is an ORG chart) and heat-map group rectangles get renderers. Each renderer
     * receives its properties, export info and bounds, then builds its own children recursively
     * before being added here.
     */
    @Override
    public void createChildren(DSContainer container) {
        int count = container.getChildren().size();
        for (int i = 0; i < count; i++) {
            Object obj = container.getChildren().get(i);
            if (((JRObjectResult) obj).getObjectType() != DSTemplatible.CHARTCOORDINATEPAPER) {
                continue;
            }
            DSChartCoordinatepaper temp = (DSChartCoordinatepaper) obj;

            // The paper's data-stream position is converted to pixels at the container resolution
            // so ORG node bounds, which are relative to the paper, can be offset into this
            // component.
            int paperX = Unit.convertUnitToPixel(temp.getX(), container.getResolution());
            int paperY = Unit.convertUnitToPixel(temp.getY(), container.getResolution());

            int size = ((DSContainer) obj).getChildren().size();
            for (int j = 0; j < size; j++) {
                obj = ((DSContainer) temp).getChildren().get(j);

                if (dsChartPlatform.isORGChart() && ((JRObjectResult) obj).getObjectType() == DSTemplatible.CHARTORGNODE) {
                    JReportContainer clip = (JReportContainer)ViewerTools.createRenderer((JRObjectResult) obj, false);
                    clip.setProperty((JRObjectResult) obj);
                    Rectangle bounds = ((DSChartORGNode)obj).getBounds();
                     clip.setExportInfo(info);
                     clip.setBounds(bounds.x + paperX, bounds.y + paperY, bounds.width , bounds.height);
                     clip.createChildren((DSContainer) obj);
                     if (clip != null) {
                        this.add(clip);
                     }
                }  else if (obj instanceof DSChartHeatMapGroupRect) {
                    JReportContainer clip = (JReportContainer)ViewerTools.createRenderer((JRObjectResult) obj, false);
                    clip.setProperty((JRObjectResult) obj);
                    Rectangle bounds = ((DSChartHeatMapGroupRect)obj).getBounds();
                    // Heat-map rectangles are offset by the laid-out pixel bounds of the chart's
                    // coordinate paper instead of the data-stream position; this also changes
                    // paperX and paperY for the rest of that paper's children.
                    paperX = chartPlatform.getChartCoordinatePaper().getBounds().x;
                    paperY = chartPlatform.getChartCoordinatePaper().getBounds().y;
                    // Each heat-map renderer is one pixel wider and taller than its data bounds.
                    clip.setBounds(bounds.x + paperX, bounds.y + paperY, bounds.width+1, bounds.height+1);
                    clip.setExportInfo(info);
                    clip.createChildren((DSContainer) obj);
                    if (clip != null) {
                        this.add(clip);
                    }
                }
            }
        }
    }

    /**
     * Interface methods with no effect for this renderer.
     */
    public void relocate() {

    }

    public void boundsChanged() {

    }

    public void setSelected(boolean selected) {

    }

    public void deselectAll() {

    }

    public void updateProperties(int propId, Component source) {

    }

    public void setProperty(PropertySetable temp, Record rec) {

    }

    /**
     * Builds an HTML map exporter on the platform and returns its result without running
     * exportHTML first; htmlName is not read.
     */
    public String[] toHtml(String htmlName) {
        ChartHtmlMapExport chtml = new ChartHtmlMapExport(chartPlatform);
        return chtml.getResult();
    }


    /**
     * Returns the same exporter result as toHtml; htmlName is not read.
     */
    public String[] toDHtml(String htmlName) {
        if(chartPlatform.getChartDefinition().getCategory()==null) {
            String imageFilePath = "";
        }
	    ChartHtmlMapExport chtml = new ChartHtmlMapExport(chartPlatform);
	    return chtml.getResult();
    }

    /**
     * Same result as the variant that takes a name.
     */
    public String[] toDHtml() {
        if(chartPlatform.getChartDefinition().getCategory()==null) {
            String imageFilePath = "";
        }
	    ChartHtmlMapExport chtml = new ChartHtmlMapExport(chartPlatform);
	    return chtml.getResult();
    }

    public void changeType(int temp, int fontSize, int precision) {

    }

    public void refreshDSChart() {

    }

    /**
     * Recomputes link, cursor, hint labels and hover state on every move and then repaints.
     * linkInfo is cleared first so a click can only follow a link found under the latest mouse
     * position.
     */
    @Override
    public void mouseMoved(MouseEvent event) {
        if(chartPlatform == null||this.interactive==false) return;

    	this.linkInfo = null;
    	updateDrilldownHover(event);
		// && binds tighter than ||, so the crosshair is shown when the paper has a Z dimension
		// with a non-blank Z template, or an X dimension with a non-blank X template.
		if ((coordinatePaper.getZDim() != null)
				&&
			(zHyperLinkTemplate != null) && !zHyperLinkTemplate.trim().equalsIgnoreCase("")
				||
			(coordinatePaper.getXDim() != null)
				&&
			(xHyperLinkTemplate != null) && !xHyperLinkTemplate.trim().equalsIgnoreCase(""))
		{
			this.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		}
		else
		{
		    this.setCursor(Cursor.getDefaultCursor());
		}

		//for legend
		if (legend != null) {
			// Legend hit-testing uses coordinates relative to the legend; a hit stores the hint
			// text on the legend and can switch to the hand cursor when any link slot is not -1.
			if (legend.getBounds().contains(event.getX(), event.getY())) {
				String[] hint = null;
				int x = event.getX() - legend.getBounds().x;
				int y = event.getY() - legend.getBounds().y;

				hint = legend.getHintValue(x, y);
				this.legend.hintText = hint;
				this.linkInfo = legend.getLinkInfo(x, y);
				if (this.linkInfo != null) {
                    if (linkInfo[0] != -1 ||
                        linkInfo[1] != -1 ||
					    linkInfo[2] != -1) {
					    this.setCursor(Cursor.getPredefinedCursor(Cursor.	HAND_CURSOR));
                    }
		        }

				// One label is made per hint string, all in the paper's hint text style, even
				// though the text came from the legend.
				if (hint != null) {
					Point p = event.getPoint();
					hintPoint = event.getPoint();
					String[] hintStrings =legend.hintText;
					hintLabels = new ChartLabelBase[hintStrings.length];
					for(int i =0;i<hintStrings.length;i++){
						hintLabels[i] = new ChartLabelBase(hintStrings[i]);
						hintLabels[i].setChartTextStyle(coordinatePaper.getProperties().getHintTextStyle());
					}

				}
				else {
					this.hintLabels = null;
				}
			}
			else {
				this.hintLabels = null;
			}
		}
		// The paper is hit-tested only when the legend produced no hint, so a legend tooltip wins
		// over a paper tooltip, and the scrollbar cursor logic below is skipped as well.
		if(this.hintLabels == null && this.coordinatePaper!=null){
			if (coordinatePaper.getBounds().contains(event.getX(), event.getY())) {
				String[] hint = null;
				int x = event.getX() - coordinatePaper.getBounds().x;
				int y = event.getY() - coordinatePaper.getBounds().y;

				hint = coordinatePaper.getHintValue(x, y);
				this.coordinatePaper.hintText = hint;
				this.linkInfo = coordinatePaper.getLinkInfo(x, y);
				if (this.linkInfo != null) {
                    if (linkInfo[0] != -1 ||
                        linkInfo[1] != -1 ||
					    linkInfo[2] != -1) {
					    this.setCursor(Cursor.getPredefinedCursor(Cursor.	HAND_CURSOR));
                    }
		        }

				if (hint != null) {
					Point p = event.getPoint();
					hintPoint = event.getPoint();
					String[] hintStrings =coordinatePaper.hintText;
					hintLabels = new ChartLabelBase[hintStrings.length];
					for(int i =0;i<hintStrings.length;i++){
						hintLabels[i] = new ChartLabelBase(hintStrings[i]);
						hintLabels[i].setChartTextStyle(coordinatePaper.getProperties().getHintTextStyle());
					}

				}
				else {
					this.hintLabels = null;
				}
				// Hover detection for line graphs: getItemShapes gives shapes per series and item,
				// and idx adds up series counts over all line graphs so hoverIndex is a global
				// series index. For example, with 2 series in the first line graph, series 1 of
				// the second gives hoverIndex 3. Series scanning stops after the first series with
				// a hit, but that series' later shapes are still checked, so its last containing
				// shape sets hoverPoint to the shape's centre.
				boolean isBarOrArea = false;
				this.hoverIndex=-1;
				if(coordinatePaper instanceof Chart2DPaper){

		            Vector charts = ((Chart2DPaper)coordinatePaper).getCharts();
		            int chartCount = 0, i, j, idx=0, size=0;
		            for (i=0;i<charts.size();i++) {
				        if(charts.get(i) instanceof Graph2DLine){
                             ChartObject g = (ChartObject)charts.get(i);
				             if(g == null) continue;
				             if(g instanceof Graph2DLine){
				             	 if(this.hoverPoint == null)this.hoverPoint = new Point(-1,-1);
				                 Shape[][] shapesN = ((Graph2DLine)g).getItemShapes();
				                 if(shapesN == null) continue;
				                 for(j=0;j<shapesN.length && isBarOrArea==false;j++){
				                 	Shape[] shapes = shapesN[j];
				                 	for(int k=0;k<shapes.length;k++){
				                 		if(shapes[k] == null) continue;
				                 		if(shapes[k].contains(x,y)){
				                 			Rectangle r = shapes[k].getBounds();
				                 			hoverPoint.x = r.x+r.width/2;
				                 			hoverPoint.y = r.y+r.height/2;
				                 			isBarOrArea = true;
				                 			hoverIndex = idx+j;
				                 		}
				                 	}
				                 }
				                 idx+=shapesN.length;
				            }
				        }
			   		}
				}

		        // No hit resets hoverPoint to -1,-1, which makes drawHighlightNode return early.
		        if(isBarOrArea == false){
		        	if(hoverPoint==null) hoverPoint = new Point(-1,-1);
		        	else{
						hoverPoint.x = -1;
						hoverPoint.y = -1;
					}
		        }

			}
			//scroll chart
			if (chartPlatform.getSimplePaper() != null) {
				chartPlatform.getSimplePaper().getScrollbar().setMouseLoc(event.getX(), event.getY());
				Rectangle2D bounds = chartPlatform.getSimplePaper().getScrollbar().getBounds();
				int moveX = event.getX() - chartPlatform.getSimplePaper().getBounds().x;
				int moveY = event.getY() - chartPlatform.getSimplePaper().getBounds().y;
				boolean leftOrRight = (chartPlatform.getSimplePaper().getScrollbar().getLeftButtonBounds() != null) &&
					chartPlatform.getSimplePaper().getScrollbar().getLeftButtonBounds().contains(moveX, moveY) ||

					(chartPlatform.getSimplePaper().getScrollbar().getRightButtonBounds() != null) &&
					chartPlatform.getSimplePaper().getScrollbar().getRightButtonBounds().contains(moveX, moveY);
				if (leftOrRight) {
					if (chartPlatform.getSimplePaper().isBench()) {
						this.setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
					}
					else {
						this.setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
					}
				}
				else if (bounds.contains(moveX, moveY)) {
					this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR ));
				}
				else {
					this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR ));
				}
			}

		}

		// Repainting on every move is what makes highlight and hint changes appear.
		this.repaint();
	}

    /**
     * Keeps the press point for drag deltas, asks the platform which axis region the press is in
     * for scrollByDrag, and lets startDrag decide between pressing the zoom-reset button and
     * starting a zoom.
     */
    @Override
    public void mousePressed(MouseEvent event) {
	   if(chartPlatform == null||this.interactive==false) return;
		this.pressPoint = event.getPoint();
		scrollAxis = chartPlatform.getMousePosition(event.getX(),event.getY());
		this.startDrag(event);
	}

	/**
	 * The zoom is applied first; then the scrollbar paper's start and end are stored under this
	 * chart's ID. A missing entry is created, while an existing entry is updated only when the
	 * release happens outside the scrollbar paper.
	 */
	@Override
	public void mouseReleased(MouseEvent event) {
	     if(chartPlatform == null||this.interactive==false) return;
		this.updateScrollRange(event);
		if (chartPlatform.getSimplePaper() != null) {
			String chartID = dsChartPlatform.getChartID();
			float[] f = chartPlatform.getSimplePaper().getStartAndEndP();
			ChartExportTimeInfo t = ((ChartExportInfoImpl)dsChartPlatform.getCommunicator().getExportTimeInfo().getChartExportTimeInfo()).getChartExportTimeInfo(chartID);
			if (t == null) {
				t = new ChartExportTimeInfoImpl();
				t.setScrollBarInfo(f);
				((ChartExportInfoImpl)dsChartPlatform.getCommunicator().getExportTimeInfo().getChartExportTimeInfo()).getChartExportTimeInfo().put(chartID, t);
			}
			else {
				boolean isIn = false;
				if (chartPlatform.getSimplePaper() != null) {
					if (chartPlatform.getSimplePaper().getBounds().contains(event.getPoint()))isIn = true;
				}
				if (!isIn)t.setScrollBarInfo(f);
			}
		}
	}

	/**
	 * Rotation modes always repaint and only relocate the paper; in normal mode a successful
	 * scroll needs a full init and locate; otherwise an active zoom only updates the selection.
	 * pressPoint moves to the current point in every branch except the zoom one, which measures
	 * from dragStartPoint instead.
	 */
	@Override
	public void mouseDragged(MouseEvent event) {
        if(chartPlatform == null||this.interactive==false) return;
		boolean reInit = false;
		boolean needRepaint = false;
		switch(rotationMode){
			case CORDINATE_3D:
				this.rotate3D(event);
				needRepaint = true;
				break;
			case CORDINATE_3D_BENCH:
				this.rotate3DInverted(event);
				needRepaint = true;
				break;
			case CORDINATE_PIE:
                this.rotatePie(event);
				needRepaint = true;
				break;
			default:
				reInit = this.scrollByDrag(event);
		}
		if (reInit) {
			coordinatePaper.init();
			coordinatePaper.locate();
			this.pressPoint = event.getPoint();
			this.repaint();
		}
		else if(needRepaint)
		{
			this.coordinatePaper.locate();
			this.pressPoint = event.getPoint();
			this.repaint();
		}
		else if(this.zooming)
		{
			this.updateZoomRange(event);
			this.repaint();
		}
		else this.pressPoint = event.getPoint();

	}

	/**
	 * handleClick runs first so a click on the zoom-reset button works even when a link is under
	 * the mouse. A single click on a link opens it through the viewer, except when linkInfo[0] is
	 * set and the viewer is in LC view, and then returns. Without a link, a double click can fire
	 * the series/group drilldown, the X link and the Z link, each looking up the nearest
	 * ChartDrillDownImplementor ancestor on its own, so one double click may trigger up to three
	 * drilldowns.
	 */
	@Override
	public void mouseClicked(MouseEvent event) {
	      if(chartPlatform == null||this.interactive==false) return;
		this.handleClick(event);
		if (linkInfo != null && (linkInfo[0] != -1 || linkInfo[1] != -1 || linkInfo[2] != -1)) {
	        if (event.getClickCount() == 1 ) {
					JReportViewer viewer = findViewer();
					boolean tag =true;
					if (linkInfo[0] != -1 && viewer.isLCView()) {
						tag = false;
					}
					if(tag){
					    try {
							 viewer.openLink(this.linkInfo[0], this.linkInfo[2]);
						}catch (JRStopEngineException e) {
							ViewerTools.reportError(131600, e);
					   }
				    }
                return;
	        }
		}
        else {

		if (event.getClickCount()==2) {
			int[] drilldown = coordinatePaper.getDrilldown();
			String xDim = coordinatePaper.getXDim();
			String zDim = coordinatePaper.getZDim();

			// A double click inside the legend drops the series/group drilldown but still allows
			// the X and Z links.
			if (this.legend != null && this.legend.getBounds().contains(event.getX(), event.getY())) {
				drilldown = null;
			}

			if(drilldown != null)
			{
				String[] drilldownGroup = coordinatePaper.getDrilldownGroup();
				Container parent = this.getParent();
                while (parent != null && (!(parent instanceof ChartDrillDownImplementor))) {
                    parent = parent.getParent();
                }
                if (parent != null) {
                	String href = this.getHyperLink(drilldownGroup[0],drilldownGroup[1]);
					// With no usable hyperlink, the detail drilldown by series and group runs only
					// when the GotoDetail property is true and the platform has a section.
					if((href != null) && !href.equals("")){
						((ChartDrillDownImplementor)parent).drilldownInChart(href, dsChartPlatform.getSection());
					}else{
						DSSection section = dsChartPlatform.getSection();
						if (section != null) {
							boolean enabled = ((Boolean) dsChartPlatform.getPropertyByName("GotoDetail").getObject()).booleanValue();
							if (enabled) {
								try {
									((ChartDrillDownImplementor)parent).drilldownInChart(drilldownGroup[0], drilldownGroup[1], section);
								} catch (JRStopEngineException e) {
						            JRLog.error(131600, e);
								}
							}
						}
					}
                }
			}
			if(xDim != null) {
				Container parent = this.getParent();
                while (parent != null && (!(parent instanceof ChartDrillDownImplementor))) {
                    parent = parent.getParent();
                }
                if (parent != null) {
                	String href = this.getXHyperLink(xDim);
					if((href != null) && !href.equals("")) {
						((ChartDrillDownImplementor)parent).drilldownInChart(href, dsChartPlatform.getSection());
					}
                }
			}
			if(zDim != null) {
				Container parent = this.getParent();
                while (parent != null && (!(parent instanceof ChartDrillDownImplementor))) {
                    parent = parent.getParent();
                }
                if (parent != null) {
                	String href = this.getZHyperLink(zDim);
					if((href != null) && !href.equals("")) {
						((ChartDrillDownImplementor)parent).drilldownInChart(href, dsChartPlatform.getSection());
					}
                }
			}
		}
        }
		// Any double click that reaches this point also tries to scroll toward the clicked
		// position.
		if (event.getClickCount() == 2) {
			this.scrollToPosition(event.getPoint().x, event.getPoint().y);
		}
	}

	@Override
	public void mouseEntered(MouseEvent event) {
	}

	@Override
	public void mouseExited(MouseEvent event) {
	}


	/**
	 * The drag is scaled by the shorter side of the platform. For example, with a shorter side of
	 * 300 a 30-pixel rightward drag adds round(30*360/300/pi) = round(11.46) = 11 degrees, wrapped
	 * into 0..360 by at most one turn. Upward drags raise the tilt by dy*180/side/pi, clamped to
	 * 0..90.
	 */
	private void rotatePie(MouseEvent event) {
	    float diff = (chartPlatform.getHeight() < chartPlatform.getWidth())?chartPlatform.getHeight():chartPlatform.getWidth();

	    pieAngles[0] += Math.round((float)(((event.getX() - pressPoint.x)*360f/diff)/Math.PI));
	    pieAngles[0] = (pieAngles[0]<0)?360f+pieAngles[0]:pieAngles[0];
	    pieAngles[0] = (pieAngles[0]>360f)?pieAngles[0]-360f:pieAngles[0];

        pieAngles[1] += Math.round((float)(((pressPoint.y - event.getY())*180f/diff)/Math.PI));
        pieAngles[1] = (pieAngles[1]>90f)?90f:pieAngles[1];
        pieAngles[1] = (pieAngles[1]<0f)?0f:pieAngles[1];

	    coordinatePaper.properties.getGraphProperties().setPieYRotation(pieAngles[1]);
	    coordinatePaper.properties.getGraphProperties().setPieXRotation(pieAngles[0]);
	}
    /**
     * A vertical drag becomes an x rotation scaled by platform width, and a horizontal drag a y
     * rotation scaled by height: a 10-pixel drag on a 600-pixel-wide platform gives 10*360/600/pi,
     * about 1.91. The step matrix is multiplied into the total matrix, which is written to the
     * paper properties for the caller's locate.
     */
    private void rotate3D(MouseEvent event) {
	    float[] delta = new float[2];
	    delta[0] += ((event.getY() - pressPoint.y)*360f/this.chartPlatform.getWidth())/Math.PI;
	    delta[1] += ((pressPoint.x - event.getX())*360f/this.chartPlatform.getHeight())/Math.PI;

	    deltaMatrix.unit();
	    deltaMatrix.xrot(delta[0]);
	    deltaMatrix.yrot(delta[1]);

	    this.rotationMatrix.mul(deltaMatrix);
	    this.coordinatePaper.properties.setRotationMatrix(rotationMatrix.getMatrix());
	}

	/**
	 * Same as rotate3D with the screen axes swapped: a horizontal drag becomes an x rotation and a
	 * vertical drag a y rotation.
	 */
	private void rotate3DInverted(MouseEvent event) {
	    float[] delta = new float[2];
	    delta[0] += ((pressPoint.x - event.getX())*360f/this.chartPlatform.getHeight())/Math.PI;
	    delta[1] += ((event.getY() - pressPoint.y)*360f/this.chartPlatform.getWidth())/Math.PI;

	    deltaMatrix.unit();
	    deltaMatrix.xrot(delta[0]);
	    deltaMatrix.yrot(delta[1]);

	    rotationMatrix.mul(deltaMatrix);
	    this.coordinatePaper.properties.setRotationMatrix(rotationMatrix.getMatrix());
	}

	/**
	 * Scrolls the chart by the drag distance along the axis picked on mouse press.
	 *
	 * @param e
	 * @return true if the chart was scrolled
	 */
	private boolean scrollByDrag(MouseEvent e) {

		if (chartPlatform.getSimplePaper() == null) {
			return false;
		}

		int moveX = 0;
		int moveY = 5;

		int c = 0;
		if (c == 0) {
			// The scroll amount is the horizontal drag distance, or the vertical distance when the
			// scrollbar paper is a bench.
			moveX = e.getX() - pressPoint.x;
			if (chartPlatform.getSimplePaper().isBench()) {
				moveX = e.getY()-pressPoint.y;
			}
		}


		// The press region picks the direction: 0 moves along x only, 1 moves the same amount
		// along y only, 2 moves both by the same amount; any other region does not scroll.
		switch(scrollAxis){
			case 0:
				moveY=0;
				break;
			case 1:
				moveY=moveX;
				moveX=0;
				break;
			case 2:
				moveY=moveX;
				break;
			default:return false;
		}

		if (this.pressPoint == null) {
			return false;
		}

		if (this.pressPoint != null) {
				// Scrolling needs the press to have happened inside the scrollbar paper.
				if (!(chartPlatform.getSimplePaper().getBounds().contains(pressPoint) )) {
					return false;
				}
		}

		// The move is applied only when the scrollbar accepts it as inside its range; then the
		// shown index is refreshed and the paper relocated.
		if (!chartPlatform.getSimplePaper().getScrollbar().isOutBounds(moveX,moveY)) {
			chartPlatform.setMoveLenght(moveX,moveY);

			chartPlatform.getSimplePaper().setShowIndex();
			chartPlatform.getSimplePaper().locate();

			chartPlatform.getSimplePaper().getScrollbar().setMouseLoc(e.getX(), e.getY());



			// An existing export entry for this chart is kept in step with the new position,
			// preferring the scrollbar's start and end and otherwise the platform's scroll info;
			// no entry is created here.
			ChartExportTimeInfo t = ((ChartExportInfoImpl)dsChartPlatform.getCommunicator().getExportTimeInfo().getChartExportTimeInfo()).getChartExportTimeInfo(dsChartPlatform.getChartID());
			if (t != null) {
				if (chartPlatform.getSimplePaper().getScrollbar().getStartAndEndP() != null) t.setScrollBarInfo(chartPlatform.getSimplePaper().getScrollbar().getStartAndEndP());
				else t.setScrollBarInfo(chartPlatform.getScrollbarInfo());
			}

			return true;
		}


		return false;
	}

	/**
	 * Returns null when the template is missing or empty; otherwise seriesN and groupIDs are
	 * passed in that order to parseHyperLink.
	 */
	public String getHyperLink(String seriesN,String groupIDs){
	    String href = null;
	    String template=this.hyperLinkTemplate;

	    if(template!=null && !template.equals(""))
	      href = parseHyperLink(template,seriesN,groupIDs);
	    return href;
	}

	/**
	 * An empty template is not filtered out and gives an empty string, which the double-click code
	 * treats as no link.
	 */
	public String getXHyperLink(String groupIDs){
	    String href = null;
	    String template = this.xHyperLinkTemplate;
	    if(template!=null)	href =  parseXHyperLink(template,groupIDs);
	    return href;
	}

	public String getZHyperLink(String groupIDs){
	    String href = null;
	    String template = this.zHyperLinkTemplate;
	    if(template!=null) href = parseZHyperLink(template,groupIDs);
	    return href;
	}

	public static String parseZHyperLink(String template,String groupIDs){
    // replaces the first @ZDIM
	    StringBuffer sb = new StringBuffer(template);
	    int startIndex=-1;
	    int endIndex = sb.toString().indexOf("@ZDIM");
	    if(endIndex!=-1){
	      sb.replace(endIndex,endIndex+5,groupIDs);
	    }
	    return sb.toString();
	}

	public static String parseXHyperLink(String template,String groupIDs){
	// replaces the first @XDIM
	    StringBuffer sb = new StringBuffer(template);
	    int startIndex=-1;
	    int endIndex = sb.toString().indexOf("@XDIM");
	    if(endIndex!=-1){
	      sb.replace(endIndex,endIndex+5,groupIDs);
	    }
	    return sb.toString();
	}

  /**
   * Fills the series and category values into a hyperlink template.
   *
   * @param template
   * @param cat
   * @param serie
   */
    public static String parseHyperLink(String template, String cat, String serie) {
        // Delegates to the chart library's HTML map export.
        return ChartHtmlMapExport.parseHyperLink(template, cat, serie);
	}

    /**
     * Returns the exporter's DHTML component info, or null when no chart platform exists.
     */
    public List getCompInfoForDHTML() {
        if (chartPlatform == null) return null;
       	ChartHtmlMapExport chartExport = new ChartHtmlMapExport(chartPlatform);
        return chartExport.getCompInfoForDHTML();
    }

    /**
     * Requests a repaint instead of clearing the background and painting directly.
     */
    @Override
    public void update(Graphics graphics) {
        repaint();
	}

    /**
     * A click inside the scrollbar paper but not on the scrollbar moves it by the distance from
     * the click to the nearest scrollbar edge along its direction (x normally, y for a bench). For
     * example, with the scrollbar spanning x 100..160, a click at x 40 moves by -60. A click
     * within the scrollbar's span on that axis does nothing, and the same length is passed for
     * both x and y.
     */
    void scrollToPosition(int x, int y){
	    if(this.chartPlatform.getSimplePaper()==null) return;
	    if(this.chartPlatform.getSimplePaper().getBounds().contains(x, y)){
	    	int px = x - this.chartPlatform.getSimplePaper().getBounds().x;
	    	int py = y - this.chartPlatform.getSimplePaper().getBounds().y;
	    	if (this.chartPlatform.getSimplePaper().getScrollbar().getBounds().contains(px, py)){
	    	    return;
	    	}
	    	Rectangle2D bounds = chartPlatform.getSimplePaper().getScrollbar().getBounds();
	    	float moveLength=0;
			if (!chartPlatform.getSimplePaper().isBench()) {
				if(px < bounds.getX()) moveLength = (float)(px - bounds.getX());
				else if(px > bounds.getX()+bounds.getWidth()) moveLength = (float)(px-(bounds.getX()+bounds.getWidth()));
				else return;
			}else {
				if(py < bounds.getY()) moveLength = (float)(py - bounds.getY());
				else if(py > bounds.getY()+bounds.getHeight()) moveLength = (float)(py-(bounds.getY()+bounds.getHeight()));
				else return;
			}

	    	float moveX = moveLength, moveY = moveLength;
	    	if(!chartPlatform.getSimplePaper().getScrollbar().isOutBounds(moveX,moveY)) {
				chartPlatform.setMoveLenght(moveX,moveY);

				chartPlatform.getSimplePaper().locate();
				chartPlatform.getSimplePaper().setShowIndex();
				chartPlatform.getSimplePaper().getScrollbar().setMouseLoc(x, y);
		        coordinatePaper.init();
		        coordinatePaper.locate();
                this.repaint();
			}
	    }
	}

    /**
     * Only the left button counts. A press on the zoom-reset button just marks it pressed;
     * otherwise, on a scroll-capable chart, zooming starts when the press is inside the graph
     * area, and a press outside it turns zooming off.
     */
    void startDrag(MouseEvent event){
        if(chartPlatform == null||this.interactive==false) return;
        if (event.getButton() != MouseEvent.BUTTON1) {
          return;
        }
        int x = event.getPoint().x;
        int y = event.getPoint().y;

        if (drilldownButton != null && drilldownButton.contains(event.getPoint()) ) {
          drilldownPressed = true;
          this.repaint();
          return;
        }
		if(this.chartPlatform.isSupportScrollChart() ){
		    if( ChartRenderTools.getGraphArea(chartPlatform.getChartCoordinatePaper().getGraphArea(),chartPlatform.getChartCoordinatePaper()).contains(x,y) ){
          		this.zooming = true;
          		dragStartPoint = new Point();
          		this.dragStartPoint.x = x;
          		this.dragStartPoint.y = y;
        	}else this.zooming = false;

       }
    }
    //update zoom range to dragging position.
	void updateZoomRange(MouseEvent event){
        if(chartPlatform == null||this.interactive==false) return;
		// Only acts during a zoom, and points outside the graph area are ignored so the selection
		// never leaves it.
		if (this.zooming == false || dragStartPoint == null) return;

        Rectangle paperBounds= null;
        paperBounds= ChartRenderTools.getGraphArea(chartPlatform.getChartCoordinatePaper().getGraphArea(),chartPlatform.getChartCoordinatePaper());

		Point p = event.getPoint();
		if (!paperBounds.contains(p)) return;

		// For primary type 1 the selection covers the full graph width and spans the dragged y
		// range; otherwise it covers the full height and spans the dragged x range.
		boolean isBench = false;
		if (ChartTypeInfo.getPrimType(chartPlatform.getChartDefinition().getChartDataSetInfos()[0].getChartType())==1) isBench = true;

        selectionRect = new Rectangle();
        if(isBench){
           selectionRect.x =  paperBounds.x;
           selectionRect.width =  paperBounds.width;
           selectionRect.y = (dragStartPoint.y<p.y)?dragStartPoint.y:p.y;
           selectionRect.height = Math.abs(dragStartPoint.y - p.y);
        }else{
            selectionRect.y = paperBounds.y;
            selectionRect.height = paperBounds.height;
            selectionRect.x = (dragStartPoint.x<p.x)?dragStartPoint.x:p.x;
            selectionRect.width = Math.abs(dragStartPoint.x - p.x);
        }
        if(scrollRange == null){
           scrollRange = new float[2];
        }

        // These fractions are measured from the far edge. With a graph area at x 50 and 400 wide,
        // a selection from x 150 to 250 gives (450-250)/400 = 0.5 and (450-150)/400 = 0.75;
        // updateScrollRange computes them again on release.
        if(isBench){
            scrollRange[0] = ( (paperBounds.y+paperBounds.height)- (selectionRect.y+selectionRect.height) ) *1f/ paperBounds.height;
            scrollRange[1] = ( (paperBounds.y+paperBounds.height) - selectionRect.y ) *1f/ paperBounds.height;
        }else{
            scrollRange[0] = ( (paperBounds.x+paperBounds.width)- (selectionRect.x + selectionRect.width) ) *1f/ paperBounds.width;
            scrollRange[1] = ( (paperBounds.x+paperBounds.width) -  selectionRect.x ) *1f/ paperBounds.width;
        }
        this.repaint();
    }

    /**
     * Turns the finished zoom selection into new scrollbar info, resizes the scrollbar, saves the
     * result under the chart ID, then repositions the zoom-reset button and ends the zoom.
     */
    void updateScrollRange(MouseEvent event){
        if(chartPlatform == null||this.interactive==false) return;

		if(this.chartPlatform.isSupportScrollChart() && this.zooming == true && this.scrollRange != null){
			float[] scrollbarInfo = chartPlatform.getScrollbarInfo();
			Point p = event.getPoint();

			// No zoom is applied when the release point shares its x or its y with the drag start.
			boolean sameVisibleRange = (this.dragStartPoint.x==p.x || this.dragStartPoint.y==p.y);
			if(scrollbarInfo!=null && !sameVisibleRange){

				Rectangle paperBounds= ChartRenderTools.getGraphArea(chartPlatform.getChartCoordinatePaper().getGraphArea(),chartPlatform.getChartCoordinatePaper());
				boolean needRediaplay =true;

				int num = 0;
				int totalNum = 0;

		    	// num ends as 1 when any data set shows an index span larger than 1, and is forced
		    	// to 0 for primary type 0 with subtype 0. It picks between asking ChartRenderTools
		    	// for the range (0) and using plain area fractions with category snapping
		    	// (non-zero).
		    	if (chartPlatform.getDataSetModel() != null && chartPlatform.getDataSetModel().getSeriesN() != null) {
		    		num =chartPlatform.getDataSetModel().getSeriesN().equals("")?0:1;
		    		totalNum = chartPlatform.getDataSetModel().getCategoryCount();
				}
		    	if (chartPlatform.getDataSetModel() != null) {
		    		totalNum = chartPlatform.getDataSetModel().getCategoryCount();
		    		List chartDataSetList = chartPlatform.getDataSetModel().getChartDataSets();
		    		if (chartDataSetList != null) {
		    			for (int i = 0; i < chartDataSetList.size(); i++) {
		    				if ((chartPlatform.getDataSetModel().getChartDataSet(i).getShowValueEndIndex() -
							chartPlatform.getDataSetModel().getChartDataSet(i).getShowValueBeginIndex()) > 1) {
		    					num = 1;
		    				}
		    			}
		    		}
				}

				boolean isBench = false;
				int primType = ChartTypeInfo.getPrimType(chartPlatform.getChartDefinition().getChartDataSetInfos()[0].getChartType());
				if (primType==1) isBench = true;

                int subType = ChartTypeInfo.getSubType(chartPlatform.getChartDefinition().getChartDataSetInfos()[0].getChartType());
                if(primType==0 && subType==0 ) num = 0;

				if (scrollRange == null)scrollRange = new float [2];

				// For the bench type, with the graph area at y 20 and 200 high (bottom 220), a
				// drag from y 100 to 160 gives a start of |160-220|/200 = 0.3 and an end of 0.3 +
				// 60/200 = 0.6.
				if (isBench) {
					scrollRange[0] =  (dragStartPoint.y > p.y) ? dragStartPoint.y : p.y;
					scrollRange[0] = scrollRange[0] - (float)(paperBounds.y+paperBounds.height);
					scrollRange[0] = scrollRange[0] / (float)paperBounds.height;
					scrollRange[0] = Math.abs(scrollRange[0]);

					scrollRange[1] = dragStartPoint.y - p.y ;
					scrollRange[1] = scrollRange[1] / paperBounds.height;
					scrollRange[1]= Math.abs(scrollRange[1]);
					scrollRange[1] = scrollRange[1] + scrollRange[0];

					// Swaps without a temporary: 0.7 and 0.4 become 1.1, then 0.4, then 0.7.
					if (scrollRange[0] > scrollRange[1]) {
						scrollRange[1] = scrollRange[1] + scrollRange[0];
						scrollRange[0] = scrollRange[1] - scrollRange[0];
						scrollRange[1] = scrollRange[1] - scrollRange[0];
					}

					// The range is recomputed only when an X axis is not constant; in that case
					// needRediaplay becomes false, which lets the scrollbar get category-snapped
					// values further down.
					if(coordinatePaper instanceof Chart2DPaper){
					    if( (((Chart2DPaper)coordinatePaper).getAxisX1()!=null && ((Chart2DPaper)coordinatePaper).getAxisX1().custommerConstant()==false) ||
					        (((Chart2DPaper)coordinatePaper).getAxisX2()!=null && ((Chart2DPaper)coordinatePaper).getAxisX2().custommerConstant()==false)  ){
					        needRediaplay = false;
                            float[] scrollRange2 = null;
					        if(num == 0){
					        	// A null result from getScrollInfo falls back to the whole range
					        	// 0..1.
					        	scrollRange2 = ChartRenderTools.getScrollInfo(selectionRect,coordinatePaper,chartPlatform.getDataSetModel());
					        }else{
					        	scrollRange2 = new float[2];
								scrollRange2[0] = (paperBounds.y+paperBounds.height)-(selectionRect.y+selectionRect.height) ;    //reversed
					            scrollRange2[0] = scrollRange2[0]/paperBounds.height;
					            scrollRange2[1] = (paperBounds.y+paperBounds.height) - (selectionRect.y) ;  //reversed
					            scrollRange2[1] = scrollRange2[1]/paperBounds.height;

					            scrollRange2[0] = (scrollRange2[0]>1)?1:(scrollRange2[0]<0)?0:scrollRange2[0];
					            scrollRange2[1] = (scrollRange2[1]>1)?1:(scrollRange2[1]<0)?0:scrollRange2[1];
					            scrollRange2[1] = (scrollRange2[1]<scrollRange2[0])?scrollRange2[0]:scrollRange2[1];
					            if(totalNum!=0){
								    // The current window is truncated to whole categories: with 10
								    // categories 0.37 becomes 3 and then 0.3.
								    scrollbarInfo[0] = (int)(scrollbarInfo[0]*totalNum);
								    scrollbarInfo[1] = (int)(scrollbarInfo[1]*totalNum);
								    scrollbarInfo[0] =  scrollbarInfo[0]/totalNum;
							        scrollbarInfo[1] =  scrollbarInfo[1]/totalNum;
					            }
					        }
					        if(scrollRange2==null){
					            scrollRange[0]=0f;
					            scrollRange[1]=1f;
					        }
					        else{
					            scrollRange[0]=scrollRange2[0];
					            scrollRange[1]=scrollRange2[1];
					        }
					    }
					  }

				}
				else {
					// Otherwise the fractions are measured from the left: a graph area at x 50 and
					// 400 wide with a drag from 150 to 250 gives 0.25 and 0.5.
					scrollRange[0] =  (dragStartPoint.x < p.x) ? dragStartPoint.x : p.x;
					scrollRange[0] = scrollRange[0] - (float)paperBounds.x;
					scrollRange[0] = scrollRange[0] / (float)paperBounds.width;

					scrollRange[1] = Math.abs(dragStartPoint.x - p.x);
					scrollRange[1] = scrollRange[1] /(float)paperBounds.width;
					scrollRange[1] +=scrollRange[0];
					if(coordinatePaper instanceof Chart2DPaper){
					    if( (((Chart2DPaper)coordinatePaper).getAxisX1()!=null && ((Chart2DPaper)coordinatePaper).getAxisX1().custommerConstant()==false) ||
					        (((Chart2DPaper)coordinatePaper).getAxisX2()!=null && ((Chart2DPaper)coordinatePaper).getAxisX2().custommerConstant()==false)  ){
					        needRediaplay = false;
					        float[] scrollRange2 = null;
					        if(num == 0){
					        	scrollRange2 = ChartRenderTools.getScrollInfo(selectionRect,coordinatePaper,chartPlatform.getDataSetModel());
					        }else{
					        	scrollRange2 = new float[2];
					        	scrollRange2[0] = selectionRect.x - paperBounds.x;
					        	scrollRange2[0] = scrollRange2[0]/paperBounds.width;
					        	scrollRange2[1] = (selectionRect.x+selectionRect.width) - paperBounds.x;
					        	scrollRange2[1] = scrollRange2[1]/paperBounds.width;
					        	scrollRange2[0] = (scrollRange2[0]>1)?1:(scrollRange2[0]<0)?0:scrollRange2[0];
					        	scrollRange2[1] = (scrollRange2[1]>1)?1:(scrollRange2[1]<0)?0:scrollRange2[1];
					        	scrollRange2[1] = (scrollRange2[1]<scrollRange2[0])?scrollRange2[0]:scrollRange2[1];

					        	if(totalNum!=0){
						            scrollbarInfo[0] = (int)(scrollbarInfo[0]*totalNum);
								    scrollbarInfo[1] = (int)(scrollbarInfo[1]*totalNum);
								    scrollbarInfo[0] =  scrollbarInfo[0]/totalNum;
							        scrollbarInfo[1] =  scrollbarInfo[1]/totalNum;
						        }
					        }
					        if(scrollRange2==null){
					            scrollRange[0]=0f;
					            scrollRange[1]=1f;
					        }
					        else{
					            scrollRange[0]=scrollRange2[0];
					            scrollRange[1]=scrollRange2[1];
					        }
					   }
				    }
				}
				// The zoom is relative to the window already visible, so zooms can nest: with the
				// current window at 0.2..0.6 and a selection of 0.25..0.5 the new window is
				// 0.3..0.4.
				if (scrollbarInfo != null) {
					scrollRange[1] =(scrollRange[1]>1f)?1f:scrollRange[1];
					scrollRange[0] =(scrollRange[0]<0f)?0f:scrollRange[0];
				    float temp = scrollbarInfo[1]-scrollbarInfo[0];
					float start = scrollbarInfo[0]+temp*scrollRange[0];
					float end = scrollbarInfo[0]+temp*scrollRange[1];

					if(num!=0){
					    // round the end up to a whole category step
					    float v2 = end + (totalNum<=0?0f:1f/totalNum - end%(1f/totalNum));
					    end = v2>1f?1f:v2<start?start:v2;
					}
					scrollbarInfo[0] = start;
					scrollbarInfo[1] = end;
					// The paper has to be initialised and located again so it picks up the new
					// window before the repaint.
					chartPlatform.setScrollbarInfo(scrollbarInfo);
					coordinatePaper.init();
					coordinatePaper.locate();

					if (chartPlatform.getSimplePaper() != null) {
						// The scrollbar gets values truncated to whole categories only when the
						// range was recomputed and the category count is known; otherwise it gets
						// the raw window.
						if (totalNum != 0&&!needRediaplay) {
							float rate[] = new float[2];
			                rate[0] = (int)(scrollbarInfo[0]*totalNum);
			                rate[1] = (int)(scrollbarInfo[1]*totalNum);
			                rate[0] =  rate[0]/totalNum;
			                rate[1] =  rate[1]/totalNum;
							chartPlatform.getSimplePaper().getScrollbar().setScrollInfo(rate);
						}
						else {
							chartPlatform.getSimplePaper().getScrollbar().setScrollInfo(scrollbarInfo);
						}
						chartPlatform.getSimplePaper().getScrollbar().locate();
					}

					// The export time entry for this chart is created or overwritten with the
					// platform's new scroll info.
					String chartID = dsChartPlatform.getChartID();
					float[] f = chartPlatform.getScrollbarInfo();
	    			ChartExportTimeInfo t = ((ChartExportInfoImpl)dsChartPlatform.getCommunicator().getExportTimeInfo().getChartExportTimeInfo()).getChartExportTimeInfo(chartID);
	    			if (t == null) {
	    				t = new ChartExportTimeInfoImpl();
	    				t.setScrollBarInfo(f);
	    				((ChartExportInfoImpl)dsChartPlatform.getCommunicator().getExportTimeInfo().getChartExportTimeInfo()).getChartExportTimeInfo().put(chartID, t);
	    			}
	    			else {
	    				t.setScrollBarInfo(f);
	    			}
	    			this.repaint();
				}
			}
        }
		// The pressed state is cleared only when the release is still over the button.
		if (this.drilldownButton != null && drilldownButton.contains(event.getPoint())) {
        	   drilldownPressed = false;
        }
	      // Keeps the button at the top-right of the graph area, pulled back inside the coordinate
	      // paper when the graph area runs past its right or top edge.
	      if (this.drilldownButton != null) {
				Rectangle paperBounds= ChartRenderTools.getGraphArea(chartPlatform.getChartCoordinatePaper().getGraphArea(),chartPlatform.getChartCoordinatePaper());
		  	drilldownButton.x=paperBounds.x+paperBounds.width-25;
		  	drilldownButton.y=paperBounds.y;
		  	Rectangle swingPapperBounds= this.chartPlatform.getChartCoordinatePaper().getBounds();
			if(paperBounds.x+paperBounds.width > swingPapperBounds.x+swingPapperBounds.width  ) drilldownButton.x=swingPapperBounds.x+swingPapperBounds.width-25;
			if(paperBounds.y < swingPapperBounds.y ) drilldownButton.y=swingPapperBounds.y;

       }
       this.repaint();
       // Ending the zoom also stops drawSelection from drawing the kept selectionRect.
       this.zooming = false;
	}

    /**
     * A left click on the zoom-reset button of a scroll-capable chart restores the full 0..1 range
     * for the platform and the scrollbar and re-lays-out the paper; drawScrollButton then hides
     * the button, because the range is exactly 0..1.
     */
    void handleClick(MouseEvent event){

        if(chartPlatform == null||this.interactive==false) return;
        if (event.getButton() != MouseEvent.BUTTON1) {
          return;
        }

        Point p = event.getPoint();
	    if(this.chartPlatform .isSupportScrollChart() && this.drilldownButton != null && drilldownButton.contains(p)){
	        float[] scrollInfo = new float[2];
	        scrollInfo[0] = 0f;
	        scrollInfo[1] = 1f;
            chartPlatform.setScrollbarInfo(scrollInfo);
            coordinatePaper.init();
            coordinatePaper.locate();
            if (chartPlatform.getSimplePaper() != null) {
            	chartPlatform.getSimplePaper().getScrollbar().setScrollInfo(scrollInfo);
				chartPlatform.getSimplePaper().getScrollbar().locate();
			}

			if(this.drilldownButton != null){
				Rectangle paperBounds= ChartRenderTools.getGraphArea(chartPlatform.getChartCoordinatePaper().getGraphArea(),chartPlatform.getChartCoordinatePaper());
			  	drilldownButton.x=paperBounds.x+paperBounds.width-25;
			  	drilldownButton.y=paperBounds.y;
			  	Rectangle swingPapperBounds= this.chartPlatform.getChartCoordinatePaper().getBounds();
				if(paperBounds.x+paperBounds.width > swingPapperBounds.x+swingPapperBounds.width  ) drilldownButton.x=swingPapperBounds.x+swingPapperBounds.width-25;
				if(paperBounds.y < swingPapperBounds.y ) drilldownButton.y=swingPapperBounds.y;
	       }
		   this.repaint();
	    }
    }

    void paintOverlay(Graphics2D g)
    {
        if(zooming){

 	   }
 	   return;
    }

    /**
     * Nothing is drawn for primary type 100 charts; otherwise the selection is filled and outlined
     * only while a zoom is in progress.
     */
    void drawSelection(Graphics2D g){
		ChartDefinition cd = chartPlatform.getChartDefinition();
		if (cd != null && (ChartTypeInfo.getPrimType(cd.getChartDataSetInfos()[0].getChartType()) == 10)) {
			return;
		}
        if(this.selectionRect!=null && this.zooming){
			ChartRenderTools.getSelectAreaFillColor().fill(g,selectionRect);
			ChartRenderTools.getSelectAreaPen().draw(g,selectionRect);

        }
    }

    /**
     * Keeps the hover flag that drawScrollButton uses to style the button.
     */
    void updateDrilldownHover(MouseEvent e){
	    if (drilldownButton != null && drilldownButton.contains(e.getPoint())) {
			drilldownHover = true;
		  }else{
			drilldownHover = false;
		  }
    }

    /**
     * Only scroll-capable charts get the button. It sits 25 pixels from the graph area's right
     * edge (area at x 50, 400 wide gives x 425), kept inside the paper bounds, and has zero size
     * when there is no scroll info or the window is exactly 0..1.
     */
    void drawScrollButton(Graphics2D g){

	    if (!chartPlatform.isSupportScrollChart()) {
			return;
		}

		Rectangle paperBounds= ChartRenderTools.getGraphArea(chartPlatform.getChartCoordinatePaper().getGraphArea(),chartPlatform.getChartCoordinatePaper());
		Rectangle swingPapperBounds= this.chartPlatform.getChartCoordinatePaper().getBounds();
		if (this.drilldownButton == null) {
			drilldownButton = new Rectangle(paperBounds.x + paperBounds.width-25, paperBounds.y, 25, 25);
		}
		else {
			drilldownButton.x = paperBounds.x + paperBounds.width-25;
			drilldownButton.y = paperBounds.y;
		}
		if(paperBounds.x+paperBounds.width > swingPapperBounds.x+swingPapperBounds.width  ) drilldownButton.x=swingPapperBounds.x+swingPapperBounds.width-25;
		if(paperBounds.y < swingPapperBounds.y ) drilldownButton.y=swingPapperBounds.y;
        boolean needHideButton =false;
	    if(chartPlatform!=null){
	      if(chartPlatform.getScrollbarInfo()==null){
	          needHideButton = true;
	      }
	      float[] scrollInfo = chartPlatform.getScrollbarInfo();
	      if(scrollInfo != null &&  scrollInfo[0]==0f &&  scrollInfo[1]==1f){
	  	       needHideButton = true;
	  	   }
	    }
		if ( needHideButton ) {
			drilldownButton.width=0;
			drilldownButton.height=0;
		}
		else {
			drilldownButton.width=25;
			drilldownButton.height=25;
		}
		ChartRenderTools.drawZomBut(g, drilldownButton, drilldownPressed, drilldownHover);
    }

    /**
     * Every cursor change in this class goes through here, so turning cursorEnabled off stops all
     * of them.
     */
    @Override
    public void setCursor(Cursor cursor){

		if(!this.cursorEnabled) return;
		super.setCursor(cursor);
    }

	/**
	 * Legend expand and collapse commands arrive through this listener.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		this.handleLegendAction(e);
	}


    /**
     * Does nothing when the chart has no legend or the legend is hidden. "HideLegendLabels"
     * collapses and "ShowLegendLabels" expands the legend, each followed by a legend init, a
     * platform relayout and a repaint; any other command is ignored.
     */
    private void handleLegendAction(ActionEvent e){
		if(this.chartPlatform.getChartLegend()==null || !this.chartPlatform.getProperties().isShowLegend()) return;
		if (!this.chartPlatform.getProperties().isShowLegend()) {
			return;
		}
		String actionCommand = e.getActionCommand();
		if (actionCommand != null && actionCommand.equals("HideLegendLabels")) {
			this.chartPlatform.setIsExpandLegend(false);
			this.chartPlatform.getChartLegend().init();
			this.chartPlatform.locate();
			this.repaint();
		}
		else if (actionCommand != null && actionCommand.equals("ShowLegendLabels")) {
			this.chartPlatform.setIsExpandLegend(true);
			this.chartPlatform.getChartLegend().init();
			this.chartPlatform.locate();
			this.repaint();
		}
	}



	/**
	 * Replaces the info handed to child renderers; children already created keep the info they
	 * received.
	 */
	@Override
	public void setExportInfo(ExportingInfo exportInfo) {
		this.info = exportInfo;
	}

    /**
     * Walks up the parent chain until it reaches a JReportViewer, so this component has to sit
     * inside one.
     */
    private JReportViewer findViewer() {
        Container c = this.getParent();
        while (!(c instanceof JReportViewer)) {
            c = c.getParent();
        }
        return (JReportViewer) c;
    }

    /**
     * Auxiliary export info and LC view changes have no effect on this renderer.
     */
    @Override
    public void setauxinfo(ExportAuxInfo info){}

    @Override
    public void getAuxinfo(){
    }

    @Override
    public void setLcView(boolean f){}

}
