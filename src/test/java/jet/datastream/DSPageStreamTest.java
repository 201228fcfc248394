package jet.datastream;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.util.Vector;

import jet.connect.DbValue;
import jet.ie.io.PJFDataInput;
import jet.ie.io.PJFDataOutput;

import org.junit.jupiter.api.Test;

/**
 * A page holding each kind of result object is written, read back and written again: the bytes
 * must be the same, as many as length() says, and the objects must come back with their state.
 */
public class DSPageStreamTest {

	private final Vector templates = new Vector();

	private static PropertyValue value(int type, Object v) {
		PropertyValue p = new PropertyValue(type);
		p.setObject(v);
		return p;
	}

	/** a template at the next index, with the bounds every visible object needs */
	private <T extends JRObjectResult> T make(T obj, int type) {
		DSTemplate t = DSTemplate.makeTemplate(type, false);
		t.addProperty("X", value(4, Integer.valueOf(0)));
		t.addProperty("Y", value(4, Integer.valueOf(0)));
		t.addProperty("Width", value(4, Integer.valueOf(1000)));
		t.addProperty("Height", value(4, Integer.valueOf(200)));
		t.addProperty("Name_", value(6, "obj" + templates.size()));
		obj.setTemplate(t);
		obj.setTemplateIndex((short) templates.size());
		templates.addElement(t);
		if (obj instanceof JRVisiableResult) {
			((JRVisiableResult) obj).setX(10 * templates.size());
			((JRVisiableResult) obj).setHeight(50);
		}
		return obj;
	}

	private static byte[] write(DSPage page) throws Exception {
		RandomByteArrayOutputStream out = new RandomByteArrayOutputStream(page.length());
		page.write(new PJFDataOutput(out));
		return out.toByteArray();
	}

