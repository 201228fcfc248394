package jet.export.pdf;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.BaseFont;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import jet.datastream.DSTableCell;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.export.AbstractExporter;
import jet.export.ExportAuxInfo;
import jet.export.util.BorderProperties;
import jet.export.util.FillPatternAdapter;
import jet.export.util.FillPatternProperties;

public class ExportToPDF extends AbstractExporter implements PDFConstants {

	private int backgroundX;
	private int backgroundY;
	private int minWidth;
	private int minHeight;

	private PDFWriter pdfWriter;

	private PdfExt pdfExt;
	private String unitName;
	private int imageCount = 1;
	private ExportAuxInfo auxInfo;

	/**
	 * Borders are drawn top, bottom, left, right, then the shadow last so it covers border ends. A
	 * side is skipped when its width is not positive, its color is null or equals foreColor, or
	 * its line type is 0.
	 */
	private void drawBoxBorders(Box box, Color foreColor, Color[] rectColor,
			float rectWidth[], int lineType[], boolean hasShadow,
			boolean hasSecondShadow, boolean hasThirdShadow,
			boolean hasFourthShadow, Color shadowColor, int shadowOffset) {
		// The bottom and right shadow strips are taken out of the border box so no border line is
		// drawn over them.
		float newWidth = box.width;
		float newHeight = box.height;
		if (hasShadow)
			newHeight -= shadowOffset;
		if (hasSecondShadow)
			newWidth -= shadowOffset;

		// Line type 5 is drawn as two plain lines
		if (rectColor != null) {
			if (rectWidth[0] > 0 && rectColor[0] != null
					&& !rectColor[0].equals(foreColor) && lineType[0] != 0) {
				if (lineType[0] != 5) {
					pdfWriter.drawLine(box.x, rectWidth[0] / 2 + box.y, newWidth + box.x,
							rectWidth[0] / 2 + box.y, rectWidth[0], lineType[0],
							rectColor[0]);
				} else {
					pdfWriter.drawLine(box.x, rectWidth[0] / 2 + box.y, newWidth + box.x,
							rectWidth[0] / 2 + box.y, rectWidth[0], 1,
							rectColor[0]);
					// The second line sits two widths further in from the first. For example,
					// width 1 at y 0 gives lines centred at 0.5 and 2.5.
					pdfWriter.drawLine(box.x, rectWidth[0] * 2 + rectWidth[0] / 2
							+ box.y, newWidth + box.x, rectWidth[0] * 2
							+ rectWidth[0] / 2 + box.y, rectWidth[0],
							1, rectColor[0]);
				}
			}

			if (rectWidth[2] > 0 && rectColor[2] != null
					&& !rectColor[2].equals(foreColor) && lineType[2] != 0) {
				if (lineType[2] != 5) {
					pdfWriter.drawLine(box.x, newHeight - rectWidth[2] / 2 + box.y,
							newWidth + box.x, newHeight - rectWidth[2] / 2 + box.y,
							rectWidth[2], lineType[2], rectColor[2]);
				} else {
					pdfWriter.drawLine(box.x, newHeight - rectWidth[2] / 2 + box.y,
							newWidth + box.x, newHeight - rectWidth[2] / 2 + box.y,
							rectWidth[2], 1, rectColor[2]);
					// For the bottom side the second line moves up, away from the edge, so the
					// double line stays inside the box.
					pdfWriter.drawLine(box.x, (newHeight - rectWidth[2] * 2 - rectWidth[2] / 2)
							+ box.y, newWidth + box.x, (newHeight - rectWidth[2] * 2 - rectWidth[2] / 2)
							+ box.y, rectWidth[2], 1, rectColor[2]);
				}
			}

			if (rectWidth[1] > 0 && rectColor[1] != null
					&& !rectColor[1].equals(foreColor) && lineType[1] != 0) {
				if (lineType[1] != 5) {
					pdfWriter.drawLine(rectWidth[1] / 2 + box.x, box.y, rectWidth[1] / 2
							+ box.x, newHeight + box.y, rectWidth[1], lineType[1],
							rectColor[1]);
				} else {
					pdfWriter.drawLine(rectWidth[1] / 2 + box.x, box.y, rectWidth[1] / 2
							+ box.x, newHeight + box.y, rectWidth[1], 1,
							rectColor[1]);
					pdfWriter.drawLine(rectWidth[1] * 2 + rectWidth[1] / 2 + box.x, box.y,
							rectWidth[1] * 2 + rectWidth[1] / 2 + box.x, newHeight + box.y,
							rectWidth[1], 1, rectColor[1]);
				}
			}

			if (rectWidth[3] > 0 && rectColor[3] != null
					&& !rectColor[3].equals(foreColor) && lineType[3] != 0) {
				if (lineType[3] != 5) {
					pdfWriter.drawLine(newWidth - rectWidth[3] / 2 + box.x, box.y, newWidth
							- rectWidth[3] / 2 + box.x, newHeight + box.y, rectWidth[3],
							lineType[3], rectColor[3]);
				} else {
					pdfWriter.drawLine(newWidth - rectWidth[3] / 2 + box.x, box.y, newWidth
							- rectWidth[3] / 2 + box.x, newHeight + box.y, rectWidth[3],
							1, rectColor[3]);
					pdfWriter.drawLine((newWidth - rectWidth[3] * 2 - rectWidth[3] / 2)
							+ box.x, box.y, (newWidth - rectWidth[3] * 2 - rectWidth[3] / 2)
							+ box.x, newHeight + box.y, rectWidth[3], 1,
							rectColor[3]);
				}
			}
		}

		// Last, draw the shadow
		if (hasShadow || hasSecondShadow) {
			if (shadowColor != null && shadowOffset > 0) {
				if (hasShadow) {
					// With the third shadow the bottom strip starts one offset to the right. It
					// uses the untrimmed height, so it fills the strip removed from the border
					// box.
					int x = hasThirdShadow ? shadowOffset : 0;
					pdfWriter.fillRect(x + box.x, box.height - shadowOffset + box.y,
							box.width - x, shadowOffset, shadowColor);
				}

				if (hasSecondShadow) {
					// With the fourth shadow the right strip starts one offset down.
					int y = hasFourthShadow ? shadowOffset : 0;
					pdfWriter.fillRect(box.width - shadowOffset + box.x, y + box.y,
							shadowOffset, box.height - y, shadowColor);
				}
			}
		}
	}

