package jet.datastream;

/**
 * The properties loader of charts in results before 262145. Their group data, which the
 * DSChartDataLoader723 read, is already with the platform when the properties are loaded; the
 * DSChartPlatform tells the two kinds apart by this class.
 */
public class DSChartPropertiesLoader723 extends DSChartPropertiesLoader {

	DSChartPropertiesLoader723(DSChartPlatform platform, DSChartDataLoader723 dataLoader) {
		super(platform);
	}
}
