/*
 * Draws a series of points onto a Graphics2D in one of three ways, chosen by paint's style
 * argument: as a polyline, as a chain of fitted quadratic or cubic polynomial pieces, or as a
 * parametric cubic Hermite spline. The polynomial pieces come from small linear systems solved by
 * Cramer's rule over determinants and stored in the equations arrays. They are then sampled one
 * unit at a time into the shared GeneralPath field, which each draw method resets first. Outside
 * bench mode the point coordinates are swapped in place before fitting, so each piece is a
 * function of the second coordinate, and they are swapped back before paint returns.
 */
package chart.chart2d;

import chart.util.ChartMath;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public class Graph2DScatterCurve {

	// 曲线
	protected GeneralPath QuXiantuxing_path_segPath = new GeneralPath();
	public int row;
	/**
	 * Number of leading rows of tpoint1 that are swapped, fitted and drawn; paint draws nothing
	 * when it is 1.
	 */
	public int col;
	/**
	 * Points stored as [index][0] and [index][1]; outside bench mode paint swaps the two columns
	 * of the first col rows in place and swaps them back before returning.
	 */
	public float[][] tpoint1;
	/**
	 * Polynomial coefficients indexed [power][piece], highest power first; rebuilt on every cubic
	 * or quadratic draw.
	 */
	protected float[][] equations;
	/**
	 * When true, pieces are fitted and drawn with [0] as the independent axis; when false,
	 * coordinates are swapped and the pieces are traced from the last point back to the first.
	 */
	public boolean isBench;
	/**
	 * Spline coefficients indexed [segment][power][axis], highest power first, where axis 0 and 1
	 * are the two point coordinates.
	 */
	protected float[][][] equations_four;
	/**
	 * Chord length of each spline segment, which is also its parameter range and the number of
	 * unit steps drawCurve samples.
	 */
	protected float[] equations_three;

	/**
	 * Style 1 draws a polyline and style 3 the spline. Style 2 draws fitted cubics when there are
	 * four or more points, a quadratic for exactly three, and a polyline for two. Any other style
	 * draws nothing, and tpoint1 still ends unchanged because the swaps pair up.
	 */
	public void paint(Graphics2D plot, int curveStyle) {
		swapCoordinates();
		if (col != 1) {
			switch (curveStyle) {
			case 1:
				draw(plot);
				break;
			case 2:
				if (col >= 4) {
					drawCubicCurve(plot);
				} else if (col == 3) {
					drawQuadraticCurve(plot);
				} else {
					draw(plot);
				}
				break;
			case 3:
				// Undoes the first swap, so the spline sees the points as given whatever isBench
				// is; the swap after the call restores the state that the final swap expects.
				swapCoordinates();
				drawCurve(plot, tpoint1);
				swapCoordinates();
				break;
			}
		}
		swapCoordinates();
	}

	/**
	 * In bench mode cubic 0 covers point 0 to point 3 and each later cubic i covers point i+2 to
	 * point i+3. When col exceeds 4, the closing quadratic covers the last two points. Outside
	 * bench mode the same pieces are traced in reverse, starting at the last point.
	 */
	private void drawCubicCurve(Graphics2D plot) {
		if (!isBench) {
			computeCubicEquations();
			QuXiantuxing_path_segPath.reset();
			// Coordinates are swapped here, so ([col-1][1], [col-1][0]) is the last point in its
			// original orientation; each lineTo below likewise puts the polynomial value first.
			QuXiantuxing_path_segPath.moveTo(tpoint1[col - 1][1],
					tpoint1[col - 1][0]);
			if (col > 4) {
				// Steps one unit at a time from a later point's [0] to an earlier one's, so pieces
				// appear only when [0] decreases along the points; a range running the other way
				// adds no segments.
				for (int i = (int) tpoint1[col - 1][0]; i < (int) tpoint1[col - 2][0]; i++) {
					QuXiantuxing_path_segPath
							.lineTo(equations[0][col - 4] * i * i
									+ equations[1][col - 4] * i
									+ equations[2][col - 4], i);
				}
			} else {
				for (int i = (int) tpoint1[col - 1][0]; i < (int) tpoint1[col - 2][0]; i++) {
					QuXiantuxing_path_segPath.lineTo(equations[0][0] * i * i
							* i + equations[1][0] * i * i + equations[2][0] * i
							+ equations[3][0], i);
				}
			}
			// Cubic i is drawn over the span from point i+3 back to point i+2; for i equal to 0
			// that is point 3 to point 2.
			for (int i = col - 5; i >= 0; i--) {
				for (int j = (int) tpoint1[i + 3][0]; j < (int) tpoint1[i + 2][0]; j++) {
					QuXiantuxing_path_segPath.lineTo(equations[0][i] * j * j
							* j + equations[1][i] * j * j + equations[2][i] * j
							+ equations[3][i], j);
				}
			}
			// Cubic 0 finishes the path over the span from point 2 back to point 0.
			for (int i = (int) tpoint1[2][0]; i < (int) tpoint1[0][0]; i++) {
				QuXiantuxing_path_segPath.lineTo(equations[0][0] * i * i * i
						+ equations[1][0] * i * i + equations[2][0] * i
						+ equations[3][0], i);
			}
			plot.draw(QuXiantuxing_path_segPath);
		} else {
			computeCubicEquations();
			QuXiantuxing_path_segPath.reset();
			QuXiantuxing_path_segPath.moveTo(tpoint1[0][0], tpoint1[0][1]);
			// Samples at whole-number x values; for points at x 0, 10 and 25 this loop adds lines
			// at x 0 through 24 on cubic 0.
			for (int i = (int) tpoint1[0][0]; i < (int) tpoint1[2][0]; i++) {
				QuXiantuxing_path_segPath.lineTo(i, equations[0][0] * i * i * i
						+ equations[1][0] * i * i + equations[2][0] * i
						+ equations[3][0]);
			}
			// For i equal to 0 this continues cubic 0 from point 2 to point 3; each later cubic
			// starts at the point where its slope was matched to the cubic before it.
			for (int i = 0; i < col - 4; i++) {
				for (int j = (int) tpoint1[i + 2][0]; j < (int) tpoint1[i + 3][0]; j++) {
					QuXiantuxing_path_segPath.lineTo(j, equations[0][i] * j * j
							* j + equations[1][i] * j * j + equations[2][i] * j
							+ equations[3][i]);
				}
			}
			if (col > 4) {
				for (int i = (int) tpoint1[col - 2][0]; i < (int) tpoint1[col - 1][0]; i++) {
					QuXiantuxing_path_segPath.lineTo(i, equations[0][col - 4]
							* i * i + equations[1][col - 4] * i
							+ equations[2][col - 4]);
				}
				// The unit steps stop short of the last x, so a final line to the last point is
				// added when ChartMath.isEquals reports the quadratic's value there and the
				// point's y as unequal.
				if (!ChartMath.isEquals(equations[0][col - 4] * tpoint1[col - 1][0]
						* tpoint1[col - 1][0] + equations[1][col - 4]
						* tpoint1[col - 1][0]
						+ equations[2][col - 4], tpoint1[col - 1][1]))
					QuXiantuxing_path_segPath.lineTo(tpoint1[col - 1][0],
							tpoint1[col - 1][1]);
			} else {
				// With exactly four points, column col-4 is column 0, so cubic 0 also covers point
				// 2 to point 3.
				for (int i = (int) tpoint1[col - 2][0]; i < (int) tpoint1[col - 1][0]; i++) {
					QuXiantuxing_path_segPath.lineTo(i,
							equations[0][col - 4] * i * i * i + equations[1][col
									- 4]
									* i * i + equations[2][col - 4] * i
									+ equations[3][col - 4]);
				}
				if (!ChartMath.isEquals(equations[0][col - 4] * tpoint1[col - 1][0]
						* tpoint1[col - 1][0] * tpoint1[col - 1][0] + equations[1][col - 4]
						* tpoint1[col - 1][0] * tpoint1[col - 1][0]
						+ equations[2][col - 4] * tpoint1[col - 1][0]
						+ equations[3][col - 4], tpoint1[col - 1][1]))
					QuXiantuxing_path_segPath.lineTo(tpoint1[col - 1][0],
							tpoint1[col - 1][1]);
			}
			plot.draw(QuXiantuxing_path_segPath);
		}
	}

	/**
	 * Quadratic 0 covers point 0 to point 2 and each later quadratic i covers point i+1 to point
	 * i+2; outside bench mode the spans are traced from the last point back, as in the cubic path.
	 */
	private void drawQuadraticCurve(Graphics2D plot) {
		if (!isBench) {
			computeQuadraticEquations();
			QuXiantuxing_path_segPath.reset();
			QuXiantuxing_path_segPath.moveTo(tpoint1[col - 1][1],
					tpoint1[col - 1][0]);
			for (int i = col - 3; i >= 0; i--) {
				for (int j = (int) tpoint1[i + 2][0]; j < (int) tpoint1[i + 1][0]; j++) {
					QuXiantuxing_path_segPath.lineTo(equations[0][i] * j * j
							+ equations[1][i] * j + equations[2][i], j);
				}
			}
			for (int i = (int) tpoint1[1][0]; i < (int) tpoint1[0][0]; i++) {
				QuXiantuxing_path_segPath.lineTo(equations[0][0] * i * i
						+ equations[1][0] * i + equations[2][0], i);
			}
			plot.draw(QuXiantuxing_path_segPath);
		} else {
			computeQuadraticEquations();
			QuXiantuxing_path_segPath.reset();
			QuXiantuxing_path_segPath.moveTo(tpoint1[0][0], tpoint1[0][1]);
			for (int i = (int) tpoint1[0][0]; i < (int) tpoint1[1][0]; i++) {
				QuXiantuxing_path_segPath.lineTo(i, equations[0][0] * i * i
						+ equations[1][0] * i + equations[2][0]);
			}
			for (int i = 0; i < col - 2; i++) {
				for (int j = (int) tpoint1[i + 1][0]; j < (int) tpoint1[i + 2][0]; j++) {
					QuXiantuxing_path_segPath.lineTo(j, equations[0][i] * j * j
							+ equations[1][i] * j + equations[2][i]);
				}
			}
			plot.draw(QuXiantuxing_path_segPath);
		}
	}

	/**
	 * Joins the first col points with straight lines; the path opens with a zero-length line to
	 * point 0 because the loop also starts at index 0.
	 */
	private void draw(Graphics2D plot) {
		if (!isBench) {
			QuXiantuxing_path_segPath.reset();
			QuXiantuxing_path_segPath.moveTo(tpoint1[0][1], tpoint1[0][0]);
			for (int i = 0; i < col; i++) {
				QuXiantuxing_path_segPath.lineTo(tpoint1[i][1], tpoint1[i][0]);
			}
			plot.draw(QuXiantuxing_path_segPath);
		} else {
			QuXiantuxing_path_segPath.reset();
			QuXiantuxing_path_segPath.moveTo(tpoint1[0][0], tpoint1[0][1]);
			for (int i = 0; i < col; i++) {
				QuXiantuxing_path_segPath.lineTo(tpoint1[i][0], tpoint1[i][1]);
			}
			plot.draw(QuXiantuxing_path_segPath);
		}
	}

	/**
	 * Unlike the other draw methods it reads xtPoint with [0] as horizontal in both modes, and it
	 * leaves the shared path holding only the last segment.
	 */
	public void drawCurve(Graphics2D plot, float[][] xtPoint) {
		computeSplineCoefficients(xtPoint); // 计算出每个小区间的三次参数方程系数(二维)
		int N = xtPoint.length;
		N = N - 1;
		// The segment count is capped at col - 1. It is also kept at or below N - 1, the length of
		// equations_four.
		int k = N > col - 1 ? col - 1 : N; // 区间的个数
		for (int i = 0; i < k; i++) {
			QuXiantuxing_path_segPath.reset();
			QuXiantuxing_path_segPath.moveTo(xtPoint[i][0], xtPoint[i][1]);
			// Samples at j = 0, 1, … up to the truncated chord length minus one. For a segment
			// from (0,0) to (3,4) the chord is 5 and the pieces reduce to 0.6j and 0.8j, so the
			// points reached run from (0,0) to (2.4,3.2), not the end point itself. A segment
			// shorter than 1 adds no lines.
			for (int j = 0; j < (int) equations_three[i]; j++) {
				QuXiantuxing_path_segPath.lineTo(equations_four[i][0][0]
						* j * j * j + equations_four[i][1][0] * j * j
						+ equations_four[i][2][0] * j + equations_four[i][3][0], equations_four[i][0][1] * j
						* j * j + equations_four[i][1][1] * j * j
						+ equations_four[i][2][1] * j + equations_four[i][3][1]);
			}
			plot.draw(QuXiantuxing_path_segPath);
		}
	}

	/**
	 * Fits cubic 0 through points 0 to 3. Each cubic i from 1 to col-5 passes through points i+2,
	 * i+3 and i+4, with its slope at point i+2 equal to that of cubic i-1. The last column is a
	 * quadratic through the final two points whose slope at point col-2 matches cubic col-5. With
	 * col equal to 4, only cubic 0 is built.
	 */
	private void computeCubicEquations() {
		float x[] = new float[4];
		float a[] = new float[3];
		equations = new float[4][col - 3]; // 4代表三次函数的四次项;col-3代表线段数
		x = solveLinear4(tpoint1[0][0] * tpoint1[0][0] * tpoint1[0][0],
				tpoint1[0][0] * tpoint1[0][0], tpoint1[0][0], 1, tpoint1[0][1],
				tpoint1[1][0] * tpoint1[1][0] * tpoint1[1][0],
				tpoint1[1][0] * tpoint1[1][0], tpoint1[1][0], 1, tpoint1[1][1],
				tpoint1[2][0] * tpoint1[2][0] * tpoint1[2][0],
				tpoint1[2][0] * tpoint1[2][0], tpoint1[2][0], 1, tpoint1[2][1],
				tpoint1[3][0] * tpoint1[3][0] * tpoint1[3][0],
				tpoint1[3][0] * tpoint1[3][0], tpoint1[3][0], 1, tpoint1[3][1]);
		equations[0][0] = x[0];
		equations[1][0] = x[1];
		equations[2][0] = x[2];
		equations[3][0] = x[3];
		if (col >= 5) {
			for (int i = 1; i < col - 4; i++) {
				// The first row sets the derivative 3a x^2 + 2b x + c at point i+2 equal to the
				// previous cubic's derivative there; the other rows set the value equal to y at
				// points i+2, i+3 and i+4.
				x = solveLinear4(3 * tpoint1[i + 2][0] * tpoint1[i + 2][0], 2
						* tpoint1[i + 2][0], 1, 0,
						3 * equations[0][i - 1] * tpoint1[i + 2][0]
								* tpoint1[i + 2][0] + 2 * equations[1][i - 1]
								* tpoint1[i + 2][0] + equations[2][i - 1],
						tpoint1[i + 2][0] * tpoint1[i + 2][0]
								* tpoint1[i + 2][0], tpoint1[i + 2][0]
								* tpoint1[i + 2][0], tpoint1[i + 2][0], 1,
						tpoint1[i + 2][1], tpoint1[i + 3][0]
								* tpoint1[i + 3][0] * tpoint1[i + 3][0],
						tpoint1[i + 3][0] * tpoint1[i + 3][0],
						tpoint1[i + 3][0], 1, tpoint1[i + 3][1],
						tpoint1[i + 4][0] * tpoint1[i + 4][0]
								* tpoint1[i + 4][0], tpoint1[i + 4][0]
								* tpoint1[i + 4][0], tpoint1[i + 4][0], 1,
						tpoint1[i + 4][1]);
				equations[0][i] = x[0];
				equations[1][i] = x[1];
				equations[2][i] = x[2];
				equations[3][i] = x[3];
			}
			a = solveLinear3(2 * tpoint1[col - 2][0], 1, 0,
					3 * equations[0][col - 5] * tpoint1[col - 2][0]
							* tpoint1[col - 2][0] + 2 * equations[1][col - 5]
							* tpoint1[col - 2][0] + equations[2][col - 5],
					tpoint1[col - 2][0] * tpoint1[col - 2][0],
					tpoint1[col - 2][0], 1, tpoint1[col - 2][1],
					tpoint1[col - 1][0] * tpoint1[col - 1][0],
					tpoint1[col - 1][0], 1, tpoint1[col - 1][1]);
			equations[0][col - 4] = a[0];
			equations[1][col - 4] = a[1];
			equations[2][col - 4] = a[2];
			equations[3][col - 4] = 0;
		}
	}

	/**
	 * Quadratic 0 passes through points 0, 1 and 2. Each later quadratic i passes through points
	 * i+1 and i+2, with its slope 2a x + b at point i+1 equal to that of quadratic i-1.
	 */
	private void computeQuadraticEquations() {
		equations = new float[3][col - 2]; // 3代表两次函数的三次项;col-2代表线段数
		float a[] = new float[3];
		a = solveLinear3(tpoint1[0][0] * tpoint1[0][0], tpoint1[0][0], 1,
				tpoint1[0][1], tpoint1[1][0] * tpoint1[1][0], tpoint1[1][0],
				1, tpoint1[1][1], tpoint1[2][0] * tpoint1[2][0],
				tpoint1[2][0], 1, tpoint1[2][1]);
		equations[0][0] = a[0];
		equations[1][0] = a[1];
		equations[2][0] = a[2];
		for (int i = 1; i < col - 2; i++) {
			// Example: points (0,0), (1,1), (2,4), (3,3) make quadratic 0 x squared, with slope 4
			// at x 2. Quadratic 1 then solves 4a+b=4, 4a+2b+c=4 and 9a+3b+c=3, giving a=-5, b=24,
			// c=-24.
			a = solveLinear3(2 * tpoint1[i + 1][0], 1, 0,
					2 * equations[0][i - 1] * tpoint1[i + 1][0]
							+ equations[1][i - 1], tpoint1[i + 1][0]
							* tpoint1[i + 1][0], tpoint1[i + 1][0], 1,
					tpoint1[i + 1][1], tpoint1[i + 2][0] * tpoint1[i + 2][0],
					tpoint1[i + 2][0], 1, tpoint1[i + 2][1]);
			equations[0][i] = a[0];
			equations[1][i] = a[1];
			equations[2][i] = a[2];
		}
	}

	/**
	 * Cofactor expansion along the first row, with arguments in row-major order; each 3x3 minor
	 * leaves out one column.
	 */
	private float determinant4(float a1, float b1, float c1, float d1, float a2,
			float b2, float c2, float d2, float a3, float b3, float c3,
			float d3, float a4, float b4, float c4, float d4) {
		return a1
				* determinant3(b2, c2, d2, b3, c3, d3, b4, c4, d4)
				- b1
				* determinant3(a2, c2, d2, a3, c3, d3, a4, c4, d4)
				+ c1
				* determinant3(a2, b2, d2, a3, b3, d3, a4, b4, d4)
				- d1
				* determinant3(a2, b2, c2, a3, b3, c3, a4, b4, c4);
	}

	private float determinant3(float a1, float b1, float c1, float a2, float b2,
			float c2, float a3, float b3, float c3) {
		return a1 * determinant2(b2, c2, b3, c3) - b1
				* determinant2(a2, c2, a3, c3) + c1
				* determinant2(a2, b2, a3, b3);
	}

	/**
	 * Arguments are row-major, so this is the determinant of rows (a1, b1) and (a2, b2).
	 */
	private float determinant2(float a1, float b1, float a2, float b2) {
		return a1 * b2 - a2 * b1;
	}

	// Cramer's rule for a 4x4 system; with a zero determinant the numerators are returned unscaled
	private float[] solveLinear4(float a1, float b1, float c1, float d1, float e1,
			float a2, float b2, float c2, float d2, float e2, float a3,
			float b3, float c3, float d3, float e3, float a4, float b4,
			float c4, float d4, float e4) {
		float x[] = new float[4];
		// Each unknown's numerator replaces its column with the right-hand sides e1 to e4; the
		// full determinant is computed again for every divisor.
		if (determinant4(a1, b1, c1, d1, a2, b2, c2, d2, a3, b3, c3, d3, a4, b4, c4,
				d4) == 0) {
			x[0] = determinant4(e1, b1, c1, d1, e2, b2, c2, d2, e3, b3, c3, d3, e4,
					b4, c4, d4);
			x[1] = determinant4(a1, e1, c1, d1, a2, e2, c2, d2, a3, e3, c3, d3, a4,
					e4, c4, d4);
			x[2] = determinant4(a1, b1, e1, d1, a2, b2, e2, d2, a3, b3, e3, d3, a4,
					b4, e4, d4);
			x[3] = determinant4(a1, b1, c1, e1, a2, b2, c2, e2, a3, b3, c3, e3, a4,
					b4, c4, e4);
		} else {
			x[0] = determinant4(e1, b1, c1, d1, e2, b2, c2, d2, e3, b3, c3, d3, e4,
					b4, c4, d4)
					/ determinant4(a1, b1, c1, d1, a2, b2, c2, d2, a3, b3, c3, d3,
							a4, b4, c4, d4);
			x[1] = determinant4(a1, e1, c1, d1, a2, e2, c2, d2, a3, e3, c3, d3, a4,
					e4, c4, d4)
					/ determinant4(a1, b1, c1, d1, a2, b2, c2, d2, a3, b3, c3, d3,
							a4, b4, c4, d4);
			x[2] = determinant4(a1, b1, e1, d1, a2, b2, e2, d2, a3, b3, e3, d3, a4,
					b4, e4, d4)
					/ determinant4(a1, b1, c1, d1, a2, b2, c2, d2, a3, b3, c3, d3,
							a4, b4, c4, d4);
			x[3] = determinant4(a1, b1, c1, e1, a2, b2, c2, e2, a3, b3, c3, e3, a4,
					b4, c4, e4)
					/ determinant4(a1, b1, c1, d1, a2, b2, c2, d2, a3, b3, c3, d3,
							a4, b4, c4, d4);
		}
		return x;
	}

	// Cramer's rule for a 3x3 system; with a zero determinant the numerators are returned unscaled
	private float[] solveLinear3(float a1, float b1, float c1, float d1, float a2,
			float b2, float c2, float d2, float a3, float b3, float c3,
			float d3) {
		float x[] = new float[3];
		// Same scheme with d1 to d3 as the right-hand sides.
		if (determinant3(a1, b1, c1, a2, b2, c2, a3, b3, c3) == 0) {
			x[0] = determinant3(d1, b1, c1, d2, b2, c2, d3, b3, c3);
			x[1] = determinant3(a1, d1, c1, a2, d2, c2, a3, d3, c3);
			x[2] = determinant3(a1, b1, d1, a2, b2, d2, a3, b3, d3);
		} else {
			x[0] = determinant3(d1, b1, c1, d2, b2, c2, d3, b3, c3)
					/ determinant3(a1, b1, c1, a2, b2, c2, a3, b3, c3);
			x[1] = determinant3(a1, d1, c1, a2, d2, c2, a3, d3, c3)
					/ determinant3(a1, b1, c1, a2, b2, c2, a3, b3, c3);
			x[2] = determinant3(a1, b1, d1, a2, b2, d2, a3, b3, d3)
					/ determinant3(a1, b1, c1, a2, b2, c2, a3, b3, c3);
		}
		return x;
	}

	// Swaps x and y of every point unless in bench mode
	private void swapCoordinates() {
		float t;
		// Two calls leave the points as they were, which the paired calls in paint rely on.
		if (!isBench) {
			for (int i = 0; i < col; i++) {
				t = tpoint1[i][0];
				tpoint1[i][0] = tpoint1[i][1];
				tpoint1[i][1] = t;
			}
		}
	}

	/**
	 * Builds one cubic Hermite segment for each pair of consecutive points, with parameter t
	 * running from 0 to the chord length. On each axis a segment starts at point i, ends at point
	 * i+1, and has at each end a unit tangent taken from that point's two neighbours. x must hold
	 * at least one row, and N rows give N-1 segments.
	 */
	private void computeSplineCoefficients(float x[][]) {
		int N = x.length;
		equations_four = new float[N - 1][4][2]; // 二维 4代表是三次函数的四次项;N-1代表线段的数目
		// 先赋值，前后各补一个端点
		float[][] xt = new float[N + 2][2];
		float c[] = new float[4];
		float d[] = new float[4];
		equations_three = new float[N - 1];
		float lineL[] = new float[N];
		// Pads both ends with copies of the end points so that every point has a previous and a
		// next neighbour; each end tangent then points from the end point toward its only real
		// neighbour.
		xt[0][0] = x[0][0];
		xt[0][1] = x[0][1];
		xt[N + 1][0] = x[N - 1][0];
		xt[N + 1][1] = x[N - 1][1];
		for (int i = 0; i < N; i++) {
			xt[i + 1][0] = x[i][0];
			xt[i + 1][1] = x[i][1];
		}
		for (int i = 0; i < N - 1; i++) {
			equations_three[i] = (float) Math.sqrt((x[i + 1][0] - x[i][0]) * (x[i + 1][0] - x[i][0]) + (x[i + 1][1] - x[i][1]) * (x[i + 1][1] - x[i][1]));
		}
		// lineL[i] is the distance between the two neighbours of point i, and dividing by it
		// normalises the tangent.
		for (int i = 0; i < N; i++) {
			lineL[i] = (float) Math.sqrt((xt[i + 2][0] - xt[i][0])
					* (xt[i + 2][0] - xt[i][0])
					+ (xt[i + 2][1] - xt[i][1])
					* (xt[i + 2][1] - xt[i][1]));
			// Zero occurs when both neighbours coincide; using 1 avoids dividing by zero and
			// leaves a zero tangent.
			if (lineL[i] == 0)
				lineL[i] = 1;
		}
		for (int i = 0; i < N - 1; i++) {
			// With L the chord length, the rows give d = p0, aL^3 + bL^2 + cL = p1 - p0, c = start
			// tangent, and 3aL^2 + 2bL + c = end tangent; the result is stored by power in axis 0.
			c = solveLinear4(0, 0, 0, 1, xt[i + 1][0], equations_three[i] * equations_three[i]
					* equations_three[i], equations_three[i]
					* equations_three[i], equations_three[i], 0,
					xt[i + 2][0] - xt[i + 1][0], 0, 0, 1, 0,
					(xt[i + 2][0] - xt[i][0]) / lineL[i], 3 * equations_three[i]
							* equations_three[i], 2 * equations_three[i], 1, 0,
					(xt[i + 3][0] - xt[i + 1][0]) / lineL[i + 1]);
			for (int j = 0; j < 4; j++)
				equations_four[i][j][0] = c[j];
			// The same system for the second coordinate, stored in axis 1.
			d = solveLinear4(0, 0, 0, 1, xt[i + 1][1], equations_three[i]
					* equations_three[i] * equations_three[i],
					equations_three[i] * equations_three[i], equations_three[i],
					0, xt[i + 2][1] - xt[i + 1][1], 0, 0, 1, 0,
					(xt[i + 2][1] - xt[i][1]) / lineL[i], 3 * equations_three[i]
							* equations_three[i], 2 * equations_three[i], 1, 0,
					(xt[i + 3][1] - xt[i + 1][1]) / lineL[i + 1]);
			for (int j = 0; j < 4; j++)
				equations_four[i][j][1] = d[j];
		}
	}
}
