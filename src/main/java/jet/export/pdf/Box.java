package jet.export.pdf;

/**
 * A rectangle in PDF points: x, y of its top left corner (y down the page), width and height.
 */
class Box {
	float x;
	float y;
	float width;
	float height;

	Box() {
	}

	Box(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	Box(Box box) {
		this(box.x, box.y, box.width, box.height);
	}

	public String toString() {
		return "Box[" + x + "," + y + "," + width + "," + height + "]";
	}
}
