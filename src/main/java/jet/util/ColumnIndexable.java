package jet.util;

/**
 * Something that knows its column index in a record.
 */
public interface ColumnIndexable {
}