	/**
	 * Paint PDF LineBox
	 */
	private void drawExportLine(ExportLine exportLine) {
		// Draws nothing for a null style or color, a non-positive width, or line type 0.
		ExportLineStyle lineStyle = exportLine.lineStyle;
		if (lineStyle == null || lineStyle.color == null || lineStyle.width <= 0)
			return;

		float lineWidth = lineStyle.width;
		if (lineStyle.lineType == 5) {
			// Below width 3 a double line cannot be split into thirds, so one plain line of the
			// full width is drawn.
			if (lineWidth < 3) {
				pdfWriter.drawLine(exportLine.x1, exportLine.y1, exportLine.x2,
						exportLine.y2, lineStyle.width, 1, lineStyle.color);
			} else {
				// Each stroke is a third of the width and the second is shifted by two thirds. For
				// example, width 6 gives two 2-wide strokes 4 apart. Only vertical or horizontal
				// lines are drawn in this case.
				if (exportLine.x1 == exportLine.x2) {
					pdfWriter.drawLine(exportLine.x1, exportLine.y1, exportLine.x2,
							exportLine.y2, lineWidth / 3, 1, lineStyle.color);
					pdfWriter.drawLine(exportLine.x1 + (lineWidth * 2) / 3,
							exportLine.y1, exportLine.x2 + (lineWidth * 2) / 3,
							exportLine.y2, lineWidth / 3, 1, lineStyle.color);
				} else if (exportLine.y1 == exportLine.y2) {
					pdfWriter.drawLine(exportLine.x1, exportLine.y1, exportLine.x2,
							exportLine.y2, lineWidth / 3, 1, lineStyle.color);
					pdfWriter.drawLine(exportLine.x1, exportLine.y1 + (lineWidth * 2) / 3,
							exportLine.x2, exportLine.y2 + (lineWidth * 2) / 3,
							lineWidth / 3, 1, lineStyle.color);
				}
			}
		} else if (lineStyle.lineType != 0) {
			pdfWriter.drawLine(exportLine.x1, exportLine.y1, exportLine.x2, exportLine.y2,
					lineStyle.width, lineStyle.lineType, lineStyle.color);
		}
	}

