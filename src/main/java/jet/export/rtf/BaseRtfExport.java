/*
 * Converts the pages of one or more report communicators into a single RTF document and holds the
 * drawing helpers that concrete exporters use. export creates the unit cache, has the subclass
 * build the object factory, then walks every page of every communicator: it computes page size and
 * margins in twips, creates a DocPage, lets writePage fill it, optionally adds the evaluation text
 * and appends the page. The page counters kept during that walk feed bookmark names and internal
 * link targets. The border, fill and image helpers read report properties and turn them into
 * LineInfo, FillInfo and ImageInfo values that are drawn onto the current docPage.
 */
package jet.export.rtf;

import com.mirevo.resstore.OutOfSpaceException;
import com.mirevo.util.JRLog;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Stack;

import jet.JRStopEngineException;
import jet.JResource;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSContainer;
import jet.datastream.DSPage;
import jet.datastream.DSTemplatible;
import jet.datastream.DataStream;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.ExpException;
import jet.export.relayout.table.RectCell;
import jet.export.relayout.table.Row;
import jet.export.rtf.api.DocPage;
import jet.export.rtf.api.Factory;
import jet.export.rtf.api.FillInfo;
import jet.export.rtf.api.GradientInfo;
import jet.export.rtf.api.ImageInfo;
import jet.export.rtf.api.LineInfo;
import jet.export.rtf.api.PageInfo;
import jet.export.rtf.api.RTFDoc;
import jet.export.util.BorderProperties;
import jet.export.util.CCUtil;
import jet.export.util.DrawBorderAdapter;
import jet.export.util.ExportUtil;
import jet.export.util.FillPatternAdapter;
import jet.export.util.FillPatternProperties;
import jet.export.util.ImageEngine;
import jet.util.Propertiable;

/**
 * Subclasses supply the factory, page content and evaluation text; they must draw only while
 * export has a current docPage and a live cache.
 */
abstract class BaseRtfExport extends BaseTool {
	/**
	 * Created from the factory in export and freed and nulled in its finally block, so it exists
	 * only during one export call.
	 */
	private RTFDoc doc;
	/**
	 * Replaced for each page before writePage runs, so drawing helpers always target the page
	 * being built.
	 */
	protected DocPage docPage ;
	protected Factory rtfObjfactory;
	/**
	 * Order matches the TOP, LEFT, BOTTOM and RIGHT index constants, so results can be indexed by
	 * side.
	 */
	private static final String[] borderLineNames =
	{"TopLine", "LeftLine", "BottomLine", "RightLine"};

	/**
	 * Same side order; whether the first of these properties is present decides between per-side
	 * values and the single BorderWidth and BorderColor values.
	 */
	protected static final String[] NEWBORDERWIDTH =
	{"border-top-width", "border-left-width", "border-bottom-width", "border-right-width"};
	protected static final String[] NEWBORDERCOLOR =
	{"border-top-color", "border-left-color", "border-bottom-color", "border-right-color"};

	protected ImageEngine imageEngine = null;

	/**
	 * Reset by initalValible; drawBackGround peeks the top entry, and Stack.peek throws
	 * EmptyStackException on an empty stack, so an Offset must be pushed before backgrounds are
	 * drawn.
	 */
	protected Stack offsets;

	// border side indexes
	protected static final int NONE_LINE = 0;
	protected static final int TOP = 0;
	protected static final int LEFT = 1;
	protected static final int BOTTOM = 2;
	protected static final int RIGHT = 3;

	// reusable line infos for getBorderInfo
	private LineInfo cachedLeft = new LineInfo();
	/**
	 * When canBeReuse reports true, a later getBorderInfo call writes into these same objects
	 * again, overwriting what an earlier call returned.
	 */
	private LineInfo cachedTop = new LineInfo();
	private LineInfo cachedRight = new LineInfo();
	private LineInfo cachedBottom = new LineInfo();

	protected static final int CENTER_X = 2;
	protected static final int CENTER_Y = 1;
	protected static final int DELTA_X = 3;
	protected static final int DELTA_Y = 2;
	protected static final int TOP_LINE = 20;
	protected static final int BOTTOM_LINE =12;
	protected static final int LINE_SPACEING = 280;

