/*
 * Holds one linked-data record for a chart: a link type, a reference type, option flags, a number
 * format index and an optional parsed formula. The formula constructor turns a text formula into
 * tokens through ChartRefParse and sizes the record from them, and output writes the fields in the
 * same order that input reads them.
 */
package jet.export.excel.imp.xls.chart;

import com.mirevo.util.JRLog;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;
import jet.export.excel.imp.xls.ChartRefParse;

import util.RandomAccessStream;

public class Ai extends Biff {
    public static final byte LINKTEXT = 0;
    public static final byte LINKVALUE = 1;
    public static final byte LINKCAT = 2;

    public static final byte DEFAULTCAT = 0;
    public static final byte TEXTVALUE = 1;
    public static final byte WORKSHEET = 2;
    public static final byte NOUSED = 3;
    public static final byte ERRORREPORT = 4;

    public final static short CUSTOMFORMAT = 1;

    byte linkType;
    byte referenceType;
    short flags;
    short format;
    short parseLength;
    byte[] parsedFormula;

    /**
     * The fixed fields take 8 body bytes, two single bytes and three shorts, and a record built
     * here has no formula until input fills it.
     */
    public Ai() {
        length = 8;
    }

    public Ai(byte linkType, byte referenceType, short flags, short format,
                          String formula) throws IOException {
        this.linkType = linkType;
        this.referenceType = referenceType;
        this.flags = flags;
        this.format = format;
        if (formula != null && formula.length() > 0) {
            ChartRefParse parser=new ChartRefParse();
            try {
                parsedFormula = parser.parse(formula);
            }
            catch (Exception e) {
                if (JRLog.isError(JRLog.E)) {
                    JRLog.error(JRLog.E,e);
                }
            }
        }
        // A failed parse is only logged and leaves parsedFormula null, so the record gets a
        // formula length of 0 and a body of 8 bytes.
        parseLength = (parsedFormula == null) ? 0 : (short) parsedFormula.length;
        length = 8 + (int) parseLength;
    }

    public final int opcode() {
        return 4177;
    }

    public int output(RandomAccessStream writer) throws IOException {
        super.output(writer);
        writer.writeByte(linkType);
        writer.writeByte(referenceType);
        writeShort(writer, flags);
        writeShort(writer, format);
        writeShort(writer, parseLength);
        writer.writeByteArray(parsedFormula);
        return length + 4;
    }

    public void input(RandomAccessStream reader) throws IOException {
        linkType = reader.readByte();
        referenceType = reader.readByte();
        flags = readShort(reader);
        format = readShort(reader);
        parseLength = readShort(reader);
        // readShort yields a signed value, so a stored length above 32767 comes back negative and
        // is refused here before any array is read.
        if (parseLength < 0) {
            throw new IOException("Invalid formula length: " + parseLength);
        }
        parsedFormula = reader.readByteArray( parseLength );
    }

    public boolean isCustom() {
        // True when bit 0 of flags is set; no other flag bit affects the result.
        return (flags & CUSTOMFORMAT) == 1;
    }
}
