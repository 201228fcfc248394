/*
 * Turns a painted chart into a flat list of clickable-area records (ChartHtmlGraphInfo) for an
 * HTML image map: each legend entry, axis label and data item becomes a shifted shape with a
 * title, optional link text and index data. initChartPlatform must run first: it paints the
 * platform if needed so shapes exist, reads the three link templates, builds the drill info and
 * loads the category, series and legend link tables. getDHtmlInfo then gathers legend, X-axis,
 * Z-axis, chart-item and Y-axis records in that order. Item conversion is dispatched by chart type
 * and effect. Each converter first calls prepareSet, which rewrites the shared size and scroll
 * fields that its loops read.
 */
package chart.util;

import chart.ChartCoordinatePaper;
import chart.ChartLabel;
import chart.ChartLegend;
import chart.ChartPlatform;
import chart.ChartShowValueCondition;
import chart.axis.ChartAxis;
import chart.chart2d.Chart2DPaper;
import chart.chart2d.Graph2DBubble;
import chart.chart3d.Chart3DPaper;
import chart.data.Chart1DDataSet;
import chart.data.Chart2DDataSet;
import chart.data.Chart3DDataSet;
import chart.data.Chart4DDataSet;
import chart.data.ChartDataSet;
import chart.data.ChartDataSetInfo;
import chart.data.ChartDataSetModel;
import chart.data.ChartDataUsedInfo;
import chart.data.ChartTypeInfo;

import com.mirevo.util.JRLog;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import jet.datastream.DSChartPlatform;

/**
 * Holds two kinds of state: link templates and link tables set once by initChartPlatform, and
 * scratch fields (loop sizes, scroll flag, current data set index) that chartGraphInfos and
 * prepareSet rewrite for each data set before a converter reads them. Nothing resets the scratch
 * fields between getDHtmlInfo calls, so they keep the values left by the last data set processed.
 */
public class ChartHtmlInfo
{
    /**
     * Source of shapes, labels, legend and data model; every conversion reads through it, and
     * initChartPlatform does nothing at all when it is null.
     */
    ChartPlatform platform;

    /**
     * Row count of the current data set, written by prepareSet and overwritten by
     * guageObjectToHtml for sub type 512; converters loop i from 0 up to it.
     */
    int seriesSize = 0;

    /**
     * Category count the converters loop over; for a scrolling 2D chart prepareSet sets it to the
     * width of the visible label window instead of the full count.
     */
    int categorySize = 0;

    String hyperLink;

    String xHyperLink;

    String zHyperLink;

    /**
     * Drill data created in initChartPlatform; getDHtmlInfo copies its legend and axis entries
     * into records by list position.
     */
    ChartDrillInfo drillInfo;

    /**
     * True while the current 2D paper scrolls; prepareSet clears it first, so any other paper
     * leaves it false.
     */
    boolean scrollChart = false;

    /**
     * Copied from the 2D paper properties by prepareSet; chartGraphInfos reads the same property
     * straight from the paper.
     */
    boolean reversePaintingOrder = false;

    /**
     * Per-category link arrays from loadDataUsedInfo, or null when reading them threw. applyXLinks
     * and applySeriesLinks index into it and clamp to the last entry.
     */
    List categoryLinks;

    /**
     * Per-series link arrays, loaded and indexed the same way as categoryLinks.
     */
    List seriesLinks;

    /**
     * Legend link arrays that applyLegendLinks assigns to legend records by position.
     */
    List legendLinkInfos;
    
    /**
     * Data-stream view kept for getCommunicator lookups that turn the third element of a link
     * array into link text.
     */
    jet.datastream.DSChartPlatform chartPlatform;

    /**
     * Copied from the data model; passed as the reverse flag to the link helpers so series and
     * category tables swap roles when X and Z are turned.
     */
    private boolean turnedXZ = false;

    /**
     * Position of the data set being converted, set by chartGraphInfos before each converter call
     * and used to pick the base value in the model's separating index array.
     */
    private int dataSetIndex = 0;

    /**
     * Modulo divisor in applyShapeLinks; clamped to at least 1 when a data model exists, otherwise
     * left at 0.
     */
    private int seriesGroupCount = 0;

    /**
     * Only stores the platform; the other methods need initChartPlatform to have run as well.
     */
    public ChartHtmlInfo(ChartPlatform platform)
    {
        this.platform = platform;
    }

    /**
     * Must be called before getDHtmlInfo, since drillInfo, chartPlatform and the link tables are
     * only set here.
     */
    public void initChartPlatform(jet.datastream.DSChartPlatform chartPlatform)
    {
        if (platform != null)
        {
            // The platform bounds set the size of the off-screen image used for the forced paint.
            Rectangle area = platform.getBounds();
            // Shapes and labels are produced by painting, so an unpainted platform is painted once
            // into a throwaway image whose pixels are never used.
            if (!platform.ispaint)
            {
                try
                {
                    // The cast to Graphics2D is the step expected to fail; the catch below retries
                    // with a different image type.
                    Graphics2D g2d = (Graphics2D) new BufferedImage(area.width, area.height, BufferedImage.TYPE_INT_ARGB).getGraphics();
                    platform.paint(g2d);
                }
                catch (ClassCastException e)
                {
                    // If the ARGB image's graphics cannot be cast, the paint is retried on a
                    // 4-byte ABGR image of the same size.
                    Graphics2D g2d = (Graphics2D) new BufferedImage(area.width, area.height, BufferedImage.TYPE_4BYTE_ABGR).getGraphics();
                    platform.paint(g2d);
                }

            }
            // Each property value is cast to String and passed through encodingURL, which returns
            // it unchanged.
            hyperLink = encodingURL((String) chartPlatform.getPropertyByName("HyperLink").getObject());
            xHyperLink = encodingURL((String) chartPlatform.getPropertyByName("XHyperLink").getObject());
            zHyperLink = encodingURL((String) chartPlatform.getPropertyByName("ZHyperLink").getObject());
            // getDHtmlInfo later pairs this object's legend and axis lists with records by
            // position.
            drillInfo = new ChartDrillInfo(platform);
            drillInfo.initChartPlatform(chartPlatform);
            // Stored for the getCommunicator lookups in the link helpers.
            this.chartPlatform = chartPlatform;
            // Without a data model turnedXZ stays false and seriesGroupCount stays 0. Example: a
            // model reporting 0 series gives seriesGroupCount 1, so the modulo in applyShapeLinks
            // has a nonzero divisor.
            if(platform.getDataSetModel()!=null){
                turnedXZ = platform.getDataSetModel().isTurnedXZ();
                seriesGroupCount = platform.getDataSetModel().getSeriesCount();
                seriesGroupCount = seriesGroupCount<=0?1:seriesGroupCount;
            }
            // Link tables load last; each of the three is read in its own try block.
            loadDataUsedInfo(chartPlatform);
        }
    }

    /**
     * Builds the full list in a fixed order: legend, X axis, Z axis, chart items, Y axis. Legend
     * and X-axis records get drill fields copied from the drill entry at the same list position,
     * up to the shorter list; extra records on either side get no drill data. Example: 4 legend
     * records and 3 drill entries mark only the first 3 as drill areas.
     */
    public List getDHtmlInfo()
    {
        List htmlInfos = new ArrayList();

        List legendHtmlInfos = legendToHtml();
        List legendDrillInfo = drillInfo.getLegendGraphInfo();
        // Pairing stops at the shorter of the two lists so neither get call runs past its end.
        int conut = Math.min(legendHtmlInfos.size(), legendDrillInfo.size());
        for (int i = 0; i < conut; i++)
        {
            ((ChartHtmlGraphInfo) legendHtmlInfos.get(i)).setInLegend(true);
            ((ChartHtmlGraphInfo) legendHtmlInfos.get(i)).setIsDrillArea(true);
            ((ChartHtmlGraphInfo) legendHtmlInfos.get(i)).setBlColumnName(((ChartGraphInfo) legendDrillInfo.get(i)).getBlColumnName());
            ((ChartHtmlGraphInfo) legendHtmlInfos.get(i)).setMappingName(((ChartGraphInfo) legendDrillInfo.get(i)).getMappingName());
            ((ChartHtmlGraphInfo) legendHtmlInfos.get(i)).setRealValue(((ChartGraphInfo) legendDrillInfo.get(i)).getRealValue());
            ((ChartHtmlGraphInfo) legendHtmlInfos.get(i)).setInCategory(((ChartGraphInfo) legendDrillInfo.get(i)).inCategory());
            ((ChartHtmlGraphInfo) legendHtmlInfos.get(i)).setInSeries(((ChartGraphInfo) legendDrillInfo.get(i)).inSeries());
        }
        // Pairing again goes by list position; xAxisInfos keeps only every axisXStep-th label, so
        // position and label index differ when that step is above 1.
        List axisXHtmlInfos = xAxisInfos();
        List axisXDrillInfo = drillInfo.getAxisGraphInfo();
        conut = Math.min(axisXHtmlInfos.size(), axisXDrillInfo.size());
        for (int i = 0; i < conut; i++)
        {
            ((ChartHtmlGraphInfo) axisXHtmlInfos.get(i)).setInAxisX(true);
            ((ChartHtmlGraphInfo) axisXHtmlInfos.get(i)).setIsDrillArea(true);
            ((ChartHtmlGraphInfo) axisXHtmlInfos.get(i)).setBlColumnName(((ChartGraphInfo) axisXDrillInfo.get(i)).getBlColumnName());
            ((ChartHtmlGraphInfo) axisXHtmlInfos.get(i)).setMappingName(((ChartGraphInfo) axisXDrillInfo.get(i)).getMappingName());
            ((ChartHtmlGraphInfo) axisXHtmlInfos.get(i)).setRealValue(((ChartGraphInfo) axisXDrillInfo.get(i)).getRealValue());
            ((ChartHtmlGraphInfo) axisXHtmlInfos.get(i)).setInCategory(((ChartGraphInfo) axisXDrillInfo.get(i)).inCategory());
            ((ChartHtmlGraphInfo) axisXHtmlInfos.get(i)).setInSeries(((ChartGraphInfo) axisXDrillInfo.get(i)).inSeries());
        }
        // Z-axis records receive no drill data, only the in-axis flag.
        List axisZHtmlInfos = zAxisGraphInfos();
        for (int i = 0; i < axisZHtmlInfos.size(); i++)
        {
            ((ChartHtmlGraphInfo) axisZHtmlInfos.get(i)).setInAxisZ(true);
        }
        // Chart-item records already carry their link data from the converters; only the flag is
        // set here.
        List chartHtmlInfos = chartGraphInfos();
        for (int i = 0; i < chartHtmlInfos.size(); i++)
        {
            ((ChartHtmlGraphInfo) chartHtmlInfos.get(i)).setInChartGraph(true);
        }
        // Y-axis records are added last with titles only and no link or drill data.
        List axisYHtmlInfos = yAxisInfos();
        htmlInfos.addAll(legendHtmlInfos);
        htmlInfos.addAll(axisXHtmlInfos);
        htmlInfos.addAll(axisZHtmlInfos);
        htmlInfos.addAll(chartHtmlInfos);
        htmlInfos.addAll(axisYHtmlInfos);
        return htmlInfos;
    }

