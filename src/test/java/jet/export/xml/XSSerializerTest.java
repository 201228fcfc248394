package jet.export.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

/**
 * A schema read back from a file or a stream, and written out again.
 */
public class XSSerializerTest {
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
		Document doc = xs.createNewDoc();
		xs.addAllNodes();
		assertEquals(1, doc.getElementsByTagName("xs:complexType").getLength());
		assertEquals(1, doc.getElementsByTagName("xs:list").getLength());
	}

	@Test
	public void aLegacySchemaFromAStreamIsRejected() {
		ByteArrayInputStream in = new ByteArrayInputStream(schema("1.0").getBytes());
		assertFalse(new XSSerializer(false).setExistXSDoc(in, true));
	}
}
