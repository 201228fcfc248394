/*
 * Caches, per report template, the decisions and formats worked out while exporting results to
 * Excel: whether an object is exported, a field's three colors, its border style, its word wrap
 * and the Excel font for a Java font. Each lookup keys on the result's template and stores an
 * answer only when isChangeBy finds that the governing template property has no dynamic change
 * flag set. Otherwise the value is recomputed for every instance. The constructor creates only the
 * font table. fontNameMap comes from initial(), and the other tables must exist before the lookups
 * that read them run. clear() drops them all.
 */
package jet.export.excel;

import com.mirevo.util.JRLog;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import jet.datastream.DSBody;
import jet.datastream.DSCTField;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.DSTableRow;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.ExportAuxInfo;
import jet.export.excel.v7x.ColLayout;
import jet.export.excel.v7x.PageRowColInfo;
import jet.export.excel.v7x.RowLayout;
import jet.export.util.CCUtil;
import jet.export.util.ExportCache;
import jet.util.Containable;
import jet.util.FontSets;
import jet.util.Propertiable;

/**
 * 按模板缓存导出到Excel时计算出的数据和格式。
 */
public abstract class ExcelBaseCache extends ExportCache
{
    /**
     * Slots in the three-element array that getFieldColor returns and caches.
     */
    public final static int FORECOLORINDEX = 0;
    public final static int BACKCOLORINDEX = 1;
    public final static int BORDERCOLORINDEX = 2;

    /**
     * Border property names, read in this order by getExcelBorderStyle(DSField); their positions
     * line up with TOP, LEFT, BOTTOM and RIGHT below.
     */
    public final static String[] BORDERLINENAME = new String[]{"TopLine", "LeftLine", "BottomLine", "RightLine"};

    /**
     * Side indexes into the style array built from BORDERLINENAME, so index 1 is the value read
     * from "LeftLine".
     */
    public static final byte TOP = 0;
    public static final byte LEFT = 1;
    public static final byte BOTTOM = 2;
    public static final byte RIGHT = 3;

    /**
     * Log level checks taken once at construction, so isExport does not build trace or error
     * messages when the level is off.
     */
    private boolean errorLogEnabled;
    private boolean traceLogEnabled;

    /**
     * While true, getWordWrap returns isWordWrap for every field and never reads a field's own
     * WordWrap property; setWordWrap(0) switches to per-field wrapping.
     */
    protected boolean notOrginalWordWrap = true;

    /**
     * The single wrap answer used while notOrginalWordWrap is true; only setWordWrap(2) turns it
     * on.
     */
    protected boolean isWordWrap = false;
    /**
     * Cleared only for nonzero versions below 0x40110; while it stays true, isExport rejects
     * TOCGRP objects.
     */
    private boolean newPjfFormat = true;
    /**
     * Complete color arrays per template, stored only when the foreground, background and border
     * parts were all cacheable.
     */
    protected Hashtable fldColorTable;
    /**
     * Per-part color caches, each with a list of templates whose part depends on dynamic or
     * inherited values and must be read on every call.
     */
    protected Hashtable fldFgColorTable;
    protected ArrayList fldFgCannotCache;
    protected Hashtable fldBgColorTable;
    protected ArrayList fldBgCannotCache;
    protected Hashtable fldBdColorTable;
    protected ArrayList fldBdCannotCache;

    /**
     * ExcelFontInfo per requested font name and style, keyed by the name followed by the bold and
     * italic flags as text.
     */
    private Hashtable fontInfoTable;

    /**
     * Maps a Java font family to the name written to Excel; families not preset by initial() are
     * added mapping to themselves the first time they are seen.
     */
    private Hashtable fontNameMap;

    /**
     * WordWrap answers per template, plus the templates found to have a dynamic WordWrap property.
     */
    protected Hashtable wordWrapTable;
    protected Hashtable canNotCacheWordWrap;

    /**
     * Holds FldBorderInfo per field template, and for each cross tab its Hasborder Boolean under
     * its template and its border Color under the template's string plus "borderColor".
     */
    protected Hashtable borderStyles;

    /**
     * Whether a template's Invisible or ExportToXLS value may be cached; the values themselves go
     * into invisibleTable and toExcelTable only when the matching flag is TRUE.
     */
    protected Hashtable invisibleCanCacheTable;
    protected Hashtable toXlsCanCacheTable;

