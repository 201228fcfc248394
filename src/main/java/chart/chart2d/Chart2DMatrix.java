package chart.chart2d;

/**
 * An affine transform of the plane. unit, xmirror, bench1 and bench2 set it to a base
 * transform; shift, scale and mul apply one more step after it. transform maps points {x, y}.
 * I is the length that a unit along x gets.
 */
public class Chart2DMatrix {

	private float a = 1, b, c, d = 1, tx, ty;
	/** The scale along x: the length of the image of the unit x vector. */
	public float I = 1;

	private void update() {
		I = (float) Math.hypot(a, c);
	}

	/** Back to the identity. */
	public void unit() {
		a = d = 1;
		b = c = tx = ty = 0;
		update();
	}

	/** Then moves by dx, dy. */
	public void shift(float dx, float dy) {
		tx += dx;
		ty += dy;
	}

	/** Then scales x by kx and y by ky. */
	public void scale(float kx, float ky) {
		a *= kx;
		b *= kx;
		tx *= kx;
		c *= ky;
		d *= ky;
		ty *= ky;
		update();
	}

	private void set(float na, float nb, float nc, float nd) {
		a = na;
		b = nb;
		c = nc;
		d = nd;
		tx = ty = 0;
		update();
	}

	/** Becomes the mirror about the x axis: y becomes -y. */
	public void xmirror() {
		set(1, 0, 0, -1);
	}

	/** Becomes the swap of x and y. */
	public void bench1() {
		set(0, 1, 1, 0);
	}

	/** Becomes a quarter turn to the left: x becomes -y and y becomes x. */
	public void bench2() {
		set(0, -1, 1, 0);
	}

	/** Then applies m. */
	public void mul(Chart2DMatrix m) {
		float na = m.a * a + m.b * c;
		float nb = m.a * b + m.b * d;
		float nc = m.c * a + m.d * c;
		float nd = m.c * b + m.d * d;
		float ntx = m.a * tx + m.b * ty + m.tx;
		float nty = m.c * tx + m.d * ty + m.ty;
		a = na;
		b = nb;
		c = nc;
		d = nd;
		tx = ntx;
		ty = nty;
		update();
	}

	/** Maps each point of input into output (which may be input itself). */
	public void transform(float[][] input, float[][] output) {
		for (int i = 0; i < input.length && i < output.length; i++) {
			float x = input[i][0], y = input[i][1];
			output[i][0] = a * x + b * y + tx;
			output[i][1] = c * x + d * y + ty;
		}
	}
}
