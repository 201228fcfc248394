/*
 * Collects the export choices of a dialog into a Vector of ExportTask objects and runs them at
 * once. getExportList builds a typed parameter object for each output file that has a name, in the
 * order html, pdf, text, xls, ps, rtf, xml. It then calls export on each task with one shared
 * ExportAuxInfo, and export picks the ExportEngine or ExportToXML call by the task's format
 * string. A failed task keeps its message in error instead of stopping the rest, so callers pass
 * the returned list to getExportFailedMsg and then to removeExportList.
 */
package jet.client.api.misc;

import java.io.File;
import java.util.Vector;

import com.mirevo.resstore.defaultimpl.DefaultResourceStore;

import jet.bean.ExcelParameter;
import jet.bean.HtmlParameter;
import jet.bean.PDFParameter;
import jet.bean.PSParameter;
import jet.bean.RtfParameter;
import jet.bean.TextParameter;
import jet.bean.XmlParameter;
import jet.datastream.Communicator;
import jet.export.ExportAuxInfo;
import jet.export.ExportEngine;
import jet.export.xml.ExportToXML;

/**
 * Turns the choices of an export dialog into a list of export tasks, one for each format that
 * has a file name, and carries them out, so that the list tells what failed as soon as it is
 * built.
 */
public class JReportClientRunner
{
    /** One export: its format, output file, parameters, and the failure it met, if any. */
    public static class ExportTask
    {
        /**
         * One of the seven keys html, pdf, text, xls, ps, rtf and xml, which export compares with
         * equals; getExportList only ever sets these.
         */
        public final String format;
        public final String file;
        public final Object parameter;
        /**
         * Null until export throws for this task; getExportFailedMsg reports only the tasks where
         * it is set.
         */
        public String error;

        ExportTask(String format, String file, Object parameter)
        {
            this.format = format;
            this.file = file;
            this.parameter = parameter;
        }
    }

    private static boolean named(String file)
    {
        // A name made only of blanks counts as absent, so "  " skips that format; a usable name is
        // passed on untrimmed.
        return file != null && file.trim().length() > 0;
    }

    /**
     * Builds the export tasks and exports the report of the communicator to each of their files;
     * a task that fails keeps its failure in its error. rstFile, a copy of the result file, is
     * not written here (the viewers save their result with saveAs), and settings that the
     * exporters of this library do not take are accepted and left unused.
     */
    public static Vector getExportList(String cancelId, Communicator comm, String rstFile, String htmlFile,
            String pdfFile, String textFile, String xlsFile, String psFile, String rtfFile, String xmlFile,
            boolean normalText, boolean repeat, String delimiter, boolean multiFile, boolean chartApplet,
            boolean hyperlink, boolean pageNumber, boolean unused1, boolean relativeFontSize, int browser,
            boolean includeDrillDown, boolean htmlNoMargin, boolean dhtml, int charWidth, int charHeight,
            boolean pdfNoMargin, boolean psNoMargin, boolean rtfNoMargin, boolean pdfSimPrintMode,
            boolean pdfCompressImage, boolean xmlDataOnly, boolean quoteMark, boolean headFoot,
            boolean gifTrans, boolean textCompress, boolean unused2, boolean xlsWordWrap, String xsFile,
            boolean biff8, boolean pdfToc, boolean pdfDrill, int htmlResolution, boolean forWindows,
            int overflow, boolean shapes, boolean unused3, boolean unused4, String pdfPassword,
            boolean unused5, boolean unused6, boolean unused7, String unused8, int unused9, int unused10,
            boolean unused11, boolean unused12, int unused13, String unused14, String unused15,
            String unused16, String unused17, String unused18, int htmlChartFormat, boolean excelLayout,
            boolean excelAdvanced, String pageHeader, String pageFooter, boolean gridlines, int excelVersion)
    {
        Vector list = new Vector();
        if (named(htmlFile))
        {
            HtmlParameter p = new HtmlParameter();
            p.setIsExportAppletChart(chartApplet);
            p.setIsExportToMultiFiles(multiFile);
            p.setIsIncludeDrillDownFile(includeDrillDown);
            p.setIsNoMargin(htmlNoMargin);
            p.setHasHyperlink(hyperlink);
            p.setHasPageNumber(pageNumber);
            // HtmlParameter stores absolute size, so the flag is inverted: relativeFontSize true
            // becomes absolute false.
            p.setIsAbsoluteFontSize(!relativeFontSize);
            p.setBrowserType(browser);
            p.setResolution(htmlResolution);
            p.setDhtml(dhtml);
            list.addElement(new ExportTask("html", htmlFile, p));
        }
        if (named(pdfFile))
        {
            PDFParameter p = new PDFParameter();
            p.setNoMargin(pdfNoMargin);
            p.setIsSimPrintMode(pdfSimPrintMode);
            // The boolean choice becomes a fixed ratio of 30 when it is set; otherwise -1 keeps
            // the PDFParameter default.
            p.setImageCompressRatio(pdfCompressImage ? 30 : -1);
            p.setToc(pdfToc);
            p.setDrill(pdfDrill);
            // An empty password is not stored, and no owner password is set here, so hasEncryption
            // is true only for a non-empty pdfPassword.
            if (pdfPassword != null && pdfPassword.length() > 0)
                p.setPassword(pdfPassword);
            list.addElement(new ExportTask("pdf", pdfFile, p));
        }
        if (named(textFile))
        {
            TextParameter p = new TextParameter();
            p.setNormalTextFile(normalText);
            p.setRepeat(repeat);
            // Only the first character is taken, so ";x" gives ';'; a null or empty string leaves
            // the comma default of TextParameter.
            if (delimiter != null && delimiter.length() > 0)
                p.setDelimiter(delimiter.charAt(0));
            p.setUDCHWidth(charWidth);
            p.setUDCHHeight(charHeight);
            p.setUseQuoteMark(quoteMark);
            p.setHasHeadFoot(headFoot);
            p.setCompress(textCompress);
            p.setForWinExport(forWindows);
            list.addElement(new ExportTask("text", textFile, p));
        }
        if (named(xlsFile))
        {
            ExcelParameter p = new ExcelParameter();
            p.setBiff8(biff8);
            p.setWordWrapType(xlsWordWrap ? 1 : 0);
            list.addElement(new ExportTask("xls", xlsFile, p));
        }
        if (named(psFile))
        {
            PSParameter p = new PSParameter();
            p.setNoMargin(psNoMargin);
            list.addElement(new ExportTask("ps", psFile, p));
        }
        if (named(rtfFile))
        {
            RtfParameter p = new RtfParameter();
            p.setNoMargin(rtfNoMargin);
            list.addElement(new ExportTask("rtf", rtfFile, p));
        }
        if (named(xmlFile))
        {
            XmlParameter p = new XmlParameter();
            p.setOnlyData(xmlDataOnly);
            p.setSchemaFile(xsFile);
            // The output name goes into the parameter as well, because export calls
            // ExportToXML.export without task.file.
            p.setXmlFileName(xmlFile);
            list.addElement(new ExportTask("xml", xmlFile, p));
        }
        // One ExportAuxInfo, over a disk store in the JVM's temporary directory, is built once and
        // shared by every task of the list; it is made even when the list is empty.
        ExportAuxInfo aux = new ExportAuxInfo(new DefaultResourceStore(new File(System.getProperty("java.io.tmpdir"))).getDiskStore());
        for (int i = 0; i < list.size(); i++)
        {
            ExportTask task = (ExportTask) list.elementAt(i);
            // Each task runs in its own try, so a failure is recorded and the loop goes on to the
            // next format. An Error is not an Exception, so it is not caught and ends
            // getExportList.
            try
            {
                export(comm, task, aux);
            }
            catch (Exception e)
            {
                // Falls back to toString when the message is null, so a failure without a message
                // still leaves error set. For example, a bare NullPointerException gives
                // "java.lang.NullPointerException".
                task.error = e.getMessage() == null ? e.toString() : e.getMessage();
            }
        }
        return list;
    }

