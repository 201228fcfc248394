package jet.util;

/**
 * A stream that knows the version of the result file it reads or writes, so that readers can
 * choose the layout that version used.
 */
public interface VersionControlable {
	int getVersion();
}
