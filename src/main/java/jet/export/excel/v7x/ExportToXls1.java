package jet.export.excel.v7x;

import com.mirevo.util.JRLog;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.bean.ExcelParameter;
import jet.connect.DbBinary;
import jet.datastream.Communicator;
import jet.datastream.DSCTField;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSGroup;
import jet.datastream.DSPage;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSPicture;
import jet.datastream.DSReference;
import jet.datastream.DSShape;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.ReportHeaderInfo;
import jet.datastream.render.Render;
import jet.datastream.render.RenderDropDownList;
import jet.datastream.render.RenderList;
import jet.datastream.render.RenderText;
import jet.export.ExpException;
import jet.export.excel.ExcelCache;
import jet.export.excel.ExcelFormular;
import jet.export.excel.ExcelFormularImp;
import jet.export.excel.ExcelFormularInfo;
import jet.export.excel.api.DocumentException;
import jet.export.excel.api.ExcelCell;
import jet.export.excel.api.ExcelFactory;
import jet.export.excel.api.ExcelImageInfo;
import jet.export.excel.api.ExcelShapeInfo;
import jet.export.excel.api.ExcelWorkBook;
import jet.export.excel.api.ExcelWorkSheet;
import jet.export.excel.api.HyperLink;
import jet.export.excel.api.LineStyle;
import jet.export.excel.api.LocInfo;
import jet.export.excel.api.PageInfoSetup;
import jet.export.excel.api.WindowsOptions;
import jet.export.excel.v7x.xlsAffix.Column;
import jet.export.excel.v7x.xlsAffix.ImageLink;
import jet.export.excel.v7x.xlsAffix.PictureInfo;
import jet.export.util.CCUtil;
import jet.export.util.ImageEngine;
import jet.export.util.URLEncoder;
import jet.util.BitmapReader;
import jet.util.PictureFileFormatDetector;
import jet.util.image.ImageResource;

/**
 * Base exporter holding the per-export state shared by the sheet writers. Call setFactory and
 * setExcelCache before initial(), because initial() uses both. Hyperlinks of type 8 point inside
 * the workbook. They are held back in links and imageLinks and written only by addReportLink, once
 * bookmarks holds every target.
 */
abstract class ExportToXls1 implements ExcelExporter
{
    /**
     * 是否在showingWaitMessage中等待用户从命令行输入，初始化为false。
     */
    private boolean waitForKey = false;
    protected int debugBreakV = Integer.MAX_VALUE, debugContinueV = -1;
    protected final static byte ANOTHER = -1;
    /**
     * such as report header, group header, page header and so on.
     */
    protected final static byte HEADER = 0;
    /**
     * such as report footer, group footer, page footer and so on.
     */
    protected final static byte FOOTER = 1;

    protected boolean hasSum = false;
    protected boolean isErrorLog;
    //判断是否是输出第一页
    protected boolean isFirstOutPage = true;
    //判断是否输出脚注行号
    protected boolean isInfoLine;
    //判断是否是一个页眉输入多个页脚
    protected boolean isOneHeaderFooter = true;
    //excel的参数和范围值
    protected int argumentsLimit,
            comNum,
            crossTabNum = 0,
            currentSheetRow = 0,
            maxRows,
            maxRowNum,
            maxColNum,
            pageNum = 1,
            pageHeight,
            pageWidth;

    protected long dbTime, layoutTime, stringTime;

    protected String sheetName;//用户指定页名；
    protected Hashtable bookmarks, crossTabInfo, imageLinks, links;
    protected List pageFooter;
    protected Locale locale;
    protected Vector pageShapes = new Vector();
    protected Communicator commu, curCom;
    protected ColumnFormatCache excelCache;
    protected ExcelFactory factory;

    protected ExcelFormular excelFormular;
    protected ExcelParameter excelParameter;
    protected ExcelWorkBook workbook;
    protected ExcelWorkSheet worksheet;
    protected ImageEngine imageEngine;
    protected Stack commuInfos;
    protected WindowsOptions windowsOptions;
    private int currentSheetNum;
    private Toolkit toolkit;

	/**
	 * Constructor
	 * @param commu The communicator object
     */
    public ExportToXls1(Communicator commu, ExcelParameter excelParameter) {
        this.commu = commu;
        this.excelParameter = excelParameter;
        this.pageFooter = new ArrayList();
    }

    /**
     * The method sets the factory used for the class.
     *
     * @param factory the factory object
     */
    @Override
    public void setFactory(ExcelFactory factory) {
        this.factory = factory;
    }

    /**
     * The method sets an existing workbook.
     * The workbook is shared by the provider and the exporter.
     * @param workbook an object representing the workbook
     */
    @Override
    public void setWorkBook(ExcelWorkBook workbook) {
        this.workbook = workbook;
    }

    /**
     * This method sets the format cache. Note that the state of the cache is
     * reinitialized each time the cache is set.
     * @param cache the cache object
     */
    @Override
    public void setExcelCache(ColumnFormatCache cache) {
        // setExcelCache resets the cache every time, so sheet names and counts from an earlier
        // export do not carry over.
        this.excelCache = cache;
        cache.reInitial();
    }

