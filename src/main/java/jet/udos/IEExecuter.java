package jet.udos;

import com.mirevo.util.JRLog;

import guitools.toolkit.HyperLinkExecutable;

import html.HelpFrame;

import java.awt.Component;
import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import jet.util.JRInterruptedException;
import jet.util.SystemTools;
import jet.util.TempFile;

/**
 * IEExecuter opens a URL depending on operating system.
 * <p/>
 * Under NT, a "Internet Shortcut" file is written and opened.  The file is
 * deleted after a 3 second delay.
 * <p/>
 * Otherwise the URL is browsed with the desktop, or opened as a file if it is
 * not a valid URI.  If both fail, the URL is shown in a help frame.
 */
public class IEExecuter implements HyperLinkExecutable {
    TempFile tempFile = new TempFile(System.getProperty("java.io.tmpdir"), "~url", "url");

    /**
     * The <code>execute</code> opens the given URL.
     * <p/>
     * Parameter 'url' contains URL path.
     */
    @Override
    public String execute(Component component, String name, String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        Runtime.getRuntime();

        try {
            if (SystemTools.isWinNT) {
                File file = tempFile.createTempFile();
                FileOutputStream fos = new FileOutputStream(file);
                PrintWriter pw = new PrintWriter(fos);
                pw.println("[InternetShortcut]");
                // Carriage returns and line feeds are removed so the URL stays on one line and
                // cannot add extra entries to the shortcut file.
                pw.println("URL=" + url.replaceAll("[\\r\\n]", ""));
                pw.println("Modified=F0DB6E5C9293BE0179");
                pw.close();
                fos.close();
                try {
                    Desktop.getDesktop().open(file);
                    synchronized (this) {
                        try {
                            // Waits up to 3 seconds, or less if notified, before the shortcut file is
                            // deleted.
                            wait(3000);
                        } catch (JRInterruptedException e2) {
                            throw e2;
                        } catch (Exception ignore) {
                        }
                    }
                } finally {
                    file.delete();
                }
            } else {
                try {
                    URI uri = new URI(url);
                    Desktop.getDesktop().browse(uri);
                } catch (URISyntaxException ignored) {
                    File fileaddress = new File(url);
                    Desktop.getDesktop().open(fileaddress);
                }
            }
        } catch (JRInterruptedException e2) {
            // Rethrown so the catch below does not swallow an interruption.
            throw e2;
        } catch (Exception e) {
            try {
                // One shared frame is created on first fallback and reused.
                if(helpFrame == null) {
                    helpFrame = new HelpFrame();                    
                }
                helpFrame.setLocation(new URL(url));
            } catch (IOException e1) {
                if (JRLog.isError(JRLog.E)) {
                    JRLog.error(JRLog.E, e1);
                }
                // A malformed URL returns the original failure message; null means it was handled.
                return e.getMessage();
            }
        }
        return null;
    }

    static HelpFrame helpFrame;
}
