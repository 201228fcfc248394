/*
 * Creates and parses namespace-aware DOM documents through a new DocumentBuilderFactory each time.
 * Parser setup and parse failures reach readers as IOException and reach createDocument's callers
 * as IllegalStateException.
 */
package jet.xml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Makes and reads DOM documents.
 */
public class XMLTools {
	private static DocumentBuilder builder() throws ParserConfigurationException {
		// A fresh factory and builder on each call means no DocumentBuilder, which is not
		// thread-safe, is shared.
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		return f.newDocumentBuilder();
	}

	/** A new empty document. */
	public static Document createDocument() {
		try {
			return builder().newDocument();
		}
		catch (ParserConfigurationException e) {
			// Wrapped unchecked because createDocument declares no exceptions.
			throw new IllegalStateException(e);
		}
	}

	/** The document in the named file. */
	public static Document getDocument(String path) throws IOException {
		try {
			return builder().parse(new File(path));
		}
		catch (ParserConfigurationException e) {
			// Both parser failures become IOException, so callers handle a single exception type.
			throw new IOException(e);
		}
		catch (SAXException e) {
			throw new IOException(e);
		}
	}

	/** The document read from in. */
	public static Document getDocument(InputStream in) throws IOException {
		try {
			return builder().parse(in);
		}
		catch (ParserConfigurationException e) {
			throw new IOException(e);
		}
		catch (SAXException e) {
			throw new IOException(e);
		}
	}
}