    /**
     * This method releases the resources used by the instance after the export
     * is done.
     * The method is executed after each export operation.
     * @throws IOException if I/O error occurs
     * @throws DocumentException if any exception was thrown by the API
     */
    protected void free() throws IOException, DocumentException {
        /**
         * 为了避免内存溢出，我们先将上一次执行的缓冲区清空。
         */
        imageEngine = null;
        if (commuInfos != null) {
            commuInfos.removeAllElements();
            commuInfos = null;
        }
        if (bookmarks != null) {
            bookmarks.clear();
            bookmarks = null;
        }
        if (links != null) {
            links.clear();
            links = null;
        }
        if (imageLinks != null) {
            imageLinks.clear();
            imageLinks = null;
        }
        if (crossTabInfo != null) {
            crossTabInfo.clear();
            crossTabInfo = null;
        }
    }

    /**
     * This method initializes the instance for the next export operation.
     * @throws ExpException if any exception was thrown by the engine
     * @throws DocumentException if any exception was thrown by the API
     */
    protected void initial() throws ExpException, DocumentException {
        // The order matters. getSomeInfo sets argumentsLimit and reads excelCache, and the locale
        // must be set before initExcelFormular, which passes both into the formular.
        isErrorLog = JRLog.isError(JRLog.E);
        isInfoLine = JRLog.isTrace(JRLog.I);
        imageEngine = new ImageEngine();
        imageEngine.setResolusion(Unit.getResolution());
        getSomeInfo();

        bookmarks = new Hashtable();
        links = new Hashtable();
        imageLinks = new Hashtable();

        locale = commu.getLocale();
        if (locale == null) {
            locale = Locale.getDefault();
        }
        initExcelFormular();
    }

    /**
     * This method creates the formular instance used for the export.
     */
    private void initExcelFormular() {
        this.excelFormular = new ExcelFormularImp(locale, this.imageEngine,
                this.excelCache, this.factory, this.getIsNotGetColor(),
                this.argumentsLimit);
    }

    /**
     * 设置公式列是否获取颜色。
     * @return boolean: true，不获取颜色；false，获取颜色。
     */
    protected abstract boolean getIsNotGetColor();

    /**
     * The method handles the formulars within the current export operation.
     * @throws DocumentException if any exception was thrown by the API
     * @throws IOException if any I/O error occurs
     */
    protected void writeFormulars() throws IOException, DocumentException {
        // Keys are sheet numbers and the enumeration order is undefined. The live worksheet is
        // used for the current sheet and other sheets are looked up by name, which also covers
        // sheets created after the formulars were collected.
        Hashtable hs = excelFormular.getFormulars();
        Enumeration enu = hs.keys();
        long t1 = System.currentTimeMillis();
        while (enu.hasMoreElements()) {
            Integer k = (Integer) enu.nextElement();
            int pageNum = k.intValue();
            ExcelWorkSheet sheet;
            if (getCurrentSheetNum() == pageNum && worksheet != null) {
                sheet = worksheet;
            } else {
                String s = excelCache.getSheetName(pageNum);
                sheet = workbook.getSheet(s);
            }
            List infos = (List) hs.get(k);
            ExcelFormularInfo info;
            for (int i = 0; i < infos.size(); i++) {
                info = (ExcelFormularInfo) infos.get(i);
                if (info.isImage()) {
                    ImageLink il = info.getImage();
                    LocInfo loc = il.getLoc();
                    addImageToSheet(sheet, il.img, loc, il.getLink());
                } else {
                    addCellToSheet(sheet, info.getCell());
                }
            }
        }
        long t2 = System.currentTimeMillis();
        if (JRLog.isTrace(JRLog.I)) {
            JRLog.trace(JRLog.I, "Excel handle the formular times(" + (t2 - t1) + ")");
        }
    }

