package guitools;

import guitools.toolkit.Unit;

/**
 * Constants of page drawing. Line styles are the codes of the TopLine, BottomLine, LeftLine and
 * RightLine properties.
 */
public interface PainterConstants
{
	/** The width of an object's shadow, in report units. */
	int DEFAULT_SHADOW_WIDTH = Unit.convertInchToUnit(0.045777);

	int LINE_NONE = 0;
	int LINE_SOLID = 1;
	int LINE_DASH = 2;
	int LINE_DOT = 3;
	int LINE_DASHDOT = 4;
	int LINE_DOUBLE = 5;

	/** Text alignments of drawText: forms map their left (1) to 3 and their right (3) to 0. */
	int ALIGN_RIGHT = 0;
	int ALIGN_CENTER = 2;
}
