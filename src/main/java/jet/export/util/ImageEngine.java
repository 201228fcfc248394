/*
 * Renders picture components and image-bearing fields into AWT graphics, and prepares ImageInfo
 * snapshots of them. Both paths start from an ImageProperty (built by drawImage(DSPicture) or
 * fillRect), size it against the component box, align it, and then either draw it rotated onto the
 * target or bake rotation and clipping into a new buffer. Unit-to-pixel conversion uses the
 * resolution held in clear. Two per-template caches, clipRect and infoCache, keep results only for
 * templates CCUtil allows caching, and clear() empties both.
 */
package jet.export.util;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.util.HashMap;
import java.util.Hashtable;

import jet.datastream.DSField;
import jet.datastream.DSPicture;
import jet.datastream.DSTemplatible;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderImage;
import jet.datastream.render.RenderImageButton;
import jet.datastream.render.RenderRank;
import jet.util.image.ImageResource;

public class ImageEngine
{
   /**
    * ImageInfo results of getImage(DSPicture) keyed by component template; the entries hold images
    * already converted at the resolution in effect when they were stored.
    */
   private HashMap infoCache = new HashMap();
   /**
    * Resolution passed to every Unit.convertUnitToPixel call in this class; it defaults to
    * Unit.getResolution().
    */
   private int clear = Unit.getResolution();

   /**
    * <p>Image type PNG. This constant identifies the PNG format.</p>
    */
   public static final int IMAGETYPE_PNG = 3;

   /**
    * <p>Image type GIF. This constant identifies the GIF format.</p>
    */
   public static final int IMAGETYPE_GIF = 4;

   /**
    * <p>Image type JPEG. This constant identifies the JPEG format.</p>
    */
   public static final int IMAGETYPE_JPG = 0;

   public ImageEngine()
   {
   }

   /**
    * Changing the resolution does not refresh cached entries, so call clear() afterwards if cached
    * results must follow the new value.
    */
   public void setResolusion( int defaultClear )
   {
      clear = defaultClear;
   }

   /**
    * Despite the name, it caches ImageProperty objects by template for the drawing path; only
    * DSPicture entries are stored here.
    */
   private Hashtable clipRect = new Hashtable();

   /**
    * Draws a picture or field into the box's coordinate space, using a rotate-and-clip path on
    * Graphics2D. A non-Graphics2D target, or a field render that has no draw size, goes through
    * clear(g, ...) instead, which draws a prebuilt ImageInfo with no transform.
    */
   public void drawImage( Graphics g, ImageObserver xwindow, JRVisiableResult vis )
   {
      if (vis == null)
         return;

      if (g instanceof Graphics2D)
      {
         Graphics2D g2d = (Graphics2D) g;
         DSTemplatible data = vis.getTemplate();
         ImageProperty info = (ImageProperty) clipRect.get(data);

         Point pt = null;

         Dimension dim = null;
         Rectangle disp = null;
         if (vis instanceof DSPicture)
         {
            // A picture's ImageProperty is built once per cacheable template and reused, so
            // property changes on such a template are not seen until clear().
            if (info == null)
            {
               info = drawImage((DSPicture) vis);
               if (CCUtil.canCacheByTemplate(vis))
                  clipRect.put(data, info);
            }
            int width = vis.getWidth();
            int height = vis.getHeight();
            // Yields the scaled image size within the box, or 0 x 0 when the image is missing or
            // reports no size.
            dim = convertUnitToPixel(width, height, info);
            disp = new Rectangle(0, 0, width, height);
            pt = ImageTool.getAlignPosition(new Dimension(width, height), dim,
                  info.getAlignment());
         }
         else
         {
            DSField field = (DSField) vis;
            Render render = field.getRender(xwindow);
            int width = field.getWidth();
            int height = field.getHeight();
            // Field properties are rebuilt on every call because they come from the live render,
            // including its rotation.
            info = fillRect(field, render);
            dim = creatBufferedImage(render);
            // A null size means the render is not a RenderImage, RenderImageButton or RenderRank.
            if (dim == null)
            {
               clear(g, xwindow, vis);
               return;
            }
            disp = new Rectangle(render.getX(), render.getY(), render.getWidth(),
                  render.getHeight());
            pt = ImageTool.getAlignPosition(new Dimension(width, height), dim,
                  info.getAlignment());
         }
         // pt is the aligned top-left of the image inside the box, and disp is the clip area; both
         // are still in report units here.
         drawRotatedImage(g2d, info, pt, dim, disp, xwindow);
      }
      else
      {
         clear(g, xwindow, vis);
      }
   }