    /**
     * 将超链接内容写入单元格中
     */
    protected final void addReportLink() throws IOException, DocumentException {
        // Type 8 links carry a bookmark key in their link text. Each one is turned into a
        // "sheetName!row:col" target here, so every key must already be present in bookmarks.
        if (links.size() != 0) {
            Enumeration links1 = links.keys();
            while (links1.hasMoreElements()) {
                ExcelCell cell = (ExcelCell) links1.nextElement();
                int pageNum = ((Integer) links.get(cell)).intValue();
                ExcelWorkSheet sheet;
                if (getCurrentSheetNum() == pageNum && worksheet != null) {
                    sheet = worksheet;
                } else {
                    ExcelWorkBook book = this.workbook;
                    // Sheet numbers start at 1, because initialNewSheet takes the cache total
                    // after adding the key, so sheet number n is workbook index n - 1.
                    sheet = book.getSheet(pageNum - 1);
                }
                /**
                 * 为超级链接添加超链接信息。
                 */
                HyperLink hl1 = cell.getHyperLink();
                Integer key = Integer.valueOf(hl1.getLinkString());
                int[] loc = (int[]) bookmarks.get(key);
                int curPageNum = loc[0];
                String linkString = excelCache.getSheetName(curPageNum);
                int row = loc[1];
                // A row of 0 is raised to 1 for cell links. Example: bookmark {2, 0, 4} on a sheet
                // named "Detail" gives "Detail!1:4".
                if (row == 0) {
                    row = 1;
                }
                linkString += "!" + row + ':' + loc[2];
                HyperLink hl2 = factory.createHyperLink(linkString, null, hl1.getType());
                cell.setHyperLink(hl2);
                sheet.addCell(cell);
            }
            links.clear();
        }

        // Deferred images are written here through addCell, because addImageToSheet would defer a
        // type 8 link again.
        if (imageLinks.size() != 0) {
            Enumeration imageLinkNum = imageLinks.keys();
            while (imageLinkNum.hasMoreElements()) {
                PictureInfo pictureInfo = (PictureInfo) imageLinkNum.nextElement();
                HyperLink hl = pictureInfo.getLink();

                int pageNum = ((Integer) imageLinks.get(pictureInfo)).intValue();

                Integer key = Integer.valueOf(hl.getLinkString());
                int[] loc = (int[]) bookmarks.get(key);
                int curPageNum = loc[0];
                String linkString = excelCache.getSheetName(curPageNum);
                linkString += "!" + (loc[1] == 0 ? 1 : loc[1]) + ':' + loc[2];
                HyperLink linkNEW = factory.createHyperLink(linkString, null, hl.getType());

                ExcelWorkSheet sheet;
                if (getCurrentSheetNum() == pageNum) {
                    sheet = worksheet;
                } else {
                    ExcelWorkBook book = this.workbook;
                    sheet = book.getSheet(pageNum - 1);
                }
                addCell(sheet, pictureInfo.getImage(), pictureInfo.getLoc(), linkNEW);
            }
            imageLinks.clear();
        }
    }

    /**
     * The method handles an element CrossTab.
     * @param crossTab the object representing the element CrossTab
     * @param currentOffset the offset of the element
     * @param crossTabExpCellInfo the information of export cell
     * @param _startRow the start row
     * @param nFixPageRows the start column
     * @throws JRStopEngineException if export should be stoped
     * @throws DocumentException if any exception was thrown by the API
     * @throws IOException if any I/O error occurs
     */
    protected void writePartCrosstab(ExcelWorkSheet sheet, DSCrossTab crossTab,
            Offset currentOffset, CrossTabExpCellInfo crossTabExpCellInfo,
            int _startRow, int nFixPageRows) throws JRStopEngineException,
            DocumentException, IOException {
        List children = crossTab.getChildren();
        if (children != null
                && children.size() != 0) {
            Offset offset = new Offset(currentOffset, crossTab.getX(),
                    crossTab.getY());
            crossTabExpCellInfo.setCurOffset(offset);
            for (int i = 0; i < children.size(); i++) {
                DSCTField temp = (DSCTField) children.get(i);
                if (!isExport(temp)) {
                    continue;
                }
                try {
                    SizeInfo sizeInfo =
                            crossTabExpCellInfo.getDimension(temp);
                    if (sizeInfo != null) {
                        // The size info's row axis maps to sheet columns and its column axis to
                        // sheet rows, so indices and spans are crossed. Example: getRowIndx() 2
                        // with _startRow 3 gives startCol 5, and getRowSpan() becomes the cell's
                        // row span.
                        int startCol = sizeInfo.getRowIndx()
                                + _startRow, starRow = sizeInfo.getColIndex()
                                + nFixPageRows,
                                colSpan = sizeInfo.getRowSpan(),
                                rowSpan = sizeInfo.getColSpan();
                        Color[] colors = excelCache.getFieldColor(temp);
                        Column column = new Column(starRow, temp.toString(),
                                colors, temp, commu, curCom, imageEngine, false,
                                excelCache);
                        Object tm = column.getField(startCol, factory);
                        // add cell to the sheet
                        if (tm instanceof ExcelCell) {
                            ExcelCell cell = (ExcelCell) tm;
                            cell.setColSpan(rowSpan);
                            cell.setRowSpan(colSpan);
                            addCellToSheet(sheet, cell);
                        } else {
                            // A result that is not an ExcelCell is taken to be an ImageLink. A
                            // null result adds nothing.
                            ImageLink il = (ImageLink) tm;
                            if (il != null) {
                                LocInfo loc = factory.createLocInfo(starRow, startCol,
                                        starRow + rowSpan, startCol + colSpan);
                                HyperLink link = il.getLink();
                                addImageToSheet(sheet, il.img, loc, link);
                            }
                        }
                    }
                } catch (Exception e) {
                    if (JRLog.isError(JRLog.E)) {
                        JRLog.error(JRLog.E, e);
                    }
                }
            }// for
        }
    }

