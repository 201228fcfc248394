package jet.export.excel.v7x;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;

import org.junit.jupiter.api.Test;

class PageRowColInfoTest {

	/**
	 * Three rows of fields, 100 apart and 100 high, the last one as two fields side by side.
	 */
	private static PageRowColInfo layout() {
		PageRowColInfo rows = new PageRowColInfo(1152, false);
		rows.addSimpleObj(0, 100);
		rows.addSimpleObj(100, 100);
		rows.addSimpleObj(200, 100);
		rows.addSimpleObj(200, 90);
		return rows;
	}

	@Test
	void objectsGetTheRowsTheyLieIn() throws Exception {
		PageRowColInfo rows = layout();
		assertEquals(3, rows.getRowNum());
		assertArrayEquals(new int[] { 100, 100, 100 }, rows.getRowHeight());
		assertEquals(0, rows.getSimpleObjRowIndx(0, 100));
		assertEquals(1, rows.getSimpleObjRowIndx(100, 100));
		assertEquals(2, rows.getSimpleObjRowIndx(200, 90));
	}

	@Test
	void anObjectOverSeveralRowsSpansThem() throws Exception {
		SpanInfo all = layout().getComplexObjIndx(0, 300);
		assertEquals(0, all.getIndex());
		assertEquals(3, all.getSpan());
		SpanInfo lower = layout().getComplexObjIndx(100, 200);
		assertEquals(1, lower.getIndex());
		assertEquals(2, lower.getSpan());
	}

	/**
	 * On a page of three blocks of rows, a point below the last row or between the first two blocks
	 * gives the row after it.
	 */
	@Test
	void aPointOutsideTheBlocksOfALongPageGivesTheRowAfterIt() {
		PageRowColInfo rows = new PageRowColInfo(1152, false);
		for (int i = 0; i < 250; i++)
			rows.addSimpleObj(i * 200, 100);
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
			assertEquals(250, rows.getShapeRow(60000, 60000).getIndex());
			assertEquals(100, rows.getShapeRow(19950, 19950).getIndex());
		});
	}
}
