package jet.export.xml.xs;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A named declaration of an XML schema, written as an element of the schema namespace.
 */
public abstract class XSObject
{
	public static final String DEFAULT_NAMESPACE = "xs";
	public static final String COLON = ":";

	/** The built-in types of the schema language that the exports use. */
	private static final String[] BUILTIN = { "string", "boolean", "decimal", "float", "double", "duration",
			"dateTime", "time", "date", "gYearMonth", "gYear", "gMonthDay", "gDay", "gMonth", "hexBinary",
			"base64Binary", "anyURI", "QName", "NOTATION", "normalizedString", "token", "language", "NMTOKEN",
			"NMTOKENS", "Name", "NCName", "ID", "IDREF", "IDREFS", "ENTITY", "ENTITIES", "integer",
			"nonPositiveInteger", "negativeInteger", "long", "int", "short", "byte", "nonNegativeInteger",
			"unsignedLong", "unsignedInt", "unsignedShort", "unsignedByte", "positiveInteger" };

	protected String name;
	protected String prefix = DEFAULT_NAMESPACE;

	protected XSObject(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	/** Lets go of what the declaration holds. */
	public void clearMem()
	{
	}

	/** The declaration as an element of doc. */
	public abstract Element createElement(Document doc);

	protected Element create(Document doc, String localName)
	{
		Element e = doc.createElement(prefix + COLON + localName);
		if (name != null)
			e.setAttribute(SchemaSymbols.ATT_NAME, name);
		return e;
	}

	protected Element createChild(Document doc, Element parent, String localName)
	{
		Element e = doc.createElement(prefix + COLON + localName);
		parent.appendChild(e);
		return e;
	}

	/** A built-in type gets the schema prefix; a type declared in the schema stays as it is. */
	protected String qualifiedType(String type)
	{
		if (type == null || type.indexOf(':') >= 0)
			return type;
		for (int i = 0; i < BUILTIN.length; i++)
			if (BUILTIN[i].equals(type))
				return prefix + COLON + type;
		return type;
	}

	/** The type without the schema prefix. */
	protected static String localType(String type)
	{
		if (type == null)
			return null;
		int i = type.indexOf(':');
		return i >= 0 ? type.substring(i + 1) : type;
	}

	public static Node findNode(NodeList list, String nodeName)
	{
		for (int i = 0; list != null && i < list.getLength(); i++)
			if (nodeName.equals(list.item(i).getNodeName()))
				return list.item(i);
		return null;
	}

	public static Vector findNodes(NodeList list, String nodeName)
	{
		Vector nodes = new Vector();
		for (int i = 0; list != null && i < list.getLength(); i++)
			if (nodeName.equals(list.item(i).getNodeName()))
				nodes.addElement(list.item(i));
		return nodes;
	}

	public static String getAttValue(Node node, String attName)
	{
		if (node == null)
			return null;
		NamedNodeMap atts = node.getAttributes();
		if (atts == null)
			return null;
		Node att = atts.getNamedItem(attName);
		return att == null ? null : att.getNodeValue();
	}

	/** The qualified name of a schema element for the namespace prefix uri. */
	protected static String q(String uri, String localName)
	{
		return (uri == null ? DEFAULT_NAMESPACE : uri) + COLON + localName;
	}
}
