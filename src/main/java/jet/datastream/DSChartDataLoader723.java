/*
 * Turns a chart platform's properties into a chart definition and a data set model. init reads the
 * category, series and value names, the chart types and the split point into a ChartDefinition,
 * and parses four data filters and a hint filter into fields. buildDataSetModel relies on the
 * chartDefinition and filters set by init. It calls getChartDatasets to create and register one
 * dataset per value name, then sorts X values, and Z values in 3D, into a data cube. It stores
 * categories, series and cube on the platform and wraps them in a ChartDataSetModel with offsets,
 * reversal flags and filters. readGroupData separately parses legacy group names, colors and
 * values from old streams for the getters.
 */
package jet.datastream;

import chart.ChartDefinition;
import chart.data.ChartAdapter;
import chart.data.ChartDataFilter;
import chart.data.ChartDataSetModel;
import chart.data.ChartDefaultValueMap;
import chart.data.ChartTypeInfo;
import chart.util.ChartProprtyManage;

import com.mirevo.util.JRLog;

import java.io.DataInput;
import java.io.IOException;
import java.util.Vector;

import jet.connect.DbValue;
import jet.exception.UserException;
import jet.util.JRInterruptedException;
import jet.util.Propertiable;
import jet.util.VersionControlable;

/**
 * Loads the chart data sets and builds the chart data set model.
 */
public class DSChartDataLoader723 extends DSChartDataLoader {

    /**
     * Set only by readGroupData, when the stream version is old enough to carry group data.
     */
    boolean oldVersion = false;
    /**
     * True when the primary type's primitive category equals 4; the primary type is then replaced
     * by the first entry of BUILTINTYPES[4].
     */
    boolean primaryIsBuiltin;
    /**
     * Filled by init; a filter stays null when its property is missing or empty, while hintFilter
     * is always built.
     */
    ChartDataFilter primaryFilter, secondaryFilter, categoryFilter, seriesFilter, hintFilter;

    DSChartDataLoader723(DSChartPlatform dsChart) {
        super(dsChart);
    }

