package jet.export.xml.xs;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A simple type whose values are lists of values of an item type.
 */
public class XSListSimpleType extends XSObject
{
	private String itemType;

	public XSListSimpleType(String name, String itemType)
	{
		super(name);
		this.itemType = itemType;
	}

	public Element createElement(Document doc)
	{
		Element e = create(doc, SchemaSymbols.ELT_SIMPLETYPE);
		createChild(doc, e, SchemaSymbols.ELT_LIST).setAttribute(SchemaSymbols.ATT_ITEMTYPE, qualifiedType(itemType));
		return e;
	}

	/**
	 * The list type a schema node declares, or null when the node declares none.
	 */
	public static XSListSimpleType createListByNode(Node node, String uri)
	{
		if (node == null || !q(uri, SchemaSymbols.ELT_SIMPLETYPE).equals(node.getNodeName()))
			return null;
		String name = getAttValue(node, SchemaSymbols.ATT_NAME);
		Node list = findNode(node.getChildNodes(), q(uri, SchemaSymbols.ELT_LIST));
		if (name == null || list == null)
			return null;
		return new XSListSimpleType(name, localType(getAttValue(list, SchemaSymbols.ATT_ITEMTYPE)));
	}
}
