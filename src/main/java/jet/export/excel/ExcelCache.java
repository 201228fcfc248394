package jet.export.excel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Hashtable;

import jet.datastream.DSContainer;
import jet.datastream.DSField;
import jet.datastream.DSSubReport;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.ExportAuxInfo;
import jet.export.util.CCUtil;

/**
 * The cache of one Excel export: the per-template formats of ExcelBaseCache, and what the
 * formulas and links need to name sheets, columns and cells.
 */
public abstract class ExcelCache extends ExcelBaseCache
{

    private boolean exportToShape;
    private int curBeginPageNumber;
    private Hashtable keys = new Hashtable();

    /**
     * exportToShape tells whether shapes are exported as drawings; format names the export in
     * the logs and temp files.
     */
    public ExcelCache(boolean exportToShape, ExportAuxInfo auxInfo, String format, boolean xlsFormat)
    {
        super(auxInfo, format);
        this.exportToShape = exportToShape;
        reInitial();
    }

    @Override
    public boolean isExportToShape()
    {
        return exportToShape;
    }

    /**
     * Makes every per-template table afresh, for the next report of the export.
     */
    public void reInitial()
    {
        initial();
        fldColorTable = new Hashtable();
        fldFgColorTable = new Hashtable();
        fldFgCannotCache = new ArrayList();
        fldBgColorTable = new Hashtable();
        fldBgCannotCache = new ArrayList();
        fldBdColorTable = new Hashtable();
        fldBdCannotCache = new ArrayList();
        wordWrapTable = new Hashtable();
        canNotCacheWordWrap = new Hashtable();
        borderStyles = new Hashtable();
        invisibleCanCacheTable = new Hashtable();
        toXlsCanCacheTable = new Hashtable();
        invisibleTable = new Hashtable();
        toExcelTable = new Hashtable();
        canBeExportToTable = new Hashtable();
        keys = new Hashtable();
    }

    /**
     * A subreport is split onto sheets of its own when it names a sheet.
     */
    public boolean isSplit(JRObjectResult obj)
    {
        if (!(obj instanceof DSSubReport))
            return false;
        Object name = CCUtil.getPropertyByName(obj, "SheetName");
        return name != null && name.toString().trim().length() > 0;
    }

    public boolean isSplit(DSContainer container)
    {
        return isSplit((JRObjectResult) container);
    }

    /**
     * The key of the layout state an object belongs to: one for each template, the same on every
     * page.
     */
    public Object getKey(JRObjectResult obj, int pageNumber)
    {
        Object template = obj.getTemplate();
        if (template == null)
            template = obj.getClass();
        Object key = keys.get(template);
        if (key == null)
        {
            key = template;
            keys.put(template, key);
        }
        return key;
    }

    public void resetKey()
    {
        keys.clear();
    }

    public void setCurBeginPageNumber(int pageNumber)
    {
        curBeginPageNumber = pageNumber;
    }

    /**
     * The number of pages written before the current report.
     */
    public int getCurCommBeginPageNumber()
    {
        return curBeginPageNumber;
    }

    /**
     * The letters of a 0-based column: 0 is A, 25 is Z, 26 is AA.
     */
    public String numToStr(int col)
    {
        StringBuffer buf = new StringBuffer();
        int n = col + 1;
        while (n > 0)
        {
            int r = (n - 1) % 26;
            buf.insert(0, (char) ('A' + r));
            n = (n - 1) / 26;
        }
        return buf.toString();
    }

    public String getExcelColumn(int col)
    {
        return numToStr(col);
    }

