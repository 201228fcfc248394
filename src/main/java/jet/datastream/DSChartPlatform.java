package jet.datastream;

import chart.ChartCoordinatePaper;
import chart.ChartDefinition;
import chart.ChartLabel;
import chart.ChartLegend;
import chart.ChartPlatform;
import chart.ChartShowValueCondition;
import chart.ChartShowValueConditionControl;
import chart.ChartShowValueInfo;
import chart.ChartShowValueSubCondition;
import chart.chart2d.Chart2DPaper;
import chart.chart3d.Chart3DPaper;
import chart.data.ChartDataSet;
import chart.data.ChartDataSetInfo;
import chart.data.ChartDataSetModel;
import chart.data.ChartDataUsedInfo;
import chart.data.ChartDataUsedInfoImpl;
import chart.data.ChartDefaultValueMap;
import chart.data.ChartGraphAdditionalInfo;
import chart.data.ChartTypeInfo;
import chart.properties.ChartCoordinatePaperProperties;
import chart.properties.ChartLabelProperties;
import chart.util.ChartDrillInfo;
import chart.util.ChartHtmlInfo;
import chart.util.ChartHtmlMapExport;
import chart.util.ChartMapColorInfo;
import chart.util.ChartRenderTools;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.chartConditionFC.cache.ConditionalExportTimeInfo;
import jet.datastream.exportInfo.ChartExportInfoImpl;
import jet.datastream.exportInfo.ChartExportTimeInfo;
import jet.ie.io.PJFDataOutput;
import jet.thinviewer.JReportChartPlatform;
import jet.util.Containable;
import jet.util.JFieldValueNLSManager;
import jet.util.JRInterruptedException;
import jet.util.Propertiable;
import jet.util.VersionControlable;

public class DSChartPlatform extends DSContainer {

    private DSChartDataLoader dataLoader;
    private DSChartPropertiesLoader propertiesLoader;

    private ChartPlatform chartPlatform;

    private boolean initialized = false;
    private boolean dataReady = false;

    private static String CATEGORIES_NAME = "CATEGORIES";
    private static String SERIES_NAME = "SERIES";
    private static String VALUES_NAME = "VALUES";

    private List categories = null;
    private List serieses = null;
    private List dataCube = null;

    private Hashtable stringValueMap = null;
    private int xGroupIndex = -1;
    private int zGroupIndex = -1;

    /*
	 * 用户定义的group和value的name。
	 */
    private boolean hasAlias = false;
    private int aliasCategoryCount = 0; // XGroup的个数
    private int aliasSeriesCount = 0; // ZGroup的个数
    private Vector aliasCategoryName = null; // 用户定义的XGroup名字
    private Vector aliasSeriesName = null; // 用户定义的ZGroup名字

    // 保存chart Value的Redisplay name
    private String[] displayValueNames;

    private String catSpecF;
    private String seriSpecF;
    private int version;

    /*
	 * 存放button 的 on demand属性
	 */
    private boolean onDemandAndInherit = false;

    /*
     * 存储显示category和series的DisplayName
     */
    private String[] categoryAndSeriesDisplayName = null;

    //chart ID
    private String chartID = "";

    private DSChartConditional dsChartConditional = null;
    private boolean conditionalReady = false;

    // MotionChart
    List motionChartDataCubeList = null;
    List motionChartGroupNames = null;
    List orignMotionChartGroupNames = null;

    Shape orgLineShape = null;
    private int categorySQLType = -1;
    private int seriesSQLType = -1;

    /**
     * 判断当前的进来数据是正常数据还是motion模拟数据
     */
    private boolean isAddMotionData = false;

    /*
     * 存放 ORG Line 的坐标点。
     */
    private List orgLinePoints; // Points

    private int roundingMode = BigDecimal.ROUND_HALF_EVEN;

    private ChartMapColorInfo mapColorInfo;

    /*
     * key为别名（即报表中的列名），value为runtime中的列名（是RunTimeColumnName或RuntimeMeasure在报表中的列名。）
     */
    private Hashtable runTimeColumnTab = null;

    private List otherDataCube = null;

    int[][] otherFieldType;
    String[] otherFieldRunTimeN = null;

    private TimeZone timeZone;
    private Locale locale;
    Hashtable nlsShowVNamesTable;
    private Vector legendFilterData;
    private Vector categoryFilterData;
    private Vector seriesFilterData;
    private Vector primaryFilterData;
    private Vector secondaryFilterData;

    // 存放heatmap的groupValue的显示name
    private Hashtable heatmapNLSGroupName = new Hashtable();

    // for chart name NLS
    Hashtable nlsGroupNamesTable = new Hashtable();

    // 存储普遍字段的Field名字。
    private String[] otherValueDisplayName = null;
    private String[] otherQualifyName = null;

    public DSChartPlatform() {
        dataLoader = new DSChartDataLoader(this);
        propertiesLoader = new DSChartPropertiesLoader(this);
    }

    public DSChartPlatform(boolean notCreateChart) {
        dataLoader = new DSChartDataLoader(this);
        propertiesLoader = new DSChartPropertiesLoader(this);
    }

    @Override
    protected void readProperties(DataInput ino,
            DSDataStreamable dsDataStreamable) throws IOException,
            JRStopEngineException {
        super.readProperties(ino, dsDataStreamable);
        if (ino instanceof VersionControlable) {
            version = ((VersionControlable) ino).getVersion();
            if (version <= 262145 && version != 0) {
                DSChartDataLoader723 dataLoader723 = new DSChartDataLoader723(
                        this);
                dataLoader = dataLoader723;
                dataLoader723.readGroupData(ino, dsDataStreamable);

                //Note : 由于先读了data, 下面加载PropertiesLoader时，同时会使用该data。
                propertiesLoader = new DSChartPropertiesLoader723(this,
                        dataLoader723);
                if (JRLog.isTrace(JRLog.T)) {
                    JRLog.trace(JRLog.T, 6300054,
                            propertiesLoader);
                }

                if (version >= 131101 || version == 0) {
                    hasAlias = ino.readBoolean();
                    if (hasAlias) {
                        aliasCategoryCount = ino.readShort();
                        aliasCategoryName = new Vector(aliasCategoryCount);
                        for (int i = 0; i < aliasCategoryCount; i++) {
                            aliasCategoryName.add(ino.readUTF());
                        }
                        aliasSeriesCount = ino.readShort();
                        aliasSeriesName = new Vector(aliasSeriesCount);
                        for (int i = 0; i < aliasSeriesCount; i++) {
                            aliasSeriesName.add(ino.readUTF());
                        }
                    }
                }
            } else {
                hasAlias = ino.readBoolean();
                if (hasAlias) {
                    aliasCategoryCount = ino.readShort();
                    aliasCategoryName = new Vector(aliasCategoryCount);
                    for (int i = 0; i < aliasCategoryCount; i++) {
                        aliasCategoryName.add(ino.readUTF());
                    }
                    aliasSeriesCount = ino.readShort();
                    aliasSeriesName = new Vector(aliasSeriesCount);
                    for (int i = 0; i < aliasSeriesCount; i++) {
                        aliasSeriesName.add(ino.readUTF());
                    }
                }

                int i;

                setDataReady(ino.readBoolean());
                if (dataReady) {
                    readData(ino);
                }

                // read displayValueNames
                boolean hasDisplayValues = ino.readBoolean();
                if (hasDisplayValues) {
                    int size = ino.readInt();
                    displayValueNames = new String[size];
                    for (i = 0; i < size; i++) {
                        displayValueNames[i] = ino.readUTF();
                    }
                }
                if (JRLog.isTrace(JRLog.T)) {
                    JRLog.trace(JRLog.T, 6300055);
                }
            }
            if (version >= 262176 || version == 0) {
                if (ino.readBoolean()) {
                    catSpecF = ino.readUTF();
                }
                if (ino.readBoolean()) {
                    seriSpecF = ino.readUTF();
                }
            }

            if (version >= 262177 || version == 0) {
                onDemandAndInherit = ino.readBoolean();
            }

            if (version >= 262400 || version == 0) {

                if (ino.readBoolean()) {
                    categoryAndSeriesDisplayName = new String[2];
                    categoryAndSeriesDisplayName[0] = ino.readUTF();
                    if (ino.readBoolean()) {
                        categoryAndSeriesDisplayName[1] = ino.readUTF();
                    }
                }

            }

            if (version >= 262672 || version == 0) {
                this.chartID = ino.readUTF();
            }

        }

        if (version >= 262912 || version == 0) {
            int count = ino.readInt();
            if (count > 0) {
                orgLinePoints = new ArrayList();
                for (int i = 0; i < count; i++) {
                    int x = ino.readInt();
                    int y = ino.readInt();

                    Point p = new Point(x, y);
                    orgLinePoints.add(p);
                }
            }
        }

        boolean isMotionChart = false;
        boolean isRealTimeChart = false;

        if (this.getPropertyByName("ChartDefinition") != null) {
            ChartDefinition chartDefinition = new ChartDefinition();
            chartDefinition.readFromString((String) this
                    .getPropertyByName("ChartDefinition").getObject());
            if (chartDefinition.isMotionChart()) {
                isMotionChart = true;
            }
            if (chartDefinition.getIsRealTimeChart()) {
                isRealTimeChart = true;
            }
        }
        if (isMotionChart && (version >= 262912 || version == 0)) {
            orignMotionChartGroupNames = new ArrayList();
            int size = ino.readInt();
            for (int i = 0; i < size; i++) {
                orignMotionChartGroupNames.add(DSOtherField.readValue(ino));
            }

            motionChartDataCubeList = new Vector();
            int sizeCube = ino.readInt();
            for (int i = 0; i < sizeCube; i++) {
                motionChartDataCubeList.add(readData(ino, i));
            }
        }
        if (version >= 263168 || version == 0) {
            roundingMode = ino.readInt();
            setRoundingMode(roundingMode);
        }

        if (version >= 263200 || version == 0) {
            if (ino.readBoolean()) {
                DSChartHeatMapColorInfo dsInfo = new DSChartHeatMapColorInfo(
                        new ChartMapColorInfo());
                dsInfo.readData(ino);
                mapColorInfo = dsInfo.getColorInfo();
            }
        }

        if (version >= 263424 || version == 0) {
            int runTimeColumnTabSize = ino.readInt();
            if (runTimeColumnTabSize > 0) {

                if (runTimeColumnTab == null) {
                    runTimeColumnTab = new Hashtable();
                }
                for (int i = 0; i < runTimeColumnTabSize; i++) {
                    String key = ino.readUTF(); //alias
                    String value = ino.readUTF(); //runtime实际的值
                    runTimeColumnTab.put(key, value);
                }
            }
        }

        if (version >= 264272 || version == 0) {
            int runTimeFieldSize = ino.readInt();
            if (runTimeFieldSize > 0) {
                otherFieldRunTimeN = new String[runTimeFieldSize];
                for (int i = 0; i < runTimeFieldSize; i++) {
                    otherFieldRunTimeN[i] = ino.readUTF();
                }
            }
            int fieldTypeSize = ino.readInt();
            if (fieldTypeSize > 0) {
                otherFieldType = new int[fieldTypeSize][3];
                for (int i = 0; i < fieldTypeSize; i++) {
                    otherFieldType[i][0] = ino.readInt();
                    otherFieldType[i][1] = ino.readInt();
                    otherFieldType[i][2] = ino.readInt();
                }
            }
            if (dataReady && !isMotionChart && !isRealTimeChart) {
                readOtherData(ino);
            }

            int otherValueSize = ino.readInt();
            if (otherValueSize > 0) {
                otherValueDisplayName = new String[otherValueSize];
                for (int i = 0; i < otherValueSize; i++) {
                    otherValueDisplayName[i] = ino.readUTF();
                }
            }
            int qualifyNameSize = ino.readInt();
            if (qualifyNameSize > 0) {
                otherQualifyName = new String[qualifyNameSize];
                for (int i = 0; i < qualifyNameSize; i++) {
                    otherQualifyName[i] = ino.readUTF();
                }
            }

        }
    }

    @Override
    public void writeProperties(DataOutput ouo) throws IOException {
        super.writeProperties(ouo);
        ouo.writeBoolean(hasAlias);
        if (hasAlias) {
            ouo.writeShort(aliasCategoryCount);
            for (int i = 0; i < aliasCategoryCount; i++) {
                ouo.writeUTF((String) aliasCategoryName.elementAt(i));
            }

            ouo.writeShort(aliasSeriesCount);
            for (int i = 0; i < aliasSeriesCount; i++) {
                ouo.writeUTF((String) aliasSeriesName.elementAt(i));
            }
        }

        ouo.writeBoolean(dataReady);
        if (dataReady) {
            writeData(ouo);
        }
        boolean hasDisplayValues = displayValueNames != null;
        ouo.writeBoolean(hasDisplayValues);
        if (hasDisplayValues) {
            int size = displayValueNames.length;
            ouo.writeInt(size);
            for (int i = 0; i < size; i++) {
                ouo.writeUTF(displayValueNames[i]);
            }
        }

        if (catSpecF != null) {
            ouo.writeBoolean(true);
            ouo.writeUTF(catSpecF);
        } else {
            ouo.writeBoolean(false);
        }
        if (seriSpecF != null) {
            ouo.writeBoolean(true);
            ouo.writeUTF(seriSpecF);
        } else {
            ouo.writeBoolean(false);
        }

        ouo.writeBoolean(onDemandAndInherit);

        if (categoryAndSeriesDisplayName != null
                && categoryAndSeriesDisplayName.length > 0
                && categoryAndSeriesDisplayName[0] != null) {

            ouo.writeBoolean(true);

            ouo.writeUTF(categoryAndSeriesDisplayName[0]);

            if (categoryAndSeriesDisplayName[1] != null) {
                ouo.writeBoolean(true);
                ouo.writeUTF(categoryAndSeriesDisplayName[1]);
            } else {
                ouo.writeBoolean(false);
            }

        } else {
            ouo.writeBoolean(false);
        }
        //存储chart ID
        ouo.writeUTF(this.chartID);

        // 判断是否为LAYOUTSWAP状态
        boolean isNeedTobuildDataSetModel = false;
        if (ouo instanceof PJFDataOutput) {
            if (((PJFDataOutput) ouo).getOutStatus() != PJFDataOutput.LAYOUTSWAP) {
                isNeedTobuildDataSetModel = true;
            }
        }
        if (isNeedTobuildDataSetModel
                && ((this.dsChartConditional != null && !this.dsChartConditional.isReady()) || this.dsChartConditional == null)) {
            if (!initialized) {
                init();
            }

            if (dsChartConditional == null) {
                this.dsChartConditional = getCommunicator()
                        .getExportTimeInfo().getChartExportTimeInfo()
                        .getConditionalChartExportInfo().getDSChartConditionalInfo(
                                this.chartID);
            }
            if (!isORGChart() && !isHeatMapChart()) {
                dataLoader.buildDataSetModel();
            }

        }
        /*
		 * 存放 ORG Line 的坐标点。
		 */
        if (orgLinePoints != null) {
            ouo.writeInt(orgLinePoints.size());
            for (int i = 0; i < orgLinePoints.size(); i++) {
                Point p = (Point) orgLinePoints.get(i);
                ouo.writeInt(p.x);
                ouo.writeInt(p.y);
            }
        } else {
            ouo.writeInt(0);
        }

        boolean isMotionChart = false;
        boolean isRealTimeChart = false;

        if (this.getPropertyByName("ChartDefinition") != null) {
            ChartDefinition chartDefinition = new ChartDefinition();
            chartDefinition.readFromString((String) this
                    .getPropertyByName("ChartDefinition").getObject());
            if (chartDefinition.isMotionChart()) {
                isMotionChart = true;
            }
            if (chartDefinition.getIsRealTimeChart()) {
                isRealTimeChart = true;
            }
        }
        if (isMotionChart) {
            int size = 0;
            if (orignMotionChartGroupNames != null) {
                size = orignMotionChartGroupNames.size();
            }
            ouo.writeInt(size);
            for (int i = 0; i < size; i++) {
                DSOtherField.writeValue(ouo, (DbValue) orignMotionChartGroupNames.get(i));
            }

            int sizeCube = 0;
            if (motionChartDataCubeList != null) {
                sizeCube = motionChartDataCubeList.size();
            }
            ouo.writeInt(sizeCube);
            for (int i = 0; i < sizeCube; i++) {
                writeData(ouo, (List) motionChartDataCubeList.get(i));
            }
        }

        ouo.writeInt(roundingMode);
        if (getMapColorInfo() != null) {
            ouo.writeBoolean(true);
            DSChartHeatMapColorInfo dsInfo = new DSChartHeatMapColorInfo(
                    getMapColorInfo());
            dsInfo.writeData(ouo);
        } else {
            ouo.writeBoolean(false);
        }

        /*
		 * key为别名（即报表中的列名），value为runtime中的列名（是RunTimeColumnName或RuntimeMeasure在报表中的列名。）
		 */
        if (runTimeColumnTab != null && !runTimeColumnTab.isEmpty()) {
            ouo.writeInt(runTimeColumnTab.size());
            Enumeration<String> tabKeys = runTimeColumnTab.keys();
            while (tabKeys.hasMoreElements()) {
                String key = tabKeys.nextElement();
                ouo.writeUTF(key); //alias
                ouo.writeUTF((String) runTimeColumnTab.get(key)); //runtime实际的值
            }
        } else {
            ouo.writeInt(0);
        }

        if (otherFieldRunTimeN != null && otherFieldRunTimeN.length > 0) {
            int size = otherFieldRunTimeN.length;
            ouo.writeInt(size);
            for (int i = 0; i < size; i++) {
                ouo.writeUTF(otherFieldRunTimeN[i]);
            }
        } else {
            ouo.writeInt(0);
        }

        if (otherFieldType != null && otherFieldType.length > 0) {
            int size = otherFieldType.length;
            ouo.writeInt(size);
            for (int i = 0; i < size; i++) {
                ouo.writeInt(otherFieldType[i][0]);
                ouo.writeInt(otherFieldType[i][1]);
                ouo.writeInt(otherFieldType[i][2]);
            }
        } else {
            ouo.writeInt(0);
        }
        if (dataReady && !isMotionChart && !isRealTimeChart) {
            writeOtherData(ouo);
        }
        if (otherValueDisplayName != null && otherValueDisplayName.length > 0) {
            int size = otherValueDisplayName.length;
            ouo.writeInt(size);
            for (int i = 0; i < size; i++) {
                ouo.writeUTF(otherValueDisplayName[i]);
            }
        } else {
            ouo.writeInt(0);
        }
        if (otherQualifyName != null && otherQualifyName.length > 0) {
            int size = otherQualifyName.length;
            ouo.writeInt(size);
            for (int i = 0; i < size; i++) {
                ouo.writeUTF(otherQualifyName[i]);
            }
        } else {
            ouo.writeInt(0);
        }
    }