    /**
     * Converts each data set's item shapes, dispatching on primary type and effect. The loop
     * direction follows the paper's reverse painting order flag: when set, data sets go first to
     * last, otherwise last to first, and the output order follows. dataSetIndex is updated before
     * each conversion because the converters read it for the value index.
     */
    private List chartGraphInfos()
    {
        // Only a Chart2DPaper supplies the flag; any other paper keeps false and takes the
        // descending branch.
        boolean paintingOder = false;
        ChartCoordinatePaper paper = platform.getChartCoordinatePaper();
        // Data set i here is matched with shape grid i and chart i on the paper.
        List dataSets = platform.getDataSetModel().getChartDataSets();
        int dataSize = dataSets.size();
        if (paper instanceof Chart2DPaper)
        {
            paintingOder = ((Chart2DPaper) paper).getProperties().isReversePaintingOrder();
        }
        List chartHtmlInfos = new ArrayList();
        dataSetIndex = 0;
        if (paintingOder)
        {
            for (int i = 0; i < dataSize; i++)
            {
                dataSetIndex = i;
                ChartDataSet dataSet = (ChartDataSet) dataSets.get(i);
                // The primary type picks the plain converter; the effect chooses between the
                // 3D-effect converter (4096) and the plain converters (0). Any other effect adds
                // no records.
                int type = ChartTypeInfo.getPrimType(dataSet.getChartDataSetInfo().getChartType());
                int subType = ChartTypeInfo.getEffect(dataSet.getChartDataSetInfo().getChartType());
                Shape[][] shapes = null;
                // For type 9 on a 2D paper whose chart at the same index is a Graph2DBubble, the
                // bubble's limited item shapes replace the paper's shape grid; every other case
                // takes paper.getItemShapes(i).
                if (type == 9)
                {
                    if (paper instanceof Chart2DPaper)
                    {
                        if (((Chart2DPaper) paper).getCharts().get(i) instanceof Graph2DBubble)
                        {
                            shapes = ((Graph2DBubble) ((Chart2DPaper) paper).getCharts().get(i)).getLimitedItemShapes();
                        }
                        else
                        {
                            shapes = paper.getItemShapes(i);
                        }
                    }
                    else
                    {
                        shapes = paper.getItemShapes(i);
                    }
                }
                else
                {
                    shapes = paper.getItemShapes(i);
                }
                // A data set with no shape grid adds nothing.
                if (shapes != null)
                {
                    switch (subType)
                    {
                    // The 3D-effect branch ignores the primary type and treats the set as
                    // one-dimensional.
                    case 4096:
                        effect3DObjectToHtml((Chart1DDataSet) dataSet, shapes, chartHtmlInfos);
                        break;
                    case 0:
                        switch (type)
                        {
                            case 9:
                                object3DToHtml((Chart3DDataSet) dataSet, shapes, chartHtmlInfos);
                                break;
                            case 4:
                                pieObjectToHtml((Chart1DDataSet) dataSet, shapes, chartHtmlInfos);
                                break;
                            case 13:
                                barObjectToHtml((Chart1DDataSet) dataSet, shapes, chartHtmlInfos);
                                break;
                            case 8:
                                scatterObjectToHtml((Chart2DDataSet) dataSet, shapes, chartHtmlInfos);
                                break;
                            case 10:
                                stockObjectToHtml(dataSet, shapes, chartHtmlInfos);
                                break;
                            // Type 6 runs the gauge converter and then falls into case 14's break,
                            // so both end the switch there; type 14 alone adds no records.
                            case 6:
                                guageObjectToHtml((Chart1DDataSet) dataSet, shapes, chartHtmlInfos);
                            case 14:
                                break;
                            // Every unlisted type is cast to Chart1DDataSet and handled by the
                            // normal converter.
                            default:
                                normalObjectToHtml((Chart1DDataSet) dataSet, shapes, chartHtmlInfos);
                                break;
                        }
                        break;
                    }
                }
            }
        }
        else
        {
            // Descending branch: the same dispatch as above, starting with the last data set.
            for (int i = dataSize - 1; i >= 0; i--)
            {
                dataSetIndex = i;
                ChartDataSet dataSet = (ChartDataSet) dataSets.get(i);
                int type = ChartTypeInfo.getPrimType(dataSet.getChartDataSetInfo().getChartType());
                int subType = ChartTypeInfo.getEffect(dataSet.getChartDataSetInfo().getChartType());
                Shape[][] shapes = null;
                if (type == 9)
                {
                    if (paper instanceof Chart2DPaper)
                    {
                        if (((Chart2DPaper) paper).getCharts().get(i) instanceof Graph2DBubble)
                        {
                            shapes = ((Graph2DBubble) ((Chart2DPaper) paper).getCharts().get(i)).getLimitedItemShapes();
                        }
                        else
                        {
                            shapes = paper.getItemShapes(i);
                        }
                    }
                    else
                    {
                        shapes = paper.getItemShapes(i);
                    }
                }
                else
                {
                    shapes = paper.getItemShapes(i);
                }
                if (shapes != null)
                {
                    switch (subType)
                    {
                    case 4096:
                        effect3DObjectToHtml((Chart1DDataSet) dataSet, shapes, chartHtmlInfos);
                        break;
                    case 0:
                        switch (type)
                        {
                        case 9:
                            object3DToHtml((Chart3DDataSet) dataSet, shapes, chartHtmlInfos);
                            break;
                        case 4:
                            pieObjectToHtml((Chart1DDataSet) dataSet, shapes, chartHtmlInfos);
                            break;
                        case 13:
                            barObjectToHtml((Chart1DDataSet) dataSet, shapes, chartHtmlInfos);
                            break;
                        case 8:
                            scatterObjectToHtml((Chart2DDataSet) dataSet, shapes, chartHtmlInfos);
                            break;
                        case 10:
                            stockObjectToHtml(dataSet, shapes, chartHtmlInfos);
                            break;
                        case 6:
                            guageObjectToHtml((Chart1DDataSet) dataSet, shapes, chartHtmlInfos);
                        case 14:
                            break;
                        default:
                            normalObjectToHtml((Chart1DDataSet) dataSet, shapes, chartHtmlInfos);
                            break;
                        }
                        break;
                    }
                }
            }
        }
        // Marks every collected record as a chart-graph record.
        for (int i = 0; i < chartHtmlInfos.size(); i++)
        {
            ((ChartHtmlGraphInfo) chartHtmlInfos.get(i)).setInChartGraph(true);
        }
        return chartHtmlInfos;
    }

    /**   
     * Method normalObjectToHtml do the converting for normal chart object   
     * @param dataSet Chart1DDataSet   
     * @param shapes Shape[][]   
     * @param htmlInfos List   
     */
    public void normalObjectToHtml(Chart1DDataSet dataSet, Shape[][] shapes, List htmlInfos)
    {
        // prepareSet must run first because the loops below read the sizes and scroll flag it
        // writes.
        prepareSet(dataSet);
        ChartCoordinatePaper paper = platform.getChartCoordinatePaper();
        ChartDataSetModel model = platform.getDataSetModel();
        String type = "poly";//default
        String circleType = "circle";
        String value = null;
        Object tooltip = null;
        
        // separatingIndex holds a base value index per data set; valueIndex = base + i /
        // seriesCount, used only when the current data set is not the array's last entry. Example:
        // {0, 4, 8}, dataSetIndex 1, seriesCount 2 and i = 3 give 4 + 1 = 5; dataSetIndex 2 gives
        // -1.
        int[] separatingIndex = model.getSeparatingIndex();
        int valueIndex=-1;
        
        int seriesCount = model.getSeriesCount();
        // Clamped to at least 1 so the division and modulo by seriesCount stay defined.
        seriesCount = seriesCount<1?1:seriesCount;

        // With scrolling the step is based on the visible window width; getStep then thins
        // categories when they outnumber the pixels on the graph area's longer side.
        int categoryStep = (scrollChart) ? platform.showScrollLabelEnd() - platform.showScrollLabelStart() : categorySize;
        categoryStep = getStep(paper.getGraphArea(), categoryStep);

        // Series are thinned the same way. Example: a 400 by 300 area with 1000 series gives step
        // 2, so every second series gets a record.
        int seriesStep = getStep(paper.getGraphArea(), seriesSize);
        for (int i = 0; i < seriesSize; i += seriesStep)
        {
            // Recomputed for each row, since i / seriesCount moves to the next base slot after
            // every full group of series.
            if(separatingIndex!=null &&dataSetIndex>=0&&dataSetIndex<separatingIndex.length-1)
                valueIndex = separatingIndex[dataSetIndex]+i/seriesCount;
            else
                valueIndex=-1;
            // Categories are walked from last to first, so records for one series appear in
            // reverse category order.
            for (int j = categorySize - 1; j >= 0; j -= categoryStep)
            {
                // Null values get no clickable area.
                if (dataSet.getValue(i, j) != null)
                {
                    // The row modulo the model's series count picks the name, so rows past the
                    // first group reuse those names; the trimmed name then goes through
                    // mapRowName.
                    String seriesName = model.getSeriesName(i % model.getSeriesCount()) == null ? null : model.mapRowName(model
                            .getSeriesName(i % model.getSeriesCount()).toString().trim());
                    String categoryName = model.getCategoryName(j) == null ? null : model.getCategoryName(j).toString().trim();
                    new HashMap();
                    // With turned X and Z the names swap, so the category name fills the Z value
                    // and @OUTER, and the series name fills the X value and @INNER.
                    if (model.isTurnedXZ())
                    {
                        String linkValue = seriesName;
                        seriesName = categoryName;
                        categoryName = linkValue;
                    }
                    ChartHtmlGraphInfo htmlInfo = new ChartHtmlGraphInfo();
                    // The shape is moved from paper coordinates by the paper origin; a null shape
                    // stays null.
                    htmlInfo.setGraphArea(transformShape(shapes[i][j]));
                    htmlInfo.setShape(type);
                    // Without an item template the raw names are stored for the page; with one, a
                    // filled link is stored instead.
                    if (!hasHyperLink())
                    {
                        htmlInfo.setXValue(categoryName);
                        htmlInfo.setZValue(seriesName);
                    }
                    else
                    {
                        htmlInfo.setLink(parseHyperLink(hyperLink, seriesName, categoryName));
                    }
                    // Only a 2D paper with show-category-and-series set gets the longer hint
                    // label; every other case uses the formatted value alone.
                    if (paper instanceof Chart2DPaper)
                    {
                        if (paper.properties.isShowCategoryAndSeries())
                        {
                            tooltip = ChartHintLabel.hintLbaelForNormalObjectToHtml(dataSet, model, i, j);
                        }
                        else
                        {
                            tooltip = dataSet.getFormatedHintValue(i, j);
                        }
                    }
                    else
                    {
                        tooltip = dataSet.getFormatedHintValue(i, j);
                    }
                    // The hint is cast to String, so both hint sources must return strings.
                    htmlInfo.setTitle((String)tooltip);
                    htmlInfos.add(htmlInfo);
                    // Called after setLink, so a link found by applyShapeLinks replaces the
                    // template link. The series row i is passed first and the category j second.
                    applyShapeLinks(dataSet, turnedXZ, i, j, htmlInfo);
                    // Value, category and series indexes are set together and only when a value
                    // index exists.
                    if(valueIndex>=0){
                        htmlInfo.setValueIndex(valueIndex);
                        htmlInfo.setCategoryIndex(j);
                        htmlInfo.setSeriesIndex(i%seriesCount);
                    }
                }
            }
        }

    }

