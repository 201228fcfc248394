package jet.crosstab.resultmerge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Rectangle;
import java.lang.reflect.Proxy;
import java.util.Vector;

import jet.datastream.CTGridInfo;
import jet.datastream.Communicator;
import jet.datastream.DSCrossTab;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.DSTemplate;
import jet.datastream.DataStream;
import jet.datastream.PropertyValue;

import org.junit.jupiter.api.Test;

/**
 * A crosstab split into two column blocks, the second on the next page: the merge finds the
 * second part, strips its repeated row headers and places it right after the first.
 */
public class MergeSplittedCrosstabTest {

	private static CTGridInfo grid(int type, int x, int width) {
		CTGridInfo g = new CTGridInfo();
		g.type = type;
		g.xCoord = x;
		g.bgRect = new Rectangle(x, 0, width, 20);
		return g;
	}

	/** two rows of a row header 80 wide and an aggregate cell */
	private static DSCrossTab part(DSTemplate t, int colBlock, DSPage page, DataStream ds) {
		DSCrossTab ct = new DSCrossTab();
		ct.setTemplate(t);
		ct.setX(100);
		ct.setY(500);
		ct.setWidth(300);
		ct.setHeight(40);
		ct.setColBlockIndex(colBlock);
		ct.setRowBlockIndex(0);
		ct.setTotalColBlockNum(1);
		ct.setTotalRowBlockNum(0);
		Vector rows = new Vector();
		for (int r = 0; r < 2; r++) {
			Vector row = new Vector();
			row.addElement(grid(2, 0, 80));
			row.addElement(grid(3, 80, 220));
			rows.addElement(row);
		}
		ct.setGridInfos(rows);
		DSSection section = new DSSection();
		section.setTemplate(DSTemplate.makeTemplate(519, false));
		section.setDataStream(ds);
		section.add(ct);
		page.add(section);
		return ct;
	}

	@Test
	public void placesTheNextColumnBlockAfterTheFirst() throws Exception {
		final DSPage[] pages = new DSPage[2];
		Communicator comm = (Communicator) Proxy.newProxyInstance(Communicator.class.getClassLoader(),
				new Class[] { Communicator.class }, (p, m, a) -> {
					if (m.getName().equals("getPage"))
						return pages[((Integer) a[0]).intValue() - 1];
					return m.getReturnType() == int.class ? Integer.valueOf(pages.length) : null;
				});
		DataStream ds = new DataStream(comm);
		DSTemplate t = DSTemplate.makeTemplate(34, false);
		PropertyValue name = new PropertyValue(6);
		name.setObject("CrossTab1");
		t.addProperty("Name_", name);
		pages[0] = new DSPage(ds, 1);
		pages[1] = new DSPage(ds, 2);
		DSCrossTab first = part(t, 0, pages[0], ds);
		DSCrossTab second = part(t, 1, pages[1], ds);

		MergeSplittedCrosstab merge = new MergeSplittedCrosstab(first);
		DSCrossTab next = merge.getNextPartCrosstab(t);

		assertEquals(1, next.getColBlockIndex());
		// the 80 wide row headers are dropped, and the aggregate cells (at 80 in the part) start
		// where the first part ends (100 + 300)
		assertEquals(320, next.getX());
		assertEquals(220, next.getWidth());
		assertEquals(500, next.getY());
		for (int r = 0; r < 2; r++) {
			Vector row = (Vector) next.getGridInfos().elementAt(r);
			assertEquals(1, row.size());
			assertEquals(3, ((CTGridInfo) row.elementAt(0)).getType());
			assertEquals(2, ((Vector) second.getGridInfos().elementAt(r)).size());
		}
		assertNull(merge.getNextPartCrosstab(t));
		assertFalse(merge.isDeathLoopError());
	}
}
