package jet.export.rtf.api.flow;

/**
 * An object that flows with the text of a page instead of being placed on it.
 */
public interface FlowObj {

	String getContents();

	void setLineSpace(int lineSpace);
}
