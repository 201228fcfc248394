package jet.thinviewer;

/**
 * A section of a page (header, detail, footer, ...): a container of its objects, with the
 * borders of a container and no background of its own.
 */
public class JReportSection extends JReportNewContainer
{
	private static final long serialVersionUID = 1L;
}
