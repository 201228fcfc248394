package chart;

import java.util.List;

/**
 * The go-to-detail settings of one show value: the fields passed on, the target and the frame
 * that a customised target opens in.
 */
public class ShowValuesGotoDetailInfo
{
	private List fieldsName;
	private int target;
	private String customizedFrame;

	public List getFieldsName() { return fieldsName; }
	public void setFieldsName(List fieldsName) { this.fieldsName = fieldsName; }
	public int getTarget() { return target; }
	public void setTarget(int target) { this.target = target; }
	public String getCustomizedFrame() { return customizedFrame; }
	public void setCustomizedFrame(String customizedFrame) { this.customizedFrame = customizedFrame; }
}
