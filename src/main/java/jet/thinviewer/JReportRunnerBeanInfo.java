package jet.thinviewer;

import java.beans.SimpleBeanInfo;

/**
 * BeanInfo for the runner.
 * @see java.beans.SimpleBeanInfo
 */

public class JReportRunnerBeanInfo extends SimpleBeanInfo{
}
