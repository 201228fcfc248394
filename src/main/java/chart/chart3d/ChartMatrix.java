package chart.chart3d;

/**
 * A 4 by 4 matrix of 3D transforms (rotations about the axes), applied to row vectors
 * {x, y, z, 1}. Angles are in degrees.
 */
public class ChartMatrix {

	private float[][] m = new float[4][4];

	public ChartMatrix() {
		unit();
	}

	public void unit() {
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++)
				m[i][j] = i == j ? 1 : 0;
	}

	/** Then applies n. */
	public void mul(ChartMatrix n) {
		float[][] r = new float[4][4];
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++)
				for (int k = 0; k < 4; k++)
					r[i][j] += m[i][k] * n.m[k][j];
		m = r;
	}

	private void rotate(int p, int q, double degrees) {
		double t = Math.toRadians(degrees);
		float c = (float) Math.cos(t), s = (float) Math.sin(t);
		ChartMatrix r = new ChartMatrix();
		r.m[p][p] = c;
		r.m[p][q] = s;
		r.m[q][p] = -s;
		r.m[q][q] = c;
		mul(r);
	}

	/** Then turns about the x axis. */
	public void xrot(float degrees) {
		rotate(1, 2, degrees);
	}

	/** Back to the identity, then a turn about the x axis. */
	public void _xrot(int degrees) {
		unit();
		xrot(degrees);
	}

	public void yrot(float degrees) {
		rotate(2, 0, degrees);
	}

	public void yrot(int degrees) {
		yrot((float) degrees);
	}

	public void zrot(double degrees) {
		rotate(0, 1, degrees);
	}

	public void zrot(int degrees) {
		zrot((double) degrees);
	}

	/** The first three columns of the matrix, row by row: twelve numbers. */
	public float[] getMatrix() {
		float[] r = new float[12];
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 3; j++)
				r[i * 3 + j] = m[i][j];
		return r;
	}
}
