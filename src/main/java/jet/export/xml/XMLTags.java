/*
 * Turns tag keys into element and attribute names and adds elements and attributes to a DOM
 * document under the rules of an XSSerializer. getTag resolves a key through a per-instance cache,
 * a resource translation or the key itself, and records keys with no translation in vTag. The
 * element and attribute methods then consult the serializer. With a new schema every element is
 * built, appended and declared; with an existing schema an element or attribute is written only
 * when the schema declares it under the parent. setSchema and setDocument must run before any
 * element is built.
 */
package jet.export.xml;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import jet.JResource;
import jet.export.xml.xs.CharTools;
import jet.export.xml.xs.XSAttribute;
import jet.log.JRLogger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The XMLTags class is an abstract base class for building XML elements
 * and attributes from tag keys during the XML export.
 */
public abstract class XMLTags{	
		
	private static String typeName = "Type";
	
	/**
	 * Keys whose own text serves as the tag name, made valid if needed, skipping the resource
	 * lookup; registerChild adds each key once.
	 */
	Vector registeredChildren = new Vector(6);
	/**
	 * Keys with no usable translation, each recorded once.
	 */
	public Vector vTag = new Vector(6);
	/**
	 * Static, so one collection is shared by every instance.
	 */
	static Vector cachedValues = new Vector(1);
	Document document = null;
    private Document altDocument = null;
	final static String schemaNotation = XSSerializer.CURRENT_VERSION; 
		
	XSSerializer serializer = null;

	static String xsiPrefix = "xsi"; // <xsi:schemaLocation="">
		
	/**
	 * Per-instance map from key to resolved tag, filled on the legacy path of getTag.
	 */
	private Hashtable tagCache = new Hashtable();
	
	private static JRLogger logger = JRLogger.getLogger(XMLTags.class.getName());

	void setDocument(Document document) {
		this.document = document;
	}
		
	/**
	 * A cached tag wins. A non-legacy serializer gets the key back unchanged and unvalidated.
	 * Otherwise a registered key is used itself and any other key is looked up in the resources;
	 * an empty or missing translation falls back to the key, made valid when CharTools rejects it.
	 */
	public final String getTag(String key, boolean inline) {
	
		// tag names already resolved are taken from the cache
		Object tag = tagCache.get(key);
		if(tag != null)
			return (String)tag;
	
		if (serializer != null && !serializer.isLegacyVersion()) {
		    if (tag != null) {
		        tagCache.put(key, tag);
		    }
		    return key;
		}
		
		String expr = null; 

		if (registeredChildren.contains(key)) {
				expr = CharTools.isValidName(key) ? key : CharTools.getValidName(key);
		} else {
				expr = JResource.getXMLTag(key); // get the default value from resources
				if(expr != null)
					expr = expr.trim();
		}

        // if the translation not found add this key to vTag
        if ((expr == null || expr.length() == 0) && JResource.getXMLTag('?' + key) == null 
                && !vTag.contains(key)) {
            vTag.addElement(key);
        }        
    
		// A missing or empty translation falls back to the key.
		if(expr == null || expr.length() == 0) {
				expr = CharTools.isValidName(key) ? key : CharTools.getValidName(key);
		}
		
		tag = expr;
		// expr is never null here, so each legacy lookup is cached.
		if(tag != null)
			tagCache.put(key, tag);
		
		return (String)tag;	
	}
	
	private String getRequiredTag(String key) {
		return getTag(key, true);
	}

	private void setAttr(Element element, String key, String value) {
        element.setAttribute(key, value);
	}
		
	/**
	 * Returns null when name is null, so a null value means no attribute is added; one leading '@'
	 * is removed from the tag.
	 */
	private String trimmedTag(String key, String name) {
		String r = null;
		String tag = getRequiredTag(key);
		if (tag != null && name != null) {
			r = trimHeader(tag);
		}
		return r;
	}
		
	void addAttribute(Element parent, String key, String name, String dft) {
		addRequiredAttribute(parent, key, name, dft, false);
	}

	/**
	 * With a new schema the attribute goes to the serializer and is set directly only when
	 * setElementAttribute returns false. With an existing schema it is written only if declared on
	 * the parent and either required or different from the declared default: with default "0" and
	 * value "0", an optional attribute is omitted.
	 */
	void addRequiredAttribute(Element parent, String key, String name, String dft, boolean required) {
		if (parent == null) {
			return;
		}

		String tname = trimmedTag(key, name);
		if (tname == null)
			return;
		
		XSAttribute attribute;

        if (required) {
            attribute = new XSAttribute(tname, dft);
            attribute.setRequired(required);
        } else {
            attribute = new XSAttribute(tname, dft, name);
        }
		
        if (serializer.isNewXS()) {
        	if (!serializer.setElementAttribute(parent, attribute)) 
        	setAttr(parent, tname, name); // set attribute explicitly
        } else {
        	XSAttribute cmrAtt = serializer.getAttribute(parent, tname);
            if (cmrAtt != null) {
                if (required || !equalValues(cmrAtt.getDefault(), name)) {
                	setAttr(parent, tname, name);
                }
            }
        }
	}

