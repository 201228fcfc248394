package jet.util;

/**
 * Told about errors that an engine (such as an exporter) meets while it runs.
 */
public interface EngineErrorListener {
	/**
	 * @param thread the thread that met the error
	 * @param e the error
	 * @param level its log level
	 * @param message what was being done
	 */
	void noteError(Thread thread, Exception e, int level, String message);
}
