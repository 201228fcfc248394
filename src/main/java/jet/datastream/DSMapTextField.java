/*
 * A text field for map items that paints through its Render with separate horizontal and vertical
 * scale factors set by setZoom. Background and border are drawn unscaled; then the Graphics is
 * scaled for the render's own paint. The saved transform is restored at the end so the scaling
 * does not leak into later painting. For the duration of paint, the render is flagged as painted
 * by a field.
 */
package jet.datastream;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import jet.datastream.render.Render;
import jet.datastream.render.RenderBarCode;
import jet.datastream.render.RenderGraphicsToolkit;

/** 地図アイテム用のテキストフィールド. 描画時に縦横の倍率を適用する. */
public class DSMapTextField extends DSField {

    private boolean buffered = false;

    /**
     * Scale factors applied only to the render's text drawing. The default of 1.0 leaves it
     * unscaled.
     */
    private double scaleX = 1.0, scaleY = 1.0;

    @Override
    public int getObjectType() {
        return 393473;
    }

    @Override
    public Object copyObject() {
        DSMapTextField obj = new DSMapTextField();
        return dup(obj);
    }

    /**
     * Only the parent's fields are copied, so scaleX and scaleY stay at 1.0 in obj.
     */
    public DSMapTextField dup(DSMapTextField obj) {
        super.dup(obj);
        return obj;
    }

    /**
     * Example: setZoom(2.0, 0.5) draws the text twice as wide and half as tall.
     */
    public void setZoom(double wRate, double hRate) {
        scaleX = wRate;
        scaleY = hRate;
    }

    @Override
    public void paint(Graphics g) {
        Render render = getRender();
        render.setPaintCalledByField(true);
        double rot = render.getRotation();
        // The transform is saved here so that the scaling and rotation applied below can be undone
        // before returning.
        AffineTransform transform = ((Graphics2D) g).getTransform();
        if (buffered) {
            Graphics2D g2 = null;
            BufferedImage image = RenderGraphicsToolkit.convertGraphicsToGraphics2D(g, getBounds());

            if (image != null) {
                g2 = (Graphics2D) image.getGraphics();
            } else {
                // Graphicsの変換にしっぱいした場合
                g2 = (Graphics2D) g;
            }

            g2.rotate(rot, render.getRotationX(), render.getRotationY());
            render.paintFieldBackground(g2);
            render.paintFieldBorder(g2);
            Graphics2D g3 = (Graphics2D) g;
            if (image != null) {
                g.drawImage(image, 0, 0, null);
                g2.dispose();
                g2 = g3;
                g2.rotate(rot, render.getRotationX(), render.getRotationY());
            }
            // Scales the caller's Graphics itself. Its transform is set back at the end of paint.
            g3.scale(scaleX, scaleY);
            render.paint(g3);
            g2.rotate(-rot, render.getRotationX(), render.getRotationY());
        } else {
            // バーコードの場合、幅が0でも縮小などの処理を行なうため最小サイズを確保する
            if (render instanceof RenderBarCode && !buffered) {
                Graphics2D g2 = null;
                Rectangle bounds = new Rectangle(0, 0, 1, 1);
                // Only the width is checked; a positive width with zero height still uses
                // getBounds.
                if (getWidth() <= 0) {
                    bounds.setBounds(0, 0, 1, 1);
                } else {
                    bounds = getBounds();
                }
                BufferedImage image = RenderGraphicsToolkit.convertGraphicsToGraphics2D(g, bounds);

                if (image != null) {
                    g2 = (Graphics2D) image.getGraphics();
                } else {
                    // Graphicsの変換にしっぱいした場合
                    g2 = (Graphics2D) g;
                }

                render.paintFieldBackground(g2);
                render.paintFieldBorder(g2);
                if (image != null) {
                    // Background and border go into the off-screen image, which is copied onto g
                    // at the origin before the scaled text. If conversion returned null, they were
                    // drawn straight onto g.
                    g.drawImage(image, 0, 0, null);
                    g2.dispose();
                }
                Graphics2D g3 = (Graphics2D) g;
                g3.scale(scaleX, scaleY);
                render.paint(g3);
            } else {
                // Other renders draw background and border directly on g, unscaled.
                render.paintFieldBackground(g);
                render.paintFieldBorder(g);
                Graphics2D g3 = (Graphics2D) g;
                g3.scale(scaleX, scaleY);
                render.paint(g3);
            }

        }
        ((Graphics2D) g).setTransform(transform);
        // Cleared after the transform is restored, so the flag is set only while this field
        // paints.
        render.setPaintCalledByField(false);
    }

}