    @Override
    protected int propLength() {
        int propLength = super.propLength() + 1;

        if (hasAlias) {
            propLength += 4;
            if (aliasCategoryCount != 0) {
                for (int i = 0; i < aliasCategoryCount; i++) {
                    propLength += (2 + UTFLength((String) aliasCategoryName
                            .elementAt(i)));
                }
            }

            if (aliasSeriesCount != 0) {
                for (int i = 0; i < aliasSeriesCount; i++) {
                    propLength += (2 + UTFLength((String) aliasSeriesName
                            .elementAt(i)));
                }
            }
        }
        propLength += 1;
        propLength += getDataLength();

        boolean hasDisplayValues = displayValueNames != null;
        propLength++;
        if (hasDisplayValues) {
            int size = displayValueNames.length;
            propLength += 4;
            for (int i = 0; i < size; i++) {
                propLength += (2 + UTFLength(displayValueNames[i]));
            }
        }

        if (catSpecF != null) {
            propLength++;
            propLength += (2 + UTFLength(catSpecF));
        } else {
            propLength++;
        }
        if (seriSpecF != null) {
            propLength++;
            propLength += (2 + UTFLength(seriSpecF));
        } else {
            propLength++;
        }
        propLength++;

        if (categoryAndSeriesDisplayName != null
                && categoryAndSeriesDisplayName.length > 0
                && categoryAndSeriesDisplayName[0] != null) {

            propLength++;
            propLength += (2 + UTFLength(categoryAndSeriesDisplayName[0]));
            if (categoryAndSeriesDisplayName[1] != null) {
                propLength++;
                propLength += (2 + UTFLength(categoryAndSeriesDisplayName[1]));
            } else {
                propLength++;
            }
        } else {
            propLength++;
        }

        //转入chart ID
        propLength += (2 + UTFLength(this.chartID));

        propLength += 4;
        if (orgLinePoints != null) {
            propLength += 4 * 2 * orgLinePoints.size();
        }
        boolean isMotionChart = false;
        boolean isRealTimeChart = false;
        if (this.getPropertyByName("ChartDefinition") != null) {
            ChartDefinition chartDefinition = new ChartDefinition();
            chartDefinition.readFromString((String) this
                    .getPropertyByName("ChartDefinition").getObject());
            if (chartDefinition.isMotionChart()) {
                isMotionChart = true;
            }
            if (chartDefinition.getIsRealTimeChart()) {
                isRealTimeChart = true;
            }
        }
        if (isMotionChart) {
            propLength += 4;
            for (int i = 0; orignMotionChartGroupNames != null && i < orignMotionChartGroupNames.size(); i++) {
                propLength += DSOtherField.valueLength((DbValue) orignMotionChartGroupNames
                        .get(i));
            }

            propLength += 4;
            for (int i = 0; motionChartDataCubeList != null && i < motionChartDataCubeList.size(); i++) {
                propLength += getDataLength((List) motionChartDataCubeList
                        .get(i));
            }
        }
        propLength += 4;
        if (getMapColorInfo() != null) {
            int size = 1;
            DSChartHeatMapColorInfo dsInfo = new DSChartHeatMapColorInfo(
                    getMapColorInfo());
            propLength += size + dsInfo.propLength();
        } else {
            propLength += 1; //明确标识，为null时。
        }

        if (runTimeColumnTab != null && !runTimeColumnTab.isEmpty()) {
            propLength += 4;
            Enumeration e = runTimeColumnTab.keys();
            for (; e.hasMoreElements();) {
                String keysN = (String) e.nextElement();
                propLength += (2 + UTFLength(keysN));
                propLength += (2 + UTFLength((String) runTimeColumnTab
                        .get(keysN)));
            }
        } else {
            propLength += 4;
        }
        if (otherFieldRunTimeN != null && otherFieldRunTimeN.length > 0) {
            int size = otherFieldRunTimeN.length;

            propLength += 4;
            for (int i = 0; i < size; i++) {
                propLength += (2 + UTFLength(otherFieldRunTimeN[i]));
            }
        } else {
            propLength += 4;
        }
        if (otherFieldType != null && otherFieldType.length > 0) {
            int size = otherFieldType.length;
            propLength += 4;
            for (int i = 0; i < size; i++) {
                propLength += 12;
            }

        } else {
            propLength += 4;
        }

        if (!isMotionChart && !isRealTimeChart) {
            propLength += getOtherDataLength();
        }
        if (otherValueDisplayName != null && otherValueDisplayName.length > 0) {
            int size = otherValueDisplayName.length;
            propLength += 4;
            for (int i = 0; i < size; i++) {
                propLength += (2 + UTFLength(otherValueDisplayName[i]));
            }
        } else {
            propLength += 4;
        }
        if (otherQualifyName != null && otherQualifyName.length > 0) {
            int size = otherQualifyName.length;
            propLength += 4;
            for (int i = 0; i < size; i++) {
                propLength += (2 + UTFLength(otherQualifyName[i]));
            }
        } else {
            propLength += 4;
        }
        return propLength;
    }

    @Override
    public Object copyObject() {
        return dup(new DSChartPlatform());
    }

    public DSChartPlatform dup(DSChartPlatform dsChart) {
        super.dup(dsChart);
        dsChart.setDataReady(dataReady);
        dsChart.setCategories(categories);
        dsChart.setSerieses(serieses);
        dsChart.setDataCube(dataCube);

        dsChart.aliasCategoryName = aliasCategoryName == null ? null
                : (Vector) aliasCategoryName.clone();
        dsChart.aliasSeriesName = aliasSeriesName == null ? null
                : (Vector) aliasSeriesName.clone();
        dsChart.setCatSpecF(catSpecF);
        dsChart.setSeriSpecF(seriSpecF);
        dsChart.setCategoryAndSeriesDisplayName(categoryAndSeriesDisplayName);
        dsChart.setChartID(chartID);

        if (this.dsChartConditional != null && !this.dsChartConditional.isReady()) {
            dsChart.dsChartConditional = this.dsChartConditional
                    .dup(new DSChartConditional());
        }

        dsChart.setOrgLinePoints(orgLinePoints);

        dsChart.setRoundingMode(roundingMode);

        dsChart.setMapColorInfo(mapColorInfo);

        /*
		 * key为别名（即报表中的列名），value为runtime中的列名（是RunTimeColumnName或RuntimeMeasure在报表中的列名。）
		 */
        dsChart.runTimeColumnTab = runTimeColumnTab == null ? null
                : (Hashtable) runTimeColumnTab.clone();
        if (otherFieldRunTimeN != null && otherFieldRunTimeN.length > 0) {
            dsChart.otherFieldRunTimeN = otherFieldRunTimeN.clone();
        }
        if (otherFieldType != null && otherFieldType.length > 0) {
            dsChart.otherFieldType = otherFieldType.clone();
        }
        dsChart.setOtherDataCube(otherDataCube);
        dsChart.setOtherValueDisplayName(otherValueDisplayName);
        dsChart.setOtherQualifyName(otherQualifyName);
        return dsChart;
    }

    public ChartDataSetModel createChartDataSetModel() {
        if (((this.dsChartConditional == null || !this.dsChartConditional.ready) && getCommunicator()
                .getExportTimeInfo() != null)) {
            ConditionalExportTimeInfo conditionalExportTimeInfo = getCommunicator()
                    .getExportTimeInfo().getChartExportTimeInfo()
                    .getConditionalChartExportInfo();
            if (conditionalExportTimeInfo != null) {
                this.dsChartConditional = conditionalExportTimeInfo
                        .getDSChartConditionalInfo(this.chartID);
            }

        }
        return dataLoader.buildDataSetModel();
    }

    public ChartPlatform createChart() {

        if (this.chartPlatform == null || this.chartPlatform.resolution == 0
                || chartPlatform.resolution != getResolution()) {
            chartPlatform = this.createChartPlatform();
        }

        return chartPlatform;
    }

    public ChartPlatform createChartPlatform() {
        init(); // the exporters build a chart read from a result, which nothing has loaded yet
        if (((this.dsChartConditional == null || !this.dsChartConditional.ready)
                && getCommunicator().getExportTimeInfo() != null)) {
            ConditionalExportTimeInfo conditionalExportTimeInfo = getCommunicator()
                    .getExportTimeInfo().getChartExportTimeInfo()
                    .getConditionalChartExportInfo();
            if (conditionalExportTimeInfo != null) {
                this.dsChartConditional = conditionalExportTimeInfo
                        .getDSChartConditionalInfo(this.chartID);
			}
        }
		//check data model
        ChartDataSetModel dataSetModel;

		//如果是ORG Chart或者是HeatMap。则不需要ChartDataSetModel。
		// 否则缺少 data 时,会出错。
        if (dataLoader.chartDefinition.isORGChart()
                || dataLoader.chartDefinition.isHeatMapChart()) {
            dataSetModel = new ChartDataSetModel();
        } else {
            dataSetModel = dataLoader.buildDataSetModel();
            if (dataSetModel == null) {
                if (JRLog.isTrace(JRLog.T)) {
                    JRLog.trace(JRLog.T, 6300056);
                }
                return null;
            }
        }

        Object cBackgroundColor = null;
        Containable parent = getParent();
        while (parent != null) {
            if (parent instanceof DSPage) {
                cBackgroundColor = ((DSPage) parent).getDataStream()
                        .getCommunicator().getHeaderInfo(0).background;
                break;
            } else {
                if (((JRObjectResult) parent).getPropertyByName("Background") == null) {
                    parent = ((JRObjectResult) parent).getParent();
                } else {
                    cBackgroundColor = ((JRObjectResult) parent)
                            .getPropertyByName("Background").getObject();
					if (cBackgroundColor != null) {
                        break;
                    } else {
                        parent = ((JRObjectResult) parent).getParent();
                    }
                }
            }
        }
        this.backgroundColor = (Color) cBackgroundColor;

        ChartDefinition chartDefinition = dataLoader.chartDefinition;
        if (hasOnlyPrimType10(chartDefinition)) {
            propertiesLoader.platformProperties.setShowLegend(false);
        }
        boolean isLEDUsedImage = propertiesLoader.paperProperties
                .getGraphProperties().getLEDUsedImage();

        if (hasOnlyPrimType13(chartDefinition) && isLEDUsedImage) {
            propertiesLoader.platformProperties.setShowLegend(false);
        }
        if (dataLoader.chartDefinition.isORGChart()) {
            propertiesLoader.platformProperties.setShowLegend(false);
        }

        ChartPlatform chartPlatform = new ChartPlatform(chartDefinition,
                dataSetModel, propertiesLoader.platformProperties);
        chartPlatform.setBounds(propertiesLoader.platformBounds);

        ChartCoordinatePaper chartCoordinatePaper;
        if (chartDefinition.is3DEffect()) {
            chartCoordinatePaper = new Chart3DPaper(chartPlatform,
                    propertiesLoader.paperProperties);
            if (JRLog.isTrace(JRLog.T)) {
                JRLog.trace(JRLog.T, 6300057,
                        chartCoordinatePaper);
            }
        } else {
            chartCoordinatePaper = new Chart2DPaper(chartPlatform,
                    propertiesLoader.paperProperties);

            if (JRLog.isTrace(JRLog.T)) {
                JRLog.trace(JRLog.T, 6300058,
                        chartCoordinatePaper);
            }
        }

        chartCoordinatePaper.setBounds(propertiesLoader.paperBounds);
        chartPlatform.add(chartCoordinatePaper);

        /*
		 * ORG Chart不需要legend
		 */
        boolean legendExist = false;
        if (!dataLoader.chartDefinition.isORGChart()) {
            ChartLegend legend = new ChartLegend(chartPlatform,
                    propertiesLoader.legendProperties);
            legend.setBounds(propertiesLoader.legendBounds);
            chartPlatform.add(legend, 0);
            legendExist = true;
        }
        ChartLabel chartLabel;
        for (int i = 0; i < propertiesLoader.flagList.size(); i++) {
            chartLabel = new ChartLabel(
                    (ChartLabelProperties) propertiesLoader.flagList.get(i));
            chartLabel
                    .setTitleType(((ChartLabelProperties) propertiesLoader.flagList
                            .get(i)).getTitleType());
            chartLabel.setBounds((Rectangle) propertiesLoader.boundsList.get(i));

            if (legendExist) {
                chartPlatform.add(chartLabel, 1);
            } else {
                chartPlatform.add(chartLabel, 0);
            }
        }
        if (this.dsChartConditional != null
                && !dataLoader.chartDefinition.isORGChart()
                && !dataLoader.chartDefinition.isHeatMapChart()) {
            creatChartConditional(chartPlatform);

            List chartData = dataSetModel.getChartDataSets();
            if (chartData != null) {
                for (int i = 0; i < chartData.size(); i++) {
                    ChartDataSet cds = (ChartDataSet) chartData.get(i);
                    cds.setChartConditions(chartPlatform);
                    cds.initCondition();
                }
            }
        }

        if (this.motionChartGroupNames != null) {
            applyMotionSettings(propertiesLoader.paperProperties);
        }

        if (getCommunicator().getExportTimeInfo() != null) {
            ChartExportTimeInfo info = (ChartExportTimeInfo) getCommunicator().getExportTimeInfo()
                    .getChartExportTimeInfo().getChartExportTimeInfo().get(
                            this.getChartID());
            if (info != null) {
                int labelstart = info.getLegendStartIndex() - 1 >= 0 ? info
                        .getLegendStartIndex() - 1 : 0;
                chartPlatform.setLegendLabelStart(labelstart);
            }
        }
        chartPlatform.resolution = getResolution();
        chartPlatform.init();
        chartPlatform.locate();
        /*
		 * ORG Chart.需要对chartplatform 保存Line Shape 对象
		 */
        if (this.dataLoader.chartDefinition.isORGChart()) {
            chartPlatform.setOrgLine(orgLineShape);
            chartPlatform.setOrgLinePoints(orgLinePoints);

        }

        if (JRLog.isTrace(JRLog.T)) {
            JRLog.trace(JRLog.T, 6300059, chartPlatform);
        }
        return chartPlatform;
    }

    private Color backgroundColor;

