package jet.export.pdf;
import com.mirevo.util.JRLog;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.IntHashtable;

import guitools.toolkit.Offset;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Stack;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.bean.PDFParameter;
import jet.datastream.CommEnumeration;
import jet.datastream.DSBody;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSFilterControl;
import jet.datastream.DSGMap;
import jet.datastream.DSGeoMap;
import jet.datastream.DSGroup;
import jet.datastream.DSMap;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSNavigateButton;
import jet.datastream.DSNavigateControl;
import jet.datastream.DSPage;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSParameterForm;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSlider;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.DSTabular;
import jet.datastream.DSTabularCell;
import jet.datastream.DSTextBox;
import jet.datastream.DSTextObj;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.export.AbstractExporter;
import jet.export.util.CCUtil;
import jet.export.util.ExportUtil;
import jet.export.util.ImageEngine;

/**
 * Exports a report data stream to Adobe PDF format.
 */
public class ExportToPDF extends AbstractExporter implements PDFConstants
{

    private String convertedProperties;

    private CommEnumeration commEnumeration;

    /** For resolving the geobordershape and mapshape */
    private Vector geoBorderInfos;

    private Hashtable tabularMergeBounds;

    private Vector secondaryElements;

    private boolean whiteEnabled;

    /** the stack of element offsets */
    private Stack offsetStack;

    private Vector elementList;

    /** the current page rectangle bounds */
    private Rectangle pageBounds;

    private int backgroundColor;

    private int backgroundRect;

    /** true if the data stream has to be fetched after the page is drawn */
    private boolean hasDataStream;

    /** the current page number */
    private int currentPageNum;

    /**
     * With -1, the export cache decides which elements are drawn. Any other value draws all
     * elements.
     */
    private int outputStreamIndex = -1;

    /** table y position */
    private float tableBoxY = -1;

    // For bidi bracket mirroring
    private IntHashtable bracketPairs;

    /**
     * Created together with bracketPairs in initBracketPairs, so it is null until that method has
     * run.
     */
    private ArabicShaping shaping;

    /** the PDF writer for the current datastream page */
    private PDFWriter pdfWriter;

    private PdfExt pdfExt;

    private int childCount;

    private String currentText;

    private int childIndex;

    private final boolean appendMode;

    private final PDFParameter pdfParameter;

    private ImageEngine imageEngine;

    private boolean deleteEnabled = false;

    private PDFCache pdfCache;

