package jet.export.rtf;

import java.util.Hashtable;

/**
 * A row of a crosstab laid out as a grid: its cells keyed by column index.
 */
class CrossTableRow {

	private Hashtable cells;

	CrossTableRow(Hashtable cells) {
		this.cells = cells;
	}

	Hashtable getCells() {
		return cells;
	}

	void setCells(Hashtable cells) {
		this.cells = cells;
	}
}
