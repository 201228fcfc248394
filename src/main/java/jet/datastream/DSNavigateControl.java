package jet.datastream;

/**
 * A navigation bar (type 262185) holding its buttons.
 */
public class DSNavigateControl extends DSContainer {

  public Object copyObject() {
    return dup(new DSNavigateControl());
  }
}
