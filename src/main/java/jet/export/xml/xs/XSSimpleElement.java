/*
 * Declares an element of simple content in a complex type's sequence, with optional attributes,
 * and rebuilds one from a schema node. Without attributes it is written as a plain element
 * carrying type and default; with attributes it holds a complexType with simpleContent and an
 * extension of its type that lists them, and createByNode reads both forms back.
 */
package jet.export.xml.xs;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An element of simple content inside a complex type: its name, type, default value, and the
 * attributes it carries.
 */
public class XSSimpleElement extends XSObject implements RefElement
{
	private String type;
	private String defaultValue;
	/**
	 * When false, getDefault reports no default even though defaultValue is kept.
	 */
	private boolean defaultAble;
	/**
	 * createElement writes nothing from this count.
	 */
	private int occur = 1;
	private Map attributes = new LinkedHashMap();

	public XSSimpleElement(String name, String type, String defaultValue, boolean defaultAble)
	{
		super(name);
		this.type = type;
		this.defaultValue = defaultValue;
		this.defaultAble = defaultAble;
	}

	/** The default value, or null when the element has none. */
	public String getDefault()
	{
		return defaultAble ? defaultValue : null;
	}

	public int getOccur()
	{
		return occur;
	}

	public void setOccur(int occur)
	{
		this.occur = occur;
	}

	/** Declares an attribute; false when one of the name is there already with another default. */
	public boolean setAttribute(XSAttribute attr)
	{
		// Same rules as a complex type: the first declaration of a name is stored. True comes back
		// only for a new declaration that is not required, or for an existing one that is not
		// required and has an equal default.
		return XSComplexType.putAttribute(attributes, attr);
	}

	public XSAttribute getAttribute(String name)
	{
		return (XSAttribute) attributes.get(name);
	}

	public Element createElement(Document doc)
	{
		Element e = create(doc, SchemaSymbols.ELT_ELEMENT);
		e.setAttribute(SchemaSymbols.ATT_MINOCCURS, "0");
		if (attributes.isEmpty())
		{
			if (type != null)
				e.setAttribute(SchemaSymbols.ATT_TYPE, qualifiedType(type));
			if (getDefault() != null)
				e.setAttribute(SchemaSymbols.ATT_DEFAULT, getDefault());
			return e;
		}
		if (getDefault() != null)
			e.setAttribute(SchemaSymbols.ATT_DEFAULT, getDefault());
		Element complex = createChild(doc, e, SchemaSymbols.ELT_COMPLEXTYPE);
		Element content = createChild(doc, complex, SchemaSymbols.ELT_SIMPLECONTENT);
		Element ext = createChild(doc, content, SchemaSymbols.ELT_EXTENSION);
		// With no type the base is string, written as "xs:string" with the default prefix.
		ext.setAttribute(SchemaSymbols.ATT_BASE, qualifiedType(type == null ? "string" : type));
		for (Iterator it = attributes.values().iterator(); it.hasNext();)
			ext.appendChild(((XSAttribute) it.next()).createElement(doc));
		return e;
	}

	static XSSimpleElement createByNode(Node node, String uri)
	{
		String name = getAttValue(node, SchemaSymbols.ATT_NAME);
		if (name == null)
			return null;
		String def = getAttValue(node, SchemaSymbols.ATT_DEFAULT);
		String type = localType(getAttValue(node, SchemaSymbols.ATT_TYPE));
		// The default counts only when the node has one, so a read element reports a default
		// exactly when its schema did.
		XSSimpleElement elt = new XSSimpleElement(name, type, def, def != null);
		Node complex = findNode(node.getChildNodes(), q(uri, SchemaSymbols.ELT_COMPLEXTYPE));
		Node content = complex == null ? null : findNode(complex.getChildNodes(), q(uri, SchemaSymbols.ELT_SIMPLECONTENT));
		Node ext = content == null ? null : findNode(content.getChildNodes(), q(uri, SchemaSymbols.ELT_EXTENSION));
		if (ext != null)
		{
			// The extension base overrides any type attribute, and a later attribute of the same
			// name replaces an earlier one in the map.
			elt.type = localType(getAttValue(ext, SchemaSymbols.ATT_BASE));
			java.util.Vector atts = findNodes(ext.getChildNodes(), q(uri, SchemaSymbols.ELT_ATTRIBUTE));
			for (int i = 0; i < atts.size(); i++)
			{
				XSAttribute attr = XSAttribute.createAttrByNode((Node) atts.elementAt(i), uri);
				if (attr != null)
					elt.attributes.put(attr.getName(), attr);
			}
		}
		return elt;
	}
}
