package guitools.toolkit;

/**
 * The position of a nested object's origin: its parent's offset plus its own position.
 */
public class Offset {

	public int dx;

	public int dy;

	public Offset(int dx, int dy) {
		this.dx = dx;
		this.dy = dy;
	}

	public Offset(Offset parent, int dx, int dy) {
		this(parent == null ? dx : parent.dx + dx, parent == null ? dy : parent.dy + dy);
	}

	public String toString() {
		return "Offset[" + dx + "," + dy + "]";
	}
}