    private Hashtable localLinks;

    
    /**
     * Lazy setup runs only while bracketPairs is null. The shaping helper is created in the same
     * block, so both are built together on the first call and reused after that.
     */
    private void initBracketPairs() {
		if(bracketPairs == null) {
			bracketPairs = new IntHashtable();
			// Each key maps to the code point drawn in its place when the text is mirrored. Most
			// entries are listed in both directions so that either side of a pair can be looked
			// up.
			bracketPairs.put(40, 41);
			bracketPairs.put(41, 40);
			bracketPairs.put(60, 62);
			bracketPairs.put(62, 60);
			bracketPairs.put(91, 93);
			bracketPairs.put(93, 91);
			bracketPairs.put(123, 125);
			bracketPairs.put(125, 123);
			bracketPairs.put(171, 187);
			bracketPairs.put(187, 171);
			bracketPairs.put(8249, 8250);
			bracketPairs.put(8250, 8249);
			bracketPairs.put(8261, 8262);
			bracketPairs.put(8262, 8261);
			bracketPairs.put(8317, 8318);
			bracketPairs.put(8318, 8317);
			bracketPairs.put(8333, 8334);
			bracketPairs.put(8334, 8333);
			bracketPairs.put(8712, 8715);
			bracketPairs.put(8713, 8716);
			bracketPairs.put(8714, 8717);
			bracketPairs.put(8715, 8712);
			bracketPairs.put(8716, 8713);
			bracketPairs.put(8717, 8714);
			bracketPairs.put(8725, 10741);
			bracketPairs.put(8764, 8765);
			bracketPairs.put(8765, 8764);
			bracketPairs.put(8771, 8909);
			bracketPairs.put(8786, 8787);
			bracketPairs.put(8787, 8786);
			bracketPairs.put(8788, 8789);
			bracketPairs.put(8789, 8788);
			bracketPairs.put(8804, 8805);
			bracketPairs.put(8805, 8804);
			bracketPairs.put(8806, 8807);
			bracketPairs.put(8807, 8806);
			bracketPairs.put(8808, 8809);
			bracketPairs.put(8809, 8808);
			bracketPairs.put(8810, 8811);
			bracketPairs.put(8811, 8810);
			bracketPairs.put(8814, 8815);
			bracketPairs.put(8815, 8814);
			bracketPairs.put(8816, 8817);
			bracketPairs.put(8817, 8816);
			bracketPairs.put(8818, 8819);
			bracketPairs.put(8819, 8818);
			bracketPairs.put(8820, 8821);
			bracketPairs.put(8821, 8820);
			bracketPairs.put(8822, 8823);
			bracketPairs.put(8823, 8822);
			bracketPairs.put(8824, 8825);
			bracketPairs.put(8825, 8824);
			bracketPairs.put(8826, 8827);
			bracketPairs.put(8827, 8826);
			bracketPairs.put(8828, 8829);
			bracketPairs.put(8829, 8828);
			bracketPairs.put(8830, 8831);
			bracketPairs.put(8831, 8830);
			bracketPairs.put(8832, 8833);
			bracketPairs.put(8833, 8832);
			bracketPairs.put(8834, 8835);
			bracketPairs.put(8835, 8834);
			bracketPairs.put(8836, 8837);
			bracketPairs.put(8837, 8836);
			bracketPairs.put(8838, 8839);
			bracketPairs.put(8839, 8838);
			bracketPairs.put(8840, 8841);
			bracketPairs.put(8841, 8840);
			bracketPairs.put(8842, 8843);
			bracketPairs.put(8843, 8842);
			bracketPairs.put(8847, 8848);
			bracketPairs.put(8848, 8847);
			bracketPairs.put(8849, 8850);
			bracketPairs.put(8850, 8849);
			bracketPairs.put(8856, 10680);
			bracketPairs.put(8866, 8867);
			bracketPairs.put(8867, 8866);
			bracketPairs.put(8870, 10974);
			bracketPairs.put(8872, 10980);
			bracketPairs.put(8873, 10979);
			bracketPairs.put(8875, 10981);
			bracketPairs.put(8880, 8881);
			bracketPairs.put(8881, 8880);
			bracketPairs.put(8882, 8883);
			bracketPairs.put(8883, 8882);
			bracketPairs.put(8884, 8885);
			bracketPairs.put(8885, 8884);
			bracketPairs.put(8886, 8887);
			bracketPairs.put(8887, 8886);
			bracketPairs.put(8905, 8906);
			bracketPairs.put(8906, 8905);
			bracketPairs.put(8907, 8908);
			bracketPairs.put(8908, 8907);
			bracketPairs.put(8909, 8771);
			bracketPairs.put(8912, 8913);
			bracketPairs.put(8913, 8912);
			bracketPairs.put(8918, 8919);
			bracketPairs.put(8919, 8918);
			bracketPairs.put(8920, 8921);
			bracketPairs.put(8921, 8920);
			bracketPairs.put(8922, 8923);
			bracketPairs.put(8923, 8922);
			bracketPairs.put(8924, 8925);
			bracketPairs.put(8925, 8924);
			bracketPairs.put(8926, 8927);
			bracketPairs.put(8927, 8926);
			bracketPairs.put(8928, 8929);
			bracketPairs.put(8929, 8928);
			bracketPairs.put(8930, 8931);
			bracketPairs.put(8931, 8930);
			bracketPairs.put(8932, 8933);
			bracketPairs.put(8933, 8932);
			bracketPairs.put(8934, 8935);
			bracketPairs.put(8935, 8934);
			bracketPairs.put(8936, 8937);
			bracketPairs.put(8937, 8936);
			bracketPairs.put(8938, 8939);
			bracketPairs.put(8939, 8938);
			bracketPairs.put(8940, 8941);
			bracketPairs.put(8941, 8940);
			bracketPairs.put(8944, 8945);
			bracketPairs.put(8945, 8944);
			bracketPairs.put(8946, 8954);
			bracketPairs.put(8947, 8955);
			bracketPairs.put(8948, 8956);
			bracketPairs.put(8950, 8957);
			bracketPairs.put(8951, 8958);
			bracketPairs.put(8954, 8946);
			bracketPairs.put(8955, 8947);
			bracketPairs.put(8956, 8948);
			bracketPairs.put(8957, 8950);
			bracketPairs.put(8958, 8951);
			bracketPairs.put(8968, 8969);
			bracketPairs.put(8969, 8968);
			bracketPairs.put(8970, 8971);
			bracketPairs.put(8971, 8970);
			bracketPairs.put(9001, 9002);
			bracketPairs.put(9002, 9001);
			bracketPairs.put(10088, 10089);
			bracketPairs.put(10089, 10088);
			bracketPairs.put(10090, 10091);
			bracketPairs.put(10091, 10090);
			bracketPairs.put(10092, 10093);
			bracketPairs.put(10093, 10092);
			bracketPairs.put(10094, 10095);
			bracketPairs.put(10095, 10094);
			bracketPairs.put(10096, 10097);
			bracketPairs.put(10097, 10096);
			bracketPairs.put(10098, 10099);
			bracketPairs.put(10099, 10098);
			bracketPairs.put(10100, 10101);
			bracketPairs.put(10101, 10100);
			bracketPairs.put(10197, 10198);
			bracketPairs.put(10198, 10197);
			bracketPairs.put(10205, 10206);
			bracketPairs.put(10206, 10205);
			bracketPairs.put(10210, 10211);
			bracketPairs.put(10211, 10210);
			bracketPairs.put(10212, 10213);
			bracketPairs.put(10213, 10212);
			bracketPairs.put(10214, 10215);
			bracketPairs.put(10215, 10214);
			bracketPairs.put(10216, 10217);
			bracketPairs.put(10217, 10216);
			bracketPairs.put(10218, 10219);
			bracketPairs.put(10219, 10218);
			bracketPairs.put(10627, 10628);
			bracketPairs.put(10628, 10627);
			bracketPairs.put(10629, 10630);
			bracketPairs.put(10630, 10629);
			bracketPairs.put(10631, 10632);
			bracketPairs.put(10632, 10631);
			bracketPairs.put(10633, 10634);
			bracketPairs.put(10634, 10633);
			bracketPairs.put(10635, 10636);
			bracketPairs.put(10636, 10635);
			bracketPairs.put(10637, 10640);
			bracketPairs.put(10638, 10639);
			bracketPairs.put(10639, 10638);
			bracketPairs.put(10640, 10637);
			bracketPairs.put(10641, 10642);
			bracketPairs.put(10642, 10641);
			bracketPairs.put(10643, 10644);
			bracketPairs.put(10644, 10643);
			bracketPairs.put(10645, 10646);
			bracketPairs.put(10646, 10645);
			bracketPairs.put(10647, 10648);
			bracketPairs.put(10648, 10647);
			bracketPairs.put(10680, 8856);
			bracketPairs.put(10688, 10689);
			bracketPairs.put(10689, 10688);
			bracketPairs.put(10692, 10693);
			bracketPairs.put(10693, 10692);
			bracketPairs.put(10703, 10704);
			bracketPairs.put(10704, 10703);
			bracketPairs.put(10705, 10706);
			bracketPairs.put(10706, 10705);
			bracketPairs.put(10708, 10709);
			bracketPairs.put(10709, 10708);
			bracketPairs.put(10712, 10713);
			bracketPairs.put(10713, 10712);
			bracketPairs.put(10714, 10715);
			bracketPairs.put(10715, 10714);
			bracketPairs.put(10741, 8725);
			bracketPairs.put(10744, 10745);
			bracketPairs.put(10745, 10744);
			bracketPairs.put(10748, 10749);
			bracketPairs.put(10749, 10748);
			bracketPairs.put(10795, 10796);
			bracketPairs.put(10796, 10795);
			bracketPairs.put(10797, 10796);
			bracketPairs.put(10798, 10797);
			bracketPairs.put(10804, 10805);
			bracketPairs.put(10805, 10804);
			bracketPairs.put(10812, 10813);
			bracketPairs.put(10813, 10812);
			bracketPairs.put(10852, 10853);
			bracketPairs.put(10853, 10852);
			bracketPairs.put(10873, 10874);
			bracketPairs.put(10874, 10873);
			bracketPairs.put(10877, 10878);
			bracketPairs.put(10878, 10877);
			bracketPairs.put(10879, 10880);
			bracketPairs.put(10880, 10879);
			bracketPairs.put(10881, 10882);
			bracketPairs.put(10882, 10881);
			bracketPairs.put(10883, 10884);
			bracketPairs.put(10884, 10883);
			bracketPairs.put(10891, 10892);
			bracketPairs.put(10892, 10891);
			bracketPairs.put(10897, 10898);
			bracketPairs.put(10898, 10897);
			bracketPairs.put(10899, 10900);
			bracketPairs.put(10900, 10899);
			bracketPairs.put(10901, 10902);
			bracketPairs.put(10902, 10901);
			bracketPairs.put(10903, 10904);
			bracketPairs.put(10904, 10903);
			bracketPairs.put(10905, 10906);
			bracketPairs.put(10906, 10905);
			bracketPairs.put(10907, 10908);
			bracketPairs.put(10908, 10907);
			bracketPairs.put(10913, 10914);
			bracketPairs.put(10914, 10913);
			bracketPairs.put(10918, 10919);
			bracketPairs.put(10919, 10918);
			bracketPairs.put(10920, 10921);
			bracketPairs.put(10921, 10920);
			bracketPairs.put(10922, 10923);
			bracketPairs.put(10923, 10922);
			bracketPairs.put(10924, 10925);
			bracketPairs.put(10925, 10924);
			bracketPairs.put(10927, 10928);
			bracketPairs.put(10928, 10927);
			bracketPairs.put(10931, 10932);
			bracketPairs.put(10932, 10931);
			bracketPairs.put(10939, 10940);
			bracketPairs.put(10940, 10939);
			bracketPairs.put(10941, 10942);
			bracketPairs.put(10942, 10941);
			bracketPairs.put(10943, 10944);
			bracketPairs.put(10944, 10943);
			bracketPairs.put(10945, 10946);
			bracketPairs.put(10946, 10945);
			bracketPairs.put(10947, 10948);
			bracketPairs.put(10948, 10947);
			bracketPairs.put(10949, 10950);
			bracketPairs.put(10950, 10949);
			bracketPairs.put(10957, 10958);
			bracketPairs.put(10958, 10957);
			bracketPairs.put(10959, 10960);
			bracketPairs.put(10960, 10959);
			bracketPairs.put(10961, 10962);
			bracketPairs.put(10962, 10961);
			bracketPairs.put(10963, 10964);
			bracketPairs.put(10964, 10963);
			bracketPairs.put(10965, 10966);
			bracketPairs.put(10966, 10965);
			bracketPairs.put(10974, 8870);
			bracketPairs.put(10979, 8873);
			bracketPairs.put(10980, 8872);
			bracketPairs.put(10981, 8875);
			bracketPairs.put(10988, 10989);
			bracketPairs.put(10989, 10988);
			bracketPairs.put(10999, 11000);
			bracketPairs.put(11000, 10999);
			bracketPairs.put(11001, 11002);
			bracketPairs.put(11002, 11001);
			bracketPairs.put(12296, 12297);
			bracketPairs.put(12297, 12296);
			bracketPairs.put(12298, 12299);
			bracketPairs.put(12299, 12298);
			bracketPairs.put(12300, 12301);
			bracketPairs.put(12301, 12300);
			bracketPairs.put(12302, 12303);
			bracketPairs.put(12303, 12302);
			bracketPairs.put(12304, 12305);
			bracketPairs.put(12305, 12304);
			bracketPairs.put(12308, 12309);
			bracketPairs.put(12309, 12308);
			bracketPairs.put(12310, 12311);
			bracketPairs.put(12311, 12310);
			bracketPairs.put(12312, 12313);
			bracketPairs.put(12313, 12312);
			bracketPairs.put(12314, 12315);
			bracketPairs.put(12315, 12314);
			bracketPairs.put(65288, 65289);
			bracketPairs.put(65289, 65288);
			bracketPairs.put(65308, 65310);
			bracketPairs.put(65310, 65308);
			bracketPairs.put(65339, 65341);
			bracketPairs.put(65341, 65339);
			bracketPairs.put(65371, 65373);
			bracketPairs.put(65373, 65371);
			bracketPairs.put(65375, 65376);
			bracketPairs.put(65376, 65375);
			bracketPairs.put(65378, 65379);
			bracketPairs.put(65379, 65378);

			shaping = new ArabicShaping(127);
		}
	}


