package jet.datastream;

/**
 * The body of a subreport (type 262182), read with the subreport's data stream.
 */
public class DSSubBody extends DSBody {

  public Object copyObject() {
    return dup(new DSSubBody());
  }
}
