/*
 * Shared base for the plain-text and CSV exporters. It reads the text export options, opens a
 * writer over the output stream and walks each page, handing sections and report bodies to the
 * subclass's writeSection and writeBody. It also gives subclasses helpers for writing: resolving
 * references to the object they point at, joining a paragraph's text and text fields into one
 * string, escaping cell text for delimited output, and appending the line separator chosen by the
 * options. Whether an object is written at all is decided by the CSVCache in cache, which must be
 * set before any page is written.
 */
package jet.export.text;

import com.mirevo.resstore.OutOfSpaceException;
import com.mirevo.util.JRLog;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.List;
import java.util.StringTokenizer;

import jet.JRStopEngineException;
import jet.bean.TextParameter;
import jet.datastream.DSBody;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.render.RenderText;
import jet.export.AbstractExporter;
import jet.export.ExpException;
import jet.export.ExportAuxInfo;

abstract class SDFTextBase extends AbstractExporter {
    public static final String EXP = ".txt";
    protected static final String CSV = ".csv";
    /**
     * Used only when no target platform was set through the options.
     */
    protected static String lineSeparator = System.getProperty(
            "line.separator");
    protected char delimiter = ' ';
    protected char quoteMark = '"';
    protected boolean forWin;
    protected boolean hasHeadFoot = true;
    protected boolean hasSetSystem;
    protected boolean isCompress;
    protected boolean isRepeat;
    protected boolean isCSV;
    protected boolean useQuoteMark = true;
    protected boolean useDelimiter;
    protected PrintWriter textwriter;
    protected CSVCache cache;
    protected ExportAuxInfo exportAuxInfo;

    /**
     * Copies the options into fields. The delimiter is taken only when delimiters are enabled;
     * otherwise it stays a space. The trace block below only logs the values.
     */
    protected void getParameters(TextParameter textParameter) {
        setForWin(textParameter.isForWinExport());
        hasHeadFoot = textParameter.isHasHeadFoot();
        isCompress = textParameter.isCompress();
        isRepeat = textParameter.isRepeat();
        useDelimiter = textParameter.isUseDelimiter();
        if (useDelimiter) {
            setDelimiter(textParameter.getDelimiter());
        }
        useQuoteMark = textParameter.isUseQuoteMark();

        if (JRLog.isTrace(JRLog.I)) {
            JRLog.indent("sdf text parameters");
            JRLog.trace(JRLog.I, 5402101, "" +
                        textParameter.isHasHeadFoot());
            JRLog.trace(JRLog.I, 5402102, "" +
                        textParameter.isForWinExport());
            JRLog.trace(JRLog.I, 5402103, "" +
                        textParameter.getResolution());
            JRLog.trace(JRLog.I, 5402104, "" +
                        textParameter.isUseQuoteMark());
            JRLog.trace(JRLog.I, 5402105, "" +
                        textParameter.isCompress());
            JRLog.trace(JRLog.I, 5402106, "" +
                        textParameter.getDelimiter() + "flag(" + useDelimiter +
                        ")");
            JRLog.trace(JRLog.I, 5402107, "" +
                        textParameter.isRepeat());
            JRLog.deIndent("sdf text parameters");
        }
    }

    protected void free() {

    }

    protected void setDelimiter(char delimiter) {
        this.delimiter = delimiter;
        // A comma delimiter turns on CSV mode; choosing another delimiter later does not turn it
        // off.
        if (this.delimiter == ',') {
            isCSV = true;
        }
    }

    private void setForWin(boolean forWin) {
        this.forWin = forWin;
        // Marks that the platform was chosen explicitly, so addLineSeparator ignores the system
        // separator from then on.
        hasSetSystem = true;
    }

    protected void publish(BufferedOutputStream out) throws IOException,
            JRStopEngineException, ExpException, OutOfSpaceException {
        // Only the first communicator is used. Its encoding picks the writer charset, falling back
        // to UTF-8 when none is given.
        _commu = _commuList[0];
        waitCommunicator();
        String encoding = _commu.getEncoding();
        if (encoding == null) {
            encoding = "UTF-8";
            if (JRLog.isTrace(JRLog.I)) {
                JRLog.trace(JRLog.I, 5402006);
            }
        }
        // textwriter exists only after this call, so publish must run before anything is written.
        textwriter = new PrintWriter(new OutputStreamWriter(out, encoding));
    }

