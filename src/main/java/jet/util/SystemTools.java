package jet.util;

/**
 * Facts about the operating system.
 */
public class SystemTools {
	/** True on Windows NT and its successors. */
	public static final boolean isWinNT;

	static {
		String os = System.getProperty("os.name", "");
		isWinNT = os.startsWith("Windows") && !os.startsWith("Windows 9") && !os.equals("Windows Me");
	}
}
