/*
 * Collects everything a cell style can carry (number format, font, fill, border, two alignments
 * and word wrap), and package code reads it back through the getters. The CellStyle interface
 * setters either store the given object, casting it to this package's CellFont or CellFillImp, or,
 * for border edges, create a CellBorder on first use and update just that edge.
 */
package jet.export.excel.imp.xlsx;

import java.awt.Color;

import jet.export.excel.api.CellFill;
import jet.export.excel.api.CellStyle;
import jet.export.excel.api.ExcelFont;

public class CellStyleImp implements CellStyle
{

    NumberFormat numberFormat;
    CellFont font ;
    CellFillImp fill;
    CellBorder border;
    int verticalAlign = Integer.MAX_VALUE;//Integer.MAX_VALUE: not set
    int horizontalAlign = Integer.MAX_VALUE;//Integer.MAX_VALUE: not set

    public void setDataFormat(NumberFormat format)
    {
        numberFormat = format;
    }
    /**
     * This setter and the interface setFont(ExcelFont) both write the same field; overload
     * resolution picks this one when the argument's static type is CellFont.
     */
    public void setFont(CellFont font)
    {
        this.font = font;
    }
    public void setFill(CellFillImp fill)
    {
        this.fill = fill;
    }
    public void setBorder(CellBorder border)
    {
        this.border = border;
    }
    /**
     * The byte is widened to int, and MAX_VALUE stays reserved for "not set".
     */
    public void setVAlign(byte va)
    {
        this.verticalAlign = va;
    }
    public void setHAlign(byte ha)
    {
        this.horizontalAlign = ha;
    }
    
    public NumberFormat getNumFmt()
    {
        return numberFormat;
    }
    public CellFont getCellFont()
    {
        return font;
    }
    public CellFillImp getCellFill()
    {
        return fill;
    }
    public CellBorder getCellBorder()
    {
        return border;
    }
    public int getVAlign()
    {
        return verticalAlign;
    }
    public int getHAlign()
    {
        return horizontalAlign;
    }
    /**
     * Because the border is created lazily, a style with no border call keeps border null, while
     * any edge setter gives it a border whose other edges stay unset.
     */
    @Override
    public void setBorderBottom(int bStyle) {
        if(border == null){
            border = new CellBorder();
        }
       this.border.setBottomStyle(bStyle);
        
    }
    @Override
    public void setBorderColorBottom(Color c) {
        if(border == null){
            border = new CellBorder();
        }
        // Color.getRGB supplies ARGB, which CellBorder writes out as hex.
        border.setBottomColor(c.getRGB());
    }
    @Override
    public void setBorderColorDiagonal(Color c) {
        
    }
    @Override
    public void setBorderColorLeft(Color c) {
        if(border == null){
            border = new CellBorder();
        }
        border.setLeftColor(c.getRGB());
    }
    @Override
    public void setBorderColorRight(Color c) {
        if(border == null){
            border = new CellBorder();
        }
        border.setRightColor(c.getRGB());
        
    }
    @Override
    public void setBorderColorTop(Color c) {
        if(border == null){
            border = new CellBorder();
        }
        border.setTopColor(c.getRGB());
    }
    @Override
    public void setBorderDiagonal(int diagonalStyle, byte isUp) {
        
        
    }
    @Override
    public void setBorderLeft(int lfS) {
        if(border == null){
            border = new CellBorder();
        }
        border.setLeftStyle(lfS);
        
    }
    @Override
    public void setBorderRight(int rtS) {
        if(border == null){
            border = new CellBorder();
        }
        border.setRightStyle(rtS);
        
    }
    @Override
    public void setBorderTop(int topS) {
        if(border == null){
            border = new CellBorder();
        }
        border.setTopStyle(topS);
        
    }
    @Override
    public void setFill(CellFill f) {
        // The cast throws ClassCastException for any CellFill that is not a CellFillImp.
        this.fill = (CellFillImp)f;
        
    }
    @Override
    public void setFont(ExcelFont f) {
        // The same rule applies to fonts: only CellFont instances are accepted.
        this.font = (CellFont)f;
        
    }
    @Override
    public void setFormat(String format) {
        // A new NumberFormat replaces any earlier one, whether it was set here or through
        // setDataFormat.
        this.numberFormat = new NumberFormat(format);
        
    }
    @Override
    public void setHAlignment(int alignment) {
        this.horizontalAlign = alignment;
        
    }
    private boolean wordWrap = false;
    @Override
    public void setIsWordWrap(boolean bWrap) {
        wordWrap = bWrap;
        
    }
    public boolean getIsWordWrap()
    {
        return wordWrap;
    }
    @Override
    public void setTextRotationDegree(short degree) {
        
    }
    @Override
    public void setVAlignment(int alignment) {
        this.verticalAlign = alignment;
        
    }
   
   
}
