package jet.bean;

/**
 * Custom the PrintRequestAttribute to give printer the CustomUserName Attribute.
 *
 *
 */

public final class CustomUserName extends CustomMedia {
	private String userName;
	/**
	 * construct a CustomUserName with specified arguments.
	 *
	 * @param	userName	the name of the user
	 */
	public CustomUserName(String userName) {
		// Stored as given, with no null or empty check; getuserName returns exactly this value.
		this.userName = userName;
	}

	/**
	 * get the set userName
	 *
	 * @return	userName String
	 */
	public String getuserName() {
		return userName;
	}

	/**
	 * get the AttributeCategory
	 *
	 * @return	AttributeCategory String
	 */
	@Override
	public final String getAttributeCategory() {
		return "RequestingUserName";
	}
}
