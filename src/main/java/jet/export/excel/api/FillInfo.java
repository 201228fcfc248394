package jet.export.excel.api;

/**
 * The fill of a shape or chart area: a color, a gradient, a pattern or a picture.
 */
public interface FillInfo {

	boolean isColorFill();

	boolean isGradientFill();

	boolean isPatternFill();

	boolean isPictureFill();
}
