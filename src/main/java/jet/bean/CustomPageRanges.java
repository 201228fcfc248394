package jet.bean;

/**
 * Custom the PrintRequestAttribute to give printer the Page Range Attribute.
 *
 *
 */

public final class CustomPageRanges extends CustomMedia {

	private int[][] pageRanges;

	/**
	 * construct a CustomPageRanges with specified arguments.
	 *
	 * @param	begins	the begin page of the range.
	 * @param	ends	the end page of the range.
	 */
	public CustomPageRanges(int[] begins, int[] ends) {
		if(begins == null){
			throw new NullPointerException("The pageRange begin is null");
		}
		if(ends == null){
			throw new NullPointerException("The pageRange end is null");
		}
		if(begins.length != ends.length){
			throw new IllegalArgumentException("The begin length does not equal to end length!");
		}
		int minSize = begins.length;
		if(minSize < 1){
			throw new IllegalArgumentException();
		}
		// Every begin page must be at least 1.
		for(int i = 0;i < minSize ;i++){
			if(begins[i] < 1){
				throw new IllegalArgumentException("Page value < 1");
			}
		}
		// Each row is a new two-element array holding begin and end; begins {1,5} with ends {3,8}
		// give {{1,3},{5,8}}.
		pageRanges = new int[minSize][];
		for(int i = 0;i < minSize;i++){
			int[] range = new int[2];
			range[0] = begins[i];
			range[1] = ends[i];
			pageRanges[i] = range;
		}
	}

	/**
	 * get the set pageRanges
	 *
	 * @return	pageRanges int[][]
	 */
	public int[][] getPageRanges() {
		// The internal array itself is returned, so changes made by the caller change this
		// attribute.
		return pageRanges;
	}

	/**
	 * get the AttributeCategory
	 *
	 * @return	AttributeCategory String
	 */
	@Override
	public final String getAttributeCategory() {
		return "PageRanges";
	}
}