	private void fillRectanglePattern(ExportRectangle exportRect) {
		if (exportRect.fillPattern != null) {
			Box innerLoc = new Box(exportRect.getInnerLocation());
			if (innerLoc == null) {
				return;
			}
			FillPatternAdapter pattern = new FillPatternAdapter(exportRect.fillPattern);
			if (exportRect.fillPattern.getFillPatternType() == 2
					&& exportRect.fillPattern.getGradientStyle() == 1) {
				// This gradient is rendered into an image first
				Image image = new BufferedImage((int) innerLoc.width,
						(int) innerLoc.height, BufferedImage.TYPE_INT_RGB);
				Graphics g = image.getGraphics();
				g.setColor(Color.WHITE);
				g.fillRect(0, 0, (int) innerLoc.width, (int) innerLoc.height);
				pattern.fillPattern(g, new Rectangle(0, 0, (int) innerLoc.width,
						(int) innerLoc.height));
				createImage(null, image, innerLoc.x, innerLoc.y, innerLoc.width,
						innerLoc.height);
			} else {
				// The size is converted from points to screen pixels because createPatternGraphics
				// scales back by 72 / resolution. For example, at 96 dpi a 72-point box fills 96
				// pixels.
				int width = Unit.convertTwoRes((int) innerLoc.width, 72, Unit
						.getResolution());
				int height = Unit.convertTwoRes((int) innerLoc.height, 72, Unit
						.getResolution());
				Graphics2D g2d = createPatternGraphics(innerLoc);
				pattern.fillPattern(g2d, new Rectangle(0, 0, width, height));
				g2d.dispose();
			}
		}
	}

	/**
	 * Returns PDF graphics scaled from screen resolution to points and moved to the box.
	 */
	private Graphics2D createPatternGraphics(Box innerLoc) {
		// The canvas is never smaller than minWidth by minHeight.
		Graphics2D g2d = pdfWriter.getGraphics(minWidth > innerLoc.width ? minWidth
				: innerLoc.width, minHeight > innerLoc.height ? minHeight
				: innerLoc.height);
		AffineTransform at = new AffineTransform();
		at.scale(72f / Unit.getResolution(), 72f / Unit.getResolution());
		// The translation is applied after the scale, so it is given in pixels. At 96 dpi an x of
		// 36 points becomes 48, which is scaled back to 36.
		at.translate(innerLoc.x * Unit.getResolution() / 72,
				innerLoc.y * Unit.getResolution() / 72);
		g2d.setTransform(at);
		return g2d;

	}

	private void fillRectangle(ExportRectangle exportRect) {
		Box innerLoc = new Box(exportRect.getInnerLocation());

		if (innerLoc == null) {
			return;
		}

		// Pattern fills skip the shadow trimming below. Only plain color fills leave the shadow
		// strips uncovered.
		if (exportRect.fillPattern != null && exportRect.fillPattern.getFillPatternType() != FillPatternProperties.FILL_COLOR) {
			fillRectanglePattern(exportRect);
		} else {
			if (exportRect.hasShadow) {
				innerLoc.height -= exportRect.shadowOffset;
			}
			if (exportRect.hasSecondShadow) {
				innerLoc.width -= exportRect.shadowOffset;
			}
			if (exportRect.background != null) {
				if (exportRect.borderJoint == BorderProperties.BORDERJOINT_ROUND) {
					float w = exportRect.roundJointRadius;
					// The same radius is used for both arc width and arc height.
					pdfWriter.fillRoundRect(innerLoc.x, innerLoc.y, innerLoc.width, innerLoc.height, w, w, exportRect.background);
				} else {
					pdfWriter.fillRect(innerLoc.x, innerLoc.y, innerLoc.width,
							innerLoc.height, exportRect.background);
				}
			}
		}
	}

