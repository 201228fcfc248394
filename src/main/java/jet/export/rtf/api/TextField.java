package jet.export.rtf.api;

/**
 * A field that shows a paragraph inside its frame.
 */
public interface TextField extends Field {

	void setValue(Paragraph paragraph);

	void setHorAlignment(byte alignment);

	void setVerAlignment(byte alignment);

	void setAsAndDescent(float ascent);

	void setWordWrap(boolean wordWrap);
}
