package jet.export.excel.imp.xls;

import java.awt.Image;

import jet.export.excel.api.DocumentException;
import jet.export.excel.api.PictureFillInfo;
import jet.export.util.ImageEncoder;

/**
 * A chart area filled with a picture, written as a texture of the picture's PNG bytes. The picture
 * is tiled as a texture, whatever the fill type.
 */
public class ImgFillImp extends FillInfoImp implements PictureFillInfo
{

	private TextureInfo texture;

	public ImgFillImp(Image image, byte fillType, ColorTable colorTable) throws DocumentException
	{
		super(colorTable);
		try
		{
			texture = new TextureInfo(new ImageEncoder().renderImageToPNG(image), "Picture");
		}
		catch (Exception e)
		{
			throw new DocumentException(e);
		}
	}

	public boolean isPictureFill()
	{
		return true;
	}

	public boolean isTexture()
	{
		return true;
	}

	public TextureInfo getTexture()
	{
		return texture;
	}

	public void setStretchRectangle(double left, double top, double right, double bottom)
	{
	}
}