    @Override
    public void paint(Graphics g) {
        if (!isHeatMapChart()) {
            if (((this.chartPlatform != null && (propertiesLoader
                    .getResolution() == (getResolution()))))) {

                if (chartPlatform != null && (!chartPlatform.isSameRes(this.getResolution()))) {
                    chartPlatform = createChartPlatform();
                    chartPlatform.setRes(getResolution());
                }

            } else {
                this.init();
                chartPlatform = createChartPlatform();
                if (chartPlatform == null) {
                    return;
                }
                chartPlatform.setRes(getResolution());
            }

            if (getCommunicator().getExportTimeInfo() != null) {
                float[] scrollBarInfo = ((ChartExportInfoImpl) getCommunicator().getExportTimeInfo()
                        .getChartExportTimeInfo()).getChartExportTimeInfo(
                                this.chartID).getScrollBarInfo();

                if (scrollBarInfo != null && scrollBarInfo[0] >= 0) {
                    float[] newInfo = ChartRenderTools.getScrollInfo(
                            chartPlatform, scrollBarInfo);
                    chartPlatform.setScrollbarInfo(newInfo);

                    if (chartPlatform.getSimplePaper() != null) {
                        if (chartPlatform.getSimplePaper().getScrollbar() != null) {
                            chartPlatform.getSimplePaper().getScrollbar()
                                    .setLocate(false);
                            chartPlatform.getSimplePaper().getScrollbar()
                                    .setScrollInfo(scrollBarInfo);
                        }
                        chartPlatform.getSimplePaper().locate();
                    }
                    chartPlatform.getChartCoordinatePaper().init();
                    chartPlatform.getChartCoordinatePaper().locate();
                }
            }


            BufferedImage im = null;
            Graphics2D g2d;
            try {
                g2d = (Graphics2D) g;
            } catch (java.lang.ClassCastException e) {
                Rectangle r = chartPlatform.getBounds();
                im = new BufferedImage(r.width, r.height,
                        BufferedImage.TYPE_4BYTE_ABGR);
                g2d = (Graphics2D) im.getGraphics();
            }
			// make page background same as chart background
            if (backgroundColor != null) {
                Color preColor = g2d.getColor();
                g2d.setColor(backgroundColor);
                Rectangle bg = new Rectangle(0, 0,
                        this.chartPlatform.getBounds().width,
                        this.chartPlatform.getBounds().height);
                g2d.fill(bg);
                g2d.setColor(preColor);
            }
            chartPlatform.paint(g2d);

            if (isORGChart()) {
                Vector children = this.getChildren();
                JRObjectResult cObj = null;
                for (int i = 0; i < children.size(); i++) {
                    cObj = (JRObjectResult) children.elementAt(i);
                    switch (cObj.getObjectType()) {
                        case DSTemplatible.CHARTCOORDINATEPAPER:

                            Rectangle orignalBound = chartPlatform.getBounds();

                            Rectangle clipBound = chartPlatform
                                    .getChartCoordinatePaper().getBounds();
                            int x = clipBound.x;
                            int y = clipBound.y;
                            int width = clipBound.width;
                            int height = clipBound.height;

                            if (cObj
                                    .getTemplate()
                                    .getPropertyByName(
                                            "PaperBackgroundBorderPenThickness") != null) {
                                int widthB = ((Number) cObj.getTemplate()
                                        .getPropertyByName(
                                                "PaperBackgroundBorderPenThickness")
                                        .getObject()).intValue();
                                widthB = Unit.convertUnitToPixel(widthB,
                                        this.getResolution());
                                x = x + widthB;
                                y = y + widthB;
                                width -= 2 * widthB;
                                height -= 2 * widthB;
                            }

                            Graphics2D paperGA = (Graphics2D) g2d.create();
                            paperGA.clipRect(x, y, width, height);

                            Vector paperChildren = ((DSChartCoordinatepaper) children
                                    .elementAt(i)).getChildren();
                            List sortNodeList = new ArrayList();

                            for (int m = 0; m < paperChildren.size(); m++) {
                                JRObjectResult cObj1 = (JRObjectResult) paperChildren
                                        .elementAt(m);
                                switch (cObj1.getObjectType()) {
                                    case DSTemplatible.CHARTORGNODE:

                                        DSChartORGNode node = (DSChartORGNode) cObj1;
                                        node.paintForORGImage(paperGA);

                                        break;
                                    default:
                                        // 其它分支忽略，避免太多的提示信息。
                                        break;
                                }
                            }

                            break;
                        default:
                            // 其它分支忽略，避免太多的提示信息。
                            break;
                    }
                }
            }
            if (JRLog.isTrace(JRLog.T)) {
                JRLog.trace(JRLog.T, 6300060);
            }

            if (im != null) {
                g.drawImage(im, 0, 0, new Container());
            }
        } else {
            JReportChartPlatform chartPlatform = new JReportChartPlatform();
            chartPlatform.setProperty(this);
            chartPlatform.createChildren(this);

            chartPlatform.paint(g);
        }
    }

    public List getHtmlDrilldownMap() {
        String dsurl = (String) this.getPropertyByName("HyperLink").getObject();
        String xurl = (String) this.getPropertyByName("XHyperLink").getObject();
        String zurl = (String) this.getPropertyByName("ZHyperLink").getObject();
        ChartHtmlMapExport exp = new ChartHtmlMapExport(chartPlatform);
        exp.exportHTML(dsurl, xurl, zurl);
        return exp.getResultMap();
    }

    public List getDHtmlDrilldownMap() {
        String dsurl = (String) this.getPropertyByName("HyperLink").getObject();
        String xurl = (String) this.getPropertyByName("XHyperLink").getObject();
        String zurl = (String) this.getPropertyByName("ZHyperLink").getObject();
        ChartHtmlMapExport exp = new ChartHtmlMapExport(chartPlatform);
        exp.exportHTML(dsurl, xurl, zurl);
        return exp.getResultMap();
    }

    public void init() {
        if (!initialized || (propertiesLoader.getResolution() != getResolution())) {
            dataLoader.init();
            propertiesLoader.loadProperties();
            initialized = true;
        }
    }

    public void initDataLoader() {
        dataLoader.init();
    }

    public Map getAppletProperties() {
        if (!isDataReady()) {
            if (!initialized) {
                init();
            }
            dataLoader.buildDataSetModel();
        }
		////createConditionalChart /////////////
        if (((this.dsChartConditional == null || !this.dsChartConditional.ready)
                && getCommunicator().getExportTimeInfo() != null)) {
            this.dsChartConditional = getCommunicator().getExportTimeInfo()
                    .getChartExportTimeInfo().getConditionalChartExportInfo()
                    .getDSChartConditionalInfo(this.chartID);
			//dsChartConditional设置之 后，再计算ChartDataSetModel.否则取不到conditionchart中当Series下的data;
            if (!initialized) {
                init();
            }
            dataLoader.buildDataSetModel();
        }
		////createConditionalChart /////////////

        /////used the applet data mapping//////////
        if (usedDataMappingFile()) {
            if (!initialized) {
                init();
            }
            ChartPlatform cp = createChartPlatform();
            legendFilterData = cp.getChartLegend().getProperties()
                    .getLegendFilter().getDataMappingFliter();
            categoryFilterData = cp.getDataSetModel().getCategoryFilter()
                    .getDataMappingFliter();
            seriesFilterData = cp.getDataSetModel().getSeriesFilter()
                    .getDataMappingFliter();
            primaryFilterData = cp.getDataSetModel().getPrimFilter()
                    .getDataMappingFliter();
            secondaryFilterData = cp.getDataSetModel().getSecFilter()
                    .getDataMappingFliter();
        }
        /////used the applet data mapping//////////

        List chartLabelList = new ArrayList();

        Map appletPropertiesMap = propertiesToMap(getProperties(), this);
        appletPropertiesMap.put("RoundingMode", roundingMode);
        appletPropertiesMap.put("Resolution", getResolution());
        if (getTimeZone() != null) {
            appletPropertiesMap.put("TimeZoneID", getTimeZone().getID());
        }
        if (getLocale() != null) {
            appletPropertiesMap.put("LocaleLan", getLocale().getLanguage());
        }

        if (this.propertiesLoader instanceof DSChartPropertiesLoader723) {
            appletPropertiesMap.put("Version", "723");
            appletPropertiesMap.put("CategoryName",
                    getPropertyByName("Category").getNormalObject());
            appletPropertiesMap.put("SeriesName",
                    getPropertyByName("Series").getNormalObject());
            appletPropertiesMap.put("ValueName",
                    getPropertyByName("Value").getNormalObject());
        } else {

            if ((Boolean) getPropertyByName("IsBVData").getObject()) {
                Vector rVName = new Vector();

                int numOfValues = (displayValueNames == null) ? 0
                        : displayValueNames.length;
                for (int i = 0; i < numOfValues; i++) {
                    rVName.add(displayValueNames[i]);
                }

                appletPropertiesMap.put("ValueName", rVName);
            } else {
                Vector rVName = new Vector();
                int numOfValues = (displayValueNames == null) ? 0
                        : displayValueNames.length;
                for (int i = 0; i < numOfValues; i++) {
                    rVName.add(displayValueNames[i]);
                }
                appletPropertiesMap.put("ValueName", rVName);
            }
        }

        appletPropertiesMap.put(ChartRenderTools.CategoryKey, getCategories());
        appletPropertiesMap.put(ChartRenderTools.SeriesKey, getSerieses());

        appletPropertiesMap.put(ChartRenderTools.ValueKey, getDataCube());

        if (getCommunicator().getExportTimeInfo() != null) {
            if (((ChartExportInfoImpl) getCommunicator().getExportTimeInfo()
                    .getChartExportTimeInfo()).getChartExportTimeInfo(
                            this.chartID).getScrollBarInfo() != null) {
                float[] scrollInfo = ((ChartExportInfoImpl) getCommunicator().getExportTimeInfo()
                        .getChartExportTimeInfo()).getChartExportTimeInfo(
                                this.chartID).getScrollBarInfo();
                appletPropertiesMap.put("ScrollInfoStart", scrollInfo[0] + "");
                appletPropertiesMap.put("ScrollInfoEnd", scrollInfo[1] + "");
            }

            ChartExportTimeInfo chartExportTimeInfo = (ChartExportTimeInfo) getCommunicator().getExportTimeInfo()
                    .getChartExportTimeInfo().getChartExportTimeInfo().get(
                            this.getChartID());
            if (chartExportTimeInfo != null) {
                int startIndex = chartExportTimeInfo.getLegendStartIndex() - 1;
                startIndex = startIndex - 1 >= 0 ? startIndex - 1 : 0;
                appletPropertiesMap.put("LegendScrollLabelIndex", startIndex
                        + "");
            }
        }
        if (dsChartConditional != null) {
            Map conditon = dsChartConditional.getAppletProperties();
            appletPropertiesMap.put(ChartRenderTools.conditionalKey, conditon);
        }
        Map lNP = null;
        Map paperP = null;
        Map legendP = null;

        Vector children = this.getChildren();
        JRObjectResult cObj = null;
        for (int i = 0; i < children.size(); i++) {
            cObj = (JRObjectResult) children.elementAt(i);

            switch (cObj.getObjectType()) {
                case DSTemplatible.CHARTLABEL:
                    lNP = propertiesToMap(cObj.getProperties(), cObj);
                    chartLabelList.add(lNP);
                    lNP = null;
                    break;
                case DSTemplatible.CHARTLEGEND:
                    legendP = propertiesToMap(cObj.getProperties(), cObj);
                    appletPropertiesMap.put(ChartRenderTools.legendKey, legendP);
                    legendP = null;
                    break;
                case DSTemplatible.CHART2DCOORDINATEPAPER:
                case DSTemplatible.CHART3DCOORDINATEPAPER:
                    paperP = propertiesToMap(cObj.getProperties(), cObj);
                    appletPropertiesMap.put(ChartRenderTools.paperKey, paperP);
                    paperP = null;
                    break;
                case DSTemplatible.CHARTCOORDINATEPAPER:
                    paperP = propertiesToMap(cObj.getProperties(), cObj);
                    appletPropertiesMap.put(ChartRenderTools.paperKey, paperP);
                    Vector paperChildren = ((DSChartCoordinatepaper) children
                            .elementAt(i)).getChildren();
                    List linenodeList = new ArrayList();


                    for (int m = 0; m < paperChildren.size(); m++) {
                        cObj = (JRObjectResult) paperChildren.elementAt(m);
                        lNP = propertiesToMap(cObj.getProperties(), cObj);
                        linenodeList.add(lNP);
                    }


                    appletPropertiesMap.put(ChartRenderTools.lineNodeKey,
                            linenodeList);
                    paperP = null;
                    break;
                default:
                    // 其它分支忽略，
                    break;
            }
        }

        appletPropertiesMap.put(ChartRenderTools.labelKey, chartLabelList);

        if (categoryAndSeriesDisplayName != null
                && categoryAndSeriesDisplayName.length > 0
                && categoryAndSeriesDisplayName[0] != null) {
            appletPropertiesMap
                    .put("CategoryDisplayName", categoryAndSeriesDisplayName[0]);
            if (categoryAndSeriesDisplayName[1] != null) {
                appletPropertiesMap
                        .put("SeriesDisplayName", categoryAndSeriesDisplayName[1]);
            } else {
                appletPropertiesMap.put("SeriesDisplayName", null);
            }

        } else {
            appletPropertiesMap.put("CategoryDisplayName", null);
            appletPropertiesMap.put("SeriesDisplayName", null);
        }
        return appletPropertiesMap;
    }

    private HashMap propertiesToMap(Hashtable tableProperties,
            JRObjectResult targetObject) {
        int propertiesNum = tableProperties.size();
        HashMap propertiesMap = new HashMap();
        Enumeration k = tableProperties.keys();
        Propertiable cObj;
        Propertiable pronew;
        String key;
        for (int i = 0; i < propertiesNum; i++) {
            key = (String) k.nextElement();
            cObj = null;
            pronew = null;
            // CategorySelectN 和 SeriesSelectN 不发送到applet端
            if (key.equals("CategorySelectN")) {
                pronew = targetObject.template
                        .getPropertyByName("CategorySelectN");
                if (pronew != null && pronew.isChangeByOther()) {
                    cObj = null;
                }
            } else if (key.equals("SeriesSelectN")) {
                pronew = targetObject.template
                        .getPropertyByName("SeriesSelectN");
                if (pronew != null && pronew.isChangeByOther()) {
                    cObj = null;
                }
            } else {
                cObj = targetObject.getPropertyByName(key);
            }
            if (cObj != null) {
                switch (cObj.getPropType()) {
                    case 4:
                        if (targetObject instanceof DSChartCoordinatePaperChild) {
                            JRObjectResult cp = (JRObjectResult) targetObject.getParent();
                            propertiesMap
                                    .put(
                                            key,
                                            new Integer(
                                                    Unit.convertUnitToPixel(
                                                            ((Number) cObj
                                                                    .getObject()).intValue(),
                                                            cp.getResolution())));

                        } else {
                            propertiesMap
                                    .put(
                                            key,
                                            new Integer(
                                                    Unit.convertUnitToPixel(
                                                            ((Number) cObj
                                                                    .getObject()).intValue(),
                                                            targetObject.getResolution())));
                        }
                        break;
                    case 2:
                        if (cObj.getObject() != null) {
                            propertiesMap
                                    .put(
                                            key,
                                            ChartRenderTools
                                            .mapColorToString((Color) cObj
                                                            .getObject()));
                        } else {
                            propertiesMap.put(key, null);
                        }
                        break;
                    case 7:
                        break;
                    case 9:
                        if (cObj.getObject() != null) {
                            StringBuffer userMap = new StringBuffer();
                            Vector labelV = (Vector) cObj.getObject();
                            if (labelV == null) {
                                labelV = new Vector();
                            }
                            if (key.equals("LegendFilter")) {
                                if (legendFilterData != null) {
                                    for (int k2 = 0; k2 < legendFilterData.size(); k2++) {
                                        labelV.add(((String[]) legendFilterData.get(k2))[0] + ((String[]) legendFilterData.get(k2))[1]);
                                    }
                                }

                            } else if (key.equals("CategoryFilter")) {
                                if (categoryFilterData != null) {
                                    for (int k2 = 0; k2 < categoryFilterData.size(); k2++) {
                                        labelV.add(((String[]) categoryFilterData.get(k2))[0] + ((String[]) categoryFilterData.get(k2))[1]);
                                    }
                                }

                            } else if (key.equals("SeriesFilter")) {
                                if (seriesFilterData != null) {
                                    for (int k2 = 0; k2 < seriesFilterData.size(); k2++) {
                                        labelV.add(((String[]) seriesFilterData.get(k2))[0] + ((String[]) seriesFilterData.get(k2))[1]);
                                    }
                                }

                            } else if (key.equals("PrimaryDataFilter")) {
                                if (primaryFilterData != null) {
                                    for (int k2 = 0; k2 < primaryFilterData.size(); k2++) {
                                        labelV.add(((String[]) primaryFilterData.get(k2))[0] + ((String[]) primaryFilterData.get(k2))[1]);
                                    }
                                }

                            } else if (key.equals("SecondaryDataFilter")) {
                                if (secondaryFilterData != null) {
                                    for (int k2 = 0; k2 < secondaryFilterData.size(); k2++) {
                                        labelV.add(((String[]) secondaryFilterData.get(k2))[0] + ((String[]) secondaryFilterData.get(k2))[1]);
                                    }
                                }

                            }
                            for (int j = 0; j < labelV.size(); j++) {
                                userMap.append(labelV.get(j));
                                if (j != labelV.size()) {
                                    userMap.append("\u0007");
                                }
                            }
                            propertiesMap.put(key, userMap.toString());

                        } else {
                            propertiesMap.put(key, null);
                        }
                        break;
                    default:
                        Object valueL = cObj.getObject();
                        if (valueL != null) {
                            if (isSimpleValue(valueL)) {
                                propertiesMap.put(key, valueL);
                            } else {
                                propertiesMap.put(key, valueL.toString());
                            }
                        }
                        break;
                }
            }

        }
        return propertiesMap;
    }