    /**
     * Draw the DataStream page.
     * 
     * @param page
     *            the page to draw
     * @throws IOException
     * @throws DocumentException
     * @throws JRStopEngineException 
     */
    private void drawPage(DSPage page) throws IOException, DocumentException, JRStopEngineException
    {
        /** convert the page size to PDF points */
        float pageWidth = convertUnitToPoint(pageBounds.width);
        float pageHeight = convertUnitToPoint(pageBounds.height);

        // The saveState here must pair with the restoreState at the end of this method. Both
        // depend on the same parameter, so it must not change while the page is drawn.
        if (pdfParameter.getClippingArea())
        {
            /** enable clipping */
            pdfWriter.saveState();
            pdfWriter.clip(backgroundColor, backgroundRect, pageWidth, pageHeight);
        }

        // The page number is set before the children are drawn, so drawing code sees the current
        // page.
        currentPageNum = page.getPageNum();
        // A fresh vector per page keeps geo borders from a previous page from being drawn again.
        geoBorderInfos = new Vector();
        
        /** draw the data stream */
        List children = ExportUtil.getContainerChildren(page);
        drawChildren(children, 0, 0);

        // The data stream is fetched only after all children of the page have been drawn.
        if (hasDataStream)
        {
            getDataStream();
        }

        if (pdfParameter.getClippingArea())
            pdfWriter.restoreState();
    }

