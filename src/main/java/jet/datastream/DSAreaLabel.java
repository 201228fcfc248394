package jet.datastream;

/**
 * A label inside a map area (type 393513). It reads, writes and paints as the area fields do,
 * with its text from its template.
 */
public class DSAreaLabel extends DSAreaDBField {
}
