package jet.naming;

/**
 * Ids of report object properties, and the names the properties are stored under.
 */
public class PropertyNames
{
	public static final int HorizontalAlignment = 0;
	public static final int VerticalAlignment = 1;
	public static final int BranchIdx = 2;
	public static final int padding_top = 3;
	public static final int padding_bottom = 4;
	public static final int padding_left = 5;
	public static final int padding_right = 6;

	private static final String[] names = { "HorizontalAlignment", "VerticalAlignment", "BranchIdx",
		"TopPadding", "BottomPadding", "LeftPadding", "RightPadding" };

	/** The stored name of the property with the given id. */
	public static String getDefinitionName( int id )
	{
		return names[id];
	}
}
