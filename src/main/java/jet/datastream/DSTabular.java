package jet.datastream;

/**
 * A tabular object (type 46): a grid of DSTabularCell children.
 */
public class DSTabular extends DSContainer {

  public Object copyObject() {
    return dup(new DSTabular());
  }
}
