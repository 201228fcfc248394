package html;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;

/**
 * The table of help links: a text file with one page path per line, the line's number being
 * the link's index. Relative paths are taken under the help directory.
 */
public class Hyperlink {
    private final Vector links = new Vector();
    private String directory = "";

    public Hyperlink(String fileName) throws IOException {
        BufferedReader in = new BufferedReader(new FileReader(fileName));
        try {
            String line;
            while((line = in.readLine()) != null) {
                links.addElement(line.trim());
            }
        } finally {
            in.close();
        }
    }

    public void setDirectory(String directory) {
        this.directory = directory == null ? "" : directory;
    }

    public URL getHyperlink(int index) throws IOException {
        if(index < 0 || index >= links.size()) {
            throw new IOException("no hyperlink " + index);
        }
        String path = ((String)links.elementAt(index)).replace('\\', '/');
        if(path.indexOf(':') > 1) {
            return new URL(path);
        }
        File file = new File(path);
        if(!file.isAbsolute()) {
            file = new File(directory.replace('\\', '/'), path);
        }
        return file.toURI().toURL();
    }

    /** The page of the link, at the anchor named by the topic. */
    public URL getHyperlink(int index, String topic) throws IOException {
        URL url = getHyperlink(index);
        if(topic == null || topic.length() == 0) {
            return url;
        }
        return new URL(url, "#" + topic);
    }
}
