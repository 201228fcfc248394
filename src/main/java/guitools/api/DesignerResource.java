package guitools.api;

/**
 * Settings of the program that hosts the resources. Perspective names the host: 3 is the one
 * whose class loader and locale stay fixed.
 */
public class DesignerResource
{
	public static int Perspective = 0;
}