    /**
     * Converts bar items in series then category order. Unlike normalObjectToHtml it uses no step,
     * no XZ swap and no shape links, and its hint choice does not check the paper type.
     */
    void barObjectToHtml(Chart1DDataSet dataSet, Shape[][] shapes, List htmlInfos)
    {
        prepareSet(dataSet);
        ChartCoordinatePaper paper = platform.getChartCoordinatePaper();
        ChartDataSetModel model = platform.getDataSetModel();
        String type = "poly";//default
        String value = null;
        Object tooltip = null;
        int[] separatingIndex = model.getSeparatingIndex();
        int valueIndex=-1;
        int seriesCount = model.getSeriesCount();
        seriesCount = seriesCount<1?1:seriesCount;

        for (int i = 0; i < seriesSize; i++)
        {
            if(separatingIndex!=null &&dataSetIndex>=0&&dataSetIndex<separatingIndex.length-1)
               valueIndex = separatingIndex[dataSetIndex]+i/seriesCount;
            else
               valueIndex=-1;
            for (int j = 0; j < categorySize; j++)
            {
                // Value SQL type 0 reads getValue and formats a hint; any other type reads the
                // cell's string values and formats those.
                if (model.getValueSqlType() == 0)
                {
                    // Both the value and its shape must exist; otherwise the cell is skipped.
                    if (dataSet.getValue(i, j) == null || shapes[i][j] == null)
                    {
                        continue;
                    }
                    else
                    {
                        if (paper.properties.isShowCategoryAndSeries())
                        {
                            tooltip = ChartHintLabel.hintLbaelForNormalObjectToHtml(dataSet, model, i, j);
                        }
                        else
                        {
                            tooltip = dataSet.getFormatedHintValue(i, j);
                        }
                    }
                }
                else
                {
                    if (dataSet.getStringValues(i, j) == null || shapes[i][j] == null)
                    {
                        continue;
                    }
                    else
                    {
                        tooltip = dataSet.getFormatedHintStringValue(dataSet.getStringValues(i, j));
                    }
                }
                // Names are read after the value check, so skipped cells never touch the model's
                // name lists.
                String seriesName = model.getSeriesName(i % model.getSeriesCount()) == null ? null : model.mapRowName(model.getSeriesName(
                        i % model.getSeriesCount()).toString().trim());
                String categoryName = model.getCategoryName(j) == null ? null : model.getCategoryName(j).toString().trim();
                ChartHtmlGraphInfo htmlInfo = new ChartHtmlGraphInfo();
                htmlInfo.setGraphArea(transformShape(shapes[i][j]));
                htmlInfo.setShape(type);
                // The title is set before the link so both are on the record when it is added.
                htmlInfo.setTitle((String) tooltip);

                if (!hasHyperLink())
                {
                    htmlInfo.setXValue(categoryName);
                    htmlInfo.setZValue(seriesName);
                }
                else
                {
                    htmlInfo.setLink(parseHyperLink(hyperLink, seriesName, categoryName));
                }
                htmlInfos.add(htmlInfo);
                // Only the value index depends on valueIndex here; category and series indexes are
                // always set.
                if(valueIndex>=0){
                    htmlInfo.setValueIndex(valueIndex);
                }
                htmlInfo.setCategoryIndex(j);
                htmlInfo.setSeriesIndex(i%seriesCount);
            }
        }

    }

    /**
     * Converts scatter points. The tooltip shows the formatted X and Y values, prefixed by the
     * series/category hint label when the paper is 2D and shows category and series.
     */
    public void scatterObjectToHtml(Chart2DDataSet dataSet, Shape[][] shapes, List htmlInfos)
    {
        prepareSet(dataSet);
        ChartCoordinatePaper paper = platform.getChartCoordinatePaper();
        ChartDataSetModel model = platform.getDataSetModel();
        String type = "poly";//default
        String circleType = "circle";
        String value = null;
        Object tooltip = null;
        
        int[] separatingIndex = model.getSeparatingIndex();
        int valueIndex=-1;

        int seriesCount = model.getSeriesCount();
        seriesCount = seriesCount<1?1:seriesCount;
        
        for (int i = 0; i < seriesSize; i++)
        {
            if(separatingIndex!=null &&dataSetIndex>=0&&dataSetIndex<separatingIndex.length-1)
    	       valueIndex = separatingIndex[dataSetIndex]+i/seriesCount;
            else
    	       valueIndex=-1;
            for (int j = 0; j < categorySize; j++)
            {
                // A point needs both coordinates; a null X or Y skips it.
                if (dataSet.getX(i, j) == null || dataSet.getY(i, j) == null)
                    continue;
                new HashMap();
                // Example: X 3 and Y 7 give a tooltip of X: 3, a line break, then Y:7, each number
                // passed through the model's hint format.
                String valueString = "X: "
                        + model.getFormatedHintValue(dataSet.getX(i, j)) + "\n"
                        + "Y:"
                        + model.getFormatedHintValue(dataSet.getY(i, j));
                if (paper instanceof Chart2DPaper)
                {
                    if (paper.properties.isShowCategoryAndSeries())
                    {
                        value = ChartHintLabel.hintLabelForScatter(dataSet, model, i, j) + "\n" + valueString;
                    }
                    else
                    {
                        value = valueString;
                    }
                }
                else
                {
                    value = valueString;
                }
                tooltip = value;
                ChartHtmlGraphInfo htmlInfo = new ChartHtmlGraphInfo();
                htmlInfo.setGraphArea(transformShape(shapes[i][j]));
                htmlInfo.setShape(type);
                htmlInfo.setTitle((String) tooltip);
                htmlInfos.add(htmlInfo);
                // Shape links are applied before the names are read, so a non-empty item template
                // set below replaces any link applyShapeLinks stored.
                applyShapeLinks(dataSet, turnedXZ, i, j, htmlInfo);
                if(valueIndex>=0){
                    htmlInfo.setValueIndex(valueIndex);
                    htmlInfo.setCategoryIndex(j);
                    htmlInfo.setSeriesIndex(i%seriesCount);
                }
                String seriesName = model.getSeriesName(i %model.getSeriesCount()) == null ? null : model.mapRowName(model.getSeriesName(
                        i % model.getSeriesCount()).toString().trim());
                String categoryName = model.getCategoryName(j) == null ? null : model.getCategoryName(j).toString().trim();
                if (!hasHyperLink())
                {
                    htmlInfo.setXValue(categoryName);
                    htmlInfo.setZValue(seriesName);
                }
                else
                {
                    htmlInfo.setLink(parseHyperLink(hyperLink, seriesName, categoryName));
                }

            }
        }
    }

