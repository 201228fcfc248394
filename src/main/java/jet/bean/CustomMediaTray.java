package jet.bean;

/**
 * Custom the PrintRequestAttribute to give printer the Media Attribute.
 *
 *
 */

public final class CustomMediaTray extends CustomMedia {
	private String trayName = null;
	/**
	 * construct a CustomTrayName with specified arguments.
	 *
	 * @param	customTrayName	The name of media tray
	 */
	public CustomMediaTray(String customTrayName) {

		// Null and the empty string throw, so getName never returns null or empty; a name of only
		// spaces still passes.
		if ((customTrayName != null) && !customTrayName.equals(""))
			this.trayName = customTrayName;
		else throw new IllegalArgumentException("Argument customTrayName error: null or empty String");
	}

	/**
	 * get the set customName
	 *
	 * @return	trayName String
	 */
	public String getName() {
		return trayName;
	}

	/**
	 * get the AttributeCategory
	 *
	 * @return	AttributeCategory String
	 */
	@Override
	public final String getAttributeCategory() {
		return "Media";
	}
}