   /**
    * Converts position, size and clip to pixels at the current resolution and rotates about the
    * image centre. For example, at pt (10,20) with a 100 x 50 image, the pivot is (60,45) after
    * conversion. Nothing is drawn when the property has no image.
    */
   private void drawRotatedImage( Graphics2D g2d, ImageProperty info, Point pt,
         Dimension dim, Rectangle disp, ImageObserver xwindow )
   {
      int itop = Unit.convertUnitToPixel(pt.x, clear);
      int ileft = Unit.convertUnitToPixel(pt.y, clear);
      int iwidth = Unit.convertUnitToPixel(dim.width, clear);
      int iheight = Unit.convertUnitToPixel(dim.height, clear);
      disp.x = Unit.convertUnitToPixel(disp.x, clear);
      disp.y = Unit.convertUnitToPixel(disp.y, clear);
      disp.width = Unit.convertUnitToPixel(disp.width, clear);
      disp.height = Unit.convertUnitToPixel(disp.height, clear);

      double angle = Math.toRadians(info.getAngle());
      Point pt1 = new Point(itop + iwidth / 2, ileft + iheight / 2);
      Point pt2 = new Point(itop, ileft);
      Image image = info.getImage();
      ExportUtil.waitImage(image);

      if (image != null)
      {
         // The previous clip is saved and restored so the clip to disp does not leak into later
         // drawing on the same Graphics.
         Shape clipBounds = g2d.getClip();
         g2d.clipRect(disp.x, disp.y, disp.width, disp.height);
         AffineTransform at = new AffineTransform();
         at.rotate(angle, pt1.x, pt1.y);
         g2d.transform(at);
         g2d.drawImage(image, pt2.x, pt2.y, iwidth, iheight, xwindow);

         // The rotation is undone by rotating the current transform back by the same angle around
         // the same pivot, rather than by restoring a saved transform.
         AffineTransform atReverse = g2d.getTransform();
         atReverse.rotate(-angle, pt1.x, pt1.y);
         g2d.setTransform(atReverse);
         g2d.setClip(clipBounds);
      }
   }

   /**
    * Fallback that draws the result of getImage with transparency and clipping on, at the
    * ImageInfo's converted position and size. A DSField result replaces a DSPicture one when both
    * checks match.
    */
   private void clear( Graphics g, ImageObserver xwindow, JRVisiableResult vis )
   {
      ImageInfo info = null;
      if (vis instanceof DSPicture)
         info = getImage(true, true, (DSPicture) vis);
      if (vis instanceof DSField)
      {
         Render render = ((DSField) vis).getRender();
         info = getImage(true, true, render);
      }
      if (info != null)
      {
         Image bi = info.getImage();
         int itop = Unit.convertUnitToPixel(info.getX(), clear);
         int ileft = Unit.convertUnitToPixel(info.getY(), clear);
         int iwidth = Unit.convertUnitToPixel(info.getWidth(), clear);
         int iheight = Unit.convertUnitToPixel(info.getHeight(), clear);
         if (bi != null)
         {
            g.drawImage(bi, itop, ileft, iwidth, iheight, xwindow);
            // The drawn image is flushed right away, releasing its cached pixel resources after
            // this single use.
            bi.flush();
            bi = null;
         }
      }
   }

   /**
    * A shared ImageInfo returned for missing or zero-sized images; every caller gets the same
    * object, so changing it would affect all later empty results.
    */
   private static ImageInfo emptyInfo = new ImageInfo();

