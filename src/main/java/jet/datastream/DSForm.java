package jet.datastream;

/**
 * A form (type 1048577) that holds the input controls of a page.
 */
public class DSForm extends DSContainer {

  public Object copyObject() {
    return dup(new DSForm());
  }
}
