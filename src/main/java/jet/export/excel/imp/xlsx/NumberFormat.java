package jet.export.excel.imp.xlsx;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * A number format of a cell style, by its format code. The codes that every spreadsheet
 * program knows keep their built-in ids; the styles part numbers the others from 164 on.
 */
public class NumberFormat {

    private static final String[] BUILT_IN = { "General", "0", "0.00", "#,##0", "#,##0.00" };

    private String formatCode;

    public NumberFormat(String formatCode) {
        this.formatCode = formatCode == null ? "General" : formatCode;
    }

    /**
     * The built-in id of the code, or -1.
     */
    int getBuiltInId() {
        for (int i = 0; i < BUILT_IN.length; i++) {
            if (BUILT_IN[i].equals(formatCode))
                return i;
        }
        if ("0%".equals(formatCode))
            return 9;
        if ("0.00%".equals(formatCode))
            return 10;
        if ("@".equals(formatCode))
            return 49;
        return -1;
    }

    void write(XMLStreamWriter writer, int id) throws XMLStreamException {
        writer.writeEmptyElement("numFmt");
        writer.writeAttribute("numFmtId", String.valueOf(id));
        writer.writeAttribute("formatCode", formatCode);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumberFormat && ((NumberFormat) o).formatCode.equals(formatCode);
    }

    @Override
    public int hashCode() {
        return formatCode.hashCode();
    }
}
