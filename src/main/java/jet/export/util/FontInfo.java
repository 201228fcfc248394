package jet.export.util;

/**
 * Font of a report object: its face name and its size in report units; canBeCache tells whether
 * it may be kept for other objects of the same template.
 */
public class FontInfo
{
	private String fontName;
	private int fontSize;
	private boolean canBeCache = true;

	public String getFontName()
	{
		return fontName;
	}

	public void setFontName(String fontName)
	{
		this.fontName = fontName;
	}

	public int getFontSize()
	{
		return fontSize;
	}

	public void setFontSize(int fontSize)
	{
		this.fontSize = fontSize;
	}

	public boolean isCanBeCache()
	{
		return canBeCache;
	}

	public void setCanBeCache(boolean canBeCache)
	{
		this.canBeCache = canBeCache;
	}
}
