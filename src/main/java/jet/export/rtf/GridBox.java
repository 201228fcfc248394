package jet.export.rtf;

/**
 * A box of a grid, at its x and y.
 */
class GridBox {

	int x;

	int y;
}
