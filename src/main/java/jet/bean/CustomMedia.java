package jet.bean;

/**
 * A print attribute that a caller of the viewer's JDK 1.4 printing gives by name: the job name,
 * copies, margins, page ranges, tray, priority, user name or output file. The category names
 * the attribute it stands for.
 */
public abstract class CustomMedia {

	public abstract String getAttributeCategory();

	public String toString() {
		return getAttributeCategory();
	}
}
