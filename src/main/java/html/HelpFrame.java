package html;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * The window that shows a help or link page when no browser opens it. Links on the page are
 * followed in the same window; Home goes back to the home page.
 */
public class HelpFrame extends JFrame implements HyperlinkListener {
    private final JEditorPane pane = new JEditorPane();
    private URL home;

    public HelpFrame() {
        super("Help");
        pane.setEditable(false);
        pane.addHyperlinkListener(this);
        JToolBar bar = new JToolBar();
        JButton homeButton = new JButton("Home");
        homeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if(home != null) {
                    try {
                        setLocation(home);
                    } catch(IOException ex) {
                        pane.setText(ex.getMessage());
                    }
                }
            }
        });
        bar.add(homeButton);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(bar, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(pane), BorderLayout.CENTER);
        setSize(640, 480);
        setDefaultCloseOperation(HIDE_ON_CLOSE);
    }

    /** Shows the page at the URL and brings the window up. */
    public void setLocation(URL url) throws IOException {
        pane.setPage(url);
        setVisible(true);
        toFront();
    }

    public void setHome(URL url) {
        this.home = url;
    }

    public void hyperlinkUpdate(HyperlinkEvent e) {
        if(e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null) {
            try {
                setLocation(e.getURL());
            } catch(IOException ex) {
                pane.setText(ex.getMessage());
            }
        }
    }
}
