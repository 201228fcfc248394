package jet.ie;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine.api.group.GroupInfo;
import jet.datastream.DSPage;
import jet.datastream.DSTOC;
import jet.util.JFieldValueNLSManager;
import jet.util.image.ImageTable;

/**
 * Writes a result file of one report ("main", tab "Main") with one page and one buffer of
 * records, in the layout the readers expect (version PJFAux.VERSION), for the tests.
 */
class RSTTestFile {

	/** A byte array stream whose bytes can be patched in place. */
	static class Bytes extends ByteArrayOutputStream {
		void patchLong(int at, long v) {
			for (int i = 0; i < 8; i++)
				buf[at + i] = (byte) (v >>> (56 - 8 * i));
		}
	}

	final Bytes bytes = new Bytes();
	final DataOutputStream out = new DataOutputStream(bytes);
	byte[] tag = PJFAux.PJF_TAG;
	int version = PJFAux.VERSION;
	boolean compressed;
	int ie;
	GroupInfo[] groups = new GroupInfo[0];

	int pos() {
		return out.size();
	}

	/** Writes the file: columns, their records (row by column, null for a null cell) and a constant value or null per column. */
	byte[] write(DbColDesc[] cols, DbValue[][] rows, DbValue[] constants) throws IOException {
		out.write(tag);
		out.writeInt(version);
		out.writeLong(0);
		out.writeInt(0);
		out.writeBoolean(compressed);
		out.writeInt(1); // the report map: report "main" with one tab, whose first name is "Main"
		out.writeInt(1);
		out.writeUTF("main");
		out.writeInt(1);
		out.writeUTF("Main");
		out.writeInt(0); // no attachments
		int offsetPosAt = pos();
		out.writeLong(0);
		long block = pos();
		out.writeLong(0); // skipped by the loader
		writeBlockHeader();
		out.writeShort(0); // parallel info: no branches, no subreport names
		out.writeShort(0);
		out.writeInt(0); // address table: no subreports
		int entries = pos();
		for (int i = 0; i < 6; i++)
			out.writeLong(-1); // decl, pageset, dataDecl, dataset, tmpl, fonts
		out.writeInt(0); // no linked reports
		out.writeInt(0); // no link targets
		int tail = pos();
		for (int i = 0; i < 8; i++)
			out.writeLong(-1); // targets, export info, images, four NLS tables
		Bytes b = bytes;
		long decl = pos();
		int[] page = { 12240, 15840, 0, 720, 720, 720, 720, 1 };
		for (int i = 0; i < page.length; i++)
			out.writeInt(page[i]);
		long tmpl = pos();
		out.writeInt(-1); // own templates: none
		out.writeInt(0);
		out.writeShort(0);
		long dataDecl = pos();
		out.writeBoolean(false);
		out.writeShort(cols.length);
		out.writeInt(0);
		for (int i = 0; i < cols.length; i++) {
			out.writeShort(cols[i].sqlType);
			out.writeUTF(cols[i].colName);
			out.writeInt(cols[i].precision);
			out.writeShort(cols[i].scale);
			out.writeShort(cols[i].nullable);
			out.writeShort(0);
			out.writeInt(cols[i].getFlag());
			out.writeUTF(cols[i].getEncodingName());
			out.writeBoolean(false);
		}
		out.writeShort(0);
		out.writeInt(0);
		out.writeInt(rows.length);
		out.writeInt(-1); // own groups: no branches, no levels
		out.writeInt(0);
		out.writeInt(0);
		long pageset = pos();
		out.writeLong(pageset + 8);
		DSPage p = new DSPage(null, 1);
		PageDecl pd = new PageDecl();
		pd.width = page[0];
		pd.height = page[1];
		pd.leftmargin = pd.rightmargin = pd.topmargin = pd.bottommargin = 720;
		p.setPageDescription(pd);
		ByteArrayOutputStream pb = new ByteArrayOutputStream();
		p.write(new DataOutputStream(pb));
		out.write(compressed ? ZipToolkit.GZip(pb.toByteArray()) : pb.toByteArray());
		long dataset = pos();
		out.writeBoolean(false);
		out.writeShort(0);
		int groupAt = pos();
		out.writeLong(0);
		int dataAt = pos();
		out.writeLong(0);
		out.writeShort(0);
		b.patchLong(groupAt, pos());
		out.writeInt(-1); // own groups
		out.writeInt(groups.length);
		for (int i = 0; i < groups.length; i++) {
			GroupInfo g = groups[i];
			int[] f = { g.key, g.level, g.parentKey, g.groupIndex, g.position, g.firstRecord, g.recordCount, g.values.length };
			for (int j = 0; j < f.length; j++)
				out.writeInt(f[j]);
			for (int j = 0; j < g.values.length; j++) {
				out.writeInt(g.values[j].getSqlType());
				out.writeUTF(g.values[j].getColName());
				out.writeInt(g.values[j].getPrecision());
				out.writeInt(g.values[j].getScale());
				RecordDataTool.writeDbValue(g.values[j], out);
			}
		}
		b.patchLong(dataAt, pos());
		writeBuffer(cols, rows, constants);
		long targets = pos();
		long images = pos();
		new ImageTable().storeTo(out);
		long nls = pos();
		for (int i = 0; i < 5; i++)
			out.writeBoolean(false);
		long[] e = { decl, pageset, dataDecl, dataset, tmpl, -1 };
		for (int i = 0; i < 6; i++)
			b.patchLong(entries + 8 * i, e[i]);
		long[] t = { targets, -1, images, nls, nls + 1, nls + 2, nls + 3, nls + 4 };
		for (int i = 0; i < 8; i++)
			b.patchLong(tail + 8 * i, t[i]);
		b.patchLong(offsetPosAt, pos());
		out.writeInt(1);
		out.writeUTF("4main4Main");
		out.writeLong(block);
		ByteArrayOutputStream nb = new ByteArrayOutputStream();
		JFieldValueNLSManager.writeFieldValueNLSManager(new JFieldValueNLSManager[0], nb);
		out.writeInt(nb.size());
		out.write(nb.toByteArray());
		out.writeInt(0); // manager indices
		out.writeInt(0); // NLS maps
		out.flush();
		return bytes.toByteArray();
	}

