package jet.export.html;

import com.mirevo.resstore.OutOfSpaceException;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.bean.HtmlParameter;
import jet.datastream.CommEnumeration;
import jet.datastream.DSArea;
import jet.datastream.DSChartHeatMapGroupRect;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSField;
import jet.datastream.DSFilterControl;
import jet.datastream.DSGMap;
import jet.datastream.DSGeoMap;
import jet.datastream.DSMap;
import jet.datastream.DSNavigateButton;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.TOCNode;
import jet.datastream.render.Render;
import jet.datastream.render.RenderHidden;
import jet.export.AbstractExporter;
import jet.export.util.CCUtil;
import jet.export.util.ExpLineStyle;
import jet.export.util.ExpRect;
import jet.export.util.ImageInfo;
import jet.export.util.URLEncoder;
import jet.thinviewer.JReportGoMap;
import jet.thinviewer.JReportGoogleMap;
import jet.thinviewer.JReportMap;

/**
 * Export the report as HTML pages
 *
 */
public class HtmlExporter extends AbstractExporter {
	
	int navigatorBarHeight = HtmlConstant.NavigatorBarHeight;

    protected String _filename;
    protected String _exportFileNameHeader;
    protected HtmlParameter _params;
    protected int _pageNum = 0;// current page number.
    private int pageIndex = 0;
    protected CommEnumeration _ce;
    
    // TOC anchor -> file name of the page holding it
    Map anchorFileMap = new HashMap();

    HtmlExportCache exportCache;

    //temp save the bg color
    private long savedBgColor = 0x80000000L;

    private long savedLong = 0;

    private boolean tempFlag = false;

    //for unit from 1/20 to pixel
    private int unitToPixel = 0;

    //for unit from pixel to 1/20
    private int pixelToUnit = 0;
    private Hashtable tempTable = new Hashtable();

    private long cachedLong = 0;
    
    private int tempIndex = 0;

    private static String[] letterNames = {"a","b","c","d","e","f","g","h","i","j","k","l","m","n","o","p","q","r","s","t","u","v","w","x","y","z","aa","bb","cc"};

    private int tempCounter = 0;

    //for multi page element total page counter, start from 1
    protected int comPageCount = 0;

    private String tableId = "t0";

    Map linkMap = new HashMap();

    String idPrefix = "c";

    boolean groupValueExported = false;

    private int headingLevel = 0;

    Map indentMap = new HashMap();

    HashMap shadowMap = new HashMap();

    HashMap elementMap = new HashMap();

