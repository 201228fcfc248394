package jet.export.rtf.api;

/**
 * A positioned table of rows.
 */
public interface Table {
}