    @Override
    public void init() {
        chartDefinition = new ChartDefinition();

        //set the Category name
        Vector categoryName = (Vector) platform.getPropertyByName("Category").getNormalObject();
        Vector seriesName = (Vector) platform.getPropertyByName("Series").getNormalObject();
        // Only the first entry of the category and series lists is used for the definition.
        if (categoryName != null && categoryName.size() > 0)
            chartDefinition.setCategory((String) categoryName.get(0));
        if (seriesName != null && seriesName.size() > 0)
            chartDefinition.setSeries((String) seriesName.get(0));

        Vector groupValueName = (Vector) platform.getPropertyByName("Value").getNormalObject();
        // Index at which the value names are split between the primary and the secondary type of a
        // combo chart.
        int separateIndex;
        try {
            separateIndex = ((Number) platform.getPropertyByName("SizeOfPart1").getObject()).intValue();
            // A negative or unreadable SizeOfPart1 gives half the values rounded up: 5 values
            // split at 3, 4 values at 2.
            if (separateIndex < 0)
                separateIndex = (groupValueName.size() + 1) / 2;
        } catch (JRInterruptedException jie) {
            if (JRLog.isError(JRLog.E)) {
                JRLog.error(JRLog.E, 2300027, jie);
            }
            throw jie;
        } catch (Exception e) {
            separateIndex = (groupValueName.size() + 1) / 2;
            if (JRLog.isTrace(JRLog.W))
                JRLog.trace(JRLog.W, 3300020, "SizeOfPart1");
        }

        boolean isCombo = false;
        Integer primaryType = null, secondType = null;
        // A missing IsCombo, PrimaryType or, for combo charts, SecondType property throws
        // NullPointerException, which switches to the single Type value below.
        try {
            isCombo = ((Boolean) platform.getPropertyByName("IsCombo").getObject()).booleanValue();
            primaryType = (Integer) platform.getPropertyByName("PrimaryType").getObject();
            primaryIsBuiltin = ChartTypeInfo.getPrimType(primaryType.intValue()) == 4;
            if (primaryIsBuiltin)
                primaryType = ChartTypeInfo.BUILTINTYPES[4][0];
            if (isCombo)
                secondType = (Integer) platform.getPropertyByName("SecondType").getObject();
        } catch (NullPointerException npe) {
            // older charts only store a single type value
            int[] indexes = ChartAdapter.convertVersion2ToVersion3((((Number) platform.getPropertyByName("Type").getObject()).intValue()));
            // More than one converted index marks a combo chart, and the second index becomes its
            // secondary type.
            isCombo = indexes.length > 1;
            primaryIsBuiltin = ChartTypeInfo.getPrimType(indexes[0]) == 4;
            if (primaryIsBuiltin)
                primaryType = ChartTypeInfo.BUILTINTYPES[4][0];
            else
                primaryType = indexes[0];
            if (isCombo)
                secondType = indexes[1];

        }

        // Each value name becomes a triple of "0" followed by the name twice, one per value, in
        // the order of the Value list.
        Vector types = new Vector();
        for (int i = 0; i < groupValueName.size(); i++) {
            String[] datas = new String[3];
            datas[0] = "0";
            datas[1] = (String) groupValueName.get(i);
            datas[2] = (String) groupValueName.get(i);
            types.add(datas);
        }
        if (isCombo) {

            try {
                // With 5 values split at 3, indexes 0 to 2 go to the primary type and 3 to 4 to
                // the secondary type, added with the flag true; a UserException is logged and that
                // type is not added.
                chartDefinition.addType((String) JetChartPropertyValues.CHART_TYPE_INTEGERS.get(primaryType), types.subList(0, separateIndex), false);
                chartDefinition.addType((String) JetChartPropertyValues.CHART_TYPE_INTEGERS.get(secondType), types.subList(separateIndex, groupValueName.size()), true);
            } catch (UserException e) {
                JRLog.error(JRLog.E, e);
            }
        } else {
            try {
                chartDefinition.addType((String) JetChartPropertyValues.CHART_TYPE_INTEGERS.get(primaryType), types, false);
            } catch (UserException e) {
                JRLog.error(JRLog.E, e);
            }
        }

        Vector[] datafilters;
        try {
            // The four slots follow the order of filterNames: primary, secondary, category and
            // series.
            ChartDataFilter[] chartdatafilters = new ChartDataFilter[4];
            datafilters = new Vector[4];

            String[] filterNames = { "PrimaryDataFilter", "SecondaryDataFilter", "CategoryFilter", "SeriesFilter" };
            for (int j = 0; j < datafilters.length; j++) {
                Propertiable filterProp = platform.getPropertyByName(filterNames[j]);
                datafilters[j] = filterProp == null ? null : (Vector) filterProp.getObject();
            }

            for (int j = 0; j < datafilters.length; j++) {
                if (datafilters[j] == null)
                    continue;
                int size = datafilters[j].size();
                if (size == 0)
                    continue;
                Vector temp = new Vector();
                for (int i = 0; i < size; i++) {
                    // the first character is the filter type, the rest is the expression
                    String filter = datafilters[j].elementAt(i).toString();
                    Object[] o = new Object[2];
                    // An entry such as "2Amount" gives type 2 and expression "Amount"; a first
                    // character that is not a digit throws NumberFormatException, which this
                    // method does not catch.
                    o[0] = Integer.parseInt(filter.substring(0, 1));
                    o[1] = filter.substring(1);
                    temp.add(o);
                }

                chartdatafilters[j] = new ChartDataFilter();
                chartdatafilters[j].setFilters(temp);
            }

            this.primaryFilter = chartdatafilters[0];
            this.secondaryFilter = chartdatafilters[1];
            this.categoryFilter = chartdatafilters[2];
            this.seriesFilter = chartdatafilters[3];
        } catch (NullPointerException e) {
            if (JRLog.isError(JRLog.E)) {
                JRLog.error(JRLog.E, e);
            }
        }

        // The hint filter always holds one entry of type 1 whose expression is the HintFormat
        // property object.
        hintFilter = new ChartDataFilter();
        Vector temp = new Vector();
        Object[] o = new Object[2];
        o[0] = 1;
        o[1] = platform.getPropertyByName("HintFormat").getObject();
        temp.add(o);
        hintFilter.setFilters(temp);

    }