    private boolean isSimpleValue(Object obj){
        boolean isSimple;
        if (obj instanceof Integer || obj instanceof Long
                || obj instanceof Float || obj instanceof Double
                || obj instanceof Boolean || obj instanceof String
                || obj instanceof Map) {
            isSimple = true;
        } else {
            isSimple = false;
        }
        return isSimple;
    }

    public DSChartDataLoader getDataLoader() {
        return dataLoader;
    }

    public boolean isDataReady() {
        return dataReady;
    }

    public void setDataReady(boolean dataReady) {
        this.dataReady = dataReady;
    }

    public List getCategories() {
        return categories;
    }

    public void setCategories(List categories) {
        this.categories = categories;
    }

    public List getDataCube() {
        return dataCube;
    }

    public void setDataCube(List cube) {
        this.dataCube = cube;
    }

    public List getSerieses() {
        return serieses;
    }

    public void setSerieses(List serieses) {
        this.serieses = serieses;
    }

    public void readData(DataInput ino) throws IOException {
        int categoriesSize = ino.readInt(); // 没有categories也用list表示。
        int seriesesSize = ino.readInt(); // series属性没有的话，seriesesSize = -1,且serieses = null;
        int cubeSize = ino.readInt();

        categories = new ArrayList();
        for (int i = 0; i < categoriesSize; i++) {
            categories.add(readDataValue(ino));
        }

        if (seriesesSize != -1) {
            serieses = new ArrayList();
            for (int i = 0; i < seriesesSize; i++) {
                serieses.add(readDataValue(ino));
            }
        }

        int series = (seriesesSize == -1) ? 1 : seriesesSize;
        dataCube = new ArrayList();
        List l2, l3;
        int i, j, k;
        for (i = 0; i < cubeSize; i++) {
            l2 = new ArrayList();
            dataCube.add(l2);
            for (j = 0; j < series; j++) {
                l3 = new ArrayList();
                l2.add(l3);
                for (k = 0; k < categoriesSize; k++) {
                    l3.add(readDataValue(ino));
                }
            }
        }
    }
    
    public List readData(DataInput ino, int allCount) throws IOException {
        int categoriesSize = ino.readInt(); // 没有categories也用list表示。
        int seriesesSize = ino.readInt(); // series属性没有的话，seriesesSize = -1
        int cubeSize = ino.readInt();

        int series = (seriesesSize == -1) ? 1 : seriesesSize;
        List tmpMotionCube = new ArrayList();
        List l2, l3;
        int i, j, k;
        for (i = 0; i < cubeSize; i++) {
            l2 = new ArrayList();
            tmpMotionCube.add(l2);
            for (j = 0; j < series; j++) {
                l3 = new ArrayList();
                l2.add(l3);
                for (k = 0; k < categoriesSize; k++) {
                    l3.add(readDataValue(ino));
                }
            }
        }
        return tmpMotionCube;
    }

    public void readOtherData(DataInput ino) throws IOException {
        int categoriesSize = ino.readInt(); // 没有categories也用list表示。
        int seriesesSize = ino.readInt(); // series属性没有的话，seriesesSize = -1
        int cubeSize = ino.readInt();

        int series = (seriesesSize == -1) ? 1 : seriesesSize;
        otherDataCube = new ArrayList();
        List l2, l3;
        int i, j, k;
        for (i = 0; i < cubeSize; i++) {
            l2 = new ArrayList();
            otherDataCube.add(l2);
            for (j = 0; j < series; j++) {
                l3 = new ArrayList();
                l2.add(l3);
                for (k = 0; k < categoriesSize; k++) {
                    l3.add(readDataValue(ino));
                }
            }
        }
    }

    public void writeData(DataOutput ouo) throws IOException {
        int categoriesSize = categories.size();
        int seriesesSize = serieses == null || serieses.size() == 0 ? -1
                : serieses.size();
        int cubeSize = dataCube.size();

        ouo.writeInt(categoriesSize);
        ouo.writeInt(seriesesSize);
        ouo.writeInt(cubeSize);

        for (int i = 0; i < categoriesSize; i++) {
            writeDataValue(ouo, categories.get(i));
        }

        for (int i = 0; i < seriesesSize; i++) {
            writeDataValue(ouo, serieses.get(i));
        }

        int series = (seriesesSize == -1) ? 1 : seriesesSize;

        List l2, l3;
        int i, j, k;
        for (i = 0; i < cubeSize; i++) {
            l2 = (List) dataCube.get(i);
            for (j = 0; j < series; j++) {
                l3 = (List) l2.get(j);
                for (k = 0; k < categoriesSize; k++) {
                    writeDataValue(ouo, l3.get(k));
                }
            }
        }
    }

    public void writeData(DataOutput ouo, List tmpMotionCube) throws IOException {
        int categoriesSize = categories.size();
        int seriesesSize = serieses == null || serieses.size() == 0 ? -1
                : serieses.size();
        int cubeSize = tmpMotionCube.size();

        ouo.writeInt(categoriesSize);
        ouo.writeInt(seriesesSize);
        ouo.writeInt(cubeSize);

        int series = (seriesesSize == -1) ? 1 : seriesesSize;

        List l2, l3;
        int i, j, k;
        for (i = 0; i < cubeSize; i++) {
            l2 = (List) tmpMotionCube.get(i);
            for (j = 0; j < series; j++) {
                l3 = (List) l2.get(j);
                for (k = 0; k < categoriesSize; k++) {
                    writeDataValue(ouo, l3.get(k));
                }
            }
        }
    }

    public void writeOtherData(DataOutput ouo) throws IOException {
        int categoriesSize = categories.size();
        int seriesesSize = serieses == null || serieses.size() == 0 ? -1
                : serieses.size();
        int cubeSize = 0;
        if (otherFieldRunTimeN != null && otherFieldRunTimeN.length > 0) {
            cubeSize = otherFieldRunTimeN.length;
        }

        ouo.writeInt(categoriesSize);
        ouo.writeInt(seriesesSize);
        ouo.writeInt(cubeSize);
        int series = (seriesesSize == -1) ? 1 : seriesesSize;

        List l2, l3;
        int i, j, k;
        for (i = 0; i < cubeSize; i++) {
            l2 = (List) otherDataCube.get(i);
            for (j = 0; j < series; j++) {
                l3 = (List) l2.get(j);
                for (k = 0; k < categoriesSize; k++) {
                    writeDataValue(ouo, l3.get(k));
                }
            }
        }
    }

    public int getDataLength() {
        if (!dataReady) {
            return 0;
        }
        int length = 0;
        int categoriesSize = categories.size();
        int seriesesSize = serieses == null ? -1 : serieses.size();
        int cubeSize = dataCube.size();
        int i, j, k, series;
        length += 4 * 3;
        for (i = 0; i < categoriesSize; i++) {
            length += valueLength(categories.get(i));
        }
        for (i = 0; i < seriesesSize; i++) {
            length += valueLength(serieses.get(i));
        }
        series = seriesesSize == -1 ? 1 : seriesesSize;
        List l2, l3;
        for (i = 0; i < cubeSize; i++) {
            l2 = (List) dataCube.get(i);
            for (j = 0; j < series; j++) {
                l3 = (List) l2.get(j);
                for (k = 0; k < categoriesSize; k++) {
                    length += valueLength(l3.get(k));
                }
            }
        }
        return length;
    }

    public int getDataLength(List dataCubes) {
        int length = 0;
        int categoriesSize = categories.size();
        int seriesesSize = serieses == null ? -1 : serieses.size();
        int cubeSize = dataCubes.size();
        int i, j, k, series;
        length += 4 * 3;
        series = seriesesSize == -1 ? 1 : seriesesSize;
        List l2, l3;
        for (i = 0; i < cubeSize; i++) {
            l2 = (List) dataCubes.get(i);
            for (j = 0; j < series; j++) {
                l3 = (List) l2.get(j);
                for (k = 0; k < categoriesSize; k++) {
                    length += valueLength(l3.get(k));
                }
            }
        }
        return length;
    }

    public int getOtherDataLength() {
        if (!dataReady) {
            return 0;
        }
        int length = 0;
        int categoriesSize = categories.size();
        int seriesesSize = serieses == null ? -1 : serieses.size();
        int cubeSize = 0;
        if (otherFieldRunTimeN != null && otherFieldRunTimeN.length > 0) {
            cubeSize = otherFieldRunTimeN.length;
        }

        int i, j, k, series;
        length += 4 * 3;
        series = seriesesSize == -1 ? 1 : seriesesSize;
        List l2, l3;
        for (i = 0; i < cubeSize; i++) {
            l2 = (List) otherDataCube.get(i);
            for (j = 0; j < series; j++) {
                l3 = (List) l2.get(j);
                for (k = 0; k < categoriesSize; k++) {
                    length += valueLength(l3.get(k));
                }
            }
        }
        return length;
    }

    private Object readDataValue(DataInput ino) throws IOException {
        Object value;
        int valueType;

        valueType = ino.readInt();
        switch (valueType) {
            case 0:
                value = null;
                break;
            case 1:
                value = new java.sql.Date(ino.readLong());
                break;
            case 2:
                value = new java.sql.Time(ino.readLong());
                break;
            case 3:
                value = new java.sql.Timestamp(ino.readLong());
                break;
            case 4:
                value = new Long(ino.readLong());
                break;
            case 5:
                value = new Integer(ino.readInt());
                break;
            case 6:
                value = new Double(ino.readDouble());
                break;
            case 7:
                value = new Float(ino.readFloat());
                break;
            case 8:
                if (version < 262400 && version != 0) {
                    int stringLength = ino.readInt();
                    byte[] bytes = new byte[stringLength];
                    for (int i = 0; i < stringLength; i++) {
                        bytes[i] = ino.readByte();
                    }
                    value = new String(bytes);
                } else {// 因为有中文和其他语言的字符，所以不适合按照字节读取而是要按照字符读取。
                    value = ino.readUTF();
                }
                break;
            case 9:
                value = new Boolean(ino.readBoolean());
                break;
            default:
                value = null;
        }
        return value;
    }

    private void writeDataValue(DataOutput ouo, Object obj) throws IOException {
        if (obj == null) {
            ouo.writeInt(0);
        } else if (obj instanceof java.sql.Date) {
            ouo.writeInt(1);
            ouo.writeLong(((java.sql.Date) obj).getTime());
        } else if (obj instanceof java.sql.Time) {
            ouo.writeInt(2);
            ouo.writeLong(((java.sql.Time) obj).getTime());
        } else if (obj instanceof java.sql.Timestamp) {
            ouo.writeInt(3);
            ouo.writeLong(((java.sql.Timestamp) obj).getTime());
        } else if (obj instanceof Long) {
            ouo.writeInt(4);
            ouo.writeLong(((Long) obj).longValue());
        } else if (obj instanceof Integer) {
            ouo.writeInt(5);
            ouo.writeInt(((Integer) obj).intValue());
        } else if (obj instanceof Double) {
            ouo.writeInt(6);
            ouo.writeDouble(((Double) obj).doubleValue());
        } else if (obj instanceof Float) {
            ouo.writeInt(7);
            ouo.writeFloat(((Float) obj).floatValue());
        } else if (obj instanceof String) {
            ouo.writeInt(8); // 因为有中文和其他语言的字符，所以不适合按照字节写出而是要按照字符写出。
            ouo.writeUTF((String) obj);
        } else if (obj instanceof Boolean) {
            ouo.writeInt(9);
            ouo.writeBoolean(((Boolean) obj).booleanValue());
        } else if (obj instanceof BigDecimal) {
            ouo.writeInt(6);
            BigDecimal bD = (BigDecimal) obj;
            ouo.writeDouble(bD.doubleValue());
        } else {
            throw new RuntimeException("Unsupported data type " + obj);
        }
    }

    private int valueLength(Object obj) {
        int length = 0;
        if (obj == null) {
            length += 4;
        } else if (obj instanceof java.sql.Date) {
            length += 4;
            length += 8;
        } else if (obj instanceof java.sql.Time) {
            length += 4;
            length += 8;
        } else if (obj instanceof java.sql.Timestamp) {
            length += 4;
            length += 8;
        } else if (obj instanceof Long) {
            length += 4;
            length += 8;
        } else if (obj instanceof Integer) {
            length += 4;
            length += 4;
        } else if (obj instanceof Double) {
            length += 4;
            length += 8;
        } else if (obj instanceof Float) {
            length += 4;
            length += 4;
        } else if (obj instanceof String) {
            length += 4;
            length += (2 + UTFLength((String) obj));
        } else if (obj instanceof Boolean) {
            length += 4;
            length += 1;
        } else if (obj instanceof BigDecimal) {
            length += 4;
            length += 8;
        } else {
            throw new RuntimeException("Unsupported data type " + obj);
        }
        return length;
    }

    public void resetBounds() {
        propertiesLoader.platformBounds = DSChartPropertiesLoader
                .getObjectBounds(this);
        Vector children = this.getChildren();
        JRObjectResult cObj = null;
        List flagList = new ArrayList();
        for (int i = 0; i < children.size(); i++) {
            cObj = (JRObjectResult) children.elementAt(i);
            switch (cObj.getObjectType()) {
                case DSTemplatible.CHARTLABEL:
                    flagList.add(DSChartPropertiesLoader.getObjectBounds(cObj));
                    break;
                case DSTemplatible.CHARTLEGEND:
                    propertiesLoader.legendBounds = DSChartPropertiesLoader
                            .getObjectBounds(cObj);
                    break;
                case DSTemplatible.CHARTCOORDINATEPAPER:
                    propertiesLoader.paperBounds = DSChartPropertiesLoader
                            .getObjectBounds(cObj);
                    break;
                default:
                    break;
            }
        }
        propertiesLoader.boundsList = flagList;
    }

    public DbValue[] getGroupNodeValues(String xgroupName, String zgroupName) {
        DbValue xgroup, zgroup;
        DbValue[] result = new DbValue[2];
        if (xgroupName != null) {
            xgroup = (DbValue) stringValueMap.get(xgroupName);
            result[0] = xgroup;
        }

        if (zgroupName != null) {
            zgroup = (DbValue) stringValueMap.get(zgroupName);
            result[1] = zgroup;
        }
        return result;
    }

    public Hashtable getStringValueMap() {
        return stringValueMap;
    }

    public void setStringValueMap(Hashtable stringValueMap) {
        this.stringValueMap = stringValueMap;
    }

    public int getXGroupIndex() {
        return xGroupIndex;
    }

    public void setXGroupIndex(int xGroupIndex) {
        this.xGroupIndex = xGroupIndex;
    }

    public int getZGroupIndex() {
        return zGroupIndex;
    }

    public void setZGroupIndex(int zGroupIndex) {
        this.zGroupIndex = zGroupIndex;
    }

    public void setAlias(boolean alias) {
        this.hasAlias = alias;
    }

    public void setAliasCategoryName(Vector aliasCategoryName) {
        this.aliasCategoryName = aliasCategoryName;
        aliasCategoryCount = aliasCategoryName == null ? 0 : aliasCategoryName
                .size();

    }

    public void setAliasSeriesName(Vector aliasSeriesName) {
        this.aliasSeriesName = aliasSeriesName;
        aliasSeriesCount = aliasSeriesName == null ? 0 : aliasSeriesName.size();
    }

    public boolean hasAliasName() {
        return hasAlias;
    }

    public Vector getAliasCategory() {
        return aliasCategoryName;
    }

    public Vector getAliasSeries() {
        return aliasSeriesName;
    }

    private boolean hasOnlyPrimType10(ChartDefinition chartDef) {
        ChartDataSetInfo[] list = chartDef.getChartDataSetInfos();
        for (ChartDataSetInfo l : list) {
            if (ChartTypeInfo.getPrimType(l.getChartType()) != 10) {
                return false;
            }
        }
        return true;
    }

    private boolean hasOnlyPrimType13(ChartDefinition chartDef) {
        ChartDataSetInfo[] list = chartDef.getChartDataSetInfos();
        for (ChartDataSetInfo l : list) {
            if (ChartTypeInfo.getPrimType(l.getChartType()) != 13) {
                return false;
            }
        }
        return true;
    }

    public boolean isIndicate() {
        ChartDefinition chartDef = new ChartDefinition();
        if (this.getPropertyByName("ChartDefinition") == null) {
            return false;
        }
        chartDef.readFromString((String) this.getPropertyByName(
                "ChartDefinition").getObject());
        ChartDataSetInfo[] list = chartDef.getChartDataSetInfos();
        for (ChartDataSetInfo l : list) {
            if (ChartTypeInfo.getPrimType(l.getChartType()) != 13) {
                return false;
            }
        }
        return true;
    }

