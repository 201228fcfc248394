/*
 * Holds an attribute declaration, writes it as an attribute element of the schema, and rebuilds
 * one from such a DOM node, so a written declaration reads back with the same name, type, default
 * and required flag.
 */
package jet.export.xml.xs;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An attribute declaration: its name, type, default value and whether it is required.
 */
public class XSAttribute extends XSObject
{
	private String type;
	private String defaultValue;
	private boolean required;

	public XSAttribute(String name, String type)
	{
		super(name);
		this.type = type;
	}

	public XSAttribute(String name, String type, String defaultValue)
	{
		this(name, type);
		this.defaultValue = defaultValue;
	}

	public String getDefault()
	{
		return defaultValue;
	}

	public boolean isRequired()
	{
		return required;
	}

	public void setRequired(boolean required)
	{
		this.required = required;
	}

	public Element createElement(Document doc)
	{
		Element e = create(doc, SchemaSymbols.ELT_ATTRIBUTE);
		if (type != null)
			e.setAttribute(SchemaSymbols.ATT_TYPE, qualifiedType(type));
		// A required attribute gets use=required and its default is left out, because the schema
		// language allows a default only on an optional attribute.
		if (required)
			e.setAttribute(SchemaSymbols.ATT_USE, SchemaSymbols.ATTVAL_REQUIRED);
		else if (defaultValue != null)
			e.setAttribute(SchemaSymbols.ATT_DEFAULT, defaultValue);
		return e;
	}

	/**
	 * The attribute a schema node declares, or null when the node is no attribute declaration.
	 */
	public static XSAttribute createAttrByNode(Node node, String uri)
	{
		if (node == null || !q(uri, SchemaSymbols.ELT_ATTRIBUTE).equals(node.getNodeName()))
			return null;
		String name = getAttValue(node, SchemaSymbols.ATT_NAME);
		if (name == null)
			return null;
		// localType strips any prefix, so "xs:int" is kept as "int", and qualifiedType writes it
		// back as "xs:int".
		XSAttribute attr = new XSAttribute(name, localType(getAttValue(node, SchemaSymbols.ATT_TYPE)),
				getAttValue(node, SchemaSymbols.ATT_DEFAULT));
		attr.setRequired(SchemaSymbols.ATTVAL_REQUIRED.equals(getAttValue(node, SchemaSymbols.ATT_USE)));
		return attr;
	}
}
