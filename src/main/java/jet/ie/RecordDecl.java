package jet.ie;

import jet.connect.DbColDesc;

/**
 * The record declaration of a report block: the columns and, for old files, the fixed record
 * and block sizes.
 */
public class RecordDecl {
	public int recSize;
	public DbColDesc[] colDescs;
	public int recordsPerBlock;
	public int blockSize;
	public int recCount;
}
