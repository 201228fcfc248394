/*
 * Builds a static-map image request URL from a map component and downloads the map image. getURL
 * reads the map type and pixel size from the DSGMap, then walks its marker tree through add and
 * append. It groups visible marker coordinates by icon and cuts the query off near maxUrlLength.
 * getImage passes that URL through openUrl, which may first copy a proxy into the JVM system
 * properties, and then reads the response with ImageIO. A static attempt counter, tryCount, is
 * shared by every call.
 */
package jet.export.util;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.imageio.ImageIO;

import jet.datastream.DSGMap;
import jet.datastream.DSMarker;
import jet.datastream.JRObjectResult;
import jet.util.ImagePropertiable;
import jet.util.Propertiable;

public class GMapTool
{

   /**
    * Soft cap on the request length in characters; getURL compares against it before appending
    * each marker coordinate, so a finished URL can exceed it by one coordinate plus the trailing
    * sensor parameter.
    */
   private static int maxUrlLength = 1800;

   /**
    * Turns the expression into a URL; its only network-related side effect is publishing the proxy
    * resolved from the HTTP_PROXY system property as http.proxyHost and http.proxyPort.
    */
   private static URL openUrl( String expression ) throws IOException,
         URISyntaxException
   {
      if (JRLog.isTrace(JRLog.T))
         JRLog.trace(JRLog.T, "send url request");

      URL netURL = null;
      // Try to use given proxy.
      Proxy proxy = resolveProxy(null);

      Properties rps = System.getProperties();

      // Try to use proxy set in system properties.
      if (JRLog.isTrace(JRLog.T))
         JRLog.error(JRLog.T, "httpProxy :" + proxy);
      // Host and port are cut out of Proxy.toString(): the port is everything after the last
      // colon, and the host is the text after the first slash up to the first colon, which for an
      // InetSocketAddress is the resolved address part.
      if (proxy != null)
      {
         //HOST:PORT
         String separate = proxy.toString();
         int separate_port = separate.lastIndexOf(":");
         separate_port = separate_port + 1;
         String port = separate.substring(separate_port, separate.length());
         int separate_host = separate.indexOf("/");
         separate_host = separate_host + 1;
         int colonIndex = separate.indexOf(":");
         separate = separate.substring(separate_host, colonIndex);

         // These are JVM-wide System properties, so every later HttpURLConnection in the process
         // without an explicit proxy is affected, not only this request.
         rps.put("http.proxyHost", separate);
         rps.put("http.proxyPort", port);
         if (JRLog.isTrace(JRLog.T))
            JRLog.error(JRLog.T, "httpProxy :" + proxy.toString());
      }

      // Try to resolve URL straightforward.

      netURL = new URL(expression);
      if (JRLog.isTrace(JRLog.T))
         JRLog.trace(JRLog.T, "URL returns");
      return netURL;
   }

   /**
    * Counts fetch attempts across all calls and threads; nothing in this class resets it, and it
    * is read and incremented without synchronization.
    */
   private static int tryCount = 1;