    /**
     * Builds and returns the DataSetModel for this chart.
     *
     * @return the ChartDataSetModel for this chart
     */
    @Override
    ChartDataSetModel buildDataSetModel() {


        // Datasets are rebuilt on each call; the first one decides between 2D and 3D and supplies
        // the X and Z values, so an empty Value list makes the index 0 access throw.
        final DSChartDataset chartvalueds[] = getChartDatasets();
        final int cvDSCount = chartvalueds.length;

        int xSortType = 0;
        int zSortType = 0;

        // is 2D or 3D
        if (!chartvalueds[0].is3D()) {
            encodingX = (String) platform.getPropertyByName("GroupValueFormat").getObject();
            encodingZ = (String) ChartProprtyManage.getStringPropertyByName(platform, "SeriesValueEncoding");
        } else {
            encodingZ = (String) platform.getPropertyByName("GroupValueFormat").getObject();
            encodingX = (String) ChartProprtyManage.getStringPropertyByName(platform, "SeriesValueEncoding");
        }
        ChartProprtyManage.getStringPropertyByName(platform, "SeriesValueEncoding");
        try {
            // In 3D SortX orders Z and SortZ orders X; in 2D only X is sorted and zSortType stays
            // 0; on failure both keep their default of 0.
            if (chartvalueds[0].is3D()) {
                zSortType = ((Number) platform.getPropertyByName("SortX").getObject()).intValue();
                xSortType = ((Number) platform.getPropertyByName("SortZ").getObject()).intValue();
            } else {
                xSortType = ((Number) platform.getPropertyByName("SortX").getObject()).intValue();
            }

        } catch (JRInterruptedException jie) {
            if (JRLog.isError(JRLog.E)) {
                JRLog.error(JRLog.E, 2300027, jie);
            }
            throw jie;
        } catch (Exception e) {
            if (JRLog.isError(JRLog.E)) {
                JRLog.error(JRLog.E, e);
            }

        }

        //    X values of the first dataset
        Vector categories = new Vector();
        //    Z values of the first dataset
        Vector serieses = new Vector();
        Vector[] data_cube = new Vector[cvDSCount];
        final Vector chartvaluedsVector = new Vector();

        final Object xValues[] = chartvalueds[0].getX(encodingX);
        // Without X values the method returns null before anything is stored on the platform.
        if (xValues == null)
            return null;
        else if (xValues.length < 1)
            return null;
        // indexX gives the order in which X values are read: with indexX of {2,0,1}, categories
        // hold xValues[2], xValues[0], xValues[1].
        int indexX[] = sort(xValues, xSortType);

        //    First construct the vector containing the X values of
        //    the first dataset.
        for (int j = 0; j < xValues.length; j++)
            categories.addElement(getChartData((DbValue) xValues[indexX[j]]));

        //    Then construct the vector containing the Z values of
        //    the first dataset.
        final Object[] zValues = chartvalueds[0].is3D() ? chartvalueds[0].getZ(encodingZ) : null;
        // In 2D zValues is null, so serieses stays empty.
        int indexZ[] = sort(zValues, zSortType);
        if (zValues != null) {
            for (int j = 0; j < zValues.length; j++)
                serieses.addElement(getChartData((DbValue) zValues[indexZ[j]]));
        }

        for (int dsindex = 0; dsindex < cvDSCount; dsindex++) {

            //    Get a handle on the current dataset...
            final DSChartDataset ds = chartvalueds[dsindex];
            //    Build a vector whose elements are vectors of chart data,
            //    and add it to the data cube.
            data_cube[dsindex] = new Vector();
            // A 3D dataset gives one inner vector per X value in sorted X order, each with its Y
            // values reordered by indexZ; a 2D dataset gives a single vector from getY(0)
            // reordered by indexX.
            if (ds.is3D()) {
                for (int i = 0; i < xValues.length; i++) {
                    final Object yValues[] = ds.getY(indexX[i]);
                    final Vector chartdd_vector = new Vector();

                    for (int k = 0; k < yValues.length; k++) {
                        chartdd_vector.addElement(getChartData((DbValue) yValues[indexZ[k]]));
                    }
                    data_cube[dsindex].addElement(chartdd_vector);
                }

            } else {
                final Object yValues[] = ds.getY(0);
                final Vector chartdd_vector = new Vector();
                for (int k = 0; k < yValues.length; k++) {
                    chartdd_vector.addElement(getChartData((DbValue) yValues[indexX[k]]));
                }

                data_cube[dsindex].addElement(chartdd_vector);

            }
            chartvaluedsVector.add(data_cube[dsindex]);

        }
        platform.setDataCube(chartvaluedsVector);
        // In 3D the Z values become the platform's categories and the X values its series.
        if (chartvalueds[0].is3D()) {
            platform.setCategories(serieses);
            platform.setSerieses(categories);
        } else {
            platform.setCategories(categories);
            platform.setSerieses(serieses);
        }

        // The platform is marked data ready before the model is built from the stored categories,
        // series and cube.
        platform.setDataReady(true);

        final ChartDefaultValueMap defVals = new ChartDefaultValueMap();
        ChartDataSetModel chartDataSetModel = new ChartDataSetModel(
                platform.getCategories(),
                platform.getSerieses(),
                platform.getDataCube(),
                defVals,
                chartDefinition.getChartDataSetInfos(),
                chartDefinition.getSeparatingIndex()
        );

        int startOffHorizontal = ((Number) platform.getPropertyByName("StartOffset(1st Data Set)").getObject()).intValue();
        int stopOffHorizontal = ((Number) platform.getPropertyByName("EndOffset(1st Data Set)").getObject()).intValue();
        // Arguments are passed as second-set start, first-set start, second-set end and first-set
        // end.
        chartDataSetModel.setDataWindow(
                ((Number) platform.getPropertyByName("StartOffset(2nd Data Set)").getObject()).intValue(),
                startOffHorizontal,
                ((Number) platform.getPropertyByName("EndOffset(2nd Data Set)").getObject()).intValue(),
                stopOffHorizontal
        );
        chartDataSetModel.setValuesName(getYNames());
        // A missing ReverseRows or ReverseColumns property is logged, and any reversal not yet set
        // is skipped; the filters are still applied.
        try {
            chartDataSetModel.setReverseSeries(((Boolean) platform.getPropertyByName("ReverseRows").getObject()).booleanValue());
            chartDataSetModel.setReverseCategory(((Boolean) platform.getPropertyByName("ReverseColumns").getObject()).booleanValue());

        } catch (NullPointerException npe) {
            if (JRLog.isError(JRLog.E))
                JRLog.error(JRLog.E, npe);
        }

        chartDataSetModel.setCategoryFilter(categoryFilter);
        chartDataSetModel.setSeriesFilter(seriesFilter);
        chartDataSetModel.setPrimFilter(primaryFilter);
        chartDataSetModel.setSecFilter(secondaryFilter);

        chartDataSetModel.setHintFilter(hintFilter);
        // The model is initialised only after all data, windows, names, flags and filters are set.
        chartDataSetModel.init();
        return chartDataSetModel;
    }

