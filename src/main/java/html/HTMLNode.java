package html;

import java.util.Hashtable;

/**
 * One element of an HTML page: its tag and its attributes. Attribute names are looked up
 * without regard to case.
 */
public class HTMLNode {
    /** The tag's code; 358 is a table header cell. */
    public int tagId;
    private final Hashtable properties = new Hashtable();

    /** The attribute's value, or null when the element does not have it. */
    public String getProperty(String name) {
        return (String)properties.get(name.toLowerCase());
    }
}