    /**
	 * The method creates the image information of the object DSPicture.
     * Mainly used by export to excel application.
	 * @param picture  the object DSPicture
	 * @return the image information of the object DSPicture, if it has no picture, return null
     */
    protected ExcelImageInfo getMediaField(DSPicture picture) {
        ExcelImageInfo iInfo = null;
        LineStyle lineStyle = null;
        int width = 0;
        // The border width is converted to points and truncated. Example: a border of 0.5 inch
        // gives 36.
        width = (int) (Unit.convertUnitToInch(getIntPropertyByName(
                picture, "BorderWidth")) * 72);
        int borderDefined[] = new int[ExcelCache.BORDERLINENAME.length];
        int borderAll = 0;
        // borderAll is the sum of the per-side values. It only decides whether the border colour
        // is read.
        for (int i = ExcelCache.BORDERLINENAME.length; --i >= 0;) {
            borderDefined[i] = getIntPropertyByName(picture,
                    ExcelCache.BORDERLINENAME[i]);
            borderAll += borderDefined[i];
        }
        Image image = null;
        DbBinary binary = (DbBinary) picture.getRecord().getCell(
                getStringPropertyByName(picture, "ColumnName")); //get pictureColumn
        // The picture's column must resolve to a DbBinary. A null value, or a MediaType other than
        // 0, 1, 2 or 4 after detection, returns null.
        if (!binary.isNull()) { // if this picture is null, the method will return null. Otherwise, it will return the image information.
            byte[] imgData = binary.get();
            int pictureType = (Integer) picture.getPropertyByName("MediaType").getObject();
            if (imgData != null) {
                // Type 2 is replaced by the type detected from the bytes, so the branches below
                // only see the detected value.
                if (pictureType == 2) {
                    pictureType = PictureFileFormatDetector.getPictureFileType(imgData);
                }

                if (toolkit == null) // the default toolkit is fetched only once
                {
                    toolkit = Toolkit.getDefaultToolkit();
                }

                if ((pictureType == 4) || (pictureType == 0)) {
                    image = toolkit.createImage(imgData);
                } else if (pictureType == 1) {
                    // Type 1 data goes through BitmapReader, and all other accepted types go
                    // through Toolkit.createImage. If the reader returns null, no image is
                    // produced.
                    DataInputStream dIS = new DataInputStream(new ByteArrayInputStream(imgData));
                    try {
                        BitmapReader bmp = BitmapReader.loadFromBMP(dIS);
                        if (bmp != null) {
                            image = toolkit.createImage(bmp.getMemImgSrc());
                        }
                    } finally {
                        try {
                            dIS.close();
                            dIS = null;
                        } catch (IOException e) {
                        }
                    }
                }

                if (image != null) {
                    // add border
                    Color borderColor = null;
                    int borderPos = 0;
                    if (borderAll > 0) {
                        borderColor = getColorPropertyByName(picture, "BorderColor");
                    }
                    // The whole picture gets a single line style. It is taken from the first
                    // non-zero entry in index order 2, 1, 0, 3.
                    if (borderDefined[2] != 0) {
                        borderPos = borderDefined[2];
                    } else if (borderDefined[1] != 0) {
                        borderPos = borderDefined[1];
                    } else if (borderDefined[0] != 0) {
                        borderPos = borderDefined[0];
                    } else if (borderDefined[3] != 0) {
                        borderPos = borderDefined[3];
                    }
                    int kind = 0;
                    // A position of 0 clears the colour so no border is drawn. Values the switch
                    // does not know keep kind 0 and keep the colour.
                    switch (borderPos) {
                        case 0:// no border
                            borderColor = null;
                            break;
                        case 1:// single line
                            kind = 0;
                            break;
                        case 2://double
                            kind = 7;
                            break;
                        case 3://dashes
                            kind = 2;
                            break;
                        case 4://dash dot
                            kind = 9;
                            break;
                        default:
                            break;
                    }
                    lineStyle = factory.createLineStyle(kind);
                    lineStyle.setColor(borderColor);
                    lineStyle.setWidth(width);
                    iInfo = factory.createImageInfo(image);
                    iInfo.setBorderStyle(lineStyle);
                }
            }
        }
        return iInfo;
    }

    /**
     * The method creates the hyperlink of an object.
	 * @param obj  the object element
     * @return the hyperlink, or null if the object has no link
     * @throws JRStopEngineException if the engine stops
     */
    protected HyperLink getLinkInfo(JRObjectResult obj) throws JRStopEngineException {
        // A linked page found through the communicator becomes a type 8 link whose text is the
        // page number. addReportLink later resolves it against bookmarks.
        int curcomm = -1;
        HyperLink re = null;
        if (curCom != null) {
            curcomm = resolveLinkPage(curCom, obj);
        }
        if (curcomm != -1) {
            re = factory.createHyperLink(Integer.toString(curcomm), null,
                    8);
        } else if (obj.getLinkComm() == -1) {
            // With no linked communicator, the link condition is resolved to text and URL-encoded
            // as a type 3 link. Blank text gives no link, and an encoding failure is logged and
            // returns null.
            String link = curCom == null ? null : curCom.getLinkedInfo(obj.getLinkCondition());
            if (link != null && link.trim().length() > 0) {
                try {
                    String enc = URLEncoder.getSystemURLEncoding();
                    link = URLEncoder.encode(link, enc);
                    re = factory.createHyperLink(link, null,
                            3);
                } catch (UnsupportedEncodingException e) {
                    if (JRLog.isError(JRLog.E)) {
                        JRLog.error(JRLog.E, e);
                    }
                }
            }
        }
        return re;
    }