	private void writeBlockHeader() throws IOException {
		out.write(PJFAux.PJF_TAG);
		out.writeInt(0);
		out.writeLong(0);
		out.writeInt(1);
		out.writeLong(1000);
		out.writeLong(2000);
		out.writeBoolean(true);
		out.writeByte(1); // transparent
		out.writeInt(0);
		out.write(new byte[RSTBlockHeader.SIZES_LENGTH]);
		byte[] attrs = new byte[RSTBlockHeader.ATTRS_LENGTH];
		attrs[0] = (byte) ie;
		out.write(attrs);
		out.write(new byte[RSTBlockHeader.EXTRA_LENGTH]);
		out.write(new byte[RSTBlockHeader.RESERVED_LENGTH]);
		out.writeInt(0);
		out.writeUTF("root");
		new DSTOC().writeProperties(out);
		out.writeInt(0); // the TOC's templates: none
		out.writeShort(0);
		out.writeInt(0);
		out.writeBoolean(false);
		out.writeUTF("");
		out.writeUTF("");
		out.writeBoolean(false);
		out.writeInt(-1);
		out.writeInt(-1);
		for (int i = 0; i < 4; i++)
			out.writeInt(0);
		out.writeBoolean(false);
		out.writeBoolean(false);
	}

	private void writeBuffer(DbColDesc[] cols, DbValue[][] rows, DbValue[] constants) throws IOException {
		out.writeShort(cols.length);
		out.writeInt(rows.length);
		out.writeBoolean(rows.length == 0);
		for (int i = 0; i < cols.length; i++) {
			out.writeInt(cols[i].sqlType);
			out.writeUTF(cols[i].colName);
			out.writeInt(cols[i].precision);
			out.writeShort(cols[i].scale);
			out.writeShort(cols[i].nullable);
			out.writeShort(0);
			out.writeInt(cols[i].getFlag());
			out.writeUTF(cols[i].getEncodingName());
			out.writeBoolean(false);
			out.writeBoolean(constants[i] != null);
			if (constants[i] != null)
				RecordDataTool.writeDbValue(constants[i], out);
		}
		long base = pos();
		byte[][] recs = new byte[rows.length][];
		for (int r = 0; r < rows.length; r++)
			recs[r] = record(cols, rows[r]);
		long at = 12L * rows.length;
		if (!compressed) {
			for (int r = 0; r < rows.length; r++) {
				out.writeLong(at);
				out.writeInt(0);
				at += 4 + recs[r].length;
			}
			for (int r = 0; r < rows.length; r++) {
				out.writeInt(recs[r].length);
				out.write(recs[r]);
			}
		} else {
			// every record in one chunk
			ByteArrayOutputStream cb = new ByteArrayOutputStream();
			DataOutputStream c = new DataOutputStream(cb);
			for (int r = 0; r < rows.length; r++) {
				c.writeInt(recs[r].length);
				c.write(recs[r]);
			}
			byte[] packed = ZipToolkit.GZip(cb.toByteArray());
			for (int r = 0; r < rows.length; r++) {
				out.writeLong(at);
				out.writeInt(r);
			}
			out.writeInt(packed.length);
			out.write(packed);
		}
	}

	/** One record as RecordDataTool lays it out. */
	static byte[] record(DbColDesc[] cols, DbValue[] row) {
		RecordDataTool t = new RecordDataTool(new RecordModelInfo(cols));
		for (int i = 0; i < cols.length; i++) {
			DbValue v = row[i];
			int type = com.mirevo.api.datatypes.Types.sqlTypeToType(cols[i].sqlType);
			if (v == null || v.isNull()) {
				t.putNull(type);
				continue;
			}
			switch (type) {
			case com.mirevo.api.datatypes.Types.INTEGER:
				t.putInt(((jet.connect.DbInteger) v).get());
				break;
			case com.mirevo.api.datatypes.Types.STRING:
				t.putString(v.toString());
				break;
			case com.mirevo.api.datatypes.Types.DOUBLE:
				t.putDouble(((jet.connect.DbDouble) v).get());
				break;
			case com.mirevo.api.datatypes.Types.BIGDECIMAL:
				t.putBigDecimal(((jet.connect.DbDecimal) v).get());
				break;
			case com.mirevo.api.datatypes.Types.TIMESTAMP:
				t.putTimeStamp(((jet.connect.DbTimestamp) v).get());
				break;
			case com.mirevo.api.datatypes.Types.DATE:
				t.putDate(((jet.connect.DbDate) v).get());
				break;
			case com.mirevo.api.datatypes.Types.BYTES:
				t.putBytes(((jet.connect.DbBinary) v).get());
				break;
			default:
				throw new IllegalArgumentException("type " + type);
			}
		}
		byte[] data = new byte[t.getRecordSize()];
		System.arraycopy(t.getRecordData(), 0, data, 0, data.length);
		return data;
	}
}