    /**
     * Converts stock items; the data set's series type decides how many values each item holds and
     * shows. Only the SERIES_2D branch applies shape links.
     */
    public void stockObjectToHtml(ChartDataSet dataSet, Shape[][] shapes, List htmlInfos)
    {
        prepareSet(dataSet);
        ChartCoordinatePaper paper = platform.getChartCoordinatePaper();
        ChartDataSetModel model = platform.getDataSetModel();
        String type = "poly";//default
        String circleType = "circle";
        String value = null;
        Object tooltip = null;
        int seriesType = ChartTypeInfo.getSeriesType(dataSet.getChartDataSetInfo().getChartType());
        int[] separatingIndex = model.getSeparatingIndex();
        int valueIndex=-1;

        int seriesCount = model.getSeriesCount();
        seriesCount = seriesCount<1?1:seriesCount;
        
        switch (seriesType)
        {
        // Two values, read from a Chart2DDataSet as X and Y, passed through the model's hint
        // format and labelled H and L.
        case ChartTypeInfo.SERIES_2D:
        {
            for (int i = 0; i < seriesSize; i++)
            {
                if(separatingIndex!=null &&dataSetIndex>=0&&dataSetIndex<separatingIndex.length-1)
       	            valueIndex = separatingIndex[dataSetIndex]+i/seriesCount;
                else
       	            valueIndex=-1;
                for (int j = 0; j < categorySize; j++)
                {
                    if (((Chart2DDataSet) dataSet).getX(i, j) == null || ((Chart2DDataSet) dataSet).getY(i, j) == null)
                        continue;
                    new HashMap();
                    String valueString = "H: "
                            + model.getFormatedHintValue(((Chart2DDataSet) dataSet).getX(i, j)) + "\n"
                            + "L:"
                            + model.getFormatedHintValue(((Chart2DDataSet) dataSet).getY(i, j));
                    if (paper instanceof Chart2DPaper)
                    {
                        // The category prefix is used only when the model has a category column
                        // name; it is a space, that name, a colon and the formatted category,
                        // followed directly by the value lines.
                        if ((paper.properties.isShowCategoryAndSeries()) && (model.getCategoryNmae() != null))
                        {
                            value = " " + model.getCategoryNmae() + // category --axisX val
                                    ": "
                                    + dataSet.getFormatedHintCategoryValue(model.getCategoryName(j), j) + valueString;
                        }
                        else
                        {
                            value = valueString;
                        }
                    }
                    else
                    {
                        value = valueString;
                    }
                    tooltip = value;
                    ChartHtmlGraphInfo htmlInfo = new ChartHtmlGraphInfo();
                    htmlInfo.setGraphArea(transformShape(shapes[i][j]));
                    htmlInfo.setShape(type);
                    htmlInfo.setTitle((String) tooltip);
                    htmlInfos.add(htmlInfo);
                    applyShapeLinks(dataSet, turnedXZ, i, j, htmlInfo);
                    if(valueIndex>=0){
                        htmlInfo.setValueIndex(valueIndex);
                        htmlInfo.setCategoryIndex(j);
                        htmlInfo.setSeriesIndex(i%seriesCount);
                    }
                    String seriesName = model.getSeriesName(i % model.getSeriesCount()) == null ? null : model.mapRowName(model
                            .getSeriesName(i % model.getSeriesCount()).toString().trim());
                    String categoryName = model.getCategoryName(j) == null ? null : model.getCategoryName(j).toString().trim();
                    if (!hasHyperLink())
                    {
                        htmlInfo.setXValue(categoryName);
                        htmlInfo.setZValue(seriesName);
                    }
                    else
                    {
                        htmlInfo.setLink(parseHyperLink(hyperLink, seriesName, categoryName));
                    }
                }
            }

        }
            break;
        // Three values from a Chart3DDataSet, printed with toString rather than the hint format;
        // any null skips the item.
        case ChartTypeInfo.SERIES_3D:
        {
            for (int i = 0; i < seriesSize; i++)
            {
                if(separatingIndex!=null &&dataSetIndex>=0&&dataSetIndex<separatingIndex.length-1)
        	        valueIndex = separatingIndex[dataSetIndex]+i/seriesCount;
                else
        	        valueIndex=-1;
                for (int j = 0; j < categorySize; j++)
                {
                    if (((Chart3DDataSet) dataSet).getX(i, j) == null || ((Chart3DDataSet) dataSet).getY(i, j) == null
                            || ((Chart3DDataSet) dataSet).getZ(i, j) == null)
                        continue;
                    new HashMap();
                    String valueString = "H: "
                            + ((Chart3DDataSet) dataSet).getX(i, j).toString() + "\n"
                            + "L:"
                            + ((Chart3DDataSet) dataSet).getY(i, j).toString() + "\n"
                            + "C:"
                            + ((Chart3DDataSet) dataSet).getZ(i, j);
                    if (paper instanceof Chart2DPaper)
                    {
                        if ((paper.properties.isShowCategoryAndSeries()) && (model.getCategoryNmae() != null))
                        {
                            value = " " + model.getCategoryNmae() + ": " //category --axisX val
                                    + dataSet.getFormatedHintCategoryValue(model.getCategoryName(j), j) + valueString;
                        }
                        else
                        {
                            value = valueString;
                        }
                    }
                    else
                    {
                        value = valueString;
                    }
                    tooltip = value;
                    ChartHtmlGraphInfo htmlInfo = new ChartHtmlGraphInfo();
                    htmlInfo.setGraphArea(transformShape(shapes[i][j]));
                    htmlInfo.setShape(type);
                    htmlInfo.setTitle((String) tooltip);
                    htmlInfos.add(htmlInfo);
                    if(valueIndex>=0){
                        htmlInfo.setValueIndex(valueIndex);
                        htmlInfo.setCategoryIndex(j);
                        htmlInfo.setSeriesIndex(i%seriesCount);
                    }
                    String seriesName = model.getSeriesName(i % model.getSeriesCount()) == null ? null : model.mapRowName(model
                            .getSeriesName(i % model.getSeriesCount()).toString().trim());
                    String categoryName = model.getCategoryName(j) == null ? null : model.getCategoryName(j).toString().trim();
                    if (!hasHyperLink())
                    {
                        htmlInfo.setXValue(categoryName);
                        htmlInfo.setZValue(seriesName);
                    }
                    else
                    {
                        htmlInfo.setLink(parseHyperLink(hyperLink, seriesName, categoryName));
                    }
                }
            }

        }
            break;
        // Four values from a Chart4DDataSet, each printed with toString; an item is skipped if any
        // of the four is null.
        case 196608:
        {
            for (int i = 0; i < seriesSize; i++)
            {
                if(separatingIndex!=null &&dataSetIndex>=0&&dataSetIndex<separatingIndex.length-1)
        	       valueIndex = separatingIndex[dataSetIndex]+i/seriesCount;
                else
        	       valueIndex=-1;
                for (int j = 0; j < categorySize; j++)
                {
                    if (((Chart4DDataSet) dataSet).getV1(i, j) == null || ((Chart4DDataSet) dataSet).getV2(i, j) == null
                            || ((Chart4DDataSet) dataSet).getV3(i, j) == null || ((Chart4DDataSet) dataSet).getV4(i, j) == null)
                        continue;
                    new HashMap();
                    String valueString = "O: "
                            + ((Chart4DDataSet) dataSet).getV1(i, j).toString() + "\n"
                            + "H: "
                            + ((Chart4DDataSet) dataSet).getV2(i, j).toString() + "\n"
                            + "L:"
                            + ((Chart4DDataSet) dataSet).getV3(i, j).toString() + "\n"
                            + "C:"
                            + ((Chart4DDataSet) dataSet).getV4(i, j);
                    if (paper instanceof Chart2DPaper)
                    {
                        if ((paper.properties.isShowCategoryAndSeries()) && (model.getCategoryNmae() != null))
                        {
                            value = " " + model.getCategoryNmae() + // category --axisX val
                                    ": "
                                    + dataSet.getFormatedHintCategoryValue(model.getCategoryName(j), j) + valueString;
                        }
                        else
                        {
                            value = valueString;
                        }
                    }
                    else
                    {
                        value = valueString;
                    }
                    tooltip = value;
                    ChartHtmlGraphInfo htmlInfo = new ChartHtmlGraphInfo();
                    htmlInfo.setGraphArea(transformShape(shapes[i][j]));
                    htmlInfo.setShape(type);
                    htmlInfo.setTitle((String) tooltip);
                    htmlInfos.add(htmlInfo);
                    if(valueIndex>=0){
                        htmlInfo.setValueIndex(valueIndex);
                        htmlInfo.setCategoryIndex(j);
                        htmlInfo.setSeriesIndex(i%seriesCount);
                    }                    
                    String seriesName = model.getSeriesName(i % model.getSeriesCount()) == null ? null : model.mapRowName(model
                            .getSeriesName(i % model.getSeriesCount()).toString().trim());
                    String categoryName = model.getCategoryName(j) == null ? null : model.getCategoryName(j).toString().trim();
                    if (!hasHyperLink())
                    {
                        htmlInfo.setXValue(categoryName);
                        htmlInfo.setZValue(seriesName);
                    }
                    else
                    {
                        htmlInfo.setLink(parseHyperLink(hyperLink, seriesName, categoryName));
                    }
                }
            }
        }
            break;
        }
    }

    /**
     * Converts gauge items. For sub type 512 the shared seriesSize field is replaced by 3 when the
     * model is a single group, else by the data set's series count, and records get circle shapes
     * of shape type 1.
     */
    public void guageObjectToHtml(Chart1DDataSet dataSet, Shape[][] shapes, List htmlInfos)
    {
        prepareSet(dataSet);
        ChartCoordinatePaper paper = platform.getChartCoordinatePaper();
        ChartDataSetModel model = platform.getDataSetModel();
        String type = "poly";//default
        String circleType = "circle";
        String value = null;
        Object tooltip = null;
        boolean one = false;
        if (ChartTypeInfo.getSubType(dataSet.getChartDataSetInfo().getChartType()) == 512)
        {
            one = dataSet.getChartDataSetModel().isOneGroup();
            // This write outlives the call; only the next prepareSet resets it.
            seriesSize = one ? 3 : dataSet.getSeriesSize();
        }
        
        int[] separatingIndex = model.getSeparatingIndex();
        int valueIndex=-1;

        int seriesCount = model.getSeriesCount();
        seriesCount = seriesCount<1?1:seriesCount;
      
        for (int i = 0; i < seriesSize; i++)
        {
            if(separatingIndex!=null &&dataSetIndex>=0&&dataSetIndex<separatingIndex.length-1)
    	        valueIndex = separatingIndex[dataSetIndex]+i/seriesCount;
            else
    	        valueIndex=-1;
            for (int j = 0; j < categorySize; j++)
            {
                // With a single group every shape row reads its value, names and tooltip from row
                // 0 while the shape still comes from row i. Example: seriesSize 3 gives three
                // records per category, all showing row 0's value.
                int r = i;
                if (one)
                {
                    r = 0;
                }
                if (dataSet.getValue(r, j) == null)
                {
                    continue;
                }
                else
                {
                    String seriesName = model.getSeriesName(r % model.getSeriesCount()) == null ? null : model.mapRowName(model
                            .getSeriesName(r % model.getSeriesCount()).toString().trim());
                    String categoryName = model.getCategoryName(j) == null ? null : model.getCategoryName(j).toString().trim();
                    ChartHtmlGraphInfo htmlInfo = new ChartHtmlGraphInfo();
                    htmlInfo.setGraphArea(transformShape(shapes[i][j]));
                    if (!hasHyperLink())
                    {
                        htmlInfo.setXValue(categoryName);
                        htmlInfo.setZValue(seriesName);
                    }
                    else
                    {
                        htmlInfo.setLink(parseHyperLink(hyperLink, seriesName, categoryName));
                    }
                    if (paper instanceof Chart2DPaper)
                    {
                        if (paper.properties.isShowCategoryAndSeries())
                        {
                            tooltip = ChartHintLabel.hintLbaelForNormalObjectToHtml(dataSet, model, r, j);
                        }
                        else
                        {
                            tooltip = dataSet.getFormatedHintValue(r, j);
                        }
                    }
                    else
                    {
                        tooltip = dataSet.getFormatedHintValue(r, j);
                    }
                    if (ChartTypeInfo.getSubType(dataSet.getChartDataSetInfo().getChartType()) == 512)
                    {
                        htmlInfo.setShape(circleType);
                        htmlInfo.setShapeType(1);
                    }
                    else
                    {
                        htmlInfo.setShape(type);
                    }
                    htmlInfo.setTitle((String) tooltip);
                    htmlInfos.add(htmlInfo);
                    // applyShapeLinks receives the shape row i, not the data row r.
                    applyShapeLinks(dataSet,turnedXZ,i,j,htmlInfo);
                    if(valueIndex>=0){
                        htmlInfo.setValueIndex(valueIndex);
                    }
                    htmlInfo.setCategoryIndex(j);
                    htmlInfo.setSeriesIndex(i%seriesCount);
                }
            }
        }
    }

