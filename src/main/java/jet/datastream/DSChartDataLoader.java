package jet.datastream;

import chart.ChartDefinition;
import chart.data.ChartDataFilter;
import chart.data.ChartDataSetModel;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import jet.connect.DbValue;
import jet.util.Propertiable;

/**
 * Gives a chart its definition and its data set model. The definition is the platform's
 * ChartDefinition property; the data is what the platform read from the result (categories,
 * series and the data cube). DSChartDataLoader723 builds both from the group data of older
 * results.
 */
public class DSChartDataLoader {

    protected DSChartPlatform platform;

    ChartDefinition chartDefinition = new ChartDefinition();

    /**
     * the value formats of the X and Z groups
     */
    protected String encodingX;

    protected String encodingZ;

    DSChartDataLoader(DSChartPlatform platform) {
        this.platform = platform;
    }

    public void init() {
        chartDefinition = new ChartDefinition();
        Propertiable p = platform.getPropertyByName("ChartDefinition");
        if (p != null && p.getObject() != null)
            chartDefinition.readFromString((String) p.getObject());
    }

    public ChartDefinition getChartDefinition() {
        return chartDefinition;
    }

    /**
     * The data sets to collect group data into; charts of current results hold their data
     * themselves and have none.
     */
    public DSChartDataset[] getChartDatasets() {
        return new DSChartDataset[0];
    }

    /**
     * The model of the data the platform read, or null while it has none: the platform builds it
     * from its data and properties (names, data window, order), and the data filters are added.
     */
    ChartDataSetModel buildDataSetModel() {
        if (!platform.isDataReady() || platform.getCategories() == null)
            return null;
        ChartDataSetModel model = platform.creatDataSetModel();
        model.setPrimFilter(filter("PrimaryDataFilter"));
        model.setSecFilter(filter("SecondaryDataFilter"));
        model.setCategoryFilter(filter("CategoryFilter"));
        model.setSeriesFilter(filter("SeriesFilter"));
        return model;
    }

    /**
     * the value formats of a platform's filter property (entries of a type digit and a pattern);
     * an empty filter when it has none, as a legend has (the HTML export reads every filter)
     */
    private ChartDataFilter filter(String name) {
        Propertiable p = platform.getPropertyByName(name);
        ChartDataFilter f = p != null && p.getObject() instanceof Vector
                ? JetChartPropertyValues.mapChartDataFilter((Vector) p.getObject()) : null;
        return f == null ? new ChartDataFilter() : f;
    }

    /**
     * the names of the platform's Value columns
     */
    protected String[] getYNames() {
        Propertiable p = platform.getPropertyByName("Value");
        Vector names = p == null ? null : (Vector) p.getNormalObject();
        if (names == null)
            return null;
        return (String[]) names.toArray(new String[names.size()]);
    }

    /**
     * The value of a column cell as the chart's data models hold it.
     */
    protected Object getChartData(DbValue value) {
        return value == null || value.isNull() ? null : value.getObject();
    }

    /**
     * The order of values to show them in: indexes of values, ascending for sort type 1,
     * descending for 2, as they are otherwise. Null values gives an empty order.
     */
    protected int[] sort(final Object[] values, int sortType) {
        if (values == null)
            return new int[0];
        Integer[] order = new Integer[values.length];
        for (int i = 0; i < order.length; i++)
            order[i] = Integer.valueOf(i);
        if (sortType == 1 || sortType == 2) {
            final int sign = sortType == 1 ? 1 : -1;
            Arrays.sort(order, new Comparator() {
                public int compare(Object a, Object b) {
                    Object va = values[((Integer) a).intValue()], vb = values[((Integer) b).intValue()];
                    if (va == null || vb == null)
                        return va == vb ? 0 : (va == null ? -sign : sign);
                    return sign * ((Comparable) va).compareTo(vb);
                }
            });
        }
        int[] result = new int[order.length];
        for (int i = 0; i < result.length; i++)
            result[i] = order[i].intValue();
        return result;
    }
}