    protected Hashtable invisibleTable;
    protected Hashtable toExcelTable;

    /**
     * Final isExport answers, stored only when both the Invisible and ExportToXLS answers were
     * cacheable.
     */
    protected Hashtable canBeExportToTable;

    public ExcelBaseCache(ExportAuxInfo auxInfo, String detailPattern)
    {
        super(auxInfo, detailPattern);
        fontInfoTable = new Hashtable();

        traceLogEnabled = JRLog.isError(JRLog.W);
        errorLogEnabled = JRLog.isError(JRLog.E);
    }

    /**
     * 0 selects each field's own WordWrap property and 2 forces wrapping on; any other value
     * leaves the settings as they were, by default wrap off for every field.
     */
    public void setWordWrap(int wordWrap)
    {
        if (wordWrap == 0)
            notOrginalWordWrap = false;
        else if (wordWrap == 2)
            isWordWrap = true;
    }

    /**
     * Get a field's value.
     * @param field Field.
     * @return Field's value.
     */
    public String getFieldValue(DSField field)
    {
        // A null or empty toString result is returned as is, and only render type 4 gets the
        // WebValue and masking treatment below.
        String value = field.toString();
        if (value != null && value.length() != 0)
        {
            if (field.getRenderType() == 4)
            {
                Propertiable webValue = field.getPropertyByName("WebValue");
                if (webValue != null)
                {
                    // A nonempty WebValue replaces the displayed text before masking, so the
                    // number of stars follows the WebValue's length.
                    String valueStr = (String) webValue.getObject();
                    if (valueStr != null && valueStr.length() > 0)
                        value = valueStr;
                }
                Propertiable fieldType = field.getPropertyByName("TextFieldType");
                if (fieldType != null && ((Number) fieldType.getObject()).intValue() == 1)
                {
                    //TextFieldType为1时,应该显示‘*’
                    StringBuffer sbVal = new StringBuffer();
                    // One star per character, for example "abc" becomes "***".
                    for (int i = 0; i < value.length(); i++)
                    {
                        sbVal.append("*");
                    }
                    value = sbVal.toString();
                }
            }
        }
        return value;
    }

    protected void initial()
    {
        // Must run before getExcelFontInfo, which reads this map; for example a Java "Serif"
        // family is exported as "Times New Roman".
        fontNameMap = new Hashtable();
        fontNameMap.put("Default", "Arial");
        fontNameMap.put("Dialog", "Arial");
        fontNameMap.put("SansSerif", "Arial");
        fontNameMap.put("Serif", "Times New Roman");
        fontNameMap.put("Monospaced", "Courier New");
        fontNameMap.put("Helvetica", "sansserif");
        fontNameMap.put("TimesRoman", "serif");
        fontNameMap.put("Courier", "Courier New");
        fontNameMap.put("DialogInput", "Courier New");
        fontNameMap.put("ZapfDingbats", "WingDings");
    }

    public void setPJFVersion(int version)
    {
        // Version 0 is treated as the new format, so TOCGRP objects stay excluded.
        if (version != 0 && version < 0x40110)
        {
            newPjfFormat = false;
        }
    }


    @Override
    public void clear()
    {
        // Every cache is released here. fontInfoTable is private and created only in the
        // constructor, so getExcelFontInfo cannot be used on this instance after clear.
        super.clear();
        fldColorTable = null;
        fldFgColorTable = null;
        fldFgCannotCache = null;
        fldBgColorTable = null;
        fldBgCannotCache = null;
        fldBdColorTable = null;
        fldBdCannotCache = null;
        wordWrapTable = null;
        canNotCacheWordWrap = null;

        if (fontInfoTable != null)
        {
            fontInfoTable.clear();
            fontInfoTable = null;
        }
        if (fontNameMap != null)
        {
            fontNameMap.clear();
            fontNameMap = null;
        }
        borderStyles = null;
        invisibleCanCacheTable = null;
        toXlsCanCacheTable = null;
        invisibleTable = null;
        toExcelTable = null;
        canBeExportToTable = null;
    }