    protected void writePage(DSPage page, boolean hasPrior) {
        JRObjectResult body;
        for (int i = 0, size = page.size(); i < size; i++) {
            body = getFactOject(page.getObject(i));
            int type = body.getObjectType();
            // Objects the cache rejects are skipped. Any type with the 0x200 bit set is written as
            // a section and report bodies as bodies, both at offset 0; everything else on the page
            // is ignored.
            if (canExportToCSV(body)) {
                if ((type & 0x200) == 512)
                    writeSection((DSSection) body, 0, hasPrior);
                else if (type == DSTemplatible.REPORT_BODY)
                    writeBody((DSBody) body, 0, hasPrior);
            }
        }
    }

    protected final JRObjectResult getFactOject(JRObjectResult object) {
        JRObjectResult result = object;
        int objectType = object.getObjectType();
        // follow references to the object they point at
        while (objectType == DSTemplatible.REFERENCE) {
            result = ((DSReference) result).getRefData();
            objectType = result.getObjectType();
        }
        return result;
    }

    protected abstract void writeSection(DSSection section, int offsetY,
                                         boolean hasPrior);

    protected abstract void writeBody(DSBody body, int offsetY,
                                      boolean hasPrior);

    protected String getParagraphValue(DSParagraph paragraph) {
        // Pieces are joined in list order with no separator. Only exportable plain text and fields
        // rendered as text contribute, null values add nothing, and an empty paragraph gives an
        // empty string.
        List children = zOrder(paragraph.getChildren());
        int size = children.size();
        StringBuffer textBuffer = new StringBuffer();
        JRObjectResult object;
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                object = (JRObjectResult) children.get(i);
                if (canExportToCSV(object)) {
                    if (object instanceof DSParagraphText) {
                        String text = ((DSParagraphText) object).getText();
                        if (text != null)
                            textBuffer.append(text);
                    } else if (object instanceof DSField) {
                        DSField field = (DSField) object;
                        if (field.getRender() instanceof RenderText) {
                            String value = field.toString();
                            if (value != null)
                                textBuffer.append(value);
                        }
                    }
                }
            }
        }
        return textBuffer.toString();
    }

    protected final boolean canExportToCSV(JRObjectResult object) {
        return cache.isExport(object);
    }

    protected final String prepareText(String text) {
        boolean needQuoted = false;
        if (text == null || text.length() <= 0) {
            return "";
        }
        // check if the text contains delimiter
        if (useDelimiter && text.indexOf(delimiter) >= 0) {
            needQuoted = true;
        }
        // double every quote mark; commas and quote marks make the text
        // need quoting
        StringBuffer buffer = new StringBuffer();
        // The tokenizer returns commas and quote marks as tokens of their own, so each can be
        // handled alone; for example, the text a"b becomes a""b and is marked as needing quotes,
        // while a,b keeps its comma but is also marked.
        StringTokenizer tokenizer = new StringTokenizer(text, ",\"", true);
        String token;
        while (tokenizer.hasMoreTokens()) {
            token = tokenizer.nextToken();
            if (",".equals(token)) {
                needQuoted = true;
                buffer.append(",");
                continue;
            }

            else if ("\"".equals(token)) {
                needQuoted = true;
                buffer.append("\"\"");
                continue;
            }
            buffer.append(token);
        }
        String result = buffer.toString();
        if (needQuoted && !useQuoteMark) {
            result = quoteMark + result + quoteMark;
        }
        return result;
    }

    protected final void addLineSeparator(StringBuffer buffer) {
        // An explicit platform choice wins, giving CRLF for Windows and LF otherwise; only without
        // one is the JVM's line.separator used.
        if (hasSetSystem) {
            if (forWin) {
                buffer.append("\r\n");
            } else {
                buffer.append("\n");
            }
        } else {
            buffer.append(lineSeparator);
        }
    }

    protected final List zOrder(List objectList) {
        // Returns the same list unchanged, so children keep their stored order.
        return objectList;
    }

    protected boolean isTextField(DSField field) {
        return cache.isTextField(field);
    }

    @Override
    public void setAuxiliaryInfo(ExportAuxInfo exportAuxInfo) {
        this.exportAuxInfo = exportAuxInfo;
    }
}