	protected static final String EVAL = "JReport Evaluation Copy";
	protected static final String CONTACT = "to purchase contact " + JResource.getMessage("Sale");
	protected static final String PHONE = JResource.getMessage("SalePhone") + " / " + JResource.getMessage("homeURL");
	protected static final String EVALFONT = "Arial Narrow";
	protected static Font FT = new Font(EVALFONT, Font.PLAIN, 20);
	protected static Font FB = new Font(EVALFONT, Font.PLAIN, 12);
	protected static final FontRenderContext FTR = new FontRenderContext(FT.getTransform(), false, true);
	protected static final FontRenderContext FBR = new FontRenderContext(FT.getTransform(), false, true);
	protected static final Color DEF_COLOR = Color.cyan;
	// sizes of the evaluation watermark texts in twips
	protected static final int TH = (int) (FT.getStringBounds(EVAL, FTR).getHeight() * 20);
	protected static final int BH = (int) (FB.getStringBounds(CONTACT, FBR).getHeight() * 20);
	protected static final int TW = (int) (FT.getStringBounds(EVAL, FTR).getWidth() * 20);
	protected static final int BW1 = (int) (FB.getStringBounds(CONTACT, FBR).getWidth() * 20) + 500;
	protected static final int BW2 = (int) (FB.getStringBounds(PHONE, FBR).getWidth() * 20) + 500;

	protected static final int TEXT_RENDER = 0;
	protected static final int TEXT_FIELD_RENDER = 4;
	private Communicator[] communicators;
	/**
	 * When false, the margin variables in export stay 0 for every page.
	 */
	private boolean applyMargins;
	/**
	 * Counts every enumerated page across all communicators, skipped ones included, and names the
	 * bookmark of the current page.
	 */
	private int totalPageCount = 0;
	/**
	 * Sum of the pages enumerated for the earlier communicators; getLinkInfo adds it to page
	 * numbers local to the current communicator.
	 */
	private int pageOffset = 0;

	/**
	 * The image engine is fixed at 96, the same resolution export sets on each communicator while
	 * its pages are read.
	 */
	BaseRtfExport(Communicator[] communicators, boolean ignoreMargins)
	{
		this.communicators = communicators;
		applyMargins = !ignoreMargins;
		imageEngine = new ImageEngine();
		imageEngine.setResolusion(96);
	}

	/**
	 * With -1 and Integer.MAX_VALUE no page is skipped or cut off; both are compared with the
	 * 1-based page number of each communicator separately.
	 */
	private int startPage = -1;
	private int endPage = Integer.MAX_VALUE;
	/**
	 * Updated for each written page, since the enumeration can step into sub-communicators;
	 * getLinkInfo resolves links against it.
	 */
	private Communicator currentCommunicator;
	
