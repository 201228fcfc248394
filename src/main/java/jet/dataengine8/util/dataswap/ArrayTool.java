/*
 * Converts an Array into a flat byte form and rebuilds it. array2Bytes takes the base type and
 * elements and writes them with a DataOutputStream, coercing each element to its type's width,
 * through num for most numeric types. bytes2Array reads the same layout back into a typed Java
 * array wrapped in a MirevoArrayBaseObject. Both methods must keep the same per-type order and
 * widths, because elements carry no tags beyond the null flag of text types.
 */
package jet.dataengine8.util.dataswap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Types;

import com.mirevo.api.datatypes.Array;
import com.mirevo.datatypes.MirevoArrayBaseObject;

import jet.dataengine.api.DSException;

/**
 * Turns an array into bytes and back: int base type (java.sql.Types), int length, then the
 * elements: a byte for BIT and TINYINT, a short, int or long for SMALLINT, INTEGER and BIGINT, a
 * float for REAL and FLOAT, a double for DOUBLE, a long of milliseconds for DATE and TIME and a
 * long and an int of nanoseconds for TIMESTAMP; DECIMAL, NUMERIC and the character types as a
 * null flag byte and, when not null, the UTF text.
 */
public class ArrayTool {

	/**
	 * A null element array is written as a length of 0. Elements not already of the base type's
	 * Java type are converted: Booleans or nonzero numbers for BIT, Dates or numbers for the time
	 * types, and num for the other numeric types.
	 */
	public static byte[] array2Bytes(Array arr) throws DSException {
		int type = arr.getBaseType();
		Object data = arr.getArray();
		int n = data == null ? 0 : java.lang.reflect.Array.getLength(data);
		// This is only a starting capacity of eight bytes per element plus the header; the buffer
		// grows as needed, since text elements may be longer.
		ByteArrayOutputStream bos = new ByteArrayOutputStream(16 + n * 8);
		DataOutputStream out = new DataOutputStream(bos);
		try {
			out.writeInt(type);
			out.writeInt(n);
			for (int i = 0; i < n; i++) {
				Object o = java.lang.reflect.Array.get(data, i);
				switch (type) {
				case Types.BIT:
				case Types.BOOLEAN:
					// A null element is written as false, so it reads back as false.
					out.writeBoolean(o instanceof Boolean ? ((Boolean) o).booleanValue() : o != null && ((Number) o).intValue() != 0);
					break;
				case Types.TINYINT:
					// Narrowing keeps only the low bits, so a value of 300 is written as the byte
					// 44.
					out.writeByte(num(o).byteValue());
					break;
				case Types.SMALLINT:
					out.writeShort(num(o).shortValue());
					break;
				case Types.INTEGER:
					out.writeInt(num(o).intValue());
					break;
				case Types.BIGINT:
					out.writeLong(num(o).longValue());
					break;
				case Types.REAL:
				case Types.FLOAT:
					out.writeFloat(num(o).floatValue());
					break;
				case Types.DOUBLE:
					out.writeDouble(num(o).doubleValue());
					break;
				case Types.DATE:
				case Types.TIME:
					out.writeLong(o instanceof java.util.Date ? ((java.util.Date) o).getTime() : num(o).longValue());
					break;
				case Types.TIMESTAMP:
					long t = o instanceof java.util.Date ? ((java.util.Date) o).getTime() : num(o).longValue();
					out.writeLong(t);
					// Values that are not Timestamps derive nanoseconds from the milliseconds: a t
					// of 1234 gives 234 * 1000000 = 234000000. floorMod keeps this non-negative,
					// so -1 gives 999000000.
					out.writeInt(o instanceof java.sql.Timestamp ? ((java.sql.Timestamp) o).getNanos() : (int) Math.floorMod(t, 1000L) * 1000000);
					break;
				default:
					// True marks a null element with no text after it. BigDecimal uses its plain
					// form so that DECIMAL and NUMERIC values read back through new BigDecimal
					// without exponent text.
					out.writeBoolean(o == null);
					if (o != null)
						out.writeUTF(o instanceof BigDecimal ? ((BigDecimal) o).toPlainString() : o.toString());
				}
			}
			out.flush();
		} catch (IOException e) {
			// Writing to the byte buffer itself does not fail; the usual cause is writeUTF
			// refusing text longer than 65535 encoded bytes.
			throw new DSException(e.getMessage());
		}
		return bos.toByteArray();
	}

