package jet.datastream;

import chart.properties.ChartCoordinatePaperProperties;
import chart.properties.ChartLabelProperties;
import chart.properties.ChartLegendProperties;
import chart.properties.ChartPlatformProperties;

import guitools.toolkit.Unit;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import jet.util.Propertiable;

/**
 * Gives a chart the properties and bounds of its parts: the platform, the coordinate paper
 * (child type 72), the legend (70) and the labels (69), at the resolution they were loaded for.
 * Bounds are in pixels relative to the platform.
 */
public class DSChartPropertiesLoader {

	protected DSChartPlatform platform;

	ChartPlatformProperties platformProperties;

	ChartCoordinatePaperProperties paperProperties;

	ChartLegendProperties legendProperties;

	/**
	 * the labels' properties and, in the same order, their bounds
	 */
	List flagList = new ArrayList();

	List boundsList = new ArrayList();

	Rectangle platformBounds;

	Rectangle paperBounds;

	Rectangle legendBounds;

	private int resolution = -1;

	DSChartPropertiesLoader(DSChartPlatform platform) {
		this.platform = platform;
	}

	public int getResolution() {
		return resolution;
	}

	public ChartCoordinatePaperProperties getPaperProperties() {
		return paperProperties;
	}

	public ChartLegendProperties getLegendProperties() {
		return legendProperties;
	}

	/**
	 * The bounds of a chart part in pixels at its resolution.
	 */
	public static Rectangle getObjectBounds(JRObjectResult obj) {
		int res = obj.getResolution();
		Rectangle r;
		if (obj instanceof JRVisiableResult) {
			r = ((JRVisiableResult) obj).getUnitBounds();
		} else {
			r = new Rectangle(intProperty(obj, "X"), intProperty(obj, "Y"), intProperty(obj, "Width"),
					intProperty(obj, "Height"));
		}
		return new Rectangle(Unit.convertUnitToPixel(r.x, res),
				Unit.convertUnitToPixel(r.y, res),
				Unit.convertUnitToPixel(r.width, res),
				Unit.convertUnitToPixel(r.height, res));
	}

	private static int intProperty(JRObjectResult obj, String name) {
		Propertiable p = obj.getPropertyByName(name);
		return p == null || !(p.getObject() instanceof Number) ? 0 : ((Number) p.getObject()).intValue();
	}

	public void loadProperties() {
		resolution = platform.getResolution();
		platformProperties = new ChartPlatformProperties();
		paperProperties = new ChartCoordinatePaperProperties();
		legendProperties = new ChartLegendProperties();
		Propertiable show = platform.getPropertyByName("ShowLegend");
		platformProperties.setShowLegend(show == null || Boolean.TRUE.equals(show.getObject()));
		// the series fills of the platform, and the value label positions of the paper
		Propertiable patterns = platform.getPropertyByName("PatternList");
		if (patterns != null && patterns.getObject() instanceof Vector && !((Vector) patterns.getObject()).isEmpty())
			paperProperties.getGraphProperties().setPatterns(JetChartPropertyValues.mapPatterns((Vector) patterns.getObject()));
		// a heat map's legend shows its colour-by labels and fills
		if (platform.getMapColorInfo() != null)
			platform.getMapColorInfo().setLegendProperty(legendProperties);
		platformBounds = getObjectBounds(platform);
		paperBounds = new Rectangle(0, 0, platformBounds.width, platformBounds.height);
		legendBounds = new Rectangle(0, 0, 0, 0);
		flagList = new ArrayList();
		boundsList = new ArrayList();
		Vector children = platform.getChildren();
		for (int i = 0; i < children.size(); i++) {
			JRObjectResult child = (JRObjectResult) children.elementAt(i);
			switch (child.getObjectType()) {
			case DSTemplatible.CHARTLABEL:
				ChartLabelProperties label = new ChartLabelProperties();
				Propertiable text = child.getPropertyByName("Text");
				if (text != null && text.getObject() != null)
					label.setText(text.getObject().toString());
				flagList.add(label);
				boundsList.add(getObjectBounds(child));
				break;
			case DSTemplatible.CHARTLEGEND:
				legendBounds = getObjectBounds(child);
				break;
			case DSTemplatible.CHARTCOORDINATEPAPER:
				paperBounds = getObjectBounds(child);
				Propertiable positions = child.getPropertyByName("ValueLabelPositionList");
				if (positions != null && positions.getObject() != null)
					paperProperties.setValueLabelPositionList(
							JetChartPropertyValues.mapValueLabelPositions(positions.getObject().toString()));
				break;
			}
		}
	}
}