	/**
	 * Writes the pages of all communicators as one RTF document.
	 * @param out	the stream the document is written to
	 * @param rtfCacheFile	the cache file
	 */
	void export(BufferedOutputStream out, File rtfCacheFile)
		throws IOException, JRStopEngineException, ExpException,OutOfSpaceException {
		// The cache must exist first because every unitToTwip call below goes through it.
		try{
		    createCache(rtfCacheFile);
		}catch(OutOfSpaceException e){
		    throw new ExpException(e);
		}
		// A null or blank encoding on the first communicator falls back to UTF-8.
		String encoding = communicators[0].getEncoding();
		if (encoding == null || encoding.trim().length() == 0)
			encoding = "UTF-8";
		createObjFactory(encoding);
		doc = rtfObjfactory.getDoc();

		initalValible();
		// pages written for the previous communicator
		int pageCount = 0;
		try {
			for (int k = 0; k < communicators.length; k++) {
				Communicator communicator = communicators[k];
				if (communicator == null) {
					logCommunicatorNullInfo(k);
					continue;
				}
				waitCommunicatorFinished(communicator);
				// The original resolution is restored in the finally block, so the communicator is
				// left as found even when writing a page fails.
				int resolution = communicator.getResolution();
				try {
					communicator.setResolution(96);
					cache.setBaseCommunicator(communicator);
					int Ie = ((DataStream) communicator.getDataStream(0)).ie();
					// evaluation copy: a watermark is written on every page
					boolean ie = Ie == 1;
					
					// The enumeration can pass into sub-communicators; subComms records each new
					// one met on top of the base communicator.
					CommEnumeration ces = new CommEnumeration(communicator);
					int pageNo = 0;
					int topMargin = 0, bottomMargin = 0;
					int leftMargin = 0, rightMargin = 0;
					pageNo = 0;
					int pageWidth, pageHeight;
					Stack subComms = new Stack();
					subComms.push(communicator);
					Color backImageBack = communicator.getHeaderInfo(0).background;
					boolean isMergeDoc = false;
					// Example: if the first communicator enumerated 5 pages, the second starts
					// with pageOffset 5, so its linked page 3 gets the bookmark of overall page 8.
					pageOffset = pageOffset + pageCount;
					pageCount = 0;
					while (ces.hasMoreElements()) {
						// Counters advance before the start-page check, so skipped pages still
						// count and bookmark numbers stay aligned with the report's page numbers.
						totalPageCount++;
						pageCount++;
						ExportUtil.checkStop(communicator);
						pageNo++;
						// skip pages before the start page
						if (pageNo < startPage) {
							// The page must still be read to advance the enumeration.
							ces.nextElement();
							continue;
						}
						currentCommunicator = ces.getCurrentCommunicator();
						// Only the top of the stack is compared; once a different communicator
						// appears, isMergeDoc stays true for the rest of this communicator's
						// pages.
						if (!currentCommunicator.equals(subComms.peek())) {
							subComms.push(currentCommunicator);
							isMergeDoc = true;
						}
						DSPage page = (DSPage) ces.nextElement();
						
						Rectangle pageBounds = page.getPageArea();
						Rectangle printbleBounds = page.getPrintableArea();

						// pages larger than 126720 are clipped and get no margins
						if (pageBounds.getWidth() > 126720) {
							pageWidth = 126720;
							rightMargin = leftMargin = 0;
						} else {
							pageWidth = pageBounds.width;
							// Example: a page 1000 units wide with printable x 50 and width 900
							// gets unitToTwip(50) on both the left and the right.
							if (applyMargins) {
								leftMargin = unitToTwip(printbleBounds.x);
								rightMargin = unitToTwip(pageBounds.width
										- (printbleBounds.x + printbleBounds.width));
							}
						}
						
						if (pageBounds.getHeight() > 126720) {
							pageHeight = 126720;
							topMargin = bottomMargin = 0;
						} else {
							pageHeight = pageBounds.height;
							if (applyMargins) {
								topMargin = unitToTwip(printbleBounds.y);
								bottomMargin = unitToTwip(pageBounds.height
										- (printbleBounds.y + printbleBounds.height));
							}
						}
						

						// The 126720 limit above is tested on the values before conversion to
						// twips.
						int width = unitToTwip(pageWidth);
						int height = unitToTwip(pageHeight);

						PageInfo pageInfo =
							new PageInfo(width, height, leftMargin, topMargin, rightMargin, bottomMargin, backImageBack);

						docPage = rtfObjfactory.createPage(pageInfo);

						// Page content is written first, then the evaluation text, then the
						// finished page is added to the document.
						writePage(page, isMergeDoc);
						if (ie)
							writeEvaluation();

						doc.addPage(docPage);
						// endPage is inclusive; the break ends only this communicator, and the
						// next one starts counting from page 1 again.
						if (pageNo == endPage)
							break;
					}
				} finally {
					communicator.setResolution(resolution);
				}
			}

			// The whole document is written only after every communicator is processed; on any
			// exception nothing is output, but the document is still freed.
			doc.output(out);
			out.flush();
		} finally {
			if (doc != null) {
			    doc.free();	
				doc = null;
			}
			// Drops the cache, so unitToTwip cannot be used after export returns.
			clear();
		}
	}
	
	void setObjFactory(Factory rtfObjfactory){
	    this.rtfObjfactory = rtfObjfactory;  
	}