    private void drawChildren(List children, int x, int y)
            throws IOException, DocumentException, JRStopEngineException {
		
    	List drawingList = new ArrayList();
        List shapeList = new ArrayList();
        HashMap sections = new HashMap();

        DSTable table = null;
        Vector cells = null;
        Box box = null;
        
        JRObjectResult child=null;
        
        int index = children.size();
        // Children are walked from last to first, so drawingList and shapeList hold them in
        // reverse order. If several tables are present, the one with the lowest index wins because
        // later assignments overwrite earlier ones.
        while (--index >= 0) {
        	
        	child = resolveResult((JRObjectResult)children.get(index));

            // Elements the cache does not mark for export are skipped only while outputStreamIndex
            // is -1. With any other index, every child is kept.
            if (!this.pdfCache.isExport(child) && (outputStreamIndex == -1)) {
                continue;
            }
            
            if (child instanceof DSShape) {
                shapeList.add(child);
            }
            else if (child instanceof DSTable) {
                table = (DSTable)child;
            } 
            else if (!(child instanceof DSGroup)) {
            	drawingList.add(child);
            }
        }

        if (table != null) {
            // offsetStack must not be empty here. The current top offset anchors the table box.
            box = computeTableBox(table, x, y, (Offset)offsetStack.peek());
            cells = table.getChildren();

            // remember the starting position for all table related elements
            tableBoxY = box.top;
        }
        
        // process all sections to find drill down areas
        ListIterator oplist = drawingList.listIterator();
        // Section bounds are computed and drill-down areas registered for every section before
        // anything is drawn. The drawing loop below reuses these bounds instead of computing them
        // again.
        while (oplist.hasNext()) {
            child = (JRObjectResult)oplist.next();
            if (child instanceof DSSection) {
                ExportRectangle bounds = 
                    sectionRectangle((DSSection)child, x, y);
                sections.put((DSSection)child, bounds);
                registerDrillDown(bounds);
            }
        }

        // draw the table cells
        if (cells != null) {
            // Table cells are drawn before shapes and other elements, so everything drawn later
            // appears on top of them.
            drawTableCells(cells, x, box);
        }

        // all shapes are drawn first, then other will be draw over it
        oplist = shapeList.listIterator();
        while (oplist.hasNext()) {
            drawShape((DSShape)oplist.next(), x);
        }

        // Sections are drawn with the bounds stored in the first pass. Every other element goes
        // through drawResult with the same offsets.
        for(int i=0;i < drawingList.size();i++) {
        	child = (JRObjectResult)drawingList.get(i);
        	if (child instanceof DSSection) {
        		ExportRectangle bounds = (ExportRectangle)sections.get((DSSection)child);
        		drawSection((DSSection)child, bounds, x);
        	} else 
        		drawResult(child, x, y);
        }
	      
      // Geo borders are collected in geoBorderInfos while the elements are drawn, so they can only
      // be drawn after the loop above. Drawing them last puts them on top.
      Enumeration geoElements = geoBorderInfos.elements();
      while(geoElements.hasMoreElements()) {
    	  drawGeoBorder((GeoBdrInfo) geoElements.nextElement());  
      }

      // turn off table information
      tableBoxY = -1;
    }

