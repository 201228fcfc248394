package jet.export.rtf.api;

/**
 * The shading of a table area; the export keeps one and sets nothing on it.
 */
public class ShadeInfo {
}
