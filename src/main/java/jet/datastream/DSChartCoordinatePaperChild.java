/*
 * A chart object below a coordinate paper, whose properties may be driven by data.
 * getPropertyByName sends changed-by-other template properties to getPlatformProperty, which
 * climbs two parents to a DSChartPlatform. If the platform has level values, the named column is
 * applied through initialProperty. Otherwise the value comes from page-level data in page header
 * or footer sections, or else from the platform's synchronized record, and is written into a new
 * property of the template's class. Binary values become images, X/Y/Width/Height are converted
 * from inches to pixels, and null values fall back to the template's normal object.
 */
package jet.datastream;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Canvas;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;

import jet.connect.DbBinary;
import jet.connect.DbChar;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.util.JRInterruptedException;
import jet.util.Propertiable;

/**
 * A Child of DSChartCoordinatePaper
 * 
 */
public class DSChartCoordinatePaperChild extends JRObjectResult
{
    /*--------------------------------------------------------------------------
     * PUBLIC METHODS
     *--------------------------------------------------------------------------*/
    public Propertiable getPropertyByName(final String propName, Record record)
    {
      // The record argument is ignored on both paths; the superclass receives null. The parent
      // must be a DSChartCoordinatepaper whose parent is a DSChartPlatform.
      Propertiable prop = template.getPropertyByName(propName);
      if (prop != null && prop.isChangeByOther()) {
        DSChartCoordinatepaper cp = (DSChartCoordinatepaper)getParent();
        DSChartPlatform cp1 = (DSChartPlatform)cp.getParent();
        return getPlatformProperty(prop, cp1, propName);
      }
      else {
        return super.getPropertyByName(propName, null);
      }
    }
    
    /**
     * If the prop in a DSChartCoordinatepaper, roll up find it
     * */
    private Propertiable getPlatformProperty(Propertiable defaultProp, DSChartPlatform cp, String propName)
    {
        // The property's object names the column or level value to read.
        Object value = defaultProp.getObject();
        Propertiable prop =  defaultProp;
        
        if(cp.compLevelValues!=null && cp.compLevelValues.size()>0)
        {
          String ctifName = value.toString().toUpperCase();
          try
          {
              // When level values exist but lack this name, the template property is returned
              // unchanged.
              if(cp.compLevelValues.containsKey(ctifName)) {
                  prop = cp.initialProperty(propName,ctifName,prop,(DbValue)cp.getCompLevelValue(ctifName));
              }
          }
          catch(JRInterruptedException e)
          {
              if(JRLog.isError(JRLog.E)) {
                JRLog.error(JRLog.E,2300027,e);
              }
              throw e;
          }
          catch(Exception ex)
          {
              // if the expression is wrong, record the exception.
              if (JRLog.isError(JRLog.E)) {
                JRLog.error(JRLog.E,ex);
              }
          }
        }
        else
        {
            try
            {
              Record rs = cp.getSynRecord();
              DbValue dbValue = null;
              String colName = value.toString().toUpperCase();
              int secType = 0;
              // The section is looked up once from the platform and cached for later calls.
              if(section == null) {
                section = cp.getSection();
              }
              if (section != null) secType = section.getObjectType();
              if((secType == DSTemplatible.PAGE_FOOTER_PANEL)||(secType == DSTemplatible.PAGE_HEADER_PANEL))
              {
                //at the page level
                dbValue = cp.getPagelevel(colName, secType);
              }
              // A page-level value is tried first only in page header or footer sections;
              // otherwise, or when it yields nothing, the record cell is used.
              if(dbValue == null) 
                dbValue = rs.getCell(colName);
              //get prop value by class, preserve prop type
              int propType = 0;
              if (prop instanceof PropertyValue)
                propType = ((PropertyValue)prop).getPropType();
              Propertiable defaultprop = prop;
              // A new instance of the same class keeps the template property unmodified, and a
              // PropertyValue's type is carried over. If instantiation throws, the catch below
              // returns the template property.
              prop = (Propertiable)prop.getClass().newInstance();
              if (prop instanceof PropertyValue)
                ((PropertyValue)prop).resetPropertyType(propType);
              
              if(dbValue.isNull()&&JRLog.isAd()) {
                JRLog.print("Trace info\n"+"property "+propName+", value "+colName+" is null");
              }
              // A null value restores the template's normal object, except for Format, which goes
              // through the setter path.
              if(dbValue.isNull()&&!propName.equals("Format")) {
                prop.setObject(defaultprop.getNormalObject());
              }
              else
              {
                //put the property to binaryObj
                if (dbValue instanceof DbBinary) {
                  byte[] binarys = ((DbBinary)dbValue).get();
                  Image theImage = null;
                  if (binarys != null) { //sometimes, image is null
                    theImage = Toolkit.getDefaultToolkit().createImage(binarys);
                  }
                  // The Canvas exists only because MediaTracker requires a component to track
                  // against.
                  java.awt.Component fakeComp = new java.awt.Canvas();
                  MediaTracker mt = new MediaTracker(fakeComp);
                  mt.addImage(theImage,0);
                  try
                  {
                      // Blocks until the image is loaded. On interruption the interrupt status is
                      // kept and the default's normal object is stored instead of the image.
                      mt.waitForID(0);
                      prop.setObject(theImage);
                  }
                  catch(InterruptedException e)
                  {
                      Thread.currentThread().interrupt();
                      if(JRLog.isError(JRLog.E)) {
                        JRLog.error(JRLog.E,e);
                      }
                      prop.setObject(defaultprop.getNormalObject());
                  }                      
                }
                else if(propName.equals("X") || propName.equals("Y") 
                    || propName.equals("Width") || propName.equals("Height")) 
                { 
                  // Geometry values are read as inches and stored as pixel counts.
                  prop.set(Integer.toString(Unit.convertInchToPixel(Double.valueOf(dbValue.toString()).doubleValue())));
                }
                //put the property to textObj
                else if (dbValue instanceof DbChar) 
                {
                  prop.set(get( (DbChar) dbValue));
                }
                else
                {
                  prop.set(dbValue.toString());
                }
              }  
              // The resolved object is also recorded as the property's change-by object.
              prop.setChangeByObject(prop.getObject());
            }
            catch(JRInterruptedException e)
            {
                if(JRLog.isError(JRLog.E)) {
                  JRLog.error(JRLog.E,2300027,e);
                }
                throw e;
            }
            catch(Exception e)
            {
                if(JRLog.isError(JRLog.E)) {
                  JRLog.error(JRLog.E,e);
                }
            }
        }
        return prop;
    }
    
    public Object copyObject()
    {
        DSChartCoordinatePaperChild newObject = new DSChartCoordinatePaperChild();
        return dup(newObject);
    }
    
  /**
   * The class has no fields of its own, so copying superclass state is enough.
   */
  public DSChartCoordinatePaperChild dup(DSChartCoordinatePaperChild clone)
  {
    super.dup(clone);
    return clone;
  }

   public boolean isDirty(int pageId)
   {
       // Dirtiness is answered per page by the communicator's chart dirty-page record.
       return getCommunicator().chartInDirtyPages(pageId);
   }
}