    /**
     * Draw a normal result element
     * 
     * @param child
     *            the datastream element
     * @param x
     *            the x offset
     * @param y
     *            the y offset
     *            
     * @throws IOException
     * @throws DocumentException
     * @throws JRStopEngineException 
     */
    private void drawResult(JRObjectResult child, int x, int y) 
        throws IOException, DocumentException, JRStopEngineException
    {
        // This export check repeats the one in drawChildren because drawResult can also be reached
        // by other paths.
        if (!this.pdfCache.isExport(child) && outputStreamIndex == -1) {
            return;
        }

        int type = child.getObjectType();

        // The instanceof tests run in order, so a result that matches several branches is handled
        // by the first match only. Reordering these branches changes which draw method runs.
        if (child instanceof DSField) {
            // get the formatted text for a field
            String text = fieldText((DSField)child);
            drawField((DSField)child, x, y, text);
        } else if (child instanceof DSSubReport) {
            drawSubReport((DSSubReport)child, x, y);
        } else if (child instanceof DSBody) {
            drawBody((DSBody)child, x, y);
        } else if (child instanceof DSTabular) {
            addTabular((DSTabular)child, x, y);
        } else if (child instanceof DSTabularCell) {
            drawTabularCell((DSTabularCell)child, x, y);
        } else if (child instanceof DSParagraph) {
            drawParagraph((DSParagraph)child, x, y);
        } else if (child instanceof DSParagraphText) {
            drawParagraphText((DSParagraphText)child, x, y);
        } else if (child instanceof DSCrossTab) {
            drawCrossTab((DSCrossTab)child, x, y);
        } else if (child instanceof DSTextObj) {
            drawTextObj((DSTextObj)child, x, y);
        } else if (child instanceof DSChartPlatform) {
            drawChart((DSChartPlatform)child, y);
        } else if (child instanceof DSTableObject) {
            drawTableObject((DSTableObject)child, x, y);
        } else if (child instanceof DSTableRow) {
            drawTableRow((DSTableRow)child, x, y);
        } else if (child instanceof DSTableCell) {
            drawTableCell((DSTableCell)child, x, y);
        } else if (child instanceof DSTextBox) {
            drawTextBox((DSTextBox)child, x, y);
        }else if (child instanceof DSMultiValueContainer) {
        	// Multi-value containers are drawn only when their ExportToPDF property is true.
        	// Otherwise they produce no output.
        	if(CCUtil.getBooleanPropertyByName(child, "ExportToPDF")){
	        	drawMultiValue((DSMultiValueContainer) child, x, y); 
        	}
        } else if ((type & 0x80) == 0x80) {
        if (type == 128)
            drawPicture((DSPicture)child, x, y);
        else if (type == 129) 
        	  drawPictureAlt((DSPicture)child, x, y);

        } else if (type == 4096) {
            // Type 4096 is drawn as an error element.
            drawError((JRVisiableResult)child, x); 
        } else if (child instanceof DSMap) {
	    	  drawMap((DSMap) child, x, y);
      } else if (child instanceof DSFilterControl) {
          drawRenderResult((JRVisiableResult)child, x, y);
      } else if (child instanceof DSNavigateButton) {
          drawRenderResult((JRVisiableResult)child, x, y);
      } else if (child instanceof DSSlider) {
          drawRenderResult((JRVisiableResult)child, x, y);
      } else if (child instanceof DSParameterForm) {
          drawParameterForm((DSParameterForm)child, x, y);
      } else if (child instanceof DSNavigateControl ) {
          drawNavigateControl((DSNavigateControl)child, x, y);
      }else if (child instanceof DSGMap) {
      	drawGMap((DSGMap) child, x, y);
      }else if (child instanceof DSGeoMap) {
      	drawGeoMap((DSGeoMap)child, x, y);
      } else if (JRLog.isTrace(3)) {
            // unhandled result type
            JRLog.trace(3, 3401001, child);
        }
    }
    
