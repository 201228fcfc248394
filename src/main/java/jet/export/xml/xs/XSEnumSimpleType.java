/*
 * A simple type restricting a base type to listed values. It is written as a restriction with one
 * enumeration child per value, in array order, and read back from a named simpleType whose
 * restriction has enumerations.
 */
package jet.export.xml.xs;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A simple type whose values are listed.
 */
public class XSEnumSimpleType extends XSSimpleType
{
	private String[] values;

	public XSEnumSimpleType(String name, String base, String[] values)
	{
		super(name, base);
		this.values = values;
	}

	protected void fillRestriction(Document doc, Element restriction)
	{
		for (int i = 0; i < values.length; i++)
			createChild(doc, restriction, SchemaSymbols.ELT_ENUMERATION).setAttribute(SchemaSymbols.ATT_VALUE, values[i]);
	}

	/**
	 * The enumeration a schema node declares, or null when the node declares none.
	 */
	public static XSEnumSimpleType createEnumByNode(Node node, String uri)
	{
		Node restriction = restrictionOf(node, uri);
		if (restriction == null)
			return null;
		Vector enums = findNodes(restriction.getChildNodes(), q(uri, SchemaSymbols.ELT_ENUMERATION));
		// A restriction without enumerations is left to XSSimpleType.createByNode, which in turn
		// rejects any restriction that has one, so each restriction is read by one of the two.
		if (enums.size() == 0)
			return null;
		String[] values = new String[enums.size()];
		for (int i = 0; i < values.length; i++)
			values[i] = getAttValue((Node) enums.elementAt(i), SchemaSymbols.ATT_VALUE);
		return new XSEnumSimpleType(getAttValue(node, SchemaSymbols.ATT_NAME),
				localType(getAttValue(restriction, SchemaSymbols.ATT_BASE)), values);
	}
}