    public ExcelFontInfo getExcelFontInfo(String fontName, boolean bold, boolean italic)
    {
        // For example "Arial", bold and not italic gives the key "Arialtruefalse"; the size is not
        // part of the key because the result carries no size.
        String key = fontName + bold + italic;

        ExcelFontInfoImp fontInfo = (ExcelFontInfoImp) fontInfoTable.get(key);
        if (fontInfo == null)
        {
            int fontStyle = Font.PLAIN;
            if (bold)
                fontStyle = fontStyle | Font.BOLD;
            if (italic)
                fontStyle = fontStyle | Font.ITALIC;
            //通过字体名称获取字体，然后再获取Family名称
            Font tempFont = FontSets.getFont(fontName, fontStyle, 16);
            String family = tempFont.getFamily(Locale.ENGLISH);

            String newFontName = (String) fontNameMap.get(family);
            if (newFontName == null)
            {
                fontNameMap.put(family, family);
                newFontName = family;
            }

            fontInfo = new ExcelFontInfoImp(newFontName);
            //根据传入的字体名获取当前环境中的字体风格
            int trueFontStyle = FontSets.getTrueFontStyleForUser(fontName, fontStyle);
            boolean fontBold = (trueFontStyle & Font.BOLD) == Font.BOLD;
            fontInfo.setIsBold(fontBold);
            boolean fontItalic = (trueFontStyle & Font.ITALIC) == Font.ITALIC;
            fontInfo.setIsItalic(fontItalic);

            fontInfoTable.put(key, fontInfo);
        }
        return fontInfo;
    }

    public boolean getWordWrap(DSField field)
    {
        if (notOrginalWordWrap)
        {
            return isWordWrap;
        }
        else
        {
            // Called first so the wrap table is filled on the first visit to a template; a
            // template with a dynamic WordWrap gets no entry and falls through to a fresh property
            // read on each call.
            canCacheWordWrap(field);
            DSTemplatible key = field.getTemplate();
            Boolean isWrap = (Boolean) wordWrapTable.get(key);
            if (isWrap != null)
            {
                return isWrap.booleanValue();
            }
            return CCUtil.getBooleanPropertyByName(field,"WordWrap");
        }
    }

    /**
     * Returns true when the template's wrap value is cached or was just cached, and false when its
     * WordWrap property is dynamic; in global wrap mode nothing is cached and true is returned.
     */
    protected boolean canCacheWordWrap(DSField field)
    {
        if (notOrginalWordWrap)
            return true;
        DSTemplatible key = field.getTemplate();
        if (!canNotCacheWordWrap.contains(key))
        {
            if (!wordWrapTable.containsKey(key))
            {
                boolean wrap = CCUtil.getBooleanPropertyByName(field,"WordWrap");
                // A dynamic WordWrap marks the template as uncacheable instead of storing a value
                // that could differ per instance.
                boolean isChageBy = isChangeBy(field, "WordWrap");
                if (isChageBy)
                    canNotCacheWordWrap.put(key, Boolean.TRUE);
                else
                {
                    if (wrap)
                        wordWrapTable.put(key, Boolean.TRUE);
                    else
                        wordWrapTable.put(key, Boolean.FALSE);
                }
                return !isChageBy;
            }
            else
                return true;
        }
        else
            return false;
    }

