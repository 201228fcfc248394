/*
 * Checks that ChartDefinition's drill-down settings (fields, target and frame) and its whole
 * definition string survive a round trip through strings into a fresh definition. Each round trip
 * rebuilds the same chart before loading, so the reader holds the same types and values as the
 * writer.
 */
package chart;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ChartDefinitionTest {

    /** One bar dataset on Y1 and two line datasets on Y2, each with one value. */
    private static ChartDefinition comboChart() throws Exception {
        ChartDefinition def = new ChartDefinition("Region", null);
        // The boolean chooses the axis: false puts the bar on Y1, and true puts the two line types
        // on Y2.
        def.addType("Clustered Bar 2-D", values("Amount"), false);
        def.addType("Line 2-D", values("Orders"), true);
        def.addType("Stacked Line 2-D", values("Cost"), true);
        return def;
    }

    private static List values(String name) {
        List l = new ArrayList();
        // Each value is given as a three-string row: "0" followed by the name twice.
        l.add(new String[] {"0", name, name});
        return l;
    }

    @Test
    void drillDownStringsOfEveryAxisSurviveSaveAndReload() throws Exception {
        ChartDefinition def = comboChart();
        // The overloads choose what is set: a List sets the fields, an int the target and a String
        // the frame, as the getters below show.
        def.setShowValueGotoDetailFields("Line 2-D", "Orders", true, Arrays.asList("Region"));
        // Target and frame both go to the same dataset, so each must come back from its own
        // string.
        def.setShowValueGotoDetailFields("Stacked Line 2-D", "Cost", true, 2);
        def.setShowValueGotoDetailFields("Stacked Line 2-D", "Cost", true, "detail");

        ChartDefinition back = comboChart();
        // Each kind of setting has its own string and loader, so the three are loaded
        // independently.
        back.loadFromShowValuesGotoDetailFieldsString(def.toShowValuesGotoDetailFieldsString());
        back.loadFromShowValuesGotoDetailTargetString(def.toShowValuesGotoDetailTargetString());
        back.loadFromShowValuesGotoDetailFrameString(def.toShowValuesGotoDetailFrameString());
        assertEquals(Arrays.asList("Region"), back.getShowValueGotoDetailFields("Line 2-D", "Orders", true));
        assertEquals(2, back.getShowValueGotoDetailTarget("Stacked Line 2-D", "Cost", true));
        assertEquals("detail", back.getShowValueGotoDetailFrame("Stacked Line 2-D", "Cost", true));
    }

    @Test
    void infoStringLoadsEachStringAsWhatItIs() throws Exception {
        ChartDefinition def = comboChart();
        def.setShowValueGotoDetailFields("Clustered Bar 2-D", "Amount", false, Arrays.asList("Region"));
        def.setShowValueGotoDetailFields("Clustered Bar 2-D", "Amount", false, 1);

        ChartDefinition back = comboChart();
        // The info-string loader takes target, fields and frame in that order, which is not the
        // order they are listed in elsewhere; the checks below show each string landing as what it
        // is.
        back.loadFromShowValuesGotoDetailFieldsInfoString(def.toShowValuesGotoDetailTargetString(),
                def.toShowValuesGotoDetailFieldsString(), def.toShowValuesGotoDetailFrameString());
        assertEquals(Arrays.asList("Region"), back.getShowValueGotoDetailFields("Clustered Bar 2-D", "Amount", false));
        assertEquals(1, back.getShowValueGotoDetailTarget("Clustered Bar 2-D", "Amount", false));
    }

    @Test
    void emptyFieldsKeepTheirPlaceWhenSavedAndReadBack() throws Exception {
        // An empty category and an empty motion field must come back as empty strings, with
        // dataset order and Y1 keys unchanged.
        ChartDefinition def = new ChartDefinition("", null);
        def.addType("Clustered Bar 2-D", values("Amount"), false);
        def.setMotionField("");

        // A definition made with the no-argument constructor gets everything from readFromString.
        ChartDefinition back = new ChartDefinition();
        back.readFromString(def.writeToString());
        assertEquals("", back.getCategory());
        assertEquals(def.getChartDatasetSequence(), back.getChartDatasetSequence());
        assertEquals(def.getY1Datasets().keySet(), back.getY1Datasets().keySet());
        assertEquals("", back.getMotionField());
    }
}