	/**
	 * Blocks until the communicator finishes and, at trace level, logs the time waited in
	 * milliseconds.
	 */
	private void waitCommunicatorFinished(Communicator communicator)
		throws ExpException {
		long startTime = System.currentTimeMillis();
		communicator.waitFinished();
		long stopTime = System.currentTimeMillis();

		if (JRLog.isTrace(JRLog.O))
			JRLog.trace(
				JRLog.O,
				4406005,
				Long.valueOf(stopTime - startTime));
	}

	/**
	 * Uses the running totalPageCount, so it names the page currently being written.
	 */
	protected String getCurPageBookMark() {
		return getBookMark(totalPageCount);
	}

	/**
	 * Returns null when there is no target. A link to another report page becomes an internal
	 * bookmark link offset by pageOffset; otherwise the communicator's linked text for the link
	 * condition becomes an external link.
	 */
	protected LinkInfo getLinkInfo (JRVisiableResult visiableResult) throws JRStopEngineException
	{
		LinkInfo linkInfo = null;
		if (visiableResult.getLinkComm() != -1) {
			int linkPageNumber = cache.getPageNumber(currentCommunicator, visiableResult);
			if (linkPageNumber != -1) {
				String linkInfoStr = getBookMark(pageOffset + linkPageNumber);
				linkInfo = new LinkInfo(linkInfoStr, true);

			}
		} else {
			String link = currentCommunicator.getLinkedInfo(visiableResult.getLinkCondition());
			if (link != null) {
				linkInfo = new LinkInfo(link, false);

			}

		}
		return linkInfo;
	}
	protected abstract void createObjFactory(String encoding);
	protected abstract void writeEvaluation() throws IOException,OutOfSpaceException;
	protected abstract void writePage(DSPage dsPage, boolean isMergeDoc)
		throws IOException, JRStopEngineException, ExpException;

	/**
	 * Called at the start of each export, so offsets from an earlier run are discarded.
	 */
	protected void initalValible() {
		offsets = new Stack();
	}

	protected void clear() {
		if (cache != null) {
			cache.clear();
			cache = null;
		}
	}

	/**
	 * Deletes files directly and directories recursively, contents first; a null argument does
	 * nothing.
	 */
	protected void deleteFile(File file) {
		if (file == null)
			return;		
		if (file.isFile()&&file.exists())
			file.delete();
		else if (file.isDirectory()&&file.exists()) {
			File[] files = file.listFiles();
			if(files!=null){
			    for (int i = 0; i < files.length; i++)
				deleteFile(files[i]);
			}
			file.delete();
		}
	}

	/**
	 * Builds a new RtfCache from exportAuxInfo with the name "rtf".
	 */
	private void createCache(File rtfCacheFile) throws OutOfSpaceException,IOException {
		cache = new RtfCache(exportAuxInfo, "rtf");
    }
	/**
	 * Delegates to the cache, so it is usable only between createCache and clear.
	 */
	protected int unitToTwip(int value) {
		return cache.unitToTwip(value);
	}

	/**
	 * 1440 is the number of twips per inch.
	 */
	protected int inchToTwip(int value) {
		return Unit.convertInchToPixel(value, 1440);
	}

	protected int twipToUnit(int value) {
		return Unit.convertPixelToUnit(value, 1440);
	}

	/**
	 * Each of the four slots holds a fresh LineInfo only for a side the row reports as bordered;
	 * other slots stay null.
	 */
	protected LineInfo[] getRowBorder(Row row) {
		LineInfo[] result = new LineInfo[4];
		if (row.hasLeftBorder()) {
			result[LEFT] = new LineInfo();
			result[LEFT].setColor(row.getLeftBorderColor());
			setLineStyle(result[LEFT], row.getLeftBorderStyle());

            result[LEFT].setLineWidth(unitToTwip(row.getLeftBorderWidth()));
		}

		if (row.hasTopBorder()) {
			result[TOP] = new LineInfo();
			result[TOP].setColor(row.getTopBorderColor());
			setLineStyle(result[TOP], row.getTopBorderStyle());

			result[TOP].setLineWidth(unitToTwip(row.getTopBorderWidth()));
		}

		if (row.hasRightBorder()) {
			result[RIGHT] = new LineInfo();
			result[RIGHT].setColor(row.getRightBorderColor());
			setLineStyle(result[RIGHT], row.getRightBorderStyle());

            result[RIGHT].setLineWidth(unitToTwip(row.getRightBorderWidth()));
		}

		if (row.hasBottomBorder()) {
			result[BOTTOM] = new LineInfo();
			result[BOTTOM].setColor(row.getBottomBorderColor());
			setLineStyle(result[BOTTOM], row.getBottomBorderStyle());

			result[BOTTOM].setLineWidth(unitToTwip(row.getBottomBorderWidth()));
		}

		return result;
	}

