package jet.export.relayout.table;

import java.awt.Color;

/**
 * The background, borders (widths in report units) and shadow of a laid out row or cell.
 */
public interface ContainerInfo
{
	public Color getBackground();

	public boolean hasTopBorder();

	public int getTopBorderWidth();

	public int getTopBorderStyle();

	public Color getTopBorderColor();

	public boolean hasLeftBorder();

	public int getLeftBorderWidth();

	public int getLeftBorderStyle();

	public Color getLeftBorderColor();

	public boolean hasBottomBorder();

	public int getBottomBorderWidth();

	public int getBottomBorderStyle();

	public Color getBottomBorderColor();

	public boolean hasRightBorder();

	public int getRightBorderWidth();

	public int getRightBorderStyle();

	public Color getRightBorderColor();

	public boolean hasShadow();

	public Color getShadowColor();
}
