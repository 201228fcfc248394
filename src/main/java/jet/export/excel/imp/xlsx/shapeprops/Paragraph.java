/*
 * Builds one a:p from text runs held in two parallel vectors, which addTextRun keeps the same
 * length. write, called from TextBody, emits an a:pPr holding the default run properties when
 * there are any, then one a:r per run in insertion order.
 */
package jet.export.excel.imp.xlsx.shapeprops;

import java.util.Vector;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * A paragraph of DrawingML text, a:p: runs of text, each with its own font or, for a null one,
 * the paragraph's default.
 */
public class Paragraph {

	private Vector texts = new Vector();
	private Vector fonts = new Vector();
	private TextRunProps defaultRunProps;

	public void addTextRun(String text, TextRunProps props) {
		texts.add(text == null ? "" : text);
		fonts.add(props);
	}

	public void setDefaultRunProps(TextRunProps props) {
		defaultRunProps = props;
	}

	void write(XMLStreamWriter writer) throws XMLStreamException {
		writer.writeStartElement("a", "p", FillStyle.A);
		if (defaultRunProps != null) {
			writer.writeStartElement("a", "pPr", FillStyle.A);
			defaultRunProps.write(writer, "defRPr");
			writer.writeEndElement();
		}
		for (int i = 0; i < texts.size(); i++) {
			writer.writeStartElement("a", "r", FillStyle.A);
			TextRunProps props = (TextRunProps) fonts.get(i);
			// A run added with null props falls back to the paragraph default; if that is null
			// too, the run is written without a:rPr.
			if (props == null)
				props = defaultRunProps;
			if (props != null)
				props.write(writer, "rPr");
			writer.writeStartElement("a", "t", FillStyle.A);
			writer.writeCharacters((String) texts.get(i));
			writer.writeEndElement();
			writer.writeEndElement();
		}
		writer.writeEndElement();
	}
}
