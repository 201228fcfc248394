/*
 * Holds a font's size, name, ARGB color, bold, italic, underline, strikeout and vertical-alignment
 * settings, writes them as one font element for the spreadsheet XML, and saves or restores them on
 * a binary stream. dump and load move the same nine fields in the same order, so a font dumped and
 * loaded back compares equal to the original. Unset settings use sentinels (hasColor false,
 * underline -1, superSubScript 0) and are left out of the written element.
 */
package jet.export.excel.imp.xlsx;

import java.awt.Color;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.ExcelFont;

public class CellFont implements ExcelFont
{
    /**
     * Underline codes that write maps to names; write also matches 0x21 and 0x22 directly for the
     * accounting styles.
     */
    public static final byte U_NONE = 0x00;
    public static final byte U_SINGLE = 0x01;

    public static final byte U_DOUBLE = 0x02;

 
    double size = 11;
    
    String fontName = "Arial";
    
    /**
     * Opaque black in ARGB, written only when hasColor is true.
     */
    int fontColor = 0xFF000000;
    boolean hasColor = false;
    boolean bold = false;
    boolean italic = false;
    byte underline = -1;//-1: not set
    boolean strikeout = false;
             
    short superSubScript = 0;// 0=none 1=super 2=sub
    public CellFont()
    {

    }
    /**
     * load must read the fields in this exact order. writeUTF limits the name to 65535 bytes of
     * modified UTF-8 and throws UTFDataFormatException beyond that.
     */
    public void dump(DataOutputStream os) throws IOException
    {
        os.writeDouble(size);
        os.writeUTF(fontName);
        os.writeInt(fontColor);
        os.writeBoolean(hasColor);
        os.writeBoolean(bold);
        os.writeBoolean(italic);
        os.writeByte(underline);
        os.writeBoolean(strikeout);
        os.writeShort(superSubScript);
    }
    public void load(DataInputStream is) throws IOException
    {
        size = is.readDouble();
        fontName = is.readUTF();
        fontColor = is.readInt();
        hasColor = is.readBoolean();
        bold = is.readBoolean();
        italic = is.readBoolean();
        underline = is.readByte();
        strikeout = is.readBoolean();
        superSubScript = is.readShort();
    }
    @Override
    public boolean equals(Object o)
    {
        if(!(o instanceof CellFont))
        {
            return false;
        }
        CellFont font = (CellFont)o;
        if(font.size != size)
        {
            return false;
        }
        // setName and load both leave fontName non-null, which this call depends on.
        if(!font.fontName.equals(fontName))
        {
            return false;
        }
        if(font.hasColor != hasColor)
        {
            return false;
        }
        if(font.fontColor != fontColor)
        {
            return false;
        }
        if(font.bold != bold)
        {
            return false;
        }
        if(font.italic != italic)
        {
            return false;
        }
        if(font.underline != underline)
        {
            return false;
        }
        if(font.strikeout != strikeout)
        {
            return false;
        }
        if(font.superSubScript != superSubScript)
        {
            return false;
        }
        return true;
    }
    
    @Override
    public int hashCode()
    {
        // size is truncated, so 11.0 and 11.5 share that part of the hash; this only adds
        // collisions, because equals still compares the exact double.
        return (int)size + fontName.hashCode() + (hasColor?1:0) + fontColor + (bold?1:0) + (italic?1:0) + underline +
        (strikeout?1:0) + superSubScript;
    }
    /**
     * tagName names the enclosing element and nameTag the element that carries the font name, and
     * the caller chooses both.
     */
    void write(String tagName,String nameTag,XMLStreamWriter writer) throws XlsxDocumentException
    {
        try
        {
            writer.writeStartElement(tagName);
            // Size is always written; String.valueOf turns the default 11 into "11.0".
            writer.writeEmptyElement("sz");
            writer.writeAttribute("val", String.valueOf(size));
            // An empty name writes no name element.
            if(fontName.length() > 0)
            {
                writer.writeEmptyElement(nameTag);
                writer.writeAttribute("val", fontName);
            }
            if(hasColor)
            {
                writer.writeEmptyElement("color");
                writer.writeAttribute("rgb", Integer.toHexString(fontColor));
            }
            if(bold)
            {
                writer.writeEmptyElement("b");
            }
            if(italic)
            {
                writer.writeEmptyElement("i");
            }
            // Codes outside the five cases write no u element.
            if(underline != -1)
            {
                switch(underline)
                {
                    case U_NONE:
                        writer.writeEmptyElement("u");
                        writer.writeAttribute("val", "none");
                        break;
                    case U_SINGLE:
                        writer.writeEmptyElement("u");
                        writer.writeAttribute("val", "single");
                        break;
                    case U_DOUBLE:
                        writer.writeEmptyElement("u");
                        writer.writeAttribute("val", "double");
                        break;
                    case 0x21:
                        writer.writeEmptyElement("u");
                        writer.writeAttribute("val", "singleAccounting");
                        break;
                    case 0x22:
                        writer.writeEmptyElement("u");
                        writer.writeAttribute("val", "doubleAccounting");
                        break;
                }
            }
            if(strikeout)
            {
                writer.writeEmptyElement("strike");
            }
            // Only 1 and 2 produce vertAlign, and any other non-zero value writes nothing.
            if(superSubScript != 0)
            {
                switch(superSubScript)
                {
                    case 1:
                        writer.writeEmptyElement("vertAlign");
                        writer.writeAttribute("val", "superscript");
                        break;
                    case 2:
                        writer.writeEmptyElement("vertAlign");
                        writer.writeAttribute("val", "subscript");
                        break;
                }
            }
            writer.writeEndElement();
        }
        catch(XMLStreamException e)
        {
            throw new XlsxDocumentException(e);
        }
    }

    /**
     * Null is refused here so that equals, hashCode and write can call methods on fontName without
     * checks.
     */
    public void setName(String fName) {        
        if(fName == null){
            throw new NullPointerException("The parameter name can not be null.");
        }
        this.fontName = fName;
    }
    public void setColor(int cl) {
        
        this.fontColor = cl;
        this.hasColor = true;
        
    }
    public void setSize(double fSize) {
     
        this.size = fSize;
        
    }

    @Override
    public void setIsBold(boolean b) {
        this.bold = b;        
    }

    @Override
    public void setIsItalic(boolean b) {
        this.italic = b;        
    }

    @Override
    public void setIsOutline(boolean b) {
        
    }


    @Override
    public void setIsShadow(boolean b) {
        
    }

    @Override
    public void setIsStruckout(boolean b) {
       this.strikeout = b;
        
    }
    @Override
    public void setUnderline(byte bo) {
        this.underline= bo;
        
    }
    @Override
    public void setFontColor(Color c) {
        // getRGB packs alpha, red, green and blue into one int, the same ARGB form that write
        // prints in hex.
        int n = c.getRGB();
        this.fontColor = n;
        this.hasColor = true;
    }
    @Override
    public void setSuperSubScript(short ss) {
        this.superSubScript = ss;
        
    }
}
