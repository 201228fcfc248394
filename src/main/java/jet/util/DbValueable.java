package jet.util;

/**
 * A value of a record cell.
 */
public interface DbValueable {
}
