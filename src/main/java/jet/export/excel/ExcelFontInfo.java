package jet.export.excel;

/**
 * The Excel font family that a report font maps to, with its bold and italic flags.
 */
public interface ExcelFontInfo
{

    String getFontFamily();

    boolean isBold();

    boolean isItalic();
}