	@Test
	public void pageOfEveryObjectReadsBackAsWritten() throws Exception {
		DataStream ds = new DataStream();
		DSPage page = new DSPage(ds, 1);
		page.setPageArea(new Rectangle(0, 0, 8500, 11000));

		DSSection section = make(new DSSection(), 519);
		section.setRecordIndex(7);
		section.add(make(new DSLabel(), 265));
		section.add(make(new DSBarcode(), 264));
		page.add(section);

		DSParagraph paragraph = make(new DSParagraph(), 262178);
		Vector keys = new Vector();
		keys.addElement("");
		keys.addElement("f_2");
		paragraph.setAllFieldKey(keys);
		paragraph.setDirtyFieldSplitWidth(new int[] { 300, 400 });
		DSParagraphText text = make(new DSParagraphText(), 524291);
		text.setText("justified line");
		text.setTextPosition(12, 34);
		Vector words = new Vector();
		words.addElement("justified");
		words.addElement("line");
		text.setWords(words, new int[] { 0, 600 });
		paragraph.add(text);
		page.add(paragraph);

		DSShape shape = make(new DSShape(), 23);
		shape.setTopAttachIndex(0);
		page.add(shape);

		DSGroup group = make(new DSGroup(), 44);
		group.setFlag(-1);
		group.setName("Region");
		group.setBeginSpecialFInfo("sum");
		group.setRecordIndex(3);
		page.add(group);

		DSArea area = make(new DSArea(), 41);
		area.setShapeType(4);
		area.setAlt("two parts");
		area.setPolygon(new int[][] { { 0, 0 }, { 5, 0 }, { 5, 5 }, { 9, 9 }, { 9, 1 } });
		area.setGroupPoints(new int[] { 3, 2 });
		page.add(area);

		DSParameterForm form = make(new DSParameterForm(), 262184);
		form.setTitleRec(new Rectangle(1, 2, 300, 40));
		form.setTitleXY(5, 6);
		page.add(form);

		DSSlider slider = make(new DSSlider(), 65542);
		Vector ticks = new Vector();
		for (int i = 1; i <= 3; i++) {
			DbValue v = DbValue.makeDbValue(DbValue.INTEGER_DESC);
			v.setValue(String.valueOf(i * 10));
			ticks.addElement(v);
		}
		Vector selected = new Vector();
		selected.addElement(ticks.elementAt(1));
		slider.setTicks(ticks, selected);
		page.add(slider);

		DSCrossTab crosstab = make(new DSCrossTab(), 34);
		CTGridInfo grid = new CTGridInfo();
		grid.type = 3;
		grid.yCoord = 1;
		grid.bgRect = new Rectangle(80, 0, 100, 20);
		grid.fillColor = Color.yellow;
		grid.add(make(new DSCTField(), 263));
		Vector row = new Vector();
		row.addElement(grid);
		Vector rows = new Vector();
		rows.addElement(row);
		crosstab.setGridInfos(rows);
		page.add(crosstab);

		DSTextBox box = make(new DSTextBox(), 262181);
		box.add(make(new DSLabel(), 265));
		page.add(box);
		page.add(make(new DSBody(), 262177));
		page.add(make(new DSTabular(), 46));
		page.add(make(new DSOLEObj(), 1048578));
		page.add(make(new DSControlSymbol(), 524294));
		page.add(make(new DSFilterControl(), 65540));

		ds.setTemplates(templates);
		byte[] first = write(page);
		assertEquals(first.length, page.length());

		PJFDataInput in = new PJFDataInput(new ByteArrayInputStream(first));
		DSPage back = new DSPage(ds, 1);
		back.read(in);
		assertEquals(-1, in.read(), "the reader must take every byte");
		assertArrayEquals(first, write(back));

		assertEquals(page.size(), back.size());
		for (int i = 0; i < page.size(); i++)
			assertEquals(page.getObject(i).getClass(), back.getObject(i).getClass());
		assertEquals(7, ((DSSection) back.getObject(0)).getRecordIndex());
		assertEquals(2, ((DSSection) back.getObject(0)).getChildren().size());
		DSParagraph p2 = (DSParagraph) back.getObject(1);
		assertEquals(keys, p2.getAllFieldKey());
		assertArrayEquals(new int[] { 300, 400 }, p2.getDirtyFieldSplitWidth());
		DSParagraphText t2 = (DSParagraphText) p2.getChildren().elementAt(0);
		assertEquals("justified line", t2.getText());
		assertEquals(34, t2.getTextY());
		assertArrayEquals(new int[] { 0, 600 }, t2.getWordsPosition());
		assertEquals(0, ((DSShape) back.getObject(2)).getTopAttachIndex());
		DSGroup g2 = (DSGroup) back.getObject(3);
		assertEquals(-1, g2.getFlag());
		assertEquals("Region", g2.getName());
		assertEquals(3, g2.getRecordIndex());
		DSArea a2 = (DSArea) back.getObject(4);
		assertEquals("two parts", a2.getAlt());
		assertArrayEquals(new int[] { 0, 3 }, a2.getCoordParts());
		assertEquals(new Rectangle(1, 2, 300, 40), ((DSParameterForm) back.getObject(5)).getTitleRec());
		DSSlider s2 = (DSSlider) back.getObject(6);
		assertEquals(3, s2.getAllTicksValues().size());
		assertEquals("20", s2.getSelectedTicksValues().get(0).toString());
		// the viewer and every exporter take the text of each field, form controls too
		assertEquals("", s2.toString());
		assertEquals("", back.getObject(13).toString());
		DSCrossTab c2 = (DSCrossTab) back.getObject(7);
		CTGridInfo g = (CTGridInfo) ((Vector) c2.getGridInfos().elementAt(0)).elementAt(0);
		assertTrue(g.isAggCell());
		assertEquals(Color.yellow, g.fillColor);
		assertEquals(g, ((DSCTField) g.getChildren().elementAt(0)).getParentGridInfo());
		assertEquals(1, c2.getChildren().size());
	}
}
