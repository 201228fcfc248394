package jet.naming;

/**
 * Ids of the properties that user-defined objects read, and their stored names.
 */
public class PropertyNameConstant
{
	public static final int HORIZONTALALIGNMENT = 0;
	public static final int VERTICALALIGNMENT = 1;

	private static final String[] names = { "HorizontalAlignment", "VerticalAlignment" };

	public static String getNameByID( int id )
	{
		return names[id];
	}
}
