package jet.export.rtf.api;

/**
 * A positioned box that holds paragraphs.
 */
public interface TextBox {
}
