/*
 * A picture fill, made by ChartFactory.createPictureFill and stretched into a rectangle.
 */
package jet.export.excel.api;

public interface PictureFillInfo extends FillInfo {

	void setStretchRectangle(double left, double top, double right, double bottom);

	void setTransparency(double transparency);
}