	/**
	 * Same layout as getRowBorder: index by side constant, null where the cell has no border on
	 * that side.
	 */
	protected LineInfo[] getCellBorder(RectCell cell) {
		LineInfo[] result = new LineInfo[4];
		if (cell.hasLeftBorder()) {
			result[LEFT] = new LineInfo();
			result[LEFT].setColor(cell.getLeftBorderColor());
			setLineStyle(result[LEFT], cell.getLeftBorderStyle());

            result[LEFT].setLineWidth(unitToTwip(cell.getLeftBorderWidth()));
		}

		if (cell.hasTopBorder()) {
			result[TOP] = new LineInfo();
			result[TOP].setColor(cell.getTopBorderColor());

			setLineStyle(result[TOP], cell.getTopBorderStyle());
			result[TOP].setLineWidth(unitToTwip(cell.getTopBorderWidth()));
		}

		if (cell.hasRightBorder()) {
			result[RIGHT] = new LineInfo();
			result[RIGHT].setColor(cell.getRightBorderColor());
			setLineStyle(result[RIGHT], cell.getRightBorderStyle());
			result[RIGHT].setLineWidth(unitToTwip(cell.getRightBorderWidth()));
		}

		if (cell.hasBottomBorder()) {
			result[BOTTOM] = new LineInfo();
			result[BOTTOM].setColor(cell.getBottomBorderColor());

			setLineStyle(result[BOTTOM], cell.getBottomBorderStyle());
			result[BOTTOM].setLineWidth(unitToTwip(cell.getBottomBorderWidth()));
		}

		return result;

	}

	/**
	 * Per-side properties are used when the first per-side width property exists, otherwise the
	 * shared ones; a side whose width converts to 0 twips is left null in the result.
	 */
	protected LineInfo[] getBorderInfo(JRVisiableResult infoResult) {
		int[] styles = getBorderStyle(infoResult);
		int[] width=null;
		Color[] color=null;
		if (infoResult.getPropertyByName(NEWBORDERWIDTH[0])!=null)
		{
			width = getBorderWidth(infoResult, true);
			color = getBorderColor(infoResult, true);
		}
		else
		{
			width = getBorderWidth(infoResult, false);
			color = getBorderColor(infoResult, false);
		}
				
		LineInfo left = null;
		if (cachedLeft.canBeReuse())
			left = cachedLeft;
		else
			left = new LineInfo();

		LineInfo right = null;
		if (cachedRight.canBeReuse())
			right = cachedRight;
		else
			right = new LineInfo();

		LineInfo top = null;
		if (cachedTop.canBeReuse())
			top = cachedTop;
		else
			top = new LineInfo();

		LineInfo bottom = null;
		if (cachedBottom.canBeReuse())
			bottom = cachedBottom;
		else
			bottom = new LineInfo();

		setLineStyle(left, styles[LEFT]);
		setLineStyle(top, styles[TOP]);
		setLineStyle(right, styles[RIGHT]);
		setLineStyle(bottom, styles[BOTTOM]);

		left.setColor(color[LEFT]);
		top.setColor(color[TOP]);
		right.setColor(color[RIGHT]);
		bottom.setColor(color[BOTTOM]);

		left.setLineWidth(unitToTwip(width[LEFT]));
		top.setLineWidth(unitToTwip(width[TOP]));
		right.setLineWidth(unitToTwip(width[RIGHT]));
		bottom.setLineWidth(unitToTwip(width[BOTTOM]));

		LineInfo[] result = new LineInfo[4];
		if (left.getLineWidth() > 0)
			result[LEFT] = left;

		if (top.getLineWidth() > 0)
			result[TOP] = top;

		if (right.getLineWidth() > 0)
			result[RIGHT] = right;

		if (bottom.getLineWidth() > 0)
			result[BOTTOM] = bottom;

		return result;
	}

