package jet;

/**
 * The names that messages and dialogs show for the product, its maker and its support.
 */
public class logoResource {
	public static final String CompanyName = "the vendor";

	public static final String ProductName = "Report Viewer";

	public static final String SupportName = "your administrator";
}
