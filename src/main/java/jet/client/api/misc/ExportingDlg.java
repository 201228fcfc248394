package jet.client.api.misc;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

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
import jet.ie.RSTLoadControler;

/**
 * The progress window of an export: download carries out the tasks of an export list one after
 * the other, showing which runs, until they are done or Cancel sets cancelId.
 */
public class ExportingDlg extends JDialog implements ActionListener
{
    private static final long serialVersionUID = 1L;

    /** Set by Cancel; the tasks not yet started are then skipped. */
    public volatile boolean cancelId = false;
    private final JLabel label = new JLabel("Exporting...");

    public ExportingDlg(Frame owner, String title)
    {
        super(owner, title, false);
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(this);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(label, BorderLayout.CENTER);
        getContentPane().add(cancel, BorderLayout.SOUTH);
        setSize(320, 100);
        setLocationRelativeTo(owner);
    }

    public void actionPerformed(ActionEvent e)
    {
        cancelId = true;
    }

    private void showTask(final String text)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                label.setText(text);
            }
        });
    }

    /**
     * Carries out the tasks of the list; a task that fails keeps its failure in its error.
     */
    public void download(Vector list)
    {
        ExportAuxInfo aux = new ExportAuxInfo(new DefaultResourceStore(new File(System.getProperty("java.io.tmpdir"))).getDiskStore());
        Communicator loaded = null;
        for (int i = 0; i < list.size() && !cancelId; i++)
        {
            JReportClientRunner.ExportTask task = (JReportClientRunner.ExportTask) list.elementAt(i);
            showTask("Exporting " + task.format + " to " + task.file);
            try
            {
                Communicator comm = task.communicator;
                if (comm == null)
                {
                    if (loaded == null)
                        loaded = open(task.resultFile, aux);
                    comm = loaded;
                }
                export(comm, task, aux);
            }
            catch (Exception e)
            {
                task.error = e.getMessage() == null ? e.toString() : e.getMessage();
            }
        }
    }

    /** The first report of a result file. */
    private static Communicator open(String resultFile, ExportAuxInfo aux) throws Exception
    {
        if (resultFile == null || !new File(resultFile).exists())
            throw new java.io.FileNotFoundException("Cannot open the report result file \"" + resultFile + "\"");
        RSTLoadControler loader = new RSTLoadControler(resultFile, aux);
        loader.openFile();
        Map reports = loader.getReportInfos();
        Iterator it = reports.keySet().iterator();
        String type = null;
        String name = null;
        if (it.hasNext())
        {
            type = (String) it.next();
            Vector names = (Vector) reports.get(type);
            if (!RSTLoadControler.NOREPORTSET.equals(type) && names != null && names.size() > 0)
                name = ((String[]) names.get(0))[0];
        }
        return loader.getCommunicator(type, name);
    }

    private static void export(Communicator comm, JReportClientRunner.ExportTask task, ExportAuxInfo aux) throws Exception
    {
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
}
