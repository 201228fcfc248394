package html;

import java.util.Hashtable;
import java.util.Map;

/**
 * One element of an HTML page: its tag and its attributes. Attribute names are looked up
 * without regard to case.
 */
public class HTMLNode {
    /** The tag's code; 358 is a table header cell. */
    public int tagId;
    private final Hashtable properties = new Hashtable();

    public HTMLNode(int tagId, Map attributes) {
        this.tagId = tagId;
        if(attributes != null) {
            for(Object o : attributes.entrySet()) {
                Map.Entry e = (Map.Entry)o;
                properties.put(((String)e.getKey()).toLowerCase(), e.getValue());
            }
        }
    }

    /** The attribute's value, or null when the element does not have it. */
    public String getProperty(String name) {
        return (String)properties.get(name.toLowerCase());
    }
}