    /**
     * The method search the linked page of communicator.
     * @param comm the communicator instance
     * @param obj the object element
     * @return Returns the page if exist, else return -1.
     * @throws JRStopEngineException if the engine stops
     */
    private int resolveLinkPage(Communicator comm, JRObjectResult obj)
            throws JRStopEngineException {
        int linkid = obj.getLinkComm();
        int startpage = -1;
        if (linkid != -1) {
            Communicator com = comm.getLinkedComm(linkid);
            if (com != null) {
                int com_startpage = com.getLinkedPage(obj.getLinkCondition());
                if (com_startpage >= 0) {
                    startpage = linkTarget(comm, linkid, com_startpage);
                }
            }
        }
        return startpage;
    }

    /**
	 * The method gives the argument page and Communicator, return the page
     * @param comm Communicator
	 * @param linkid current Communicator
     * @param com_startpage initial page
     */
    private int linkTarget(Communicator comm, int linkid, int com_startpage) {
        return -1;
    }

    /**
     * 获得页面打印区的高和宽
     */
    protected void getPageSize(DSPage page) {
        pageHeight = page.getPrintableArea().height;
        pageWidth = page.getPrintableArea().width;
    }

    /**
     * 创建新的页，并记录页名和页设置。
     */
    protected void initialNewSheet() throws DocumentException {
        //判断是否存在相同页名，是的话要重命名页名，不然worksheet会创建失败
        int num = excelCache.getKeyCount(sheetName);
        // The count is read before addKey, so the suffixed name depends only on earlier sheets
        // with the same base name. Reordering these calls would give two sheets the same name.
        String curName = excelCache.getSheetName(sheetName, num);
        worksheet = factory.createSheet(curName);
        excelCache.addKey(sheetName);
        // currentSheetNum is the cache total after adding, so the first sheet is 1.
        currentSheetNum = excelCache.getTotal();
        excelCache.putSheetName(currentSheetNum, curName);
        PageInfoSetup paperInfo = createPaperInfo();
        worksheet.setPageInfo(paperInfo);
        windowsOptions = factory.createWindowsOptions();
    }

    /**
     * 返回当前页的页名 Returns the current page name.
     * @return A string representing the current page name
     */
    protected String getCurSheetName() {
        return worksheet.getSheetName();
    }

    /**********************************************************************
     * create the pageInfo
     * @return the page setup
     **********************************************************************/
    protected PageInfoSetup createPaperInfo() {
        PageInfoSetup paperInfo = factory.creatPageInfoSetup();
        paperInfo.setIsPrintGridlines(excelParameter.isPrintGridlines());
        paperInfo.setPrinterHeader(excelParameter.getPrintPageHeader());
        paperInfo.setPrinterFooter(excelParameter.getPrintPageFooter());

        return paperInfo;
    }

    /**
     * 获取图形的属性, 根据图形的类型来区分其属性然后计算其对应的值
     * The method get the properties of a shape, namely rectangle, ellipse, line or roundrect.
     * @param dsshape the shape need to export
     * @return A object, describing the shape and its properties, to be set the worksheet
     */
    protected ExcelShapeInfo getShapeProp(DSShape dsshape, LocInfo loc) {
        LineStyle lineStyle = null;
        int style = 1;
        int linestyle = 0;
        Color linecolor = null;
        Color background = null;
        double linewidth = 0.0d;
        int badEffect = 0;
        int kind = dsshape.getObjectType();
        // Kind 22 reads the Line* properties and has no background, so its fill gets a null
        // colour. Every other kind reads the Border* properties and Background.
        if (kind != DSTemplatible.LINE) {
            linecolor = getColorPropertyByName(dsshape, "BorderColor");
            background = getColorPropertyByName(dsshape, "Background");
            linewidth = unitToPoint(getIntPropertyByName(
                    dsshape, "BorderWidth"));
            badEffect = getIntPropertyByName(dsshape, "BorderStyle");
        } else {
            linecolor = getColorPropertyByName(dsshape, "LineColor");
            linewidth = unitToPoint(getIntPropertyByName(
                    dsshape, "LineWidth"));
            badEffect = getIntPropertyByName(dsshape, "LineStyle");
        }
        switch (kind) {
            case DSTemplatible.ARCSHAPE: {
                style = 4;
                break;
            }
            case DSTemplatible.OVALSHAPE: {
                style = 3;
                break;
            }
            case DSTemplatible.ROUNDBOXSHAPE: {
                style = 30;
                break;
            }
            case DSTemplatible.BOX: {
                style = 2;
                break;
            }
        }
        // A style of 0 drops the line colour. Styles not listed keep line style 0 with the colour
        // set.
        switch (badEffect) {
            case 0: {
                linestyle = 0;
                linecolor = null;
                break;
            }
            case 2: {
                linestyle = 6;
                break;
            }
            case 3: {
                linestyle = 2;
                break;
            }
            case 4: {
                linestyle = 8;
                break;
            }
        }
        // A non-line shape whose anchor has no width or height is widened by one cell so it covers
        // an area. Kind 22 may stay degenerate.
        if (kind != DSTemplatible.LINE) {
            if (loc.getLeft() == loc.getRight()) {
                loc.setRight((short) (loc.getRight() + 1));
            }
            if (loc.getTop() == loc.getBottom()) {
                loc.setBottom((short) (loc.getBottom() + 1));
            }
        }
        lineStyle = factory.createLineStyle(linestyle);
        lineStyle.setColor(linecolor);
        lineStyle.setWidth(linewidth);
        ExcelShapeInfo shapeInfo = factory.createShapeInfo(
                style, lineStyle);
        shapeInfo.setFill(factory.createColorFill(background));
        // Sets roundrect size convert to percent
        if (kind == DSTemplatible.ROUNDBOXSHAPE) {
            int walueINCH = getIntPropertyByName(dsshape, "CornerFactor");
            double valuePCT = Unit.convertUnitToInch(walueINCH);
            shapeInfo.setRoundBoxCorner(valuePCT);
        } else if (kind == DSTemplatible.ARCSHAPE && JRLog.isError(JRLog.E)) {
            JRLog.error(JRLog.E, 2405112);
        }
        return shapeInfo;
    }

