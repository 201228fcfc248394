package jet.export.html;

import com.mirevo.resstore.OutOfSpaceException;
import com.mirevo.util.JRLog;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.JResource;
import jet.bean.HtmlParameter;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSTOC;
import jet.datastream.DSTable;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.TOCNode;
import jet.export.AbstractExporter;
import jet.export.ExportAuxInfo;
import jet.export.relayout.table.RectCell;
import jet.export.util.ExpLineStyle;
import jet.export.util.ExpRect;

public class HtmlExporter extends AbstractExporter {
    int navigatorBarHeight = HtmlConstant.NavigatorBarHeight;

	protected List _rstFileList = new ArrayList(); //written files, such as images
    
    protected String _filename;

    protected String _exportFileNameHeader;     //fileName
    
    protected String _exportPath;               // export the html pages path
    
    protected Map _idToStyleTable = new HashMap();
    
    protected Map _styleTable = new HashMap();
    
    protected Map _imgPool = new HashMap();

    protected HtmlParameter _params;

    protected int _resolution = -1;

    protected String _encoding = "UTF-8";
    
    protected List _drillDownPagesOfCurrentPage = new ArrayList();
    
    protected int _pageNum = 0;
    
    private int pageIndex = 0;
    
    File tempFile; 
    
    Map anchorFileNames = new HashMap();
    
    HtmlExportCache exportCache;
    
    String pageNumberMsg = JResource.getMessage("HTML_PAGENUMBERMSG");
    
    String reportFrameTitleHead = JResource.getMessage("HTML_ReportFrameTitleHead");
    
    String tocFrameTitle = JResource.getMessage("HTML_TocFrameTitle");
    
	private long containsCount = 0;
	
	private long convertUnitToPixelCount = 0;

	private int pageOffset = 0;

    protected ExportAuxInfo auxinfo;

    boolean exportFlag = false;

    int encodeCounter = 0;
	
