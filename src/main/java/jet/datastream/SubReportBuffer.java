/*
 * Bounded page queue between a thread that produces DSSubReport pages and threads that read them,
 * with every method synchronized on the buffer's monitor. cachePage appends a page and blocks
 * while cacheSize pages are held. nextPage takes pages off the front, blocking while the queue is
 * empty until finish is called, and getPage looks a page up by number without removing it. Each
 * change of state ends with notifyAll so both sides recheck their wait conditions.
 */
package jet.datastream;

import com.mirevo.util.JRLog;

import java.util.Vector;

import jet.JRStopEngineException;
import jet.util.JRInterruptedException;

public class SubReportBuffer 
{
   /**
    * Maximum number of pages held before cachePage blocks; the constructor keeps 100 when given
    * zero or a negative size.
    */
   protected int cacheSize = 100;
   private Vector pages;
   private int totalLength = 0;

   /**
    * Length of each cached page in caching order, kept alongside the running sum in totalLength.
    */
   protected Vector pageLengthes = new Vector();
   private DSDataStreamable dataStreamable;

   public SubReportBuffer()
   {
      
   }

   public SubReportBuffer(int cacheSize, DSDataStreamable dsds)
   {
      if(cacheSize > 0)
      {
         this.cacheSize = cacheSize;
      }
      pages = new Vector(this.cacheSize);

      this.dataStreamable = dsds;
   }

   /**
    * Returns null only once the queue is empty and finish has been called; an interrupted wait is
    * logged and the loop checks again.
    */
   public synchronized DSSubReport nextPage()
   {      
      DSSubReport sr = null;
      do
      {
         if (pages.size() > 0)
         {
            sr = (DSSubReport)pages.elementAt(0);
         }

         if (sr != null)
         {
            pages.removeElementAt(0);
         }
         else if (finished)
         {
            break;
         }
         else
         {
            try
            {
               wait();
            }
            catch (InterruptedException e)
            {
		   if(JRLog.isError(JRLog.E))
		   {		   	
			   JRLog.error(JRLog.E, e);
		   }
            }
         }
      }
      while (sr == null);

      // Wakes a producer blocked in cachePage now that a slot may be free.
      notifyAll();

      return sr;
   }

   public synchronized DSSubReport getPage(int pageNum) throws JRStopEngineException
   {
      DSSubReport sr = null;

      int size = pages.size();
      int startNum = 0;
      int endNum = 0;

      if(size > 0)
      {
         endNum = ((DSSubReport)pages.elementAt(size - 1)).getPageNum();

         // Cached pages are taken to hold consecutive numbers ending at the last one: with 3 pages
         // and the last numbered 12 the window is 10..12, so page 11 sits at index 1.
         startNum = endNum - size + 1;
      }

      if(pageNum >= startNum && pageNum <= endNum)
      {
         sr = (DSSubReport)pages.elementAt(pageNum - startNum);

         return sr;
      }
      
      // The page is not cached yet, so this waits for the producer to add it and gives up with
      // null after finish.
      do
      {
         sr = findPage(pageNum);

         if (sr == null)
         {
            if (finished)
            {
               break;
            }
            else
            {
               try
               {
                  wait();
               }
               catch (InterruptedException e)
               {
		   		if(JRLog.isError(JRLog.E))
		   		{		   			
			   		JRLog.error(JRLog.E, e);
		   		}
               }
            }
         }
      }
      while (sr == null);

      notifyAll();

      return sr;
   }

   private DSSubReport findPage(int pageNum)
   {
      int size = pages.size();
      if(size > 0)
      {
         int endNum = ((DSSubReport)pages.elementAt(size - 1)).getPageNum();
         int startNum = endNum - size + 1;
         if(pageNum >= startNum && pageNum <= endNum)
         {
            return (DSSubReport)pages.elementAt(pageNum - startNum);
         }
      }
      return null;
   }

   boolean finished = false;

   public synchronized void finish()
   {
      finished = true;

      notifyAll();
   }

   /**
    * Number of the page whose caching found the buffer full; size reports this value.
    */
   int blockedPageNum = 0;

   public synchronized void cachePage(DSSubReport sr)
   {
      if (pages.size() >= cacheSize)
      {
         blockedPageNum = sr.getPageNum();

         // A JRInterruptedException is logged and rethrown to abort caching; any other exception
         // from wait is logged and the loop waits again.
         while(pages.size() >= cacheSize)
         {
	     try
	     {
		 wait();
             }
	     catch (JRInterruptedException e)
	     {
		 if(JRLog.isError(JRLog.E))
		 {		   			
		     JRLog.error(JRLog.E, e);
		 }

		 throw e;
	     }
	     catch (Exception e)
	     {
		 if(JRLog.isError(JRLog.E))
		 {		   			
		     JRLog.error(JRLog.E, e);
		 }
	     }
         }
      }

         pages.addElement(sr);
         notifyAll();

      int len = sr.length();
      totalLength += len;
      pageLengthes.addElement(len);
   }

   public synchronized int size()
   {
      return blockedPageNum;
   }

   public synchronized void clearMem()
   {
      if(pages !=null)
      {
         pages.clear();
      }
      pages = null;
   }
}