    @Override
    public DSChartDataset[] getChartDatasets() {
        //Build one dataset for every value of the chart.

        boolean sameLevel = false;
        // SameLevel is optional and defaults to false when absent.
        Propertiable recipeP = platform.getPropertyByName("SameLevel");
        String valueformat = (String) platform.getPropertyByName("GroupValueFormat").getObject();
        if (recipeP != null)
            sameLevel = ((Boolean) recipeP.getNormalObject()).booleanValue();

        Vector gvalue = null;
        Vector gvalues = (Vector) platform.getPropertyByName("Value").getNormalObject();
        String column_name = null;

        Vector colors = null;
        Vector names = null;

        Propertiable p;

        gvalue = (Vector) platform.getPropertyByName("Category").getNormalObject();
        colors = (Vector) platform.getPropertyByName("Series").getNormalObject();
        if ((p = platform.getPropertyByName("CatGroup")) != null)
            names = (Vector) p.getNormalObject();

        // One dataset per value name; dataset i takes the i-th entry of Category as its column, of
        // CatGroup as its sub flag and of Series as its color column, where those lists are long
        // enough.
        int count = gvalues.size();
        boolean isSub = true;

        //allocate a dataset for the value
        final DSChartDataset chartvalueds[] = new DSChartDataset[count];

        DSDataStreamable section = platform.getSection().getDataStream();

        String colname = null;
        for (int i = 0; i < count; i++) {
            // When CatGroup or Series is shorter than Value, isSub and colname keep the value from
            // the previous index, whereas column_name falls back to "".
            if (names != null && names.size() > i)
                isSub = !((String) names.elementAt(i)).equals("0");
            if (colors != null && colors.size() > i)
                colname = ((String) colors.elementAt(i)).toUpperCase();

            if (gvalue != null && gvalue.size() > i)
                column_name = ((String) gvalue.elementAt(i)).toUpperCase();
            else
                column_name = "";

            // The sixth argument is true only when a non-empty Series column name applies to this
            // dataset.
            chartvalueds[i] = new DSChartDataset(
                    column_name,
                    (String) gvalues.elementAt(i),
                    colname,
                    isSub,
                    true,
                    colname != null && colname.length() != 0,
                    null
            );
            chartvalueds[i].setDSSection(platform.getSection());
            if (sameLevel)
                chartvalueds[i].setSLevel(sameLevel);
            // register the dataset with the communicator of the section
            section.getCommunicator().makeChartDataset(section.getSubIndex(), chartvalueds[i]);
            chartvalueds[i].initZ(valueformat);
        }

        return chartvalueds;
    }