   /**
    * Builds the ImageInfo for a field's render. A render without a parent field returns its raw
    * resource; a missing or sizeless image returns emptyInfo; a non-image render returns the raw
    * image with its own size. Otherwise the image is aligned in the render box and passed to
    * createGraphics.
    */
   public ImageInfo getImage( boolean transparence, boolean isClip, Render render )
   {
      ImageProperty info = null;
      DSField f = render.getParent();
      if (f == null)
      {
         return convertToBufferedImage(render.getImageResource());
      }
      int oldSizeWidth = render.getWidth();
      int oldSizeHeight = render.getHeight();
      info = fillRect(f, render);
      Image image = info.getImage();
      int oldwidth112 = 0;
      int oldheight = 0;
      if (image != null)
      {
         oldwidth112 = image.getWidth(null);
         oldheight = image.getHeight(null);
      }
      // getWidth(null) and getHeight(null) report -1 while an image is still loading, so such an
      // image is treated as empty here.
      if (image == null || oldwidth112 <= 0
            || oldheight <= 0)
         return emptyInfo;

      Dimension image_size = creatBufferedImage(render);
      if (image_size == null)
      {
         return clipRect(image, info.getType());
      }
      ImageInfo imginfo = new ImageInfo();

      Point point = ImageTool.getAlignPosition(new Dimension(oldSizeWidth,
            oldSizeHeight), image_size, info.getAlignment());

      // With clipping and no rotation, the info describes the aligned image itself and keeps its
      // format; otherwise it covers the whole box and is typed PNG, since a new composed buffer is
      // produced.
      if (isClip && info.getAngle() == 0)
      {
         imginfo.setX(point.x);
         imginfo.setY(point.y);
         imginfo.setWidth(image_size.width);
         imginfo.setHeight(image_size.height);
         imginfo.setType(info.getType());
         imginfo.setOriginalImage(image);
      }
      else
      {
         imginfo.setWidth(oldSizeWidth);
         imginfo.setHeight(oldSizeHeight);
         imginfo.setType(IMAGETYPE_PNG);
      }
      Image bi = createGraphics(image, new Rectangle(point.x, point.y,
            image_size.width, image_size.height), new Dimension(oldSizeWidth,
            oldSizeHeight), info.getAngle(), transparence, isClip);
      imginfo.setImage(bi);
      return imginfo;

   }

   /**
    * Wraps an image unchanged with its pixel size and given type; width and height stay at the
    * ImageInfo defaults when the image is null.
    */
   private ImageInfo clipRect( Image image, int type )
   {
      ImageInfo info = new ImageInfo();
      info.setImage(image);
      if (image != null)
      {
         info.setWidth(image.getWidth(null));
         info.setHeight(image.getHeight(null));
      }
      info.setType(type);
      info.setOriginalImage(image);
      return info;
   }

   /**
    * Wraps the resource's image as is, with no conversion; a null resource yields an ImageInfo
    * with every field at its default.
    */
   private ImageInfo convertToBufferedImage( ImageResource imgR )
   {
      ImageInfo info = new ImageInfo();
      if (imgR != null)
      {
         Image temp = imgR.getImage();
         info.setImage(temp);
         if (temp != null)
         {
            info.setWidth(temp.getWidth(null));
            info.setHeight(temp.getHeight(null));
         }
         info.setType(imgR.getImageType());
         info.setOriginalImage(temp);
      }
      return info;
   }

