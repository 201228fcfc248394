/*
 * Wraps a string for writing through ContinueWriteStream.writeString together with its count of
 * format runs, here always 0. compare orders strings by length, then by reversed natural order,
 * then by run count, and finally through compareExtra, a hook that subclasses may override.
 * getFirstChar throws on empty text.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

// UNICODE string with formatting information
public class BUnicodeRich {
	private String text;

	public BUnicodeRich(String text) {
		this.text = text;
	}

	public BUnicodeRich(DumpStream stream) throws IOException {
		text = stream.readString();
	}

	public int keyCode() {
		return text.length();
	}

	public void output(ContinueWriteStream stream) throws IOException {
		int runCount = formatRunCount();
		stream.writeString(text, runCount);
	}

	int formatRunCount() {
		return 0;
	}

	public int compare(BUnicodeRich other) {
		int cmp = text.length() == other.text.length() ? 0 : (text.length() > other.text.length() ? 1 : -1);

		if (cmp == 0) {
			// Arguments are swapped, so among equal lengths "b" sorts before "a".
			cmp = other.text.compareTo(text);
			if (cmp == 0) {
				cmp = other.formatRunCount() - formatRunCount();
				if (cmp == 0) {
					cmp = compareExtra(other);
				}
			}
		}

		return cmp;
	}

	int compareExtra(BUnicodeRich other) {
		return 0; // equal.
	}

	public int getFirstChar() {
		return text.charAt(0);
	}

	void writeExtra(DumpStream dump) {
		dump.writeString(text);
	}
}
