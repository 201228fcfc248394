/*
 * Describes the four edges of a cell border, each with an optional line style and an optional ARGB
 * color, and writes them as a "border" element with "left", "right", "top" and "bottom" children
 * in that order. Integer.MAX_VALUE in a style field and a false has-color flag mean that part of
 * the edge is unset, and it is left out of the output. equals and hashCode cover every field, so
 * two borders built with the same settings compare equal and hash alike.
 */
package jet.export.excel.imp.xlsx;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class CellBorder
{
    public void setTopStyle(int topStyle)
    {
        this.topStyle = topStyle;
    }
    public void setBottomStyle(int bottomStyle)
    {
        this.bottomStyle = bottomStyle;
    }
    public void setLeftStyle(int leftStyle)
    {
        this.leftStyle = leftStyle;
    }
    public void setRightStyle(int rightStyle)
    {
        this.rightStyle = rightStyle;
    }
    /**
     * Each color setter also raises its has-color flag, and the flag, not the color value, decides
     * whether a color element is written.
     */
    public void setTopColor(int topColor)
    {
        this.topColor = topColor;
        hasTopColor = true;
    }
    
    public void setBottomColor(int bottomColor)
    {
        this.bottomColor = bottomColor;
        hasBottomColor = true;
    }
    public void setLeftColor(int leftColor)
    {
        this.leftColor = leftColor;
        hasLeftColor = true;
    }
    public void setRightColor(int rightColor)
    {
        this.rightColor = rightColor;
        hasRightColor = true;
    }
    /**
     * Integer.MAX_VALUE marks an edge whose style was never set; setting 0 is different and writes
     * style="none".
     */
    int topStyle = Integer.MAX_VALUE;
    int bottomStyle = Integer.MAX_VALUE;
    int leftStyle = Integer.MAX_VALUE;
    int rightStyle = Integer.MAX_VALUE;
    
    boolean hasTopColor = false;
    
    boolean hasBottomColor = false;
    boolean hasLeftColor = false;
    boolean hasRightColor = false;
    
    /**
     * The default is opaque black in ARGB form, and it is written only after a setter raises the
     * matching flag.
     */
    int topColor = 0xFF000000;//could be negative or positive
    int bottomColor = 0xFF000000;
    int leftColor = 0xFF000000;
    int rightColor = 0xFF000000;
    @Override
    public boolean equals(Object o)
    {
        if(!(o instanceof CellBorder))
        {
            return false;
        }
        CellBorder border = (CellBorder)o;
        if(border.topStyle != topStyle)
        {
            return false;
        }
        
        if(border.bottomStyle != bottomStyle)
        {
            return false;
        }
        
        if(border.leftStyle != leftStyle)
        {
            return false;
        }
        if(border.rightStyle != rightStyle)
        {
            return false;
        }
        if(border.hasTopColor != hasTopColor)
        {
            return false;
        }
        
        if(border.topColor != topColor)
        {
            return false;
        }
        
        if(border.hasBottomColor != hasBottomColor)
        {
            return false;
        }
        if(border.bottomColor != bottomColor)
        {
            return false;
        }
        if(border.hasLeftColor != hasLeftColor)
        {
            return false;
        }
        if(border.leftColor != leftColor)
        {
            return false;
        }
        if(border.hasRightColor != hasRightColor)
        {
            return false;
        }
        if(border.rightColor != rightColor)
        {
            return false;
        }
        return true;
    }
    
    @Override
    public int hashCode()
    {
        // The sum wraps silently on overflow, which does no harm to a hash code: with all four
        // styles unset, four times Integer.MAX_VALUE already wraps.
        return topStyle + bottomStyle + leftStyle + rightStyle + (hasTopColor?1:0) + topColor +
        (hasBottomColor?1:0) + bottomColor + (hasLeftColor?1:0) + leftColor + (hasRightColor?1:0) + rightColor;
    }
    /**
     * Fills in one edge element that the caller has already opened, first the style attribute when
     * set and then an empty color child. The attribute has to come first because XMLStreamWriter
     * accepts attributes only right after a start element.
     */
    private void write(XMLStreamWriter writer,int style,boolean hasColor,int color) throws XlsxDocumentException
    {
        try 
        {
            if(style != Integer.MAX_VALUE)
            {
                // Codes 0 to 13 map to the OOXML border style names, and any other code writes no
                // style attribute.
                switch(style)
                {
                    case 0:
                       writer.writeAttribute("style", "none");
                       break;
                    case 1:
                        writer.writeAttribute("style", "thin");
                        break;
                    case 2:
                        writer.writeAttribute("style", "medium");
                        break;
                    case 3:
                        writer.writeAttribute("style", "dashed");
                        break;
                    case 4:
                        writer.writeAttribute("style", "dotted");
                        break;
                    case 5:
                        writer.writeAttribute("style", "thick");
                        break;
                    case 6:
                        writer.writeAttribute("style", "double");
                        break;
                    case 7:
                        writer.writeAttribute("style", "hair");
                        break;
                    case 8:
                        writer.writeAttribute("style", "mediumDashed");
                        break;
                    case 9:
                        writer.writeAttribute("style", "dashDot");
                        break;
                    case 10:
                        writer.writeAttribute("style", "mediumDashDot");
                        break;
                    case 11:
                        writer.writeAttribute("style", "dashDotDot");
                        break;
                    case 12:
                        writer.writeAttribute("style", "mediumDashDotDot");
                        break;
                    case 13:
                        writer.writeAttribute("style", "slantDashDot");
                        break;
                }
            }
            if(hasColor)
            {
                writer.writeEmptyElement("color");
                // Integer.toHexString gives lowercase digits without leading zeros; for example
                // 0xFF0000FF gives ff0000ff.
                writer.writeAttribute("rgb", Integer.toHexString(color));
            }
        }
        catch(XMLStreamException e)
        {
            throw new XlsxDocumentException(e);
        }
    }
    /**
     * Edges are always emitted left, right, top, bottom, whatever order the setters were called
     * in.
     */
    void write(XMLStreamWriter writer) throws XlsxDocumentException
    {
        try
        {
            writer.writeStartElement("border");
            writer.writeStartElement("left");
            write(writer,leftStyle,hasLeftColor,leftColor);
            writer.writeEndElement();
            writer.writeStartElement("right");
            write(writer,rightStyle,hasRightColor,rightColor);
            writer.writeEndElement();
            writer.writeStartElement("top");
            write(writer,topStyle,hasTopColor,topColor);
            writer.writeEndElement();
            writer.writeStartElement("bottom");
            write(writer,bottomStyle,hasBottomColor,bottomColor);
            writer.writeEndElement();
            writer.writeEndElement();
        }
        catch(XMLStreamException e)
        {
            throw new XlsxDocumentException(e);
        }
    }
}