	/*
	 * Writes the table of contents page.
	 */
    private void writeTocPage() throws IOException, OutOfSpaceException {
        flush();

        String folderPage = getTocFileName();

        File folderPageFile = auxinfo.getDiskStore().createFile(folderPage);
        Writer outFile = openWriter(folderPage);

        try {
            encodeCounter = 0;

            DSTOC toc = _commu.getDSTOC();

            String[] pStyle = getTextStyle(toc);

            outFile.write("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" "
                    + "\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
            outFile.write("\n<html xmlns=\"http://www.w3.org/1999/xhtml\">\n<head>");

            outFile.write(getHeadContent());

            // style
            outFile.write("\n<style type=\"text/css\">");
            
            outFile.write("\n\tdiv{position:relative;left:5px;width:100%;}\n");
            outFile.write("\n\t.tocNode{" + pStyle[0] + "}\n");
            outFile.write("</style>");

            if (!_params.isSect508Html()) {
                // javascript
                outFile.write("\n<script type=\"text/javascript\">");
                outFile.write("\n\tfunction fold(obj){");
                outFile.write("\n\t\t if(obj.style.display==\"none\"){");
                outFile.write("\n\t\t obj.style.display=\"block\";");
                outFile.write("\n\t\t }else {");
                outFile.write("\n\t\t obj.style.display=\"none\"");
                outFile.write("\n\t\t }");
                outFile.write("\n\t }");
                outFile.write("\n</script>");
            }

            outFile.write("\n<title>JReport " + _exportFileNameHeader
                    + " TOC tree</title>");
            outFile.write("\n</head>");
            outFile.write("\n<body style=\"margin:0;\" ");

            String bgColor = null;

            if (toc != null) {
                bgColor = HtmlUtil
                        .getColorString(getColorProperty(toc, "Background"));
            }

            // bgcolor is written only when a TOC exists and its background converts to a color
            // string.
            if (bgColor != null) {
                outFile.write("bgcolor=\"#" + bgColor + "\"");
            }

            outFile.write(">");

            String[] iForms = { "a", "b" };

            outFile.write("\n\t<div style=\"" + iForms[0] + "\">");

            if (toc != null)
                writeTocNode(toc.getTOCNode(), outFile, rootNodeId, toc); //create toc folders tree recursive

            outFile.write("\n\t</div>");

            outFile.write("\n</body>\n</html>");
        } finally {
            // Runs even if writing fails, so the disk store is told of the file and the writer is
            // closed.
            auxinfo.getDiskStore().fileUpdated(folderPageFile);
            outFile.close();
        }
    }
    private String rootNodeId = "t0";
    
    /**
     * Writes one TOC node and its children recursively; a null node writes nothing. imgid is the
     * path of the node, "t0", "t0_0", "t0_1_2", and it serves both as the child div id and as the
     * fold() argument.
     */
    private void writeTocNode(TOCNode node, Writer outFile, String imgid, DSTOC toc) throws IOException,
            OutOfSpaceException {
        if (node != null) {
            String encodedName = HtmlUtil.HTMLEncode(node.getNodeDisplayValue());

            // get page export path
        	int n = node.getPage();
        	// TOC page numbers are shifted by pageOffset before links are built.
        	n = pageOffset + n;
            int x = convertUnitToPixel(node.getX());
            int y = convertUnitToPixel(node.getY());

            int nodeCount = node.getNodeCount();

            String exportPath = getTocNodeLink(n, x, y);
            
            // Keeps the anchor name for each node anchor. For example, page 3, x 12, y 40 gives
            // "a3_12x40", and the link is the page file name plus "#a3_12x40".
            anchorFileNames.put(node.getAnchor(), getTocAnchorName(n, x, y));

            // <div class="tocNode">
            outFile.write("\n\t<div class=\"tocNode\" ");
           
            // Only the root takes the TOC font size; children use 1em and so inherit it.
            if (imgid.equalsIgnoreCase(rootNodeId)) {
                String fSize = formatFontSize(getIntProperty(toc, "FontSize"));
                outFile.write("style=\"" + "font-size:" + fSize + "\"");
            } else {
                outFile.write("style=\"" + "font-size:1em;\"");
            }

            outFile.write(">");

            // <img
            String imgName = getTocImageName(node.getObjType());

            outFile.write("<img src=\"" + imgName + "\"");

            // Fold on click only when the node has children and Section 508 output is off, which
            // also leaves out the script.
            if (nodeCount > 0 && !_params.isSect508Html())
                outFile.write(" onclick=\"fold(" + imgid
                        + ");return false;\"");
            outFile.write(" alt=\"" + encodedName + "\" />");

            // <a
            outFile.write("<a href=\"" + exportPath
                    + "\" target=\"content\" title=\"" + encodedName + "\">"
                    + encodedName + "</a>");

            // child items
            if (nodeCount > 0) {
                outFile.write("<div id=\"" + imgid + "\">");

                for (int i = 0; i < nodeCount; i++) {
                    writeTocNode((TOCNode) node.getNode(i), outFile, imgid + "_"
                            + i, toc);
                }

                outFile.write("</div>");
            }

            outFile.write("</div>");
        }
    }


    Map imageFileNames = new HashMap();
    
    /**
     * The file name is cached per type. The first lookup of a type copies the image from resources
     * into the export path and records it in _rstFileList, so a file shared by several types is
     * copied once per type. Unknown types fall back to label.gif and are logged at trace level 2.
     */
    private String getTocImageName(int type) throws IOException,
			OutOfSpaceException {
		String fileName;

		fileName = (String) imageFileNames.get(new Integer(type));
		if (fileName == null) {
			switch (type) {
			case 262177:
				fileName = "reportbody13.gif";
				break;

			case 512:
				fileName = "section13.gif";

				break;

			case 262178:
				fileName = "detailinfo13.gif";

				break;

			case 16385:
			case 262179:
				fileName = "table13.gif";

				break;

			case 47:
				fileName = "tabularcell13.gif";

				break;

			case 46:

				fileName = "tabular13.gif";

				break;


			case 34:
				fileName = "crosstab13.gif";

				break;

			case 40:
				fileName = "map_13.gif";

				break;

			case 33:
				fileName = "subreport13.gif";

				break;

			case 262181:
				fileName = "textbox13.gif";

				break;

			case 257:
				fileName = "textfiled13.gif";

				break;

			case 128:
				fileName = "image13.gif";

				break;

			case 44:
				fileName = "group13.gif";

				break;

			case 45:

				fileName = "sectionobject13.gif";

				break;

			case 258:

			case 265:

			case 266:

			case 16777216:
				fileName = "label.gif";

				break;

			case 260:
				fileName = "specialfields13.gif";

				break;

			default:

				fileName = "label.gif";

				if (JRLog.isTrace(2)) {

                    JRLog.error(2, 2400101,
                            new Integer(type));

				}
			}
			imageFileNames.put(new Integer(type), fileName);

			String imgName = "resource/images/" + fileName;
			String exportPath=_exportPath + File.separatorChar + fileName;
			
			File imgFile = auxinfo.getDiskStore()
					.createFile(exportPath);
            
            HtmlUtil.copyResourceToFile(imgName,
					exportPath);
            
            auxinfo.getDiskStore().fileUpdated(imgFile);
			
			_rstFileList.add(_exportPath + File.separatorChar
					+ fileName);
		}

		return fileName;
	}
    private String getTocNodeLink(int page, int x, int y) {
        String htmlPath = getPageFileName(page);
        String anchor = getTocAnchorName(page, x, y);

        return htmlPath + "#" + anchor;
    }
    private String getTocAnchorName(int page, int x, int y) {
        return "a" + page + "_" + x + "x" + y;
    }
	void exportPage(DSPage page) throws IOException, JRStopEngineException,
			OutOfSpaceException {
		ExpRect rect = new ExpRect(getPagePrintArea(page));
        // Only negative sizes are skipped; a zero-size page is still exported.
        if (isInvisibleRectSize(rect))
            return;
		rect.setBgColor(_commu.getHeaderInfo(0).background);

		indent();
		beginDiv(getStyleID(page), rect, null, null, null, false);
		exportElementList(sortElements(page.getChildren()));
		newLine();
		drawContainerFooter();
		outdent();
	}

	protected boolean isInvisibleRectSize(ExpRect rect) {
        if (rect.getHeight() < 0 || rect.getWidth() < 0) {
            return true;
        } else {
            return false;
        }
    }
    
    public Rectangle getPagePrintArea(DSPage page) {
		int x = 0, y = 0, width = 0, height = 0;
		// No-margin mode uses the whole page area, otherwise the printable area. Values are cut to
		// int before conversion to pixels.
		if (_params.isNoMargin()) {
			x = (int) page.getPageArea().getX();
			y = (int) page.getPageArea().getY();
			width = (int) page.getPageArea().getWidth();
			height = (int) page.getPageArea().getHeight();
		} else {
			x = (int) page.getPrintableArea().getX();
			y = (int) page.getPrintableArea().getY();
			width = (int) page.getPrintableArea().getWidth();
			height = (int) page.getPrintableArea().getHeight();
		}
        return new Rectangle(convertUnitToPixel(x), convertUnitToPixel(y),
                convertUnitToPixel(width), convertUnitToPixel(height));
	}

    String styleIdPrefix = "c";
    /**
     * A page gets an ID from its pixel height and width, e.g. a page converting to 1100x850 gets
     * "page1100x850". A non-empty ExternalCSSClassValue is returned as is and never cached.
     * Otherwise each template gets "c" plus a counter in first-seen order, so results that share a
     * template share a class.
     */
    protected String getStyleID(Object obj) {
		String styleID;
		if (obj instanceof DSPage) {
            styleID = "page" + convertUnitToPixel((int) ((DSPage) obj).getPageArea().getHeight()) + "x" +
             convertUnitToPixel((int) ((DSPage) obj).getPageArea().getWidth());
		} else if (obj instanceof JRObjectResult) {
			String externalCssValue = getStringPropertyByName(
					(JRObjectResult) obj, "ExternalCSSClassValue");			
			if (externalCssValue != null 	&& !externalCssValue.equals(""))
				return externalCssValue;		
			
			DSTemplatible tmpl = ((JRObjectResult) obj).getTemplate();	
			styleID =  (String) templateStyleIds.get(tmpl);
			if(styleID == null){
                styleID = styleIdPrefix + (idIndex++);
				templateStyleIds.put(tmpl, styleID);
			}	
		} else if (obj instanceof RectCell) {
			DSTemplatible tmpl = ((RectCell) obj).getDSTableCell().getTemplate();
			styleID =  (String) templateStyleIds.get(tmpl);
			if(styleID == null){
                styleID = styleIdPrefix + (idIndex++);
				templateStyleIds.put(tmpl, styleID);
			}
		} else {
            // Unknown object kinds share one fallback ID and are logged at trace level 2.
            styleID = "DefaultStyleID";
            if (JRLog.isTrace(2)) {

                JRLog.error(2, 2400102,
                        obj);
            }
		}
		return styleID;
	}
    protected int idIndex = 0;
    HashMap templateStyleIds = new HashMap();

    void beginDiv(String styleID, ExpRect rect, String style, String voffset,
                 String hoffset, boolean isOverflowVisible) throws IOException {
		writeDivStart(styleID, rect, style, voffset, hoffset, isOverflowVisible);
	}

	/**
	 * Opens an absolutely positioned div whose width and height exclude the borders. Overflow is
	 * hidden only when a style ID is given and isOverflowVisible is false. With inline CSS on, the
	 * class rules are repeated in the style attribute; otherwise the caller's style string is
	 * used.
	 */
	void writeDivStart(String styleID, ExpRect rect, String style, String voffset,
                 String hoffset, boolean isOverflowVisible) throws IOException {
		write("<div ");
		String inlineCssValue = "";
        if (styleID != null) {
            inlineCssValue = writeRectCSS(styleID, rect, voffset);
            write(" class=\"" + styleID + "\"");
        }
		if (hoffset != null)
			write(hoffset);
		write(" style=\"position:absolute;");

        if (isOverflowVisible || (styleID == null)) {
            write(" overflow:visible;");
        } else {
            write(" overflow:hidden;");
        }
        int w = rect.getWidth(), h = rect.getHeight();

        // Each side whose style differs from ExpLineStyle.borderStyle[0] takes its line width off
        // the box. For example, a 100x40 rect with a 2px left and a 1px right border, and no top
        // or bottom border, is written as width:97px;height:40px.
        int borderwidth = rect.getLeftBorder().getLineWidth();
        w = rect.getWidth();

        if (!rect.getLeftBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0]))
            w -= borderwidth;
        borderwidth = rect.getRightBorder().getLineWidth();