   /**
    * Returns the map image for the component, or null when the download or decoding fails or the
    * decoded image reports a non-positive width or height.
    */
   public static Image getImage( DSGMap grid )
   {
      String url = getURL(grid);

      URL imgURL = null;

      try
      {
         imgURL = openUrl(url);
      }
      catch (IOException e)
      {
         if (JRLog.isError(JRLog.E))
         {
            JRLog.error(JRLog.E, e);
         }
      }
      catch (URISyntaxException e)
      {
         if (JRLog.isError(JRLog.E))
         {
            JRLog.error(JRLog.E, e);
         }
      }
      Image image = null;
      if (JRLog.isTrace(JRLog.O))
         JRLog.trace(JRLog.O, "current try tiems:" + tryCount);

      // Skips the fetch and yields null only when the URL could not be built and more than 800
      // attempts have already been counted; every other path counts one more attempt.
      if (imgURL == null && tryCount > 800)
      {
         image = null;
      }
      else
      {
         tryCount++;

         if (JRLog.isTrace(JRLog.O))
            JRLog.trace(JRLog.O, "start get google image:" + tryCount);
         long t = System.currentTimeMillis();
         try
         {         
            // The connection is opened with whatever proxy settings are in the system properties
            // at this moment, which openUrl may just have set.
            HttpURLConnection conn = (HttpURLConnection) imgURL.openConnection();
            // Only the read timeout is set (60 000 ms); the connect timeout is left at the
            // connection's default.
            conn.setReadTimeout( 60 * 1000);
            InputStream in = conn.getInputStream();
            // The stream is closed in finally so a decoding failure in ImageIO.read does not leak
            // the connection's input.
            try
            {
               image = ImageIO.read(in);
            }
            finally
            {
               in.close();
            }
            long elapsedEnd = System.currentTimeMillis();
            if (JRLog.isTrace(JRLog.O))
               JRLog.trace(JRLog.O, "Get image and expense:"
                     + (elapsedEnd - t));
            
         }
         catch (IOException e)
         {
            if (JRLog.isError(JRLog.E))
            {
               JRLog.error(JRLog.E, e);
               JRLog.error(JRLog.E, "Connect failed:" + tryCount);
            }
         }

         // ImageIO.read returns null when no registered reader accepts the data, so a non-image
         // response ends here as null.
         if (image == null)
         {
            return image;
         }
         if (image.getWidth(null) <= 0) {
             return null;
         }
         if (image.getHeight(null) <= 0) {
             return null;
         }
      }

      if (JRLog.isTrace(JRLog.O))
         JRLog.trace(JRLog.O, "return iamge:" + image);
      return image;
   }
   
   public void validateURL(String url){
      
   }

   /**
    * With a non-null argument, returns it unchanged; otherwise it builds an HTTP proxy from the
    * HTTP_PROXY system property (not the environment variable). It returns null when that property
    * is absent, is not a valid URI, or its host cannot be resolved.
    */
   private static Proxy resolveProxy( Proxy httpProxy )
   {
      Proxy retVal = null;
      if (httpProxy != null)
      {
         retVal = httpProxy;
      }
      else
      {
         String httpsProxyUrl = System.getProperty("HTTP_PROXY");
         if (httpsProxyUrl != null)
         {
            URI proxyUri = null;

            try
            {
               proxyUri = new URI(httpsProxyUrl);
            }
            catch (URISyntaxException use)
            {
               if (JRLog.isError(JRLog.E))
               {
                  JRLog.error(JRLog.E, use);
               }
               return null;
            }
            // A URI without an explicit port reports -1, which is mapped to 80.
            int port = proxyUri.getPort() == -1 ? 80 : proxyUri.getPort();

            String url = proxyUri.getHost();
            InetSocketAddress socketAddr = null;
            try
            {
               // Only the first address returned by DNS is used; the proxy is bound to that
               // resolved address rather than the host name.
               socketAddr = new InetSocketAddress(
                     InetAddress.getAllByName(url)[0],
                     port);
            }
            catch (UnknownHostException e)
            {
               if (JRLog.isError(JRLog.E))
               {
                  JRLog.error(JRLog.E, e);
               }
               return null;
            }
            
            retVal = new Proxy(Proxy.Type.HTTP, socketAddr);
         }
      }
      return retVal;
   }

   /**
    * Collects markers in pre-order: each visible direct child of the map goes into marks before
    * its own descendants.
    */
   private static void add( DSGMap gmap, Vector marks )
   {

      Vector children = gmap.getChildren();
      for (int i = 0; i < children.size(); i++)
      {
         DSMarker sub = (DSMarker) children.get(i);
         boolean flag = booleanValue(sub, "Invisible");
         // booleanValue returns the Invisible property, so a true value keeps the marker out of
         // the URL.
         if (!flag)
         {
            marks.add(sub);
            if (JRLog.isTrace(JRLog.T))
               JRLog.trace(JRLog.T, "marker : " + sub.getLat() + ","
                     + sub.getLng() + "Export_icon :" + convertUnitToPixel(sub, "Image"));
         }
         // Descendants are visited even when their parent is invisible, so a visible marker under
         // a hidden one still appears.
         append(sub, marks);
      }

   }

