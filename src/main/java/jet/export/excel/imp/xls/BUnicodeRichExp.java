/*
 * Adds a list of int[] format runs to a rich string and writes each as two shorts after the text.
 * An empty or null list is stored as null, so the run count is 0.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;
import java.util.List;

public class BUnicodeRichExp extends BUnicodeRich {

	private List formatRuns;

	public BUnicodeRichExp(String text, List formatRuns) {
		super(text);

		if (formatRuns != null && formatRuns.size() > 0) {
			this.formatRuns = formatRuns;
		}
	}

	BUnicodeRichExp(DumpStream dump) throws IOException {
		super(dump);
		formatRuns = dump.readIntList();
	}

	int formatRunCount() {
		return formatRuns == null ? 0 : formatRuns.size();
	}

	public void output(ContinueWriteStream stream) throws IOException {
		super.output(stream);

		int count = formatRunCount();
		for (int i = 0; i < count; i++) {
			int[] formatRun = (int[]) formatRuns.get(i);
			stream.writeShort((short) formatRun[0]);
			stream.writeShort((short) formatRun[1]);
		}
	}

	void writeExtra(DumpStream dump) {
		int count = formatRunCount();
		super.writeExtra(dump);
		if (count != 0) {
			dump.writeIntList(formatRuns);
		}
	}

	int compareExtra(BUnicodeRich other) {
		// compare calls this only after the run counts match, so when this string has runs the
		// other one is also a BUnicodeRichExp with a list of the same size, and the cast and
		// get(i) hold.
		if (formatRuns != null) {
			BUnicodeRichExp exp = (BUnicodeRichExp) other;
			int i = 0, cmp = 0;
			while (i < formatRuns.size()) {
				int[] formatRun1 = (int[]) formatRuns.get(i);
				int[] formatRun2 = (int[]) exp.formatRuns.get(i);
				if (formatRun1[0] != formatRun2[0]
						|| formatRun1[1] != formatRun2[1]) {
					// The first differing run decides the order, by its first value and then its
					// second, taken as other minus this.
					cmp = formatRun2[0] - formatRun1[0];
					if (cmp == 0) {
						cmp = formatRun2[1] - formatRun1[1];
					}
					break;
				}
				i++;
			}
			return cmp;
		} else {
			return 0; // ordinary string has no formatRuns.
		}
	}
}
