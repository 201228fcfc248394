package jet.datastream.exportInfo;

import java.io.DataInput;
import java.io.IOException;

/**
 * Layout: legend start index, scroll flag and its two floats, the two motion flags, then the
 * motion value and the real time data, each as a presence flag and a UTF string.
 */
public class ChartExportTimeInfoImpl implements ChartExportTimeInfo
{
	private float[] scrollBarInfo = null;
	private int legendStartIndex = 0;
	private boolean showAllBubbles = false;
	private boolean showLines = false;
	private String motionValue = null;
	private String realTimeData = null;

	public float[] getScrollBarInfo()
	{
		return scrollBarInfo;
	}

	public void setScrollBarInfo(float[] info)
	{
		scrollBarInfo = info;
	}

	public int getLegendStartIndex()
	{
		return legendStartIndex;
	}

	public boolean IsShowAllBubbles()
	{
		return showAllBubbles;
	}

	public boolean isShowLines()
	{
		return showLines;
	}

	public String getMotionValue()
	{
		return motionValue;
	}

	public String getChartRealTimeData()
	{
		return realTimeData;
	}

	void read(DataInput in) throws IOException
	{
		legendStartIndex = in.readInt();
		if(in.readBoolean())
			scrollBarInfo = new float[]{in.readFloat(), in.readFloat()};
		showAllBubbles = in.readBoolean();
		showLines = in.readBoolean();
		motionValue = in.readBoolean() ? in.readUTF() : null;
		realTimeData = in.readBoolean() ? in.readUTF() : null;
	}
}
