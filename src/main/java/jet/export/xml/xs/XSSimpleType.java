package jet.export.xml.xs;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A simple type restricting a base type, by a pattern when it has one.
 */
public class XSSimpleType extends XSObject
{
	protected String base;
	private String pattern;

	public XSSimpleType(String name, String base)
	{
		super(name);
		this.base = base;
	}

	public String getPattern()
	{
		return pattern;
	}

	public void setPattern(String pattern)
	{
		this.pattern = pattern;
	}

	public Element createElement(Document doc)
	{
		Element e = create(doc, SchemaSymbols.ELT_SIMPLETYPE);
		Element restriction = createChild(doc, e, SchemaSymbols.ELT_RESTRICTION);
		restriction.setAttribute(SchemaSymbols.ATT_BASE, qualifiedType(base));
		fillRestriction(doc, restriction);
		return e;
	}

	protected void fillRestriction(Document doc, Element restriction)
	{
		if (pattern != null)
			createChild(doc, restriction, SchemaSymbols.ELT_PATTERN).setAttribute(SchemaSymbols.ATT_VALUE, pattern);
	}

	/** The restriction node of a named simpleType node, or null. */
	static Node restrictionOf(Node node, String uri)
	{
		if (node == null || !q(uri, SchemaSymbols.ELT_SIMPLETYPE).equals(node.getNodeName())
				|| getAttValue(node, SchemaSymbols.ATT_NAME) == null)
			return null;
		return findNode(node.getChildNodes(), q(uri, SchemaSymbols.ELT_RESTRICTION));
	}

	/**
	 * The simple type a schema node declares by a restriction without enumeration, or null.
	 */
	public static XSSimpleType createByNode(Node node, String uri)
	{
		Node restriction = restrictionOf(node, uri);
		if (restriction == null
				|| findNode(restriction.getChildNodes(), q(uri, SchemaSymbols.ELT_ENUMERATION)) != null)
			return null;
		XSSimpleType type = new XSSimpleType(getAttValue(node, SchemaSymbols.ATT_NAME),
				localType(getAttValue(restriction, SchemaSymbols.ATT_BASE)));
		Node pattern = findNode(restriction.getChildNodes(), q(uri, SchemaSymbols.ELT_PATTERN));
		if (pattern != null)
			type.setPattern(getAttValue(pattern, SchemaSymbols.ATT_VALUE));
		return type;
	}
}
