/*
 * The plain text export cache returns field text unchanged and builds AWT fonts for fields,
 * paragraph texts and user objects. Each getFont method takes a FontInfo from the base cache and
 * passes it to toFont with the object. toFont reads the object's Bold and Italic properties and
 * converts the size to pixels at the current resolution.
 */
package jet.export.text;

import guitools.toolkit.Unit;

import java.awt.Font;

import jet.datastream.DSField;
import jet.datastream.DSParagraphText;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.ExportAuxInfo;
import jet.export.util.CCUtil;
import jet.export.util.FontInfo;

/**
 * The cache of the plain text export: field values, and the fonts the texts are measured with at
 * the export's resolution.
 */
public class TextCache extends TextBaseCache {
    /**
     * The default is Unit's resolution. A later setResolution changes only the fonts built after
     * it.
     */
    private int resolution = Unit.getResolution();

    public TextCache(ExportAuxInfo auxInfo) {
        super(auxInfo, "text");
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public Font getFont(DSField field) {
        return toFont(getFontInfo(field), field);
    }

    public Font getFont(DSParagraphText text) {
        return toFont(getFontInfo(text), text);
    }

    public Font getUdoFont(JRVisiableResult udo) {
        return toFont(getUdoFontInfo(udo), udo);
    }

    private Font toFont(FontInfo info, JRVisiableResult result) {
        int style = Font.PLAIN;
        if (CCUtil.getBooleanPropertyByName(result, "Bold"))
            style |= Font.BOLD;
        if (CCUtil.getBooleanPropertyByName(result, "Italic"))
            style |= Font.ITALIC;
        // The size is clamped to at least one pixel, so a size that converts to 0 still gives a
        // usable Font.
        int size = Math.max(1, Unit.convertUnitToPixel(info.getFontSize(), resolution));
        return new Font(info.getFontName(), style, size);
    }

    @Override
    protected String getToString(DSField field) {
        return field.getText();
    }

    @Override
    boolean checkExportProperty(JRObjectResult object) {
        return true;
    }
}