	/**
	 * Result slots follow borderLineNames, so they are indexed by the TOP, LEFT, BOTTOM and RIGHT
	 * constants.
	 */
	protected int[] getBorderStyle(JRVisiableResult infoResult) {
		int styles[] = new int[4];
		for (int i = 0; i < 4; i++) {
			styles[i] = getIntProperty(infoResult, borderLineNames[i]);
		}

		return styles;
	}

	/**
	* Returns false if any border line style is changed by a formula.
	**/
	protected boolean borderStyleCanBeStrore(JRVisiableResult infoResult) {
		for (int i = 0; i < 4; i++) {
			if (isChangeByFormularProperty(infoResult, borderLineNames[i])) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Delegates the check for formula-driven properties to CCUtil.
	 */
	protected boolean isChangeByFormularProperty(JRObjectResult result, String propertyName) {
		if (CCUtil.isChangeByFormularProperty(result, propertyName))
			return true;

		return false;
	}

	/**
	 * Looks the property up on the template; a property the template lacks counts as unchanged.
	 */
	protected boolean isChangeByFormularNewProperty(JRObjectResult result, String propertyName) {
		Propertiable property = result.getTemplate().getPropertyByName(propertyName);
		
		if (property == null)
			return false;

		if (property.isChangeByOther())
			return true;
		return false;
	}

	/**
	 * Returns the widths of the four borders, either from the per-side properties or from BorderWidth.
	 * @param infoResult
	 * @return
	 */
	protected int[] getBorderWidth(JRVisiableResult infoResult, boolean referNew) {
		// With referNew false, all four sides get the same BorderWidth value.
		int result[] = new int[4];
		
		if (referNew)
		{
			for (int i=0; i<4; i++)
			{
				result[i] = getNewIntProperty(infoResult, NEWBORDERWIDTH[i]);
			}
		}
		else
		{
			int newValue = getIntProperty(infoResult, "BorderWidth");
			for (int i = 0; i < 4; i++) {
				
				result[i] = newValue;
			}
		}
		
		return result;
	}
	/**
	 * Returns false as soon as any width property consulted in the chosen mode is changed by a
	 * formula.
	 */
	protected boolean borderWidthCanBeStore(JRVisiableResult infoResult, boolean referNew)
	{
		if (referNew)
		{
			for (int i=0; i<4; i++)
			{
				if (isChangeByFormularNewProperty(infoResult, NEWBORDERWIDTH[i]))
					return false;
			}
			return true;
		}
		else
		{
			if (isChangeByFormularProperty(infoResult, "BorderWidth"))
				return false;
			return true;
		}
	}
	protected Color[] getBorderColor(JRVisiableResult infoResult, boolean referNew) {

		// With referNew false, all four sides share the single BorderColor value, which may be
		// null.
		Color[] result = new Color[4];
		
		if (referNew)
		{
			for (int i=0; i<4; i++)
			{
				result[i] = getNewColorProperty(infoResult, NEWBORDERCOLOR[i]);
			}
		}
		else
		{
			Color borderColor = getColorProperty(infoResult, "BorderColor");
			for (int i = 0; i < result.length; i++) {
				
				result[i] = borderColor;
			}
		}
		
		return result;

	}
	/**
	 * Mirrors borderWidthCanBeStore for the color properties.
	 */
	protected boolean borderColorCanBeStore(JRVisiableResult infoResult, boolean referNew)
	{
		
		if (referNew)
		{
			for (int i=0; i<4; i++)
			{
				
				if (isChangeByFormularNewProperty(infoResult, NEWBORDERCOLOR[i]))
					return false;
			}
			return true;
		}
		else
		{
			
			if (isChangeByFormularProperty(infoResult, "BorderColor"))
				return false;		
		}
		return true;
	}

	// maps a report line style to the RTF line style and dash type
	protected void setLineStyle(LineInfo info, int ls) {
		// Codes 1 to 4 share line style 1 and differ only in dash value, and 5 uses style 2; any
		// other code sets style 0 and leaves the dash value unchanged, which matters for a reused
		// LineInfo.
		switch (ls) {
			case 1 :
				info.setLineStyle((byte) 1);
				info.setDashed((byte) 6);
				break;
			case 2 :
				info.setLineStyle((byte) 1);
				info.setDashed((byte) 9);
				break;
			case 3 :
				info.setLineStyle((byte) 1);
				info.setDashed((byte) 8);
				break;
			case 4 :
				info.setLineStyle((byte) 1);
				info.setDashed((byte) 10);
				break;
			case 5 :
				info.setLineStyle((byte) 2);
				info.setDashed((byte) 6);
				break;
			default :
				info.setLineStyle((byte) 0);

		}
	}

	/**
	 * Returns the box in twips for drawBorder. offsetX is added after conversion, while offsetY
	 * goes through getY before conversion; nothing is filled when getFillProperty returns null.
	 */
	protected int[] drawBackGround(DSContainer visibleResult, int offsetX, int offsetY)
		throws IOException,OutOfSpaceException {
		Offset offset = (Offset) offsets.peek();

		int x = unitToTwip(visibleResult.getX() + offset.dx) + offsetX;
		int y = unitToTwip(getY(visibleResult, offsetY) + offset.dy);
		int w = unitToTwip(visibleResult.getWidth());
		int h = unitToTwip(visibleResult.getHeight());

		FillInfo fillInfo = getFillProperty(visibleResult);

		if (fillInfo != null) {
			// 45: box object
			if (visibleResult.getObjectType() == DSTemplatible.SECTION_OBJECT && this.isBorderRound(visibleResult))
				docPage.fillRoundBoxBackGround(x, y, w, h, fillInfo);
			else
				docPage.fillBackGround(x, y, w, h, fillInfo);
		}
		return new int[] { x, y, w, h };

	}

	/**
	 * The properties are converted at 72 and only the joint type is checked.
	 */
	protected boolean isBorderRound(JRVisiableResult visibleResult) {
		boolean isRound = false;
		BorderProperties borderPropertis =
			DrawBorderAdapter.ConvertBorderProperties(visibleResult, 72);
		if (borderPropertis.getBorderJoint() == BorderProperties.BORDERJOINT_ROUND)
			isRound = true;
		return isRound;
	}
	/**
	 * Returns null only for a solid color fill with no background color; image fills and every
	 * unlisted fill type are rendered into an image by getGroundImage.
	 */
	protected FillInfo getFillProperty(JRVisiableResult visibleResult) throws IOException{
	    FillPatternProperties fillProperty = FillPatternAdapter.ConvertProperties(visibleResult);
		FillInfo fillInfo = new FillInfo();
		int fillType = fillProperty.getFillPatternType();

		if ((fillType == FillPatternProperties.FILL_COLOR) && (fillProperty.getBackgroundColor() == null))
			return null;
		if (fillType == FillPatternProperties.FILL_COLOR) {
			fillInfo.setFillColor(fillProperty.getBackgroundColor());
		} else if (fillType == FillPatternProperties.FILL_IMAGE){
			ImageInfo imageInfo = getGroundImage(visibleResult);
			fillInfo.setImage(imageInfo);
		}else if (fillType == FillPatternProperties.FILL_GRADIENT) {
			Color start = fillProperty.getGradientStartColor();
			Color end = fillProperty.getGradientEndColor();
			int trans = fillProperty.getTransparency();
			int style = fillProperty.getGradientStyle();
			GradientInfo gradient = new GradientInfo(start, end, trans, style);
			fillInfo.setGradient(gradient);
		}else{
	        ImageInfo imageInfo = getGroundImage(visibleResult);
			fillInfo.setImage(imageInfo);			
		}
		return fillInfo;
	}

	/**
	 * Paints the fill pattern into an ARGB image the size of the object's bounds; a zero width or
	 * height makes the BufferedImage constructor throw IllegalArgumentException.
	 */
	protected ImageInfo getGroundImage(JRVisiableResult visibleResult) throws IOException{
	    Rectangle bounds = visibleResult.getBounds();

	    Image image = new BufferedImage((int) bounds.getWidth(),(int) bounds.getHeight(), BufferedImage.TYPE_INT_ARGB);
	    Graphics g = image.getGraphics();
	    FillPatternAdapter pattern = new FillPatternAdapter(visibleResult);
	    pattern.fillPattern(g, new Rectangle(0, 0, bounds.width, bounds.height));

	    g.dispose();
	    int imageVal[] = getImageWH(image);

	    return new ImageInfo(image, imageVal[0], imageVal[1]);
	}

	/**
	 * Converts the pixel size to report units and then to twips.
	 */
	protected int[] getImageWH(Image img) {
	    int w = Unit.convertPixelToUnit(img.getWidth(null));
	    int h = Unit.convertPixelToUnit(img.getHeight(null));
	    w = unitToTwip(w);
	    h = unitToTwip(h);

	    return new int[] { w, h };

	}

	/**
	 * Only sides with a non-zero style and width are drawn, and one LineInfo is reused for each
	 * side, reset before each line.
	 */
	protected void drawBorder(DSContainer visibleResult, int x, int y, int w, int h)
		throws IOException, OutOfSpaceException {
		int styles[] = this.getBorderStyle(visibleResult);
		int[] width=null;
		Color[] color=null;
		
		if (visibleResult.getPropertyByName(NEWBORDERWIDTH[0]) != null)
		{
				width = getBorderWidth(visibleResult, true);
				color = getBorderColor(visibleResult, true);	
		}
		else
		{
				width = getBorderWidth(visibleResult, false);
				color = getBorderColor(visibleResult, false);
		}
		
		LineInfo line = new LineInfo();
	
		// lines are drawn half their width inside the box
		if (styles[TOP] != 0 && width[TOP] !=0) {
			// Example: a width that converts to 30 twips gives offsetW 15, so the top line is
			// drawn at y + 15.
			int lw = unitToTwip(width[TOP]);

			int offsetW = lw / 2;
			line.setLineWidth(lw);
			line.setColor(color[TOP]);
			setLineStyle(line, styles[TOP]);

			docPage.drawLine(x, y + offsetW, x + w, y + offsetW, line);

		}

		if (styles[LEFT] != 0 && width[LEFT] !=0) {
			int lw = unitToTwip(width[LEFT]);
			int offsetW = lw / 2;
			line.setLineWidth(lw);
			line.setColor(color[LEFT]);
			setLineStyle(line, styles[LEFT]);
			docPage.drawLine(x + offsetW, y, x + offsetW, y + h, line);
		}

		if (styles[BOTTOM] != 0 && width[BOTTOM] !=0) {
			int lw = unitToTwip(width[BOTTOM]);
			int offsetW = lw / 2;
			line.setLineWidth(lw);
			line.setColor(color[BOTTOM]);
			setLineStyle(line, styles[BOTTOM]);
			docPage.drawLine(x, y + h - offsetW, x + w, y + h - offsetW, line);

		}

		if (styles[RIGHT] != 0 && width[RIGHT] != 0) {
			int lw = unitToTwip(width[RIGHT]);
			int offsetW = lw / 2;
			line.setLineWidth(lw);
			line.setColor(color[RIGHT]);
			setLineStyle(line, styles[RIGHT]);
			docPage.drawLine(x + w - offsetW, y, x + w - offsetW, y + h, line);

		}

		line = null;

	}

	/**
	 * Only the top side's line settings are used for the whole shape, and nothing is drawn when
	 * the top side has no width.
	 */
	public void drawRoundBorder(DSContainer visibleResult, int dx, int dy, int w, int h)
		throws IOException, OutOfSpaceException {
		LineInfo[] infos = getBorderInfo(visibleResult);

		// 2: rounded rectangle shape
		if (infos[TOP] != null)
			docPage.drawShape(dx, dy, w, h, null, infos[TOP], 2);
	}
}