   /**
    * get image and its description
    */
   public ImageInfo getImage( boolean transparence, boolean isClip,
         DSPicture vis )
   {

      // The cache lookup ignores transparence and isClip, so for a cacheable template the flags of
      // the first call decide what later calls receive.
      DSTemplatible data = vis.getTemplate();
      Object obj = infoCache.get(data);
      if (obj != null)
         return (ImageInfo) obj;
      ImageInfo info_new = new ImageInfo();

      Image bi = null;
      int oldSizeWidth = vis.getWidth();
      int oldSizeHeight = vis.getHeight();
      ImageProperty info = drawImage(vis);

      bi = info.getImage();
      Dimension dim = convertUnitToPixel(oldSizeWidth, oldSizeHeight, info);

      // A missing image, or a scaled size of zero in either direction, returns the shared
      // emptyInfo, and that result is not cached.
      if (bi == null || dim.width <= 0 || dim.height <= 0)
      {
         return emptyInfo;
      }

      // The destination is the full box unless clipping applies without rotation.
      int destWidth = oldSizeWidth;
      int destHeight = oldSizeHeight;
      if (!isClip || info.getAngle() != 0)
      {
         destWidth = oldSizeWidth;
         destHeight = oldSizeHeight;
      }
      else
      {
         // With clipping and no rotation, the size is clamped to the box; for example, a 300 x 80
         // image in a 200 x 100 box gives 200 x 80. On that path createGraphics returns the image
         // without using these sizes.
         destWidth = dim.width > oldSizeWidth ? oldSizeWidth : dim.width;
         destHeight = dim.height > oldSizeHeight ? oldSizeHeight : dim.height;
      }

      Point pt = ImageTool.getAlignPosition(
            new Dimension(oldSizeWidth, oldSizeHeight), dim, info
                  .getAlignment());

      // The position and size stored here are the aligned, scaled image in report units; the
      // clamped dest size only serves the other branch.
      if (isClip && info.getAngle() == 0)
      {
         info_new.setX(pt.x);
         info_new.setY(pt.y);
         info_new.setWidth(dim.width);
         info_new.setHeight(dim.height);
         info_new.setType(info.getType());
         info_new.setOriginalImage(bi);
      }
      else
      {
         info_new.setWidth(destWidth);
         info_new.setHeight(destHeight);
         info_new.setType(IMAGETYPE_PNG);
      }
   
         // Rotated or unclipped output is redrawn into a new buffer of the box size; otherwise the
         // source, or an alpha-converted copy of it, is kept.
         bi = createGraphics(bi, new Rectangle(pt.x, pt.y, dim.width,
               dim.height), new Dimension(destWidth, destHeight),
               info.getAngle(), transparence, isClip);
         info_new.setImage(bi);
  

      // Only cache when the image is not driven by formulas
      if (CCUtil.canCacheByTemplate(vis))
         infoCache.put(data, info_new);
      return info_new;
   }

   /**
    * Shared 0 x 0 size returned for images without usable dimensions.
    */
   private static Dimension emptyDimension = new Dimension(0, 0);

   /**
    * Despite its name, it returns the image's display size within width x height. The pixel size
    * is first adjusted for the resolution ratio and then scaled by the scale mode, capped by the
    * max ratio.
    */
   private Dimension convertUnitToPixel( int width, int height,
         ImageProperty info )
   {
      Image bi = null;
      int oldwidth = 0;
      int oldheight = 0;

      bi = info.getImage();
      if (bi != null)
      {
         oldwidth = bi.getWidth(null);
         oldheight = bi.getHeight(null);
      }
      if (bi == null || oldwidth <= 0 || oldheight <= 0)
         return emptyDimension;

      Dimension updDim = ImageTool.getImageSize(oldwidth, oldheight,
            ImageTool.getResolutionRatio(clear));
      return ImageTool.getScalingSize(width, height, updDim.width,
            updDim.height, info.getScaleMode(), info.getMaxRatio());
   }

   /**
    * Returns the draw size reported by the three image-capable render kinds, and null for any
    * other render, which callers treat as "not an image render".
    */
   private Dimension creatBufferedImage( Render render )
   {
      Dimension dim = null;
      if (render instanceof RenderImage)
      {
         dim = ((RenderImage) render).getdrawSize();
      }
      else if (render instanceof RenderImageButton)
      {
         dim = ((RenderImageButton) render).getdrawSize();
      }
      else if (render instanceof RenderRank)
      {
         dim = ((RenderRank) render).getdrawSize();
      }
      return dim;
   }

   /**
    * Produces the output image. With clipping and no rotation, the source is returned as is when
    * transparency is allowed or it has no alpha, and otherwise the grabber's converted copy is
    * returned. All other cases are composed by dispose at pixel sizes.
    */
   private Image createGraphics( Image srcImg, Rectangle imgRect,
         Dimension disSize, double angle, boolean bTrans, boolean isClip )
   {
      ImageGrabber grabber = new ImageGrabber(srcImg);
      if (isClip && angle == 0)
      {
         if (bTrans)
            return srcImg;
         // processImage must run before hasAlpha, since the alpha check is answered from the
         // grabbed data.
         grabber.processImage();
         if (!grabber.hasAlpha())
            return srcImg;
         return grabber.convertToBufferedImage(false);
      }
      return dispose(srcImg, angle, bTrans, Unit.convertUnitToPixel(
            imgRect.x, clear), Unit.convertUnitToPixel(imgRect.y, clear), Unit
            .convertUnitToPixel(imgRect.width, clear), Unit
            .convertUnitToPixel(imgRect.height, clear), Unit
            .convertUnitToPixel(disSize.width, clear), Unit
            .convertUnitToPixel(disSize.height, clear));
   }

