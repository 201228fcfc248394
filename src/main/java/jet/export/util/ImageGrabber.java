package jet.export.util;

import com.mirevo.util.JRLog;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.PixelGrabber;

/**
 * This class is for the images to grab PixelGrabber data.
 * If the image is buffered image its attribution parameter will
 * changing. If the image is not buffered image we use the PixelGrabber
 * to grab all the data of the image.
 * <h1><b><a name="methodslist">Useful Methods</a></b></h1>
 * <ul>
 * <li>{@link #getHeight}: get image height.
 * <li>{@link #getWidth}: get image width.
 * <li>{@link #hasAlpha}: image has alpha or not.
 * <li>{@link #processImage}: grab image data.
 * </ul>
 */
public class ImageGrabber
{
    /**
     * The image. 
     */
    private Image image;
    /**
     * The pixel data of the image. 
     */
    private int[] pixels = null;
    /**
     * The image width. 
     */
    private int width;                       // image width
    /**
     * The image height. 
     */
    private int height;                      // image height
    /**
     * The image is buffered or not. 
     */
    boolean buffered = false;
    /**
     * The image hava a Alpha or not. 
     */
    private boolean alpha = false;           // has alpha information
    
    /**
     * constructor for class ImageGrabber. 
     */
    public ImageGrabber(Image image)
    {
        // The constructor blocks until the image is loaded, because AWT reports -1 for the size of
        // an image that is still loading.
        this.image  = image;
        
        ImageTool.waitImage(this.image);
        
        // The size is read only after the wait, so width and height hold real dimensions and not
        // -1.
        width       = image.getWidth(null);
        height      = image.getHeight(null);
        
        if (this.image instanceof BufferedImage)
        {
            buffered = true;
        }
    }
    
    /**
     * process image. if it's Buffered Image then do nothing else
     * use PixelGrabber to grab the pixel data of the image. 
     */
    public boolean processImage()
    {
        // A BufferedImage is never grabbed, so pixels stays null for it, and only the alpha flag
        // of its color model is recorded.
        if (buffered)
        {
            alpha = ((BufferedImage)image).getColorModel().hasAlpha();
            
            return true;
        }
        
        ExportUtil.waitImage(image);
        
        // One default-RGB int per pixel, in row-major order with a scan width of width. For
        // example, a 100x50 image needs 5000 ints.
        pixels = new int[width*height];
        
        PixelGrabber pg = new PixelGrabber(image, 0, 0, width, height,pixels, 0, width);
        boolean finished = false;
        
        try
        {
            // This blocks until the grab ends. It returns false if the grab was aborted or failed.
            finished = pg.grabPixels();
        }
        catch (InterruptedException ie)
        {
            // On interrupt the method reports failure, and pixels may be only partly filled.
            finished = false;
            
            if (JRLog.isError(JRLog.E))
            {
                JRLog.error(JRLog.E,
                            "Interrupted when grab image pixel. "
                            , ie);
            }
        }
        
        // This is null when no color model was delivered, and the image is then treated as opaque.
        ColorModel cm = pg.getColorModel();
        
        if (cm == null)
        {
            alpha= false;
        }
        else
        {
            alpha= cm.hasAlpha();
        }
        
        return finished;
    }
    
    /**
     * convert the image to BufferedImage. 
     */
    public BufferedImage convertToBufferedImage(boolean hasAlpha)
    {
        // For an image that is not buffered, this copies the array filled by processImage, so that
        // must have been called first.
        if (image instanceof BufferedImage)
        {
            int type;
            BufferedImage bufferedImage  = (BufferedImage)image;
            
            int tmp = bufferedImage.getType();
            
            if (hasAlpha)
            {
                if (tmp == BufferedImage.TYPE_INT_ARGB
                    || tmp == BufferedImage.TYPE_INT_ARGB_PRE)
                {
                    // The existing instance is returned as is, not copied, so callers share it
                    // with this grabber.
                    return bufferedImage;
                }
                
                type = BufferedImage.TYPE_INT_ARGB;
            }
            else
            {
                if (tmp == BufferedImage.TYPE_INT_RGB 
                    || tmp == BufferedImage.TYPE_INT_BGR 
                    || tmp == BufferedImage.TYPE_3BYTE_BGR
                    || tmp == BufferedImage.TYPE_USHORT_555_RGB
                    || tmp == BufferedImage.TYPE_USHORT_565_RGB
                    || tmp == BufferedImage.TYPE_USHORT_555_RGB)
                {
                    return bufferedImage;
                }
                
                type = BufferedImage.TYPE_INT_RGB;
            }
            
            bufferedImage = new BufferedImage(width, height, type);
            Graphics2D g=bufferedImage.createGraphics();
            
            // A new opaque image starts with every pixel zero, which is black, so it is painted
            // white first and transparent source areas come out white.
            if (!hasAlpha)
            {
                g.setColor(Color.WHITE);
                g.fillRect(0,0,width,height);
            }
            
            g.drawImage(image,0,0,null);
            image.flush();
            g.dispose();
            
            return bufferedImage;
        }
        else
        {
            int type = BufferedImage.TYPE_INT_RGB;
            if (hasAlpha)
            {
                type = BufferedImage.TYPE_INT_ARGB;
            }
            
            BufferedImage bufferedImage = new BufferedImage(width,height,type);
            
            // The layout matches the grab: offset 0, scan width width. With TYPE_INT_RGB the alpha
            // byte of each pixel is dropped.
            bufferedImage.setRGB(0, 0, width, height, pixels, 0, width);
            
            return bufferedImage;
        }
    }
        
    /**
     * The image has Alpha or not. 
     */
    public boolean hasAlpha()
    {
        return alpha;
    }

    /**
     * get Height of the image. 
     */
    public int getHeight() 
    {
        return height;
    }
    
    /**
     * get Width of the image. 
     */
    public int getWidth() 
    {
        return width;
    }
    
    /**
     * get the image. 
     */
    public Image getImage() 
    {
        return image;
    }
    
    /**
     * The image is Buffered Image or not. 
     */
    public boolean isBufferedImage()
    {
        return buffered;
    }
}
