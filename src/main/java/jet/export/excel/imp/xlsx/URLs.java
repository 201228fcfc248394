package jet.export.excel.imp.xlsx;

import java.util.Vector;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * The hyperlink relationships of a part: each web address gets an id of its own, written among
 * the part's relationships.
 */
class URLs {

    private Vector targets = new Vector();
    private Vector externals = new Vector();

    /**
     * The relationship id of the address, a new one on every call; null for no address.
     */
    String add(String url, boolean external) {
        if (url == null || url.length() == 0)
            return null;
        targets.add(url);
        externals.add(Boolean.valueOf(external));
        return getId(targets.size() - 1);
    }

    private static String getId(int i) {
        return "rIdUrl" + (i + 1);
    }

    int getCount() {
        return targets.size();
    }

    void write(XMLStreamWriter writer) throws XMLStreamException {
        for (int i = 0; i < targets.size(); i++) {
            writer.writeEmptyElement("Relationship");
            writer.writeAttribute("Target", (String) targets.get(i));
            writer.writeAttribute("Type",
                    "http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink");
            writer.writeAttribute("Id", getId(i));
            if (((Boolean) externals.get(i)).booleanValue())
                writer.writeAttribute("TargetMode", "External");
        }
    }
}
