package jet.report;

/**
 * What a chart is drawn from: the names of its category (x), value (y) and series (z) fields,
 * whether x and z are groups, whether it is 3-D, and the object that owns it.
 */
public class ChartDefine
{
	public String x;
	public String y;
	public String z;
	public boolean xGroup;
	public boolean zGroup;
	public boolean b3D;
	public Object owner;

	public ChartDefine()
	{
	}

	public ChartDefine( String x, String y, String z, boolean xGroup, boolean zGroup, boolean b3D, Object owner )
	{
		this.x = x;
		this.y = y;
		this.z = z;
		this.xGroup = xGroup;
		this.zGroup = zGroup;
		this.b3D = b3D;
		this.owner = owner;
	}
}
