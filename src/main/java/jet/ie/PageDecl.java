package jet.ie;

/**
 * The page declaration of a report block: paper size, orientation and margins, and the page
 * count.
 */
public class PageDecl {
	public int width;
	public int height;
	public int pageOrient;
	public int leftmargin;
	public int rightmargin;
	public int topmargin;
	public int bottommargin;
	public int pageCount;
}
