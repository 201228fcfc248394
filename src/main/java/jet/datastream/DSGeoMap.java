package jet.datastream;

/**
 * A geographic map (type 67108897) and the objects drawn on it.
 */
public class DSGeoMap extends DSContainer {

  public Object copyObject() {
    return dup(new DSGeoMap());
  }
}
