/*
 * A simple type whose values come from any member type. It is written as a union with a
 * space-separated memberTypes list, and read back from a named simpleType with a union child.
 */
package jet.export.xml.xs;

import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A simple type whose values are those of any of its member types.
 */
public class XSUnionType extends XSObject
{
	private String[] memberTypes;

	public XSUnionType(String name, String[] memberTypes)
	{
		super(name);
		this.memberTypes = memberTypes;
	}

	public Element createElement(Document doc)
	{
		Element e = create(doc, SchemaSymbols.ELT_SIMPLETYPE);
		StringBuffer members = new StringBuffer();
		for (int i = 0; i < memberTypes.length; i++)
		{
			if (i > 0)
				members.append(' ');
			// Built-in members get the prefix: {"int", "code"} is written as "xs:int code".
			members.append(qualifiedType(memberTypes[i]));
		}
		createChild(doc, e, SchemaSymbols.ELT_UNION).setAttribute(SchemaSymbols.ATT_MEMBERTYPES, members.toString());
		return e;
	}

	/**
	 * The union a schema node declares, or null when the node declares none.
	 */
	public static XSUnionType createByNode(Node node, String uri)
	{
		if (node == null || !q(uri, SchemaSymbols.ELT_SIMPLETYPE).equals(node.getNodeName()))
			return null;
		String name = getAttValue(node, SchemaSymbols.ATT_NAME);
		Node union = findNode(node.getChildNodes(), q(uri, SchemaSymbols.ELT_UNION));
		if (name == null || union == null)
			return null;
		String members = getAttValue(union, SchemaSymbols.ATT_MEMBERTYPES);
		// Tokens split on whitespace, and a missing memberTypes gives an empty array. Prefixes are
		// kept, and qualifiedType then leaves them as they are.
		StringTokenizer st = new StringTokenizer(members == null ? "" : members);
		String[] types = new String[st.countTokens()];
		for (int i = 0; i < types.length; i++)
			types[i] = st.nextToken();
		return new XSUnionType(name, types);
	}
}