    /**
     * Converts pie slices in series then category order. Only null values are skipped, so a
     * missing shape reaches transformShape, which returns null for it.
     */
    public void pieObjectToHtml(Chart1DDataSet dataSet, Shape[][] shapes, List htmlInfos)
    {
        prepareSet(dataSet);
        String value = null;
        Object tooltip = null;
        ChartCoordinatePaper paper = platform.getChartCoordinatePaper();
        ChartDataSetModel model = platform.getDataSetModel();
        String type = "poly";//default
        int[] separatingIndex = model.getSeparatingIndex();
        int valueIndex=-1;
        
        int seriesCount = model.getSeriesCount();
        seriesCount = seriesCount<1?1:seriesCount;
        
        for (int i = 0; i < seriesSize; i++)
        {
            if(separatingIndex!=null &&dataSetIndex>=0&&dataSetIndex<separatingIndex.length-1)
        	    valueIndex = separatingIndex[dataSetIndex]+i/seriesCount;
            else
       	        valueIndex=-1;
            for (int j = 0; j < categorySize; j++)
            {
                if (dataSet.getValue(i, j) == null)
                {
                    continue;
                }
                else
                {
                    // The model's series count is used as the modulo for the name lookup.
                    int rcount = model.getSeriesCount();

                    String seriesName = model.getSeriesName(i % rcount) == null ? null : model.mapRowName(model.getSeriesName(i
                            % rcount).toString().trim());
                    String categoryName = model.getCategoryName(j) == null ? null : model.getCategoryName(j).toString().trim();
                    ChartHtmlGraphInfo htmlInfo = new ChartHtmlGraphInfo();
                    htmlInfo.setGraphArea(transformShape(shapes[i][j]));
                    htmlInfo.setShape(type);
                    if (!hasHyperLink())
                    {
                        htmlInfo.setXValue(categoryName);
                        htmlInfo.setZValue(seriesName);
                    }
                    else
                    {
                        htmlInfo.setLink(parseHyperLink(hyperLink, seriesName, categoryName));
                    }
                    if (paper instanceof Chart2DPaper)
                    {
                        if (paper.properties.isShowCategoryAndSeries())
                        {
                            tooltip = ChartHintLabel.hintLbaelForNormalObjectToHtml(dataSet, model, i, j);
                        }
                        else
                        {
                            tooltip = dataSet.getFormatedHintValue(i, j);
                        }
                    }
                    else
                    {
                        tooltip = dataSet.getFormatedHintValue(i, j);
                    }
                    htmlInfo.setTitle((String) tooltip);
                    htmlInfos.add(htmlInfo);
                    applyShapeLinks(dataSet, turnedXZ, i, j, htmlInfo);
                    if(valueIndex>=0){
                        htmlInfo.setValueIndex(valueIndex);
                    }
                    htmlInfo.setCategoryIndex(j);
                    htmlInfo.setSeriesIndex(i%seriesCount);
                }
            }
        }
    }

    /**   
         * Method effect3DObjectToHtml   
         * Converts the items of a chart with 3D effect.   
         * @param dataSet Chart1DDataSet   
         * @param shapes Shape[][]
         * @param htmlInfos List   
         */
    public void effect3DObjectToHtml(Chart1DDataSet dataSet, Shape[][] shapes, List htmlInfos)
    {
        // Converts items of 3D-effect charts. It sets no value index and stores the full series
        // index i rather than i modulo the series count.
        prepareSet(dataSet);
        ChartCoordinatePaper paper = platform.getChartCoordinatePaper();
        ChartDataSetModel model = platform.getDataSetModel();

        String type = "poly";//default

        for (int i = 0; i < seriesSize; i++)
        {
            for (int j = 0; j < categorySize; j++)
            {
                if (dataSet.getValue(i, j) == null || shapes[i][j] == null)
                {
                    continue;
                }
                else
                {
                    String seriesName = model.getSeriesName(i % model.getSeriesCount()) == null ? null : model.mapRowName(model
                            .getSeriesName(i % model.getSeriesCount()).toString().trim());
                    String categoryName = model.getCategoryName(j) == null ? null : model.getCategoryName(j).toString().trim();
                    // Same name swap as in normalObjectToHtml for turned X and Z.
                    if (model.isTurnedXZ())
                    {
                        String linkValue = seriesName;
                        seriesName = categoryName;
                        categoryName = linkValue;
                    }
                    ChartHtmlGraphInfo htmlInfo = new ChartHtmlGraphInfo();
                    htmlInfo.setGraphArea(transformShape(shapes[i][j]));
                    htmlInfo.setShape(type);
                    if (!hasHyperLink())
                    {
                        htmlInfo.setXValue(categoryName);
                        htmlInfo.setZValue(seriesName);
                    }
                    else
                    {
                        htmlInfo.setLink(parseHyperLink(hyperLink, seriesName, categoryName));
                    }

                    String value = null;
                    Object tooltip = null;
                    // Unlike the other converters, the longer hint label here needs a
                    // Chart3DPaper.
                    if (paper instanceof Chart3DPaper)
                    {
                        if (paper.properties.isShowCategoryAndSeries())
                        {
                            tooltip = ChartHintLabel.hintLbaelForNormalObjectToHtml(dataSet, model, i, j);
                        }
                        else
                        {
                            tooltip = dataSet.getFormatedHintValue(i, j);
                        }
                    }
                    else
                    {
                        tooltip = dataSet.getFormatedHintValue(i, j);
                    }

                    htmlInfo.setTitle((String) tooltip);
                    htmlInfos.add(htmlInfo);
                    // Called after setLink, so a shape link replaces the template link.
                    applyShapeLinks(dataSet,turnedXZ,i,j,htmlInfo);
                    htmlInfo.setCategoryIndex(j);
                    htmlInfo.setSeriesIndex(i);
                }
            }
        }
    }

