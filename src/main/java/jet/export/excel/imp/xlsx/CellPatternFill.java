/*
 * Describes a cell's pattern fill, a pattern code plus optional foreground and background ARGB
 * colors, and writes it as a "fill" element wrapping a "patternFill" element, overriding write
 * from CellFillImp. Each part is emitted only when set: the pattern when it differs from the
 * 0x7fff sentinel, and each color when its setter has raised its flag. equals and hashCode cover
 * all five fields, so fills with identical settings compare equal and hash alike.
 */
package jet.export.excel.imp.xlsx;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.CellPattern;

public class CellPatternFill extends CellFillImp implements CellPattern
{
    short pattern = 0x7fff;//0x7fff: not set
    boolean hasForeground = false;
    boolean hasBackground = false;
    /**
     * Defaults are opaque white for the foreground and opaque black for the background, both ARGB;
     * neither is written until its setter raises the flag.
     */
    int foregroundColor = 0xffffffff;
    int backgroundColor = 0xFF000000;
    @Override
    public boolean equals(Object o)
    {
        if(!(o instanceof CellPatternFill))
        {
            return false;
        }
        CellPatternFill fill = (CellPatternFill)o;
        if(fill.pattern != pattern)
        {
            return false;
        }
        if(fill.hasForeground != hasForeground)
        {
            return false;
        }
        if(fill.foregroundColor != foregroundColor)
        {
            return false;
        }
       
        if(fill.hasBackground != hasBackground)
        {
            return false;
        }
        if(fill.backgroundColor != backgroundColor)
        {
            return false;
        }
        return true;
    }
    @Override
    public int hashCode()
    {
        // pattern is widened from short to int. Unset colors still add their defaults, which
        // matches equals, since equals also compares them.
        return pattern + (hasForeground?1:0) + foregroundColor + (hasBackground?1:0) + backgroundColor;
    }
    @Override
    void write(XMLStreamWriter writer) throws XlsxDocumentException
    {
        try
        {
            writer.writeStartElement("fill");
            // patternType has to be written while patternFill is the open start element, before
            // fgColor and bgColor, because XMLStreamWriter takes attributes only right after a
            // start tag.
            writer.writeStartElement("patternFill");
            if (pattern != 0x7fff) {
                // Codes 0 to 18 map to the OOXML pattern names, for example 1 gives solid and 17
                // gives gray125; any other code writes no patternType.
                switch (pattern) {
                case 0:
                    writer.writeAttribute("patternType", "none");
                    break;
                case 1:
                    writer.writeAttribute("patternType", "solid");
                    break;
                case 2:
                    writer.writeAttribute("patternType", "mediumGray");
                    break;
                case 3:
                    writer.writeAttribute("patternType", "darkGray");
                    break;
                case 4:
                    writer.writeAttribute("patternType", "lightGray");
                    break;
                case 5:
                    writer.writeAttribute("patternType", "darkHorizontal");
                    break;
                case 6:
                    writer.writeAttribute("patternType", "darkVertical");
                    break;
                case 7:
                    writer.writeAttribute("patternType", "darkDown");
                    break;
                case 8:
                    writer.writeAttribute("patternType", "darkUp");
                    break;
                case 9:
                    writer.writeAttribute("patternType", "darkGrid");
                    break;
                case 10:
                    writer.writeAttribute("patternType", "darkTrellis");
                    break;
                case 11:
                    writer.writeAttribute("patternType", "lightHorizontal");
                    break;
                case 12:
                    writer.writeAttribute("patternType", "lightVertical");
                    break;
                case 13:
                    writer.writeAttribute("patternType", "lightDown");
                    break;
                case 14:
                    writer.writeAttribute("patternType", "lightUp");
                    break;
                case 15:
                    writer.writeAttribute("patternType", "lightGrid");
                    break;
                case 16:
                    writer.writeAttribute("patternType", "lightTrellis");
                    break;
                case 17:
                    writer.writeAttribute("patternType", "gray125");
                    break;
                case 18:
                    writer.writeAttribute("patternType", "gray0625");
                    break;
                }
            }
            // fgColor always comes before bgColor, and toHexString writes both in lowercase
            // without zero padding.
            if(hasForeground)
            {
                writer.writeEmptyElement("fgColor");
                writer.writeAttribute("rgb", Integer.toHexString(foregroundColor));
            }
            if(hasBackground)
            {
                writer.writeEmptyElement("bgColor");
                writer.writeAttribute("rgb", Integer.toHexString(backgroundColor));
            }
            // These two end elements close patternFill and then fill.
            writer.writeEndElement();
            writer.writeEndElement();
        }
        catch(XMLStreamException e)
        {
            throw new XlsxDocumentException(e);
        }
    }


    public void setPattern(short pattern) {
        this.pattern = pattern;
        
       
        
    }
    /**
     * Setting a color is what makes it appear in the output.
     */
    public void setForegroundColor(int fgColor) {
      this.foregroundColor = fgColor;
        this.hasForeground =  true;
        
    }
    public void setBackgroundColor(int bgColor) {
        this.backgroundColor = bgColor;
        this.hasBackground = true;
        
    }
}