    /**
     * The sheet name as a formula or a link must write it: quoted, with quotes doubled, unless it
     * is letters, digits and underscores only and not shaped like a cell reference.
     */
    public String readySheetNameForFormulaAndLink(String sheetName)
    {
        boolean plain = sheetName.length() > 0 && !Character.isDigit(sheetName.charAt(0));
        for (int i = 0; plain && i < sheetName.length(); i++)
        {
            char c = sheetName.charAt(i);
            plain = Character.isLetterOrDigit(c) || c == '_';
        }
        if (plain && !sheetName.matches("[A-Za-z]+[0-9]+"))
            return sheetName;
        StringBuffer buf = new StringBuffer("'");
        for (int i = 0; i < sheetName.length(); i++)
        {
            char c = sheetName.charAt(i);
            if (c == '\'')
                buf.append('\'');
            buf.append(c);
        }
        return buf.append('\'').toString();
    }

    /**
     * A link to the first cell of a 0-based row of a sheet, as "Sheet!A5".
     */
    public String getLinkString(String sheetName, int row)
    {
        return getLinkString(sheetName, row, 0);
    }

    /**
     * A link to the cell at a 0-based row and column of a sheet.
     */
    public String getLinkString(String sheetName, int row, int col)
    {
        return readySheetNameForFormulaAndLink(sheetName) + '!' + numToStr(col) + (row + 1);
    }

    /**
     * The Excel function of a report summary function, or null where Excel has none. DEVSQ1 to
     * DEVSQ4 stand for the population and sample standard deviation and variance, which the
     * formula writers build from DEVSQ and COUNT.
     */
    public String getExcelFunction(String function)
    {
        if (function == null)
            return null;
        String f = function.trim().toUpperCase();
        if (f.equals("SUM") || f.equals("COUNT") || f.equals("MAX") || f.equals("MIN"))
            return f;
        if (f.equals("AVG") || f.equals("AVERAGE"))
            return "AVERAGE";
        if (f.equals("POPSTDDEV") || f.equals("STDDEVP"))
            return "DEVSQ1";
        if (f.equals("STDDEV") || f.equals("STDEV"))
            return "DEVSQ2";
        if (f.equals("POPVARIANCE") || f.equals("VARP"))
            return "DEVSQ3";
        if (f.equals("VARIANCE") || f.equals("VAR"))
            return "DEVSQ4";
        return null;
    }

    /**
     * The Excel number format of a report format: the fixed prefix and suffix of the report
     * pattern are written as quoted text around the digits, as "$"#,##0.00 for a dollar prefix.
     */
    public String checkFormat(String format, String prefix, String suffix)
    {
        if (format == null)
            return null;
        String core = format;
        if (prefix != null && prefix.length() > 0 && core.startsWith(prefix))
            core = core.substring(prefix.length());
        if (suffix != null && suffix.length() > 0 && core.endsWith(suffix))
            core = core.substring(0, core.length() - suffix.length());
        StringBuffer buf = new StringBuffer();
        if (prefix != null && prefix.length() > 0)
            buf.append('"').append(prefix).append('"');
        buf.append(core);
        if (suffix != null && suffix.length() > 0)
            buf.append('"').append(suffix).append('"');
        return buf.toString();
    }

    public Color getPatternColor(DSField field)
    {
        return CCUtil.getColorPropertyByName(field, "PatternColor");
    }

    public short getPatternStyle(DSField field)
    {
        return (short) CCUtil.getIntPropertyByName(field, "PatternStyle");
    }

    /**
     * Whether the text of a user object wraps: the export's setting, or the object's own WordWrap
     * where the export keeps each object's setting.
     */
    public boolean getWordUdoWrap(JRVisiableResult udo)
    {
        if (notOrginalWordWrap)
            return isWordWrap;
        return CCUtil.getBooleanPropertyByName(udo, "WordWrap");
    }

    /**
     * Whether the object lies in a detail panel.
     */
    public boolean isDetailParent(JRObjectResult obj)
    {
        Object parent = obj.getParent();
        if (!(parent instanceof JRObjectResult))
            return false;
        int type = ((JRObjectResult) parent).getObjectType();
        return type == DSTemplatible.DETAIL_PANEL || type == DSTemplatible.PARALLELDETAIL_PANEL
                || type == DSTemplatible.TABLE_DETAIL;
    }
}