    /**   
         * Method object3DToHtml   
         * Converts the items of a chart whose data set holds x, y and z values.
         * @param dataSet Chart3DDataSet   
         * @param shapes Shape[][]   
         * @param htmlInfos List   
         */
    void object3DToHtml(Chart3DDataSet dataSet, Shape[][] shapes, List htmlInfos)
    {
        // Converts points with x, y and z values, walking series and categories from last to
        // first, and gives each a circle shape of type 1.
        prepareSet(dataSet);
        ChartCoordinatePaper paper = platform.getChartCoordinatePaper();
        String circleType = "circle";
        // One buffer is reused for every tooltip and cleared after each title is set; on a non-2D
        // paper nothing is appended, so titles stay empty.
        StringBuffer valueString = new StringBuffer();
        String[] valueNames = dataSet.getValueNames();
        ChartDataSetModel model = platform.getDataSetModel();
        int[] separatingIndex = model.getSeparatingIndex();
        int valueIndex=-1;
        int seriesCount = model.getSeriesCount();
        seriesCount = seriesCount<1?1:seriesCount;

        for (int i = seriesSize - 1; i >= 0; i--)
        {
            if(separatingIndex!=null &&dataSetIndex>=0&&dataSetIndex<separatingIndex.length-1)
    	        valueIndex = separatingIndex[dataSetIndex]+i/seriesCount;
            else
    	        valueIndex=-1;
            for (int j = categorySize - 1; j >= 0; j--)
            {
                // Any missing coordinate, shape or value-name array skips the point.
                if (dataSet.getX(i, j) == null || dataSet.getY(i, j) == null || dataSet.getZ(i, j) == null || shapes[i][j] == null
                        || valueNames == null)
                    continue;
                if (valueNames.length < 2)
                {

                }
                if (paper instanceof Chart2DPaper)
                {
                    if (paper.properties.isShowCategoryAndSeries())
                    {
                        // Series line: the series column name, then the formatted series name
                        // picked with i modulo the model's series name count.
                        if ((dataSet.getChartDataSetModel().getSeriesN() != null) && (!dataSet.getChartDataSetModel().getSeriesN().equals("")))
                        {
                            valueString.append(dataSet.getChartDataSetModel().getSeriesN());
                            valueString.append(" : ");
                            if (dataSet.getChartDataSetModel().getSeriesNames().get(i % dataSet.getChartDataSetModel().getSeriesNames().size()) != null)
                                valueString.append(dataSet.getFormatedHintSeriesValue(dataSet.getChartDataSetModel().getSeriesNames().get(
                                        i % dataSet.getChartDataSetModel().getSeriesNames().size()), i % dataSet.getChartDataSetModel().getSeriesNames().size()));
                            valueString.append(" ");
                            valueString.append("\n");
                        }
                        // Category line: the category column name, then the formatted category
                        // label when the model has one at j.
                        if ((dataSet.getChartDataSetModel().getCategoryNmae() != null) && (!dataSet.getChartDataSetModel().getCategoryNmae().equals("")))
                        {
                            valueString.append(dataSet.getChartDataSetModel().getCategoryNmae());
                            Object categoryObj = dataSet.getChartDataSetModel().getCategoryNames().get(j);
                            valueString.append(" : ");
                            if (categoryObj != null)
                                valueString.append(dataSet.getFormatedHintCategoryValue(dataSet.getChartDataSetModel().getCategoryName(j), j));
                            valueString.append(" ");
                            valueString.append("\n");
                        }
                    }
                    // An even number of value names makes the first line show the data set's
                    // category name with either the category label (when the category is used as
                    // X) or the formatted X; an odd number labels X with valueNames[0].
                    if (valueNames.length % 2 == 0)
                    {
                        valueString.append(dataSet.getCategoryName());
                        valueString.append(" : ");
                        if (dataSet.isUseCategoryAsX())
                        {
                            Object categoryObject = dataSet.getChartDataSetModel().getCategoryName(j);
                            if (categoryObject != null)
                                valueString.append(categoryObject.toString());
                        }
                        else
                            valueString.append(dataSet.getFormatedHintValue(dataSet.getX(i, j)));
                    }
                    else
                    {
                        valueString.append(valueNames[0]);
                        valueString.append(" : ");
                        valueString.append(dataSet.getFormatedHintValue(dataSet.getX(i, j)));
                    }
                    valueString.append(" ");
                    valueString.append("\n");
                    // Each layer of series, i divided by the model's series count, owns the next
                    // pair of value names for Y and Z. Example: 5 names give k = 1, so layer 0
                    // uses names 1 and 2, layer 1 uses 3 and 4, and layer 2 is clamped to name 4
                    // for both.
                    int layer = i / dataSet.getChartDataSetModel().getSeriesCount();
                    int k = 0;
                    if (valueNames.length % 2 != 0)
                        k = 1;
                    int index = k + layer * 2;
                    // Clamping keeps later layers on the last name instead of running past the
                    // array.
                    if (index >= valueNames.length)
                        index = valueNames.length - 1;
                    valueString.append(valueNames[index]);
                    valueString.append(" : ");
                    valueString.append(dataSet.getFormatedHintValue(dataSet.getY(i, j)));
                    valueString.append(" ");
                    valueString.append("\n");
                    index++;
                    if (index >= valueNames.length)
                        index = valueNames.length - 1;
                    valueString.append(valueNames[index]);
                    valueString.append(" : ");
                    valueString.append(dataSet.getFormatedHintValue(dataSet.getZ(i, j)));
                }
                String seriesName = model.getSeriesName(i % model.getSeriesCount()) == null ? null : model.mapRowName(model
                        .getSeriesName(i % model.getSeriesCount()).toString().trim());
                String categoryName = model.getCategoryName(j) == null ? null : model.getCategoryName(j).toString().trim();
                ChartHtmlGraphInfo htmlInfo = new ChartHtmlGraphInfo();
                htmlInfo.setTitle(valueString.toString());
                htmlInfo.setShape(circleType);
                htmlInfo.setShapeType(1);
                htmlInfo.setGraphArea(transformShape(shapes[i][j]));
                // Cleared only after the title is stored, so the next point starts from an empty
                // buffer.
                valueString.setLength(0);
                htmlInfos.add(htmlInfo);
                // Shape links are applied before the template link below, so a non-empty item
                // template replaces them.
                applyShapeLinks(dataSet,turnedXZ,i, j, htmlInfo);
                if (!hasHyperLink())
                {
                    htmlInfo.setXValue(categoryName);
                    htmlInfo.setZValue(seriesName);
                }
                else
                {
                    htmlInfo.setLink(parseHyperLink(hyperLink, seriesName, categoryName));
                }
                // Category and series indexes are set only together with a value index.
                if (valueIndex >= 0)
                {
                    htmlInfo.setValueIndex(valueIndex);
                    htmlInfo.setCategoryIndex(j);
                    htmlInfo.setSeriesIndex(i%seriesCount);
                }
            }
        }
    }

    /**
     * Builds Z-axis label areas for 3D papers. If any data set has primary type 9, 6, 5, 8, 10, 4
     * or 13 no Z records are made.
     */
    private List zAxisGraphInfos()
    {
        List htmlInfos = new ArrayList();        
        ChartDataSetInfo[] infos = platform.getDataSetModel().getDatasetInfos();
        for (int i = 0; i < infos.length; i++)
        {
            switch (ChartTypeInfo.getPrimType(infos[i].getChartType()))
            {
                case 9 :
                case 6 :
                case 5 :
                case 8 :
                case 10 :
                case 4 :
                case 13 :
                    return htmlInfos;
            }
        }
        ChartAxis axisZ = null;
        String[] labels = null;
        String[] labelForHtml = null;
        // Only a Chart3DPaper provides Z labels; any other paper leaves labels null and returns an
        // empty list.
        if (platform.getChartCoordinatePaper() instanceof Chart3DPaper)
        {
            axisZ = ((Chart3DPaper) platform.getChartCoordinatePaper()).getAxisZ();
            labelForHtml = axisZ != null?axisZ.getLabelsForHtml() : null;
            labels = ((Chart3DPaper) platform.getChartCoordinatePaper()).getZLabels();
        }
        if(labels==null)
            return htmlInfos;
        
        List shapes = transformShapes(platform.getChartCoordinatePaper().getAxisZShapes());
        // Labels and shapes are paired up to the shorter of the two.
        int size = (shapes.size() > labels.length)?labels.length:shapes.size();

        // Titles are set only when the Z axis properties ask for label tips.
        boolean showTips = platform.getChartCoordinatePaper().getProperties().getAxisZProperties().IsShowLabelTips();
        // A template link is built only when the Z template is non-null and non-empty.
        boolean generateLink = (zHyperLink == null) ? false : true;
        if (generateLink)
        {
            generateLink = (zHyperLink.equals("") ? false : true);
        }
        platform.getDataSetModel().isTurnedXZ();
        
        String shapeType = "poly";//axis
        for (int i = 0; i < size; i++)
        {
            // transformShapes keeps null slots, so skipping here keeps label index i aligned with
            // shape i.
            if(shapes.get(i)==null)
                continue;
            ChartHtmlGraphInfo htmlInfo = new ChartHtmlGraphInfo();
            htmlInfo.setShape(shapeType);
            htmlInfo.setGraphArea((Shape) shapes.get(i));
            htmlInfo.setZValue(labels[i]);
            if(showTips)
            {
                htmlInfo.setTitle(labels[i]);
            }
            if (generateLink)
            {
                // The @ZDIM value comes from the HTML label at the same index and is left out when
                // that array is missing or shorter.
                htmlInfo.setZLink(encodingURL(parseZHyperLink(zHyperLink, labelForHtml != null && i < labelForHtml.length ?  labelForHtml[i]:"")));
            }
            // Label position i serves as the series index for the link-table lookup.
            applySeriesLinks(i,turnedXZ,htmlInfo);
            htmlInfos.add(htmlInfo);
        }
        return htmlInfos;
    }

    /**
     * Builds title-only areas for the Y axis and then the second Y axis, under the same type
     * exclusion as zAxisGraphInfos.
     */
    private List yAxisInfos()
    {
        ArrayList htmlInfos = new ArrayList(); 
        ChartDataSetInfo[] infos = platform.getDataSetModel().getDatasetInfos();
        for (int i = 0; i < infos.length; i++)
        {
            switch (ChartTypeInfo.getPrimType(infos[i].getChartType()))
            {
                case 9 :
                case 6 :
                case 5 :
                case 8 :
                case 10 :
                case 4 :
                case 13 :
                    return htmlInfos;
            }
        }
        String shapeType = "poly";//axis
        List shapesY = transformShapes(platform.getChartCoordinatePaper().getAxisYShapes());
        String[] labels = platform.getChartCoordinatePaper().getYLabels();
        // Titles for Y labels are set only when the Y axis properties ask for label tips.
        boolean showTips = platform.getChartCoordinatePaper().getProperties().getAxisYProperties().IsShowLabelTips();
        // no needs to get y links
        if (labels != null && labels.length > 0 && shapesY != null && shapesY.size() > 0)
        {
            for (int i = 0; i < shapesY.size() && i<labels.length; i++)
            {
               if(shapesY.get(i)==null)
                   continue;
               ChartHtmlGraphInfo htmlInfo = new ChartHtmlGraphInfo();
               htmlInfo.setShape(shapeType);
               htmlInfo.setGraphArea((Shape) shapesY.get(i));
               if(showTips)
               {
                   htmlInfo.setTitle(labels[i]);
               }
               htmlInfos.add(htmlInfo);
            }
        }
        // The second Y axis is handled the same way with its own labels and tip setting.
        List shapesY2 = transformShapes(platform.getChartCoordinatePaper().getAxisY2Shapes());
        String[] labels2 = platform.getChartCoordinatePaper().getY2Labels();
        boolean showTips2 = platform.getChartCoordinatePaper().getProperties().getAxisY2Properties().IsShowLabelTips();
        if (labels2 != null && labels2.length > 0 && shapesY2 != null && shapesY2.size() > 0)
        {
            for (int i = 0; i<labels2.length && i < shapesY2.size(); i++)
            {
                if(shapesY2.get(i)==null)
                    continue;
                ChartHtmlGraphInfo htmlInfo = new ChartHtmlGraphInfo();
                htmlInfo.setShape(shapeType);
                htmlInfo.setGraphArea((Shape) shapesY2.get(i));
                if(showTips2)
                {
                    htmlInfo.setTitle(labels2[i]);
                }
                htmlInfos.add(htmlInfo);
            }
        }
        return htmlInfos;
    }

