package jet.datastream;

/**
 * A leaf group of the group tree of a result, as older result files keep their groups.
 */
public class DSLeafGroup {
}