    protected int getCurrentSheetNum() {
        return currentSheetNum;
    }

    /**
     * Blocks only when waitForKey is set. Input is read until the character 'O' arrives, and
     * everything else, including line ends, is discarded.
     */
    protected void showingWaitMessage(String msg) {
        if (waitForKey) {
            try {
                System.out.println(msg + ", please press OK to continue.....");
                while (true) {
                    int k = System.in.read();
                    if (k == 'O') {
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The method gains some configuration information for the export.
     */
    protected void getSomeInfo() {
        // Header 0 supplies the sheet settings. excelCache must be set before this runs.
        ReportHeaderInfo rhi = commu.getHeaderInfo(0);
        // determine maximal number of rows allowed in a sheet
        maxRows = rhi.getRowsPerSheet();
        // whether each footer only has one header
        isOneHeaderFooter = rhi.isNoPageBreakForExcel();
        excelCache.setIsOneHeaderFooter(isOneHeaderFooter);
        excelCache.setWordWrap(excelParameter.getWordWrapType());
        sheetName = rhi.getExcelSheetName();
        // A rows-per-sheet value of zero, negative or over the limit falls back to the format cap.
        // Example: 0 in xls gives 65000. maxRowNum and maxColNum are zero-based last indexes, so
        // 65535 and 255 allow 65536 rows and 256 columns.
        if (excelParameter.isXlsFormat()) {
            if (maxRows <= 0 || maxRows > 65000) {
                maxRows = 65000;
            }
            maxRowNum = 65535;
            maxColNum = 255;
            argumentsLimit = 30;
        } else {
            if (maxRows <= 0 || maxRows > 1048000) {
                maxRows = 1048000;
            }
            maxRowNum = 1048575;
            maxColNum = 16383;
            argumentsLimit = 255;
        }
    }

    /**
     * The method handles the group summary.
     */
    protected void getSummary(DSGroup group) throws IOException {
        excelFormular.getSummary(group, getCurrentSheetNum());
    }

    protected void registerPartCrosstab(DSCrossTab element,
                                        Offset currentOffset, CrossTabExpCellInfo crossTabExpCellInfo)
            throws java.io.IOException {
        List children = element.getChildren();
        if (children != null
                && children.size() != 0) {
            Offset offset = new Offset(currentOffset, element.getX(),
                    element.getY());
            crossTabExpCellInfo.setCurOffset(offset);
            for (int i = 0; i < children.size(); i++) {
                DSCTField temp = (DSCTField) children.get(i);
                if (!isExport(temp)) {
                    continue;
                }
                // left and top are computed but only register(temp) uses the field.
                int left = offset.dx + temp.getX(),
                        top = offset.dy + temp.getY();
                crossTabExpCellInfo.register(temp);
            }
        }
    }

    /**
     * The key joins template index, x, y, width and height, for example "3_10_20_200_50". Cross
     * tabs with the same key are stored under "_O" suffixes in arrival order.
     */
    protected void putToTable(DSCrossTab crosstab, NormalCrossTab extension) {
        StringBuffer buf = new StringBuffer();
        buf.append(crosstab.getTemplateIndex()).append("_");
        buf.append(crosstab.getX()).append("_");
        buf.append(crosstab.getY()).append("_");
        buf.append(crosstab.getWidth()).append("_");
        buf.append(crosstab.getHeight());
        String key = buf.toString();
        if (crossTabInfo == null) {
            crossTabInfo = new Hashtable();
        }

        while (crossTabInfo.containsKey(key)) {
            key = key + "_O";
        }
        crossTabInfo.put(key, extension);
    }

    /**
     * Only call this for a cross tab stored by putToTable. The loop keeps adding "_O" until a
     * removal succeeds. Removing the base key frees it for the next putToTable with the same
     * geometry.
     */
    protected NormalCrossTab poll(DSCrossTab crosstab) {
        StringBuffer buf = new StringBuffer();
        buf.append(crosstab.getTemplateIndex()).append("_");
        buf.append(crosstab.getX()).append("_");
        buf.append(crosstab.getY()).append("_");
        buf.append(crosstab.getWidth()).append("_");
        buf.append(crosstab.getHeight());
        String key = buf.toString();
        NormalCrossTab temp = (NormalCrossTab) crossTabInfo.remove(key);
        while (temp == null) {
            key = key + "_O";
            temp = (NormalCrossTab) crossTabInfo.remove(key);
        }
        return temp;
    }

    /**
     * 插入一个图片；如果该图片有超级链接，则适当插入到对应位置
     * @param sheet current page
     * @param image image
     * @param loc location of image in page
     * @param link hyperlink
     */
    protected void addImageToSheet(ExcelWorkSheet sheet, ExcelImageInfo image,
                                   LocInfo loc, HyperLink link) throws DocumentException {
        // Images with a type 8 link are held back with the current sheet number until
        // addReportLink. Images with no link or another link type are added at once.
        if (image != null) {
            boolean isDirect = true;
            if (link != null) {
                if (link.getType() == 8) {
                    isDirect = false;
                }
            }
            if (isDirect == true) {
                addCell(sheet, image, loc, link);
            } else {
                PictureInfo pi = new PictureInfo(image);
                pi.setLink(link);
                pi.setLoc(loc);
                imageLinks.put(pi, getCurrentSheetNum());
            }
        }
    }

    protected void addImageToSheet(ExcelWorkSheet sheet, Image image,
                                   LocInfo loc, HyperLink link) throws DocumentException {
        if (image != null) {
            ExcelImageInfo temp = factory.createImageInfo(image);
            addImageToSheet(sheet, temp, loc, link);
        }
    }

    private void addCell(ExcelWorkSheet sheet, ExcelImageInfo image, LocInfo loc,
                         HyperLink link) throws DocumentException {
        image.setLink(link);
        sheet.addImage(image, loc);
    }

    /**
     * The same rule applies to cells. A held-back cell is the Hashtable key, so it is tracked
     * under ExcelCell's equals and hashCode.
     */
    protected void addCellToSheet(ExcelWorkSheet sheet, ExcelCell cell) throws DocumentException {
        boolean isDirect = true;
        if (cell.getHyperLink() != null) {
            if (cell.getHyperLink().getType() == 8) {
                isDirect = false;
            }
        }
        if (isDirect == true) {
            sheet.addCell(cell);
        } else {
            links.put(cell, getCurrentSheetNum());
        }
    }

    /**
     * RenderList keeps only selected values that are also in the text list. If none match or
     * nothing is selected, every text is used, joined by "\n". Example: selected [B, X] with texts
     * [A, B, C] gives "B". An empty result gives null.
     */
    protected String getRenderValue(Render render, Object field) {
        if (render instanceof RenderList) {
            RenderList rList = ((RenderList) render);
            // get the selected values
            List sel = rList.getSelectedText();
            // get the list of all possible values
            List temp = rList.getTexts();
            // convert to a string separated by the line feed
            boolean hasValue = false;
            List tempv = null;
            if (sel != null && sel.size() != 0) {
                tempv = new ArrayList(sel.size());
                for (int j = 0; j < sel.size(); j++) {
                    if (temp.contains(sel.get(j))) {
                        hasValue = true;
                        tempv.add(sel.get(j));
                    }
                }
                if (!hasValue) {
                    tempv = temp;
                }
            } else {
                tempv = temp;
            }
            hasValue = false;
            String data = null;
            if (tempv != null && tempv.size() != 0) {
                StringBuffer values = new StringBuffer();
                values.append(((String) tempv.get(0)));
                for (int j = 1; j < tempv.size(); j++) {
                    values.append("\n").append(((String) tempv.get(j)));
                }
                data = values.toString();
            }
            return data;
        } else if (render instanceof RenderDropDownList) {
            // A drop-down gives its selection when the list contains it, otherwise the first
            // entry. It gives null when there is no selection or the list is empty.
            String data = null;
            RenderDropDownList dropDownList = ((RenderDropDownList) render);
            // get the selected value
            String selVal = dropDownList.getSelectedTexts();
            // get the list of possible values
            List temp = dropDownList.getTexts();
            if (selVal == null || temp == null || temp.size() == 0) {
                return null;
            }
            if (temp.contains(selVal)) {
                data = selVal;
            } else {
                data = (String) temp.get(0);
            }
            return data;
        } else if (render instanceof RenderText) {
            if (field != null && (field instanceof DSField)) {
                return ((DSField) field).toString();
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Type 8192 references are followed until a non-reference is reached. A reference whose target
     * is a DSChartPlatform is returned itself, not its target.
     */
    protected JRObjectResult getRealObject(JRObjectResult temp) {
        JRObjectResult re = temp;
        int kind = re.getObjectType();
        // follow references until a non-reference or a chart platform is reached
        while (kind == DSTemplatible.REFERENCE) {
            if (((DSReference) re).getRefData() instanceof DSChartPlatform) {
                break;
            }
            re = ((DSReference) re).getRefData();
            kind = re.getObjectType();
        }
        return re;
    }

    /**
     * Returns true for a container, for a single child, or when any exported child other than
     * paragraph text is not a text DSField with position other than 2. An empty paragraph returns
     * false.
     */
    protected boolean asNotOneObject(DSParagraph paragraph) {
        if (excelCache.hasContainer(paragraph)) {
            return true;
        }
        List children = zOrder(paragraph.getChildren());
        int childNum = children.size();
        if (childNum > 0) {
            if (childNum == 1) {
                JRObjectResult re = (JRObjectResult) children.get(0);
                return true;
            } else {
                JRObjectResult child;
                for (int i = 0; i < childNum; i++) {
                    child = (JRObjectResult) children.get(i);
                    if (isExport(child)) {
                        if (!(child instanceof DSParagraphText)) {
                            if (!(child instanceof DSField)) {
                                return true;
                            }
                            DSField field = (DSField) child;
                            int position = CCUtil.getIntPropertyByName(field,
                                    "position");
                            if (position == 2) {
                                return true;
                            }
                            if (!isTextField((DSField) child)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 判断是否导出 Judge if export.
     * @param temp The instance needed to be judged
     * @return Return true if expprt, return false otherwise.
     */
    protected boolean isExport(JRObjectResult temp) {
        return excelCache.isExport(temp);
    }

    protected boolean isTextField(DSField field) {
        return excelCache.isTextField(field);
    }

    /**
     * 获取按Z顺序排列的对象
     *        Gets all z-ordered objects.
     * @param vector The objects in the band area whose order is redifined.
     */
    protected List zOrder(Vector vector) {
        return vector;
    }

    /**
     * Converts the unit of measurement to "pt".
     * @param val the value with the old mesurement
     * @return the double value converted to "pt"
     */
    protected double unitToPoint(int val) {
        // Keeps the fractional points. Example: 0.25 inch gives 18.0.
        return Unit.convertUnitToInch(val) * 72;
    }

    /**
     * Converts the unit of measurement to point.
     * @param value the value with the mesurement to be converted
     * @return the value converted to point
     */
    protected int convertUnitToPoint(int value) {
        // Integer result through a 72 dpi pixel conversion, unlike unitToPoint.
        return Unit.convertUnitToPixel(value, 72);
    }

    /**
     * Gets the color property.
     * @param temp the instance importanting into the method
     * @param property the name of the property
     * @return the property of color for the instance
     */
    protected Color getColorPropertyByName(JRObjectResult temp,
                                           String property) {
        return CCUtil.getColorPropertyByName(temp, property);
    }

    /**
     * Gets the boolean property.
     * @param temp the instance importanting into the method
     * @return true or false, namely "Invisible"
     */
    protected boolean getInvisible(JRObjectResult temp) {
        return CCUtil.getBooleanPropertyByName(temp, "Invisible");
    }

    /**
     * Gets the int property.
     * @param temp the instance importanting into the method
     * @param property the name of the property
     * @return the property of int for the instance
     */
    protected int getIntPropertyByName(JRObjectResult temp, String property) {
        return CCUtil.getIntPropertyByName(temp, property);
    }

    /**
     * Gets the image property.
     * @param temp the instance importanting into the method
     * @param property the name of the property
     * @return the property of image for the instance
     */
    protected Image getImagePropertyByName(JRObjectResult temp,
                                           String property) {
        ImageResource obj = CCUtil.getImagePropertyByName(temp, property);
        if (obj == null) {
            return null;
        }
        return obj.getImage();
    }

    /**
     * Gets the string property.
     * @param temp the instance importanting into the method
     * @param property the name of the property
     * @return the property of string for the instance
     */
    protected String getStringPropertyByName(JRObjectResult temp,
                                             String property) {
        return CCUtil.getStringPropertyByName(temp, property);
    }

    /**
     * Converts the given Java color to an RGB value without alpha.
     * @param color the java.awt.Color instance
     * @return the Excel color value
     */
    protected int calculateColor(Color color) {
        // Drops the alpha byte. Example: Color(255, 0, 0, 128) has getRGB() 0x80FF0000 and gives
        // 0xFF0000.
        return color.getRGB() & 0x00FFFFFF;
    }

    /**
     * @param obj the instance exported into the method
     * @param name the name of the property
     */
    protected int getNewIntProperty(JRVisiableResult obj, String name) {
        // The property must exist and hold a Number.
        return ((Number) obj.getPropertyByName(name).getObject()).intValue();
    }

    /**
     * 根据name去找到 JRProperty然后根据JRProperty的Object 转换boolean值
     * @param obj
     * @param name
     */
    protected boolean getNewBoolean(JRObjectResult obj, String name) {
        // The property must exist and hold a non-null Boolean, because unboxing null throws.
        return (Boolean) obj.getPropertyByName(name).getObject();
    }

    /**
     * 获取Color 值
     *
     * @param temp
     * @param property
     */
    protected Color getNewColorProperty(JRVisiableResult temp, String property) {
        return (Color) temp.getPropertyByName(property).getObject();
    }

    /**
     * 获取String 值
     * @param temp
     * @param property
     */
    protected String getNewStringProperty(JRVisiableResult temp, String property) {
        return (String) temp.getPropertyByName(property).getObject();
    }

}
