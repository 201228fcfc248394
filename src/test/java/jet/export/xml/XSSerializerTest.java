/*
 * Reads XML Schemas into XSSerializer and writes them back, once from a file and once from a
 * stream. The schema helper builds a small schema with a list simple type, a complex type holding
 * an optional int element, and a root element; the caller supplies the version attribute. The
 * first test rebuilds a document from a file and counts the complex and list types in it. The
 * second builds an element by hand, serialises it with a JAXP transformer and reads it back. The
 * third expects a stream holding version 1.0 to be refused.
 */
package jet.export.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import jet.export.xml.xs.XSElement;
import jet.export.xml.xs.XSSimpleElement;
import jet.xml.XMLTools;

/**
 * A schema read back from a file or a stream, and written out again.
 */
public class XSSerializerTest {
	/**
	 * Only the version attribute varies. "1.1" is used for the schemas expected to load, and "1.0"
	 * for the one expected to be rejected.
	 */
	private static String schema(String version) {
		return "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" version=\"" + version + "\">"
				+ "<xs:simpleType name=\"Sizes\"><xs:list itemType=\"xs:int\"/></xs:simpleType>"
				+ "<xs:complexType name=\"Box\"><xs:sequence><xs:element name=\"W\" type=\"xs:int\" minOccurs=\"0\"/></xs:sequence></xs:complexType>"
				+ "<xs:element name=\"Report\" type=\"Box\"/></xs:schema>";
	}

	/** Kept in the order read, the complex types are written again, and so are the list types. */
	@Test
	public void aSchemaReadInItsOrderIsWrittenAgainWhole(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("report.xsd");
		Files.write(file, schema("1.1").getBytes("UTF-8"));
		XSSerializer xs = XSSerializer.setExistXSFile(file.toString(), false, true, false);
		// createNewDoc must come first, because addAllNodes fills the document it returns; the
		// counts below are then read from that same doc.
		Document doc = xs.createNewDoc();
		xs.addAllNodes();
		assertEquals(1, doc.getElementsByTagName("xs:complexType").getLength());
		assertEquals(1, doc.getElementsByTagName("xs:list").getLength());
	}

	/** An element whose references come in any order keeps its simple elements when its schema is read back. */
	@Test
	public void anUnorderedElementKeepsItsSimpleElements() throws Exception {
		XSElement row = new XSElement("Row", null, false);
		row.addRefElement("Cell", 1);
		row.addRefElement("Chart", 1);
		row.addSimpleElement(new XSSimpleElement("Note", "string", null, false));
		// The names are given as Chart then Cell, the reverse of the order in which the references
		// were added.
		Vector names = new Vector();
		names.addElement("Chart");
		names.addElement("Cell");
		row.checkSequence(names);
		Document doc = XMLTools.createDocument();
		Element schema = doc.createElement("xs:schema");
		schema.setAttribute("xmlns:xs", "http://www.w3.org/2001/XMLSchema");
		schema.setAttribute("version", "1.1");
		schema.appendChild(row.createElement(doc));
		doc.appendChild(schema);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A transformer made with no stylesheet copies the DOM to bytes as it stands, so the
		// stream read below is exactly the schema just built.
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
		XSSerializer xs = XSSerializer.setExistXSInputStream(new ByteArrayInputStream(out.toByteArray()), false);
		// Both references and the simple element must survive the read. Losing either one fails
		// here.
		assertEquals(2, xs.getElement("Row").getRefElements().size());
		assertNotNull(xs.getElement("Row").getSimpleElement("Note"));
	}

	@Test
	public void aLegacySchemaFromAStreamIsRejected() {
		// The schema text is plain ASCII, so the platform charset used by getBytes yields the same
		// bytes on any usual platform.
		ByteArrayInputStream in = new ByteArrayInputStream(schema("1.0").getBytes());
		assertFalse(new XSSerializer(false).setExistXSDoc(in, true));
	}
}
