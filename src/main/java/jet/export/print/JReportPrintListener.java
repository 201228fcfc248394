package jet.export.print;

/**
 * Told when a print job starts and when it ends.
 */
public interface JReportPrintListener {

	public void printStart();

	public void printEnd();
}
