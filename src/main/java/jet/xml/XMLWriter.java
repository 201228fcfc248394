/*
 * Writes DOM trees as XML text to the writer given by setOutput, which must be called before any
 * write. writeNode sends documents to the form that writes the declaration and other nodes to the
 * recursive write. The recursive write indents elements two spaces per depth, escapes text and
 * attribute values, and writes CDATA, comments and processing instructions unchanged. Elements
 * holding real text are written inline, and whitespace-only text in other elements is replaced by
 * the writer's own line breaks. openRoot leaves the root element open for the caller.
 */
package jet.xml;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Writes DOM nodes as XML text, elements indented one level per depth.
 */
public class XMLWriter {
	private Writer out;

	private String encoding = "UTF-8";

	public void setOutput(OutputStreamWriter out) {
		this.out = out;
		try {
			// Uses the canonical charset name in the XML declaration, and the writer's own name
			// when the charset lookup throws.
			encoding = Charset.forName(out.getEncoding()).name();
		}
		catch (RuntimeException e) {
			encoding = out.getEncoding();
		}
	}

	/** Writes the node and all below it. */
	public void writeNode(Node node) throws IOException {
		if (node instanceof Document)
			writeNode((Document) node, false);
		else
			write(node, 0, false);
		out.flush();
	}

	/**
	 * Writes the XML declaration and the document. With openRoot the end tag of the document's
	 * element is left out, so that the caller can write more into it and close it itself.
	 */
	public void writeNode(Document document, boolean openRoot) throws IOException {
		// Each top-level child below starts on its own line after the declaration.
		out.write("<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>");
		NodeList children = document.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			out.write("\n");
			// Only the document element can be left open; comments or processing instructions
			// beside it are written whole.
			write(n, 0, openRoot && n == document.getDocumentElement());
		}
		out.flush();
	}

	private void indent(int depth) throws IOException {
		for (int i = 0; i < depth; i++)
			out.write("  ");
	}

	private void write(Node node, int depth, boolean open) throws IOException {
		switch (node.getNodeType()) {
			case Node.ELEMENT_NODE: {
				indent(depth);
				out.write('<');
				out.write(node.getNodeName());
				NamedNodeMap attrs = node.getAttributes();
				for (int i = 0; i < attrs.getLength(); i++) {
					Attr a = (Attr) attrs.item(i);
					out.write(' ');
					out.write(a.getName());
					out.write("=\"");
					out.write(escape(a.getValue(), true));
					out.write('"');
				}
				NodeList children = node.getChildNodes();
				// An element with no children becomes self-closing, unless it must stay open, in
				// which case it gets only a start tag.
				if (children.getLength() == 0 && !open) {
					out.write("/>");
					return;
				}
				out.write('>');
				// An element that holds text keeps its children as they are, without indenting, so
				// that its text reads back unchanged.
				boolean hasText = false;
				// For example, a child text of "hi" makes the element write as <a>hi<b/></a> on
				// one line, while whitespace-only text leaves it indented.
				for (int i = 0; i < children.getLength(); i++)
					hasText |= children.item(i).getNodeType() == Node.TEXT_NODE
						&& children.item(i).getNodeValue().trim().length() > 0;
				if (hasText) {
					for (int i = 0; i < children.getLength(); i++) {
						Node c = children.item(i);
						if (c.getNodeType() == Node.TEXT_NODE)
							out.write(escape(c.getNodeValue(), false));
						else
							write(c, 0, false);
					}
				}
				else {
					for (int i = 0; i < children.getLength(); i++) {
						Node c = children.item(i);
						// Whitespace-only text is skipped because the writer supplies its own line
						// breaks and indentation.
						if (c.getNodeType() == Node.TEXT_NODE && c.getNodeValue().trim().length() == 0)
							continue;
						out.write("\n");
						write(c, depth + 1, false);
					}
					// An open element gets no closing line break, so the caller continues right
					// after its last child.
					if (!open) {
						out.write("\n");
						indent(depth);
					}
				}
				if (!open) {
					out.write("</");
					out.write(node.getNodeName());
					out.write('>');
				}
				break;
			}
			case Node.TEXT_NODE:
				indent(depth);
				out.write(escape(node.getNodeValue(), false));
				break;
			case Node.CDATA_SECTION_NODE:
				indent(depth);
				// CDATA and comment contents are written unescaped.
				out.write("<![CDATA[" + node.getNodeValue() + "]]>");
				break;
			case Node.COMMENT_NODE:
				indent(depth);
				out.write("<!--" + node.getNodeValue() + "-->");
				break;
			case Node.PROCESSING_INSTRUCTION_NODE:
				indent(depth);
				out.write("<?" + node.getNodeName() + " " + node.getNodeValue() + "?>");
				break;
			case Node.DOCUMENT_NODE:
				writeNode((Document) node, open);
				break;
			default:
				break;
		}
	}

	/**
	 * In attribute values, quotes, line breaks and tabs become character references, because XML
	 * attribute normalization would otherwise read line breaks and tabs back as spaces; text
	 * content keeps them as they are.
	 */
	private static String escape(String s, boolean attr) {
		if (s == null)
			return "";
		StringBuilder b = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '<': b.append("&lt;"); break;
				case '>': b.append("&gt;"); break;
				case '&': b.append("&amp;"); break;
				case '"': if (attr) b.append("&quot;"); else b.append(c); break;
				case '\n': if (attr) b.append("&#10;"); else b.append(c); break;
				case '\r': if (attr) b.append("&#13;"); else b.append(c); break;
				case '\t': if (attr) b.append("&#9;"); else b.append(c); break;
				default: b.append(c);
			}
		}
		return b.toString();
	}
}
