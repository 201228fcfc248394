package chart.chart2d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import chart.ChartDefinition;
import chart.ChartPlatform;
import chart.data.ChartDataSetInfo;
import chart.data.ChartDataSetModel;
import chart.data.ChartDefaultValueMap;
import chart.data.ChartTypeInfo;
import chart.graphics.ChartColorPattern;
import chart.properties.ChartCoordinatePaperProperties;
import chart.properties.ChartPlatformProperties;
import chart.util.ChartHtmlMapExport;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class Chart2DPaperTest {

    /** A chart of one type over the categories A to D, laid out as DSChartPlatform does it. */
    private static ChartPlatform chart(int type, List series, List valueList) {
        ChartDataSetModel model = new ChartDataSetModel(Arrays.asList("A", "B", "C", "D"), series,
                Arrays.asList(valueList), new ChartDefaultValueMap(),
                new ChartDataSetInfo[] {new ChartDataSetInfo(type)}, new int[] {0, 1});
        model.init();
        ChartPlatform platform = new ChartPlatform(new ChartDefinition(), model, new ChartPlatformProperties());
        platform.setBounds(new Rectangle(0, 0, 400, 300));
        Chart2DPaper paper = new Chart2DPaper(platform, new ChartCoordinatePaperProperties());
        paper.setBounds(new Rectangle(0, 0, 400, 300));
        platform.add(paper);
        platform.init();
        platform.locate();
        return platform;
    }

    private static BufferedImage paint(ChartPlatform platform) {
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 400, 300);
        platform.paint(g);
        return image;
    }

    @Test
    void barsStandOnTheSameBaseWithHeightsInProportionToTheirValues() {
        ChartPlatform platform = chart(ChartTypeInfo.BUILTINTYPES[0][0], null,
                Arrays.asList(Arrays.asList(10, 20, 40, null)));
        BufferedImage image = paint(platform);
        Shape[][] bars = platform.getChartCoordinatePaper().getItemShapes(0);
        Rectangle a = bars[0][0].getBounds(), b = bars[0][1].getBounds(), c = bars[0][2].getBounds();
        assertEquals(a.y + a.height, c.y + c.height, 1);
        assertEquals(2 * a.height, b.height, 2);
        assertEquals(4 * a.height, c.height, 2);
        // the bars go left to right, one per category, and the missing value draws nothing
        assertEquals(true, a.x < b.x && b.x < c.x);
        assertEquals(0, bars[0][3].getBounds().height);
        // the tallest bar reaches the top of the 0 to 40 axis, the top of the graph area
        Rectangle area = platform.getChartCoordinatePaper().getGraphArea();
        assertEquals(area.y, c.y, 1);
        // the bar is filled with the first series colour; above the short bar is the wall
        Color first = ((ChartColorPattern) platform.getChartCoordinatePaper().getSeriesPattern(0, 0)).getColor();
        assertEquals(first.getRGB(), image.getRGB((int) a.getCenterX(), (int) a.getCenterY()));
        assertNotEquals(first.getRGB(), image.getRGB((int) a.getCenterX(), a.y - 10));
    }

    @Test
    void imageMapHasAnAreaPerBarWhereItIsDrawnOnThePlatform() {
        ChartPlatform platform = chart(ChartTypeInfo.BUILTINTYPES[0][0], Arrays.asList("East", "West"),
                Arrays.asList(Arrays.asList(10, 20, 30, 40), Arrays.asList(5, 5, 5, 5)));
        platform.getChartCoordinatePaper().setBounds(new Rectangle(30, 20, 300, 250));
        platform.locate();
        ChartHtmlMapExport export = new ChartHtmlMapExport(platform);
        export.exportHTML("detail.html?s=@OUTER", null, null);
        List areas = export.getResultMap();
        Map first = (Map) areas.get(0);
        assertEquals("A", first.get("xValue"));
        assertEquals("East", first.get("zValue"));
        assertTrue(((String) first.get("hyperLink")).startsWith("detail.html?s="));
        // the area is the bar moved by the paper's place on the platform
        Rectangle bar = platform.getChartCoordinatePaper().getItemShapes(0)[0][0].getBounds();
        String[] c = ((String) first.get("coords")).split(",");
        assertEquals(bar.x + 30, Float.parseFloat(c[0]), 1);
        assertEquals(bar.y + bar.height + 20, Float.parseFloat(c[1]), 1);
        // eight bars, then the X axis labels
        assertEquals("West", ((Map) areas.get(7)).get("zValue"));
        assertEquals("D", ((Map) areas.get(7)).get("xValue"));
    }

    @Test
    void stackedBarsPileTheSeriesOfACategory() {
        ChartPlatform platform = chart(ChartTypeInfo.BUILTINTYPES[0][1], Arrays.asList("East", "West"),
                Arrays.asList(Arrays.asList(10, 30, 0, 0), Arrays.asList(30, 10, 0, 0)));
        Shape[][] bars = platform.getChartCoordinatePaper().getItemShapes(0);
        Rectangle east = bars[0][0].getBounds(), west = bars[1][0].getBounds();
        assertEquals(east.y, west.y + west.height, 1);
        assertEquals(3 * east.height, west.height, 2);
        // both categories sum to 40, so both stacks are equally high
        Rectangle east1 = bars[0][1].getBounds();
        assertEquals(west.y, bars[1][1].getBounds().y, 1);
        assertEquals(east.y + east.height, east1.y + east1.height, 1);
    }

    @Test
    void linePointsSitAtTheirValues() {
        ChartPlatform platform = chart(ChartTypeInfo.BUILTINTYPES[2][0], null,
                Arrays.asList(Arrays.asList(0, 10, 20, null)));
        paint(platform);
        Graph2DLine line = (Graph2DLine) ((Chart2DPaper) platform.getChartCoordinatePaper()).getCharts().get(0);
        float[][][] p = line.getPoints();
        // equal steps in value give equal steps in height, and the points go left to right
        assertEquals(p[0][0][1] - p[0][1][1], p[0][1][1] - p[0][2][1], 0.5);
        assertEquals(p[0][1][0] - p[0][0][0], p[0][2][0] - p[0][1][0], 0.5);
        assertNull(p[0][3]);
    }

    @Test
    void pieSlicesTakeTheirShareOfTheCircle() {
        ChartPlatform platform = chart(ChartTypeInfo.BUILTINTYPES[4][0], null,
                Arrays.asList(Arrays.asList(1, -1, 2, null)));
        BufferedImage image = paint(platform);
        Graph2DPie pie = (Graph2DPie) ((Chart2DPaper) platform.getChartCoordinatePaper()).getCharts().get(0);
        double[][] angles = pie.getAngles()[0];
        // absolute values: 1, 1 and 2 of 4, clockwise from twelve o'clock
        assertEquals(90, angles[0][0], 1e-6);
        assertEquals(-90, angles[0][1], 1e-6);
        assertEquals(0, angles[1][0], 1e-6);
        assertEquals(-90, angles[1][1], 1e-6);
        assertEquals(-180, angles[2][1], 1e-6);
        assertNull(angles[3]);
        // the third slice (the left half) takes the third colour
        Rectangle circle = pie.getShapeBySeries(0).getBounds();
        Color third = ((ChartColorPattern) platform.getChartCoordinatePaper().getSeriesPattern(0, 2)).getColor();
        assertEquals(third.getRGB(), image.getRGB(circle.x + circle.width / 4, (int) circle.getCenterY()));
    }
}
