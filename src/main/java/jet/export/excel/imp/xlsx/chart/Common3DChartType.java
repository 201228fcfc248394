/*
 * Adds the 3D view options shared by three-dimensional chart types to the common chart type.
 * Depth, height, elevation, rotation and perspective all go into one Rotation3D that is created
 * with the object. Floor, wall, series axis and its title are stored as cast API objects.
 * write3DLayout writes the rotation first, then the floor and the wall if they were set. The
 * series axis and its title are only stored and handed out through the getters.
 */
package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.ChartFloorInfo;
import jet.export.excel.api.chart.ChartWallInfo;
import jet.export.excel.api.chart.SeriesAxisInfo;
import jet.export.excel.api.chart.TitleInfo;
import jet.export.excel.api.chart.Type3DInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

public abstract class Common3DChartType extends CommonChartType implements Type3DInfo
{
	private Rotation3D rotation3D;
	private SeriesAxis seriesAxis;
	private Title seriesAxisTitle;
	private FloorProps floorProps;
	private WallProps wallProps;

	// constructor
	protected Common3DChartType(String elementName) {
		super(elementName);
		// Created up front so the Type3DInfo setters can write into it at any time and
		// write3DLayout always has a rotation to emit.
		rotation3D = new Rotation3D();
	}
    public SeriesAxis getZAxis() {
        return seriesAxis;
    }
    public Title getZAxisTitle() {
        return seriesAxisTitle;
    }
    //------------------------------------
    // Type3DInfo
    //------------------------------------
    @Override
    public void setDepth(short depthPercent) {
        this.rotation3D.setDepth(depthPercent);
    }
    @Override
    public void setElevation(short elevation) {
        // Elevation is stored as rotation about the X axis, while setRotation below stores
        // rotation about the Y axis.
        this.rotation3D.setXRotation(elevation);
    }
    @Override
    public void setFloorInfo(ChartFloorInfo floor) {
        // The floor and wall setters cast to FloorProps and WallProps, so passing any other
        // implementation throws ClassCastException.
        this.floorProps = (FloorProps)floor;
    }
    @Override
    public void setHeight(short heightPercent) {
        this.rotation3D.setHeight(heightPercent);
    }
    @Override
    public void setRotation(short rotation) {
        this.rotation3D.setYRotation(rotation);
    }
    @Override
    public void setPerspective(short perspective) {
        this.rotation3D.setPerspective(perspective);
    }
    @Override
    public void setSeriesAxis(SeriesAxisInfo axis) {
        this.seriesAxis = (SeriesAxis)axis;
    }
    @Override
    public void setSeriesAxisTitle(TitleInfo title) {
        this.seriesAxisTitle = (Title)title;
    }
    @Override
    public TitleInfo getSeriesAxisTitle() {
        return seriesAxisTitle;
    }
    @Override
    public void setWallInfo(ChartWallInfo wall)
    {
        this.wallProps = (WallProps)wall;
    }
    void write3DLayout(XMLStreamWriter writer, NoneRelsPart chartPart) throws XlsxDocumentException {
		rotation3D.write(writer, chartPart);
		if (floorProps != null) floorProps.write(writer, chartPart);
		if (wallProps != null)	wallProps.write(writer, chartPart);
	}
}
