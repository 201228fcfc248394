package jet.export.excel.api.chart;

public interface BubbleType extends Series3VType {

	/**
	 * Whether the third value gives the area or the width of a bubble.
	 */
	void setSizeRepresents(byte represents);
}
