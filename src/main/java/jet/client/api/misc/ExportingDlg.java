package jet.client.api.misc;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * The progress window of an export, shown while JReportClientRunner.getExportList exports the
 * report into the chosen files.
 */
public class ExportingDlg extends JDialog
{
    private static final long serialVersionUID = 1L;

    /** Set when the export could not be started. */
    public volatile boolean cancelId = false;

    public ExportingDlg(Frame owner, String title)
    {
        super(owner, title, false);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JLabel("Exporting..."), BorderLayout.CENTER);
        setSize(320, 100);
        setLocationRelativeTo(owner);
    }

    /**
     * The files of the list were written where they were asked for when the list was built, so
     * nothing is left to fetch: the window closes.
     */
    public void download(Vector list)
    {
        setVisible(false);
    }
}
