package jet.thinviewer;

/**
 * A node of an organization chart: a text box, a container of its fields with its borders.
 */
public class JReportChartORGNode extends JReportNewContainer
{
	private static final long serialVersionUID = 1L;
}
