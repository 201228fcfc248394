package jet.export.excel.api;

/**
 * A link of a cell, image or shape: its target string and the kind of target.
 */
public interface HyperLink {

	String getLinkString();

	int getType();

	String getToolTip();

}