    protected Vector names = new Vector();
    protected Vector colors = new Vector();
    protected Vector values = new Vector();

    /**
     * Returns the live vector read by readGroupData, not a copy.
     */
    public Vector getGroupNames() {
        return names;
    }

    public Vector getGroupColors() {
        return colors;
    }

    public Vector getGroupValues() {
        // Returns new outer and inner vectors whose elements are the same objects, so changing the
        // result does not change the stored vectors.
        int sz = values.size();
        Vector fullvec = new Vector(sz);
        for (int i = 0; i < sz; i++) {
            Vector vec = (Vector) values.elementAt(i);
            int sz2 = vec.size();
            Vector vec2 = new Vector(sz2);
            for (int j = 0; j < sz2; j++)
                vec2.addElement(vec.elementAt(j));
            fullvec.addElement(vec2);
        }
        return fullvec;
    }

    void readGroupData(DataInput input, DSDataStreamable section) throws IOException {

        // Input without version control, a version of 0 and any version above 131073 read nothing
        // and leave oldVersion false.
        if (!(input instanceof VersionControlable))
            return;
        int version = ((VersionControlable) input).getVersion();

        // group data is only stored by old versions
        if (version > 131073 || version == 0)
            return;
        oldVersion = true;

        short	        size;
        short           subSize;
        short m, n;

        // Three blocks follow in fixed order, each a short count of rows and, per row, a short
        // length and its elements: names as UTF strings, colors as ints, values as floats; a
        // negative count makes the Vector constructor throw IllegalArgumentException.
        size = input.readShort();
        names = new Vector(size);
        for (m = 0; m < size; m++) {
            subSize = input.readShort();
            Vector vec = new Vector(subSize);
            names.addElement(vec);
            for (n = 0; n < subSize; n++) {
                vec.addElement(input.readUTF());
            }
        }

        size = input.readShort();
        colors = new Vector(size);
        for (m = 0; m < size; m++) {
            subSize = input.readShort();
            Vector vec = new Vector(subSize);
            colors.addElement(vec);
            for (n = 0; n < subSize; n++) {
                vec.addElement(input.readInt());
            }
        }

        size = input.readShort();
        values = new Vector(size);
        for (m = 0; m < size; m++) {
            subSize = input.readShort();
            Vector vec = new Vector(subSize);
            values.addElement(vec);
            for (n = 0; n < subSize; n++)
                vec.addElement(new Float(input.readFloat()));
        }
    }

    public boolean isOldVersion() {
        // True only after readGroupData has parsed legacy group data.
        return oldVersion;
    }
}
