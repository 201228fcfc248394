package jet.export.rtf.api;

/**
 * A page header or footer.
 */
public interface PHeadFooter {
}
