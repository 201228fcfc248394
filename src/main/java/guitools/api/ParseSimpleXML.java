package guitools.api;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Reads a simple XML description from a URL into a DOM document for a subclass to walk.
 */
public class ParseSimpleXML
{
	protected Document doc;

	public ParseSimpleXML(URL url)
	{
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setIgnoringComments(true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			InputStream in = url.openStream();
			try
			{
				doc = builder.parse(in);
			}
			finally
			{
				in.close();
			}
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException("cannot read " + url + ": " + e.getMessage());
		}
	}
}
