package jet.export.excel.v7x.xlsAffix;

import chart.ChartCoordinatePaper;
import chart.ChartPlatform;
import chart.axis.ChartAxis;
import chart.axis.ChartNumericAxis;
import chart.chart2d.Chart2DPaper;
import chart.chart3d.Chart3DPaper;
import chart.data.Chart1DDataSeries;
import chart.data.Chart1DDataSet;
import chart.data.Chart2DDataSeries;
import chart.data.Chart2DDataSet;
import chart.data.Chart3DDataSeries;
import chart.data.Chart3DDataSet;
import chart.data.Chart4DDataSeries;
import chart.data.Chart4DDataSet;
import chart.data.ChartDataFilter;
import chart.data.ChartDataSet;
import chart.data.ChartDataSetInfo;
import chart.data.ChartDataSetModel;
import chart.data.ChartTypeInfo;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartGradientPattern;
import chart.graphics.ChartTexturePattern;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import jet.datastream.DSChartCoordinatepaper;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JetChartPropertyValues;
import jet.export.excel.ExcelCache;
import jet.export.excel.ExcelFontInfo;
import jet.export.excel.api.ColorFillInfo;
import jet.export.excel.api.DateUtil;
import jet.export.excel.api.DocumentException;
import jet.export.excel.api.ExcelFont;
import jet.export.excel.api.FillInfo;
import jet.export.excel.api.GradientInfo;
import jet.export.excel.api.LineStyle;
import jet.export.excel.api.PatternFillInfo;
import jet.export.excel.api.PictureFillInfo;
import jet.export.excel.api.chart.Area3DType;
import jet.export.excel.api.chart.AreaType;
import jet.export.excel.api.chart.AxisInfo;
import jet.export.excel.api.chart.BarColumn3DType;
import jet.export.excel.api.chart.BarColumn3DTypeSeriesInfo;
import jet.export.excel.api.chart.BarColumnType;
import jet.export.excel.api.chart.BubbleType;
import jet.export.excel.api.chart.BubbleTypeSeriesInfo;
import jet.export.excel.api.chart.CatAxisInfo;
import jet.export.excel.api.chart.ChartAreaInfo;
import jet.export.excel.api.chart.ChartFactory;
import jet.export.excel.api.chart.ChartFloorInfo;
import jet.export.excel.api.chart.ChartInfo;
import jet.export.excel.api.chart.ChartPlotAreaInfo;
import jet.export.excel.api.chart.ChartWallInfo;
import jet.export.excel.api.chart.ComboChartInfo;
import jet.export.excel.api.chart.DataLabelInfo;
import jet.export.excel.api.chart.DateAxisInfo;
import jet.export.excel.api.chart.DoughnutType;
import jet.export.excel.api.chart.DoughnutTypeSeriesInfo;
import jet.export.excel.api.chart.LegendInfo;
import jet.export.excel.api.chart.Line3DType;
import jet.export.excel.api.chart.LineType;
import jet.export.excel.api.chart.LineTypeSeriesInfo;
import jet.export.excel.api.chart.MarkInfo;
import jet.export.excel.api.chart.Pie3DType;
import jet.export.excel.api.chart.PieComboType;
import jet.export.excel.api.chart.PieType;
import jet.export.excel.api.chart.PieTypeSeriesInfo;
import jet.export.excel.api.chart.RadarType;
import jet.export.excel.api.chart.RadarTypeSeriesInfo;
import jet.export.excel.api.chart.RectInfo;
import jet.export.excel.api.chart.ScatterType;
import jet.export.excel.api.chart.ScatterTypeSeriesInfo;
import jet.export.excel.api.chart.Series1VInfo;
import jet.export.excel.api.chart.Series1VType;
import jet.export.excel.api.chart.Series2VInfo;
import jet.export.excel.api.chart.Series2VType;
import jet.export.excel.api.chart.Series3VInfo;
import jet.export.excel.api.chart.Series3VType;
import jet.export.excel.api.chart.SeriesAxisInfo;
import jet.export.excel.api.chart.SeriesInfo;
import jet.export.excel.api.chart.StockType;
import jet.export.excel.api.chart.StockTypeSeriesInfo;
import jet.export.excel.api.chart.SurfaceType;
import jet.export.excel.api.chart.TitleInfo;
import jet.export.excel.api.chart.Type3DInfo;
import jet.export.excel.api.chart.TypeInfo;
import jet.export.excel.api.chart.ValAxisInfo;
import jet.export.util.CCUtil;
import jet.util.Propertiable;
import jet.util.PropertySetable;
import jet.util.image.ImageResource;

public class V8ExcelChart implements ExcelChart {
    private boolean disposed = false;
    private DSChartPlatform platform;
    private Image errorImage;
    private ChartInfo chartInfo;
    private ChartFactory factory;
    private ExcelCache excelCache;
    private int chartWidth;
    private int chartHeight;
    private int pixelWidth;
    private int pixelHeight;
    private PropertySetable coordinatePaper;
    private FillInfo[] fillInfos;
    private Color[] fillColors;
    private double[] lineWidths;
    private boolean[] lineVisible;
    private int[] lineStyleCodes;
    private boolean[] lineIsDash;
    private Vector markInfos;
    private int fillIndex = 0;
    private int lineIndex = 0;
    private int markIndex = 0;
    private boolean varyColors = false; //only valid for single chart type.
    private Hashtable seriesFills;
    private LineStyle defaultBorder;
    private Vector legendFilter; //maybe null
    private ChartDataFilter seriesFilter = null;
    private boolean showPercent = false;
    private boolean showPercentY2 = false;
    private boolean percentStacked = false; //a 100% stacked bar, line or area chart.
    private int dataPointCount = 0;
    private ChartPlatform platformCache;
    private boolean firstComboVaryColors = false;
    private boolean secondaryVaryColors = false;
    private int primaryCount = 0;
    private int secondaryCount = 0;
    private boolean dateAxis = false;
    private String[] categoryLabels;
    private double[] categoryDates;
    private String dateFormat = null;
    private boolean validCategories = true;
    private byte legendPosition = 2;
    private Vector hintFilter;
    private Vector hintPercentFilter;
    private short[] iconStyles; //icon styles.
    private int iconIndex = 0;
    private boolean useDepth = false;
    private boolean sparkline = false;
    private boolean ignoreNull = false;
    private boolean[] series3D; //whether each added chart type is 3D

    private Object[] nextFill(String category) {
        Object[] ret = null;
        if (category != null) {
            ret = (Object[]) seriesFills.get(category);
        }
        if (ret == null) {
            ret = new Object[]{fillInfos[fillIndex % fillInfos.length],
                               fillColors[fillIndex % fillColors.length]};
        }
        fillIndex++;
        return ret;
    }

    private short nextLineStyle() {
        if (iconStyles == null || iconStyles.length == 0) {
            return 0;
        }
        short ret = iconStyles[iconIndex % iconStyles.length];
        iconIndex++;
        return ret;
    }

    private Object[] nextLineParams() {
        Object[] ret = new Object[]{lineIsDash[lineIndex % lineIsDash.length],
                                    lineStyleCodes[lineIndex % lineStyleCodes.length],
                                    lineWidths[lineIndex % lineWidths.length],
                                    lineVisible[lineIndex % lineVisible.length]};
        lineIndex++;
        return ret;
    }

    private MarkInfo nextMarkInfo() {
        MarkInfo ret =
                (MarkInfo) markInfos.get(markIndex % markInfos.size());
        markIndex++;
        return ret;
    }

    public V8ExcelChart(ChartFactory factory, ExcelCache excelCache) {
        this.factory = factory;
        this.excelCache = excelCache;
    }

    @Override
    public void createChartInfo(DSChartPlatform platform) throws DocumentException

    {
        this.platform = platform;
        try {
            readChartParams();
            if (this.platform.isORGChart() || this.platform.isHeatMapChart()
                || (this.platform.useScrollbar() &&
                    getChartPlatform().isScrollChart())) {
                renderFallback();
                return;
            }
            buildChart();
            createPlotInfo();
            applyAxes();
            Vector titles = new Vector();
            Vector children = this.platform.getChildren();
            for (int i = 0; i < children.size(); i++) {
                JRObjectResult curChild = (JRObjectResult) children.get(i);
                switch (curChild.getObjectType()) {
                    case DSTemplatible.CHARTLABEL: //title
                        addTitleSorted(titles, curChild);
                        break;
                    case DSTemplatible.CHARTLEGEND: //legend
                        Propertiable propertiable =
                                this.platform.getPropertyByName("ShowLegend");
                        if (((Boolean) propertiable.getObject()).booleanValue()) {
                            addLegend(curChild);
                        }
                        break;
                    default:
                        break;
                }
            }
            convertTitles(titles);
        } catch (ChartConvertingException e) {
            if(JRLog.isTrace(JRLog.T)){
                String message = "Can not convert chart to Excel chart.";
                String detail = e.getMessage();
                if(detail != null){
                    message +=" Detail:" + detail;
                }
                JRLog.trace(JRLog.T,message);
            }
            renderFallback();
        } finally {
            clearState();
        }
    }

    private void readCategories(ChartDataSetModel model) throws
            ChartConvertingException
    {
        int length = model.getCategoryCount();
        if (length <= 0) {
            categoryLabels = new String[0];
            validCategories = false;
            return;
        }
        this.categoryLabels = new String[length];
        if (length == 1) {
            validCategories = false;
        }
        if (!sameCategoryTypes(model, length)) {
            throw new ChartConvertingException("Can not export it as chart as the category type is difference");
        }
        for (int i = 0; i < length; i++) {
            Object dateValue = model.getCategoryName(i);
            if (dateValue instanceof Date) {
                if (this.categoryDates == null) {
                    this.categoryDates = new double[length];
                }
                double temp = DateUtil.getExcelDate((Date) dateValue);
                if (temp == -1) {
                    Date date = (Date) dateValue;
                    throw new ChartConvertingException("The value (" + date.toString() +
                        ")Can not be support by excel");
                }
                this.categoryDates[i] = temp;
                this.dateFormat = "yyyy-MM-dd HH:mm:ss";
                if (i > 0) {
                    adjustDateLabels((Date) model.getCategoryName(i - 1),
                                     (Date) dateValue);
                }
            } else {
                validCategories = false;
            }
            String temp = model.getFilteredCategoryName(i);
            this.categoryLabels[i] = temp == null ? "" : temp;
        }
    }

    private boolean sameCategoryTypes(ChartDataSetModel model, int categoryCount) {
        for (int i = 1; i < categoryCount; i++) {
            Object name1 = model.getCategoryName(i - 1);
            Object name2 = model.getCategoryName(i);
            if (name1.getClass() != name2.getClass()) {
                return false;
            }
        }
        return true;
    }

