package jet.export.xml.xs;

/**
 * An element as another element refers to it: its name and how often it occurs there.
 */
public interface RefElement
{
	public String getName();

	public int getOccur();

	public void setOccur(int occur);
}