    public String[] getDisplayValueNames() {
        return displayValueNames;
    }

    public void setDisplayValueNames(String[] displayValueNames) {
        this.displayValueNames = displayValueNames;
    }

    public DSChartPropertiesLoader getPropertiesLoader() {
        return propertiesLoader;
    }

    public void setCatSpecF(String cat) {
        catSpecF = cat;
    }

    public void setSeriSpecF(String seri) {
        seriSpecF = seri;
    }

    public String getCatSecF() {
        return catSpecF;
    }

    public String getSeriSpecF() {
        return seriSpecF;
    }

    public boolean isDirty(int subIdx) {
        return getCommunicator().chartInDirtyPages(subIdx);
    }

    public boolean isSwapGroup() {
        return ((Boolean) this.getPropertyByName("SwapGroup")
                .getObject()).booleanValue();
    }

    public boolean isOnDemandAndInherit() {
        return onDemandAndInherit;
    }

    public void setOnDemandAndInherit(boolean onDemandAndInherit) {
        this.onDemandAndInherit = onDemandAndInherit;
    }

    public void setCategoryAndSeriesDisplayName(
            String[] categoryAndSeriesDisplayName) {
        this.categoryAndSeriesDisplayName = categoryAndSeriesDisplayName;
    }

    public String[] getCategoryAndSeriesDisplayName() {
        return categoryAndSeriesDisplayName;
    }

    public String getChartID() {
        return chartID;
    }

    public void setChartID(String chartID) {
        this.chartID = chartID;
    }

    public boolean useScrollbar() {
        if (propertiesLoader.getPaperProperties() != null
                && propertiesLoader.getPaperProperties().getAxisXProperties() != null) {
            return propertiesLoader.getPaperProperties().getAxisXProperties().getScrollableChart();
        } else {
            return true;
        }
    }

    public void setDSChartConditional(DSChartConditional dsCondition) {
        this.dsChartConditional = dsCondition;
    }

    public DSChartConditional getDSChartConditional() {
        return dsChartConditional;
    }

    //实例化ChartConditionControl
    public void creatChartConditional(ChartPlatform cp) {
        DSChartConditional dsccInfo = this.getDSChartConditional(); //用户在PropertySheet中定义的（Setting中的），包括 seri Xi yi ziValues，可用数据
        List dSChartShowValueInfos = dsccInfo.getShowValueInfos();
        ChartShowValueConditionControl scvcondition = new ChartShowValueConditionControl();

        scvcondition.setXLink(dsccInfo.getCategoryDataUsedInfo());
        scvcondition.setZLink(dsccInfo.getSeriesDataUsedInfo());
        scvcondition.setLegendLink(dsccInfo.getLegendDataUsedInfo());

        DSChartShowValueInfo dSChartShowValueInfo;
        int size = dSChartShowValueInfos.size();
        for (int s = 0; s < size; s++) {
            dSChartShowValueInfo = (DSChartShowValueInfo) dSChartShowValueInfos
                    .get(s);
            ChartShowValueCondition scvCdt = new ChartShowValueCondition(
                    dSChartShowValueInfo.getShowValueInfo());
            scvCdt.setChartLink(dSChartShowValueInfo
                    .getShowValueDataUsedInfo());

            int type = ((DSChartShowValueInfo) dSChartShowValueInfos.get(s))
                    .getFillType();

            scvCdt.setConditionType(type);
            switch (type) {
                case 1:
                case 4:
                case 5:
                    List l = dSChartShowValueInfo
                            .getShowValueFillColorByExpressions();
                    for (int i = 0; i < l.size(); i++) {
                        ChartShowValueSubCondition subCndtion = new ChartShowValueSubCondition();
                        subCndtion
                                .setFillColor(JetChartPropertyValues
                                        .mapFillPattern(((DSChartShowValueFillColorByExpression) l
                                                                .get(i)).getColor()));
                        subCndtion
                                .setLegendText(((DSChartShowValueFillColorByExpression) l
                                        .get(i)).getExpressionLabel());
                        subCndtion
                                .setExpressionIndex(((DSChartShowValueFillColorByExpression) l
                                        .get(i)).getExpressionIndex());

                        if (dSChartShowValueInfo.getIsCustomLabel()) {
                            subCndtion.setIsCustomLabel(true);
                        }
                        scvCdt.addCondition(subCndtion);
                        subCndtion
                                .setNodeProperties(((DSChartShowValueFillColorByExpression) l
                                        .get(i)).getNodeProperties());
                    }
                    scvCdt.setConditionIndexList(dSChartShowValueInfo.conditionIndexList);
                    scvCdt
                            .setOtherColor(JetChartPropertyValues
                                    .mapFillPattern(dSChartShowValueInfo
                                                    .getOtherColor()));
                    scvCdt.setOtherCusLabel(dSChartShowValueInfo
                            .getCustomizedOtherLabel());
                    scvCdt.setOtherNodeProperties(dSChartShowValueInfo.otherNodeP);

                    break;
                case 2:
                    List jt = dSChartShowValueInfo
                            .getShowValueFillColorByRange();
                    int length = 0;
                    if (jt != null) {
                        length = jt.size();
                    }
                    for (int ii = 0; ii < length; ii++) {
                        ChartShowValueSubCondition subCndtion = new ChartShowValueSubCondition();

                        if (((DSChartShowValueFillColorByRange) jt.get(ii))
                                .getStartVType() == 0) {
                            subCndtion
                                    .setStartValueType(0);
                            subCndtion
                                    .setStartValue(((DSChartShowValueFillColorByRange) jt
                                            .get(ii)).getStartV());
                        } else {
                            subCndtion
                                    .setStartValueType(((DSChartShowValueFillColorByRange) jt
                                            .get(ii)).getStartVType());
                        }

                        if (((DSChartShowValueFillColorByRange) jt.get(ii))
                                .getEndVType() == 0) {
                            subCndtion
                                    .setEndValueType(0);
                            subCndtion
                                    .setEndValue(((DSChartShowValueFillColorByRange) jt
                                            .get(ii)).getEndV());
                        } else {
                            subCndtion
                                    .setEndValueType(((DSChartShowValueFillColorByRange) jt
                                            .get(ii)).getEndVType());
                        }

                        subCndtion
                                .setFillColor(JetChartPropertyValues
                                        .mapFillPattern(((DSChartShowValueFillColorByRange) jt
                                                                .get(ii)).getColor()));

                        subCndtion
                                .setLegendText(((DSChartShowValueFillColorByRange) jt
                                        .get(ii)).getShowLabel());
                        subCndtion.setExpressionIndex(ii);
                        scvCdt.addCondition(subCndtion);
                    }
                    scvCdt
                            .setOtherColor(JetChartPropertyValues
                                    .mapFillPattern(dSChartShowValueInfo
                                                    .getOtherColor()));
                    scvCdt.setOtherCusLabel(dSChartShowValueInfo
                            .getCustomizedOtherLabel());
                    break;
                default:
                    break;
            }

            type = dSChartShowValueInfo.getLineFillType();

            scvCdt
                    .setGraphFillType(1);

            switch (type) {
                case 1:
                case 4:
                case 5:

                    List l = dSChartShowValueInfo
                            .getShowValueLineFillColorByExpressions();
                    for (int j = 0; j < l.size(); j++) {
                        ChartShowValueSubCondition subCndtion = new ChartShowValueSubCondition();

                        subCndtion
                                .setFillColor(JetChartPropertyValues
                                        .mapFillPattern(((DSChartShowValueFillColorByExpression) l
                                                                .get(j)).getLineProperties()
                                        .getLineStringColor()));

                        subCndtion
                                .setLineStyle(((DSChartShowValueFillColorByExpression) l
                                        .get(j)).getLineProperties()
                                        .getLineStyle());

                        subCndtion
                                .setLineWidth(((DSChartShowValueFillColorByExpression) l
                                        .get(j)).getLineProperties()
                                        .getThickness());

                        subCndtion
                                .setExpressionIndex(((DSChartShowValueFillColorByExpression) l
                                        .get(j)).getExpressionIndex());

                        subCndtion
                                .setAreaFillColor(JetChartPropertyValues
                                        .mapFillPattern(((DSChartShowValueFillColorByExpression) l
                                                                .get(j))
                                        .getAreaColor()));

                        scvCdt.addLineCondition(subCndtion);
                    }
                    scvCdt.setLineConditionIndexList(dSChartShowValueInfo.lineConditionIndexList);
                    scvCdt
                            .setOtherLineColor(JetChartPropertyValues
                                    .mapFillPattern(dSChartShowValueInfo
                                            .getOtherLineProperties()
                                            .getLineStringColor()));
                    scvCdt.setOtherLineStyle(dSChartShowValueInfo
                            .getOtherLineProperties().getLineStyle());
                    scvCdt.setOtherLineWidth(dSChartShowValueInfo
                            .getOtherLineProperties().getThickness());
                    scvCdt
                            .setAreaOtherColor(JetChartPropertyValues
                                    .mapFillPattern(dSChartShowValueInfo
                                            .getOtherAreaColor()));
                    break;
                default:
                    break;
            }

            scvcondition.addCondition(scvCdt);
        }

        cp.setShowValueConditions(scvcondition);
    }

    public boolean isConditionalChart() {
        if (this.dsChartConditional != null) {
            return this.dsChartConditional.isConditionalChart();
        } else {
            return false;
        }
    }

    public boolean isConditionalReady() {
        return conditionalReady;
    }

    public void setConditionalReady(boolean conditionalReady) {
        this.conditionalReady = conditionalReady;

    }

    void applyMotionSettings(ChartCoordinatePaperProperties paperProperties) {
        ChartExportTimeInfo info = (ChartExportTimeInfo) getCommunicator().getExportTimeInfo()
                .getChartExportTimeInfo().getChartExportTimeInfo().get(
                        this.getChartID());

        if (paperProperties != null && info != null) {
            paperProperties.getGraphProperties()
                    .setShowMotionBubble(info.IsShowAllBubbles());
            paperProperties.getGraphProperties()
                    .setShowMotionLine(info.isShowLines());
        }
    }

    public List getMotionChartDataCubeList() {
        return motionChartDataCubeList;
    }

    public void setMotionChartDataCubeList(List motionChartDataCubeList) {
        this.motionChartDataCubeList = motionChartDataCubeList;
    }

    public void setMotionChartGroupNames(List motionChartGroupNames) {
        this.motionChartGroupNames = motionChartGroupNames;
    }

    public List getMotionChartGroupNames() {
        return motionChartGroupNames;
    }

    public void setOrignMotionChartGroupNames(List orignMotionChartGroupNames) {
        this.orignMotionChartGroupNames = orignMotionChartGroupNames;
    }

    public List getOrignMotionChartGroupNames() {
        return orignMotionChartGroupNames;
    }

    public String getMotionField() {
        ChartExportTimeInfo info = (ChartExportTimeInfo) getCommunicator().getExportTimeInfo()
                .getChartExportTimeInfo().getChartExportTimeInfo().get(
                        this.getChartID());
        if (info != null) {
            return info.getMotionValue();
        } else {
            return null;
        }
    }

    public int getShowValueSqlType() {
        if (this.isDataReady()) {
            DSChartConditional dsccInfo = this.getDSChartConditional();
            if (dsccInfo == null) {
                return 0;
            }
            List dSChartShowValueInfos = dsccInfo.getShowValueInfos();
            if (dSChartShowValueInfos.size() > 0) {
                DSChartShowValueInfo dSChartShowValueInfo = (DSChartShowValueInfo) dSChartShowValueInfos
                        .get(0);
                int type = dSChartShowValueInfo.getSqlType();
                if (type == java.sql.Types.BIT) {
                    return 1;
                } else if (type == java.sql.Types.CHAR
                        || type == java.sql.Types.VARCHAR
                        || type == java.sql.Types.DATE
                        || type == java.sql.Types.TIME
                        || type == java.sql.Types.TIMESTAMP) {
                    return 2;
                } else {
                    return 0;
                }
            }
        }
        return -1;
    }

    public void setCategorySQLType(int categorySQLType) {
        this.categorySQLType = categorySQLType;
    }

    public int getCategorySQLType() {
        DSChartConditional dsccInfo = this.getDSChartConditional();
        if (dsccInfo != null) {
            return dsccInfo.getCategorySqlType();
        }
        return -1;
    }

    public void setSeriesSQLType(int seriesSQLType) {
        this.seriesSQLType = seriesSQLType;
    }

    public int getSeriesSQLType() {
        DSChartConditional dsccInfo = this.getDSChartConditional();
        if (dsccInfo != null) {
            return dsccInfo.getSeriesSqlType();
        }
        return -1;
    }

