/*
 * Stores a timestamp column as the inherited long values plus a parallel per-row nanosecond array.
 * Cells are copied to and from DbTimestamp values in both parts, and the nanos are written after
 * the parent's data, so reading must consume the same order.
 */
package jet.connect;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class DbTimestampColumnBuffer extends DbLongColumnBuffer {

	int[] nanos;

	public int[] getNanos() { return nanos; }
	
	public DbTimestampColumnBuffer(DbColDesc colDesc, int size) {
		super(colDesc, size);
		// The nanos array has one slot per row, matching the length the parent buffer is built
		// with.
		nanos = new int[size];
	}
		
	@Override
	public void updateCell(int index, DbValue val) {
		values[index] = ((DbTimestamp)val).get();
		nanos[index] = ((DbTimestamp)val).getNanos();
	}

	@Override
	public void refreshFromCell(int index, DbValue val) {
		((DbTimestamp)val).set(values[index]);
		((DbTimestamp)val).setNanos(nanos[index]);
	}

	@Override
	protected void writeValueToFile(DataOutput p_writer) throws IOException {
		super.writeValueToFile(p_writer);
		for (int i = 0; i < nanos.length; i++) {
			p_writer.writeInt(nanos[i]);
		}
	}

	@Override
	protected void readValueFromFile(DataInput p_reader) throws IOException {
		super.readValueFromFile(p_reader);
		for (int i = 0; i < nanos.length; i++) {
			nanos[i] = p_reader.readInt();
		}
	}

	@Override
	public void clearMem() {
		super.clearMem();
		nanos = null;
	}
}