    private void adjustDateLabels(Date date1, Date date2) {
        if (!this.validCategories) {
            return;
        }
        if (date1.equals(date2)) {
            return;
        }
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);
        if (c1.get(Calendar.YEAR) != c2.get(Calendar.YEAR)) {
            return;
        }
        if (c1.get(Calendar.MONTH) != c2.get(Calendar.MONTH)) {
            if (this.legendPosition == 2) {
                this.legendPosition = 1;
            }
            return;
        }
        if (c1.get(Calendar.DATE) != c2.get(Calendar.DATE)) {
            if (this.legendPosition == 2 ||
                this.legendPosition == 1) {
                this.legendPosition = 0;
            }
            return;
        }
        this.validCategories = false;
    }

    private void buildChart() throws ChartConvertingException,
            DocumentException
    {
        ChartDataSetModel chartDataModel = platform.createChartDataSetModel();
        ChartDataSetInfo[] infos = chartDataModel.getDatasetInfos();
        List valueDatasets = chartDataModel.getChartDataSets();
        readCategories(chartDataModel);
        if (infos.length < 1) {
            throw new ChartConvertingException(
                            "The total count of dataset infos is less than 1.");
        }
        if (infos.length > 1) { //combo chart cannot vary colors.
            this.varyColors = false;
        }
        if (this.categoryDates != null && this.coordinatePaper != null) {
            if (!isDateScaleAllowed(this.coordinatePaper)) {
                this.categoryDates = null;
                this.dateFormat = null;
                this.validCategories = false;
            }
        }
        if (infos.length == 1 && infos[0].getAxisInfo() == 0) {
            //single chart.
            Object[] temp = createSeriesType(chartDataModel, infos[0],
                                             (ChartDataSet) valueDatasets.get(0), 0);
            TypeInfo type = (TypeInfo)temp[0];
            chartInfo = factory.createSingleChart(type);
            if (chartInfo == null) {
                throw new ChartConvertingException(
                                "The Excel API does not support a single chart with the type " +
                                type.getType() + ".");
            }
        } else {
            int seriesCount = 0;
            for (int i = 0; i < infos.length; i++) {
                Object[] temp = createSeriesType(chartDataModel, infos[i],
                    (ChartDataSet)valueDatasets.get(i), seriesCount);
                TypeInfo type = (TypeInfo)temp[0];
                seriesCount += type.getSeriesNum();
                boolean add1Axis = true;
                if (infos[i].getAxisInfo() == 1) {
                    add1Axis = false;
                }
                if (i == 0) {
                    chartInfo = factory.createComboChart(type, add1Axis);
                    if (chartInfo == null) {
                        throw new ChartConvertingException(
                                        "The Excel API does not support a combo chart with the type " +
                                        type.getType() + " as the first type.");
                    }
                } else {
                    boolean ret = ((ComboChartInfo) chartInfo).addChartType(
                            type, add1Axis);
                    if (!ret) {
                        throw new ChartConvertingException(
                                        "The Excel API does not allow the type " +
                                        type.getType() + " to be added to this combo chart.");
                    }
                }
                if (add1Axis) {
                    this.firstComboVaryColors = ((Boolean) temp[1]).booleanValue();
                    this.primaryCount++;
                } else {
                    this.secondaryVaryColors = ((Boolean) temp[1]).booleanValue();
                    this.secondaryCount++;
                }
            }
        }
        ChartAreaInfo areaInfo = factory.createChartAreaInfo();
        applyAreaStyle(areaInfo, this.platform, "PlatformBackground",
                       "PlatformBackground");
        Propertiable propertiable =
                this.platform.getPropertyByName("PlatformBackgroundBorderPenLineJoint");
        if (propertiable != null) {
            if (((Number) propertiable.getObject()).intValue() == 3) {
                areaInfo.setIsRoundCorner(true);
            }
        }
        chartInfo.setChartAreaInfo(areaInfo);
        applyDataLabels(infos);
    }


    private void applyDataLabels(ChartDataSetInfo[] infos)
            throws ChartConvertingException {
        Vector chartLabelShowInfo = this.getChartPlatform().getChartLabelShowInfo();
        Vector chartLabelRotateInfo = this.getChartPlatform().getChartLabelRotateInfo();
        Propertiable property = this.coordinatePaper.getPropertyByName("ValueLabelType");
        int i = -1;
        if (property != null) {
            i = ((Number) property.getObject()).intValue();
        }
        byte[] pos = new byte[] {-1};
        property = this.coordinatePaper.getPropertyByName("ValueLabelPositionList");
        String labelPosistionList = property.getObject().toString();
        if (labelPosistionList != null && !labelPosistionList.equals("")) {
            pos = parseLabelPositions(labelPosistionList);
        }
        byte type, position;
        Vector labelsRotateValue;
        TypeInfo[] types = chartInfo.getTypeList();
        for (int j = 0; j < types.length; j++) {
            type = types[j].getType();
            position = -1;
            labelsRotateValue = null;
            if (chartLabelShowInfo != null) {
                labelsRotateValue = (Vector) chartLabelShowInfo.get(j);
            }
            if (j < pos.length) {
                position = pos[j];
                if (series3D[j]) {
                    position = -1;
                }
            }

            if (position != -1) {
                if (type == 1 || type == 2 || type == 4) { //pie, 3D pie, doughnut
                    if (position == 0) {
                        position = 8;
                    }
                    if (type == 1 || type == 2) {
                        PieType pie = (PieType) types[j];
                        if (position == 9) {
                            pie.setShowLeaderLine(true);
                        }
                        LineStyle style = createSlimLeaderStyle();
                        if (style != null) {
                            pie.setLeaderLineStyle(style);
                        }
                    }
                }
                DataLabelInfo labelInfo = this.factory.createDataLabelFormatInfo();
                labelInfo.setFont(createFontInfo(this.coordinatePaper, "Hint"));
                property = this.coordinatePaper.getPropertyByName("HintTextRotation");
                labelInfo.setTextRotationDegree((short) toRotation(((Number)property.
                        getObject()).doubleValue()));
                labelInfo.setPosition(position);
                if (type != 2 && type != 4) {
                    if (type != 5 && type != 6) {
                        labelsRotateValue = null;
                    } else if ((position == 6 || position == 5 || position == 7)
                            && (Boolean) chartLabelRotateInfo.get(j)) {
                        labelInfo.setTextRotationDegree((short) toRotation(90.0));
                    }
                    if (infos[j].getAxisInfo() == 1) {
                        if (this.showPercentY2) {
                            if (i != 2) {
                                throw new ChartConvertingException(
                                    "When the axis is set to show percentage, the data label can not show value.");
                            }
                            applySeriesLabels(types[j], true, labelInfo, labelsRotateValue);
                        } else {
                            applySeriesLabels(types[j], false, labelInfo, labelsRotateValue);
                        }
                    } else {
                        if (this.showPercent) {
                            if (i != 2) {
                                throw new ChartConvertingException(
                                    "When the axis is set to show percentage, the data label can not show value.");
                            }
                            applySeriesLabels(types[j], true, labelInfo, labelsRotateValue);
                        } else {
                            applySeriesLabels(types[j], false, labelInfo, labelsRotateValue);
                        }
                    }
                } else {
                    applyPieLabels(types[j], i, labelInfo);
                }
            }
        }
    }

    private LineStyle createSlimLeaderStyle() {
        Propertiable prop = coordinatePaper.getPropertyByName("PieSlimLegPatternColor");
        if (prop != null) {
            Color color = (Color) prop.getObject();
            LineStyle ret = factory.createLineStyle(0);
            ret.setColor(color);
            return ret;
        } else {
            return null;
        }
    }

    private void applyPieLabels(TypeInfo type, int labelType,
                                DataLabelInfo labelInfo) {
        int seriesCount = type.getSeriesNum();
        for (int k = 0; k < seriesCount; k++) {
            PieTypeSeriesInfo info =
                    (PieTypeSeriesInfo) ((Series1VType) type).getSeries(k);
            if (info == null) {
                continue;
            }
            switch (labelType) {
                case 0:
                    info.setIsShowValue(-1, true);
                    String temp = findFirstStyle(this.hintFilter);
                    if (temp != null) {
                        info.setFormat(-1, temp);
                    }
                    break;
                case 1:
                    info.setIsShowCat(-1, true);
                    break;
                case 2:
                    info.setIsShowPercent(-1, true);
                    String temp2 = findFirstStyle(this.hintPercentFilter);
                    if (temp2 == null) {
                        temp2 = "#,###.00%";
                    }
                    info.setFormat(-1, temp2);
                    break;
                case 3:
                    info.setIsShowValue(-1, true);
                    info.setIsShowPercent(-1, true);
                    String temp3 = findFirstStyle(this.hintPercentFilter);
                    if (temp3 == null) {
                        temp3 = "#,###.00%";
                    }
                    info.setFormat(-1, temp3);
                    break;
                default:
                    break;
            }
            info.setDataLabelInfo(-1, labelInfo);
        }
    }

    private String findFirstStyle(Vector filter) {
        if (filter == null || filter.size() == 0) {
            return null;
        }
        String ret = null;
        for (int i = 0; i < filter.size(); i++) {
            String curFilter = (String) filter.get(i);
            if (curFilter.startsWith("1")) {
                ret = curFilter.substring(1);
                break;
            }
        }
        return ret;
    }

    private void applySeriesLabels(TypeInfo type, boolean percent,
                                   DataLabelInfo labelInfo, Vector labelsRotateValue) {
        int seriesCount = type.getSeriesNum();
        for (int k = 0; k < seriesCount; k++) {
            int[] labelsSource = null;

            Vector curLabelsRotateValue;
            if(labelsRotateValue == null) {
                curLabelsRotateValue = null;
            } else {
                curLabelsRotateValue = (Vector) labelsRotateValue.get(k);
            }

            SeriesInfo seriesInfo = null;
            if (type.is1VSeriesChartType()) {
                seriesInfo = ((Series1VType) type).getSeries(k);
            } else if (type.is2VSeriesChartType()) {
                seriesInfo = ((Series2VType) type).getSeries(k);
            } else if (type.is3VSeriesChartType()) {
                seriesInfo = ((Series3VType) type).getSeries(k);
            }
            if (seriesInfo == null) {
                continue;
            }

            if(curLabelsRotateValue == null) {
                labelsSource = new int[] {-1};
            } else {
                if(curLabelsRotateValue.size() > 0) {
                    if(seriesInfo.getValue().length == curLabelsRotateValue.size()) {
                        labelsSource = new int[] {-1};
                    } else {
                        labelsSource = new int[curLabelsRotateValue.size()];
                        for(int m = 0; m < curLabelsRotateValue.size(); m++) {
                            labelsSource[m] = ((Integer) curLabelsRotateValue.get(m)).intValue();
                        }
                    }
                } else {
                    labelsSource = null;
                }
            }

            if (labelsSource != null) {
                String hintFormat = null;
                if (!percent) {
                    hintFormat = findFirstStyle(this.hintFilter);

                } else {
                    hintFormat = findFirstStyle(this.hintPercentFilter);
                    if (hintFormat == null) {
                        hintFormat = "#,###.00%";
                    }
                }

                for (int m = 0; m < labelsSource.length; m++) {
                    int l = labelsSource[m];
                    seriesInfo.setIsShowValue(l, true);
                    if (hintFormat != null) {
                        seriesInfo.setFormat(l, hintFormat);
                    }
                    seriesInfo.setDataLabelInfo(l, labelInfo);
                }
            }
        }
    }

    private byte[] parseLabelPositions(String positions) {
        String[] pos = positions.split("\u0007");
        byte[] ret = new byte[pos.length];
        for (int i = 0; i < ret.length; i++) {
            String curPos = pos[i];
            if (curPos.endsWith("None")) {
                ret[i] = -1;
            } else if (curPos.endsWith("AutoFit")) {
                ret[i] = 0;
            } else if (curPos.endsWith("OutSideTop")) {
                ret[i] = 8;
            } else if (curPos.endsWith("InSideTop")) {
                ret[i] = 6;
            } else if (curPos.endsWith("InSideCenter")) {
                ret[i] = 5;
            } else if (curPos.endsWith("InSideBottom")) {
                ret[i] = 7;
            } else if (curPos.endsWith("TopCenter")) {
                ret[i] = 3;
            } else if (curPos.endsWith("TopLeft")) {
                ret[i] = 1;
            } else if (curPos.endsWith("TopRight")) {
                ret[i] = 2;
            } else if (curPos.endsWith("BottomLeft")) {
                ret[i] = 1;
            } else if (curPos.endsWith("BottomCenter")) {
                ret[i] = 4;
            } else if (curPos.endsWith("BottomRight")) {
                ret[i] = 2;
            } else if (curPos.endsWith("Sticker")) {
                ret[i] = 8;
            } else if (curPos.endsWith("SlimLeg")) {
                ret[i] = 9;
            } else if (curPos.endsWith("BestFit")) {
                ret[i] = 9; //best fit => slim leg also.
            } else if (curPos.endsWith("OnSlices")) {
                ret[i] = 6;
            } else {
                ret[i] = 0;
            }
        }
        return ret;
    }

    private void convertTitles(Vector titles) throws DocumentException {
        for (int i = 0; i < titles.size(); i++) {
            PropertySetable title = (PropertySetable) titles.get(i);
            addTitle(title);
        }
    }

    private void addTitleSorted(Vector container, PropertySetable element) {
        Propertiable prop = element.getPropertyByName("TitleType");
        int type = ((Integer) prop.getObject()).intValue();
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
                container.insertElementAt(element, 0);
                break;
            default:
                container.add(element);
                break;
        }
    }

    private void addTitle(PropertySetable titleInfo) throws DocumentException {
        Propertiable textProp = titleInfo.getPropertyByName("Text");
        String text = (String) textProp.getObject();
        if (text == null) {
            return;
        }
        double titleX = readIntProperty((JRObjectResult) titleInfo, "X");
        double titleY = readIntProperty((JRObjectResult) titleInfo, "Y");
        double width = readIntProperty((JRObjectResult) titleInfo, "Width");
        double height = readIntProperty((JRObjectResult) titleInfo, "Height");
        Propertiable titleTypeProp = titleInfo.getPropertyByName("TitleType");
        int titleType = ((Integer) titleTypeProp.getObject()).intValue();
        if ((width <= 0 || height <= 0) && titleType != 1 &&
            titleType != 2 &&
            titleType != 3 &&
            titleType != 4) {
            return;
        }
        TitleInfo title = factory.createTitleInfo();
        title.setValue(text);
        Propertiable rotationProp =
                titleInfo.getPropertyByName("LabelTextRotation");
        double rotation = ((Number) rotationProp.getObject()).doubleValue();
        title.setTextRotationDegree((short) toRotation(rotation));
        applyAreaStyle(title, titleInfo, "LabelBackground", "LabelBackground");
        title.setFont(createFontInfo(titleInfo, "Label"));
        boolean addAuto = false;
        if (width / chartWidth > 0 && height / chartHeight > 0) {
            title.setPosition(titleX / chartWidth, titleY / chartHeight,
                              width / chartWidth, height / chartHeight);
        }
        if (titleType == 1) {
            chartInfo.setChartTitle(title);
        } else if (titleType == 2) {
            if(!this.sparkline) {
                chartInfo.setXAxisTitle(title);
            }
        } else if (titleType == 3) {
            if(!this.sparkline) {
                chartInfo.setYAxisTitle(title);
            }
        } else if (titleType == 4) {
            if (chartInfo.isComboChart()) {
                if(!this.sparkline) {
                    ((ComboChartInfo) chartInfo).setSecondYAxisTitle(title);
                }
            } else {
                addAuto = true;
            }
        } else {
            addAuto = true;
        }
        if (addAuto) {
            boolean suc = chartInfo.addTextBox(title);
            if (!suc) {
                if (titleY < chartHeight / 4 &&
                    chartInfo.getChartTitle() == null &&
                    Math.abs(rotation) < 15) {
                    chartInfo.setChartTitle(title);
                } else
                if (titleY < chartHeight * 3 / 4 && titleX < chartWidth / 3 &&
                    chartInfo.getYAxisTitle() == null) {
                    if(!this.sparkline) {
                        chartInfo.setYAxisTitle(title);
                    }
                } else
                if (titleY < chartHeight * 3 / 4 &&
                    titleX >= chartWidth * 2 / 3) {//right
                    ;//discard.
                } else
                if (titleY >= chartHeight * 3 / 4 &&
                    titleX < chartWidth * 2 / 3 &&
                    chartInfo.getXAxisTitle() == null) {
                    if(!this.sparkline) {
                        chartInfo.setXAxisTitle(title);
                    }
                } else
                if (titleY >= chartHeight * 2 / 3 &&
                    titleX >= chartWidth * 2 / 3) {
                    if(!this.sparkline) {
                        if (chartInfo.isComboChart() &&
                            ((ComboChartInfo) chartInfo).getSecondYAxisTitle() ==
                            null) {
                            ((ComboChartInfo) chartInfo).
                                    setSecondYAxisTitle(title);
                        }
                    }
                } else {
                    ;//discard.
                }
            }
        }
    }

    private int toRotation(double rotation) {
        double temp = rotation % 360;
        if (temp >= -90 && temp <= 90) {
            return -1 * (int) temp;
        }
        if (temp >= 270 && temp <= 360) {
            return (int) (360 - temp);
        }
        if (temp >= -360 && temp <= -270) {
            return -1 * (int) (360 + temp);
        }
        return 0;
    }

    private MarkInfo createMarkFromPoint(JRObjectResult attr) {
        MarkInfo ret = null;
        Propertiable prop = attr.getPropertyByName("CusNormalPointFillColor");
        boolean show = ((Boolean) prop.getObject()).booleanValue();
        if (show) {
            prop = attr.getPropertyByName("LineNodeStyle");
            short style = ((Number) prop.getObject()).shortValue();
            ret = factory.createMarkInfo(mapMarkStyle(style));
            prop = attr.getPropertyByName("LineNodeBorderPenStyle");
            int penStyle = ((Number) prop.getObject()).intValue();
            if (penStyle != 9) {
                prop = attr.getPropertyByName("LineNodeBorderPenColor");
                Color foreColor = (Color) prop.getObject();
                ret.setForeColor(foreColor);
            } else {
                ret.setForeColor(null);
            }
            prop = attr.getPropertyByName("NormalPointFillColor");
            Color backColor = (Color) prop.getObject();
            ret.setBackColor(backColor);
            prop = attr.getPropertyByName("NormalFillColorTransparency");
            double backTrans = ((Number) prop.getObject()).doubleValue();
            ret.setBackColorTransparency(backTrans);
            prop = attr.getPropertyByName("LineNodeWidth");
            int size = ((Number) prop.getObject()).intValue();
            ret.setSize((int) toPoints(size));
        } else {
            ret = factory.createMarkInfo((short) 0);
        }
        return ret;
    }

    private short mapMarkStyle(short style) {
        switch (style) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
            case 3:
            case 4:
            case 5:
                return 3;
            case 6:
                return 8;
            case 7:
                return 9;
            case 8:
                return 4;
            case 10:
            case 11:
                return 5;
            default:
                return 0;
        }
    }

    private int mapLabelPosition(int position) {
        switch (position) {
            case 0:
                return 0;
            case 1:
                return 2;
            case 2:
                return 6;
            case 3:
                return 6;
            case 4:
                return 8;
            case 5:
                return 10;
            case 6:
                return 2;
            case 7:
                return 2;
            case 8:
                return 8;
            default:
                return 0;
        }
    }

    private Object[] createFillFromPattern(ChartFillPattern pattern) {
        Object[] object = null;
        Color color = null;
        ColorFillInfo colorFillInfo = null;
        if (pattern == null) {
            return new Object[] {factory.createColorFill(null), null};
        } else if (pattern instanceof ChartColorPattern) {
            color = ((ChartColorPattern) pattern).getColor();
            double alpha = ((ChartColorPattern) pattern).getAlpha() * 100.0F;
            colorFillInfo = factory.createColorFill(color);
            colorFillInfo.setTransparency(alpha);
            object = new Object[] {colorFillInfo, color};
        } else if (pattern instanceof ChartGradientPattern) {
            ChartGradientPattern gradientPattern = (ChartGradientPattern)pattern;
            int style = gradientPattern.getPattern();
            Color color1 = gradientPattern.getStartColor().getColor();
            Color color2 = gradientPattern.getEndColor().getColor();
            double alpha = gradientPattern.getAlpha() * 100.0F;
            Point2D.Float startPos = gradientPattern.getStartPoint();
            Point2D.Float endPos = gradientPattern.getEndPoint();
            int adjustedStartPosY = (int) ((1.0 - startPos.getY()) * 100.0);
            int adjustedEndPosY = (int) ((1.0 - endPos.getY()) * 100.0);
            GradientInfo gradientFill = createGradientInfo(style,
                color1, color2,
                (int) (startPos.getX() * 100.0), adjustedStartPosY,
                (int) (endPos.getX() * 100.0), adjustedEndPosY, alpha);
            FillInfo fill = gradientFill;
            if (gradientFill == null) {
                colorFillInfo = factory.createColorFill(color1);
                colorFillInfo.setTransparency(alpha);
                fill = colorFillInfo;
            }
            object = new Object[] {fill, color1};
        } else if (pattern instanceof ChartTexturePattern) {
            ChartTexturePattern texturePattern = (ChartTexturePattern) pattern;
            int style = texturePattern.getPattern();
            Color foreColor = texturePattern.getForeground().getColor();
            Color backColor = texturePattern.getBackground().getColor();
            PatternFillInfo patternFillInfo = createHatchFill(foreColor, backColor, style,
            		texturePattern.getAlpha() * 100.0F);
            FillInfo fill = patternFillInfo;
            if (patternFillInfo == null) {
                colorFillInfo = factory.createColorFill(null);
                fill = colorFillInfo;
            }
            object = new Object[] {fill, foreColor};
        } else {
            //other patterns are exported without fill.
            object = new Object[] {factory.createColorFill(null), null};
        }
        return object;
    }

    private FillInfo createFill(PropertySetable info, String prefix) throws
            DocumentException {
        String prop = prefix + "Pattern";
        FillInfo ret = null;
        int type =
                ((Number) info.getPropertyByName(prop + "Type").getObject()).
                intValue();
        double transparency = 0;
        Propertiable prop2 = info.getPropertyByName(prop + "Transparency");
        if (prop2 != null) {
            transparency = ((Number) prop2.getObject()).doubleValue();
        }
        switch (type) {
            case 0: //no fill
                ret = factory.createColorFill(null);
                break;
            case 1: { //color
                Color color = (Color) info.getPropertyByName(prop + "Color").
                              getObject();
                ret = factory.createColorFill(color);
                ((ColorFillInfo) ret).setTransparency(transparency);
                break;
            }
            case 2: { //texture
                int pattern = ((Number) info.getPropertyByName(prop +
                        "TextureStyle").getObject()).intValue();
                Color foreColor = (Color) info.getPropertyByName(prop +
                        "TextureForeColor").getObject();
                Color backColor = (Color) info.getPropertyByName(prop +
                        "TextureBackColor").getObject();
                ret = createHatchFill(foreColor, backColor, pattern, transparency
                        );
                if (ret == null) {
                    ret = factory.createColorFill(null);
                }
                break;
            }
            case 3: { //gradient
                int pattern = ((Number) info.getPropertyByName(prop +
                                "GradientStyle").
                           getObject()).intValue();
                int startPX = ((Number) info.getPropertyByName(prop +
                        "GradientStartX").getObject()).intValue();
                int startPY = ((Number) info.getPropertyByName(prop +
                        "GradientStartY").getObject()).intValue();
                int endPX = ((Number) info.getPropertyByName(prop +
                        "GradientEndX").getObject()).intValue();
                int endPY = ((Number) info.getPropertyByName(prop +
                        "GradientEndY").getObject()).intValue();
                Color color = (Color) info.getPropertyByName(prop +
                        "GradientStartColor").getObject();
                Color endColor = (Color) info.getPropertyByName(prop +
                        "GradientEndColor").getObject();
                FillInfo fi = createGradientInfo(pattern, color, endColor,
                        startPX, startPY, endPX, endPY, transparency);
                ret = fi;
                if (ret == null) {
                    ret = factory.createColorFill(color);
                    ((ColorFillInfo) ret).setTransparency(transparency);
                }
                break;
            }
            case 4: { //picture
                JRObjectResult jrRes = (JRObjectResult) info;
                ImageResource imgRes = jrRes.getImgResourceByPropertyName(prop +
                        "ImageFile");
                if (imgRes == null || imgRes.getImage() == null) {
                    ret = factory.createColorFill(null);
                    break;
                }
                double ix = ((Number) info.getPropertyByName(prop + "ImageX").
                             getObject()).doubleValue();
                double iy = 100 -
                            ((Number) info.getPropertyByName(prop + "ImageY").
                             getObject()).doubleValue();
                double iw = ((Number) info.getPropertyByName(prop +
                        "ImageWidth").getObject()).doubleValue();
                double ih = ((Number) info.getPropertyByName(prop +
                        "ImageHeight").getObject()).doubleValue();
                if (ix + iw > 100) { //clip to the drawing area.
                    iw = 100 - ix;
                }
                if (iy + ih > 100) {
                    ih = 100 - iy;
                }
                int layout = ((Number) info.getPropertyByName(prop +
                        "ImageLayout").getObject()).intValue();
                transparency = ((Number) info.getPropertyByName(prop +
                        "Transparency").getObject()).doubleValue();
                switch (layout) {
                    case 0:
                        ret = factory.createPictureFill(imgRes.getImage(),
                                (byte) 2);
                        break;
                    case 1:
                        ret = factory.createPictureFill(imgRes.getImage(),
                                (byte) 1);
                        break;
                    case 2:
                        ret = factory.createPictureFill(imgRes.getImage(),
                                (byte) 1);
                        if (ret != null) {
                            ((PictureFillInfo) ret).setStretchRectangle(
                                    -100.0 * iy / ih,
                                    -100.0 * ix / iw,
                                    (ix + iw - 100.0) * 100.0 / iw,
                                    (iy + ih - 100.0) * 100.0 / ih);
                        }
                        break;
                    default:
                        break;
                }
                if (ret == null) {
                    ret = factory.createColorFill(null);
                } else {
                    ((PictureFillInfo) ret).setTransparency(transparency);
                }
                break;
            }
            default:
                break;
        }
        return ret;
    }

    private PatternFillInfo createHatchFill(Color foreColor, Color backColor,
                                            int patternCode,
                                            double trans) {
        int id = 3;
        switch (patternCode) {
            case 0:
                id = 3;
                break;
            case 1:
                id = 44;
                break;
            case 2:
                id = 19;
                break;
            case 3:
                id = 18;
                break;
            case 4:
                id = 42;
                break;
            case 5:
                id = 13;
                break;
            case 6:
                id = 12;
                break;
            case 7:
                id = 4;
                break;
            case 8:
                id = 34;
                break;
            case 9:
                id = 45;
                break;
            case 10:
                id = 47;
                break;
            case 11:
                return null;
            default:
                break;
        }
        PatternFillInfo ret = factory.createPatternFill(id);
        if (foreColor == null) {
            ret.setForeColor(Color.white);
            ret.setForeTransparency(100);
        } else {
            ret.setForeColor(foreColor);
            ret.setForeTransparency(trans);
        }
        if (backColor == null) {
            ret.setBackColor(Color.white);
            ret.setBackTransparency(100);
        } else {
            ret.setBackColor(backColor);
            ret.setBackTransparency(trans);
        }
        return ret;
    }

    private GradientInfo createGradientInfo(int pattern,
                                            Color color1, Color color2,
                                            int p1x, int p1y, int p2x, int p2y,
                                            double trans) {
        GradientInfo ret = null;
        switch (pattern) {
            case 0:
            case 1: {
                int step1 = 0;
                int step2 = 0;
                int styleId;
                if (p1x != p2x && p1y != p2y) {
                    boolean diagonal = false;
                    int flippedY1;
                    int flippedY2;
                    if (Math.abs(p1x - p1y) <= 10 && Math.abs(p2x - p2y) <= 10) {
                        styleId = 3;
                        p1x = 100 - p1x;
                        flippedY1 = 100 - p1y;
                        p2x = 100 - p2x;
                        flippedY2 = 100 - p2y;
                        diagonal = true;
                    } else {
                        flippedY1 = 100 - p1y;
                        flippedY2 = 100 - p2y;
                        if (Math.abs(p1x - flippedY1) <= 10 &&
                            Math.abs(p2x - flippedY2) <= 10) {
                            styleId = 1;
                            diagonal = true;
                        } else if (Math.abs(p1x - p2x) <
                                   Math.abs(flippedY1 - flippedY2)) {
                            styleId = 2;
                            step1 = flippedY1;
                            step2 = flippedY2;
                        } else {
                            styleId = 4;
                            step1 = p1x;
                            step2 = p2x;
                        }
                    }
                    if (diagonal) {
                        step1 = (int) (Math.sqrt(p1x * p1x + flippedY1 * flippedY1) *
                                       100.0 / 141.0);
                        step2 = (int) (Math.sqrt(p2x * p2x + flippedY2 * flippedY2) *
                                       100.0 / 141.0);
                    }
                } else if (p1x == p2x) {
                    styleId = 2;
                    if (p1y == p2y) {
                        step1 = 0;
                        step2 = 100;
                        color2 = color1; //only use one color.
                        pattern = 0;
                    } else {
                        step1 = 100 - p1y;
                        step2 = 100 - p2y;
                    }
                } else {
                    styleId = 4;
                    step1 = p1x;
                    step2 = p2x;
                }
                if (pattern == 0) {
                    ret = factory.createGradientFill((byte) styleId);
                    if (step1 > step2) {
                        int temp = step1;
                        Color tempCol = color1;
                        step1 = step2;
                        color1 = color2;
                        step2 = temp;
                        color2 = tempCol;
                    }
                    if (step1 != 0) {
                        ret.addGradientStop(color1, trans, 0.0);
                    }
                    ret.addGradientStop(color1, trans, step1);
                    if (step2 != 100) {
                        ret.addGradientStop(color2, trans, 100.0);
                    }
                    ret.addGradientStop(color2, trans, step2);
                } else { //repeat.
                    ret = factory.createGradientFill((byte) styleId);
                    if (step1 > step2) {
                        int temp = step1;
                        Color tempCol = color1;
                        step1 = step2;
                        color1 = color2;
                        step2 = temp;
                        color2 = tempCol;
                    }
                    int step = step2 - step1;
                    if (step1 != 0) {
                        ret.addGradientStop(color1, trans, step1);
                        int cur = step1;
                        Color curColor = color2;
                        int count = step1 / step;
                        int remainder = step1 % step;
                        for (int i = 0; i < count; i++) {
                            cur -= step;
                            ret.addGradientStop(curColor, trans, cur);
                            curColor = curColor.equals(color1) ? color2 : color1;
                        }
                        if (remainder != 0) {
                            double residual = 100.0 * remainder / step;
                            if (residual < 20) {
                                curColor = curColor.equals(color1) ? color2 : color1; //toggle the color.
                            }
                            ret.addGradientStop(curColor, trans, 0.0);
                        }
                    } else {
                        ret.addGradientStop(color1, trans, 0.0);
                    }
                    if (step2 != 100) {
                        ret.addGradientStop(color2, trans, step2);
                        int cur = step2;
                        Color curColor = color1;
                        int count = (100 - step2) / step;
                        int remainder = (100 - step2) % step;
                        for (int i = 0; i < count; i++) {
                            cur += step;
                            ret.addGradientStop(curColor, trans, cur);
                            curColor = curColor.equals(color1) ? color2 : color1; //toggle the color.
                        }
                        if (remainder != 0) {
                            double residual = 100.0 * remainder / step;
                            if (residual < 20) {
                                curColor = curColor.equals(color1) ? color2 : color1;
                            }
                            ret.addGradientStop(curColor, trans, 100.0);
                        }
                    } else {
                        ret.addGradientStop(color2, trans, 100.0);
                    }
                }
                break;
            }
            case 2:
            case 3: {
                int styleId;
                int step1 = 0;
                int step2;
                if (p1x <= 20 && p1y <= 20) { //upper left
                    styleId = 10;
                    step2 = (int) (Math.sqrt(p2x * p2x + p2y * p2y) * 100.0 /
                                   141.0);
                } else if (p1y <= 20 && p1x >= 80) {
                    styleId = 9;
                    int dx = 100 - p2x;
                    step2 = (int) (Math.sqrt(dx * dx + p2y * p2y) * 100.0 / 141.0);
                } else if (p1x <= 20 && p1y >= 80) {
                    styleId = 13;
                    int dy = 100 - p2y;
                    step2 = (int) (Math.sqrt(p2x * p2x + dy * dy) * 100.0 / 141.0);
                } else if (p1x >= 80 && p1y >= 80) {
                    styleId = 12;
                    int dx = 100 - p2x;
                    int dy = 100 - p2y;
                    step2 = (int) (Math.sqrt(dx * dx + dy * dy) * 100.0 / 141.0);
                } else {
                    int centerDX = 50 - p1x;
                    int centerDY = 50 - p1y;
                    if (centerDX >= -10 && centerDX <= 10 &&
                        centerDY >= -10 && centerDY <= 10) { //middle
                        styleId = 11;
                        int dx = 50 - p2x;
                        int dy = 50 - p2y;
                        step2 = (int) (Math.sqrt(dx * dx + dy * dy) * 100.0 / 70.7);
                    } else {
                        if (Math.abs(p1x - p2x) <= Math.abs(p1y - p2y)) {
                            styleId = 2;
                            step1 = 100 - p1y;
                            step2 = 100 - p2y;
                        } else {
                            styleId = 4;
                            step1 = p1x;
                            step2 = p2x;
                        }
                        if (Math.abs(step1 - step2) < 5) {
                            color1 = color2;
                        } else if (step1 > step2) {
                            int temp = step1;
                            Color tempCol = color1;
                            step1 = step2;
                            color1 = color2;
                            step2 = temp;
                            color2 = tempCol;
                        }
                    }
                }
                ret = factory.createGradientFill((byte) styleId);
                if (step1 != 0) {
                    ret.addGradientStop(color1, trans, 0.0);
                }
                ret.addGradientStop(color1, trans, step1);
                ret.addGradientStop(color2, trans, step2);
                if (step2 != 100) {
                    ret.addGradientStop(color2, trans, 100.0);
                }
                break;
            }
            default:
                ret = factory.createGradientFill((byte) 2);
                ret.addGradientStop(color2, trans, 0.0);
                ret.addGradientStop(color1, trans, 100.0);
                break;
        }
        return ret;
    }

    private void applyAreaStyle(RectInfo rect, PropertySetable info,
                                String fillPrefix,
                                String borderPrefix) throws DocumentException {
        if (fillPrefix != null) {
            FillInfo fill = createFill(info, fillPrefix + "Fill");
            rect.setAreaInfo(fill);
        }
        if (borderPrefix != null) {
            Propertiable prop =
                    info.getPropertyByName(borderPrefix + "BorderStyle");
            int style = ((Number) prop.getObject()).intValue();
            switch (style) {
                case 1:
                case 2:
                case 3:
                    rect.setIsShadow(true);
                    break;
                case 4:
                    break;
                default:
                    return;
            }
            rect.setBorderInfo(createPenStyle(info, borderPrefix + "Border"));
        }
    }


    private void addLegend(JRObjectResult legendAttr) throws DocumentException {
        if(this.sparkline) {
            return; //sparkline charts have no legend.
        }

        boolean isVertical = true;
        LegendInfo legend = factory.createLegend();
        Rectangle legendRect = getChartPlatform().getChartLegend().getBounds();
        double legendX = legendRect.getX();
        double legendY = legendRect.getY();
        double legendWidth = legendRect.getWidth();
        double legendHeight = legendRect.getHeight();
        Propertiable prop = legendAttr.getPropertyByName("Placement");
        int position = ((Number) prop.getObject()).intValue();
        switch (position) {
            case 0:
                if (legendY <= pixelHeight / 2 &&
                    legendX < pixelWidth * 1 / 2 && legendWidth > legendHeight) {
                    legend.setPresetPosition((byte) 2);
                    isVertical = false;
                } else
                if (legendY >= pixelHeight * 1 / 2 &&
                    legendX < pixelWidth * 1 / 2 && legendWidth > legendHeight) {
                    legend.setPresetPosition((byte) 0);
                    isVertical = false;
                } else {
                    if (legendX <= pixelWidth / 2) {
                        legend.setPresetPosition((byte) 4);
                    } else if (legendX >= pixelWidth * 1 / 2) {
                        legend.setPresetPosition((byte) 3);
                    }
                }
                break;
            case 1:
                isVertical = false;
                legend.setPresetPosition((byte) 2);
                break;
            case 2:
                legend.setPresetPosition((byte) 3);
                break;
            case 3:
                legend.setPresetPosition((byte) 0);
                isVertical = false;
                break;
            case 4:
                legend.setPresetPosition((byte) 4);
                break;
            default:
                legend.setPresetPosition((byte) 3);
                break;
        }
        if (!this.dateAxis) {
            legend.setPosition(legendX / pixelWidth, legendY / pixelHeight,
                               legendWidth / pixelWidth,
                               legendHeight / pixelHeight);
        }
        legend.setIsMultiColumn(!isVertical);
        Propertiable rotationProp =
                legendAttr.getPropertyByName("LabelTextRotation");
        int rotation = ((Number) rotationProp.getObject()).intValue();
        legend.setTextRotationDegree((short) toRotation(rotation));

        legend.setFont(createFontInfo(legendAttr, "Label"));
        applyAreaStyle(legend, legendAttr, "LegendBackground",
                       "LegendBackground");
        chartInfo.setChartLegend(legend);
    }

    private double toPoints(int deci) {
        return Unit.convertUnitToInch(deci) * 72.0;
    }

    private ExcelFont createFontInfo(PropertySetable info, String prefix) {
        String prop = prefix + "Text";
        Propertiable fontNameProp = info.getPropertyByName(prop + "FontName");
        String fontFamily = (String) fontNameProp.getObject();
        int fontStyle = ((Number) info.getPropertyByName(prop +
                "FontStyle").getObject()).intValue();
        short fontSize = (short) (int) toPoints(((Number) info.getPropertyByName(prop +
                "FontSize").getObject()).intValue());
        Color fontColor = ((Color) info.getPropertyByName(prop + "Pattern" +
                "Color").getObject());
        int underLine = ((Number) info.getPropertyByName(prop +
                "Underline").getObject()).intValue();
        int strikeout = ((Number) info.getPropertyByName(prop +
                "Strikethrough").getObject()).intValue();
        int specialEffect1 = ((Number) info.getPropertyByName(prop +
                "SpecialEffect1").getObject()).intValue();
        int specialEffect2 = ((Number) info.getPropertyByName(prop +
                "SpecialEffect2").getObject()).intValue();
        ExcelFontInfo fontInfo = excelCache.getExcelFontInfo(
                                        fontFamily,
                                        ((fontStyle & 1) ==
                                         1),
                                        ((fontStyle & 2) ==
                                         2));
        ExcelFont ret = factory.createFont(fontInfo.getFontFamily(),
                                           fontSize);
        ret.setIsBold(fontInfo.isBold());
        ret.setIsItalic(fontInfo.isItalic());
        if (fontColor != null) {
            ret.setFontColor(fontColor);
        } else {
            ret.setFontColor(Color.black);
        }
        switch (underLine) {
            case 0:
                ret.setUnderline((byte) 0);
                break;
            case 5:
            case 6:
                ret.setUnderline((byte) 2);
                break;
            default:
                ret.setUnderline((byte) 1);
                break;
        }
        switch (strikeout) {
            case 0:
                ret.setIsStruckout(false);
                break;
            case 1:
            case 2:
            case 3:
                ret.setIsStruckout(true);
                break;
            default:
                ret.setIsStruckout(false);
                break;
        }
        boolean sc = false;
        boolean dc = false;
        switch (specialEffect1) {
            case 3:
                dc = true;
                break;
            case 4:
                sc = true;
                break;
            case 5:
                sc = true;
                dc = true;
                break;
            default:
                break;
        }
        ret.setIsOutline(sc);
        ret.setIsShadow(dc);
        switch (specialEffect2) {
            case 1:
                ret.setSuperSubScript((short) 1);
                break;
            case 2:
                ret.setSuperSubScript((short) 2);
                break;
            default:
                break;
        }
        return ret;
    }

    private void applyCategoryInterval(CatAxisInfo cat, PropertySetable attr,
                                       String coor) {
        String prefix = "Axis" + coor;
        Propertiable property = attr.getPropertyByName("AxisXPosition");
        if (property != null) {
            if (((Number) property.getObject()).intValue() == 0) {
                cat.setIsYAxisOnTickMark(true);
            }
        }
        int tickStep =
                ((Number) attr.getPropertyByName(prefix + "LabelEveryNTickMarks"
                        ).getObject()).intValue();
        int axisTickSkip = this.getChartPlatform().getAxisXSkipNumber() + 1;
        cat.setLabelInterval(tickStep * axisTickSkip);
        cat.setTickMarkInterval(axisTickSkip);
    }

    private void applySeriesInterval(SeriesAxisInfo serie, PropertySetable attr,
                                     String coor) {
        String prefix = "Axis" + coor;
        int tickStep =
                ((Number) attr.getPropertyByName(prefix + "LabelEveryNTickMarks"
                        ).getObject()).intValue();
        serie.setLabelInterval(tickStep);
    }

    private boolean isConstantAxis(PropertySetable attr) {
        boolean constantAxis = false;
        Propertiable prop = this.coordinatePaper.getPropertyByName(
            "AxisXScaleUseConstant");
        if (prop != null) {
            constantAxis = ((Boolean) prop.getObject()).booleanValue();
        }
        return constantAxis;
    }

    private boolean isDateScaleAllowed(PropertySetable attr) {
        boolean constantAxis = false;
        Propertiable prop = this.coordinatePaper.getPropertyByName(
            "AxisXScaleUseConstant");
        if (prop != null) {
            constantAxis = ((Boolean) prop.getObject()).booleanValue();
        }
        if (!constantAxis) {
            return false;
        }
        if (this.categoryDates == null) {
            return false;
        }
        int keyType =
                ((Number) attr.getPropertyByName("AxisXScaleValueSQLType").
                  getObject()).intValue();
        if (keyType == 4) {
            return false;
        }
        if (!this.validCategories) {
            return false;
        }
        return true;
    }

    private boolean isSkippedScaleUnit(int temp) {
        switch (temp) {
            case 1:
            case 2:
                if (this.legendPosition == 2) {
                    return true;
                }
                break;
            case 3:
            case 4:
                if (this.legendPosition == 2 ||
                    this.legendPosition == 1) {
                    return true;
                }
                break;
            case 5:
            case 6:
            case 7:
                return true;
            default:
                break;
        }
        return false;
    }

    private void applyDateScale(DateAxisInfo axis, PropertySetable attr,
                                String coor) throws ChartConvertingException {
        String prefix = "Axis" + coor;
        axis.setBaseUnit(this.legendPosition);
        Propertiable prop =
                attr.getPropertyByName(prefix + "ScaleMajorUnitAuto");
        boolean auto = ((Boolean) prop.getObject()).booleanValue();
        if (!auto) { //not auto
            Propertiable majorStep =
                    attr.getPropertyByName(prefix + "ScaleMajorIntervalUnit");
            int temp = ((Number) majorStep.getObject()).intValue();
            if (!isSkippedScaleUnit(temp)) {
                String tempValue =
                        attr.getPropertyByName(prefix + "ScaleMajorInterval").
                        getObject().toString();
                try {
                    int majorTick = Integer.parseInt(tempValue);
                    switch (temp) {
                        case 0:
                            axis.setMajor(majorTick, (byte) 2);
                            break;
                        case 1:
                            axis.setMajor(majorTick * 3, (byte) 1);
                            break;
                        case 2:
                            axis.setMajor(majorTick, (byte) 1);
                            break;
                        case 3:
                            axis.setMajor(majorTick * 7, (byte) 0);
                            break;
                        case 4:
                            axis.setMajor(majorTick, (byte) 0);
                            break;
                        default:
                            break;
                    }
                } catch (NumberFormatException e) {
                    if(JRLog.isTrace(JRLog.T)){
                        JRLog.trace(JRLog.T,"Failed to parse ScaleMajorInterval " + tempValue + " to int.");
                    }
                }
            }
        }
        prop = attr.getPropertyByName(prefix + "ScaleMinorUnitAuto");
        auto = ((Boolean) prop.getObject()).booleanValue();
        if (!auto) {
            Propertiable minorStep =
                    attr.getPropertyByName(prefix + "ScaleMinorIntervalUnit");
            int temp = ((Number) minorStep.getObject()).intValue();
            if (!isSkippedScaleUnit(temp)) {
                String tempValue =
                        attr.getPropertyByName(prefix + "ScaleMinorInterval").
                        getObject().toString();
                try {
                    int minorTick = Integer.parseInt(tempValue);
                    switch (temp) {
                        case 0:
                            axis.setMinor(minorTick, (byte) 2);
                            break;
                        case 1:
                            axis.setMinor(minorTick * 3, (byte) 1);
                            break;
                        case 2:
                            axis.setMinor(minorTick, (byte) 1);
                            break;
                        case 3:
                            axis.setMinor(minorTick * 7, (byte) 0);
                            break;
                        case 4:
                            axis.setMinor(minorTick, (byte) 0);
                            break;
                        default:
                            break;
                    }
                } catch (NumberFormatException e) {
                    if(JRLog.isTrace(JRLog.T)){
                        JRLog.trace(JRLog.T,"Failed to parse ScaleMinorInterval " + tempValue + " to int.");

                    }
                }
            }
        }
        String pattern = null;
        int keyType =
                ((Number) attr.getPropertyByName(prefix + "ScaleValueSQLType").
                  getObject()).intValue();
        switch (keyType) {
            case 0:
            case 3:
                pattern = "yyyy-MM-dd HH:mm:ss";
                break;
            case 1:
                pattern = "yyyy-MM-dd";
                break;
            case 2:
                pattern = "HH:mm:ss";
                break;
            default:
                break;
        }
        if (pattern != null) {
            prop = attr.getPropertyByName(prefix + "ScaleMinValueAuto");
            auto = ((Boolean) prop.getObject()).booleanValue();
            if (!auto) {
                String tempValue =
                        attr.getPropertyByName(prefix + "ScaleMinValue").
                        getObject().toString();
                try {
                    SimpleDateFormat fomat =
                            new SimpleDateFormat(pattern, Locale.getDefault());
                    Date value = fomat.parse(tempValue);
                    double temp2 = DateUtil.getExcelDate(value);
                    if(temp2 == -1){
                        throw new ChartConvertingException("The value ("+value.toString()+")"+"Can not be support by excel");
                    }
                    axis.setMinimum(temp2);
                } catch (ParseException e) {
                    if(JRLog.isTrace(JRLog.T)){
                        JRLog.trace(JRLog.T,"Failed to parse ScaleMinValue " + tempValue + " to Date.");
                    }
                }
            }
            prop = attr.getPropertyByName(prefix + "ScaleMaxValueAuto");
            auto = ((Boolean) prop.getObject()).booleanValue();
            if (!auto) {
                String tempValue =
                        attr.getPropertyByName(prefix + "ScaleMaxValue").
                        getObject().toString();
                try {
                    SimpleDateFormat fomat =
                            new SimpleDateFormat(pattern, Locale.getDefault());
                    Date value = fomat.parse(tempValue);
                    double temp2 = DateUtil.getExcelDate(value);
                    if(temp2 == -1){
                        throw new ChartConvertingException("The value ("+value.toString()+")"+"Can not be support by excel");
                    }
                    axis.setMaximum(temp2);
                } catch (ParseException e) {
                    if(JRLog.isTrace(JRLog.T)){
                        JRLog.trace(JRLog.T,"Failed to parse ScaleMaxValue " + tempValue + " to Date.");
                    }
                }
            }

        }
    }

    private void applyValueScale(ValAxisInfo axis, PropertySetable attr,
                                 String coor, int presetAxis) {
        String prefix = "Axis" + coor;
        double max;
        double min;
        double step;
        //the chart scales a 100% stacked chart from 0 to 100, Excel from 0 to 1.
        double unit = presetAxis == 2 && this.percentStacked ? 100 : 1;
        max = ((Number) attr.getPropertyByName(prefix + "MaxValue").getObject()).
              doubleValue();
        min = ((Number) attr.getPropertyByName(prefix + "MinValue").getObject()).
              doubleValue();
        int interval =
                ((Number) attr.getPropertyByName(prefix + "NumOfTickMarks"
                        ).getObject()).intValue();
        if (max < min) {
            double trick = max;
            max = min;
            min = trick;
        }
        if (interval > 0) {
            step = (max - min) / interval;
        } else {
            step = ((Number) attr.getPropertyByName(prefix + "Increment").
                    getObject()).doubleValue();
        }
        if (max > min) {
            axis.setMaxValue(max / unit);
            axis.setMinValue(min / unit);
        } else {
            ChartNumericAxis axisValue = getNumericAxis(presetAxis);
            if (axisValue != null) {
                axis.setMinValue(axisValue.getMin() / unit);
                axis.setMaxValue(axisValue.getMax() / unit);
            }
        }
        axis.setCatAxisCrossPosition(0.0);
        if (step > 0) {
            axis.setMajorTickMarkInterval(step / unit);
        } else {
            ChartNumericAxis axisValue = getNumericAxis(presetAxis);
            if (axisValue != null) {
                axis.setMajorTickMarkInterval( (axisValue.getMax() -
                        axisValue.getMin()) / axisValue.getNumOfTick() / unit);
            }
        }
    }

    private ChartNumericAxis getNumericAxis(int presetAxis) {
        ChartAxis axisValue = null;
        ChartCoordinatePaper paper = this.getChartPlatform().
                                     getChartCoordinatePaper();
        if (paper instanceof Chart2DPaper) {
            Chart2DPaper p2 = (Chart2DPaper) paper;
            switch (presetAxis) {
                case 1: //X-Axis
                    axisValue = p2.getAxisX1();
                    break;
                case 2: //Y-Axis
                    axisValue = p2.getAxisY1();
                    break;
                case 4: //Y-Axis 2
                    axisValue = p2.getAxisY2();
                    break;
                default:
                    break;
            }
        } else if (paper instanceof Chart3DPaper) {
            Chart3DPaper p3 = (Chart3DPaper) paper;
            switch (presetAxis) {
                case 1: //X
                    axisValue = p3.getAxisX1();
                    break;
                case 2: //Y
                    axisValue = p3.getAxisY1();
                    break;
                default:
                    break;
            }
        }
        if (axisValue != null && axisValue instanceof ChartNumericAxis) {
            return (ChartNumericAxis) axisValue;
        }
        return null;
    }

    private void applyAxisStyle(AxisInfo axis, PropertySetable attr,
                                String coor, Vector filter, int presetAxis) {
        String prefix = "Axis" + coor;
        Propertiable prop = attr.getPropertyByName(prefix + "TickMarkType");
        int majorTick = ((Number) prop.getObject()).intValue();
        prop = attr.getPropertyByName(prefix + "ShowTickMarkLabels");
        boolean showTickLabels = ((Boolean) prop.getObject()).booleanValue();
        int excelMajor = 2;
        switch (majorTick) {
            case 0:
                excelMajor = 0;
                break;
            case 2:
                excelMajor = 1;
                break;
            case 3:
                excelMajor = 3;
                break;
            default:
                break;
        }
        axis.setMajorTickType( (byte) excelMajor);
        int excelMinor = 0;
        prop = attr.getPropertyByName(prefix + "MinorTickMarkType");
        if (prop != null) {
            int minorTick = ((Number) prop.getObject()).intValue();
            switch (minorTick) {
                case 1:
                    excelMinor = 2;
                    break;
                case 2:
                    excelMinor = 1;
                    break;
                case 3:
                    excelMinor = 2;
                    break;
                default:
                    break;
            }
        }
        axis.setMinTickType( (byte) excelMinor);
        if (!showTickLabels) {
            axis.setTickMarkLabel( (byte) 0);
        }
        LineStyle style = createPenStyle(attr, prefix);
        axis.setAxisStyle(style);
        axis.setFont(createFontInfo(attr, prefix + "Label"));
        int rotation;
        prop = attr.getPropertyByName(prefix+"LabelFontAutomaticOrientation");
        boolean isAutomaticOrientation = prop != null && ((Boolean)prop.getObject()).booleanValue();
        if(isAutomaticOrientation)
        {
        	ChartCoordinatePaper paper = this.getChartPlatform().
                    getChartCoordinatePaper();
        	ChartAxis cca = null;
        	if (paper instanceof Chart2DPaper) {
        		Chart2DPaper paper2d = (Chart2DPaper)paper;
				if (presetAxis == 1)
					cca = paper2d.getAxisX1();
				else if (presetAxis == 2)
					cca = paper2d.getAxisY1();
				else if (presetAxis == 3)
					cca = paper2d.getAxisX2();
				else if (presetAxis == 4)
					cca = paper2d.getAxisY2();
			} else if (paper instanceof Chart3DPaper) {
        		Chart3DPaper paper3d = (Chart3DPaper)paper;
        		 if (presetAxis == 1)
        			 cca = paper3d.getAxisX1();
        		 else if (presetAxis == 2)
        			 cca = paper3d.getAxisY1();
        		 else if (presetAxis == 5)
        			 cca = paper3d.getAxisZ();
        	}
        	
        	if(cca != null)
        		rotation = (int)(cca.getProperties().getLabelTextStyle().getRotation() * 180D / Math.PI);
        	else
        		rotation = 0;
        }
        else
        {
        	prop = attr.getPropertyByName(prefix +"LabelTextRotation");
            rotation = ((Number) prop.getObject()).intValue();
        }

        axis.setRotation( (short) toRotation(rotation));
        if(!sparkline) {
            axis.setMajorGridLine(createGridLine(attr, prefix));
        }
        if (filter != null) {
            String numberPattern = findFormat(filter, axis);
            if (numberPattern == null) {
                if (presetAxis == 1 || presetAxis == 3) {
                    if (this.dateFormat != null) {
                        axis.setFormat(this.dateFormat);
                    }
                }
            } else {
                axis.setFormat(numberPattern);
            }
        }
    }

    private String findFormat(Vector filter, AxisInfo axis) {
        String numberPattern = null;
        for (int i = 0; i < filter.size(); i++) {
            String curFormat = filter.elementAt(i).toString();
            int temp = Integer.parseInt(curFormat.substring(0, 1));
            switch (temp) {
                case 1: //number format
                    if (numberPattern == null) {
                        String pattern = curFormat.substring(1).trim();
                        if (pattern.length() != 0) {
                            numberPattern = pattern;
                        }
                    }
                    break;
                case 2: //date format
                    if (numberPattern == null) {
                        String pattern = curFormat.substring(1);
                        if (" a".equalsIgnoreCase(pattern.substring(
                                pattern.length() - 2))) { // a pattern.
                            pattern = pattern.substring(0,
                                    pattern.length() - 2) + "\\ AM/PM";
                        }
                        numberPattern = pattern;
                    }
                    break;
                default:
                    break;
            }
        }
        return numberPattern;
    }


    private LineStyle createGridLine(PropertySetable attr, String coor) {
        LineStyle style = null;
        Propertiable prop = attr.getPropertyByName(coor + "ShowGrid");
        boolean showGrid = ((Boolean) prop.getObject()).booleanValue();
        if (showGrid) {
            style = createPenStyle(attr, coor + "Grid");
        }
        return style;
    }

    private ChartPlatform getChartPlatform() {
        if (this.platformCache == null) {
            long start = System.currentTimeMillis();
            this.platformCache = this.platform.createChartPlatform();
            if (JRLog.isTrace(JRLog.T)) {
                JRLog.trace(JRLog.T, "The time cost on calculating chart is " +
                            (System.currentTimeMillis() - start) + " ms.");
            }
        }
        return this.platformCache;
    }

    private LineStyle createPenStyle(PropertySetable attr, String prefix) {
        String prop = prefix + "Pen";
        int penStyle = ((Number) attr.getPropertyByName(prop + "Style").
                        getObject()).intValue();
        Color penColor = (Color) attr.getPropertyByName(prop + "Color").
                         getObject();
        double transparency = ((Number) attr.getPropertyByName(prop +
                "Transparency").getObject()).doubleValue();
        double width = toPoints(((Number) attr.getPropertyByName(prop +
                "Thickness").getObject()).intValue());
        Color lineColor = Color.black;
        boolean noLine = true;
        int lineType = 0;
        if (penColor != null) {
            lineColor = penColor;
            switch (penStyle) {
                case 0:
                    lineType = 0;
                    noLine = false;
                    break;
                case 1:
                case 6:
                    lineType = 2;
                    noLine = false;
                    break;
                case 2:
                case 3:
                    lineType = 6;
                    noLine = false;
                    break;
                case 4:
                    lineType = 8;
                    noLine = false;
                    break;
                case 5:
                case 7:
                case 8:
                    lineType = 10;
                    noLine = false;
                    break;
                default:
                    break;
            }
        }
        LineStyle ret = factory.createLineStyle(lineType);
        if (!noLine) {
            ret.setColor(lineColor);
        } else {
            ret.setColor(null);
        }
        ret.setWidth(width);
        ret.setTransparency(transparency);
        return ret;
    }

    private void createPlotInfo() throws DocumentException {
        ChartPlotAreaInfo plotInfo = factory.createChartPlotAreaInfo();
        if (this.sparkline) {
            plotInfo.setPosition(0.0, 0.0, 1.0, 1.0);
            chartInfo.setWidthAndHeight((float) toPoints(chartWidth),
                                        (float) toPoints(chartHeight));
        } else {
            double plotX = readIntProperty((JRObjectResult) coordinatePaper, "X");
            double plotY = readIntProperty((JRObjectResult) coordinatePaper, "Y");
            double width = readIntProperty((JRObjectResult) coordinatePaper, "Width");
            double height = readIntProperty((JRObjectResult) coordinatePaper, "Height");
            if (width / chartWidth > 0 && height / chartHeight > 0) {
                plotInfo.setPosition(plotX / chartWidth, plotY / chartHeight,
                                     width / chartWidth, height / chartHeight);
            }
        }
        TypeInfo[] types = chartInfo.getTypeList();
        if (types.length == 1 && types[0] instanceof Type3DInfo) {
            applyAreaStyle(plotInfo, coordinatePaper, "PaperBackground",
                           "PaperBackground");
            apply3DView(coordinatePaper, (Type3DInfo) types[0],
                        types[0].getType());
        } else {
            boolean wallFilled = false;
            Propertiable prop = coordinatePaper.getPropertyByName("ShowWall");
            if (prop != null && ((Boolean) prop.getObject()).booleanValue()) {
                FillInfo wallFill = createFill(coordinatePaper, "WallFill");
                if (wallFill != null) {
                    if (wallFill.isColorFill()) {
                        if (!((ColorFillInfo) wallFill).isNoFill()) {
                            wallFilled = true;
                            plotInfo.setAreaInfo(wallFill);
                        }
                    } else {
                        wallFilled = true;
                        plotInfo.setAreaInfo(wallFill);
                    }
                }
            }
            applyAreaStyle(plotInfo, coordinatePaper,
                           wallFilled ? null : "PaperBackground",
                           "PaperBackground");
        }
        chartInfo.setChartPlotInfo(plotInfo);
    }

    private void apply3DView(PropertySetable attr, Type3DInfo view, byte type)
            throws DocumentException {
        Propertiable prop = attr.getPropertyByName("ShowWall");
        if (prop != null && ((Boolean) prop.getObject()).booleanValue()) {
            ChartWallInfo wall = factory.createChartWallInfo();
            wall.setAreaInfo(createFill(attr, "WallFill"));
            wall.setBorderInfo(createPenStyle(attr, "WallBorder"));
            view.setWallInfo(wall);
            ChartFloorInfo floor = factory.createChartFloorInfo();
            floor.setAreaInfo(createFill(attr, "FloorFill"));
            floor.setBorderInfo(createPenStyle(attr, "FloorBorder"));
            view.setFloorInfo(floor);
        }
        if (useDepth) {
            Propertiable direction = attr.getPropertyByName("BarDepthDirection");
            if (direction != null) {
                view.setRotation((short) (45 -
                        ((Number) direction.getObject()).shortValue() / 2));
            }
        } else {
            Propertiable angleX = attr.getPropertyByName("AngleX");
            if (angleX != null) {
                int angle = ((Number) angleX.getObject()).intValue() % 360;
                if (type == 2) {
                    if (angle >= 0 && angle <= 360) {
                        angle -= 360;
                    }
                    view.setRotation((short) -angle);
                } else {
                    int elevation;
                    if (angle >= -90 && angle <= 90) {
                        elevation = -angle;
                    } else if (angle >= 270 && angle <= 360) {
                        elevation = 360 - angle;
                    } else if (angle >= -360 && angle <= -270) {
                        elevation = -360 - angle;
                    } else {
                        elevation = -angle;
                    }
                    view.setElevation((short) elevation);
                }
            }
        }
        if (useDepth) {
            view.setElevation((short) 10);
        } else {
            Propertiable angleY = attr.getPropertyByName("AngleY");
            if (angleY != null) {
                int angle = ((Number) angleY.getObject()).intValue() % 360;
                if (type == 2) {
                    view.setElevation((short) (90 - angle));
                } else {
                    view.setRotation((short) angle);
                }
            }
        }
        if (type != 2) {
            Propertiable scaleX = attr.getPropertyByName("ScaleX");
            if (scaleX != null) {
                view.setGap(((Number) scaleX.getObject()).shortValue());
            }
        }
        Propertiable scaleY = attr.getPropertyByName("ScaleY");
        if (scaleY != null) {
            view.setHeight(((Number) scaleY.getObject()).shortValue());
        }
        if (useDepth) {
            Propertiable barDepth = attr.getPropertyByName("BarDepth");
            if (barDepth != null) {
                int depth = ((Number) barDepth.getObject()).intValue() / 6;
                if (depth < 20) {
                    depth = 20;
                } else if (depth > 2000) {
                    depth = 2000;
                }
                view.setDepth((short) depth);
            }
        } else if (type != 2) {
            Propertiable scaleZ = attr.getPropertyByName("ScaleZ");
            if (scaleZ != null) {
                view.setDepth(((Number) scaleZ.getObject()).shortValue());
            }
        }
        if (!useDepth) {
            Propertiable perspective = attr.getPropertyByName("Perspective");
            if (perspective != null) {
                int value = ((Number) perspective.getObject()).intValue();
                if (value == -1) {
                    view.setPerspective((short) 40);
                } else if (value >= 0 && value <= 100) {
                    view.setPerspective((short) (100 - value));
                }
            }
        }
    }

    private void applyAxes() throws ChartConvertingException {
        Vector categoryFilter = (Vector) platform.getPropertyByName("CategoryFilter").getObject();
        boolean dateScale = isDateScaleAllowed(this.coordinatePaper);
        boolean showX = ((Boolean) this.coordinatePaper.getPropertyByName("ShowAxisX").
                         getObject()).booleanValue();
        if (!dateScale && isConstantAxis(this.coordinatePaper)) {
            throw new ChartConvertingException(
                "Can not draw the chart correct for the constant axis chart.");
        }
        if (!this.chartInfo.isComboChart()) {
            if (dateScale && this.chartInfo.supportDateXAxis()) {
                DateAxisInfo axis = factory.createDateAxis();
                applyAxisStyle(axis, this.coordinatePaper, "X", categoryFilter, 1);
                applyDateScale(axis, this.coordinatePaper, "X");
                axis.setVisible(showX && !sparkline);
                this.chartInfo.setXAxisInfo(axis);
            } else if (this.chartInfo.supportCategoryXAxis()) {
                CatAxisInfo axis = factory.createCategoryAxis();
                applyAxisStyle(axis, this.coordinatePaper, "X", categoryFilter, 1);
                applyCategoryInterval(axis, this.coordinatePaper, "X");
                axis.setVisible(showX && !sparkline);
                this.chartInfo.setXAxisInfo(axis);
            } else if (this.chartInfo.supportValueXAxis()) {
                ValAxisInfo axis = factory.createValueAxis();
                applyAxisStyle(axis, this.coordinatePaper, "X", categoryFilter, 1);
                applyValueScale(axis, this.coordinatePaper, "X", 1);
                axis.setVisible(showX && !sparkline);
                this.chartInfo.setXAxisInfo(axis);
            }
        } else {
            ComboChartInfo combo = (ComboChartInfo) this.chartInfo;
            if (this.primaryCount > 0) {
                if (dateScale && combo.supportDateXAxis()) {
                    DateAxisInfo axis = factory.createDateAxis();
                    applyAxisStyle(axis, this.coordinatePaper, "X", categoryFilter, 1);
                    applyDateScale(axis, this.coordinatePaper, "X");
                    axis.setVisible(showX && !sparkline);
                    combo.setXAxisInfo(axis);
                } else if (combo.supportCategoryXAxis()) {
                    CatAxisInfo axis = factory.createCategoryAxis();
                    applyAxisStyle(axis, this.coordinatePaper, "X", categoryFilter, 1);
                    applyCategoryInterval(axis, this.coordinatePaper, "X");
                    axis.setVisible(showX && !sparkline);
                    combo.setXAxisInfo(axis);
                } else if (combo.supportValueXAxis()) {
                    ValAxisInfo axis = factory.createValueAxis();
                    applyAxisStyle(axis, this.coordinatePaper, "X", categoryFilter, 1);
                    applyValueScale(axis, this.coordinatePaper, "X", 1);
                    axis.setVisible(showX && !sparkline);
                    combo.setXAxisInfo(axis);
                }
            }
            if (this.secondaryCount > 0 &&
                (this.firstComboVaryColors != this.secondaryVaryColors ||
                 this.primaryCount == 0)) {
                if (dateScale && combo.supportSecondDateXAxis()) {
                    DateAxisInfo axis = factory.createDateAxis();
                    applyAxisStyle(axis, this.coordinatePaper, "X", categoryFilter, 3);
                    applyDateScale(axis, this.coordinatePaper, "X");
                    axis.setVisible(showX && !sparkline);
                    combo.setSecondXAxis(axis);
                } else if (combo.supportSecondCategoryXAxis()) {
                    CatAxisInfo axis = factory.createCategoryAxis();
                    applyAxisStyle(axis, this.coordinatePaper, "X", categoryFilter, 3);
                    applyCategoryInterval(axis, this.coordinatePaper, "X");
                    axis.setVisible(showX && !sparkline);
                    combo.setSecondXAxis(axis);
                } else if (combo.supportSecondValueXAxis()) {
                    ValAxisInfo axis = factory.createValueAxis();
                    applyAxisStyle(axis, this.coordinatePaper, "X", categoryFilter, 3);
                    applyValueScale(axis, this.coordinatePaper, "X", 3);
                    axis.setVisible(showX && !sparkline);
                    combo.setSecondXAxis(axis);
                }
            }
        }
        Vector primaryFilter = (Vector) platform.getPropertyByName("PrimaryDataFilter").getObject();
        boolean showY = ((Boolean) this.coordinatePaper.getPropertyByName("ShowAxisY").
                         getObject()).booleanValue();
        if (this.chartInfo.supportValueYAxis()) {
            ValAxisInfo axis = factory.createValueAxis();
            if (this.showPercent) {
                axis.setFormat("#,###.00%");
                axis.setUnit((byte) -1, false);
                applyAxisStyle(axis, this.coordinatePaper, "Y", null, 2);
            } else if (primaryFilter != null) {
                applyValueUnit(primaryFilter, axis);
                applyAxisStyle(axis, this.coordinatePaper, "Y", primaryFilter, 2);
            }
            applyValueScale(axis, this.coordinatePaper, "Y", 2);
            axis.setVisible(showY && !sparkline);
            this.chartInfo.setYAxisInfo(axis);
        }
        Vector secondaryFilter = (Vector) platform.getPropertyByName("SecondaryDataFilter").getObject();
        boolean showY2 = ((Boolean) this.coordinatePaper.getPropertyByName("ShowAxisY2").
                          getObject()).booleanValue();
        if (this.chartInfo.isComboChart()) {
            ComboChartInfo combo = (ComboChartInfo) this.chartInfo;
            if (combo.supportSecondValueYAxis()) {
                ValAxisInfo axis = factory.createValueAxis();
                if (this.showPercentY2) {
                    axis.setFormat("#,###.00%");
                    axis.setUnit((byte) -1, false);
                    applyAxisStyle(axis, this.coordinatePaper, "Y2", null, 4);
                } else if (secondaryFilter != null) {
                    applyValueUnit(secondaryFilter, axis);
                    applyAxisStyle(axis, this.coordinatePaper, "Y2", secondaryFilter, 4);
                }
                applyValueScale(axis, this.coordinatePaper, "Y2", 4);
                axis.setVisible(showY2 && !sparkline);
                combo.setSecondYAxis(axis);
            }
        }
        Vector zFilter = (Vector) platform.getPropertyByName("SeriesFilter").getObject();
        boolean showZ = ((Boolean) this.coordinatePaper.getPropertyByName("ShowAxisZ").
                         getObject()).booleanValue();
        TypeInfo[] types = this.chartInfo.getTypeList();
        if (types.length == 1 && types[0] instanceof Type3DInfo) {
            SeriesAxisInfo axis = factory.createSeriesAxis();
            applyAxisStyle(axis, this.coordinatePaper, "Z", zFilter, 5);
            applySeriesInterval(axis, this.coordinatePaper, "Z");
            axis.setVisible(showZ && !sparkline);
            ((Type3DInfo) types[0]).setSeriesAxis(axis);
        }
    }

    private void applyValueUnit(Vector filter, ValAxisInfo axis) {
        int unit = -1;
        boolean first = true;
        for (int i = 0; i < filter.size(); i++) {
            String curFilter = filter.elementAt(i).toString();
            switch (Integer.parseInt(curFilter.substring(0, 1))) {
                case 0: //unit
                    if (first) {
                        String name = curFilter.substring(1);
                        if ("Hundreds".equals(name)) {
                            unit = 1;
                        } else if ("Thousands".equals(name)) {
                            unit = 2;
                        } else if ("Millions".equals(name)) {
                            unit = 5;
                        } else if ("Billions".equals(name)) {
                            unit = 8;
                        } else if ("Trillions".equals(name)) {
                            unit = 9;
                        }
                        first = false;
                        break;
                    }
                    unit = -1;
                    break;
                default:
                    break;
            }
        }
        axis.setUnit((byte) unit, false);
    }


    private Object[] createSeriesType(ChartDataSetModel chartDataModel, ChartDataSetInfo info, ChartDataSet dataSet, int seriesCount) throws
            ChartConvertingException {
        int type = info.getChartType();
        int cType = ChartTypeInfo.getPrimType(type);
        int subType = ChartTypeInfo.getSubType(type);
        this.percentStacked |= subType == 256 && cType <= 3;
        int direction = ChartTypeInfo.getSeriesType(type);
        boolean is3D = (ChartTypeInfo.getEffect(info.getChartType()) == 4096);
        this.sparkline = ChartTypeInfo.isSparkLineChart(type);
        boolean is3DType = false; //selects the 3D data point limit.
        boolean columnChart = false;
        TypeInfo runtimeType = null;

        if(this.series3D == null) {
            this.series3D = new boolean[] {is3D};
        } else {
            int len = this.series3D.length;
            boolean[] temp = new boolean[len + 1];
            
            System.arraycopy(this.series3D, 0, temp, 0, len);
            temp[len] = is3D;
            
            this.series3D = temp;
        }

        switch (cType) {
            case 0: { //bar
                if (is3D) {
                    runtimeType = this.factory.createBarColumn3DType(false);
                    is3DType = true;
                    switch (subType) {
                        case 0:
                            ( (BarColumn3DType) runtimeType).setSubType((byte) 2);
                            break;
                        case 256:
                            ( (BarColumn3DType) runtimeType).setSubType((byte) 6);
                            break;
                        case 512:
                            ( (BarColumn3DType) runtimeType).setSubType((byte) 7);
                            break;
                        default:
                            break;
                    }
                } else {
                    Propertiable prop = this.coordinatePaper.getPropertyByName(
                        "BarStyle");
                    useDepth = isUseDepth();
                    if (prop != null &&
                        ((Number) prop.getObject()).intValue() == 1 || useDepth) {
                        runtimeType = this.factory.createBarColumn3DType(false);
                        is3DType = true;
                        switch (subType) {
                            case 0:
                                ( (BarColumn3DType) runtimeType).setSubType((byte) 2);
                                break;
                            case 256:
                                ( (BarColumn3DType) runtimeType).setSubType((byte) 6);
                                break;
                            default:
                                ( (BarColumn3DType) runtimeType).setSubType((byte) 7);
                                break;
                        }
                        break;
                    }
                    
                    runtimeType = this.factory.createBarColumnType(false);
                    switch (subType) {
                        case 0:
                            ( (BarColumnType) runtimeType).setSubType((byte) 2);
                            break;
                        case 256:
                            ( (BarColumnType) runtimeType).setSubType((byte) 6);
                            break;
                        default:
                            break;
                    }
                }
                break;
            }
            case 1: { //column
                columnChart = true;
                if (is3D) {
                    runtimeType = this.factory.createBarColumn3DType(true);
                    is3DType = true;
                    switch (subType) {
                        case 0:
                            ( (BarColumn3DType) runtimeType).setSubType((byte) 2);
                            break;
                        case 256:
                            ( (BarColumn3DType) runtimeType).setSubType((byte) 6);
                            break;
                        case 512:
                            ( (BarColumn3DType) runtimeType).setSubType((byte) 7);
                            break;
                        default:
                            break;
                    }
                } else {
                    Propertiable prop = this.coordinatePaper.getPropertyByName(
                        "BarStyle");
                    useDepth = isUseDepth();
                    if (prop != null &&
                        ((Number) prop.getObject()).intValue() == 1 || useDepth) {
                        runtimeType = this.factory.createBarColumn3DType(true);
                        is3DType = true;
                        switch (subType) {
                            case 0:
                                ( (BarColumn3DType) runtimeType).setSubType((byte) 2);
                                break;
                            case 256:
                                ( (BarColumn3DType) runtimeType).setSubType((byte) 6);
                                break;
                            default:
                                ( (BarColumn3DType) runtimeType).setSubType((byte) 7);
                                break;
                        }

                        break;
                    }
                    runtimeType = this.factory.createBarColumnType(true);
                    switch (subType) {
                        case 0:
                            ( (BarColumnType) runtimeType).setSubType((byte) 2);
                            break;
                        case 256:
                            ( (BarColumnType) runtimeType).setSubType((byte) 6);
                            break;
                        default:
                            break;
                    }
                }
                break;
            }
            case 2: { //line
            	Propertiable prop = coordinatePaper.getPropertyByName("IgnoreNullValue");
            	if (prop != null)
                {
                	this.ignoreNull = ((Boolean)prop.getObject()).booleanValue();
                }
                else
                {
                	this.ignoreNull = false;
                }
                if (is3D) {
                    runtimeType = this.factory.createLine3DType();
                    is3DType = true;
                } else {
                    switch (subType) {
                        case 0:
                            runtimeType = this.factory.createLineType();
                            ((LineType) runtimeType).setSubType((byte) 2);
                            this.dateAxis = true;
                            break;
                        case 256:
                            runtimeType = this.factory.createLineType();
                            ((LineType) runtimeType).setSubType((byte) 6);
                            this.dateAxis = true;
                            break;

                        default:
                            useDepth = isUseDepth();
                            if(useDepth)
		                    {
		                        runtimeType = factory.createLine3DType();
		                        is3DType = true;
		                    }
                            else
                            {
                            	runtimeType = this.factory.createLineType();
                                this.dateAxis = true;
                            }
		            	 	break;
                    }
                }
                break;
            }
            case 3: { //area
                if (is3D) {
                    runtimeType = this.factory.createArea3DType();
                    is3DType = true;
                    switch (subType) {
                        case 0:
                            ( (Area3DType) runtimeType).setSubType((byte) 2);
                            break;
                        case 256:
                            ( (Area3DType) runtimeType).setSubType((byte) 6);
                            break;
                        default:
                            break;
                    }
                } else {
                    useDepth = isUseDepth();
                    if(useDepth)
                    {
                        runtimeType = this.factory.createArea3DType();
                        is3DType = true;
                        switch (subType) {
                            case 0:
                                ( (Area3DType) runtimeType).setSubType((byte) 2);
                                break;
                            case 256:
                                ( (Area3DType) runtimeType).setSubType((byte) 6);
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    runtimeType = this.factory.createAreaType();
                    switch (subType) {
                        case 0:
                            ( (AreaType) runtimeType).setSubType((byte) 2);
                            break;
                        case 256:
                            ( (AreaType) runtimeType).setSubType((byte) 6);
                            break;
                        default:
                            break;
                    }
                }
                break;
            }
            case 4: { //pie, doughnut
                if (subType == 256) {
                    runtimeType = this.factory.createDoughnutType();
                } else if(isPie3D()){
                    runtimeType = this.factory.createPie3DType();
                    is3DType = true;
                } else {
                    runtimeType = this.factory.createPieType();
                    is3DType = false;
                }
                break;
            }
            case 5: { //radar
                runtimeType = this.factory.createRadarType();
                Propertiable filled =
                        this.coordinatePaper.getPropertyByName("RadarIsFill");
                if (((Boolean) filled.getObject()).booleanValue()) {
                    ( (RadarType) runtimeType).setIsFilled(true);
                }
                Propertiable showName =
                        this.coordinatePaper.
                        getPropertyByName("RadarIsShowColumnName");
                boolean state = ((Boolean) showName.getObject()).booleanValue();
                ( (RadarType) runtimeType).setIsShowCategoryLabel(state);
                break;
            }
            case 7: { //surface
                runtimeType = this.factory.createSurfaceType();
                is3DType = true;
                for (int i = 0; i < fillInfos.length; i++) {
                    ( (SurfaceType) runtimeType).setBandFill(fillInfos[i], i);
                }
                break;
            }
            case 8: { //scatter
                runtimeType = this.factory.createScatterType();
                switch (subType) {
                    case 0:
                        ( (ScatterType) runtimeType).setSubType((byte) 0);
                        break;
                    case 256:
                        ( (ScatterType) runtimeType).setSubType((byte) 2);
                        this.dateAxis = true;
                        break;
                    case 512:
                        ( (ScatterType) runtimeType).setSubType((byte) 1);
                        this.dateAxis = true;
                        break;
                    default:
                        break;
                }
                break;
            }
            case 9: { //bubble
                runtimeType = this.factory.createBubbleType();
                ( (BubbleType) runtimeType).setSizeRepresents((byte) 2);
                break;
            }
            case 10: { //stock
        		Color color;
        		ColorFillInfo colorFill;
        		LineStyle border;
        		
            	runtimeType = this.factory.createStockType();
            	Propertiable prop = this.coordinatePaper.getPropertyByName("StockUpBarColor");
            	if (prop != null) {
            		color = (Color)prop.getObject();
            		colorFill = this.factory.createColorFill(color);
            		((StockType)runtimeType).setUpBarsFill(colorFill);
            	}
            	border = this.factory.createLineStyle(0);
            	border.setColor(null);
            	((StockType)runtimeType).setUpBarsBorder(border);
            	
            	prop = this.coordinatePaper.getPropertyByName("StockDownBarColor");
            	if (prop != null) {
            		color = (Color)prop.getObject();
            		colorFill = this.factory.createColorFill(color);
            		((StockType)runtimeType).setDownBarsFill(colorFill);
            	}
            	
            	border = this.factory.createLineStyle(0);
            	border.setColor(null);
            	((StockType)runtimeType).setDownBarsBorder(border);
            	
            	border = this.factory.createLineStyle(0);
            	prop = this.coordinatePaper.getPropertyByName("StockLineColor");
            	if (prop != null) {
            		border.setColor((Color)prop.getObject());
            	}
            	prop = this.coordinatePaper.getPropertyByName("LineThickness");
            	if (prop != null) {
            		border.setWidth(toPoints(((Number) prop.getObject()
                            ).intValue()));
            	}
            	((StockType)runtimeType).setHighLowLinesSytle(border);
                break;
            }
            default:
                break;
        }
        if (runtimeType == null) {
            throw new ChartConvertingException(
                            "Chart type not supported.");
        }
        int categorySize = dataSet.getCategorySize();
        if (is3DType) {
            if (categorySize > this.factory.get3DMaxDataPointInOneSeries()) {
                throw new ChartConvertingException(
                                "The data point count in one series for 3D chart exceeds the limit " +
                                "("+this.factory.get3DMaxDataPointInOneSeries() + ").");
            }
        } else {
            if (categorySize > this.factory.get2DMaxDataPointInOneSeries()) {
                throw new ChartConvertingException(
                    "The data point count in one series for 2D chart exceeds the limit " +
                    "("+this.factory.get2DMaxDataPointInOneSeries() + ").");
            }
        }
        addSeriesData(chartDataModel, runtimeType, info, dataSet, direction, seriesCount);
        if (runtimeType.getType() == 13) { //surface
            if (runtimeType.getSeriesNum() < 2) {
                throw new ChartConvertingException(
                    "The total series count of surface chart type is less than 2.");
            }
        } else if (runtimeType.getType() == 15) { //stock
            if (runtimeType.getSeriesNum() != 3 &&
                runtimeType.getSeriesNum() != 4) {
                throw new ChartConvertingException(
                    "The total series count of stock chart type can only be 3 or 4.");
            }
        }
        return new Object[] {runtimeType, columnChart};
    }
    
    private boolean isPie3D()
    {
    	Propertiable prop = coordinatePaper.getPropertyByName("PieAngleY");
        double ay = 0;
        if (prop != null)
        {
        	ay = ((Number)prop.getObject()).doubleValue();
        }
        return ay > 0;
    }

    private void applyDoughnut(DoughnutTypeSeriesInfo serieInfo) {
        applyExplode(serieInfo);
        Propertiable prop = this.coordinatePaper.getPropertyByName(
            "PieDoughnutPercent");
        if (prop != null) {
            short donut = ((Number) prop.getObject()).shortValue();
            if (donut >= 10 && donut <= 90) {
                serieInfo.setPcDonut(donut);
            }
        }
    }

    private void applyExplode(PieTypeSeriesInfo serieInfo) {
        Propertiable prop = this.coordinatePaper.getPropertyByName(
                "SectionExplodeGap");
        if (prop != null) {
            double explode = ((Number) prop.getObject()).doubleValue();
            explode = explode * 2000 / this.chartWidth;
            if (explode < 0) {
                explode = 0;
            }
            serieInfo.setExplodedPercent(-1, (short) explode);
        }
    }

    private void addSeriesData(ChartDataSetModel chartDataModel, TypeInfo type, ChartDataSetInfo info,
                               ChartDataSet dataSet,
                               int direction, int seriesCount) throws
            ChartConvertingException {
        String serieName = null;
        double[] xValues = null;
        double[] yValues = null;
        double[] zValues = null;
        double[] wValues = null;
        switch (direction) {
            case 0: { //Chart1DDataSet
                Chart1DDataSet temp = (Chart1DDataSet) dataSet;
                int serieCount = temp.getSeriesSize();
                if (seriesCount + serieCount > this.factory.getMaxSeriesNum()) {
                    throw new ChartConvertingException(
                                    "The series count exceeds the max value(" +
                                    this.factory.getMaxSeriesNum() + ").");
                }
                int valueCount = temp.getCategorySize();
                List seriesNames = temp.getFilterLegendSeriesLabels();
                int nameSize = seriesNames.size();
                boolean percentDataLabel = false;
                if (info.getAxisInfo() == 1) {
                    if (this.showPercentY2) {
                        percentDataLabel = true;
                    }
                } else {
                    if (this.showPercent) {
                        percentDataLabel = true;
                    }
                }
                boolean oneGroup = chartDataModel.isOneGroup();
                for (int j = 0; j < serieCount; j++) {
                    Chart1DDataSeries serie = temp.
                            getSeries(j);
                    boolean[] valueGaps = null;
                    if (type.getType() != 2 && type.getType() != 4) {
                        if (nameSize != 0) {
                            serieName = (String) seriesNames.get(j % nameSize);
                        } else {
                            serieName = chartDataModel.getSeriesName(j).toString();
                        }
                        if (legendFilter != null) {
                            for (int k = 0; k < legendFilter.size(); k++) {
                                String filter = legendFilter.elementAt(k).
                                        toString();
                                if (filter.startsWith("4Text:")) {
                                    filter = filter.substring(1 + "Text:".length());
                                    String key = filter.substring(0,
                                            filter.indexOf("~")).trim();
                                    String value = filter.substring(filter.
                                            indexOf("~") + 1).trim();
                                    if (serieName.equals(key)) {
                                        serieName = value;
                                    }
                                }
                            }
                        }
                    } else { //3D pie, doughnut
                        percentDataLabel = false;
                        if(oneGroup)
                        {
                            serieName = chartDataModel.getValuesName()[j];
                        }
                        else
                        {
                            serieName = chartDataModel.getSeriesName(j % chartDataModel.getSeriesNames().size()).toString();
                        }
                    }
                    serieName = filterSeriesName(serieName, seriesCount + j);
                    this.dataPointCount += valueCount;
                    if (this.dataPointCount >
                        this.factory.getMaxDataPointInChart()) {
                        throw new ChartConvertingException(
                                        "The total data points count exceeds the limit (" +
                                        this.factory.getMaxDataPointInChart() + ").");
                    }
                    yValues = new double[valueCount];
                    valueGaps = new boolean[valueCount];
                    for (int k = 0; k < valueCount; k++) {
                        Number value = serie.getValue(k);
                        if (value == null) {
                            valueGaps[k] = true;
                        } else {
                            valueGaps[k] = false;
                            if (percentDataLabel) {
                                double total = 0;
                                if (oneGroup && type.getType() != 8) {
                                    total = temp.getAbsoluteValueSum();
                                } else if (type.getType() == 7) {
                                    total = temp.getAbsoluteValueSumOfSeries(j);
                                } else {
                                    total = temp.getAbsoluteValueSumOfCategory(k);
                                }
                                if (total == 0) {
                                    throw new ChartConvertingException(
                                        "The value sum of a category is 0.");
                                }
                                yValues[k] = value.doubleValue() / total;
                            } else {
                                yValues[k] = value.doubleValue();
                            }
                        }
                    }
                    SeriesInfo series = createSeries(type, serieName, serieCount, oneGroup);
                    if (series instanceof Series1VInfo) {
                        if (this.categoryDates != null) {
                            ((Series1VInfo) series).
                                    setCategories(this.categoryDates);
                        } else {
                            ( (Series1VInfo) series).
                                    setCategories(this.categoryLabels);
                        }
                        if(this.ignoreNull) fillSeriesGaps(yValues, valueGaps);
                        ( (Series1VInfo) series).setValue(yValues, valueGaps);
                    } else {
                        throw new ChartConvertingException(
                            "The series value dimension should be 1.");
                    }
                }
                break;
            }
            case 0x10000: { //Chart2DDataSet
                Chart2DDataSet temp = (Chart2DDataSet) dataSet;
                int serieCount = temp.getSeriesSize();
                if (seriesCount + serieCount > this.factory.getMaxSeriesNum()) {
                    throw new ChartConvertingException(
                                    "The series count exceeds the max value (" +
                                    this.factory.getMaxSeriesNum() + ")." );
                }
                int valueCount = temp.getCategorySize();
                List seriesNames = temp.getFilterLegendSeriesLabels();
                for (int j = 0; j < serieCount; j++) {
                    Chart2DDataSeries serie = temp.
                            getSeries(j);
                    boolean[] xValueGaps = null;
                    boolean[] yValueGaps = null;
                    int nameSize = seriesNames.size();
                    if (nameSize != 0) {
                        serieName = seriesNames.get(j % nameSize).
                                toString();
                    } else {
                        serieName = chartDataModel.getSeriesName(j).toString();
                    }
                    serieName = filterSeriesName(serieName, seriesCount + j);
                    this.dataPointCount += valueCount;
                    if (this.dataPointCount >
                        this.factory.getMaxDataPointInChart()) {
                        throw new ChartConvertingException(
                                        "The total data points count exceeds the limit (" +
                                        this.factory.getMaxDataPointInChart() + ")." );
                    }
                    xValues = new double[valueCount];
                    yValues = new double[valueCount];
                    xValueGaps = new boolean[valueCount];
                    yValueGaps = new boolean[valueCount];
                    for (int k = 0; k < valueCount; k++) {
                        Number xNumberValue = serie.getX(k);
                        Number yNumberValue = serie.getY(k);
                        if (xNumberValue == null) {
                            xValueGaps[k] = true;
                        } else {
                            xValueGaps[k] = false;
                            xValues[k] = xNumberValue.doubleValue();
                        }
                        if (yNumberValue == null) {
                            yValueGaps[k] = true;
                        } else {
                            yValueGaps[k] = false;
                            yValues[k] = yNumberValue.doubleValue();
                        }
                    }
                    SeriesInfo series = createSeries(type, serieName, serieCount,false);
                    if (series instanceof Series2VInfo) {
                        ( (Series2VInfo) series).setValue(xValues,xValueGaps);
                        ( (Series2VInfo) series).set2VValue(yValues,yValueGaps);
                    } else {
                        throw new ChartConvertingException(
                            "The series value dimension should be 2.");
                    }
                }
                break;
            }
            case 0x20000: {//Chart3DDataSet
                Chart3DDataSet temp = (Chart3DDataSet) dataSet;
                int serieCount = temp.getSeriesSize();
                if (seriesCount + serieCount > this.factory.getMaxSeriesNum()) {
                    throw new ChartConvertingException(
                                    "The series count exceeds the max value (" +
                                    this.factory.getMaxSeriesNum()  + ")." );
                }
                int valueCount = temp.getCategorySize();
                List seriesNames = temp.getFilterLegendSeriesLabels();
                for (int j = 0; j < serieCount; j++) {
                    Chart3DDataSeries serie = (Chart3DDataSeries) temp.
                            getSeries(j);
                    boolean[] xValueGaps = null;
                    boolean[] yValueGaps = null;
                    boolean[] zValueGaps = null;
                    int nameSize = seriesNames.size();
                    if (nameSize != 0) {
                        serieName = seriesNames.get(j % nameSize).
                                toString();
                    } else {
                        serieName = chartDataModel.getSeriesName(j).toString();
                    }
                    serieName = filterSeriesName(serieName, seriesCount + j);
                    xValues = new double[valueCount];
                    yValues = new double[valueCount];
                    zValues = new double[valueCount];
                    xValueGaps = new boolean[valueCount];
                    yValueGaps = new boolean[valueCount];
                    zValueGaps = new boolean[valueCount];
                    
                    for (int k = 0; k < valueCount; k++) {
                        Number xNumberValue = serie.getX(k);
                        Number yNumberValue = serie.getY(k);
                        Number zNumberValue = serie.getZ(k);
                        if (xNumberValue == null) {
                            xValueGaps[k] = true;
                        } else {
                            xValueGaps[k] = false;
                            xValues[k] = xNumberValue.doubleValue();
                        }
                        if (yNumberValue == null) {
                            yValueGaps[k] = true;
                        } else {
                            yValueGaps[k] = false;
                            yValues[k] = yNumberValue.doubleValue();
                        }
                        if (zNumberValue == null) {
                            zValueGaps[k] = true;
                        } else {
                            zValueGaps[k] = false;
                            zValues[k] = zNumberValue.doubleValue();
                        }
                    }
                    if (type.getType() == 15) { //stock
                        this.dataPointCount += 3 * valueCount;
                        if (this.dataPointCount >
                            this.factory.getMaxDataPointInChart()) {
                            throw new ChartConvertingException(
                                            "The total data points count exceeds the limit (" +
                                            this.factory.getMaxDataPointInChart() + ")."
                                );
                        }
                        SeriesInfo largeSerie = createSeries(type, serieName, 3,false);
                        SeriesInfo smallSerie = createSeries(type, serieName, 3,false);
                        SeriesInfo unionSerie = createSeries(type, serieName, 3,false);
                        ( (StockTypeSeriesInfo) unionSerie).setLineMarkInfo( -1,
                            createStockMarkInfo());
                        if (! (largeSerie instanceof Series1VInfo) ||
                            ! (smallSerie instanceof Series1VInfo) ||
                            ! (unionSerie instanceof Series1VInfo)) {
                            throw new ChartConvertingException(
                                            "The series value dimension for stock chart with 3 group values should be 1."
                                );
                        }
                        if (this.categoryDates != null) {
                            ((Series1VInfo) largeSerie).
                                    setCategories(this.categoryDates);
                            ((Series1VInfo) smallSerie).
                                    setCategories(this.categoryDates);
                            ((Series1VInfo) unionSerie).
                                    setCategories(this.categoryDates);
                        } else {
                            ( (Series1VInfo) largeSerie).
                                    setCategories(this.categoryLabels);
                            ( (Series1VInfo) smallSerie).
                                    setCategories(this.categoryLabels);
                            ( (Series1VInfo) unionSerie).
                                    setCategories(this.categoryLabels);
                        }
                        ( (Series1VInfo) largeSerie).setValue(xValues,xValueGaps);
                        ( (Series1VInfo) smallSerie).setValue(yValues,yValueGaps);
                        ( (Series1VInfo) unionSerie).setValue(zValues,zValueGaps);
                    } else {
                        this.dataPointCount += valueCount;
                        if (this.dataPointCount >
                            this.factory.getMaxDataPointInChart()) {
                            throw new ChartConvertingException(
                                            "The total data points count exceeds the limit (" +
                                            this.factory.getMaxDataPointInChart() + ")." );
                        }
                        SeriesInfo series = createSeries(type, serieName, serieCount,false);
                        if (series instanceof Series3VInfo) {
                            ( (Series3VInfo) series).setValue(xValues,xValueGaps);
                            ( (Series3VInfo) series).set2VValue(yValues,yValueGaps);
                            ( (Series3VInfo) series).set3VValue(zValues,zValueGaps);
                        } else {
                            throw new ChartConvertingException(
                                "The series value dimension should be 3.");
                        }
                    }
                }
                break;
            }
            case 0x30000: {//Chart4DDataSet
                Chart4DDataSet temp = (Chart4DDataSet) dataSet;
                int serieCount = temp.getSeriesSize();
                if (seriesCount + serieCount > this.factory.getMaxSeriesNum()) {
                    throw new ChartConvertingException(
                                    "The series count exceeds the max value (" +
                                    this.factory.getMaxSeriesNum() + ")." );
                }
                int valueCount = temp.getCategorySize();
                List seriesNames = temp.getFilterLegendSeriesLabels();
                for (int j = 0; j < serieCount; j++) {
                    Chart4DDataSeries serie = (Chart4DDataSeries) temp.
                            getSeries(j);
                    boolean[] v1ValueGaps = null;
                    boolean[] v2ValueGaps = null;
                    boolean[] v3ValueGaps = null;
                    boolean[] v4ValueGaps = null;
                    if (j < seriesNames.size()) {
                        serieName = seriesNames.get(j).toString();
                        serieName = filterSeriesName(serieName, seriesCount + j);
                    } else {
                        serieName = null;
                    }
                    xValues = new double[valueCount];
                    yValues = new double[valueCount];
                    zValues = new double[valueCount];
                    wValues = new double[valueCount];
                    v1ValueGaps = new boolean[valueCount];
                    v2ValueGaps = new boolean[valueCount];
                    v3ValueGaps = new boolean[valueCount];
                    v4ValueGaps = new boolean[valueCount];
                    for (int k = 0; k < valueCount; k++) {
                        Number xNumberValue = serie.getV1(k);
                        Number yNumberValue = serie.getV2(k);
                        Number zNumberValue = serie.getV3(k);
                        Number wNumberValue = serie.getV4(k);
                        if (xNumberValue == null) {
                            v1ValueGaps[k] = true;
                        } else {
                            v1ValueGaps[k] = false;
                            xValues[k] = xNumberValue.doubleValue();
                        }
                        if (yNumberValue == null) {
                            v2ValueGaps[k] = true;
                        } else {
                            v2ValueGaps[k] = false;
                            yValues[k] = yNumberValue.doubleValue();
                        }
                        if (zNumberValue == null) {
                            v3ValueGaps[k] = true;
                        } else {
                            v3ValueGaps[k] = false;
                            zValues[k] = zNumberValue.doubleValue();
                        }
                        if (wNumberValue == null) {
                            v4ValueGaps[k] = true;
                        } else {
                            v4ValueGaps[k] = false;
                            wValues[k] = wNumberValue.doubleValue();
                        }
                    }
                    if (type.getType() == 15) { //stock
                        this.dataPointCount += 4 * valueCount;
                        if (this.dataPointCount >
                            this.factory.getMaxDataPointInChart()) {
                            throw new ChartConvertingException(
                                            "The total data points count exceeds the limit (" +
                                            this.factory.getMaxDataPointInChart() + ")." );
                        }
                        SeriesInfo openSerie = createSeries(type, serieName, 4,false);
                        SeriesInfo highSerie = createSeries(type, serieName, 4,false);
                        SeriesInfo lowSerie = createSeries(type, serieName, 4,false);
                        SeriesInfo closeSerie = createSeries(type, serieName, 4,false);
                        if (! (openSerie instanceof Series1VInfo) ||
                            ! (highSerie instanceof Series1VInfo) ||
                            ! (lowSerie instanceof Series1VInfo) ||
                            ! (closeSerie instanceof Series1VInfo)) {
                            throw new ChartConvertingException(
                                "The series value dimension for stock chart with 4 group values should be 1.");
                        }
                        if (this.categoryDates != null) {
                            ( (Series1VInfo) openSerie).
                                    setCategories(this.categoryDates);
                            ( (Series1VInfo) highSerie).
                                    setCategories(this.categoryDates);
                            ( (Series1VInfo) lowSerie).
                                    setCategories(this.categoryDates);
                            ( (Series1VInfo) closeSerie).
                                    setCategories(this.categoryDates);
                        } else {
                            ( (Series1VInfo) openSerie).
                                    setCategories(this.categoryLabels);
                            ( (Series1VInfo) highSerie).
                                    setCategories(this.categoryLabels);
                            ( (Series1VInfo) lowSerie).
                                    setCategories(this.categoryLabels);
                            ( (Series1VInfo) closeSerie).
                                    setCategories(this.categoryLabels);
                        }
                        ( (Series1VInfo) openSerie).setValue(xValues, v1ValueGaps);
                        ( (Series1VInfo) highSerie).setValue(yValues, v2ValueGaps);
                        ( (Series1VInfo) lowSerie).setValue(zValues, v3ValueGaps);
                        ( (Series1VInfo) closeSerie). setValue(wValues, v4ValueGaps);
                    } else {
                        throw new ChartConvertingException(
                            "The chart type only can be stock here.");
                    }
                }
                break;
            }
            default:
                throw new ChartConvertingException("Series type not supported.");
        }
    }
    
    private void fillSeriesGaps(double[] value, boolean[] gaps) {
    	int startIdx = -1;
    	for (int i = 0; i < gaps.length; i++) {
    		if (!gaps[i]) {
    			startIdx = i;
    			break;
    		}
    	}
    	
    	if (startIdx != -1) {
    		fillGaps(value, gaps, startIdx);
    	}
    }
    
    //linearly interpolates the gaps that lie between two present values.
    private void fillGaps(double[] value, boolean[] gaps, int startIdx) {
    	int gapStart = startIdx;
		for (int i = startIdx; i < gaps.length; i++) {
			if (!gaps[i]) {
				gapStart++;
			} else {
				break;
			}
		}
		
		if (gapStart < gaps.length) {
			int counter = gapStart;
			int distance = 1;
			for (; counter < gaps.length; counter++) {
				if (gaps[counter]) {
					distance++;
				} else {
					break;
				}
			}
			
			if (counter < gaps.length ) {
				double startValue = value[gapStart - 1];
				double delta = (value[counter] - startValue) / distance;
				double assignedValue = startValue;
				for (int i = gapStart; i < counter; i++) {
					assignedValue += delta;
					value[i] = assignedValue;
					gaps[i] = false;
				}
				
				fillGaps(value, gaps, counter);
			}
		}
    }
    
    private MarkInfo createStockMarkInfo() {
        MarkInfo ret = factory.createMarkInfo((short) 6);
        ret.setForeColor(null);
        
        Propertiable prop = this.coordinatePaper.getPropertyByName("StockLineColor");
        if (prop != null)
        {
            ret.setBackColor((Color)prop.getObject());
        }
        
        prop = this.coordinatePaper.getPropertyByName("LineThickness");
        if (prop != null)
        {
            ret.setSize((int) Math.round(toPoints(((Number )prop.getObject()).intValue()) * 2.5));
        }
        
        return ret;
    }

    private String filterSeriesName(String currentName, int seriesIndex) {
        if (this.seriesFilter != null) {
            String temp = this.seriesFilter.filter(currentName, seriesIndex);
            if (temp != null) {
                return temp;
            }
        }
        return currentName;
    }

    private SeriesInfo createSeries(TypeInfo parent, String seriesName, int serieCount, boolean initSerieFill)  throws
        ChartConvertingException { //series combines with type.
        SeriesInfo series = null;
        boolean multiColor = false;
        switch (parent.getType()) {
            case 1: //pie
                series = this.factory.createPieTypeSeries(seriesName);
                multiColor = true;
                applyExplode(((PieTypeSeriesInfo) series));
                ( (PieType) parent).addSeries( (Series1VInfo) series);
                break;
            case 2: //3D pie
                series = this.factory.createPieTypeSeries(seriesName);
                multiColor = true;
                applyExplode(((PieTypeSeriesInfo) series));
                ( (Pie3DType) parent).addSeries( (Series1VInfo) series);
                break;
            case 3: //pie combo
                series = this.factory.createPieTypeSeries(seriesName);
                if (varyColors) {
                    multiColor = true;
                } else {
                    series.setAreaInfo( -1, (FillInfo) nextFill(seriesName)[0]);
                    series.setBorderInfo( -1, defaultBorder);
                }
                applyExplode(((PieTypeSeriesInfo) series));
                ( (PieComboType) parent).addSeries( (Series1VInfo) series);
                break;
            case 4: //doughnut
                series = this.factory.createDougnutTypeSeries(seriesName);
                multiColor = true;
                applyDoughnut(((DoughnutTypeSeriesInfo) series));
                ( (DoughnutType) parent).addSeries( (Series1VInfo) series);
                break;
            case 5: //bar, column
            	series = this.factory.createBarColTypeSeries(seriesName);
            	if (serieCount == 1 && initSerieFill && varyColors) {
            		multiColor = true;
            	} else {
            		series.setAreaInfo( -1, (FillInfo) nextFill(seriesName)[0]);
                    series.setBorderInfo( -1, defaultBorder);
            	}
                ((BarColumnType)parent).addSeries((Series1VInfo)series);
                break;
            case 6: { //3D bar, column
                series = this.factory.createBarCol3DTypeSeries(seriesName);
                Propertiable prop = this.coordinatePaper.getPropertyByName(
                    "BarStyle");
                if (prop != null && ((Number) prop.getObject()).intValue() == 1) {
                    ((BarColumn3DTypeSeriesInfo)series).setShape((byte) 4);
                }
                if (serieCount == 1 && initSerieFill && varyColors) {
                    multiColor = true;
                } else {
                    series.setAreaInfo( -1, (FillInfo) nextFill(seriesName)[0]);
                    series.setBorderInfo( -1, defaultBorder);
                }
                ((BarColumn3DType)parent).addSeries((Series1VInfo)series);
                break;
            }
            case 7: { //line
                series = this.factory.createLineTypeSereies(seriesName);
                Color color = (Color) nextFill(seriesName)[1];
                series.setBorderInfo(-1, createStockBorder(series, color));
                MarkInfo info = nextMarkInfo();
                if (info.isNotFilled()) {
                	info = info.clone();
                	info.setBackColor(color);
                }
                ( (LineTypeSeriesInfo) series).setLineMarkInfo( -1, info);
                ( (LineType) parent).addSeries( (Series1VInfo) series);
                break;
            }
            case 8: //3D line
                series = this.factory.createLineTypeSereies(seriesName);
                series.setAreaInfo( -1, (FillInfo) nextFill(seriesName)[0]);
                series.setBorderInfo( -1, defaultBorder);
                ( (Line3DType) parent).addSeries( (Series1VInfo) series);
                break;
            case 9: { //scatter
                series = this.factory.createScatterTypeSeries(seriesName);
                Color color = (Color) nextFill(seriesName)[1];
                double lineThickness = toPoints(((Number)this.coordinatePaper.getPropertyByName("LineThickness").getObject()).intValue());
                int lineNodeWidth = (int)toPoints(((Number)this.coordinatePaper.getPropertyByName("LineNodeWidth").getObject()).intValue());
                
                short linestyle = nextLineStyle();
                if (linestyle == 0) {
                    linestyle = ((Number)this.coordinatePaper.getPropertyByName("LineNodeStyle").getObject()).shortValue();
                }
                MarkInfo info3 = this.factory.createMarkInfo(this.mapMarkStyle(linestyle));
                info3.setBackColor(color);
                info3.setSize(lineNodeWidth);
                ((ScatterTypeSeriesInfo)series).setLineMarkInfo(-1, info3);
                if (((ScatterType)parent).getSubType() != 0) {
                	LineStyle lineStyle = factory.createLineStyle(0);
                	lineStyle.setWidth(lineThickness);
                	lineStyle.setColor(color);
                	series.setBorderInfo(-1, lineStyle);
                }
                ( (ScatterType) parent).addSeries( (Series2VInfo) series);
                break;
            }
            case 10: //area
                series = this.factory.createAreaTypeSeries(seriesName);
                series.setAreaInfo( -1, (FillInfo) nextFill(seriesName)[0]);
                series.setBorderInfo( -1, defaultBorder);
                ( (AreaType) parent).addSeries( (Series1VInfo) series);
                break;
            case 11: //3D area
                series = this.factory.createAreaTypeSeries(seriesName);
                series.setAreaInfo( -1, (FillInfo) nextFill(seriesName)[0]);
                series.setBorderInfo( -1, defaultBorder);
                ( (Area3DType) parent).addSeries( (Series1VInfo) series);
                break;
            case 12: { //radar
                series = this.factory.createRadarTypeSeries(seriesName);
                Object[] results = nextFill(seriesName);
                if (( (RadarType) parent).getIsFilled()) {
                    series.setBorderInfo( -1, defaultBorder);
                } else {
                    series.setBorderInfo( -1, createStockBorder(series, (Color) results[1]));
                }
                Propertiable prop = this.coordinatePaper.getPropertyByName(
                    "RadarFillTransparence");
                if (prop != null) {
                    double trans = ( (Number) prop.getObject()).doubleValue();
                    if (results[0] instanceof ColorFillInfo) {
                        ( (ColorFillInfo) results[0]).setTransparency(trans);
                    } else if (results[0] instanceof PatternFillInfo) {
                        ( (PatternFillInfo) results[0]).setForeTransparency(
                            trans);
                        ( (PatternFillInfo) results[0]).setBackTransparency(
                            trans);
                    }
                }
                series.setAreaInfo( -1, (FillInfo) results[0]);
                MarkInfo info2 = nextMarkInfo();
                ( (RadarTypeSeriesInfo) series).setLineMarkInfo(-1, info2);
                ( (RadarType) parent).addSeries( (Series1VInfo) series);
                break;
            }
            case 13: //surface
                series = this.factory.createSurfaceTypeSeries(seriesName);
                ( (SurfaceType) parent).addSeries( (Series1VInfo) series);
                break;
            case 14: //bubble
                series = this.factory.createBubbleTypeSeries(seriesName);
                series.setAreaInfo( -1, (FillInfo) nextFill(seriesName)[0]);
                series.setBorderInfo( -1, defaultBorder);
                applyBubble3D((BubbleTypeSeriesInfo)series);
                ( (BubbleType) parent).addSeries( (Series3VInfo) series);
                break;
            case 15: //stock
                series = this.factory.createStockTypeSeries(seriesName);
                ( (StockType) parent).addSeries( (Series1VInfo) series);
                break;
            default:
                break;
        }
        if (series == null) {
            throw new ChartConvertingException("The series for type " +
                parent.getType() + " can not be created.");
        }
        if (multiColor) {
            int pos = this.fillIndex;
            setSeriesFills(series);
            this.fillIndex = pos;
        }
        return series;
    }

    private void applyBubble3D(BubbleTypeSeriesInfo series) {
        Propertiable prop = this.coordinatePaper.getPropertyByName(
                "Use3DEffect");
        if (prop != null) {
            if (((Boolean) prop.getObject()).booleanValue()) {
                series.setIs3DBubble(-1, true);
            }
        }
    }

    private LineStyle createStockBorder(SeriesInfo series, Color color) {
        Object[] lineParams = nextLineParams();
        LineStyle style = factory.createLineStyle( ( (Integer) lineParams[1]).
                intValue());
        style.setWidth( ((Double) lineParams[2]).doubleValue());
        if ( ((Boolean) lineParams[0]).booleanValue()) {
            style.setColor(null);
        } else {
            style.setColor(color);
        }
        if ( ((Boolean) lineParams[3]).booleanValue()) {
            ( (LineTypeSeriesInfo) series).setIsSmoothed(true);
        }
        series.setBorderInfo( -1, style);
        return style;
    }

    private void setSeriesFills(SeriesInfo series) {
        if (this.categoryLabels != null) {
            for (int i = 0; i < this.categoryLabels.length; i++) {
                series.setAreaInfo(i,
                                   (FillInfo) nextFill(categoryLabels[i])[0]);
                series.setBorderInfo(i, defaultBorder);
            }
        }
    }


    private void clearState() {
        this.platform = null;
        this.coordinatePaper = null;
        this.factory = null;
        this.excelCache = null;
        this.fillInfos = null;
        this.fillColors = null;
        this.lineWidths = null;
        this.lineVisible = null;
        this.lineStyleCodes = null;
        this.lineIsDash = null;
        if (this.markInfos != null) {
            this.markInfos.clear();
            this.markInfos = null;
        }
        if (this.seriesFills != null) {
            this.seriesFills.clear();
            this.seriesFills = null;
        }
        this.defaultBorder = null;
        this.legendFilter = null;
        this.seriesFilter = null;
        this.platformCache = null;
        this.categoryDates = null;
        this.categoryLabels = null;
        this.hintFilter = null;
        this.hintPercentFilter = null;
        this.iconStyles = null;
    }

    @Override
    public ChartInfo getChartInfo() {
        return this.chartInfo;
    }

    private void readChartParams() throws ChartConvertingException {
        this.chartWidth = readIntProperty(this.platform, "Width");
        this.chartHeight = readIntProperty(this.platform, "Height");
        int resolution = this.platform.getResolution();
        this.pixelWidth = Unit.convertUnitToPixel(this.chartWidth, resolution);
        this.pixelHeight = Unit.convertUnitToPixel(this.chartHeight,
                resolution);
        if (this.platform.isConditionalChart()) {
            throw new ChartConvertingException(
                "Can not convert conditional chart.");
        }
        if (this.chartWidth <= 100 || this.chartHeight <= 100) {
            throw new ChartConvertingException(
                "The chart width or height is less than 100 units.");
        }
        this.hintFilter = (Vector) this.platform.getPropertyByName("HintFilter").
                          getObject();
        this.hintPercentFilter = (Vector) this.platform.getPropertyByName(
            "HintPercentFilter").getObject();
        Vector children = this.platform.getChildren();
        for (int i = 0; i < children.size(); i++) {
            JRObjectResult curChild = (JRObjectResult) children.get(i);
            if (curChild.getObjectType() != DSTemplatible.CHART2DCOORDINATEPAPER &&
                curChild.getObjectType() != DSTemplatible.CHART3DCOORDINATEPAPER &&
                curChild.getObjectType() != DSTemplatible.CHARTCOORDINATEPAPER) {
                if (curChild.getTemplate().getObjectType() == DSTemplatible.CHARTLEGEND) { //legend
                    Propertiable tag = curChild.getTemplate().
                                       getPropertyByName("LabelFilterSource");
                    if (tag != null &&
                        ((Integer) tag.getObject()).intValue() == 1) {
                        this.legendFilter = (Vector) curChild.getTemplate().
                                            getPropertyByName("LegendFilter").
                                            getObject();
                        if (legendFilter != null && legendFilter.size() > 0) {
                            Vector filter = new Vector();
                            for (int m = 0; m < legendFilter.size(); m++) {
                                String curFilter = (String) legendFilter.get(m);
                                Object[] value = new Object[2];
                                value[0] = Integer.valueOf(curFilter.substring(
                                    0, 1));
                                value[1] = curFilter.substring(1);
                                filter.add(value);
                            }
                            this.seriesFilter = new ChartDataFilter(filter);
                        }
                    }
                    Propertiable icons = curChild.getPropertyByName(
                        "IconStyleList");
                    String strIcons = (String) icons.getObject();
                    int length = strIcons.length();
                    this.iconStyles = new short[length / 2];
                    if (length != 0) {
                        length = strIcons.length() / 2;
                        for (int m = 0; m < length; m++) {
                            String curIcon = strIcons.substring(2 * m,
                                                               2 * m + 2);
                            this.iconStyles[m] = Short.valueOf(curIcon).
                                                 shortValue();
                        }
                    }
                }
            } else {
            	this.coordinatePaper = curChild;
            }
        }
        if(this.coordinatePaper == null){
            throw new ChartConvertingException(
            "The coordinate paper is not found.");
        }
        Propertiable vary = this.coordinatePaper.getPropertyByName(
            "VaryColorByValues");
        if (vary != null) {
            this.varyColors = ((Boolean) vary.getObject()).booleanValue();
        }
        Propertiable percent = this.coordinatePaper.getPropertyByName(
            "AxisYShowPercent");
        if (percent != null) {
            this.showPercent = ((Boolean) percent.getObject()).booleanValue();
        }
        Propertiable percent2 = this.coordinatePaper.getPropertyByName(
            "AxisY2ShowPercent");
        if (percent2 != null) {
            this.showPercentY2 = ((Boolean) percent2.getObject()).booleanValue();
        }
        loadStyles();
    }

    private void loadStyles() {
        Propertiable patterns = this.platform.getPropertyByName("PatternList");
        Vector coollList = (Vector) patterns.getObject();
        ChartFillPattern[] fills = null;
        if (coollList == null || coollList.size() == 0) {
            this.fillInfos = new FillInfo[] {factory.createColorFill(null)};
            this.fillColors = new Color[] {null};
        } else {
            fills = JetChartPropertyValues.mapPatterns(coollList);
            this.fillInfos = new FillInfo[fills.length];
            this.fillColors = new Color[fills.length];
            for (int i = 0; i < fills.length; i++) {
                Object[] objects = createFillFromPattern(fills[i]);
                this.fillInfos[i] = (FillInfo) objects[0];
                this.fillColors[i] = (Color) objects[1];
            }
        }
        String[] lineTypes = null;
        Propertiable prop = this.coordinatePaper.getPropertyByName("LineStyleList");
        if (prop != null) {
            lineTypes = ( (String) prop.getObject()).split(";");
        }
        if (lineTypes != null && lineTypes.length > 0) {
            this.lineVisible = new boolean[lineTypes.length];
            this.lineStyleCodes = new int[lineTypes.length];
            this.lineIsDash = new boolean[lineTypes.length];
            this.lineWidths = new double[lineTypes.length];
            for (int i = 0; i < lineTypes.length; i++) {
                String[] style = lineTypes[i].split(",");
                this.lineVisible[i] = (Integer.parseInt(style[0]) == 0);
                int codeStyle = Integer.parseInt(style[1]);
                this.lineStyleCodes[i] = mapLabelPosition(codeStyle);
                this.lineIsDash[i] = (codeStyle == 9);
                if (style.length > 2) {
                    this.lineWidths[i] = toPoints(Integer.parseInt(style[2]));
                } else {
                    this.lineWidths[i] = 3;
                }
            }
        } else {
            this.lineVisible = new boolean[] {false};
            this.lineStyleCodes = new int[] {0};
            this.lineIsDash = new boolean[] {false};
            this.lineWidths = new double[] {2};
        }
        this.markInfos = new Vector();
        if (this.coordinatePaper instanceof DSChartCoordinatepaper) {
            Vector children2 = ((DSChartCoordinatepaper) this.coordinatePaper).getChildren();
            for (int i = 0; i < children2.size(); i++) {
                JRObjectResult child = (JRObjectResult) children2.get(i);
                if (child.getObjectType() != DSTemplatible.CHARTNODE) {
                	continue;
                }
                MarkInfo info = createMarkFromPoint(child);
                this.markInfos.add(info);
            }
        }
        if (this.markInfos.size() == 0) {
            this.markInfos.add(factory.createMarkInfo((short) 0));
        }
        this.seriesFills = new Hashtable();
        Propertiable coolItems = this.platform.getPropertyByName("BindedValues");
        if (coolItems != null) {
            Vector values = (Vector) coolItems.getObject();
            Vector binding =
                    (Vector) this.platform.getPropertyByName("BindedPatterns").
                    getObject();
            ChartFillPattern[] patterns2 = null;
            if (binding != null && binding.size() != 0) {
                patterns2 = JetChartPropertyValues.mapPatterns(binding);
            }
            if (values != null && patterns2 != null) {
                int size = values.size();
                for (int i = 0; i < size; i++) {
                    this.seriesFills.put( (String) values.get(i),
                                         createFillFromPattern(patterns2[i]));
                }
            }
        }
        Propertiable contour = this.coordinatePaper.getPropertyByName("Contour");
        boolean isContour = ((Boolean) contour.getObject()).booleanValue();
        if (isContour) {
            this.defaultBorder = createPenStyle(this.coordinatePaper, "Contour");
        } else {
            this.defaultBorder = this.factory.createLineStyle(0);
            this.defaultBorder.setColor(null);
        }
    }


    private int readIntProperty(JRObjectResult node, String name) {
        return CCUtil.getIntPropertyByName(node, name);
    }

    private void renderFallback() {
        BufferedImage img = new BufferedImage(pixelWidth, pixelHeight,
                           BufferedImage.TYPE_INT_RGB);
        Graphics graph = null;
        try{
        graph = img.getGraphics();
        Color oldColor = graph.getColor();
        graph.setColor(Color.white);
        graph.setClip(0, 0, pixelWidth, pixelHeight);
        graph.fillRect(0, 0, pixelWidth, pixelHeight);
        graph.setColor(oldColor);
        this.platform.paint(graph);
        }finally{
            if(graph != null){
                graph.dispose();
                graph = null;
            }
        }
        this.errorImage = img;
        this.disposed = true;
    }

    @Override
    public Image getErrorImage(){
        return this.errorImage;
    }

    @Override
    public boolean isError(){
        return this.disposed;
    }

    private boolean isUseDepth()
    {
    	Propertiable prop = coordinatePaper.getPropertyByName("UseDepth");
        if(prop != null) {
            return ((Boolean)prop.getObject()).booleanValue();
        } else {
            return false;
        }
    }

}
