package jet.thinviewer;

/**
 * A subreport on a page: a container of the subreport's sections and objects.
 */
public class JReportSubReport extends JReportNewContainer
{
	private static final long serialVersionUID = 1L;
}
