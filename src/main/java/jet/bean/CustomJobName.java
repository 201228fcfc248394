package jet.bean;

/**
 * Custom the PrintRequestAttribute to give printer the JobName attribute.
 *
 *
 */

public final class CustomJobName extends CustomMedia {
	private String jobName = null;
	/**
	 * construct a CustomJobName with specified arguments.
	 *
	 * @param	jobName	the name of the job that will used in printing, default is null
	 */
	public CustomJobName(String jobName) {
		// The name is stored as given, with no check, so null and the empty string are both
		// accepted.
		this.jobName = jobName;
	}

	/**
	 * get the set customName
	 *
	 * @return	jobName String
	 */
	public String getJobName() {
		return jobName;
	}

	/**
	 * get the AttributeCategory
	 *
	 * @return	AttributeCategory String
	 */
	@Override
	public final String getAttributeCategory() {
		return "JobName";
	}
}