	private void drawRectangleBorder(ExportRectangle boxDim) {
		Box innerLoc = new Box(boxDim.getInnerLocation());

		if (innerLoc == null) {
			return;
		}

		// A round joint draws the whole outline with the top border style only, and draws no
		// shadow.
		if (boxDim.borderJoint == BorderProperties.BORDERJOINT_ROUND) {
			float w = boxDim.roundJointRadius;
			ExportLineStyle style = boxDim.topBorder;
			if (style != null) {
				pdfWriter.drawRoundRect(innerLoc.x, innerLoc.y, innerLoc.width,
						innerLoc.height, w, w, style.width, style.lineType, style.color);
			}

		} else {
			if (boxDim.hasShadow) {
				innerLoc.height -= boxDim.shadowOffset;
			}

			if (boxDim.hasSecondShadow) {
				innerLoc.width -= boxDim.shadowOffset;
			}

			ExportLineStyle style = boxDim.leftBorder;
			// With an adjust of 0, each border line lies on the edge of the trimmed box.
			float adjust = 0;
			if (style != null) {
				ExportLine lb = new ExportLine(innerLoc.x + adjust, innerLoc.y, innerLoc.x
						+ adjust, innerLoc.y + innerLoc.height);
				lb.setExpLineStyle(style);
				drawExportLine(lb);
			}

			style = boxDim.topBorder;
			if (style != null) {
				ExportLine lb = new ExportLine(innerLoc.x, innerLoc.y + adjust, innerLoc.x
						+ innerLoc.width, innerLoc.y + adjust);
				lb.setExpLineStyle(style);
				drawExportLine(lb);
			}

			style = boxDim.rightBorder;
			if (style != null) {
				ExportLine lb = new ExportLine(innerLoc.x + innerLoc.width - adjust,
						innerLoc.y, innerLoc.x + innerLoc.width - adjust, innerLoc.y
								+ innerLoc.height);
				lb.setExpLineStyle(style);
				drawExportLine(lb);
			}

			style = boxDim.bottomBorder;
			if (style != null) {
				ExportLine lb = new ExportLine(innerLoc.x, innerLoc.y + innerLoc.height
						- adjust, innerLoc.x + innerLoc.width, innerLoc.y
						+ innerLoc.height - adjust);
				lb.setExpLineStyle(style);
				drawExportLine(lb);
			}

			// The shadow is drawn after the borders so it sits on top of them.
			drawRectangleShadow(boxDim);
		}
	}

	void drawRectangleShadow(ExportRectangle boxDim) {
		// The box is not trimmed here, so the strips land where fillRectangle and
		// drawRectangleBorder left space.
		Box innerLoc = new Box(boxDim.getInnerLocation());
		if (boxDim.hasShadow || boxDim.hasSecondShadow) {
			if (boxDim.shadowColor != null && boxDim.shadowOffset > 0) {
				if (boxDim.hasShadow) {
					int x = boxDim.hasThirdShadow ? boxDim.shadowOffset : 0;
					pdfWriter.fillRect(x + innerLoc.x, innerLoc.height - boxDim.shadowOffset + innerLoc.y,
							innerLoc.width - x, boxDim.shadowOffset, boxDim.shadowColor);
				}

				if (boxDim.hasSecondShadow) {
					int y = boxDim.hasFourthShadow ? boxDim.shadowOffset : 0;
					pdfWriter.fillRect(innerLoc.width - boxDim.shadowOffset + innerLoc.x,
							y + innerLoc.y, boxDim.shadowOffset, innerLoc.height - y, boxDim.shadowColor);
				}
			}
		}
	}

