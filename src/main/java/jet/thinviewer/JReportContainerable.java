package jet.thinviewer;

import jet.datastream.DSContainer;

/**
 * A view component that holds the components of a container's children.
 */
public interface JReportContainerable {

	public void createChildren(DSContainer container);
}
