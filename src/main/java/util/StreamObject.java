package util;

import java.io.DataOutput;
import java.io.IOException;

/**
 * A tree node that writes itself as records: a header of three ints (getType(), the number of
 * children, the body length), the body written by outputProps, then each child the same way.
 */
public abstract class StreamObject extends Node {

	public abstract int getType();

	/** Writes this node's own fields into the scratch stream. */
	protected void outputProps(RandomAccessStream out) throws IOException {
	}

	public void output(DataOutput out, RandomAccessStream mem) throws IOException {
		mem.seek(0);
		outputProps(mem);
		int len = mem.getPointer();
		out.writeInt(getType());
		out.writeInt(getNodeCount());
		out.writeInt(len);
		mem.write(len, out);
		for (int i = 0; i < getNodeCount(); i++)
			((StreamObject) getNode(i)).output(out, mem);
	}
}
