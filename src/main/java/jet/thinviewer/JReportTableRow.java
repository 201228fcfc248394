package jet.thinviewer;

/**
 * A row of a table object, filled by its fill pattern, holding its cells.
 */
public class JReportTableRow extends JReportNewContainer
{
	private static final long serialVersionUID = 1L;
}
