/*
 * Holds one page of records as column objects built by the owning DbBuffer, moves values between
 * Record value arrays and those columns by row, and stores the page at offset offsetBegine +
 * recordSize * recordPerPage * pageNumber in a shared file, for example 16 + 20 * 50 * 3 = 3016.
 * Updates set the dirty flag, readFromFile clears it, and refreshToFile writes only dirty pages.
 * File access synchronizes on the file object so seeks and writes from pages sharing it do not
 * interleave.
 */
package jet.connect;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.datastream.RandomByteArrayOutputStream;
import jet.ie.io.PJFDataOutput;
import jet.util.RandomInputable;
import jet.util.RandomOutputable;

/**
 * A Page is a grid of single columns
 */
public class DbPage {
	int pageNumber = -1;

	DbColumn[] columns;

	private DbBuffer buffer;

	/**
	 * Starts true so a page never read from file is written on its first refresh.
	 */
	private boolean dirty = true;

	int slot = -1;

	DbValue[] valueCache;

	public DbColumn[] getColumns() {
		return columns;
	}

	/**
	 * Returns null when the buffer reports no blob columns; otherwise collects the DbLongVariable
	 * columns in column order, relying on getBlobCount matching how many there are.
	 */
	public DbColumn[] getBlobColumns() {

		int count = buffer.getBlobCount();
		DbColumn[] blobColumns = null;

		if (count != 0) {
			blobColumns = new DbColumn[count];

			int i = 0;

			for (int k = 0; k < columns.length; k++) {
				if (columns[k] instanceof DbLongVariable) {
					blobColumns[i++] = columns[k];
				}
			}
		}
		return blobColumns;
	}

	public DbPage(DbBuffer buffer, int pageNumber) throws IOException {
		this.pageNumber = pageNumber;
		this.buffer = buffer;
		columns = buffer.makeColumns(this);
	}

	public int getPageNumber() {
		return this.pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	/**
	 * @param row
	 * @param record
	 */
	void updateValues(int row, Record record) {

		DbValue[] values = record.getValueArray();

		// Values are matched to columns by position, so the record needs at least columns.length
		// values.
		for (int i = 0; i < columns.length; i++) {
			columns[i].updateValue(row, values[i]);
		}

		this.dirty = true;
	}

	void updateValue2(int row, Record record, int col) {

		DbValue[] values = record.getValueArray();

		columns[col].updateValue(row, values[col]);

		this.dirty = true;
	}

	void refreshValue2(int row, Record record, int col) {

		DbValue[] values = record.getValueArray();

		columns[col].refreshValue(row, values[col]);

		return;
	}

	void refreshRecord(int row, Record record, boolean noUpdateSlice) {

		DbValue[] values = record.getValueArray();

		for (int i = 0; i < columns.length; i++) {
			columns[i].refreshValue(row, values[i]);
		}
		// With a groupable present, values[0] acts as its key: a null key looks up by record
		// number, otherwise it must be a DbInteger.
		if (!noUpdateSlice
				&& this.buffer.recordModel.groupable != null) {

			if (values[0].isNull()) {
				buffer.recordModel.groupable.getValuesByRecordNumber(record);
			} else
				buffer.recordModel.groupable.getValues(
						((DbInteger) values[0]).value, record);

		}
	}

	void reset2() {

		// -1 marks the page as unassigned; the dirty flag keeps its value.
		pageNumber = -1;
		valueCache = null;

		for (int i = 0; i < columns.length; i++) {
			columns[i].reset();
		}

		return;
	}

	public void refreshToFile(RandomOutputable file) throws IOException {

		if (!this.dirty) {
			return;
		}

		synchronized (file) {
			// Casting recordSize to long makes the product long, so large page numbers do not
			// overflow int.
			long pos = this.buffer.offsetBegine + (long) buffer.recordSize
					* this.buffer.recordPerPage * this.pageNumber;

			long writableLength = file.length();

			// A file shorter than the offset is padded with zero bytes; with length 1000 and
			// offset 3016, 2016 bytes precede the page.
			if (writableLength < pos) {
				long lengthToWrite = pos - writableLength;
				file.seek(writableLength);
				byte[] empty = new byte[(int) lengthToWrite];
				file.write(empty);
			} else {
				file.seek(pos);
			}

			write(file);
		}
	}

	public void write(RandomOutputable output, long oS) throws IOException {
		synchronized (output) {

			long pos = this.buffer.offsetBegine + (long) buffer.recordSize
					* this.buffer.recordPerPage * this.pageNumber + oS;

			output.seek(pos);

			write(output);

		}
	}

	/**
	 * Method write.
	 * 
	 * @param output
	 * @throws IOException
	 */
	public void write(DataOutput output) throws IOException {

		// Columns are serialized into memory first so the page reaches output in one write.
		RandomByteArrayOutputStream baos = new RandomByteArrayOutputStream(128);
		PJFDataOutput dos = new PJFDataOutput(baos);

		for (int i = 0; i < columns.length; i++) {
			columns[i].writeToFile(dos);
		}

		output.write(baos.toByteArray());

		baos.close();
		dos.close();
	}

	/**
	 * @param input
	 * @throws IOException
	 */
	public void readFromFile(RandomInputable input) throws IOException {

		synchronized (input) {

			long pos = this.buffer.offsetBegine + (long) buffer.recordSize
					* this.buffer.recordPerPage * this.pageNumber;

			long length = input.length();

			// If the file ends before the offset, no seek happens and reading continues from the
			// current position.
			if (length >= pos) {

				input.seek(pos);

			}

			read(input);

			this.dirty = false;
		}

	}

	/**
	 * Method read.
	 * 
	 * @param input
	 * @throws IOException
	 */
	public void read(DataInput input) throws IOException {

		// Columns must be read in the same order write used.
		for (int i = 0; i < columns.length; i++) {
			columns[i].readFromFile(input);
		}
	}

	public void finalize() {
		this.releaseColumns();
	}

	/**
	 * A second call does nothing because columns is set to null; the page is unusable afterwards.
	 */
	void releaseColumns() {

		if (this.columns != null) {
			for (int i = 0; i < this.columns.length; i++) {
				if (columns[i] != null) {
					this.columns[i].clearMem();
				}
			}
			this.columns = null;
		}
		valueCache = null;
	}

}