	/**
	 * Numbers pass through unchanged, and anything else is parsed from its trimmed text, so " 12 "
	 * gives 12. A null element becomes the text null and fails with DSException.
	 */
	private static Number num(Object o) throws DSException {
		if (o instanceof Number)
			return (Number) o;
		try {
			return new BigDecimal(String.valueOf(o).trim());
		} catch (NumberFormatException e) {
			throw new DSException("Not a number: " + o);
		}
	}

	/** Reads what array2Bytes writes; null for bytes that do not hold an array. */
	public static Array bytes2Array(byte[] bytes) {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
		try {
			int type = in.readInt();
			int n = in.readInt();
			// Every element takes at least one byte, so a negative count or one larger than the
			// whole input cannot come from array2Bytes. Such a count is refused before an array of
			// that size is allocated.
			if (n < 0 || n > bytes.length)
				return null;
			Object data;
			switch (type) {
			case Types.BIT:
			case Types.BOOLEAN: {
				boolean[] a = new boolean[n];
				for (int i = 0; i < n; i++)
					a[i] = in.readBoolean();
				data = a;
				break;
			}
			case Types.TINYINT: {
				byte[] a = new byte[n];
				// One byte per element, read in a single call.
				in.readFully(a);
				data = a;
				break;
			}
			case Types.SMALLINT: {
				short[] a = new short[n];
				for (int i = 0; i < n; i++)
					a[i] = in.readShort();
				data = a;
				break;
			}
			case Types.INTEGER: {
				int[] a = new int[n];
				for (int i = 0; i < n; i++)
					a[i] = in.readInt();
				data = a;
				break;
			}
			case Types.BIGINT: {
				long[] a = new long[n];
				for (int i = 0; i < n; i++)
					a[i] = in.readLong();
				data = a;
				break;
			}
			case Types.REAL:
			case Types.FLOAT: {
				float[] a = new float[n];
				for (int i = 0; i < n; i++)
					a[i] = in.readFloat();
				data = a;
				break;
			}
			case Types.DOUBLE: {
				double[] a = new double[n];
				for (int i = 0; i < n; i++)
					a[i] = in.readDouble();
				data = a;
				break;
			}
			case Types.DATE: {
				java.sql.Date[] a = new java.sql.Date[n];
				for (int i = 0; i < n; i++)
					a[i] = new java.sql.Date(in.readLong());
				data = a;
				break;
			}
			case Types.TIME: {
				java.sql.Time[] a = new java.sql.Time[n];
				for (int i = 0; i < n; i++)
					a[i] = new java.sql.Time(in.readLong());
				data = a;
				break;
			}
			case Types.TIMESTAMP: {
				java.sql.Timestamp[] a = new java.sql.Timestamp[n];
				for (int i = 0; i < n; i++) {
					a[i] = new java.sql.Timestamp(in.readLong());
					// The constructor sets the milliseconds, then setNanos replaces the fractional
					// second with the stored nanos.
					a[i].setNanos(in.readInt());
				}
				data = a;
				break;
			}
			case Types.DECIMAL:
			case Types.NUMERIC: {
				BigDecimal[] a = new BigDecimal[n];
				for (int i = 0; i < n; i++)
					a[i] = in.readBoolean() ? null : new BigDecimal(in.readUTF());
				data = a;
				break;
			}
			// Any type not named above, including the character types, comes back as strings,
			// matching the default branch of array2Bytes.
			default: {
				String[] a = new String[n];
				for (int i = 0; i < n; i++)
					a[i] = in.readBoolean() ? null : in.readUTF();
				data = a;
			}
			}
			return new MirevoArrayBaseObject(type, data);
		} catch (IOException e) {
			// Truncated input ends in EOFException and gives null, as a bad count does.
			return null;
		}
	}
}
