package jet.connect;

/**
 * The columns of a record model, as a buffer reports them.
 */
public class AdMetaData {

	private final DbRecordModel recordModel;

	public AdMetaData(DbRecordModel recordModel) {
		this.recordModel = recordModel;
	}

	public int getColumnCount() {
		return recordModel.getColDescs().length;
	}

	public DbColDesc getColDesc(int index) {
		return recordModel.getColDescs()[index];
	}

	public String getColumnName(int index) {
		return getColDesc(index).getColName();
	}

	public int getColumnType(int index) {
		return getColDesc(index).getSqlType();
	}
}