	private void drawText(ExportText text) throws IOException,
			DocumentException {
		String inStr = text.content;

		ExportTextStyle style = text.style;
		PDFFont font = style.font;
		Font awtFont = font.getAwtFont();
		// Nothing is drawn without a color, text or AWT font.
		if (style.foreColor == null || inStr == null || inStr.length() == 0
				|| awtFont == null) {
			return;
		}

		BaseFont bf = pdfExt.getBaseFont(inStr, font, style.fontFlag, font.isJFont());

		float fontS = awtFont.getSize2D();
		pdfWriter.setFont(font, style.fontFlag);
		FontMetrics fm = PDFWriter.getFontMetrics(awtFont);
		int ascent = fm.getAscent();

		// Line thickness for underline and strikethrough, at least 1
		float noOfPixel = (awtFont.getSize() + (awtFont.isBold() ? 2
				: 0)) / 10f * 3f / 4;
		float pixelSize = noOfPixel > 1 ? noOfPixel : 1;
		float dx = text.x;
		float dy = text.y;
		
		if (font.isNeedChangeStyle()) {
			// text.y is the top of the text, so the baseline is at dy + ascent.
			pdfWriter.drawString(inStr, bf, font.getTrueStyle(), fontS, dx, dy + ascent,
					style.foreColor);
		} else {
			pdfWriter.drawString(inStr, bf, fontS, dx, dy + ascent,
					style.foreColor);
		}
		
		if (style.underline && style.underlineColor != null) {
			float l = bf.getWidthPoint(inStr, fontS);
			// An underline width of 5 means a double line of two plain strokes. Any other value is
			// passed on as the line type.
			if (style.underlineWidth == 5) {
				pdfWriter.drawLine(dx, (dy + ascent + 1), dx + l, dy + ascent
						+ 1, pixelSize, 1, style.underlineColor);

				pdfWriter.drawLine(dx, dy + ascent + 2 + pixelSize / 2, dx + l, dy
						+ ascent + 2 + pixelSize / 2, pixelSize, 1,
						style.underlineColor);
			} else {
				pdfWriter.drawLine(dx, dy + ascent + 2 + pixelSize / 2, dx + l, dy
						+ ascent + 2 + pixelSize / 2, pixelSize, style.underlineWidth,
						style.underlineColor);
			}
		}

		if (style.strikethrough && style.strikethroughColor != null) {
			float l = bf.getWidthPoint(inStr, fontS);
			// h / 2 is integer division. A height of 15 gives 7.
			int h = fm.getHeight();
			if (style.strikethroughWidth == 5) {

				pdfWriter.drawLine(dx, dy + h / 2 + 1, dx + l, dy + h / 2 + 1,
						pixelSize, 1, style.strikethroughColor);

				pdfWriter.drawLine(dx, (dy + h / 2 + 2 + pixelSize / 2), (dx + l),
						(dy + h / 2 + 2 + pixelSize / 2), pixelSize, 1,
						style.strikethroughColor);
			} else {
				pdfWriter.drawLine(dx, (dy + h / 2) + 1, (dx + l),
						(dy + h / 2) + 1, pixelSize, style.strikethroughWidth,
						style.strikethroughColor);
			}
		}
	}