   /**
    * Recursive step for nested markers; unlike add, it logs every marker, including invisible
    * ones, before the visibility check.
    */
   private static void append( DSMarker gmap, Vector marks )
   {
      Vector children = gmap.getChildren();
      for (int i = 0; i < children.size(); i++)
      {
         DSMarker sub = (DSMarker) children.get(i);
         boolean flag = booleanValue(sub, "Invisible");
         if (JRLog.isTrace(JRLog.T))
            JRLog.trace(JRLog.T, "marker : " + sub.getLat() + "," + sub.getLng()
                  + "; Export_icon :" + convertUnitToPixel(sub, "Image"));
         if (!flag)
         {
            marks.add(sub);
         }
         append(sub, marks);
      }

   }

   /**
    * Assembles the request: it always adds size, maptype and sensor=false. With no children, or no
    * visible markers, it adds center=0,0 and zoom=1. Otherwise it adds one markers parameter per
    * distinct icon style, leaving center and zoom to be derived by the service from the markers.
    */
   public static String getURL( DSGMap gmap )
   {
      final StringBuffer imgURL = new StringBuffer();
      imgURL.append("http://maps.google.com/maps/api/staticmap?");
      String maptype = "maptype=";
      String widthAndHeight = "size=";
      // Width and height are converted from report units to pixels, giving a value such as
      // 400x300.
      String sizestr = Unit.convertUnitToPixel(gmap.getWidth()) + "x"
            + Unit.convertUnitToPixel(gmap.getHeight());

      Propertiable type = gmap.getPropertyByName("MapType");
      int mType = ((Number) type.getObject()).intValue();
      if (JRLog.isTrace(JRLog.T))
         JRLog.trace(JRLog.T, "mType: " + mType);
      String m = null;
      // MapType codes 0 to 3 select roadmap, satellite, hybrid and terrain; any other number falls
      // back to roadmap.
      switch (mType)
      {
         case 0:
            m = "roadmap";
            break;
         case 1:
            m = "satellite";
            break;
         case 2:
            m = "hybrid";
            break;
         case 3:
            m = "terrain";
            break;
         default:
            m = "roadmap";
            break;
      }
      Vector child = gmap.getChildren();
      Vector marks = new Vector();

      // The string starts right after '?', so whichever parameter comes first carries no leading
      // '&'.
      if (child.size() <= 0)
      {
         imgURL.append("center=0,0");
         imgURL.append("&zoom=1");
         imgURL.append("&size=" + sizestr);
         imgURL.append("&maptype=" + m);
      }
      else
      {
         imgURL.append("size=" + sizestr);
         imgURL.append("&maptype=" + m);

         // marks is filled in tree order; the first entry seeds the icon grouping below.
         add(gmap, marks);
         if (JRLog.isTrace(JRLog.T))
            JRLog.trace(JRLog.T, "total marker : " + marks.size());
         if (marks.size() <= 0)
         {
            imgURL.append("&center=0,0");
            imgURL.append("&zoom=1");
         }
         else
         {
            // Group marker positions by their icon definition
            Hashtable icons = new Hashtable();
            ArrayList latAndLng = new ArrayList();
            ArrayList sub = new ArrayList();
            DSMarker mark = (DSMarker) marks.get(0);

            String image = convertUnitToPixel(mark, "Image");

            String shadow = "";
            // convertUnitToPixel never returns null for a non-ImagePropertiable property, so
            // shadow:false is added only when Shadow is an ImagePropertiable whose get() returns
            // null.
            if (convertUnitToPixel(mark, "Shadow") == null)
               shadow = "|shadow:false";
            String andWidth = "icon:" + image + shadow;

            sub.add(mark.getLat() + "," + mark.getLng());
            icons.put(andWidth, sub);
            // Each further marker's coordinate is appended to the list whose key equals its icon
            // string; for example, two markers with the same image and no shadow end up under one
            // key with two lat,lng entries.
            for (int i = 1; i < marks.size(); i++)
            {
               DSMarker markTemp = (DSMarker) marks.get(i);
               String eachimage = convertUnitToPixel(markTemp, "Image");
               String eshadow = "";
               if (convertUnitToPixel(markTemp, "Shadow") == null)
                  eshadow = "|shadow:false";
               boolean have = true;
               String iconTemp = "icon:" + eachimage + eshadow;
               Enumeration keys = icons.keys();
               while (keys.hasMoreElements())
               {
                  String key = (String) keys.nextElement();
                  if (iconTemp.equals(key))
                  {
                     ArrayList latAndLngTemp = (ArrayList) icons.get(key);
                     latAndLngTemp.add(markTemp.getLat() + ","
                           + markTemp.getLng());
                     icons.put(key, latAndLngTemp);

                     have = false;
                  }
               }
               // No existing key matched, so this icon style starts its own group with this
               // marker's coordinate.
               if (have == true)
               {
                  ArrayList err = new ArrayList();

                  err.add(markTemp.getLat() + "," + markTemp.getLng());
                  icons.put(iconTemp, err);
                  if (JRLog.isTrace(JRLog.T))
                     JRLog.trace(JRLog.T, "icon saved: " + iconTemp);
               }
            }

            // Hashtable enumeration order is unspecified, so the order of markers groups in the
            // URL, and which groups survive truncation, need not follow marker order.
            Enumeration keys = icons.keys();
            while (keys.hasMoreElements())
            {
               String key = (String) keys.nextElement();
               imgURL.append("&markers=" + key);
               latAndLng = (ArrayList) icons.get(key);
               int i = 0;
               for (i = 0; i < latAndLng.size(); i++)
               {
                  // When the length limit is reached, the URL is closed with sensor=false and
                  // returned at once, dropping the remaining coordinates and any groups not yet
                  // written.
                  if (imgURL.length() < maxUrlLength)
                     imgURL.append("|" + latAndLng.get(i));
                  else
                  {
                     imgURL.append("&sensor=false");
                     if (JRLog.isTrace(JRLog.O))
                     {
                        JRLog.trace(JRLog.O, "URL oversized,only " + i
                                 + "markers will be show up!");
                        JRLog.trace(JRLog.O, "finally gmap url: " + imgURL);
                     }
                     return imgURL.toString();
                  }
               }
            }
         }
      }
      imgURL.append("&sensor=false");
      if (JRLog.isTrace(JRLog.T))
         JRLog.trace(JRLog.T, imgURL.toString());
      return imgURL.toString();
   }

   /**
    * Returns the Boolean value of the named property only for "Invisible"; for any other type it
    * returns true without reading anything. The property must exist and hold a Boolean, or the
    * cast fails.
    */
   static boolean booleanValue( JRObjectResult Mark, String type )
   {
      Object temp = null;
      boolean back = true;
      if (type.equals("Invisible"))
      {
         temp = Mark.getPropertyByName((type)).getObject();
         back = ((Boolean) temp).booleanValue();
      }
      return back;

   }

   /**
    * Returns the icon reference held by an ImagePropertiable property; for any other property
    * kind, including a missing one reported as non-ImagePropertiable, it returns the fixed default
    * marker icon address.
    */
   static String convertUnitToPixel( JRObjectResult Mark, String type )
   {
      String backptr = "http://labs.google.com/ridefinder/images/mm_20_red.png";

      Propertiable temp = Mark.getPropertyByName(type);
      if (temp instanceof ImagePropertiable)
      {
         backptr = ((ImagePropertiable) temp).get();
      }
      return backptr;
   }

}