    private ArrayList resultList = new ArrayList();
    /**
     * write the overflow, width and height style of the rect, without its borders
     * @param rect
     * @throws IOException
     */
    private void writeSizeStyle(ExpRect rect) throws IOException {
        
        // Inner size is the rect minus every border whose style is not borderStyle[0], clamped at
        // 0. A 100x40 rect with 2px left and right borders and no top or bottom border gives
        // width:96px;height:40px.
        write(" style=\"overflow:hidden;");
        int lineWidth=rect.getLeftBorder().getLineWidth();int width=rect.getWidth();

        if( !rect.getLeftBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0]) )
        {
            width -=  lineWidth;
        }

        lineWidth=rect.getRightBorder().getLineWidth();
        if( !rect.getRightBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0]) )
        {
            width -=  lineWidth;
        }

        int height=rect.getHeight();
        lineWidth=rect.getTopBorder().getLineWidth();
        if( !rect.getTopBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0]) )
        {
            height -=  lineWidth;
        }

        lineWidth=rect.getBottomBorder().getLineWidth();
        if( !rect.getBottomBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0]) )
        {
            height -=  lineWidth;
        }

        // Borders wider than the rect would give a negative size, so the size is clamped to zero.
        width = width > 0 ? width : 0;
        height = height > 0 ? height : 0;
        write("width:" + width + "px;" + "height:" + height + "px;");
    }
    /**
     * write the left and top position of the rect
     * @param rect
     * @throws IOException
     */
    private void writePositionStyle(ExpRect rect) throws IOException {
        int x = rect.getX();
        int y = rect.getY();

        write(" left:" + x + "px;" + "top:" + y + "px;");
    }
    boolean anchorFilesBuilt = false;

    /**
     * exports a label of a map area as a rect area
     * @param obj
     * @param buffer
     * @param area
     * @throws JRStopEngineException
     * @throws IOException
     */
    protected void exportMapAreaLabel(JRVisiableResult obj, StringBuffer buffer, DSArea area)throws JRStopEngineException,
            IOException {
        buffer.append("<area ");
        createMapLink(area, buffer);
        String alt = escapeAttribute(area.getAlt());
        if(alt != null && !alt.equalsIgnoreCase("")) {
            buffer.append(" title=\"").append(alt).append("\"");
            buffer.append(" alt=\"").append(alt).append("\"");
        }
        buffer.append(getAreaAttributes(obj));

        buffer.append(" shape=\"").append("rect");
        String coords="";
        Rectangle bounds = getPixelBounds(obj);
        // Rect coords are left,top,right,bottom in pixels. Bounds x=10, y=20, w=30, h=40 give
        // "10,20,40,60".
        coords = bounds.x + ","
                + bounds.y + ","
                + (bounds.x + bounds.width) + ","
                + (bounds.y + bounds.height);

        buffer.append("\"");

        buffer.append(" coords=\"").append(coords).append("\"");
        buffer.append("/>");

    }

    String[] areaShapes = {"default", "rect", "circle", "poly"};

    /**
     * exports a map area according to its shape type
     * @param area
     * @param buffer
     * @throws JRStopEngineException
     * @throws IOException
     */
    protected void exportMapArea(DSArea area, StringBuffer buffer)throws JRStopEngineException, IOException {

        // Shape type indexes areaShapes, so 1 is rect, 2 is circle and 3 is poly. Case 4 is a
        // group of polygons written as several poly areas, and any other type writes nothing.
        int shape=area.getShapeType();
        String alt = escapeAttribute(area.getAlt());
        String coords="";
        Rectangle bounds = getPixelBounds(area);
        switch(shape) {
            case 1:
                {
                    buffer.append("<area ");

                    createMapLink(area, buffer);
                    if(alt != null && !alt.equalsIgnoreCase("")) {
                        buffer.append(" title=\"").append(alt).append("\"");
                        buffer.append(" alt=\"").append(alt).append("\"");
                    }

                    buffer.append(getAreaAttributes(area));
                    if(shape == 4) {
                        buffer.append(" shape=\"").append(areaShapes[3]);
                    } else {
                        buffer.append(" shape=\"").append(areaShapes[area.getShapeType()]);
                    }
                    coords = bounds.x + ","
                            + bounds.y + ","
                            + (bounds.x + bounds.width) + ","
                            + (bounds.y + bounds.height);

                    buffer.append("\"");

                    buffer.append(" coords=\"").append(coords).append("\"");
                    buffer.append("/>");
                }
                break;
            case 2:
                {
                    buffer.append("<area ");

                    createMapLink(area, buffer);

                    if(alt != null && !alt.equalsIgnoreCase("")) {
                        buffer.append(" title=\"").append(alt).append("\"");
                        buffer.append(" alt=\"").append(alt).append("\"");
                    }

                    buffer.append(getAreaAttributes(area));
                    if(shape == 4) {
                        buffer.append(" shape=\"").append(areaShapes[3]);
                    } else {
                        buffer.append(" shape=\"").append(areaShapes[area.getShapeType()]);
                    }
                    // A circle is centred in its bounds with radius half the width, so a
                    // non-square bound keeps only its width. Bounds x=10, y=20, w=30, h=40 give
                    // "25,40,15".
                    coords = (bounds.x + (bounds.width / 2)) + ","
                            + (bounds.y + (bounds.height / 2)) + ","
                            + (bounds.width / 2);

                    buffer.append("\"");

                    buffer.append(" coords=\"").append(coords).append("\"");
                    buffer.append("/>");
                }
                break;
            case 3:
                {
                    buffer.append("<area ");
                    createMapLink(area, buffer);
                    if(alt != null && !alt.equalsIgnoreCase("")) {
                        buffer.append(" title=\"").append(alt).append("\"");
                        buffer.append(" alt=\"").append(alt).append("\"");
                    }

                    buffer.append(getAreaAttributes(area));
                    if(shape == 4) {
                        buffer.append(" shape=\"").append(areaShapes[3]);
                    } else {
                        buffer.append(" shape=\"").append(areaShapes[area.getShapeType()]);
                    }

                    // Polygon points are in report units relative to the area, so each one is
                    // converted to pixels and offset by the area's pixel origin.
                    int[][] polygon = area.getPolygon();
                    for(int k=0; k < polygon.length; k++) {
                        coords = coords
                                + (bounds.x + this.convertUnitToPixel(polygon[k][0])) + ","
                                + (bounds.y + this.convertUnitToPixel(polygon[k][1])) + ",";
                    }
                    // The first point is repeated to close the outline. This also ends the string
                    // without a trailing comma, and it needs at least one point, since polygon[0]
                    // is read.
                    coords = coords
                            + (bounds.x + this.convertUnitToPixel(polygon[0][0])) + ","
                            + (bounds.y + this.convertUnitToPixel(polygon[0][1]));

                    buffer.append("\"");

                    buffer.append(" coords=\"").append(coords).append("\"");
                    buffer.append("/>");
                }
                break;
            case 4:
                {
                    // All points are converted once here. Each group part below is then a slice of
                    // these arrays.
                    int [][] polygon = area.getPolygon();
                    final int arrayLength = polygon.length;

                    int [] xPointArray = new int [arrayLength];
                    int [] yPointArray = new int [arrayLength];

                    for(int i=0;i<arrayLength;i++) {
                        xPointArray[i] = convertUnitToPixel(polygon[i][0]);
                        yPointArray[i] = convertUnitToPixel(polygon[i][1]);
                    }
                    
                    java.awt.Polygon cachePolygon = null;
                    int cachePolyAreaXpos = 0;
                    int [] groupPoints = area.getGroupPoints();
                    int [] coordParts = area.getCoordParts();
                    int areaLength = 0;
                    int groupAreaLength = coordParts.length;
                    // one poly area for each part of the group
                    for(int j=0;j<groupAreaLength;j++) {

                        // coordParts[j] is the offset of part j's first point in the flat arrays,
                        // and groupPoints[j] is its point count. Every part gets the same link,
                        // alt text and attributes.
                        int cachePolyXpos = coordParts[j];
                        int polyPointsNum = groupPoints[j];
                        int [] cacheXArray = new int[polyPointsNum];
                        int [] cacheYArray = new int[polyPointsNum];
                        System.arraycopy(xPointArray, cachePolyXpos, cacheXArray, 0, polyPointsNum);
                        System.arraycopy(yPointArray, cachePolyXpos, cacheYArray, 0, polyPointsNum);
                        buffer.append("<area ");
                        createMapLink(area, buffer);
                        if(alt != null && !alt.equalsIgnoreCase("")) {
                            buffer.append(" title=\"").append(alt).append("\"");
                            buffer.append(" alt=\"").append(alt).append("\"");
                        }
                        buffer.append(getAreaAttributes(area));
                        if(shape == 4) {
                            buffer.append(" shape=\"").append(areaShapes[3]);
                        } else {
                            buffer.append(" shape=\"").append(areaShapes[area.getShapeType()]);
                        }
                        coords = "";
                        for(int i2=0;i2<polyPointsNum;i2++) {
                            coords = coords
                                    + (bounds.x + cacheXArray[i2]) + ","
                                    + (bounds.y + cacheYArray[i2]) + ",";
                        }
                        buffer.append("\"");

                        buffer.append(" coords=\"").append(coords).append("\"");
                        buffer.append("/>");

                    }


                }
                break;
        }
    }

    /**
     * Escapes the characters that could end or break a quoted attribute value. Null gives null, so
     * callers must check for null before using the result.
     */
    private static String escapeAttribute(String s) {
        if(s == null)
            return null;
        StringBuffer sb = new StringBuffer(s.length());
        for(int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch(c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    protected boolean createMapLink(JRVisiableResult obj, StringBuffer buffer)throws JRStopEngineException,
            IOException {
    	// Hyperlinks are on unless the object sets EnableHyperlinkOnHTML. Heat map group rects
    	// never read this property.
    	boolean z = true;
    	if(!(obj instanceof  DSChartHeatMapGroupRect)){
			if(obj.getPropertyByName("EnableHyperlinkOnHTML")!=null)
				z = (Boolean)obj.getPropertyByName("EnableHyperlinkOnHTML").getObject();
		}
    	boolean isAdded = false;
		if(z){
	    	int commNum = -1;
	    	if(_ce != null){
	    		// -1 means the object links to no page of the current report.
	    		commNum = getLinkTargetPage(_ce.getCurrentCommunicator(), obj);
	    	}

	        if(commNum != -1) {
	            // A single-file export jumps to an in-document anchor. A multi-file export uses
	            // getAnchor, which can point into another page file.
	            if(!_params.IsExportToMultiFiles()){
	                buffer.append(" href=\"#" + getAnchorNameOfPage(commNum) + "\"");
	            } else {
					buffer.append(" href=\"" + getAnchor(commNum) + "\"");
	            }
				isAdded = true;
	        } else if(obj.getLinkComm() == -1) {
	            String info = _ce == null ? null : _ce.getCurrentCommunicator().getLinkedInfo(obj.getLinkCondition());
	            if(info != null) {
	                try {
	                    // If the encoding is not supported, listeners are told and the unencoded
	                    // info is still written as the href.
	                    info = URLEncoder.encode(info, URLEncoder.getSystemURLEncoding());
	                } catch(UnsupportedEncodingException ex) {
	                    if(listeners != null)
	                        for(int i=0;i<listeners.length;i++)
	                            listeners[i].noteError(Thread.currentThread(), ex, 1, "");
	                }
	                buffer.append(" href=\"" + info +
	                        "\" target=\"" + HtmlConstant.LINKTAGET[CCUtil.getIntPropertyByName(obj, "LinkURLTargetFrame")] +
	                        "\"");
					isAdded = true;
	            }
	        }
		}

        // True only when an href attribute was appended to the buffer.
        return isAdded;
    }

    /**
     * export geo map
     */
    private void exportGeoMap(DSGeoMap geoMap)throws JRStopEngineException,
            IOException, OutOfSpaceException {
        Image img = new JReportGoMap().getMapImage(geoMap);
        if(img == null){
            return;
        }
        // Outside DHTML, the TOC anchor to page file map is built once, on the first map exported.
        // It is then reused for every later map.
        if(!_params.isDhtml() && !anchorFilesBuilt) {
            buildAnchorFileMap();
            anchorFilesBuilt = true;
        }

        ImageInfo info = new ImageInfo();
        info.setImage(img);

        exportImage(geoMap, img, info);

        //draw map Area begin..........
        StringBuffer m = new StringBuffer();

        // The map name and id come from this object's hashCode, so each map object gets its own
        // map element. This one has no areas.
        m.append("<map name=\"").append("map" + geoMap.hashCode());
        m.append("\" id=\"").append("map" + geoMap.hashCode()).append("\">");

        m.append("</map>");
        writeBuffer(m);
    }

    void exportGoogleMap(DSGMap gMap)throws IOException, JRStopEngineException, OutOfSpaceException {
        Image img = new JReportGoogleMap().getMapImage(gMap);
        
        if(img == null){
            return;
        }
        if (!_params.isDhtml() && !anchorFilesBuilt) {
            buildAnchorFileMap();
            anchorFilesBuilt = true;
        }
        ImageInfo info = new ImageInfo();
        info.setImage(img);

        exportImage(gMap, img, info);
        
        StringBuffer m = new StringBuffer();
        m.append("<map name=\"").append("map" + gMap.hashCode());
        m.append("\" id=\"").append("map" + gMap.hashCode()).append("\">");
        m.append("</map>");
        writeBuffer(m);
    }
    
    void exportMap(DSMap gmap)throws IOException, JRStopEngineException, OutOfSpaceException {
    	
      Image img = new JReportMap().getMapImage(gmap);
      
      // Children are read before the null image check, but they are used only after it.
      Vector children = gmap.getChildren();
      
      if(img == null){
          return;
      }
      if(!_params.isDhtml() && !anchorFilesBuilt) {
          buildAnchorFileMap();
          anchorFilesBuilt = true;
      }
      
      
      ImageInfo info = new ImageInfo();
      info.setImage(img);

      exportImage(gmap, img, info);

      //draw map Area begin..........
      StringBuffer m = new StringBuffer();
      m.append("<map name=\"").append("map" + gmap.hashCode());
      m.append("\" id=\"").append("map" + gmap.hashCode()).append("\">");
      
      
      for (int i = 0; i < children.size(); i++) {
          JRObjectResult cobj = (JRObjectResult) children.elementAt(i);
          int childType = cobj.getObjectType();
          // Only children of object type 41 become areas. Other children are skipped.
          if(childType == 41){
              DSArea childArea =(DSArea)cobj;
              if(!hasBooleanProperty(childArea,"Invisible"))
                  exportMapArea(childArea, m);
              // Labels are checked for visibility on their own, so a hidden area can still export
              // its labels as rect areas.
              List childrenLabel = childArea.getChildren();
              for(int j = 0;j<childrenLabel.size();j++){
                  JRVisiableResult obj = (JRVisiableResult) childrenLabel.get(j);
                  if(!hasBooleanProperty(obj,"Invisible"))
                    exportMapAreaLabel(obj, m, childArea);
              }
          }
      }
      
      m.append("</map>");
      writeBuffer(m);
    }
    
    private void buildAnchorFileMap() {
        addAnchorFiles(_commu.getDSTOC().getTOCNode());
    }

	/**
	 * Walks the TOC depth-first from this node. Each anchor maps to the file of the page holding
	 * it at its pixel position, and a later duplicate anchor overwrites an earlier one.
	 */
	private void addAnchorFiles(TOCNode toc) {
		if(toc == null)
			return;
		int pageNumber = toc.getPage();
		int x = convertUnitToPixel(toc.getX());
		int y = convertUnitToPixel(toc.getY());
		int subItemCount = toc.getNodeCount();
		anchorFileMap.put(toc.getAnchor(), this.getPageFileName(pageNumber, x, y));

		if(subItemCount > 0) {
		    for(int k=0; k< subItemCount; k++) {
		    	addAnchorFiles((TOCNode) toc.getNode(k));
		    }
		}
	}

    void exportNavigateButton(DSNavigateButton button)throws IOException,
            JRStopEngineException, OutOfSpaceException {
        Render render = button.getRender();

        // Nothing is written for an invisible button or one the export cache excludes.
        if(isInvisibleObj(button)) {
            return;
        }
        if(!exportCache.isExport(button)) {
            return;
        }

        ExpRect rect = new ExpRect();
        String styStr = setRect(button, rect, true, true);

        exportRenderedObject(button, render, rect, styStr, 0, 0);
    }
    void exportFilterControl(DSFilterControl filterControl)throws IOException, JRStopEngineException, OutOfSpaceException {
        Render render = filterControl.getRender();
        
        if(isInvisibleObj(filterControl)) {
            return;
        }
        if(!exportCache.isExport(filterControl)) {
            return;
        }

        ExpRect rect = new ExpRect();
        String styStr = setRect(filterControl, rect, true, true);

        exportRenderedObject(filterControl, render, rect, styStr, 0, 0);
    }
    /**
     * export a field with its render
     * @param field
     * @throws IOException
     * @throws JRStopEngineException
     * @throws OutOfSpaceException
     */
    void exportField(DSField field)throws IOException,
            JRStopEngineException, OutOfSpaceException {

        // The render comes from the export cache and not from the field itself.
        Render render = exportCache.getRender(field);
        
        if(isInvisibleObj(field)) {
            return;
        }
        if(!exportCache.isExport(field)) {
            return;
        }

        ExpRect rect = new ExpRect();
        String styStr = setRect(field, rect, true, true);

        exportRenderedObject(field, render, rect, styStr, 0, 0);
    }

    /**
     * export an object with its render inside a positioned element.
     * @param obj
     * @param render
     * @param rect
     * @param styStr
     * @param overFlowW
     * @param overFlowH
     * @throws IOException
     * @throws JRStopEngineException
     * @throws OutOfSpaceException
     */
    void exportRenderedObject(JRVisiableResult obj, Render render, ExpRect rect, String styStr, int overFlowW, int overFlowH) throws IOException, JRStopEngineException, OutOfSpaceException {

        // A missing or hidden render writes nothing, not even the shadow.
        if (render == null)
            return;

        if(render instanceof RenderHidden) {
            return;
        }

        // draw the shadow under background
        drawObjectShadow(obj);

        if(styStr == null) {
            styStr = "";
        }

		String innerStyle = "";

        int index = getZIndex(obj);

		String tempStyleStr = styStr;
        tempStyleStr += "z-index:" + index + ";";

		// This check comes after the shadow, so a zero-size rect can still leave its shadow in the
		// output.
		if(isInvisibleRectSize(rect))
			return;

		boolean wordWrap = false;
		// Overflow type 0 turns on word wrap for the element.
		if(_params.getOverflowType() == 0) {
			wordWrap = true;
		}

		boolean supportTW = CCUtil.getBooleanPropertyByName(obj,"TransWhileToHtml");

        String tagId = getStyleID(obj);
        // For Section 508 output, or when TransWhileToHtml is off, the text style is inlined and
        // the tag id gets a "withts" suffix. nowrap is added only in the 508 case with the
        // property on.
        if(_params.isSect508Html() || !supportTW) {
            String[] innerStyles = getTextStyle(obj);
            String lineHeightStyle = innerStyles[0];
            String globalStyle = innerStyles[1];

            innerStyle += lineHeightStyle;
            tempStyleStr += globalStyle;
            if(supportTW) {
            	tempStyleStr += "white-space:nowrap;";
            }

            tagId += "withts";
        }

        String addStyleStr = new String();

		String content = getRenderContent(obj,render);

        // 1.write the location of this object
        // *.write position:absolute;top:..:left:..
        writeObjectStart(tagId, rect, tempStyleStr + nullToEmpty(CCUtil.getStringPropertyByName(obj, "ExternalStyle")), innerStyle, content, wordWrap);
        indent();
        
        // 2.write the object in it
        exportRender(render, obj, overFlowW, overFlowH);
        //clear
        render.clearCacheRender();
        render = null;

        outdent();

        // 3. close the div
        writeNewlineIndent();
        
        exportNewTableWith_2008horizontal();
    }

    Map zIndexMap = new HashMap();
	private boolean offsetZIndex = false;
	int maxZIndex = 0;
	
    // z-index of an object: the number of siblings from it to the end of its parent's children, cached per template
    private int getZIndex(JRVisiableResult obj) {
    	DSTemplatible key = obj.getTemplate();
    	Object cache = zIndexMap.get(key);
    	if(cache == null){
	    	int value = 0;
	    	List brothers;
	    	// An object with no parent or no child list gets 0, and that value is not cached.
	    	if(obj.getParent() == null || (brothers = obj.getParent().getChildren()) == null)
	    		return value;
	    	int size = brothers.size();
	    	for(int i = 0; i < size; i++){
	    		if(brothers.get(i).equals(obj)){
	    			value = size - i;
	    			zIndexMap.put(key, new Integer(value));
	    			break;
	    		}
	    	}
	    	// If the object is not found among its siblings, the value stays 0 and is not cached.
	    	if(maxZIndex < value)
	    		maxZIndex = value;
	    	return offsetZIndex ? (maxZIndex + value) : value;
    	} else
    		return offsetZIndex ? (maxZIndex + ((Integer)cache).intValue()) : ((Integer)cache).intValue();
	}

    protected int getY(JRVisiableResult obj) {
        int yPixel = (int)getPixelBounds(obj).getY();

        // If a start offset is set, y is 0 except for a section in a type 45 parent, or in an
        // embedded type 33 parent. That section gets its distance below the subreport's start,
        // never negative.
        if(obj.getStartYPos() != 0) {
            int startYPos=0;
            if(obj instanceof  DSSection) {
                JRObjectResult parent=(JRObjectResult)((DSSection) obj).getParent();
                if(parent.getObjectType() == 45
                        || parent.getObjectType() == 33
                        && CCUtil.getBooleanPropertyByName( obj,"Embedded") ) {
                    startYPos = Math.max(0, ((DSSection) obj).getY() -
                            ((DSSubReport) parent).getStartYPos() );

                }
            }


            yPixel = convertUnitToPixel(startYPos);
            yPixel = yPixel > 0 ? yPixel : 0;
        } else if(obj instanceof DSTable) {
            yPixel = yPixel > 0 ? yPixel : 0;
        } else if(obj instanceof DSChartPlatform) {

            String bg = getIndentKey(obj);

            String indentPixel = (String)indentMap.get(bg);
            int indent = 0;

            // A chart's indent in indentMap is a string of report units and is subtracted from y.
            // Without one, the parent's start offset is subtracted.
            if(indentPixel != null && !indentPixel.equals("")) {
                indent = Integer.valueOf((String) indentPixel).intValue();
                yPixel = yPixel - convertUnitToPixel(indent);
            } else if(obj.getParent() instanceof JRVisiableResult ) {

                yPixel = yPixel - convertUnitToPixel(((JRVisiableResult)obj.getParent()).getStartYPos());

            }

        } else if(obj.getParent() instanceof JRVisiableResult) {
            // Makes y relative to the visible start of the parent, which matters when the parent
            // continues from an earlier page.
            yPixel = yPixel - convertUnitToPixel(((JRVisiableResult)obj.getParent()).getStartYPos());
        }

        return yPixel;
    }
    void exportSection(DSSection sect)
            throws IOException,
            JRStopEngineException, OutOfSpaceException {

        // For Section 508 output, type 519 sections are wrapped in a paragraph, and type 515
        // sections in a heading when headingLevel is positive. The closing tags below must match
        // these opening tags.
        if (_params.isSect508Html()) {
            if(sect.getObjectType() == 519) {
                write("\t<p>");
            }
            else if(headingLevel > 0&&sect.getObjectType() == 515)
                write("\t<" + "h" +headingLevel+ ">");
        }

        exportContainer(sect);


        if (_params.isSect508Html()) {
            if(sect.getObjectType() == 519)
                write("\t</" + "p>");
            else if(headingLevel > 0&&sect.getObjectType() == 515)
                write("\t</" + "h" +headingLevel+ ">");
        }

        if(!groupValueExported) {
            String groupName=_exportFileNameHeader + "_group";
            getFullGroupValue(sect, groupName);
        }
    }
}
