/*
 * Marks a PHeadFooter as a header; it adds no members.
 */
package jet.export.rtf.api;

public interface PageHeader extends PHeadFooter {
}
