package jet.datastream;

/**
 * The data stream of one report of a result, as its pages and objects see it.
 */
public interface IEDataStream extends DSDataStreamable {
}
