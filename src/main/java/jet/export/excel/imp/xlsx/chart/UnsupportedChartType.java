/*
 * Stands in for chart types the xlsx writer does not write: pie, 3-D pie, doughnut, area, 3-D
 * area, 3-D bar or column, 3-D line, surface and bubble. It keeps its type number, the
 * UnsupportedSeries added to it and a series-axis title. Every other setting is accepted and
 * dropped. It does not extend CommonChartType, so XlsxChartFactory.createSingleChart returns null
 * for it.
 */
package jet.export.excel.imp.xlsx.chart;

import java.util.Vector;

import jet.export.excel.api.FillInfo;
import jet.export.excel.api.LineStyle;
import jet.export.excel.api.chart.Area3DType;
import jet.export.excel.api.chart.AreaType;
import jet.export.excel.api.chart.BarColumn3DType;
import jet.export.excel.api.chart.BubbleType;
import jet.export.excel.api.chart.ChartFloorInfo;
import jet.export.excel.api.chart.ChartWallInfo;
import jet.export.excel.api.chart.DoughnutType;
import jet.export.excel.api.chart.Line3DType;
import jet.export.excel.api.chart.Pie3DType;
import jet.export.excel.api.chart.PieComboType;
import jet.export.excel.api.chart.PieType;
import jet.export.excel.api.chart.Series1VInfo;
import jet.export.excel.api.chart.Series3VInfo;
import jet.export.excel.api.chart.SeriesAxisInfo;
import jet.export.excel.api.chart.SurfaceType;
import jet.export.excel.api.chart.TitleInfo;

/**
 * A chart type the xlsx writer cannot write. It takes the settings and series the chart writer
 * gives, and XlsxChartFactory makes no chart of it, so the chart is drawn as a picture. The type
 * number is the one the chart writer knows the type by (1 pie ... 14 bubble).
 */
public class UnsupportedChartType implements AreaType, Area3DType, BarColumn3DType, Line3DType, PieType, Pie3DType,
        PieComboType, DoughnutType, SurfaceType, BubbleType {

    private byte type;
    /**
     * Raw Vector that the addSeries methods let hold only UnsupportedSeries, which makes the cast
     * in getSeries hold.
     */
    private Vector series = new Vector();
    private TitleInfo seriesAxisTitle;

    public UnsupportedChartType(byte type) {
        this.type = type;
    }

    @Override
    public byte getType() {
        return type;
    }

    @Override
    public int getSeriesNum() {
        return series.size();
    }

    @Override
    public boolean is1VSeriesChartType() {
        // Every type except 14, the bubble, takes one value per point; the bubble is the one
        // three-value type, and no type here takes two values.
        return type != 14;
    }

    @Override
    public boolean is2VSeriesChartType() {
        return false;
    }

    @Override
    public boolean is3VSeriesChartType() {
        return type == 14;
    }

    /**
     * Keeps only series made for unsupported types.
     */
    @Override
    public void addSeries(Series1VInfo s) {
        // Any other series is dropped without notice, so getSeriesNum counts only the series that
        // were kept.
        if (s instanceof UnsupportedSeries)
            series.add(s);
    }

    @Override
    public void addSeries(Series3VInfo s) {
        if (s instanceof UnsupportedSeries)
            series.add(s);
    }

    @Override
    public UnsupportedSeries getSeries(int index) {
        // An index outside 0..size-1 gives null instead of throwing; with no series kept, every
        // index gives null.
        return index >= 0 && index < series.size() ? (UnsupportedSeries) series.get(index) : null;
    }

    // The settings below only shape charts that are drawn as pictures here.

    @Override
    public void setSubType(byte subType) {
    }

    @Override
    public void setShowLeaderLine(boolean show) {
    }

    @Override
    public void setLeaderLineStyle(LineStyle line) {
    }

    @Override
    public void setBandFill(FillInfo fill, int index) {
    }

    @Override
    public void setSizeRepresents(byte represents) {
    }

    @Override
    public void setRotation(short rotation) {
    }

    @Override
    public void setElevation(short elevation) {
    }

    @Override
    public void setPerspective(short perspective) {
    }

    @Override
    public void setDepth(short depthPercent) {
    }

    @Override
    public void setHeight(short heightPercent) {
    }

    @Override
    public void setGap(short gap) {
    }

    @Override
    public void setWallInfo(ChartWallInfo wall) {
    }

    @Override
    public void setFloorInfo(ChartFloorInfo floor) {
    }

    @Override
    public void setSeriesAxis(SeriesAxisInfo axis) {
    }

    @Override
    public void setSeriesAxisTitle(TitleInfo title) {
        // The series-axis title is the one setting kept, so getSeriesAxisTitle can hand it back.
        seriesAxisTitle = title;
    }

    @Override
    public TitleInfo getSeriesAxisTitle() {
        return seriesAxisTitle;
    }
}
