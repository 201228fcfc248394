/*
 * Writes a property stream by hand that holds two object properties, a Float and an instance of
 * the local Other class. It reads the stream through a template's readProperties and checks that
 * the Float is taken. The static flag shared with Other's readObject shows whether an Other was
 * ever deserialized.
 */
package jet.datastream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.junit.jupiter.api.Test;

public class DSTemplateTest {

	/**
	 * Set only by Other.readObject; the test clears it just before reading.
	 */
	static boolean made;

	/** An object of a class that no template property holds. */
	static class Other implements Serializable {
		private void readObject(ObjectInputStream in) throws Exception {
			in.defaultReadObject();
			made = true;
		}
	}

	/** An object property (type 8) as readProperties reads it: its class name, a null flag, the object. */
	private static void writeObjectProperty(DataOutputStream out, int key, Object value) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream o = new ObjectOutputStream(bytes);
		// Inner body, serialized as one block: class name, a false null flag, then the object
		// itself.
		o.writeUTF(value.getClass().getName());
		o.writeBoolean(false);
		o.writeObject(value);
		o.close();
		// Outer header: type 8, the key, two flags written as false, and the byte length of the
		// serialized body that follows.
		out.writeShort(8);
		out.writeShort(key);
		out.writeBoolean(false);
		out.writeBoolean(false);
		out.writeInt(bytes.size());
		out.write(bytes.toByteArray());
	}

	@Test
	public void objectPropertiesOfOtherClassesAreNotMade() throws Exception {
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(file);
		// The property count, read ahead of the properties.
		out.writeShort(2);
		writeObjectProperty(out, 0, Float.valueOf(0.5f));
		writeObjectProperty(out, 1, new Other());
		made = false;
		DSTemplate t = DSTemplate.makeTemplate(1, false);
		// The test reads back the Float written under key 0 by the first name, so each key picks
		// its name from this array by position.
		t.readProperties(new DataInputStream(new ByteArrayInputStream(file.toByteArray())),
				new String[] { "NumberSliderUnitIncrement", "Other" });
		assertEquals(Float.valueOf(0.5f), t.getPropertyByName("NumberSliderUnitIncrement").getObject());
		// Other's readObject never ran, so its object was never built.
		assertFalse(made);
	}
}
