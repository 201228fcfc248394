package jet.export.excel.type1;

/**
 * What the objects of a container inherit from it: the link of the container.
 */
public class ParentInfo {

	private LinkInfo link;

	LinkInfo getLink() {
		return link;
	}
}
