package jet.swingviewer;

import java.awt.BorderLayout;
import java.awt.Rectangle;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import guitools.toolkit.Unit;

import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.datastream.DataStream;
import jet.thinviewer.JReportDrillDownViewer;

/**
 * The window of drill-down pages: each page a drill-down opens becomes a tab, titled by its
 * parameters. The communicator is the result the pages come from.
 */
public class JReportSwingRunner extends JFrame
{
    private static final long serialVersionUID = 1L;

    Communicator communicator;
    private final JTabbedPane cards = new JTabbedPane();

    /**
     * @param exitOnClose whether closing the window ends the program, as for a runner of its own
     */
    public JReportSwingRunner(String title, boolean exitOnClose)
    {
        super(title);
        setDefaultCloseOperation(exitOnClose ? EXIT_ON_CLOSE : HIDE_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(cards, BorderLayout.CENTER);
        setSize(640, 480);
    }

    /** Shows a drill-down page on a new tab and brings the window up. */
    public void addDrillDownCard(DSPage page, String tableID, String parameters, DataStream stream)
    {
        JReportDrillDownViewer viewer = new JReportDrillDownViewer(stream, tableID);
        int res = stream.getCommunicator().getResolution();
        Rectangle area = page.getPageArea();
        viewer.setCurPage(page);
        viewer.setUsingThread(false);
        viewer.firstViewReport(0, 0, Unit.convertUnitToPixel(area.width, res), Unit.convertUnitToPixel(area.height, res));
        // the scroll pane scrolls over the page, as tall as its sections made it
        viewer.setPreferredSize(viewer.getSize());
        cards.addTab(parameters, new JScrollPane(viewer));
        cards.setSelectedIndex(cards.getTabCount() - 1);
        setVisible(true);
        toFront();
    }

    public void removeAllDrillDownCard()
    {
        cards.removeAll();
        setVisible(false);
    }
}
