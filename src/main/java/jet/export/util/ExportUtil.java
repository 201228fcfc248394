package jet.export.util;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.datastream.Communicator;
import jet.datastream.DSReference;
import jet.datastream.JRObjectResult;
import jet.util.Containable;
import jet.util.JRInterruptedException;

/**
 * Helpers shared by the exporters.
 */
public class ExportUtil
{
	private static final Component tracker = new Component() {};

	/**
	 * Ends the export when the thread that runs it has been interrupted.
	 */
	public static void checkStop(Communicator comm) throws JRStopEngineException
	{
		if (Thread.currentThread().isInterrupted())
			throw new JRInterruptedException();
	}

	/**
	 * A reference stands for the block it points to; any other result is itself.
	 */
	public static JRObjectResult getRealObject(JRObjectResult obj)
	{
		if (obj instanceof DSReference)
			return ((DSReference) obj).getRefData();
		return obj;
	}

	/**
	 * The children of a container, references replaced by the blocks they point to; null when it
	 * has none.
	 */
	public static List getContainerChildren(Containable container)
	{
		Vector children = container.getChildren();
		if (children == null)
			return null;
		List list = new ArrayList(children.size());
		for (int i = 0; i < children.size(); i++)
		{
			Object child = children.elementAt(i);
			list.add(child instanceof JRObjectResult ? getRealObject((JRObjectResult) child) : child);
		}
		return list;
	}

	/**
	 * Waits until the image is fully loaded.
	 */
	public static void waitImage(Image image)
	{
		if (image == null)
			return;
		MediaTracker mt = new MediaTracker(tracker);
		mt.addImage(image, 0);
		try
		{
			mt.waitForID(0);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		mt.removeImage(image);
	}
}