    public Color[] getFieldColor(DSField field)
    {
        boolean colorCanCache = true;
        Color[] color = new Color[3];
        DSTemplatible key = field.getTemplate();
        // A hit returns the cached array itself, so callers share it across fields of the same
        // template.
        color = (Color[]) fldColorTable.get(key);
        if (color == null)
        {
            color = new Color[3];
            Color fgColor = (Color) fldFgColorTable.get(key);

            if (fgColor == null)
            {
                // On a per-part cache miss the property is read from this field; it is stored only
                // the first time and only when isChangeBy reports it static.
                fgColor = getColorPropertyByName(field, "Foreground");

                if (!fldFgCannotCache.contains(key))
                {
                    if (isChangeBy(field, "Foreground"))
                    {
                        fldFgCannotCache.add(key);
                        colorCanCache = false;
                    }
                    else
                    {
                        fldFgColorTable.put(key, fgColor);
                    }
                }
                else
                    colorCanCache = false;
            }
            color[FORECOLORINDEX] = fgColor;

            ColorInfo bColorInfo = (ColorInfo) fldBgColorTable.get(key);
            if (bColorInfo == null)
            {
                Color bgColor = getColorPropertyByName(field, "Background");
                boolean isInherit = false;
                if (bgColor == null)
                {
                    if (((JRObjectResult) field.getParent()).getObjectType() == DSTemplatible.CROSS_TAB)
                    {
                        bgColor = ((DSCTField) field).getParentGridInfo().fillColor;
                        isInherit = true;
                        if (bgColor == null)
                        {
                            bgColor = getParentColor(field);
                        }
                    }
                    else
                    {
                        isInherit = true;
                        bgColor = getParentColor(field);
                    }
                }
                bColorInfo = new ColorInfo(bgColor);

                if (!fldBgCannotCache.contains(key))
                {
                    // Inherited backgrounds are never cached, because the same template can sit
                    // under parents with different colors.
                    if (isInherit || isChangeBy(field, "Background"))
                    {
                        fldBgCannotCache.add(key);
                        colorCanCache = false;
                    }
                    else
                    {
                        // Stored as a ColorInfo, so a cached entry is found even when the color
                        // inside is null and the property is not read again.
                        fldBgColorTable.put(key, bColorInfo);
                    }
                }
                else
                    colorCanCache = false;
            }
            color[BACKCOLORINDEX] = bColorInfo.getColor();

            Color bdColor = (Color) fldBdColorTable.get(key);
            if (bdColor == null)
            {
                bdColor = getColorPropertyByName(field, "BorderColor");

                if (!fldBdCannotCache.contains(key))
                {
                    if (isChangeBy(field, "BorderColor"))
                    {
                        fldBdCannotCache.add(key);
                        colorCanCache = false;
                    }
                    else
                    {
                        fldBdColorTable.put(key, bdColor);
                    }
                }
                else
                    colorCanCache = false;
            }
            color[BORDERCOLORINDEX] = bdColor;

            // The full array is cached only when no part was marked uncacheable; otherwise the
            // parts that were cacheable still sit in their own tables.
            if (colorCanCache)
                fldColorTable.put(key, color);
        }

        return color;

    }

    /**
     * Get parent's color.
     * @param field Field.
     * @return Parent's color.
     */
    protected Color getParentColor(JRVisiableResult field)
    {
        // Looks at most two container levels up, skipping through paragraph parents by recursion.
        // A section, table row or body whose BackgroundType is nonzero stops inheritance and
        // yields null. A non-container parent also yields null, as does a missing parent.
        Color bgColor = null;
        if (field.getParent() != null)
        {
            Containable parentObj = field.getParent();
            if (parentObj instanceof DSContainer)
            {
                DSContainer parent = (DSContainer) parentObj;
                if (parent.getObjectType() == DSTemplatible.PARAGRAPH)
                {
                    bgColor = getParentColor(parent);
                }
                else
                {
                    boolean isInherit = true;
                    if ((parent instanceof DSSection) ||
                            (parent instanceof DSTableRow) ||
                            (parent instanceof DSBody))
                    {
                        // A nonzero BackgroundType on these containers means their Background
                        // property is not inherited by children.
                        if (CCUtil.getIntPropertyByName(parent, "BackgroundType") != 0)
                        {
                            isInherit = false;
                        }
                    }

                    if (isInherit)
                    {
                        bgColor = getColorPropertyByName(parent, "Background");
                        // Only when the direct parent has no Background is the grandparent tried,
                        // under the same BackgroundType rule; no further ancestor is consulted.
                        if (bgColor == null && parent.getParent() != null)
                        {
                            Containable gparObj = parent.getParent();
                            if (gparObj instanceof DSContainer)
                            {
                                DSContainer gpar = (DSContainer) gparObj;
                                if ((gpar instanceof DSSection) ||
                                        (gpar instanceof DSTableRow) ||
                                        (gpar instanceof DSBody))
                                {
                                    if (CCUtil.getIntPropertyByName(gpar, "BackgroundType") != 0)
                                    {
                                        isInherit = false;
                                    }
                                }
                                if (isInherit)
                                {
                                    bgColor = getColorPropertyByName(gpar, "Background");
                                }
                            }
                        }
                    }
                }
            }
        }
        return bgColor;
    }