	/**
	 * Null-safe equality; two nulls count as equal.
	 */
	private static boolean equalValues(String s1, String s2) {
	    return (s1 == null && s2 == null) ? true : ((s1 != null && s2 != null) ? s1.equals(s2) : false);
	}

	public static String trimHeader(String tag) {
		if(tag.startsWith("@")) {
			return tag.substring(1);
		} else {
			return tag;
		}
	}
		
	public boolean isAttStartTag(String tag) {
		return tag.startsWith("@") ? true : false; 
	}
	
	/**
	 * With a new schema the child's tag is declared with attrDeclType before the child is
	 * appended.
	 */
	Element createChildElement(Element parent, String childKey, String value, boolean required, String attrDeclType) {
		
		Element child = buildElement(document, parent, childKey, value, required);
	    if (serializer.isNewXS() && child != null)
	        serializer.addElementDecl(child.getTagName(), attrDeclType);
		
		if(child != null && parent != null) {
			appendElement(parent, child, serializer.isNewXS());
		}
		
		return child;
	}
	
	private Element buildElement(Document doc, Element parent, String key, String value, boolean required) {
		return makeElement(doc, key, value, required, parent);
	}
	
	/**
	 * A null value becomes "", which yields an element with no text node. With an existing schema
	 * an element is built only when the schema declares the tag under parent; otherwise null is
	 * returned.
	 */
	private Element makeElement(Document doc, String key, String value, boolean required, Element parent) {	
		Element element = null;
		if (value == null) {
			value = "";
		}		
		
		if (value != null || !required) {				
			String tag = getTag(key, required);
			if (tag != null) {
			    if (tag.startsWith("@")) {
			        tag = trimHeader(tag);				
			    }

                if (serializer.isNewXS() || serializer.getElement(parent, tag) != null) {
                    element = doc.createElement(tag);
				} else if (!serializer.isNewXS() 
				        && !serializer.getNotation().equalsIgnoreCase(ExportToXML.notation)) {
				    if (serializer.getElement(parent, tag) == null) {
				        // the tag is not declared in the existing schema, so no element is built
				    }
				}

				if (element != null && value != null) {        
					if (value.length() > 0) {
						element.appendChild(doc.createTextNode(value));
					}
				}
			}
		}
		return element;
	}
		
	Element createTextElement(String key, String value, Element parent) {
		return makeTextElement(document, key, value, true, parent);
	}	
		
	/**
	 * A tag starting with '@' sets value as an attribute on parent and returns null; any other tag
	 * builds an element and appends it without recording references.
	 */
	private Element makeTextElement(Document doc, String key, String value, boolean required, Element parent) {
		Element element = null;
		String tag = getTag(key, required);

		if (tag != null) {
			if (tag.startsWith("@")) {
				setAttr(parent, trimHeader(tag), value);
			} else {
				Element text = makeElement(doc, key, value, required, parent);
				if (text != null) {	
					appendElement(parent, text, false);
					element = text;
				}			
			}
		}
		return element;
	}
	
	void registerChild(String key) {
		if (!registeredChildren.contains(key))
			registeredChildren.addElement(key);
	}
	
	static String formatDate(long millis) {
		String value = null;
		// Zero or negative millis give null, so no attribute is written; the date and time use the
		// default time zone, as xs:dateTime without a zone.
		if (millis > 0) {
			value = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(millis));
		}
		return value;
	}
	
	/**
	 * getRGB packs alpha into the high byte and toHexString adds no padding: opaque red gives
	 * "ffff0000", fully transparent black gives "0", and null gives an empty string.
	 */
	static String formatColor(Color color) {
		if(color != null){
			return Integer.toHexString(color.getRGB());
		}else{
			return "";
		}
	}
	
	public void setSchema(XSSerializer serializer) {
		this.serializer = serializer;
	}
	
	/**
	 * With an existing schema the child is attached only if declared under parent; with a new
	 * schema it is always attached, and xref also records references for it.
	 */
	void appendElement(Element parent, Element child, boolean xref) {	
		if (child != null) {	
			// regular legacy behaviour			
		    if (serializer.isNewXS() 
		            || serializer.getElement(parent, child.getNodeName()) != null) 
				parent.appendChild(child);
				
			if (xref && serializer.isNewXS()) 
				serializer.addRefElements(parent, child);
		}
	}
		
}
