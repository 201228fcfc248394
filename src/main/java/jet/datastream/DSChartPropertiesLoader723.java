package jet.datastream;

/**
 * The properties loader of charts in results before 262145, whose group data the
 * DSChartDataLoader723 read.
 */
public class DSChartPropertiesLoader723 extends DSChartPropertiesLoader {

	private DSChartDataLoader723 dataLoader;

	DSChartPropertiesLoader723(DSChartPlatform platform, DSChartDataLoader723 dataLoader) {
		super(platform);
		this.dataLoader = dataLoader;
	}
}