        if (!rect.getRightBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0]))
            w -= borderwidth;
        h = rect.getHeight();

        borderwidth = rect.getTopBorder().getLineWidth();

        if (!rect.getTopBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0]))
            h -= borderwidth;
        borderwidth = rect.getBottomBorder().getLineWidth();

        if (!rect.getBottomBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0]))
            h -= borderwidth;

         trackRect(rect);
        
		// Thick borders on a small rect can drive a size below zero, so it is clamped to 0.
		w = w > 0 ? w : 0;
		h = h > 0 ? h : 0;
		write("width:" + w + "px;height:" + h + "px;");
        if (_params.isWriteCSSInline())
            write(inlineCssValue);
        else if (style != null)
            write(style);
        
        write("\" >");
	}
	
	/**
	 * The CSS for a style ID is built and appended only the first time that ID is seen. Later
	 * calls return the cached text even when rect or value differ. An empty rule is not appended,
	 * but it is still cached.
	 */
	protected String writeRectCSS(String styleID, ExpRect rect,String value)  {
		String style ;
		if (!this._idToStyleTable.containsKey(styleID)) {
			StringBuffer cssb = new StringBuffer();
			if( value != null )
				cssb.append(value);
			if( rect != null ){
				StringBuffer bgColor = HtmlUtil.getHtmlBgColorTags(rect.getBgColor());
				cssb.append(bgColor);				
				StringBuffer borderStyle = getBorderStyle(rect);
				cssb.append(borderStyle);
			}
			if ( cssb.length() > 0)
				appendCss("\t." + styleID + "{" + cssb.toString() + "}\n");
			style = cssb.toString();
			_idToStyleTable.put(styleID, style);
		} else {
			style = (String) _idToStyleTable.get(styleID);
		}
		return style;
	}
	
	StringBuffer borderProperty(String p, ExpLineStyle es) {
		StringBuffer borderCss = new StringBuffer();

		// Gives an empty buffer for a null style, zero width, no color, or a style equal to
		// borderStyle[0].
		if (es != null && es.getLineWidth() > 0 && es.getColor() != null
				&& !es.getLineStyle().equals(ExpLineStyle.borderStyle[0])) {
			borderCss.append(p).append(":");
			borderCss.append(getLineStyleCss(es));
		}

		return borderCss;
	}
    
    protected StringBuffer getBorderStyle(ExpRect rect) {
        StringBuffer cssText = new StringBuffer();
        // When any of these flags is set, no border CSS is written at all.
        if (rect.isChangeby_rightBorder() || rect.isChangeby_bottomBorder() ||
                rect.isChangeby_leftBorder() || rect.isChangeby_rightBorder()) {
            // changed borders are left out
        } else {
            cssText.append(borderProperty("border-top", rect.getTopBorder()))
                    .append(borderProperty("border-bottom",
                            rect.getBottomBorder()))
                    .append(borderProperty("border-left",
                            rect.getLeftBorder()))
                    .append(borderProperty("border-right",
                            rect.getRightBorder()));
        }
        return cssText;
    }
    
    /**
     * Returns a new list and leaves the input untouched. Order: type-22 shapes, other shapes, then
     * non-shape, non-table elements in reverse of their input order, and tables last.
     */
    protected List sortElements(Vector list) {
        List secList = new ArrayList();
		List shapeList = new ArrayList();
		List tableList = new ArrayList();
		List borderList = new ArrayList();
        int size = list.size();
        Object obj;
		for (int i = 0; i < size; i++) {
            obj = list.get(i);

            if (obj instanceof DSShape) {
                if (((JRObjectResult) obj).getObjectType() != 22)
                    shapeList.add(obj);
                else
					borderList.add(obj);
            } else if (obj instanceof DSTable) {
            	tableList.add(obj);
            } else {
                secList.add(obj);
            }
		}
		List resultlist = new ArrayList();

        resultlist.addAll(borderList);
        resultlist.addAll(shapeList);
		for (int i = secList.size() - 1; i >= 0; i--) {
			resultlist.add(secList.get(i));
		}
		resultlist.addAll(tableList);
		return resultlist;
	}
	
	boolean groupValueExported = false;
	
	/**
     * Exports the elements, through the external CSS path when that is set.
	 * @param list
	 */
    void exportElementList(List list) throws IOException,
            JRStopEngineException, OutOfSpaceException {
        if (_params.isUseExtenalCSSValue()) {
            exportElementsExternal(list);
        } else {
			exportElementsEmbedded(list);
		}
	}
    
    boolean debugInfoEnabled = false;
    private int debugCount = 0;

    protected void writeDebugInfo(JRObjectResult jro) throws IOException {
        writeDebugInfo(jro, "");
    }

    private void writeDebugInfo(JRObjectResult jro, String s) throws IOException {
        // Writes nothing unless debugInfoEnabled. A tag gets "==" appended. An IOException from
        // the comment write is logged, not thrown, but newLine may still throw.
        if (debugInfoEnabled) {
            if (s != null && !s.equals(""))
                s = s + "==";

            try {
                write("<!--" + s + jro.getClass() + " templ name:"
                        + jro.getTemplate().getInstName() + "  template id:"
                        + jro.getTemplateIndex() + "-->");
            } catch (IOException e) {
                JRLog.error(2, e);
            }
            newLine();
        }
    }
    
    /**
     * Walks the list backwards, so removing a shape at i does not shift entries not yet visited.
     * Shapes are removed from the caller's list, while sections and tables stay in it and are
     * exported again by the exportElement loop. Because of the backward walk, table ends up as the
     * first DSTable in list order.
     */
    private void exportElementsExternal(List list) throws IOException, JRStopEngineException,
            OutOfSpaceException {
		List sectionlist = new ArrayList();
		List shapeList = new ArrayList();
		DSTable table = null;

		int index = list.size();
		int i = index;

		while (--i >= 0) {
			Object temp = list.get(i);

			if (temp instanceof DSSection) {
				sectionlist.add(temp);

				continue;
			}

			if (temp instanceof DSShape) {
				shapeList.add(temp);
				list.remove(i);

				continue;
			}
            if (temp instanceof DSTable) {
                table = (DSTable) temp;
            }
		}
        // groupValueExported is true only while sections are written, and again while they are
        // closed.
        groupValueExported = true;
        
        int len = sectionlist.size();
		for (int j = 0; j < len; j++) {
			
		    if (!exportCache.isExport((DSSection) sectionlist.get(j))) {
		        writeDebugInfo((DSSection) sectionlist.get(j));
		        exportSection((DSSection) sectionlist.get(j));
		    } 
		}
        
        groupValueExported = false;

		len = shapeList.size();
		for (int i1 = 0; i1 < len; i1++) {
			if (!exportCache.isExport((DSShape) shapeList.get(i1))) {
			    writeDebugInfo((DSShape) shapeList.get(i1));
			    createUserLink((DSShape) shapeList.get(i1));
			}
		}
			
		i = list.size();

		while (--i >= 0) {
			Object temp = list.get(i);
            exportElement(applyAuxInfo((JRObjectResult) temp));
		}

        // Sections are closed here only when the list held a table.
        if (table != null) {
        	groupValueExported = true;
        	len = sectionlist.size();
        	
    		for (int i1 = 0; i1< len; i1++) {
    			
    		    if (!exportCache.isExport((JRObjectResult) sectionlist.get(i1))) {
    		        
                    endContainer(applyAuxInfo((JRObjectResult) sectionlist.get(i1)));
	    		} 
    		}
        	groupValueExported = false;
		}
	}
    /**
     * Same backward collection as the external path, except the table is also removed, so it is
     * written only through beginContainer/exportTable. Order: open table, open sections, table
     * body, open type-23 shapes, remaining elements, close sections, close table, close those
     * shapes, then type-22 shapes last.
     */
    private void exportElementsEmbedded(List list) throws IOException, JRStopEngineException,
            OutOfSpaceException {
		List sectionlist = new ArrayList();
		List shapeList = new ArrayList();

		DSTable table = null;

		int index = list.size();
		int i = index;

		while (--i >= 0) {
			Object temp = list.get(i);

			if (temp instanceof DSSection) {
				sectionlist.add(temp);

				continue;
			}

			if (temp instanceof DSShape) {
				shapeList.add(temp);
				list.remove(i);

				continue;
			}
            if (temp instanceof DSTable) {
                table = (DSTable) temp;
                list.remove(i);
            }
        }

		if (table != null) {
			this.indent();
                beginContainer(applyAuxInfo(table));
			outdent();
			
		}

        groupValueExported = true;
		i = sectionlist.size();

		for (int j = 0; j < i; j++) {
            beginContainer(applyAuxInfo((JRObjectResult) sectionlist.get(j)));
		}
        if (table != null) {
            exportTable(table);
        }
		i = shapeList.size();

		for (int i1 = 0; i1 < i; i1++) {
            DSShape shape = (DSShape) shapeList.get(i1);
            // Unlike the external path, begin/endShape run only when exportCache.isExport returns
            // true.
            if (shape.getObjectType() == 23 && exportCache.isExport(shape)) {
                beginShape((DSShape) applyAuxInfo((JRObjectResult) shapeList.get(i1)));
			}
		}
        groupValueExported = false;
		i = list.size();

		while (--i >= 0) {
			Object temp = list.get(i);
            exportElement(applyAuxInfo((JRObjectResult) temp));
		}

		i = sectionlist.size();

		for (int j = 0; j < i; j++) {
            endContainer(applyAuxInfo((JRObjectResult) sectionlist.get(j)));
		}

		if (table != null) {
            endContainer(applyAuxInfo(table));
        }

		i = shapeList.size();

		for (int i1 = 0; i1 < i; i1++) {
            DSShape shape = (DSShape) shapeList.get(i1);
            if (shape.getObjectType() == 23 && exportCache.isExport(shape)) {
                endShape((DSShape) applyAuxInfo((JRObjectResult) shapeList.get(i1)));
			}
		}

		i = shapeList.size();
		for (int i1 = 0; i1 < i; i1++) {
			if (((DSShape) shapeList.get(i1)).getObjectType() == 22) {
                exportElement(applyAuxInfo((JRObjectResult) shapeList.get(i1)));
			}
		}		
	}


}
