package jet.thinviewer;

/**
 * A table of a page, which holds the components of its columns.
 */
public class JReportTable extends JReportContainer {
	private static final long serialVersionUID = 1L;
}
