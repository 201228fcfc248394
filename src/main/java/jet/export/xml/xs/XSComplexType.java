package jet.export.xml.xs;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A complex type: its simple elements (in a sequence) and its attributes.
 */
public class XSComplexType extends XSObject
{
	private String id;
	protected boolean onlyData;
	protected Map attributes = new LinkedHashMap();
	protected Map simpleElements = new LinkedHashMap();

	public XSComplexType(String name)
	{
		super(name);
	}

	public void clearMem()
	{
		attributes.clear();
		simpleElements.clear();
	}

	public void setId(String id)
	{
		this.id = id;
	}

	/** A schema of data only writes no default values. */
	public void setOnlyData(boolean onlyData)
	{
		this.onlyData = onlyData;
	}

	/** Whether the content is declared by a named type elsewhere in the schema. */
	public boolean isExternalType()
	{
		return false;
	}

	/** The name of the type the content is declared by, or null. */
	public String getType()
	{
		return null;
	}

	/**
	 * Declares an attribute. True when the declaration covers the value (a new declaration, or an
	 * equal one that is not required); false when the value must be written all the same.
	 */
	public boolean setAttribute(XSAttribute attr)
	{
		return putAttribute(attributes, attr);
	}

	static boolean putAttribute(Map attributes, XSAttribute attr)
	{
		XSAttribute old = (XSAttribute) attributes.get(attr.getName());
		if (old == null)
		{
			attributes.put(attr.getName(), attr);
			return !attr.isRequired();
		}
		String d1 = old.getDefault();
		String d2 = attr.getDefault();
		return !old.isRequired() && (d1 == null ? d2 == null : d1.equals(d2));
	}

	public XSAttribute getAttribute(String name)
	{
		return (XSAttribute) attributes.get(name);
	}

	/** The default of the named attribute, or null. */
	public String getAttDefault(String name)
	{
		XSAttribute attr = getAttribute(name);
		return attr == null ? null : attr.getDefault();
	}

	/** Adds a simple element; false when one of the name is there already. */
	public boolean addSimpleElement(XSSimpleElement element)
	{
		if (simpleElements.containsKey(element.getName()))
			return false;
		simpleElements.put(element.getName(), element);
		return true;
	}

	public XSSimpleElement getSimpleElement(String name)
	{
		return (XSSimpleElement) simpleElements.get(name);
	}

	/** The default value of the named simple element, or null. */
	public String getValue(String name)
	{
		XSSimpleElement elt = getSimpleElement(name);
		return elt == null ? null : elt.getDefault();
	}

	public Element createElement(Document doc)
	{
		Element e = create(doc, SchemaSymbols.ELT_COMPLEXTYPE);
		e.setAttribute("mixed", "true"); // a field carries its value as text
		if (id != null)
			e.setAttribute(SchemaSymbols.ATT_ID, id);
		fillContent(doc, e, null);
		return e;
	}

	/** Writes the simple elements, after the given element references, and the attributes. */
	protected void fillContent(Document doc, Element complex, Vector refs)
	{
		if (!simpleElements.isEmpty() || (refs != null && !refs.isEmpty()))
		{
			Element group = createChild(doc, complex, SchemaSymbols.ELT_SEQUENCE);
			if (refs != null)
				for (int i = 0; i < refs.size(); i++)
					group.appendChild((Element) refs.elementAt(i));
			for (Iterator it = simpleElements.values().iterator(); it.hasNext();)
			{
				Element se = ((XSSimpleElement) it.next()).createElement(doc);
				if (onlyData)
					se.removeAttribute(SchemaSymbols.ATT_DEFAULT);
				group.appendChild(se);
			}
		}
		for (Iterator it = attributes.values().iterator(); it.hasNext();)
		{
			Element ae = ((XSAttribute) it.next()).createElement(doc);
			if (onlyData)
				ae.removeAttribute(SchemaSymbols.ATT_DEFAULT);
			complex.appendChild(ae);
		}
	}

	/** Reads the simple elements and attributes of a complexType node. */
	protected void readContent(Node complex, String uri)
	{
		Node group = findNode(complex.getChildNodes(), q(uri, SchemaSymbols.ELT_SEQUENCE));
		if (group == null)
			group = findNode(complex.getChildNodes(), q(uri, SchemaSymbols.ELT_ALL));
		if (group == null)
			group = findNode(complex.getChildNodes(), q(uri, "choice"));
		if (group != null)
		{
			Vector elts = findNodes(group.getChildNodes(), q(uri, SchemaSymbols.ELT_ELEMENT));
			for (int i = 0; i < elts.size(); i++)
			{
				Node n = (Node) elts.elementAt(i);
				if (getAttValue(n, SchemaSymbols.ATT_REF) != null)
					readReference(n);
				else
				{
					XSSimpleElement se = XSSimpleElement.createByNode(n, uri);
					if (se != null)
						simpleElements.put(se.getName(), se);
				}
			}
		}
		Vector atts = findNodes(complex.getChildNodes(), q(uri, SchemaSymbols.ELT_ATTRIBUTE));
		for (int i = 0; i < atts.size(); i++)
		{
			XSAttribute attr = XSAttribute.createAttrByNode((Node) atts.elementAt(i), uri);
			if (attr != null)
				attributes.put(attr.getName(), attr);
		}
	}

	/** An element reference in the content; a complex type keeps none. */
	protected void readReference(Node node)
	{
	}

	/**
	 * The complex type a schema node declares, or null when the node is no named complexType.
	 */
	public static XSComplexType createComplexByNode(Node node, String uri)
	{
		if (node == null || !q(uri, SchemaSymbols.ELT_COMPLEXTYPE).equals(node.getNodeName()))
			return null;
		String name = getAttValue(node, SchemaSymbols.ATT_NAME);
		if (name == null)
			return null;
		XSComplexType type = new XSComplexType(name);
		type.setId(getAttValue(node, SchemaSymbols.ATT_ID));
		type.readContent(node, uri);
		return type;
	}
}
