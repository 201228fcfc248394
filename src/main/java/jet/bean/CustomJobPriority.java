package jet.bean;

/**
 * Custom the PrintRequestAttribute to give printer the JobPriority Attribute.
 *
 *
 */

public final class CustomJobPriority extends CustomMedia {
	private int priority = 1;
	private int minPriority = 1;
	private int maxPriority = 100;
	/**
	 * construct a CustomJobPriority with specified arguments.
	 *
	 * @param	priority	the priority to be set to the job, default is 1.
	 */
	public CustomJobPriority(int priority) {
		// Only 1 to 100 inclusive is accepted and anything else throws, so 0 or 101 is rejected
		// and getPriority always returns a value in that range.
		if ((minPriority<=priority) && (priority<=maxPriority))
			this.priority = priority;
		else
			throw new IllegalArgumentException("priority " + 
									priority +
									" not in range " + 
									minPriority +
									".." + maxPriority);
	}

	/**
	 * get the set priority
	 *
	 * @return	priority int
	 */
	public int getPriority() {
		return priority;
	}

	/**
	 * get the AttributeCategory
	 *
	 * @return	AttributeCategory String
	 */
	@Override
	public final String getAttributeCategory() {
		return "JobPriority";
	}
}