    /**
     * Builds X-axis label areas with optional template and table links. It stops only for types 6,
     * 8, 10, 4 and 13, so charts of types 9 and 5 still get X records.
     */
    private List xAxisInfos()
    {
        List htmlInfos = new ArrayList();  
        ChartDataSetInfo[] infos = platform.getDataSetModel().getDatasetInfos();
        for (int i = 0; i < infos.length; i++)
        {
            switch (ChartTypeInfo.getPrimType(infos[i].getChartType()))
            {
                case 6 :
                case 8 :
                case 10 :
                case 4 :
                case 13 :
                    return htmlInfos;
            }
        }
        ChartAxis axisX = null;
        String[] labels = null;
        String[] labelForHtml = null;
        axisX = platform.getChartCoordinatePaper().getAxisX1();
        if(axisX==null)
            return htmlInfos;
        labels = axisX.getLabels();
        labelForHtml = axisX.getLabelsForHtml();
        if(labels == null)
            return htmlInfos;
        // Axis shapes keep null slots so indexes stay aligned with the labels.
        List shapes = transformAxisShapes(axisX); 
        int size = (shapes.size() > labels.length)?labels.length:shapes.size();
        // Only every axisXStep-th label gets a record; a step below 1 counts as 1. Example: step 3
        // with 10 labels gives records for 0, 3, 6 and 9.
        int axisXStep = platform.getChartCoordinatePaper().getAxisXLabelStep();
        axisXStep = (axisXStep < 1)?1:axisXStep;
        
        // Titles are set only when the X axis properties ask for label tips.
        boolean showTips = platform.getChartCoordinatePaper().getProperties().getAxisXProperties().IsShowLabelTips();
        boolean generateLink = (xHyperLink == null) ? false : true;
        if (generateLink)
        {
            generateLink = (xHyperLink.equals("") ? false : true);
        }
        String shapeType = "poly";//axis
        platform.getDataSetModel().isTurnedXZ();
        for (int i = 0; i < size; i += axisXStep)
        {
            if(shapes.get(i)==null)
                continue;
            ChartHtmlGraphInfo htmlInfo = new ChartHtmlGraphInfo();
            htmlInfo.setGraphArea((Shape) shapes.get(i));
            htmlInfo.setShape(shapeType);
            htmlInfo.setXValue(labels[i]);
            if(showTips)
            {
                htmlInfo.setTitle(labels[i]);
            }
            if (generateLink)
            {
                // The @XDIM value prefers the HTML label at index i and falls back to the plain
                // label.
                htmlInfo.setXLink(encodingURL(parseXHyperLink(xHyperLink, labelForHtml != null && i < labelForHtml.length ? labelForHtml[i]:labels[i] )));
            }
            // Label index i, not the record position, is used for the category-table lookup.
            applyXLinks(i,turnedXZ,htmlInfo);
            htmlInfos.add(htmlInfo);
        }
        return htmlInfos;
    }

    /**
     * Builds legend entry areas from the platform's legend start label onward, then applies legend
     * link arrays. Nothing is produced when any data set has primary type 13 or there is no
     * legend.
     */
    private List legendToHtml()
    {
        List htmlInfos = new ArrayList();
        ChartDataSetInfo[] infos = platform.getDataSetModel().getDatasetInfos();
        ChartLegend legend = platform.getChartLegend();
        for (int i = 0; i < infos.length; i++)
        {
            switch (ChartTypeInfo.getPrimType(infos[i].getChartType()))
            {
                case 13 :
                    return htmlInfos;
            }
        }

        if (legend == null)
            return htmlInfos;
        boolean showTips = false;
        if (legend != null && legend.getProperties().isShowTips())
            showTips = true;
        // Legend shapes are already moved by the legend origin.
        List shapeList = legendShapes();
        ChartLabel[] oriLabels = legend.getOriLabels();
        // Labels before the platform's legend start index are dropped, so record i matches
        // original label start + i.
        int start = platform.getLegendLabelStart();
        List lables = new ArrayList();
        for (int i = start; i < oriLabels.length; i++)
        {
            lables.add(oriLabels[i].getText());
        }

        // Shapes and labels are paired up to the shorter list.
        int size = (shapeList.size() > lables.size()) ? lables.size() : shapeList.size();
        String shapeType = "poly";//legend
        for (int i = 0; i < size; i++)
        {
            ChartHtmlGraphInfo htmlInfo = new ChartHtmlGraphInfo();
            htmlInfo.setGraphArea((Shape) shapeList.get(i));
            htmlInfo.setShape(shapeType);
            if (showTips)
            {
                htmlInfo.setTitle((String) lables.get(i));
            }
            // The position in the visible list is stored as the category index.
            htmlInfo.setCategoryIndex(i);
            htmlInfos.add(htmlInfo);
        }
        // Link arrays are attached after all records exist so the legend link table can be matched
        // by position.
        applyLegendLinks(htmlInfos);
        return htmlInfos;
    }

    /**
     * Legend label shapes are shifted by the x and y of the legend bounds; a null shape array
     * gives an empty list.
     */
    private List legendShapes()
    {
        Shape[] shapes = platform.getChartLegend().getLabelsShapes();
        Rectangle bounds = platform.getChartLegend().getBounds();
        AffineTransform form = new AffineTransform();
        Rectangle r = platform.getChartLegend().getBounds();
        form.translate(r.x, r.y);
        List list = new ArrayList();
        if (shapes != null)
        {
            for (int i = 0; i < shapes.length; i++)
            {
                list.add(form.createTransformedShape(shapes[i]));
            }
        }
        return list;
    }

    /**
     * Shifts a paper-relative shape by the paper's origin. Example: paper bounds at (50, 20) move
     * a rectangle at (10, 10) to (60, 30). A null shape stays null.
     */
    private Shape transformShape(Shape src)
    {
        if (src == null)
            return null;
        AffineTransform form = new AffineTransform();
        Rectangle r = platform.getChartCoordinatePaper().getBounds();

        form.translate(r.x, r.y);
        return form.createTransformedShape(src);
    }

    /**
     * Same shift for an axis's shapes; null entries stay null so indexes line up with the axis
     * labels. A null array gives an empty list.
     */
    private List transformAxisShapes(ChartAxis axisX)
    {
        Shape[] shapes = axisX.getAxisShapes();
        AffineTransform form = new AffineTransform();
        Rectangle r = platform.getChartCoordinatePaper().getBounds();
        form.translate(r.x, r.y);
        List list = new ArrayList();
        if (shapes != null)
        {
            for (int i = 0; i < shapes.length; i++)
            {
            	if(shapes[i] != null) {
            		list.add(form.createTransformedShape(shapes[i]));
            	}else {
            		list.add(null);
            	}
            }
        }
        return list;
    }

    /**
     * General form of the shift used for Y, Y2 and Z axis shapes, with the same null handling.
     */
    private List transformShapes(Shape[] shapes)
    {
        AffineTransform form = new AffineTransform();
        Rectangle r = platform.getChartCoordinatePaper().getBounds();
        form.translate(r.x, r.y);
        List list = new ArrayList();
        if (shapes != null)
        {
            for (int i = 0; i < shapes.length; i++)
            {
            	if(shapes[i] != null) {
            		list.add(form.createTransformedShape(shapes[i]));
            	}else {
            		list.add(null);
            	}
            }
        }
        return list;
    }

    /**
     * Sets the shared scroll flag and loop sizes for one data set; every converter calls it first.
     */
    void prepareSet(ChartDataSet dataSet)
    {
        scrollChart = false; // clear first
        if (platform.getChartCoordinatePaper() != null && platform.getChartCoordinatePaper() instanceof Chart2DPaper)
        {
            reversePaintingOrder = ((Chart2DPaper) platform.getChartCoordinatePaper()).getProperties().isReversePaintingOrder();
            // Read only from a 2D paper; other papers keep the false set above.
            scrollChart = ((Chart2DPaper) platform.getChartCoordinatePaper()).isScrollChart();
        }
        seriesSize = dataSet.getSeriesSize();
        categorySize = 0;
        if (!scrollChart)
        {
            categorySize = dataSet.getCategorySize();
        }
        else
        {
            // Example: visible labels from 5 to 12 give 7 categories, and the loops run j from 0
            // to 6.
            categorySize = platform.showScrollLabelEnd() - platform.showScrollLabelStart();
        }
    }

    /**
     * True only for a non-null, non-empty item template.
     */
    boolean hasHyperLink()
    {
        if (hyperLink != null && !hyperLink.equals(""))
            return true;
        else
            return false;
    }

    public static String parseHyperLink(String hyperLink, String seriesName, String categoryName)
    {
        StringBuffer returnLink = new StringBuffer(hyperLink);
        int index = 0;
        index = returnLink.toString().indexOf("@OUTER");
        while (index != -1)
        {
            if (seriesName != null)
            {
                // The marker is 6 characters long, so the replace covers exactly it; the search
                // resumes one past the start of the inserted text.
                returnLink.replace(index, index + 6, encoding(seriesName));
            }
            else
            {
                returnLink.replace(index, index + 6, encoding(""));
            }
            index = returnLink.toString().indexOf("@OUTER", index + 1);
        }
        // A template without @INNER is returned after the series pass.
        if (returnLink.toString().indexOf("@INNER") < 0)
            return returnLink.toString();
        index = returnLink.toString().indexOf("@INNER");
        while (index != -1)
        {
            if (categoryName != null)
            {
                returnLink.replace(index, index + 6, encoding(categoryName));
            }
            else
            {
                returnLink.replace(index, index + 6, encoding(""));
            }
            index = returnLink.toString().indexOf("@INNER", index + 1);
        }

        return returnLink.toString();
    }

    public static String parseZHyperLink(String hyperLink, String dim)
    {
        if (hyperLink == null)
            return hyperLink;
        int index = hyperLink.indexOf("@ZDIM");
        if (hyperLink != null && index >= 0)
        {
            return hyperLink.replace("@ZDIM", (dim == null ? "" : dim)).toString();
        }
        return hyperLink;
    }

    public static String parseXHyperLink(String hyperLink, String dim)
    {
        if (hyperLink == null)
            return hyperLink;
        int index = hyperLink.indexOf("@XDIM");
        if (hyperLink != null && index >= 0)
        {
            return hyperLink.replace("@XDIM", (dim == null ? "" : dim));
        }
        return hyperLink;
    }

