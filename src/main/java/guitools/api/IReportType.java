package guitools.api;

/**
 * The kind of report a dialog works on, which picks the help pages it shows.
 */
public interface IReportType
{
	boolean isWebReport();

	boolean isLC();
}
