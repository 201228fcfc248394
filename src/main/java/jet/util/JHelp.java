/*
 * Opens help content. initHelp builds the Hyperlink index from Hyperlink.txt and the built-in
 * HelpFrame; the other methods use both, so it has to run first, and if it fails both stay null.
 * helpLink by index launches an external viewer for the topic's file and falls back to the help
 * frame, while startURL launches a file under ReportEnv.helpPath through the Windows shell.
 */
package jet.util;

import html.HelpFrame;
import html.Hyperlink;

import java.io.FileNotFoundException;
import java.io.IOException;

import jet.ReportEnv;
import jet.log.JRLogger;

public class JHelp
{
    private static JRLogger log = JRLogger.getLogger(JHelp.class.getName());
	public final static int IDH_CHOOSERPT_NEW = 0x002c;
	public final static int IDH_CHOOSERPT_EXIST = 0x002d;
	public final static int IDH_CHOOSERPT_RECENT = 0x002e;
	public final static int IDH_CHOOSERPT_INDEX = 0x002f;

	public final static int IDH_RPTWIZARD_SUMMARY = 0x0051;
	public final static int IDH_RPTWIZARD_CROSSTAB = 0x0049;
	public final static int IDH_RPTWIZARD_DATA = 0x004a;
	public final static int IDH_RPTWIZARD_DISPLAY = 0x004b;
	public final static int IDH_RPTWIZARD_DRILLDOWN = 0x004c;
	public final static int IDH_RPTWIZARD_GROUPSORT = 0x004d;
	public final static int IDH_RPTWIZARD_INDEX = 0x004e;
	public final static int IDH_RPTWIZARD_QUERY = 0x004f;
	public final static int IDH_RPTWIZARD_STYLE = 0x0050;
	public final static int IDH_RPTWIZARD_GRAPH = 0x0064;
	public final static int IDH_RPTWIZARD_FORMLETTER = 0x0069;
	public final static int IDH_RPTWIZARD_LABEL = 0x006a;
	public final static int IDH_RPTWIZARD_IMAGE = 0x006b;

	public final static String NEWS="news.url";
	public final static String UPGRADE="upgrade.url";
	public final static String UPDATE="update.url";
	public final static String TUTORIAL="demo.url";
	public final static String PROTUTORIAL="reference\\tutorial.url";
	public final static String PRONEWS="reference\\news.url";
	public final static String HOME="reference\\jreport_home.url";

	static Hyperlink hyperlink;
	static HelpFrame helpFrame;
	static String browser;
	/**
	 * The last browser started on a non-Windows system; it is destroyed before the next one
	 * starts, so at most one from this class stays open.
	 */
	static Process browserProcess;

	public static HelpFrame getHelpFrame()
	{
		return helpFrame;
	}

	public static void helpLink(int index,String topic)
	{
		try
        {
			helpFrame.setLocation(hyperlink.getHyperlink(index,topic));
        }
		catch(IOException e)
		{
		    if (log.isErrorEnabled())
		    {
				log.error("", e);
		    }
		}
	}

	/**
	 * Takes only the file part of the topic's URL, strips a leading slash and quotes the path when
	 * it contains a space. On Windows NT a quoted path is run by cmd /c without start, since start
	 * would take a leading quoted argument as its window title. On non-Windows systems the command
	 * set with setBrowser is used.
	 */
	public static void helpLink(int index)
	{
		Runtime r=Runtime.getRuntime();
		String command;
		String url;
		try
		{
			String os=System.getProperty("os.name");
			url=hyperlink.getHyperlink(index).getFile();
			if(url.charAt(0)=='/')
				url=url.substring(1);
			boolean quote=url.indexOf(' ')!=-1;
			if(quote)
				url='"'+url+'"';
			if(os.indexOf("Windows")!=-1)
			{
				url=url.replace('/','\\');
				if(SystemTools.isWinNT)
					command=quote?"cmd /c ":"cmd /c start ";
				else
					command="start ";
			}
			else
			{
				command=JHelp.browser+' ';
				if(browserProcess!=null)
					browserProcess.destroy();
			}
			browserProcess=r.exec(command+url);
		}
		catch(IOException e)
		{
			// fall back to the built-in help frame
			try
	        {
				helpFrame.setLocation(hyperlink.getHyperlink(index));
	        }
			catch(IOException e1)
			{
			    if (log.isErrorEnabled())
			    {
					log.error("", e1);
			    }
			}
		}
	}

	/**
	 * Uses the same quoting and cmd rules as helpLink, but resolves the path against
	 * ReportEnv.helpPath with a leading backslash removed, and lets launch failures propagate as
	 * IOException.
	 */
	public static void startURL(String relPath)throws IOException{
		Runtime r=Runtime.getRuntime();
		relPath = ReportEnv.helpPath + relPath;
		if(relPath.charAt(0)=='\\')
			relPath=relPath.substring(1);
		boolean quote=relPath.indexOf(' ')!=-1;
		if(quote)
			relPath='"'+relPath+'"';
		if(SystemTools.isWinNT)
			r.exec(quote?("cmd /c "+relPath):"cmd /c start "+relPath);
		else
			r.exec("start "+relPath);
	}

	public static void initHelp()
	{
		try
		{
		    hyperlink=new Hyperlink(ReportEnv.homePath+"Hyperlink.txt");
		    hyperlink.setDirectory(ReportEnv.helpPath);
		    helpFrame=new HelpFrame();
		}
		catch(FileNotFoundException e)
		{
		    if (log.isErrorEnabled())
		    {
				log.error("", e);
		    }
		}
		catch(IOException e)
		{
		    if (log.isErrorEnabled())
		    {
				log.error("", e);
		    }
		}
	}
	public static void setBrowser(String browser)
	{
		JHelp.browser=browser;
	}
	public static void setHome(int index)
	{
		try
        {
			helpFrame.setHome(hyperlink.getHyperlink(index));
        }
		catch(IOException e)
		{
		    if (log.isErrorEnabled())
		    {
				log.error("", e);
		    }
		}
	}
}
