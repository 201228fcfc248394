/*
 * Marks a PHeadFooter as a footer; it adds no members.
 */
package jet.export.rtf.api;

public interface PageFooter extends PHeadFooter {
}