    /**
     * Cross-tab fields first get the grid's outer frame from the cross tab's Hasborder and
     * BorderColor. The field's own BorderWidth and line styles then override each side whose style
     * maps to nonzero. The result is cached per template with no isChangeBy check.
     */
    public FldBorderInfo getExcelBorderStyle(DSField field)
            throws IOException
    {
        DSTemplatible key = field.getTemplate();
        FldBorderInfo info =
                (FldBorderInfo) borderStyles.get(key);
        if (info == null)
        {
            info = new FldBorderInfo();
            //如果是交叉表中的field,要特殊处理
            if (((JRObjectResult) field.getParent()).getObjectType() == DSTemplatible.CROSS_TAB)
            {
                DSCrossTab crossTab = (DSCrossTab) field.getParent();
                Boolean ctHasBorder = (Boolean) borderStyles.get(crossTab.getTemplate());
                Color ctHasBorderColor = (Color) borderStyles.get(crossTab.getTemplate() + "borderColor");
                // Hasborder and BorderColor are read once per cross tab and shared by all of its
                // fields.
                if (ctHasBorder == null)
                {
                    ctHasBorder = (Boolean) getBooleanPropertyByName(crossTab, "Hasborder");
                    borderStyles.put(crossTab.getTemplate(), ctHasBorder);

                    ctHasBorderColor = getColorPropertyByName(crossTab, "BorderColor");
                    borderStyles.put(crossTab.getTemplate() + "borderColor", ctHasBorderColor);
                }

                if (ctHasBorder.booleanValue())
                {
                    DSCTField ctField = (DSCTField) field;
                    //得到的所有子对象
                    List gridData = ctField.getParentGridInfo().getChildren();
                    // A grid with a single child gets all four sides in style 1 with the cross
                    // tab's border color.
                    if (gridData.size() == 1)
                    {
                        info.setLeftBorderColor(ctHasBorderColor);
                        info.setTopBorderColor(ctHasBorderColor);
                        info.setRightBorderColor(ctHasBorderColor);
                        info.setBottomBorderColor(ctHasBorderColor);

                        info.setLeftBorder((short) 1);
                        info.setTopBorder((short) 1);
                        info.setRightBorder((short) 1);
                        info.setBottomBorder((short) 1);
                    }
                    else
                    {
                        //重新计算列表中子对象所组成的table的行列信息
                        RowLayout rowLayout = new PageRowColInfo(1152, false);
                        ColLayout colLayout = new PageRowColInfo(1152, false);

                        DSCTField tmpField;
                        for (int i = 0; i < gridData.size(); i++)
                        {
                            tmpField = (DSCTField) gridData.get(i);
                            colLayout.addSimpleObj(tmpField.getX(), tmpField.getWidth());
                            rowLayout.addSimpleObj(tmpField.getY(), tmpField.getHeight());
                        }

                        int rowNum = rowLayout.getRowNum();
                        if (rowNum == 1)
                        {
                            info.setTopBorderColor(ctHasBorderColor);
                            info.setBottomBorderColor(ctHasBorderColor);

                            info.setTopBorder((short) 1);
                            info.setBottomBorder((short) 1);
                        }
                        else
                        {
                            // Middle rows match neither branch and get no horizontal cross-tab
                            // border.
                            int rowIndx = rowLayout.getSimpleObjRowIndx(ctField.getY(), ctField.getHeight());
                            if (rowIndx == 0)  //如果是第一行
                            {
                                info.setTopBorderColor(ctHasBorderColor);
                                info.setTopBorder((short) 1);
                            }
                            else if (rowIndx == rowNum - 1) //如果是最后一行
                            {
                                info.setBottomBorderColor(ctHasBorderColor);
                                info.setBottomBorder((short) 1);
                            }
                        }
                        int colNum = colLayout.getColNum();
                        if (colNum == 1)
                        {
                            info.setLeftBorderColor(ctHasBorderColor);
                            info.setRightBorderColor(ctHasBorderColor);

                            info.setLeftBorder((short) 1);
                            info.setRightBorder((short) 1);
                        }
                        else
                        {
                            int colIndx = colLayout.getSimpleObjColIndx(ctField.getX(), ctField.getWidth());
                            if (colIndx == 0)  //如果是第一列
                            {
                                info.setLeftBorderColor(ctHasBorderColor);
                                info.setLeftBorder((short) 1);
                            }
                            else if (colIndx == colNum - 1) //如果是最后一列
                            {
                                info.setRightBorderColor(ctHasBorderColor);
                                info.setRightBorder((short) 1);
                            }
                        }
                    }
                }
            }

            int lineWidth = CCUtil.getIntPropertyByName(field,"BorderWidth");
            if (lineWidth > 0)
            {
                // The stored width is divided by 4 before mapping to a style; for example 80
                // becomes 20, which for a solid line gives style 2.
                lineWidth = lineWidth / 4;
                int[] lineStyle = new int[BORDERLINENAME.length];
                for (int i = 0; i < BORDERLINENAME.length; i++)
                {
                    lineStyle[i] = CCUtil.getIntPropertyByName(field,BORDERLINENAME[i]);
                }

                short[] borderLineStyles = new short[4];
                for (int i = 0; i < BORDERLINENAME.length; i++)
                {
                    borderLineStyles[i] = getExcelBorderStyle(lineWidth, lineStyle[i]);
                }

                short leftLineStyle = borderLineStyles[LEFT];
                Color lineColor = CCUtil.getColorPropertyByName(field,"BorderColor");
                // A side whose style maps to 0 keeps whatever the cross-tab pass set, and every
                // side that is set takes the field's single BorderColor.
                if (leftLineStyle != 0)
                {
                    info.setLeftBorder(leftLineStyle);
                    info.setLeftBorderColor(lineColor);
                }
                short topLineStyle = borderLineStyles[TOP];
                if (topLineStyle != 0)
                {
                    info.setTopBorder(topLineStyle);
                    info.setTopBorderColor(lineColor);
                }
                short rightLineStyle = borderLineStyles[RIGHT];
                if (rightLineStyle != 0)
                {
                    info.setRightBorder(rightLineStyle);
                    info.setRightBorderColor(lineColor);
                }
                short bottomLineStyle = borderLineStyles[BOTTOM];
                if (bottomLineStyle != 0)
                {
                    info.setBottomBorder(bottomLineStyle);
                    info.setBottomBorderColor(lineColor);
                }
            }
            // Cached even when no side was set, so a borderless template is not recomputed.
            borderStyles.put(key, info);
        }

        return info;
    }

