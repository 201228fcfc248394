package jet.export.rtf.reLayout;

import java.awt.Color;

import jet.datastream.DSTableCell;

/**
 * A slot of a table laid out as a grid: its x and width, the table cell it shows, its background,
 * and whether it is folded into its left neighbour (dep) or part of a run of merged rows.
 */
public interface ObjectRectInfo {

    int getX();

    int getWidth();

    DSTableCell getTableCell();

    Color getCellColor();

    boolean isDep();

    boolean isMergeRow();

    boolean isFirstMergeRow();
}
