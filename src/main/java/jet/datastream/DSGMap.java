package jet.datastream;

/**
 * A map of an online map service (type 33554465); its DSMarker children are the places shown.
 */
public class DSGMap extends DSContainer {

  public Object copyObject() {
    return dup(new DSGMap());
  }
}