    /**
     * According to line width and style, to get matching Excel border line
     * style index.
     *
     * @param width Line width.
     * @param style Line style.
     * @return Excel border line style.
     */
    public short getExcelBorderStyle(int width, int style)
    {
        // Maps a width and style pair to a style index, with 20 and 35 as the width thresholds;
        // for example width 10 solid gives 1, width 40 solid gives 5, width 20 dashed gives 8, and
        // any unknown nonzero style gives 6.
        short excelBorderStyle = 0;
        if (width <= 0 || style == 0)
            excelBorderStyle = 0;
        else
        {
            switch (style)
            {
                case 1:     //实线 solid line
                    if (width < 20)
                        excelBorderStyle = 1;
                    else if (width > 35)
                        excelBorderStyle = 5;
                    else
                        excelBorderStyle = 2;
                    break;
                case 2://虚线 dashed line
                    excelBorderStyle = width < 20 ? (short) 3 :
                            (short) 8;
                    break;
                case 3: //点线 dotted line
                    excelBorderStyle = width < 20 ? (short) 11 :
                            (short) 12;
                    break;
                case 4:    //点划线 dot-dash line
                    excelBorderStyle = width < 20 ? (short) 9 :
                            (short) 10;
                    break;
                default:
                    excelBorderStyle = 6;
                    break;
            }
        }
        return excelBorderStyle;
    }

    public abstract boolean isExportToShape();