    private static void export(Communicator comm, ExportTask task, ExportAuxInfo aux) throws Exception
    {
        // A format outside the seven keys matches no branch and returns without writing or
        // throwing.
        String f = task.format;
        if (f.equals("html"))
            ExportEngine.exportToHtmlFile(comm, task.file, (HtmlParameter) task.parameter, null, aux);
        else if (f.equals("pdf"))
            ExportEngine.exportToPDFFile(comm, task.file, (PDFParameter) task.parameter, null, aux);
        else if (f.equals("text"))
            ExportEngine.exportToTextFile(comm, task.file, (TextParameter) task.parameter, null, aux);
        else if (f.equals("xls"))
            ExportEngine.exportToExcelFile(comm, task.file, (ExcelParameter) task.parameter, null, aux);
        else if (f.equals("ps"))
            ExportEngine.exportToPsFile(comm, task.file, (PSParameter) task.parameter, null, aux);
        else if (f.equals("rtf"))
            ExportEngine.exportToRtfFile(comm, task.file, (RtfParameter) task.parameter, null, aux);
        else if (f.equals("xml"))
            ExportToXML.export(comm, (XmlParameter) task.parameter, aux);
    }

    /** The failures of the tasks, one line each, or null when all succeeded. */
    public static String getExportFailedMsg(Vector list)
    {
        // A null list is reported the same way as a list with no failures.
        if (list == null)
            return null;
        StringBuffer msg = null;
        for (int i = 0; i < list.size(); i++)
        {
            ExportTask task = (ExportTask) list.elementAt(i);
            if (task.error != null)
            {
                // The first failure starts the buffer and each later one is preceded by a newline,
                // giving for example "pdf (a.pdf): denied" then "xml (b.xml): denied" on the next
                // line.
                if (msg == null)
                    msg = new StringBuffer();
                else
                    msg.append('\n');
                msg.append(task.format).append(" (").append(task.file).append("): ").append(task.error);
            }
        }
        return msg == null ? null : msg.toString();
    }

    /** Forgets the tasks of a list that has been carried out. */
    public static void removeExportList(Vector list)
    {
        // Empties the Vector in place and drops the tasks with their errors, so getExportFailedMsg
        // on it afterwards returns null; a null list is ignored.
        if (list != null)
            list.removeAllElements();
    }
}
