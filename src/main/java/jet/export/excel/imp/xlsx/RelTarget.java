package jet.export.excel.imp.xlsx;

/**
 * The target of a relationship: where it is, relative to the source part, and its kind.
 */
interface RelTarget {

    String getTargetName();

    String getTargetType();

    /**
     * True for a target outside the package, such as a web address.
     */
    boolean isExternal();
}
