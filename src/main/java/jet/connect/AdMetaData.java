package jet.connect;

/**
 * The columns of a record model, as a buffer reports them.
 */
public class AdMetaData {

    private final DbRecordModel recordModel;

    public AdMetaData(DbRecordModel recordModel) {
        this.recordModel = recordModel;
    }
}
