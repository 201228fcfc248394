package jet.export.xml.xs;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A top-level element declaration: of a named complex type, or with its own content of
 * references to other elements (each with how often it occurs), simple elements and attributes,
 * or of a named complex type extended by such content.
 */
public class XSElement extends XSComplexType implements RefElement
{
	private String type;
	private boolean externalType;
	private int occur = 1;
	private Vector refElements = new Vector();
	private boolean sequence = true;

	public XSElement(String name, String type, boolean externalType)
	{
		super(name);
		this.type = type;
		this.externalType = externalType;
	}

	public void setType(String type, boolean externalType)
	{
		this.type = type;
		this.externalType = externalType;
	}

	public String getType()
	{
		return type;
	}

	public boolean isExternalType()
	{
		return externalType;
	}

	public int getOccur()
	{
		return occur;
	}

	public void setOccur(int occur)
	{
		this.occur = occur;
	}

	/**
	 * Adds a reference to an element, or raises the occurrence of the one there.
	 */
	public void addRefElement(String name, int occur)
	{
		RefElement ref = getRefElement(name);
		if (ref == null)
			refElements.addElement(new Ref(name, occur));
		else if (ref.getOccur() < occur)
			ref.setOccur(occur);
	}

	public RefElement getRefElement(String name)
	{
		for (int i = 0; i < refElements.size(); i++)
		{
			RefElement ref = (RefElement) refElements.elementAt(i);
			if (ref.getName().equals(name))
				return ref;
		}
		return null;
	}

	public Vector getRefElements()
	{
		return refElements;
	}

	/** Whether the referred elements come in a fixed order. */
	public boolean isSequence()
	{
		return sequence;
	}

	/**
	 * The names of the children of an instance in their order: when the referred elements come in
	 * another order than they were declared in, the order is no longer fixed.
	 */
	public void checkSequence(Vector names)
	{
		int last = -1;
		for (int i = 0; i < names.size(); i++)
		{
			RefElement ref = getRefElement((String) names.elementAt(i));
			if (ref == null)
				continue;
			int index = refElements.indexOf(ref);
			if (index < last)
			{
				sequence = false;
				return;
			}
			last = index;
		}
	}

	public Element createElement(Document doc)
	{
		Element e = create(doc, SchemaSymbols.ELT_ELEMENT);
		if (externalType && type != null && refElements.isEmpty())
		{
			e.setAttribute(SchemaSymbols.ATT_TYPE, qualifiedType(type));
			return e;
		}
		Vector refs = new Vector();
		for (int i = 0; i < refElements.size(); i++)
		{
			RefElement ref = (RefElement) refElements.elementAt(i);
			Element r = doc.createElement(prefix + COLON + SchemaSymbols.ELT_ELEMENT);
			r.setAttribute(SchemaSymbols.ATT_REF, ref.getName());
			r.setAttribute(SchemaSymbols.ATT_MINOCCURS, "0");
			if (!sequence || ref.getOccur() > 1)
				r.setAttribute(SchemaSymbols.ATT_MAXOCCURS, SchemaSymbols.ATTVAL_UNBOUNDED);
			refs.addElement(r);
		}
		Element complex = createChild(doc, e, SchemaSymbols.ELT_COMPLEXTYPE);
		complex.setAttribute("mixed", "true");
		if (externalType && type != null)
		{
			// the content of the named type, then the referred elements
			complex = createChild(doc, createChild(doc, complex, "complexContent"), SchemaSymbols.ELT_EXTENSION);
			complex.setAttribute(SchemaSymbols.ATT_BASE, qualifiedType(type));
		}
		fillContent(doc, complex, refs);
		if (!sequence)
		{
			// references in any order: a choice repeated any number of times
			Node group = complex.getFirstChild();
			if (group != null && group.getNodeName().endsWith(SchemaSymbols.ELT_SEQUENCE))
			{
				Element choice = doc.createElement(prefix + COLON + "choice");
				choice.setAttribute(SchemaSymbols.ATT_MINOCCURS, "0");
				choice.setAttribute(SchemaSymbols.ATT_MAXOCCURS, SchemaSymbols.ATTVAL_UNBOUNDED);
				while (group.getFirstChild() != null)
					choice.appendChild(group.getFirstChild());
				complex.replaceChild(choice, group);
			}
		}
		return e;
	}

	protected void readReference(Node node)
	{
		String max = getAttValue(node, SchemaSymbols.ATT_MAXOCCURS);
		refElements.addElement(new Ref(getAttValue(node, SchemaSymbols.ATT_REF),
				SchemaSymbols.ATTVAL_UNBOUNDED.equals(max) ? 2 : 1));
	}

	/**
	 * The element a schema node declares, or null when the node is no named element declaration.
	 */
	public static XSElement createElemByNode(Node node, String uri)
	{
		if (node == null || !q(uri, SchemaSymbols.ELT_ELEMENT).equals(node.getNodeName()))
			return null;
		String name = getAttValue(node, SchemaSymbols.ATT_NAME);
		if (name == null)
			return null;
		String type = localType(getAttValue(node, SchemaSymbols.ATT_TYPE));
		XSElement elt = new XSElement(name, type, type != null);
		Node complex = findNode(node.getChildNodes(), q(uri, SchemaSymbols.ELT_COMPLEXTYPE));
		Node content = complex == null ? null : findNode(complex.getChildNodes(), q(uri, "complexContent"));
		Node ext = content == null ? null : findNode(content.getChildNodes(), q(uri, SchemaSymbols.ELT_EXTENSION));
		if (ext != null)
		{
			elt.setType(localType(getAttValue(ext, SchemaSymbols.ATT_BASE)), true);
			complex = ext;
		}
		if (complex != null)
		{
			// references in any order are written in a choice, which readContent reads as the group
			if (findNode(complex.getChildNodes(), q(uri, "choice")) != null)
				elt.sequence = false;
			elt.readContent(complex, uri);
		}
		return elt;
	}

	/** A reference to an element. */
	static class Ref implements RefElement
	{
		private String name;
		private int occur;

		Ref(String name, int occur)
		{
			this.name = name;
			this.occur = occur;
		}

		public String getName()
		{
			return name;
		}

		public int getOccur()
		{
			return occur;
		}

		public void setOccur(int occur)
		{
			this.occur = occur;
		}
	}
}
