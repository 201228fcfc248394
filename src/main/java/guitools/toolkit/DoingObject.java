package guitools.toolkit;

/**
 * A long job run in the background, with the component it works on.
 */
public interface DoingObject {
}