	private void drawCellText(ExportText text, Box cellPos)
			throws IOException, DocumentException {
		String inStr = text.content;
		ExportTextStyle style = text.style;
		PDFFont font = style.font;
		Font awtFont = font.getAwtFont();
		if (style.foreColor == null || inStr == null || inStr.length() == 0
				|| awtFont == null) {
			return;
		}
		BaseFont bf = pdfExt.getBaseFont(inStr, font, style.fontFlag, font.isJFont());

		float fontS = awtFont.getSize2D();
		pdfWriter.setFont(font, style.fontFlag);

		// The ascent comes from the style, not from font metrics as in drawText.
		int ascent = style.ascent;
		float dx = text.x;
		float dy = text.y;
		// -1 marks the text width as not yet measured, so it is computed at most once.
		float l = -1;
		// Right-aligned text is placed against the cell's right padding
		if (text.style.alignment == 1 && !font.isJFont() && cellPos != null) {
			l = bf.getWidthPoint(inStr, fontS);
			dx = cellPos.x + cellPos.width - l - style.rightPadding;
		}
		if (font.isNeedChangeStyle()) {
			pdfWriter.drawString(inStr, bf, font.getTrueStyle(), fontS, dx,
					dy + ascent, style.foreColor);
		} else {
			pdfWriter.drawString(inStr, bf, fontS, dx, dy + ascent,
					style.foreColor);
		}
		if (style.underline && style.underlineColor != null) {
			if (l == -1) {
				l = bf.getWidthPoint(inStr, fontS);
			}
			float noOfPixel = (awtFont.getSize() + (awtFont.isBold() ? 2 : 0)) / 10f * 3f / 4;
			float pixelSize = noOfPixel > 1 ? noOfPixel : 1;

			if (style.underlineWidth == 5) {
				pdfWriter.drawLine(dx, (dy + ascent + 1), (dx + l), (dy
						+ ascent + 1), pixelSize, 1, style.underlineColor);

				pdfWriter.drawLine(dx, dy + ascent + 2 + pixelSize / 2, (dx + l),
						(dy + ascent + 2 + pixelSize / 2), pixelSize, 1,
						style.underlineColor);
			} else {
				float yPos = dy + ascent + 2 + pixelSize / 2;

				pdfWriter.drawLine(dx, yPos,
						(dx + l), yPos, pixelSize,
						style.underlineWidth, style.underlineColor);
			}
		}
		if (style.strikethrough && style.strikethroughColor != null) {
			if (l == -1) {
				l = bf.getWidthPoint(inStr, fontS);
			}
			FontMetrics fm = PDFWriter.getFontMetrics(awtFont);
			int h = fm.getHeight();

			float noOfPixel = (awtFont.getSize() + (awtFont.isBold() ? 2 : 0)) / 10f * 3f / 4;
			float pixelSize = noOfPixel > 1 ? noOfPixel : 1;
			if (style.strikethroughWidth == 5) {
				pdfWriter.drawLine(dx, (dy + h / 2 + 1), (dx + l),
						(dy + h / 2 + 1), pixelSize, 1, style.strikethroughColor);
				
				pdfWriter.drawLine(dx, dy + h / 2 + 2 + pixelSize / 2,
						(dx + l), (dy + h / 2 + 2 + pixelSize / 2), pixelSize,
						1, style.strikethroughColor);

			} else {
				float yPos = dy + h / 2 + 1;

				pdfWriter.drawLine(dx, yPos, (dx + l), yPos,
						pixelSize, style.strikethroughWidth, style.strikethroughColor);
			}
		}
	}

	private Box getRenderBox(Render render, Offset offset, int prvH) {
		Box cellLoc = new Box();
		// prvH and the offset are added in report units before conversion. backgroundX is already
		// in points and is added after.
		cellLoc.x = convertUnitToPoint(render.getX() + offset.dx + prvH) + backgroundX;
		cellLoc.y = convertUnitToPoint(render.getY() + offset.dy) + backgroundY;
		cellLoc.width = convertUnitToPoint(render.getWidth());
		cellLoc.height = convertUnitToPoint(render.getHeight());
		return cellLoc;
	}

	private Box getResultBox(JRVisiableResult result, Offset offset, int x,
			int y) {
		int newX, newY;
		// Results inside a table cell are already positioned by the cell
		if (result.getParent() instanceof DSTableCell) {
			newX = x;
			newY = y;
		} else {
			newX = result.getX() + x;
			newY = getY(result, y);

		}
		return toPointBox(offset, newX, newY, result.getWidth(),
				result.getHeight());
	}

	Box toPointBox(Offset offset, int x, int y, int width, int height) {
		// The offset is in report units and the background origin is in points, so only the first
		// is converted.
		float newX = convertUnitToPoint(x + offset.dx) + backgroundX;
		float newY = convertUnitToPoint(y + offset.dy) + backgroundY;
		float newWidth = convertUnitToPoint(width);
		float newHeight = convertUnitToPoint(height);
		return new Box(newX, newY, newWidth, newHeight);
	}

	/**
	 * A pixel at 72 dpi is one point, so conversion to pixels at 72 gives points.
	 */
	public static float convertUnitToPoint(float num) {
		return Unit.convertUnitToPixel(num, 72);
	}

	@Override
	public void setAuxiliaryInfo(ExportAuxInfo auxInfo) {
		this.auxInfo = auxInfo;
	}


}
