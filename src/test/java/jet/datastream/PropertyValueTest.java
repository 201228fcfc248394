package jet.datastream;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.lang.reflect.Proxy;

import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JRecord;

import org.junit.jupiter.api.Test;

/**
 * A template property bound to a column takes, for each record, that record's value in the
 * property's type, while the template keeps the binding; a null cell gives the normal value.
 */
public class PropertyValueTest {

	private static PropertyValue bound(int type, Object normal, String column) {
		PropertyValue p = new PropertyValue(type);
		p.setObject(normal);
		p.setChangeByObject(column);
		return p;
	}

	@Test
	public void boundPropertiesTakeTheRecordsValues() {
		DSTemplate t = DSTemplate.makeTemplate(258, false);
		t.addProperty("FontSize", bound(4, Integer.valueOf(10), "size"));
		t.addProperty("Foreground", bound(2, Color.red, "color"));
		t.addProperty("Invisible", bound(1, Boolean.FALSE, "hide"));
		DSDBField field = new DSDBField();
		field.setTemplate(t);
		final String[] row = { "14", "0x0000ff", null };
		JRecord record = (JRecord) Proxy.newProxyInstance(JRecord.class.getClassLoader(), new Class[] { JRecord.class }, (p, m, a) -> {
			if (!m.getName().equals("getCell"))
				return null;
			int i = "SIZE".equals(a[0]) ? 0 : "COLOR".equals(a[0]) ? 1 : 2;
			DbValue v = DbValue.makeDbValue(DbValue.CHAR_DESC);
			if (row[i] == null)
				v.setNull();
			else
				v.setValue(row[i]);
			return v;
		});

		assertEquals(Integer.valueOf(14), field.getPropertyByName("FontSize", record).getObject());
		assertEquals(Color.blue, field.getPropertyByName("Foreground", record).getObject());
		assertEquals(Boolean.FALSE, field.getPropertyByName("Invisible", record).getObject());
		assertEquals("size", t.getPropertyByName("FontSize").getObject());
		assertEquals(Integer.valueOf(10), t.getPropertyByName("FontSize").getNormalObject());
	}

	/** As the table of contents gives its font size: its readers take a number. */
	@Test
	public void numericPropertiesGivenAsTextAreNumbers() {
		String[] given = { "691", "12.0", "big" };
		Object[] taken = { Integer.valueOf(691), Integer.valueOf(12), "big" };
		for (int i = 0; i < given.length; i++) {
			PropertyValue size = new PropertyValue(4);
			size.setObject(given[i]);
			assertEquals(taken[i], size.getObject());
		}
		PropertyValue text = new PropertyValue(6);
		text.setObject("691");
		assertEquals("691", text.getObject());
	}
}