    public boolean isRealTimeChartAndUsedExportInfo() {

        ChartDefinition chartDefinition = new ChartDefinition();
        chartDefinition.readFromString((String) this
                .getPropertyByName("ChartDefinition").getObject());

        if (chartDefinition.getIsRealTimeChart()) {

            ChartExportTimeInfo info = (ChartExportTimeInfo) getCommunicator()
                    .getExportTimeInfo().getChartExportTimeInfo().getChartExportTimeInfo().get(this.getChartID());
            if (info != null) {
                if (info.getChartRealTimeData() != null) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean getIsAddMotionData() {

        return isAddMotionData;
    }

    public void setIsAddMotionData(boolean isAddMotionData) {
        this.isAddMotionData = isAddMotionData;
    }

    public void paintForORG(Graphics g) {

        if ((this.chartPlatform != null && (propertiesLoader
                .getResolution() == (getResolution())))) {

            if (chartPlatform != null && (!chartPlatform.isSameRes(this.getResolution()))) {
                chartPlatform = createChartPlatform();
                chartPlatform.setRes(getResolution());
            }

        } else {
            this.init();
            chartPlatform = createChartPlatform();
            if (chartPlatform == null) {
                return;
            }
            chartPlatform.setRes(getResolution());
        }

        if (getCommunicator().getExportTimeInfo() != null) {
            float[] scrollBarInfo = ((ChartExportInfoImpl) getCommunicator().getExportTimeInfo()
                    .getChartExportTimeInfo()).getChartExportTimeInfo(this.chartID).getScrollBarInfo();
            if (scrollBarInfo != null && scrollBarInfo[0] >= 0) {
                chartPlatform.setScrollbarInfo(scrollBarInfo);

                chartPlatform.getSimplePaper().getScrollbar().setLocate(false);
                chartPlatform.getSimplePaper().locate();
                chartPlatform.getChartCoordinatePaper().init();
                chartPlatform.getChartCoordinatePaper().locate();
            }
        }

        BufferedImage im = null;
        Graphics2D g2d;
        try {
            g2d = (Graphics2D) g;
        } catch (java.lang.ClassCastException e) {
            Rectangle r = chartPlatform.getBounds();
            im = new BufferedImage(r.width, r.height,
                    BufferedImage.TYPE_4BYTE_ABGR);
            g2d = (Graphics2D) im.getGraphics();
        }
		// make page background same as chart background
        if (backgroundColor != null) {
            Color preColor = g2d.getColor();
            g2d.setColor(backgroundColor);
            Rectangle bg = new Rectangle(0, 0,
                    this.chartPlatform.getBounds().width,
                    this.chartPlatform.getBounds().height);
            g2d.fill(bg);
            g2d.setColor(preColor);
        }
        chartPlatform.paint(g2d);

        if (JRLog.isTrace(JRLog.T)) {
            JRLog.trace(JRLog.T, 6300060);
        }

        if (im != null) {
            g.drawImage(im, 0, 0, new Container());
        }

    }

    public void paintForHeatMap(Graphics g) {

        paintForORG(g);
    }

    public boolean isORGChart() {
        if (this.getPropertyByName("ChartDefinition") != null) {
            ChartDefinition chartdef = new ChartDefinition();
            chartdef.readFromString((String) this.getPropertyByName("ChartDefinition").getObject());
            return chartdef.isORGChart();
        } else {
            return false;
        }

    }

    public boolean isHeatMapChart() {
        if (this.getPropertyByName("ChartDefinition") != null) {
            ChartDefinition chartdef = new ChartDefinition();
            chartdef.readFromString((String) this.getPropertyByName("ChartDefinition").getObject());
            return chartdef.isHeatMapChart();
        } else {
            return false;
        }

    }

    public void setOrgLineShape(Shape shape) {
        orgLineShape = shape;
    }

    public ChartDrillInfo getChartDrillInfo() {

        ChartPlatform chartPlatform = null;
        ChartDrillInfo info = null;

        if (this.chartPlatform != null) {
            info = new ChartDrillInfo(this.chartPlatform);
        } else {
            chartPlatform = this.createChartPlatform();
            info = new ChartDrillInfo(chartPlatform);
        }

        if ((this.getDataLoader().getChartDefinition().isORGChart() || this.getDataLoader().getChartDefinition().isHeatMapChart())) {
            return null;
        }
        info.initChartPlatform(this);
        return info;
    }

    public ChartHtmlInfo getDHtmlInfo() {
        ChartPlatform chartPlatform = null;
        ChartHtmlInfo info = null;

        if (this.chartPlatform != null) {
            info = new ChartHtmlInfo(this.chartPlatform);
        } else {
            chartPlatform = this.createChartPlatform();
            info = new ChartHtmlInfo(chartPlatform);
        }

        if ((this.getDataLoader().getChartDefinition().isORGChart() || this.getDataLoader().getChartDefinition().isHeatMapChart())) {
            return null;
        }

        info.initChartPlatform(this);

        return info;
    }

    /*
	 * 存放 ORG Line 的坐标点。
	 */
    public void setOrgLinePoints(List orgLinePoints) {
        this.orgLinePoints = orgLinePoints;
    }

    public List getOrgLinePoints() {
        return orgLinePoints;
    }

    @Override
    public void setRoundingMode(int roundingMode) {
        this.roundingMode = roundingMode;
    }

    @Override
    public int getRoundingMode() {
        return roundingMode;
    }

    public void setMapColorInfo(ChartMapColorInfo mapColorInfo) {
        this.mapColorInfo = mapColorInfo;
    }

    public ChartMapColorInfo getMapColorInfo() {
        return mapColorInfo;
    }

    public void setRunTimeColumnTab(Hashtable runTimeColumnTab) {
        this.runTimeColumnTab = runTimeColumnTab;
    }

    public Hashtable getRunTimeColumnTab() {
        if (runTimeColumnTab == null) {
            runTimeColumnTab = new Hashtable();
        }
        return runTimeColumnTab;
    }

    public void setOtherDataCube(List otherDataCube) {
        this.otherDataCube = otherDataCube;
    }

    public List getOtherDataCube() {
        return otherDataCube;
    }

    public void setOtherFieldType(int[][] otherFieldType) {
        this.otherFieldType = otherFieldType;
    }

    public int[][] getOtherFieldType() {
        return otherFieldType;
    }

    public void setOtherFieldRunTimeN(String[] otherFieldRunTimeN) {
        this.otherFieldRunTimeN = otherFieldRunTimeN;
    }

    public String[] getOtherFieldRunTimeN() {
        return otherFieldRunTimeN;
    }

    @Override
    public void setTimeZone(TimeZone tz) {
        this.timeZone = tz;


    }

    @Override
    public TimeZone getTimeZone() {
        if (this.getCommunicator() != null) {
            return this.getCommunicator().getTimeZone();
        }
        return this.timeZone;
    }

    @Override
    public void setLocale(Locale loc) {
        this.locale = loc;
    }

    @Override
    public Locale getLocale() {
        if (this.getCommunicator() != null) {
            return this.getCommunicator().getLocale();
        }
        return this.locale;
    }

    public JFieldValueNLSManager getFieldNLSManager() {
        JFieldValueNLSManager fieldNlsManager = null;
        int idx = this.getSubIdxOfRpt();
        Communicator comu = this.getCommunicator();

        if (comu != null) {
            fieldNlsManager = comu.getFiledNlsManager(idx);
        } else {
            if (JRLog.isError(JRLog.E)) {
                JRLog.error(JRLog.E,
                        "Field get communicator return null when find nls manager.");
            }
        }
        return fieldNlsManager;
    }

    public boolean usedDataMappingFile() {
        boolean result = false;
        if (propertiesLoader == null) {
            init();
        }

        String legendDMFile = propertiesLoader.getLegendProperties()
                .getDataMappingFile();
        String xDMFile = propertiesLoader.getPaperProperties()
                .getAxisXProperties().getDataMappingFile();
        String yDMFile = propertiesLoader.getPaperProperties()
                .getAxisYProperties().getDataMappingFile();
        String yRightDMFile = propertiesLoader.getPaperProperties()
                .getAxisY2Properties().getDataMappingFile();
        String zDMFile = propertiesLoader.getPaperProperties()
                .getAxisZProperties().getDataMappingFile();

        if ((legendDMFile != null && !legendDMFile.equals(""))
                || (xDMFile != null && !xDMFile.equals(""))
                || (yDMFile != null && !yDMFile.equals(""))
                || (yRightDMFile != null && !yRightDMFile.equals(""))
                || (zDMFile != null && !zDMFile.equals(""))) {
            result = true;
        }

        return result;
    }

    public boolean usedYAndY2DataMappingFile() {
        boolean result = false;
        if (propertiesLoader == null) {
            init();
        }

        String yDMFile = propertiesLoader.getPaperProperties()
                .getAxisYProperties().getDataMappingFile();
        String yRightDMFile = propertiesLoader.getPaperProperties()
                .getAxisY2Properties().getDataMappingFile();

        if ((yDMFile != null && !yDMFile.equals(""))
                || (yRightDMFile != null && !yRightDMFile.equals(""))) {
            result = true;
        }

        return result;
    }

    public JFieldValueNLSManager getFieldCatalogNLSManager() {
        JFieldValueNLSManager fieldNlsManager = null;
        int idx = this.getSubIdxOfRpt();
        Communicator comu = this.getCommunicator();
        if (comu != null) {
            fieldNlsManager = comu.getCatalogNlsManager(idx);
        } else {
            if (JRLog.isError(JRLog.E)) {
                JRLog.error(JRLog.E,
                        "Field get communicator return null when find nls manager.");
            }
        }
        return fieldNlsManager;
    }

    /*
	 * add the function for get the heatmap Groupname NLS
	 */
    public void addHeatmapNLSGroupName(String oldH, String newH) {
        if (heatmapNLSGroupName == null) {
            heatmapNLSGroupName = new Hashtable();
            heatmapNLSGroupName.put(oldH, newH);
        } else if (!heatmapNLSGroupName.containsKey(oldH)) {
            if (newH != null) {
                heatmapNLSGroupName.put(oldH, newH);
            } else {
                heatmapNLSGroupName.put(oldH, oldH + "");
            }
        }
    }

    public Hashtable getHeatmapNLSGroupName() {
        return heatmapNLSGroupName;
    }

    /**
     * 获取当前NLS替换的需要显示的值名称表
     */
    public Hashtable getNlsShowVNamesTable() {
        if (nlsShowVNamesTable == null) {
            nlsShowVNamesTable = new Hashtable();
        }

        return nlsShowVNamesTable;
    }

    public Hashtable getNlsGroupNamesTable() {
        return nlsGroupNamesTable;
    }

    public void setChartLink(int[] index, ChartGraphAdditionalInfo info){

    }

    public ChartDataSetModel creatDataSetModel() {
        final int defaultSqlType = -1;
        ChartDefinition chartDefinition = new ChartDefinition();
        chartDefinition.readFromString((String) this.getPropertyByName("ChartDefinition").getObject());
        ChartDefaultValueMap template = new ChartDefaultValueMap();
        ChartDataSetModel dataSetModel = new ChartDataSetModel(this.getCategories(),
                this.getSerieses(), this.getDataCube(), template,
                chartDefinition.getChartDataSetInfos(), chartDefinition.getSeparatingIndex());

        int chartDefinitionVersion = ChartDefinition.version;
        if (chartDefinitionVersion >= 257) {
            dataSetModel.setIndexValueTypes(chartDefinition.getIndexedValueTypes());
            dataSetModel.setAllShowValue(chartDefinition.getAllShowValues());
            dataSetModel.initSpecialValue();
            dataSetModel.setOrignValuesName(chartDefinition.getAllShowValues());
        }

        int categoryStartIndex = ((Number) this.getPropertyByName("CategoryStartOffset").getObject()).intValue();
        int categoryCount = ((Number) this.getPropertyByName("CategoryEndOffset").getObject()).intValue();
        int seriesStartIndex = ((Number) this.getPropertyByName("SeriesStartOffset").getObject()).intValue();
        int seriesCount = ((Number) this.getPropertyByName("SeriesEndOffset").getObject()).intValue();
        dataSetModel.setDataWindow(categoryStartIndex, seriesStartIndex, categoryCount, seriesCount);
        boolean isBVData = (Boolean) this.getPropertyByName("IsBVData").getObject();
        if (isBVData) {
            dataSetModel.setValuesName(this.getDisplayValueNames());
        } else {
            dataSetModel.setValuesName(chartDefinition.getIndexedValueNames());
        }

        if (chartDefinitionVersion >= 257) {
            dataSetModel.addValueNames();
            if (isBVData) {
                dataSetModel.replaceShowValueNames();
            }
        }

        boolean isReverseSeries = (Boolean) this.getPropertyByName("ReverseSeries").getObject();
        boolean isReverseCategory = (Boolean) this.getPropertyByName("ReverseCategory").getObject();
        boolean isSwapGroup = (Boolean) this.getPropertyByName("SwapGroup").getObject();
        dataSetModel.setReverseSeries(isReverseSeries);
        dataSetModel.setReverseCategory(isReverseCategory);
        dataSetModel.setSwapGroup(isSwapGroup);

        String categoryName = null;
        String seriesName = null;
        boolean isRealtimeChart = chartDefinition.supportRealtimeChart();
        if (isRealtimeChart) {
            dataSetModel.setIsCanSwaproups(false);
        }

        if (isBVData) {
            categoryName = this.getCategoryAndSeriesDisplayName()[0];
            seriesName = this.getCategoryAndSeriesDisplayName()[1];

        } else {
            categoryName = chartDefinition.getCategory();
            seriesName = chartDefinition.getSeries();
        }

        if (dataSetModel.isSwapGroup() && dataSetModel.canSwitchGroup() && !chartDefinition.isDetail()) {
            dataSetModel.setCategoryNmae(seriesName);
            dataSetModel.setSeriesN(categoryName);
        } else {
            dataSetModel.setCategoryNmae(categoryName);
            dataSetModel.setSeriesN(seriesName);
        }
        dataSetModel.setDetail(chartDefinition.isDetail());

        if (isRealtimeChart) {
            dataSetModel.setIsCanSwaproups(false);
            dataSetModel.createRealtimeChartData(chartDefinition);
        }

        // 用NLS表中的名称替换值名称
        if (chartDefinitionVersion >= 257) {
            String[] valueNames = dataSetModel.getValuesName();

            if (valueNames != null && valueNames.length > 0 &&this.getNlsShowVNamesTable().size()>0) {
                String[] newValueNames = new String[valueNames.length];

                for (int i = 0; i < newValueNames.length; i++) {

                    newValueNames[i] = (String) this.getNlsShowVNamesTable().get(valueNames[i]);

                    newValueNames[i] = (newValueNames[i] == null) ? (String) this.getNlsShowVNamesTable().get(valueNames[i].toUpperCase()) : newValueNames[i];
                    newValueNames[i] = (newValueNames[i] == null) ? valueNames[i] : newValueNames[i];
                }

                dataSetModel.setValuesName(newValueNames);

            }
        }

        if (chartDefinition.isMotionChart()) {
            dataSetModel.setIsCanSwaproups(false);
            dataSetModel.setMotionChartDataCubeList(this.getMotionChartDataCubeList());
            dataSetModel.setMotionChartGroupNames(this.getMotionChartGroupNames());
        }

        // 设定ChartDataSetModel的ValueSqlType
        int valueSqlType = this.getShowValueSqlType();
        if (valueSqlType != -1) {
            dataSetModel.setValueSqlType(valueSqlType);
        } else {
            dataSetModel.setValueSqlType(defaultSqlType);
        }

        // 设定ChartDataSetModel的CategorySqlType和SeriesSqlType
        dataSetModel.setCategorySqlType(this.getCategorySQLType());
        dataSetModel.setSeriesSqlType(this.getSeriesSQLType());

        dataSetModel.init();

        return dataSetModel;
    }

    public void creatDataRecords() {

        DSChartConditional dsccInfo = this.getDSChartConditional() ;

        ChartDataSetModel sc = creatDataSetModel();

        ChartDefinition chartDefinition = new ChartDefinition();
        chartDefinition.readFromString((String) this.getPropertyByName("ChartDefinition").getObject());
        boolean isXZTurned = sc.isTurnedXZ();
        boolean isSwapGroup = sc.canSwitchGroup() && sc.isSwapGroup();
        List data = sc.getData();

        List categoryNames = null;
        if (sc.getCategoryNames() != null && sc.getCategoryNames().size() > 0) {
            categoryNames = sc.getCategoryNames();
        }
        List seriesNames = null;
        if (sc.getSeriesNames() != null && sc.getSeriesNames().size() > 0) {
            seriesNames = sc.getSeriesNames();
        }
        List oldAllShowValues = chartDefinition.getAllShowValues();

        List categoryList = new ArrayList();
        if (chartDefinition.getCategory() != null) {
            categoryList.add(chartDefinition.getCategory());
        }

        List seriesList = new ArrayList();
        if (chartDefinition.getSeries() != null) {
            seriesList.add(chartDefinition.getSeries());
        }

        List dSChartShowValueInfos = dsccInfo.getShowValueInfos();
        Vector runtimeCategory = (Vector) this.getPropertyByName("RuntimeCategory").getNormalObject();
        Vector runtimeSeries = (Vector) this.getPropertyByName("RuntimeSeries").getNormalObject();
        Vector runtimeValue = (Vector) this.getPropertyByName("RuntimeValue").getNormalObject();

        String rCategoryName = "";
        String rSeriesName = "";
        String alias = null;

        Hashtable nNs = new Hashtable();
        DbValue seriesVal;
        DbValue cateondVal;
        Vector datas;

        int categorySqlType = dsccInfo.getCategorySqlType();
        int seriesSqlType = dsccInfo.getSeriesSqlType();
        int categoryPrecision = dsccInfo.getCategoryPrecision();
        int seriesPrecision = dsccInfo.getSeriesPrecision();
        int categoryScale = dsccInfo.getCategoryScale();
        int seriesScale = dsccInfo.getSeriesScale();
        boolean isBVData = ((Boolean) this.getPropertyByName("IsBVData").getObject()).booleanValue();
        Hashtable valueTable = null;
        if (isBVData) {
            valueTable = new Hashtable();
        }
        if (this.hasAliasName()) {

            Vector category = this.getAliasCategory();
            Vector series = this.getAliasSeries();

            if (series != null && series.size() > 0) {
                alias = ((String) series.elementAt(0)).toUpperCase();
                rSeriesName = alias;
                if (seriesList != null && seriesList.size() > 0) {
                    if (!nNs.containsKey(((String) seriesList.get(0)).toUpperCase())) {
                        nNs.put(((String) seriesList.get(0)).toUpperCase(), alias);
                    }
                }

            }

            if (category != null && category.size() > 0) {
                alias = ((String) category.elementAt(0)).toUpperCase();
                rCategoryName = alias;
                if (categoryList != null && categoryList.size() > 0) {
                    if (!nNs.containsKey(((String) categoryList.get(0)).toUpperCase())) {
                        nNs.put(((String) categoryList.get(0)).toUpperCase(), alias);
                    }
                }
            } else {
                rCategoryName = "";
            }
        } else {

            if (seriesList != null) {
                for (int i = 0; i < seriesList.size(); i++) {

                    if (!nNs.containsKey(((String) seriesList.get(i)).toUpperCase())) {
                        nNs.put(((String) seriesList.get(i)).toUpperCase(), (String) runtimeSeries.get(i));
                    }
                    if (isBVData) {
                        if (!valueTable.containsKey(seriesList.get(i))) {
                            valueTable.put(seriesList.get(i), this.getCategoryAndSeriesDisplayName()[1]);
                        }

                    }
                }
            }

            if (runtimeSeries != null && runtimeSeries.size() > 0) {
                rSeriesName = (String) runtimeSeries.get(0);
            }

            if (categoryList != null) {
                for (int j = 0; j < categoryList.size(); j++) {

                    if (!nNs.containsKey(((String) categoryList.get(j)).toUpperCase())) {
                        nNs.put(((String) categoryList.get(j)).toUpperCase(), (String) runtimeCategory.get(j));
                    }

                    if (isBVData) {
                        if (!valueTable.containsKey(categoryList.get(j))) {
                            valueTable.put(categoryList.get(j), this.getCategoryAndSeriesDisplayName()[0]);
                        }

                    }
                }
            }

            if (runtimeCategory != null && runtimeCategory.size() > 0) {
                rCategoryName = (String) runtimeCategory.get(0);
            }
        }
        float[] summary = null;
        int oldAllShowValueSize = oldAllShowValues.size();
        Vector allValueList = new Vector();
        String[] rowVal = null;
        int index = 0;
        for (int i = 0; i < oldAllShowValueSize; i++) {
            rowVal = (String[]) oldAllShowValues.get(i);
            if (Integer.parseInt(rowVal[0]) == 0) {
                if (!nNs.containsKey(rowVal[2].toUpperCase())) {
                    nNs.put(rowVal[2].toUpperCase(), (String) runtimeValue.get(index));
                }

                if (isBVData) {
                    if (!valueTable.containsKey(rowVal[2])) {
                        valueTable.put(rowVal[2], this.getDisplayValueNames()[index]);
                    }

                }
                allValueList.add((String) runtimeValue.get(index));
                index++;
            } else if (Integer.parseInt(rowVal[0]) == 2) {
                allValueList.add(rowVal[1]);
                index++;
            } else {
                allValueList.add(rowVal[1]);
            }
        }

        int dSChartShowValueInfosSize = dSChartShowValueInfos.size();
        //取出每一行的值
        for (int i = 0; i < dSChartShowValueInfosSize; i++) {
            DSChartShowValueInfo info = (DSChartShowValueInfo) dSChartShowValueInfos.get(i);
            int valueSqlType = info.getSqlType();
            int valuePrecision = info.getPrecision();
            int valueScale = info.getScale();

            datas = new Vector();
            DbValue[] oneValues = null;

            boolean isUsePercent = info.getIsUsePercent();
            boolean isPieOfAllThree = isPieSummary(info.getShowValueInfo().getChartType());

            List infos = new ArrayList();
            //存放一行的值
            List seriesCategoryInfos = null;
            List categoryChildInfos = null;
            List legendChildInfos = null;
            List catChildInfos = null;
            if (seriesList != null && seriesList.size() > 0) {
                List dvalue = (List) data.get(i);
                if (isUsePercent) { //若显示百分比，需要各自计算百分比
                    int[] index1 = findSameTypeIndexes(dSChartShowValueInfos, info);
                    Vector vdatas = new Vector();
                    if (isPieOfAllThree) {
                        vdatas.add(data.get(i));
                    } else {
                        for (int k = 0; k < index1.length; k++) {
                            vdatas.add(data.get(index1[k]));
                        }
                    }
                    //行、列求和

                    summary = this.computeSums(vdatas, seriesNames.size(), categoryNames.size(), isPieOfAllThree);
                }

                seriesCategoryInfos = new ArrayList();
                legendChildInfos = new ArrayList();
                List categoryChildInfosTemp = new Vector();
                Hashtable catChildInfosTemp = new Hashtable();

                for (int j = 0; j < seriesNames.size(); j++) { //seriese
                    boolean seriesHasValue = false;
                    int seriesLastIndex = -1;
                    datas.removeAllElements();
                    if (isSwapGroup == false) {
                        seriesVal = this.creatDbValue(seriesNames.get(j), rSeriesName, seriesSqlType, seriesPrecision, seriesScale);
                        datas.add(seriesVal);
                    } else {
                        cateondVal = this.creatDbValue(seriesNames.get(j), rCategoryName, categorySqlType, categoryPrecision, categoryScale);
                        datas.add(cateondVal);
                    }

                    categoryChildInfos = new ArrayList(); //存放一行CategoryNode的ChartDataUsedInfo集合
                    catChildInfos = new ArrayList();
                    DbValue[] catOtherValues = null;
                    DbValue[] lastSeriesVal = null;

                    for (int m = 0; m < categoryNames.size(); m++) {  //CategoryNode

                        boolean categoryHasValue = false;

                        if (datas.size() > 2) {
                            //逐一删除category,按序取出，并与series组成一条记录
                            datas.removeElementAt(2); //ValueName
                            datas.removeElementAt(1); //category
                        }

                        if (isSwapGroup == false) {
                            cateondVal = this.
                                    creatDbValue(categoryNames.get(m), rCategoryName, categorySqlType, categoryPrecision, categoryScale);
                            datas.add(cateondVal);
                        } else {
                            seriesVal = this.
                                    creatDbValue(categoryNames.get(m), rSeriesName, seriesSqlType, seriesPrecision, seriesScale);
                            datas.add(seriesVal);
                        }

                        if (!isUsePercent) {
                            Object value = ((List) dvalue.get(j)).get(m);
                            Object valueName = allValueList.get(i);
                            DbValue dbvalue = this.creatDbValue(value, (String) valueName, valueSqlType, valuePrecision, valueScale);
                            datas.add(dbvalue);
                        } else {
                            Float percentValue = null;
                            if (((List) dvalue.get(j)).get(m) != null) {
                                if (isPieOfAllThree) {
                                    percentValue = new Float(Float.parseFloat(((List) dvalue.get(j)).get(m).toString()) / summary[j]);
                                } else {
                                    percentValue = new Float(Float.parseFloat(((List) dvalue.get(j)).get(m).toString()) / summary[m]);
                                }
                            }
                            Object valueName = allValueList.get(i);
                            DbValue dbvalue = this.creatDbValue(percentValue, (String) valueName, 6, valuePrecision, valueScale);
                            datas.add(dbvalue);
                        }

                        Vector temp = this.getDbValueS(datas, info);
                        DbValue[] othervals = (DbValue[]) temp.get(0);
                        oneValues = (DbValue[]) temp.get(1);
                        Object value = null;
                        DbValue[] dbOtherVals = null;
                        JRecord oneRd = null;
                        if (!isSwapGroup) {
                            dbOtherVals = this.otherValues(j, m);
                        } else {
                            dbOtherVals = this.otherValues(m, j);
                        }
                        oneRd = this.buildRecord(othervals, oneValues, dbOtherVals);
                        ChartDataUsedInfoImpl dui = new ChartDataUsedInfoImpl();
                        dui.setDataRecord(oneRd);
                        categoryChildInfos.add(dui);

                        catOtherValues = this.mergeNullValues(catOtherValues, dbOtherVals);

                        if (categoryChildInfosTemp.size() < categoryNames.size()) {
                            categoryChildInfosTemp.add(dbOtherVals);
                        } else {
                            DbValue[] cati = (DbValue[]) categoryChildInfosTemp.get(m);
                            DbValue[] cati2 = this.mergeNullValues(cati, dbOtherVals);
                            categoryChildInfosTemp.remove(m);
                            categoryChildInfosTemp.add(m, cati2);
                        }

                        if (!seriesHasValue) {
                            boolean isNull = false;
                            for (DbValue p : othervals) {
                                if (p.isNull()) {
                                    isNull = true;
                                    break;
                                }
                            }
                            if (isNull == false) {
                                seriesHasValue = true;
                            }
                        }
                        if (!categoryHasValue) {
                            boolean isNull = false;
                            for (DbValue p : othervals) {
                                if (p.isNull()) {
                                    isNull = true;
                                    break;
                                }
                            }
                            if (isNull == false) {
                                categoryHasValue = true;
                                seriesLastIndex = m;
                            }
                        }

                        if (seriesHasValue) {
                            lastSeriesVal = othervals;
                        }
                        if (seriesHasValue && (seriesCategoryInfos.size() == j)) {
                            ChartDataUsedInfoImpl seriesInfo = new ChartDataUsedInfoImpl();
                            JRecord r1 = this.buildRecord(lastSeriesVal, oneValues, catOtherValues);
                            seriesInfo.setDataRecord(r1);
                            seriesCategoryInfos.add(seriesInfo);

                            ChartDataUsedInfoImpl legend = new ChartDataUsedInfoImpl();
                            legend.setDataRecord(r1);
                            legendChildInfos.add(legend);
                        }

                        if (categoryHasValue) {
                            if (!catChildInfosTemp.containsKey(m)) {

                                catChildInfosTemp.put(seriesLastIndex, othervals);

                            }
                        }


                    } //end  categories

                    if (j == seriesNames.size() - 1) {

                        for (int m = 0; m < categoryNames.size(); m++) {
                            JRecord divedRd = this.buildRecord((DbValue[]) catChildInfosTemp.get(m), oneValues,
                                    (DbValue[]) categoryChildInfosTemp.get(m));
                            ChartDataUsedInfoImpl diced = new ChartDataUsedInfoImpl();
                            diced.setDataRecord(divedRd);
                            catChildInfos.add(diced);
                        }
                        dsccInfo.setCategoryDataUsedInfo(catChildInfos);
                    }

                    infos.add(categoryChildInfos);
                }


                dsccInfo.setSeriesDataUsedInfo(seriesCategoryInfos);
                dsccInfo.setLegendDataUsedInfo(legendChildInfos);


            } else if (categoryList != null && categoryList.size() > 0) {  //只有X轴

                if (!isXZTurned && !isSwapGroup) { //正常只有X轴
                    List dvalue = (List) data.get(i);
                    List legendChild = new ArrayList();
                    List sChilds = new ArrayList();
                    List cateChilds = new ArrayList();

                    if (isUsePercent) { //若显示百分比，需要各自计算百分比
                        int[] index1 = findSameTypeIndexes(dSChartShowValueInfos, info);
                        Vector vdatas = new Vector();
                        for (int k = 0; k < index1.length; k++) {
                            vdatas.add(data.get(index1[k]));
                        }
                        //各列求和
                        summary = this.computeColumnSums(vdatas, vdatas.size(), categoryNames.size(), isPieOfAllThree);

                        for (int m = 0; m < categoryNames.size(); m++) { //XAxis
                            datas.removeAllElements();

                            cateondVal = this.
                                    creatDbValue(categoryNames.get(m), rCategoryName, categorySqlType, categoryPrecision, categoryScale);
                            datas.add(cateondVal);

                            Float percent = null;
                            int colSummary = (isPieOfAllThree) ? i : m;
                            if (((List) dvalue.get(0)).get(m) != null) {
                                percent = new Float(Float.parseFloat(((List) dvalue.get(0)).get(m).toString()) / summary[colSummary]);
                            }
                            Object valueName = allValueList.get(i);
                            int sql = (percent == null) ? valueSqlType : 6;
                            DbValue dbvalue = this.creatDbValue(percent, (String) valueName, sql, valuePrecision, valueScale);
                            datas.add(dbvalue);

                            Vector temp = this.getDbValueS(datas, info);
                            DbValue[] othervals = (DbValue[]) temp.get(0);
                            oneValues = (DbValue[]) temp.get(1);
                            Object value = null;
                            JRecord oneRd = null;

                            oneRd = this.buildRecord(othervals, oneValues, this.otherValues(0, m));
                            ChartDataUsedInfoImpl dui = new ChartDataUsedInfoImpl();
                            dui.setDataRecord(oneRd);
                            cateChilds.add(dui);

                            ChartDataUsedInfoImpl dui2 = new ChartDataUsedInfoImpl();
                            dui2.setDataRecord(oneRd);
                            sChilds.add(dui2);

                            ChartDataUsedInfoImpl dui3 = new ChartDataUsedInfoImpl();
                            dui3.setDataRecord(oneRd);
                            legendChild.add(dui3);
                        }
                        infos.add(cateChilds);
                        dsccInfo.setCategoryDataUsedInfo(sChilds);
                        dsccInfo.setLegendDataUsedInfo(legendChild);
                    } else {

                        for (int m = 0; m < categoryNames.size(); m++) { //XAxis
                            datas.removeAllElements();

                            cateondVal = this.
                                    creatDbValue(categoryNames.get(m), rCategoryName, categorySqlType, categoryPrecision, categoryScale);
                            datas.add(cateondVal);

                            Object value = ((List) dvalue.get(0)).get(m);

                            Object valueName = allValueList.get(i);
                            DbValue dbvalue = this.creatDbValue(value,
                                    (String) valueName, valueSqlType,
                                    valuePrecision, valueScale);
                            datas.add(dbvalue);

                            Vector temp = this.getDbValueS(datas, info);
                            DbValue[] othervals = (DbValue[]) temp.get(0);
                            oneValues = (DbValue[]) temp.get(1);
                            Object value1 = null;
                            JRecord oneRd = null;
                            oneRd = this.buildRecord(othervals,
                                    oneValues, this.otherValues(0, m));
                            ChartDataUsedInfoImpl dui = new ChartDataUsedInfoImpl();
                            dui.setDataRecord(oneRd);
                            cateChilds.add(dui);

                            ChartDataUsedInfoImpl dui2 = new ChartDataUsedInfoImpl();
                            dui2.setDataRecord(oneRd);
                            sChilds.add(dui2);

                            ChartDataUsedInfoImpl dui3 = new ChartDataUsedInfoImpl();
                            dui3.setDataRecord(oneRd);
                            legendChild.add(dui3);
                        }
                        infos.add(cateChilds);
                        dsccInfo.setCategoryDataUsedInfo(sChilds);
                        dsccInfo.setLegendDataUsedInfo(legendChild);
                    }
                } else { //只有X轴 ，而需要XZ Turn

                    List dvalue = null;
                    if (isSwapGroup) {
                        dvalue = (List) data.get(0);
                    } else {
                        dvalue = (List) data.get(i);
                    }

                    if (isUsePercent) {
                        if (isSwapGroup) {
                            //按行求和

                            summary = this.computeLineSums(data, seriesNames.size(), categoryNames.size(), isPieOfAllThree);

                        } else {
                            int[] index1 = findSameTypeIndexes(dSChartShowValueInfos, info);

                            Vector vdatas = new Vector();
                            for (int k = 0; k < index1.length; k++) {
                                vdatas.add(data.get(index1[k]));
                            }
                            summary = this.computeLineSums(vdatas, seriesNames.size(), categoryNames.size(), isPieOfAllThree);
                        }
                    }

                    for (int j = 0; j < seriesNames.size(); j++) { //seriese
                        datas.removeAllElements();

                        cateondVal = this.
                                creatDbValue(seriesNames.get(j), rCategoryName, categorySqlType, categoryPrecision, categoryScale);
                        datas.add(cateondVal);

                        List sChilds = new ArrayList();
                        List legendChild = new ArrayList();
                        List cateChilds = new ArrayList();
                        int length = categoryNames.size();
                        if (isSwapGroup) {
                            length = 1;
                        }

                        for (int m = 0; m < length; m++) { //XAxis
                            if (datas.size() > 1) {
                                datas.removeElementAt(1);
                            }

                            if (isSwapGroup == false) {

                                if (!isUsePercent) {
                                    Object value = ((List) dvalue.get(j)).get(m);
                                    Object valueName = allValueList.get(i);
                                    DbValue dbvalue = this.creatDbValue(value, (String) valueName, valueSqlType, valuePrecision, valueScale);
                                    datas.add(dbvalue);
                                } else {

                                    Float percent = null;
                                    if (((List) dvalue.get(j)).get(m) != null) {
                                        percent = new Float(Float.parseFloat(((List) dvalue.get(j)).get(m).toString()) / summary[0]);
                                    }
                                    Object valueName = allValueList.get(i);
                                    DbValue dbvalue = this.creatDbValue(percent, (String) valueName, 6, valuePrecision, valueScale);
                                    datas.add(dbvalue);
                                }
                            } else {

                                if (isUsePercent) {
                                    Float percent = null;
                                    int seriesSummary = (isPieOfAllThree) ? j : i;
                                    if (((List) dvalue.get(j)).get(i) != null) {
                                        percent = new Float(Float.parseFloat(((List) dvalue.get(j)).get(i).toString()) / summary[seriesSummary]);
                                    }
                                    Object valueName = allValueList.get(i);
                                    DbValue dbvalue = this.creatDbValue(percent, (String) valueName, 6, valuePrecision, valueScale);
                                    datas.add(dbvalue);
                                } else {
                                    Object value = ((List) dvalue.get(m)).get(i);
                                    Object valueName = allValueList.get(i);
                                    DbValue dbvalue = this.creatDbValue(value, (String) valueName, valueSqlType, valuePrecision, valueScale);
                                    datas.add(dbvalue);
                                }
                            }

                            Vector temp = this.getDbValueS(datas, info);
                            DbValue[] othervals = (DbValue[]) temp.get(0);
                            oneValues = (DbValue[]) temp.get(1);
                            Object value1 = null;
                            JRecord oneRd = null;
                            if (isSwapGroup) {
                                oneRd = buildRecord(othervals, oneValues, this.otherValues(m, i));
                            } else {
                                oneRd = buildRecord(othervals, oneValues, this.otherValues(m, i));
                            }

                            ChartDataUsedInfoImpl dui = new ChartDataUsedInfoImpl();
                            dui.setDataRecord(oneRd);
                            sChilds.add(dui);

                            ChartDataUsedInfoImpl dui2 = new ChartDataUsedInfoImpl();
                            dui2.setDataRecord(oneRd);
                            legendChild.add(dui2);
                            ChartDataUsedInfoImpl dui3 = new ChartDataUsedInfoImpl();
                            dui2.setDataRecord(oneRd);
                            cateChilds.add(dui2);
                        } // 一个Category

                        dsccInfo.setCategoryDataUsedInfo(legendChild);
                        dsccInfo.setLegendDataUsedInfo(cateChilds);
                        infos.add(sChilds);
                    }
                }
            } else //只有观察值
            {

                List dvalue = (List) data.get(i);

                List sChilds = new ArrayList();
                ArrayList legendChild = new ArrayList();
                List cateChilds = new ArrayList();
                for (int m = 0; m < ((List) dvalue.get(0)).size(); m++) { //series(0)

                    datas.removeAllElements();

                    Object value = ((List) dvalue.get(0)).get(m);
                    Object valueName = allValueList.get(i);
                    DbValue dbvalue = this.creatDbValue(value, (String) valueName, valueSqlType, valuePrecision, valueScale);
                    datas.add(dbvalue);

                    Vector temp = this.getDbValueS(datas, info);
                    DbValue[] othervals = (DbValue[]) temp.get(0);
                    oneValues = (DbValue[]) temp.get(1);
                    Object value1 = null;
                    JRecord oneRd = this.buildRecord(othervals, oneValues, this.otherValues(0, m));

                    ChartDataUsedInfoImpl dui = new ChartDataUsedInfoImpl();
                    dui.setDataRecord(oneRd);
                    sChilds.add(dui);

                    ChartDataUsedInfoImpl dui2 = new ChartDataUsedInfoImpl();
                    dui2.setDataRecord(oneRd);
                    cateChilds.add(dui2);
                }
                infos.add(sChilds);
                dsccInfo.setCategoryDataUsedInfo(legendChild);
                dsccInfo.setLegendDataUsedInfo(cateChilds);
            }
            info.setShowValueDataUsedInfo(infos);
        }
    }

    protected boolean isPieSummary(int chartDefinitionType) {
        if (ChartTypeInfo.getPrimType(chartDefinitionType) == 4) {
            return true;
        } else {
            return false;
        }
    }

    public float getSliceCubeRowSummary(List data, int seriesIndex) {

        if (data == null) {
            return 1f;
        }
        if (data.size() <= 0) {
            return 1f;
        }

        int serisesSize = data.size();

        if (seriesIndex < 0 || seriesIndex >= serisesSize) {

            return 1f;
        }

        float summary = 0f;

        List seriesData = (List) data.get(seriesIndex);

        for (int k = 0; k < seriesData.size(); k++) {
            if (seriesData.get(k) != null) {
                Number object = (Number) seriesData.get(k);
                summary += object.floatValue();
            }
        }
        if (summary == 0f) {
            summary = 1f;
        }
        return summary;
    }

    public float getSliceCubeColSummary(List data, int index) {
        if (data == null) {
            return 1f;
        }
        if (data.size() <= 0) {
            return 1f;
        }

        int serisesSize = ((List) data.get(0)).size();

        if (index < 0 || index >= serisesSize) {
            return 1f;
        }
        float summary = 0f;

        for (int k = 0; k < data.size(); k++) {
            if (((List) data.get(k)).get(index) != null) {
                summary += ((Number) ((List) data.get(k)).get(index)).floatValue();
            }
        }
        if (summary == 0f) {
            summary = 1f;
        }
        return summary;
    }

    float[] computeSums(List data, int series, int cates, boolean isPieOfAllThree){
        if (data == null) {
            return null;
        }
        if (data.size() <= 0) {
            return null;
        }

        float[] res = null;
        if (isPieOfAllThree) {
            res = new float[series];

            for (int i = 0; i < data.size(); i++) {
                List pieCube = (List) data.get(i);
                for (int j = 0; j < series; j++) {
                    //series
                    if (pieCube == null || pieCube.size() <= 0) { //该行没有值
                        continue;
                    }

                    for (int k = 0; k < cates; k++) {
                        if (((List) pieCube.get(j)).get(k) != null) {
                            res[j] += Float.parseFloat(((List) pieCube.get(j)).get(k).toString());
                        }
                    }
                }
            }

            for (int i = 0; i < res.length; i++) {
                res[i] = (res[i] == 0f) ? 1f : res[i];
            }

        } else {
            res = new float[cates];
            for (int i = 0; i < data.size(); i++) {

                List pieCube = (List) data.get(i);
                for (int j = 0; j < cates; j++) {
                    //取到一行的数据，求和,
                    if (pieCube == null || pieCube.size() <= 0) {
                        continue;
                    }
                    for (int k = 0; k < series; k++) {
                        if (((List) pieCube.get(k)).get(j) != null) {
                            res[j] += Float.parseFloat(((List) pieCube.get(k)).get(j).toString());
                        }
                    }
                }
            }

            for (int i = 0; i < res.length; i++) {
                res[i] = (res[i] == 0f) ? 1f : res[i];
            }
        }
        return res;
    }

    float[] computeColumnSums(List data, int series, int cates, boolean isPieOfAllThree){
        if (data == null) {
            return null;
        }

        if (data.size() <= 0) {
            return null;
        }

        float[] res = null;

        if (isPieOfAllThree) {

            res = new float[series];

            for (int i = 0; i < series; i++) {
                //series
                float sum = 0f;
                List pieCube = (List) data.get(i);

                if (pieCube != null && pieCube.size() > 0) {
                    for (int k = 0; k < cates; k++) {
                        if (((List) pieCube.get(0)).get(k) != null) {
                            sum += Float.parseFloat(((List) pieCube.get(0)).get(k).toString());
                        }
                    }
                }
                res[i] = (sum == 0f) ? 1f : sum; //和为0时用1代替，避免除0

            }

        } else {

            res = new float[cates];
            for (int i = 0; i < res.length; i++) {
                float sum = 0f;
                for (int j = 0; j < series; j++) {

                    List pieCube = (List) data.get(j);

                    if (((List) pieCube.get(0)).get(i) != null) {
                        sum += Float.parseFloat(((List) pieCube.get(0)).get(i).toString());
                    }

                }
                res[i] = (sum == 0f) ? 1f : sum; //和为0时用1代替，避免除0
            }
        }
        return res;
    }

    float[] computeLineSums(List data, int series, int cates, boolean isPieOfAllThree){
        if (data == null) {
            return null;
        }

        if (data.size() <= 0) {
            return null;
        }

        float[] res = null;

        if (isPieOfAllThree) {
            res = new float[series];
            List pieCube = (List) data.get(0);

            for (int i = 0; i < res.length; i++) {
                float sum = 0f;
                List dataByOneSeries = (List) pieCube.get(i);
                if (dataByOneSeries != null) {
                    for (int k = 0; k < dataByOneSeries.size(); k++) {

                        if (dataByOneSeries.get(k) != null) {
                            sum += Float.parseFloat(dataByOneSeries.get(k).toString());
                        }
                    }
                }
                res[i] = (sum == 0f) ? 1f : sum; //和为0时用1代替，避免除0
            }
        } else {
            res = new float[cates];
            List pieCube = (List) data.get(0);

            for (int i = 0; i < res.length; i++) {
                float sum = 0f;
                for (int j = 0; j < series; j++) {
                    if (((List) pieCube.get(j)).get(i) != null) {
                        sum += Float.parseFloat(((List) pieCube.get(j)).get(i).toString());
                    }
                }
                res[i] = (sum == 0f) ? 1f : sum; //和为0时用1代替，避免除0
            }
        }
        return res;
    }

    private int[] findSameTypeIndexes(List dSChartShowValueInfos, DSChartShowValueInfo info) {

        Object[] types = null;
        int tType = info.getShowValueInfo().getChartType();
        int aixsType = info.getShowValueInfo().getAixsType();

        Vector vector = new Vector();
        for (int i = 0; i < dSChartShowValueInfos.size(); i++) {
			if (((DSChartShowValueInfo) dSChartShowValueInfos.get(i)).getShowValueInfo() != null) {
                if (((DSChartShowValueInfo) dSChartShowValueInfos.get(i)).getShowValueInfo().getAixsType() == aixsType) {
                    if (((DSChartShowValueInfo) dSChartShowValueInfos.get(i)).getShowValueInfo().getChartType() == tType) {
                        vector.add(new Integer(i));
                    }
                }
            }
        }

        int[] indexes = new int[vector.size()];

        for (int i = 0; i < vector.size(); i++) {
            indexes[i] = ((Integer) vector.get(i)).intValue();
        }
        return indexes;

    }

    public DbValue creatDbValue(Object obj, String colName, int sqlType,
            int predictPrecise, int commaPrecise) {
        DbColDesc desc;
        desc = new DbColDesc(colName, sqlType, predictPrecise, commaPrecise, java.sql.ResultSetMetaData.columnNullableUnknown);

        DbValue dbVale = DbValue.makeDbValue(desc);
        try {
            if (obj != null) {
                dbVale.setValue(obj.toString());
            } else {
                dbVale.setNull();
            }

        } catch (JRInterruptedException e) {
            if (JRLog.isError(JRLog.E)) {
                JRLog.error(JRLog.E, 2300027, e);
            }
            throw e;
        } catch (Exception e) {
            dbVale.setNull();

            if (obj != null && (obj instanceof String)) {
                if (JRLog.isError(JRLog.W)) {
                    JRLog.error(
                            JRLog.W,
                            obj.toString()
                            + " 's Sql type is [SQL.String] "
                            + "  The gived Sql type is ["
                            + sqlType + "]");
                }
            } else if (obj != null) {
                if (JRLog.isError(JRLog.W)) {
                    JRLog.error(JRLog.W,
                            obj.toString() + "Sql type is: [" + sqlType + "]");
                }
            }
        }
        return dbVale;
    }

    public Vector getDbValueS(Vector allValues, DSChartShowValueInfo info) {
        Vector vector = new Vector();
        DbValue[] otherValues, oneValue = null;
        if (info.getShowValueInfo().getValueType() != 0) {
            otherValues = new DbValue[allValues.size() - 1];
            for (int z = 0; z < allValues.size() - 1; z++) {
                otherValues[z] = (DbValue) allValues.get(z);
            }
            oneValue = new DbValue[1];
            oneValue[0] = (DbValue) allValues.get(allValues.size() - 1);
        } else {
            otherValues = new DbValue[allValues.size()];
            for (int z = 0; z < allValues.size(); z++) {
                otherValues[z] = (DbValue) allValues.get(z);
            }
        }
        vector.add(otherValues);
        vector.add(oneValue);
        return vector;
    }

    private JRecord buildRecord(DbValue[] others, DbValue[] z, DbValue[] y) {
        int size1 = 0, size2 = 0, size3 = 0;
        if (null != others) {
            size1 = others.length;
        }
        if (null != z) {
            size2 = z.length;
        }
        if (y != null) {
            size3 = y.length;
        }
        int valueSize = (size1 + size2 + size3);
        DbValue[] values = new DbValue[valueSize];
        for (int k = 0; k < valueSize; k++) {
            if (k < size1) {
                values[k] = others[k];
            } else {
                if (size1 <= k && k < (size1 + size2)) {
                    values[k] = z[k - size1];
                } else {
                    values[k] = y[k - size1 - size2];
                }
            }
        }
        return null;
    }

    private DbValue[] otherValues(int indexY, int indexX) {
        String[] otherNames = this.getOtherFieldRunTimeN();
        DbValue[] otherValuesG = null;
        if (otherNames != null && otherNames.length > 0) {
            List otherCube = this.getOtherDataCube();
            int[][] otherType = this.getOtherFieldType();
            otherValuesG = new DbValue[otherCube.size()];
            for (int k = 0; k < otherCube.size(); k++) {
                otherValuesG[k] = this.creatDbValue(((List) (((List) otherCube.get(k) ).get(indexY )) ).get( indexX),
                        otherNames[k], otherType[k][0], otherType[k][1], otherType[k][2]);
            }
        }
        return otherValuesG;
    }

    /**
     * 取得某个Category当前条件下显示、未Turned状态的数据RD
     * @param index Category的索引
     */
    public JRecord getCategoryRecord(int index) {
        JRecord categoryRD = null;
        DSChartConditional dsccInfo = this.getDSChartConditional();
        List categories = null;
        if (dsccInfo != null) {
            categories = dsccInfo.getCategoryDataUsedInfo();
        }

        if (categories != null && index < categories.size() && (categories.get(index) != null)) {
            ChartDataUsedInfo info = (ChartDataUsedInfo) categories.get(index);
            if (info.getDataRecord() != null) {
                categoryRD = info.getDataRecord();
            } else {
                this.creatDataRecords();
                if (dsccInfo != null) {
                    categories = dsccInfo.getCategoryDataUsedInfo();
                }
                if (index < categories.size() && categories.get(index) != null) {
                    ChartDataUsedInfo infol = (ChartDataUsedInfo) categories.get(index);
                    if (infol.getDataRecord() != null) {
                        categoryRD = infol.getDataRecord();
                    }
                }
            }

        }
        return categoryRD;
    }

    /**
     * 取得某个Series当前条件下显示、未Turned状态的数据RD
     * @param index  Series的索引
     */
    public JRecord getSeriesRecord(int index) {
        JRecord categoryRD = null;
        DSChartConditional dsccInfo = this.getDSChartConditional();
        List series = null;
        if (dsccInfo != null) {
            series = dsccInfo.getSeriesDataUsedInfo();
        }
        if (series != null && index < series.size() && (series.get(index) != null)) {
            ChartDataUsedInfo info = (ChartDataUsedInfo) series.get(index);
            if (info.getDataRecord() != null) {
                categoryRD = info.getDataRecord();
            } else {
                this.creatDataRecords();
                if (dsccInfo != null) {
                    series = dsccInfo.getSeriesDataUsedInfo();
                }
                if (index < series.size() && series.get(index) != null) {
                    ChartDataUsedInfo infol = (ChartDataUsedInfo) series.get(index);
                    if (infol.getDataRecord() != null) {
                        categoryRD = infol.getDataRecord();
                    }
                }
            }

        }
        return categoryRD;
    }

    /**
     * 取得某个Legend项当前条件下显示、未Turned状态的数据RD
     * @param index Legend项的索引
     */
    public JRecord getLegendRecord(int index) {
        JRecord categoryRD = null;
        DSChartConditional dsccInfo = this.getDSChartConditional();
        List legends = null;
        if (dsccInfo != null) {
            legends = dsccInfo.getLegendDataUsedInfo();
        }
        if (legends != null && index < legends.size() && (legends.get(index) != null)) {
            ChartDataUsedInfo info = (ChartDataUsedInfo) legends.get(index);
            if (info.getDataRecord() != null) {
                categoryRD = info.getDataRecord();
            } else {
                this.creatDataRecords();
                if (dsccInfo != null) {
                    legends = dsccInfo.getLegendDataUsedInfo();
                }
                if (index < legends.size() && legends.get(index) != null) {
                    ChartDataUsedInfo infol = (ChartDataUsedInfo) legends.get(index);
                    if (infol.getDataRecord() != null) {
                        categoryRD = infol.getDataRecord();
                    }
                }
            }
        }
        return categoryRD;
    }

    /**
     * 取得某个值当前条件下显示、未Turned状态的数据RD
     */
    public JRecord getShowValueRecord(ChartShowValueInfo cvInfo, int xIndex, int yIndex) {
        JRecord categoryRD = null;
        DSChartConditional dsccInfo = this.getDSChartConditional();
        List legends = null;
        DSChartShowValueInfo dSChartShowValueInfo = dsccInfo.getDSChartShowValueInfo(cvInfo);

        if (dSChartShowValueInfo.getShowValueDataUsedInfo() != null
                && ((ChartDataUsedInfo) ((List) dSChartShowValueInfo.getShowValueDataUsedInfo().get(0)).get(0)).getDataRecord() != null) {
            categoryRD = ((ChartDataUsedInfo) ((List) dSChartShowValueInfo.getShowValueDataUsedInfo().get(yIndex)).get(xIndex)).getDataRecord();
        } else {
            this.creatDataRecords();
            DSChartShowValueInfo dSChartShowValueInfol = dsccInfo.getDSChartShowValueInfo(cvInfo);
            if (dSChartShowValueInfol.getShowValueDataUsedInfo() != null
                    && ((ChartDataUsedInfo) ((List) dSChartShowValueInfol.getShowValueDataUsedInfo().get(0)).get(0)).getDataRecord() != null) {
                categoryRD = ((ChartDataUsedInfo) ((List) dSChartShowValueInfol.getShowValueDataUsedInfo().get(yIndex)).get(xIndex)).getDataRecord();
            }
        }
        return categoryRD;
    }

    /**
     * 存储普遍字段的runName name
     */
    public void setOtherValueDisplayName(String[] valueDisplayName) {
        otherValueDisplayName = valueDisplayName;
    }

    public String[] getOtherValueDisplayName() {
        return otherValueDisplayName;

    }

    public void setOtherQualifyName(String[] qualifyName) {
        otherQualifyName = qualifyName;

    }

    public String[] getOtherQualifyName() {
        return otherQualifyName;
    }

    // 用第二个数组中的非空值填补第一个数组中的空值；第一个数组为null时返回第二个数组的副本
    private DbValue[] mergeNullValues(DbValue[] OtherValues, DbValue[] newOtherValues) {
        DbValue[] otherValuesG = null;
        if (OtherValues != null) {
            otherValuesG = OtherValues;
            for (int i = 0, xN = OtherValues.length; i < xN; i++) {
                if (OtherValues[i].isNull() && !newOtherValues[i].isNull()) {
                    otherValuesG[i] = newOtherValues[i];
                }
            }

        } else if (newOtherValues != null) {
            otherValuesG = newOtherValues.clone();

        }

        return otherValuesG;
    }
}
