package guitools.toolkit;

/**
 * Sorts strings in place, in ascending order ignoring case.
 */
public class StringSorter {
	public static void sortString(String[] strings) {
		java.util.Arrays.sort(strings, String.CASE_INSENSITIVE_ORDER);
	}
}
