package jet.bean;

/**
 * Custom the PrintRequestAttribute and give printer the selected Copies Attribute.
 *
 *
 */

public final class CustomMediaCopies extends CustomMedia {
	private int copies = 1;
	/**
	 * construct a CustomCopies with specified arguments.
	 *
	 * @param	copies	number of copies to be printed, default is 1
	 */
	public CustomMediaCopies(int copies) {
		// Zero or negative counts throw, so getCopies always returns at least 1; no upper limit is
		// checked here.
		if (copies < 1) {
			throw new IllegalArgumentException("Argument copies error: must >= 1");
		}
		this.copies = copies;
	}

	/**
	 * get the set copies
	 *
	 * @return	copies int
	 */
	public int getCopies() {
		return copies;
	}

  /**
   * get the AttributeCategory
   *
   * @return  AttributeCategory String
   */
  @Override
  public final String getAttributeCategory() {
    return "Copies";
  }
}