   /**
    * Draws the source, rotated about its centre, into a new destDimension-sized buffer at (itop,
    * ileft) with size iwidth x iheight. Parts that fall outside the buffer are cut off.
    */
   private BufferedImage dispose( Image originalImage, double angle,
         boolean transparence, int itop, int ileft, int iwidth, int iheight,
         int destWidth, int destHeight )
   {
      BufferedImage bi_new = ImageTool.creatBufferedImage(transparence,
            destWidth, destHeight);
      double radian = Math.toRadians(angle);
      Point pt1 = new Point(itop + iwidth / 2, ileft + iheight / 2);
      Point pt2 = new Point(itop, ileft);
      ExportUtil.waitImage(originalImage);
      Graphics2D g2D = bi_new.createGraphics();
      // Without transparency, the canvas is painted white first so uncovered areas are not left at
      // the buffer's default colour.
      if (!transparence)
      {
         g2D.setColor(Color.white);
         g2D.fillRect(0, 0, destWidth, destHeight);
      }
      AffineTransform at = new AffineTransform();
      at.rotate(radian, pt1.x, pt1.y);
      g2D.transform(at);
      g2D.drawImage(originalImage, pt2.x, pt2.y, iwidth, iheight, null);
      // The source is flushed after drawing, so its pixel resources are released and would be
      // rebuilt if it were drawn again.
      originalImage.flush();
      originalImage = null;
      g2D.dispose();
      return bi_new;
   }

   /**
    * Reads a picture's image, alignment, rotation, scaling mode and maximum scaling ratio into an
    * ImageProperty. The image and type stay unset when no picture resource is found.
    */
   private ImageProperty drawImage( DSPicture component )
   {
      ImageResource pic = CCUtil.getImagePropertyByName(component,
            "PictureName");

      int verticalAlign = CCUtil.getIntPropertyByName(component,
            "VerticalAlignment");
      int horizontalAlign = CCUtil.getIntPropertyByName(component,
            "HorizontalAlignment");
      int rotation = CCUtil.getIntPropertyByName(component, "Rotation");
      int scaleMode = CCUtil.getIntPropertyByName(component, "ScalingMode");
      float zoomRatio = CCUtil.getFloatPropertyByName(component,
            "MaxScalingRatio");

      // The vertical and horizontal alignment values are folded into the single alignment code
      // that ImageTool.getAlignPosition expects.
      int alignment = ImageTool.transAlignment(verticalAlign, horizontalAlign);

      ImageProperty info = new ImageProperty();

      if (pic != null)
      {
         info.setImage(pic.getImage());
         info.setType(pic.getImageType());
      }
      info.setAngle(rotation);
      info.setAlignment(alignment);
      info.setMaxRatio(zoomRatio);
      info.setScaleMode(scaleMode);

      return info;
   }

   /**
    * Field counterpart of drawImage(DSPicture): alignment comes from the component, while rotation
    * and image come from the render. Scale mode and max ratio are left unset, since fields are
    * sized by the render's draw size.
    */
   private ImageProperty fillRect( DSField component, Render render )
   {

      int verticalAlign = CCUtil.getIntPropertyByName(component,
            "VerticalAlignment");
      int horizontalAlign = CCUtil.getIntPropertyByName(component,
            "HorizontalAlignment");

      int alignment = ImageTool.transAlignment(verticalAlign, horizontalAlign);

      double rotation = render.getRotation();
      ImageResource img = render.getImageResource();

      ImageProperty info = new ImageProperty();

      if (img != null)
      {
         info.setImage(img.getImage());
         info.setType(img.getImageType());
      }

      info.setAngle(rotation);
      info.setAlignment(alignment);

      return info;
   }

   /**
    * Empties both template caches; needed after template properties or the resolution change, so
    * that results are rebuilt.
    */
   public void clear()
   {
      infoCache.clear();
      clipRect.clear();
   }
}