    /**
     * Returns the stride that keeps items at most one per pixel of the area's longer side.
     * Example: length 400 and limit 1000 give 400/1000 = 0.4, so the step is (int)(1/0.4) = 2. A
     * null area, or a limit no greater than the length, gives 1; a limit of 0 makes the float
     * ratio infinite and also gives 1.
     */
    int getStep(Rectangle area, int limit)
    {

        int step = 1;
        if (area == null)
            return step;

        float length = (float) ((area.width > area.height) ? area.width : area.height);
        return (length / limit >= 1) ? 1 : (int) (1 / (length / limit));
    }

    /**
     * Returns the URL unchanged; template values and link callers pass through it.
     */
    public String encodingURL(String url)
    {
        return url;
    }

    /**
     * Percent-encodes every byte of value, letters included, in a charset chosen from a system
     * property, then file.encoding, then UTF-8. Values that still contain any placeholder marker
     * are returned as they are.
     */
    static String encoding(String value)
    {
        String encodedValue = "";

        if (value.indexOf("@OUTER") >= 0 || value.indexOf("@INNER") >= 0)
        {
            return value;
        }
        if (value.indexOf("@ZDIM") >= 0 || value.indexOf("@XDIM") >= 0)
        {
            return value;
        }
        String charType = "UTF-8";
        // The first system property wins over file.encoding when both are set.
        if (System.getProperty("jreport.url.encoding") != null)
        {
            charType = System.getProperty("jreport.url.encoding");
        }
        else if (System.getProperty("file.encoding") != null)
        {
            charType = System.getProperty("file.encoding");
        }
        byte[] byteArray = null;
        try
        {
            byteArray = value.getBytes(charType);
        }
        catch (UnsupportedEncodingException e)
        {
            // An unknown charset name is logged through JRLog.
            if (JRLog.isError(JRLog.E))
            {
                JRLog.error(JRLog.E, e);
            }
        }
        for (int i = 0; i < byteArray.length; i++)
        {
            // Each byte becomes % plus two lowercase hex digits, with a leading zero below 0x10.
            // Example: UTF-8 é is bytes c3 a9, giving %c3%a9.
            encodedValue += "%" + ((byteArray[i] & 0xff) < 0x10 ? "0" : "") + Integer.toHexString(byteArray[i] & 0xff);
        }
        return encodedValue;
    }

    /**
     * Copies link arrays out of the category, series and legend data-used lists. Each list is read
     * in its own try block, so a failure sets only that field to null; a null source list leaves
     * the field as it was.
     */
    void loadDataUsedInfo(jet.datastream.DSChartPlatform chartPlatform)
    {
        try
        {
            // Each entry's getChartLinkInfo result is stored; the link helpers later cast these
            // entries to int arrays.
            List list = chartPlatform.getDSChartConditional().getCategoryDataUsedInfo();
            if (list != null)
            {
                categoryLinks = new Vector();
                for (int i = 0; i < list.size(); i++)
                {
                    categoryLinks.add(((ChartDataUsedInfo) list.get(i)).getChartLinkInfo());
                }
            }
        }
        catch (Exception e)
        {
            categoryLinks = null;
        }
        try
        {
            List list = chartPlatform.getDSChartConditional().getSeriesDataUsedInfo();
            if (list != null)
            {
                seriesLinks = new Vector();
                for (int i = 0; i < list.size(); i++)
                {
                    seriesLinks.add(((ChartDataUsedInfo) list.get(i)).getChartLinkInfo());
                }
            }
        }
        catch (Exception e)
        {
            seriesLinks = null;
        }
        
        try
        {
	        List list = chartPlatform.getDSChartConditional().getLegendDataUsedInfo();
	        
	        if(list != null){
	            legendLinkInfos = new Vector();
	        
	        	for(int i=0;i<list.size();i++){
	        	    legendLinkInfos.add(((ChartDataUsedInfo)list.get(i)).getChartLinkInfo());
	        	}
	        }
        }catch(Exception ex){
            legendLinkInfos = null;
        }
    }

    /**
     * Picks a link array for an X label: the category table normally, the series table when
     * reverse is set or the category table is null. An index past the end takes the last entry.
     * Example: 3 entries and index 5 give entry 2.
     */
    void applyXLinks(int categoryIndex, boolean reverse, ChartHtmlGraphInfo graphInfo)
    {
        
        int[] linkInfo = null;
        try
        {
            // When the index is inside the table the second check is false, so at most one
            // assignment applies.
            if (!reverse && categoryLinks != null)
            {
	            if (categoryIndex < categoryLinks.size())
	                linkInfo = (int[]) categoryLinks.get(categoryIndex);
	            if (categoryIndex > categoryLinks.size() - 1 && categoryLinks.size() > 0)
	                linkInfo = (int[]) categoryLinks.get(categoryLinks.size() - 1);
            }
            else if (seriesLinks != null)
            {
                if (categoryIndex < seriesLinks.size())
                    linkInfo = (int[]) seriesLinks.get(categoryIndex);
                if (categoryIndex > seriesLinks.size() - 1 && seriesLinks.size() > 0)
                    linkInfo = (int[]) seriesLinks.get(seriesLinks.size() - 1);
            }
            // Array and index are stored before the lookup, so they stay even when the lookup
            // throws; the array's third element names the link text, and any exception is
            // swallowed.
            graphInfo.setLinkInfo(linkInfo);
	        graphInfo.setCategoryIndex(categoryIndex);
	        String link = chartPlatform.getCommunicator().getLinkedInfo(linkInfo[2]);
	        if (link != null)
	        {
	            graphInfo.setXLink(link);
	        }
       }
        catch (Exception e)
        {
        }
    }

    /**
     * Mirror of applyXLinks for Z labels: the series table normally, the category table when
     * reverse is set or the series table is null, with found text stored as the Z link.
     */
    void applySeriesLinks(int seriesIndex, boolean reverse, ChartHtmlGraphInfo graphInfo)
    {
        
        int[] linkInfo = null;
        try
        {
            if (!reverse && seriesLinks != null)
            {
                if (seriesIndex < seriesLinks.size())
                    linkInfo = (int[]) seriesLinks.get(seriesIndex);
                if (seriesIndex > seriesLinks.size() - 1 && seriesLinks.size() > 0)
                    linkInfo = (int[]) seriesLinks.get(seriesLinks.size() - 1);
            }
            else if (categoryLinks != null)
            {
                if (seriesIndex < categoryLinks.size())
                    linkInfo = (int[]) categoryLinks.get(seriesIndex);
                if (seriesIndex > categoryLinks.size() - 1 && categoryLinks.size() > 0)
                    linkInfo = (int[]) categoryLinks.get(categoryLinks.size() - 1);
            }
            
        // Stored before the lookup, so they remain when the lookup below throws.
        graphInfo.setLinkInfo(linkInfo);
        graphInfo.setSeriesIndex(seriesIndex);
        String link = chartPlatform.getCommunicator().getLinkedInfo(linkInfo[2]);
        if (link != null)
        {
            graphInfo.setZLink(link);
        }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Finds an item's link array through the data set's condition for the cell; callers pass the
     * series row first and the category column second. Without reverse the group is the first
     * index modulo seriesGroupCount and the entry is picked by the second; with reverse the
     * condition lookup swaps its indexes and the group and entry roles swap too. Any exception is
     * swallowed.
     */
    void applyShapeLinks(ChartDataSet dataSet, boolean reverse, int categoryIndex, int seriesIndex,
            ChartHtmlGraphInfo graphInfo)
    {
        Object link = null;
        List seriesList = null;
        try
        {
            int[] linkInfo;
            if (!reverse)
            {
                ChartShowValueCondition condition = dataSet.getCondition(categoryIndex, seriesIndex);
                int index = 0;
                // Example: seriesGroupCount 2 and first index 3 select link group 1.
                index = categoryIndex % seriesGroupCount;
                seriesList = (List)condition.getChartLink().get(index);
                linkInfo = ((ChartDataUsedInfo)seriesList.get(seriesIndex)).getChartLinkInfo();
            }
            else
            {
                ChartShowValueCondition condition = dataSet.getCondition(seriesIndex, categoryIndex);
                int index = 0;
                index = categoryIndex % seriesGroupCount;
                seriesList = (List)condition.getChartLink().get(seriesIndex);
                linkInfo = ((ChartDataUsedInfo)seriesList.get(index)).getChartLinkInfo();
            }
            // The array is stored even when no link text is set below.
            graphInfo.setLinkInfo(linkInfo);
            // set shape link
            if (linkInfo[0] == -1 && linkInfo[2] != -1)
            {
                // Text is looked up only when element 0 is -1 and element 2 is not -1; found text
                // replaces any link already on the record.
                link = chartPlatform.getCommunicator().getLinkedInfo(linkInfo[2]);
                if (link != null)
                {
                	String hinkLink = (String) link;
                    graphInfo.setLink(hinkLink);
                }
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
	 * Method applyLegendLinks sets the legend link infos on the given graph infos.
     */
	void applyLegendLinks(List GHI)
	{
	    // Leaves the records unchanged when the list or the data set list is null, or when no data
	    // set is non-null; otherwise the n-th legend link array goes to the n-th record, up to the
	    // shorter list. Example: 5 records and 3 arrays set links on the first 3 only.
	    try
	    {
	        if(GHI == null)
	            return;
	        
	        ChartDataSetModel model = platform.getDataSetModel();
            List datasets = model.getChartDataSets();
	        boolean isNonSeries = (model.getSeriesN() == null || model.getSeriesN().equals(""));
	        
	        platform.getLegendLabelStart();
	        
	        int type = -1;
	        
	        if (datasets == null)
                return;
	        
            for (int i = 0; i < datasets.size(); i++)
            {
                ChartDataSet set = (ChartDataSet) datasets.get(i);
                if (set != null)
                {
                    type = ChartTypeInfo.getPrimType(set.getChartDataSetInfo().getChartType());
                    break;
                }
            }
            if (type == -1)
                return;
            
            try
	        {
                int categorySize = GHI.size();
                if(legendLinkInfos != null){
                	
                    int size = categorySize>legendLinkInfos.size()?legendLinkInfos.size():categorySize;
                    
	                for (int n = 0; n < size; n++)
	                {
	                    ((ChartHtmlGraphInfo)GHI.get(n)).setLinkInfo((int[])legendLinkInfos.get(n));
	                }
	            }
	        }
	        catch (Exception e)
	        {
	        }	        
	    }
	    catch (Exception e)
	    {
	    }
    }
}