    /**
     * draw a result with the render subsystem
     * 
     * @param result
     *            the result element
     * @param x
     *            the x offset
     * @param y
     *            the y offset
     * @throws IOException
     * @throws DocumentException
     */
    private void drawRenderResult(JRVisiableResult result, int x, int y)
            throws IOException, DocumentException {
        // The bounds are used for clipping, for the drill-down area and for font embedding.
        ExportRectangle bounds = resultRectangle(result, x, y);

        // Clipping to the element bounds is wrapped in saveState and restoreState, so the clip
        // does not leak to elements drawn after this one.
        if (pdfParameter.getClippingArea()) {
            pdfWriter.saveState();
            pdfWriter.clip(bounds.bounds.x, bounds.bounds.y,
                    bounds.bounds.width, bounds.bounds.height);
        }

        registerDrillDown(bounds);

        Render render = null;

        // Only these three types provide a render. For any other result, render stays null and
        // only the drill-down and font steps run.
        if (result instanceof DSFilterControl) {
            render = ((DSFilterControl) result).getRender();
        } else if (result instanceof DSNavigateButton) {
            render = ((DSNavigateButton) result).getRender();
        } else if (result instanceof DSSlider) {
            render = ((DSSlider) result).getRender();
        }

        if (render != null) {
            // The render draws relative to the top of offsetStack. The element's x and resultY are
            // pushed on top of the parent offset, and the offset is popped once drawRender
            // returns, so later elements see the parent offset again.
            offsetStack.push(new Offset((Offset) offsetStack.peek(),
                    result.getX(), resultY(result, y)));

            drawRender(render, x, null);
            offsetStack.pop();
        }

        // Fonts are embedded for the bounds after the render has drawn into them.
        embedFonts(bounds);
        
        if (pdfParameter.getClippingArea())
            pdfWriter.restoreState();
    }
    
    /**
     * draw a navigate control as a container
     * 
     * @param control
     *            the DSNavigateControl
     * @param x
     *            the x offset
     * @param y
     *            the y offset
     * @throws JRStopEngineException 
     * @throws DocumentException 
     * @throws IOException 
     */
    private void drawNavigateControl(DSNavigateControl control, int x, int y)
            throws JRStopEngineException, IOException, DocumentException {

        // A navigate control is drawn as a plain container of its children instead of through a
        // render.
        drawContainer(control, x, y);

    }
    
	
}
