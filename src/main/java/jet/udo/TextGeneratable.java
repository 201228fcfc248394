package jet.udo;

/**
 * A user-defined result that gives the text the text exporters write for it.
 */
public interface TextGeneratable {

	public String toText();
}