    @Override
    public boolean isExport(JRObjectResult result)
    {
        // Rejections before the cache lookup apply on every call and are never stored.
        if(newPjfFormat){
            int resultType = result.getObjectType();
            if (resultType == DSTemplatible.TOCGRP)
            {
                return false;
            }
        }

        //检查一下是否能够导出
        int resultType = result.getObjectType();
        if (resultType == DSTemplatible.REFERENCE)
            return false;
        //检查是否命中缓存
        DSTemplatible key = result.getTemplate();
        // A cached answer skips the property reads below but not the size check at the end.
        Object isCanBeExportObj = canBeExportToTable.get(key);
        boolean isCanBeExport;
        if (isCanBeExportObj != null)
            isCanBeExport = ((Boolean) isCanBeExportObj).booleanValue();
        else
        {
            // Only visible results are exportable, plus shapes when the subclass exports shapes.
            isCanBeExport = result instanceof JRVisiableResult ? true : false;
            boolean canCacheQuery = true;
            boolean isShape = false;
            if (isExportToShape())
            {
                isShape = result instanceof DSShape;
                if (isShape)
                {
                    isCanBeExport = true;
                }
            }
            if (isCanBeExport)
            {
                if (!isShape)
                    switch (resultType)
                    {
                        case DSTemplatible.SUB_REPORT:
                        case DSTemplatible.COMPFLOAT:
                        case DSTemplatible.SECTION_OBJECT:
                            // Sub-report-like objects that reported an error are rejected and
                            // logged, and this answer is not cached, so the check repeats.
                            if (((DSSubReport) result).isError())
                            {
                                if(errorLogEnabled){
                                    JRLog.error(JRLog.E, 2402206);
                                }
                                return false;
                            }
                            break;
                        // These types are never exported, and the answer is returned without
                        // caching.
                        case DSTemplatible.COLUMN:
                        case DSTemplatible.GROUPCONTROLIMG:
                        case DSTemplatible.OLE:
                            return false;
                    }
                Object isInvisibleObj = invisibleTable.get(key);
                boolean isInvisible;
                if (isInvisibleObj != null)
                    isInvisible = ((Boolean) isInvisibleObj).booleanValue();
                else
                {
                    //this object can not to be cached when the 'invisible' property is dynamic.
                    isInvisible = isInvisible(result);

                    Object isInvisibleFrozenObj = invisibleCanCacheTable.get(key);
                    if (isInvisibleFrozenObj != null)
                        canCacheQuery = ((Boolean) isInvisibleFrozenObj).booleanValue();
                    else
                    {
                        // Invisible is cached only when its template property is static; a cached
                        // invisible value also implies the query part is cacheable.
                        canCacheQuery = !isChangeBy(result, "Invisible");
                        if (canCacheQuery)
                        {
                            invisibleCanCacheTable.put(key, Boolean.TRUE);
                            invisibleTable.put(key, isInvisible);
                        }
                        else
                            invisibleCanCacheTable.put(key, Boolean.FALSE);
                    }
                }

                Object isToExcelObj = toExcelTable.get(key);
                boolean isToExcel;
                if (isToExcelObj != null)
                    isToExcel = ((Boolean) isToExcelObj).booleanValue();
                else
                {
                    //the 'ExportToXLS' property is cached only when it can be cached.
                    isToExcel = CCUtil.getBooleanPropertyByName(result,"ExportToXLS");
                    Object canCacheExportToExcelObj = toXlsCanCacheTable.get(key);
                    if (canCacheExportToExcelObj != null)
                    {
                        if (!((Boolean) canCacheExportToExcelObj).booleanValue())
                            canCacheQuery = false;
                    }
                    else
                    {
                        // CCUtil.canCacheToXls decides whether ExportToXLS may be cached; a TRUE
                        // flag cached earlier with the value does not prevent the final answer
                        // from being cached.
                        if (CCUtil.canCacheToXls(result))
                        {
                            toXlsCanCacheTable.put(key, Boolean.TRUE);
                            toExcelTable.put(key, isToExcel);
                        }
                        else
                        {
                            toXlsCanCacheTable.put(key, Boolean.FALSE);
                            canCacheQuery = false;
                        }
                    }
                }
                // Exported only when the object is visible and marked for Excel export.
                isCanBeExport = (!isInvisible && isToExcel);
            }
            // The combined answer, including a FALSE one, is stored only when neither property was
            // dynamic.
            if (canCacheQuery)
                if (isCanBeExport)
                    canBeExportToTable.put(key, Boolean.TRUE);
                else
                    canBeExportToTable.put(key, Boolean.FALSE);
        }
        // Size is checked on every call because instances of one template may differ in size. A
        // zero width or height drops the object, except for paragraphs; shapes skip this check.
        if (isCanBeExport && !(result instanceof DSShape))
        {
            isCanBeExport = ((JRVisiableResult) result).getWidth() > 0 && ((JRVisiableResult) result).getHeight() > 0;
            if (!isCanBeExport)
            {
                if (resultType == DSTemplatible.PARAGRAPH)
                    isCanBeExport = true;
                if (!isCanBeExport && traceLogEnabled)
                {
                    JRLog.trace(JRLog.W, 2402204, String.valueOf(((JRVisiableResult) result).getObjectType()));
                    JRLog.trace(JRLog.W, 2402205,
                            ((JRVisiableResult) result).getWidth() + "*" + ((JRVisiableResult) result).getHeight());
                }
            }
        }
        return isCanBeExport;
    }

