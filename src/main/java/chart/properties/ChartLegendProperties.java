package chart.properties;

import chart.data.ChartDataFilter;

/**
 * The legend of a chart: the style of its items, the filter of their texts, whether it shows
 * tips, its layout (0 one column, 1 one row) and its colouring by a summary (heat maps).
 */
public class ChartLegendProperties extends ChartComponentProperties {
    private ChartLabelProperties labelStyle = new ChartLabelProperties();
    private ChartDataFilter legendFilter = new ChartDataFilter();
    private boolean showTips = true;
    private boolean inheritShapeFromNode = true;
    private boolean useColorByLegend;
    private ChartColorBySummaryProperties colorByProperty = new ChartColorBySummaryProperties();
    private String dataMappingFile;

    public ChartLabelProperties getLabelStyle() { return labelStyle; }
    public ChartDataFilter getLegendFilter() { return legendFilter; }
    public boolean isShowTips() { return showTips; }
    public void setInheritShapeFromNode(boolean b) { inheritShapeFromNode = b; }
    public boolean isUseColorByLegend() { return useColorByLegend; }
    public void setUseColorByLegend(boolean b) { useColorByLegend = b; }
    public ChartColorBySummaryProperties getColorByProperty() { return colorByProperty; }
    /** The file that maps the legend texts to others (used by the applet), or null. */
    public String getDataMappingFile() { return dataMappingFile; }
}
