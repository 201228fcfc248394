/*
 * Keeps a registry of custom task classes: which display name each class has, and which class each
 * display name points to, plus an optional editor per class. The first call to any public accessor
 * or register method runs ensureInitialized once. That step merges the task list from
 * customtasks.properties with the jrs.custom.tasks system property and loads each listed class
 * with Class.forName. Every lookup reads the three static Hashtables, and the register and
 * deregister methods keep the two name maps in step.
 */
package jet.cs;

import guitools.toolkit.JDebug;

import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import jet.ReportEnv;

public class CustomTaskManager {
	

	/**
	 * classToDisplay maps class name to display name and displayToClass holds the reverse, so each
	 * change to one must be mirrored in the other.
	 */
	private static Hashtable classToDisplay = new Hashtable();
	private static Hashtable displayToClass = new Hashtable();
	private static Hashtable editors = new Hashtable();
	/**
	 * The accessors read initialized without taking the lock, and it is set only inside the
	 * synchronized ensureInitialized; loading is true only while that first load runs.
	 */
	private static volatile boolean initialized = false;
	private static boolean loading = false;


	public static void loadInitialCustomTasks() {
		// The file name is appended to binPath with no separator added.
		String propFileName = ReportEnv.binPath + "customtasks.properties";
		try {
			Properties props = new Properties();
			try 
			{
				File propFile = new File (propFileName);
				if (propFile.exists()){
					FileInputStream in = new FileInputStream (propFileName);
					try {
						props.load(in);
					} finally {
						in.close();
					}
				}
				
			} 
			catch (Throwable t)  {
				// A missing or unreadable file only logs a warning, and parsing goes on with the
				// empty props, so the system property alone can still supply tasks.
				JDebug.WARNING(t);
			}

			String customTasks = (String) props.get("jrs.custom.tasks");
			String sysCustomTasks = System.getProperty("jrs.custom.tasks");

			// The system property list goes first: file "A:B" with property "X" gives "X:A:B", and
			// a file ":A" with property "X:" gives "X:A".
			if ( (customTasks != null) && (customTasks.trim().length() != 0))
			{
				customTasks = customTasks.trim();

				// Strip leading ":" if there is one
				//
				if (customTasks.startsWith(":"))
					customTasks = customTasks.substring(1).trim();

				if (sysCustomTasks != null && sysCustomTasks.trim().length() > 0)
				{
					sysCustomTasks = sysCustomTasks.trim();

					if (sysCustomTasks.endsWith(":"))
						customTasks = sysCustomTasks + customTasks;
					else
						customTasks = sysCustomTasks + ":" + customTasks;
				}
			}
			else 
			{
				if (sysCustomTasks != null && sysCustomTasks.trim().length() > 0)
				{
					customTasks = sysCustomTasks.trim();
				}
				else
					customTasks = null;
			}

			// Load each task class listed in customTasks.
			//
			if (customTasks != null)
			{
				// Store the merged task list in the System properties
				//
				Properties sysProps = System.getProperties();
				// The merged list is written back, so later reads of the system property see the
				// combined list.
				sysProps.put ("jrs.custom.tasks", customTasks);
				System.setProperties(sysProps);

				// One trailing ";" is dropped so it does not stick to the last class name.
				if (customTasks.endsWith(";"))
				{
					customTasks = customTasks.substring(0,customTasks.length()-1);
				}
				StringTokenizer st = new StringTokenizer(customTasks, ":", false);
				String task = null;
				while (st.hasMoreTokens())
				{
					try 
					{
						task = st.nextToken();
						if (task != null && task.trim().length() > 0)
						{
							// Loading a class with Class.forName runs its static initializer; a
							// name that fails to load logs a warning and the loop moves on to the
							// next one.
							Class.forName(task.trim());
						}
					}
					catch  (Throwable t)  {
						JDebug.WARNING(t);
					}
				}
			}
		} catch (Throwable t) {
			JDebug.WARNING(t);
		}
	}

	/**
	 * A blank display name falls back to the class name, and a null editor leaves any editor
	 * already stored for the class in place.
	 */
	public static synchronized void registerCustomTask (String displayName, String className, CustomTaskEditor editor) throws Exception
	{
		// Ensure custom task manager is initialized
		//
		if (! initialized)
			CustomTaskManager.ensureInitialized();

		String newDisplayName = displayName;

		if (newDisplayName == null || newDisplayName.trim().length() == 0)
			newDisplayName = className;

		Object key = className;

		Object oldDisplayName = classToDisplay.put (key, newDisplayName);
		// The old reverse entry is removed only while it still points to this class. For example,
		// re-registering C from "Foo" to "Bar" drops "Foo", unless another class has since taken
		// "Foo".
		if (oldDisplayName != null && key.equals(displayToClass.get(oldDisplayName)))
			displayToClass.remove(oldDisplayName);
		displayToClass.put (newDisplayName, key);
		if (editor != null)
		{
			editors.put (key, editor);
		}
	}

	/**
	 * If the class has no display name yet, the class name is used for both maps, and a null
	 * editor removes the stored one.
	 */
	public static synchronized void registerEditor(String className, CustomTaskEditor editor) throws Exception
	{
		// Ensure custom task manager is initialized
		//
		if (! initialized)
			CustomTaskManager.ensureInitialized();		

		String name = getDisplayName(className);
		if (name == null || name.trim().length() == 0)
		{
			classToDisplay.put (className, className);
			displayToClass.put (className, className);
		}

		// Now add the editor
		//
		if (editor != null)			
			editors.put (className, editor);		
		else
			editors.remove(className);
	}
	
	public static void deregisterCustomTask(String className) throws Exception
	{
		// Ensure custom task manager is initialized
		//
		if (! initialized)
			CustomTaskManager.ensureInitialized();

		String displayName = (String) classToDisplay.remove (className);
		if (displayName != null)
			displayToClass.remove(displayName);
		editors.remove(className);
	}

	public static Enumeration getDisplayNames() throws Exception
	{
		// Ensure custom task manager is initialized
		//
		if (! initialized)
			CustomTaskManager.ensureInitialized();

		return classToDisplay.elements();
	}

	public static Enumeration getClassNames() throws Exception
	{
		// Ensure custom task manager is initialized
		//
		if (! initialized)
			CustomTaskManager.ensureInitialized();

		return classToDisplay.keys();
	}

	public static String getDisplayName(String className) throws Exception
	{
		// Ensure custom task manager is initialized
		//
		if (! initialized)
			CustomTaskManager.ensureInitialized();

		return (String) classToDisplay.get (className);
	}

	public static String getClassName (String displayName) throws Exception
	{
		// Ensure custom task manager is initialized
		//
		if (! initialized)
			CustomTaskManager.ensureInitialized();

		return (String) displayToClass.get (displayName);
	}

	public static CustomTaskEditor getEditor (String className) throws Exception
	{
		// Ensure custom task manager is initialized
		//
		if (! initialized)
			CustomTaskManager.ensureInitialized();

		return (CustomTaskEditor) editors.get(className);
	}

	/**
	 * The finally block marks the manager initialized even when loading throws, so the load is
	 * never retried.
	 */
	static synchronized void ensureInitialized()
	{
		if (initialized || loading)
			return;
		// The loading flag is set before loading, so any call back into this class during class loading
		// returns at once instead of loading again.
		loading = true;
		try {
			loadInitialCustomTasks();
		} finally {
			initialized = true;
			loading = false;
		}
	}

	private CustomTaskManager() {
	}

}
