/*
 * Wraps a single JReportViewer and forwards paging, history and page count calls to it. addViewer
 * must be called before any method except clearMem. The paging methods catch
 * JRStopEngineException, print its trace and return 0 or null instead.
 */
package jet.swingviewer;

import jet.JRStopEngineException;
import jet.thinviewer.JReportViewer;

public class ViewerHolder
{

    public ViewerHolder()
    {
        viewer = null;
    }

    public int getCurrentPageNumber()
    {
        return viewer.getCurrentPageNumber();
    }

    public JReportViewer getViewer()
    {
        return viewer;
    }

    public int toPage(int pno)
    {
        try
        {
            return viewer.toPage(pno);
        }
        catch(JRStopEngineException e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    public String firstPage()
    {
        try
        {
            return viewer.firstPage();
        }
        catch(JRStopEngineException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public String nextPage()
    {
        try
        {
            return viewer.nextPage();
        }
        catch(JRStopEngineException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public String lastPage()
    {
        try
        {
            return viewer.lastPage();
        }
        catch(JRStopEngineException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public boolean reportEnd()
    {
        return viewer.reportEnd();
    }

    public void reload()
    {
        viewer.reload();
    }

    /**
     * Moves forward in the viewer's history through redo; back uses undo.
     */
    public void forward()
    {
        try
        {
            viewer.redo();
        }
        catch(JRStopEngineException e)
        {
            e.printStackTrace();
        }
    }

    public String prevPage()
    {
        try
        {
            return viewer.prevPage();
        }
        catch(JRStopEngineException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public void addViewer(JReportViewer viewer)
    {
        this.viewer = viewer;
    }

    public int getTotalPageNumber()
    {
        return viewer.getTotalPageNumber();
    }

    public void back()
    {
        try
        {
            viewer.undo();
        }
        catch(JRStopEngineException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Releases the viewer's memory and drops the reference; a second call skips that step. Any
     * Throwable from finalize is ignored.
     */
    public void clearMem()
    {
        if(viewer != null)
        {
            viewer.clearMem();
            viewer = null;
        }
        try
        {
            finalize();
        }
        catch(Throwable t) { }
    }

    /**
     * Package-visible, so classes in this package can read or replace it without addViewer.
     */
    JReportViewer viewer;
}
