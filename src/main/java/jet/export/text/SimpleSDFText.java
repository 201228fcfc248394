/*
 * Exports the pages of each communicator as delimited text lines to a file or a stream. publish
 * makes a new CSVCache before the base publish runs. It then walks the pages of each non-null
 * communicator in order, and hasPrior is false only for the first page of each one. writeBody
 * passes only exportable sections to writeSection. writeSection groups the values of fields and
 * paragraphs into lines by their offset y, orders each line by x, and prints the whole section
 * through textwriter.
 */
package jet.export.text;

import com.mirevo.resstore.OutOfSpaceException;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.bean.TextParameter;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSBody;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSParagraph;
import jet.datastream.DSSection;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.ExpException;
import jet.export.util.ExportUtil;

/**
 * The text export of a result whose columns are defined in the report: each section gives one
 * line for each row of its fields, the fields in the order of their x, parted by the delimiter.
 */
public class SimpleSDFText extends SDFTextBase {
    public SimpleSDFText(Communicator[] commuList, TextParameter parameter) {
        this._commuList = commuList;
        getParameters(parameter);
    }

    public List exportToFile(String fileName) throws ExpException, JRStopEngineException {
        // The path is checked before the file is created.
        checkFilePathExist(fileName);
        OutputStream os = null;
        try {
            os = new FileOutputStream(fileName);
            exportToStream(os);
            // The stream is closed inside the try, so a close failure reaches treatIOException.
            // The finally block closes it again on every path and ignores any error from that
            // second close.
            os.close();
        } catch (IOException e) {
            treatIOException(e, fileName, true);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    // already closed or unusable; nothing more to do
                }
            }
        }
        List list = new ArrayList(1);
        list.add(fileName);
        return list;
    }

    public void exportToStream(OutputStream os) throws ExpException, JRStopEngineException {
        checkOutputStream(os);
        // The buffer is flushed but never closed, so the caller's stream stays open and remains
        // the caller's to close.
        BufferedOutputStream bout = new BufferedOutputStream(os);
        try {
            publish(bout);
            bout.flush();
        } catch (IOException e) {
            treatIOException(e, null, false);
        } catch (OutOfSpaceException e) {
            throw new ExpException(e);
        }
    }

    protected void publish(BufferedOutputStream out) throws IOException,
            JRStopEngineException, ExpException, OutOfSpaceException {
        // Every publish replaces the cache. hasHeadFoot decides whether the header and footer are
        // written once for the whole export.
        cache = new CSVCache(exportAuxInfo, hasHeadFoot, false);
        super.publish(out);
        for (int i = 0; i < _commuList.length; i++) {
            Communicator communicator = _commuList[i];
            // A null communicator is logged by its index and skipped; the others still export.
            if (communicator == null) {
                logCommunicatorNullInfo(i);
                continue;
            }
            _commu = communicator;
            waitCommunicator();
            CommEnumeration pages = new CommEnumeration(communicator);
            // hasPrior starts again at false for each communicator.
            boolean hasPrior = false;
            while (pages.hasMoreElements()) {
                // This runs before each page, so a stop request ends the export between pages by
                // throwing JRStopEngineException.
                ExportUtil.checkStop(communicator);
                writePage((DSPage) pages.nextElement(), hasPrior);
                hasPrior = true;
            }
        }
        textwriter.flush();
    }

    protected void writeBody(DSBody body, int offsetY, boolean hasPrior) {
        Vector children = body.getChildren();
        for (int i = 0; i < children.size(); i++) {
            // Each child goes through getFactOject before its type is tested.
            JRObjectResult child = getFactOject((JRObjectResult) children.get(i));
            if (child instanceof DSSection && canExportToCSV(child))
                writeSection((DSSection) child, offsetY, hasPrior);
        }
    }

    protected void writeSection(DSSection section, int offsetY, boolean hasPrior) {
        // the values of the section's fields by y, then by x
        TreeMap lines = new TreeMap();
        Vector children = section.getChildren();
        for (int i = 0; i < children.size(); i++) {
            JRObjectResult child = getFactOject((JRObjectResult) children.get(i));
            // Children that are not exportable or not visible results are skipped. After that,
            // only DSField and DSParagraph give a value.
            if (!canExportToCSV(child) || !(child instanceof JRVisiableResult))
                continue;
            String value;
            if (child instanceof DSField)
                value = cache.getFieldValue((DSField) child);
            else if (child instanceof DSParagraph)
                value = getParagraphValue((DSParagraph) child);
            else
                continue;
            JRVisiableResult vr = (JRVisiableResult) child;
            // offsetY shifts only the y used for grouping; x is taken as it is.
            Integer y = Integer.valueOf(vr.getY() + offsetY);
            List line = (List) lines.get(y);
            if (line == null) {
                line = new ArrayList();
                lines.put(y, line);
            }
            line.add(new Object[] {Integer.valueOf(vr.getX()), value});
        }
        StringBuffer buffer = new StringBuffer();
        for (Object o : lines.values()) {
            List line = (List) o;
            // Collections.sort is stable, so fields with equal x keep the order of the children.
            // For example, A at (200, 10), B at (50, 10) and C at (0, 30), with a comma delimiter,
            // give the lines "B,A" and then "C".
            Collections.sort(line, (a, b) -> ((Integer) ((Object[]) a)[0]).compareTo((Integer) ((Object[]) b)[0]));
            for (int i = 0; i < line.size(); i++) {
                if (i > 0)
                    buffer.append(delimiter);
                buffer.append(prepareText((String) ((Object[]) line.get(i))[1]));
            }
            // Each y group ends with one line separator, including the last.
            addLineSeparator(buffer);
        }
        // The whole section is printed in one call, once all its lines are built.
        textwriter.print(buffer.toString());
    }
}
