package jet.client.api.misc;

import java.util.Vector;

import jet.bean.ExcelParameter;
import jet.bean.HtmlParameter;
import jet.bean.PDFParameter;
import jet.bean.PSParameter;
import jet.bean.RtfParameter;
import jet.bean.TextParameter;
import jet.bean.XmlParameter;
import jet.datastream.Communicator;

/**
 * Turns the choices of an export dialog into a list of export tasks, one for each format that
 * has a file name, which ExportingDlg.download carries out.
 */
public class JReportClientRunner
{
    /** One export: its format, output file, parameters, and the failure it met, if any. */
    public static class ExportTask
    {
        public final String format;
        public final String file;
        public final Object parameter;
        public final Communicator communicator;
        public final String resultFile;
        public String error;

        ExportTask(String format, String file, Object parameter, Communicator communicator, String resultFile)
        {
            this.format = format;
            this.file = file;
            this.parameter = parameter;
            this.communicator = communicator;
            this.resultFile = resultFile;
        }
    }

    private static boolean named(String file)
    {
        return file != null && file.trim().length() > 0;
    }

    /**
     * Builds the export tasks. The report comes from the communicator, or, when it is null, from
     * the result file rstFile. Settings that the exporters of this library do not take are
     * accepted and left unused.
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
            p.setIsAbsoluteFontSize(!relativeFontSize);
            p.setBrowserType(browser);
            p.setResolution(htmlResolution);
            p.setDhtml(dhtml);
            list.addElement(new ExportTask("html", htmlFile, p, comm, rstFile));
        }
        if (named(pdfFile))
        {
            PDFParameter p = new PDFParameter();
            p.setNoMargin(pdfNoMargin);
            p.setIsSimPrintMode(pdfSimPrintMode);
            p.setImageCompressRatio(pdfCompressImage ? 30 : -1);
            p.setToc(pdfToc);
            p.setDrill(pdfDrill);
            if (pdfPassword != null && pdfPassword.length() > 0)
                p.setPassword(pdfPassword);
            list.addElement(new ExportTask("pdf", pdfFile, p, comm, rstFile));
        }
        if (named(textFile))
        {
            TextParameter p = new TextParameter();
            p.setNormalTextFile(normalText);
            p.setRepeat(repeat);
            if (delimiter != null && delimiter.length() > 0)
                p.setDelimiter(delimiter.charAt(0));
            p.setUDCHWidth(charWidth);
            p.setUDCHHeight(charHeight);
            p.setUseQuoteMark(quoteMark);
            p.setHasHeadFoot(headFoot);
            p.setCompress(textCompress);
            p.setForWinExport(forWindows);
            list.addElement(new ExportTask("text", textFile, p, comm, rstFile));
        }
        if (named(xlsFile))
        {
            ExcelParameter p = new ExcelParameter();
            p.setBiff8(biff8);
            p.setWordWrapType(xlsWordWrap ? 1 : 0);
            list.addElement(new ExportTask("xls", xlsFile, p, comm, rstFile));
        }
        if (named(psFile))
        {
            PSParameter p = new PSParameter();
            p.setNoMargin(psNoMargin);
            list.addElement(new ExportTask("ps", psFile, p, comm, rstFile));
        }
        if (named(rtfFile))
        {
            RtfParameter p = new RtfParameter();
            p.setNoMargin(rtfNoMargin);
            list.addElement(new ExportTask("rtf", rtfFile, p, comm, rstFile));
        }
        if (named(xmlFile))
        {
            XmlParameter p = new XmlParameter();
            p.setOnlyData(xmlDataOnly);
            p.setSchemaFile(xsFile);
            p.setXmlFileName(xmlFile);
            list.addElement(new ExportTask("xml", xmlFile, p, comm, rstFile));
        }
        return list;
    }

    /** The failures of the tasks, one line each, or null when all succeeded. */
    public static String getExportFailedMsg(Vector list)
    {
        if (list == null)
            return null;
        StringBuffer msg = null;
        for (int i = 0; i < list.size(); i++)
        {
            ExportTask task = (ExportTask) list.elementAt(i);
            if (task.error != null)
            {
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
        if (list != null)
            list.removeAllElements();
    }
}