    /**
     * According to the page number, to get matching sheet name.
     *
     * @param sheetName   Template sheet name.
     * @param sheetNumber Page number.
     * @return Sheet name.
     */
    public String getSheetName(String sheetName, int sheetNumber)
    {
        // An empty name becomes "Sheet" plus the number. Otherwise leading and trailing quotes
        // become underscores, and the name is cut so that the number suffix (sheetNumber minus 1)
        // fits Excel's 31-character limit. Forbidden characters become underscores. For example
        // "Sales Report" on page 12 may keep 29 characters and gets suffix 11, giving "Sales
        // Report11".
        if (sheetName == null || sheetName.length() == 0)
        {
            sheetName = "Sheet" + sheetNumber;
        }
        else
        {
            if (sheetName.startsWith("'"))
            {
                sheetName = "_" + sheetName.substring(1);
            }
            if (sheetName.endsWith("'"))
            {
                sheetName = sheetName.substring(0, sheetName.length() - 1) + "_";
            }

            int maxLength = 0;
            // Each band leaves room for the suffix digits: pages 2 to 10 add one digit to 30
            // characters, and pages 1001 to 10000 add up to four digits to 27.
            if (sheetNumber == 1)
            {
                maxLength = 31;
            }
            else if (sheetNumber < 11)
            {
                maxLength = 30;
            }
            else if (sheetNumber < 101)
            {
                maxLength = 29;
            }
            else if (sheetNumber < 1001)
            {
                maxLength = 28;
            }
            else if (sheetNumber < 10001)
            {
                maxLength = 27;
            }
            else
            {
                maxLength = 20;
            }

            String shortName = sheetName;
            if (shortName.length() > maxLength)
            {
                shortName = shortName.substring(0, maxLength);
            }

            StringBuffer validName = new StringBuffer();
            // Delimiters are returned as tokens, so each forbidden character is seen alone and
            // replaced one for one, keeping the length.
            StringTokenizer buffer = new StringTokenizer(shortName, ":/\\?*][", true);
            String token = null;

            while (buffer.hasMoreTokens())
            {
                token = buffer.nextToken();
                if ("/".equals(token) || "\\".equals(token) || "?".equals(token)
                        || "*".equals(token) || "[".equals(token) || "]".equals(token)
                        || ":".equals(token))
                    validName.append("_");
                else
                    validName.append(token);
            }
            if (sheetNumber != 1)
            {
                validName.append(sheetNumber - 1);
            }
            return validName.toString();
        }
        return sheetName;
    }

    /**
     * Get Color property by the name.
     * @param container Component.
     * @param propertyName Name of a property.
     * @return The color value.
     */
	protected Color getColorPropertyByName(JRObjectResult container,
			String propertyName) {
		return CCUtil.getColorPropertyByName(container, propertyName);
	}

    protected boolean getBooleanPropertyByName(JRObjectResult container,
                                               String propertyName){
        return CCUtil.getBooleanPropertyByName(container, propertyName);
    }

    /**
     * Get the Boolean of Invisible property of the result.
     */
    private boolean isInvisible(JRObjectResult result)
    {
    	return CCUtil.getBooleanPropertyByName(result,"Invisible");
    }


    /**
     * Reads the property from the template, not from the instance, so the answer is the same for
     * every result of that template.
     */
    protected boolean isChangeBy(JRObjectResult result, String attr)
    {
        return isChangeBy(result.getTemplate().getPropertyByName(attr));
    }

    /**
     * To judge if the changing of the attr defined by outer component.
     */
    protected boolean isChangeBy(Propertiable pc)
    {
        // A missing property counts as static, which lets callers cache its value.
        if (pc == null)
        {
            return false;
        }
        if (pc.isChangeByOther() || pc.isChagneByFmtt()
                || pc.isChangeByBL())
        {
            return true;
        }
        return false;
    }

    /**
     * Holds the Excel font name and the resolved style from getExcelFontInfo; bold and italic stay
     * false until the setters run.
     */
    class ExcelFontInfoImp implements ExcelFontInfo
    {
        private String fontFamily;
        private boolean bold;
        private boolean italic;

        public ExcelFontInfoImp(String fontFamily)
        {
            this.fontFamily = fontFamily;
        }

        @Override
        public String getFontFamily()
        {
            return fontFamily;
        }

        @Override
        public boolean isBold()
        {
            return bold;
        }

        public void setIsBold(boolean isBold){
            this.bold = isBold;
        }

        @Override
        public boolean isItalic()
        {
            return italic;
        }

        public void setIsItalic(boolean isItalic){
            this.italic = isItalic;
        }
    }
}
