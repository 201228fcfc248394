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
 * A chart platform child whose properties may be driven by values held by the parent platform.
 */
public class DSChartPlatformChild extends JRObjectResult {

	    public DSChartPlatformChild() {}

	    /**
	     * Only properties flagged isChangeByOther are resolved. cursor is not used.
	     */
	    public Propertiable getPropertyByName(String fldName, Record cursor) {
			Propertiable prop =  template.getPropertyByName(fldName);
			if(prop != null && prop.isChangeByOther()){
				prop = resolveProperty(prop, (DSChartPlatform)this.getParent(), fldName);
			}else{
				prop = super.getPropertyByName(fldName,null);
			}
			return prop;
	    }
	    
	    /**
	     * Return the resolved property
	     * @param prop the property whose value is taken from an expression
	     * @param parent the owning chart platform
	     * @param fldName the property name
	     * @return the resolved property
	     */
		private Propertiable resolveProperty(Propertiable prop, DSChartPlatform parent, String fldName) {
			Object expObj = prop.getObject();
			
			// When the platform has compLevelValues entries, the upper-cased expression is looked up there. A
			// missing key returns prop unchanged and skips the record path below.
			if(parent.compLevelValues!=null && parent.compLevelValues.size()>0){
			String expValueStr = expObj.toString().toUpperCase();
			
			try {
				if(parent.compLevelValues.containsKey(expValueStr)){
					prop = parent.initialProperty(fldName,expValueStr,prop, (DbValue)parent.getCompLevelValue(expValueStr));
				}
		      
			}catch(JRInterruptedException ie){
			  // An interruption is logged and rethrown so a stop request propagates. Other
			  // exceptions are only logged, and prop is returned as is.
			  if(JRLog.isError(JRLog.E))
			    JRLog.error(JRLog.E,2300027,ie);
			    
			  throw  ie;
				
			}catch(Exception e ){
			 if(JRLog.isError(JRLog.E))
			    JRLog.error(JRLog.E, e);
			}
			return prop;
			}

			try {
				Record r = parent.getSynRecord();
				
				DbValue newValue = null;
				
				String expValue = expObj.toString().toUpperCase(); 
				int iSectionType = 0;
				// The section is looked up once and then kept in section.
				if (section == null)
					section = parent.getSection();
				if(section!=null)
				{
					iSectionType = section.getObjectType();
				}
				
				// page header / page footer sections take page level values
				if (iSectionType == DSTemplatible.PAGE_FOOTER_PANEL
						|| iSectionType == DSTemplatible.PAGE_HEADER_PANEL)
				 newValue = parent.getPagelevel(expValue,iSectionType);
				// The record cell is used when the section is not a page header or footer, or when
				// no page-level value exists.
				if (newValue == null)
				  newValue = r.getCell(expValue);
				int proType = 0;
				if(prop instanceof PropertyValue)
				   proType = ((PropertyValue)prop).getPropType();
				
				Propertiable property =  prop;
				
				// A fresh instance of the same class is filled so that the template property is
				// not modified. Its property type is restored next.
				prop = (Propertiable)prop.getClass().newInstance();
				if(prop instanceof PropertyValue)
				  ((PropertyValue)prop).resetPropertyType(proType); 

				if(newValue.isNull()){
					if((JRLog.isAd())){
	                    JRLog.print("Trace info"+"\nproperty "+fldName+", value "+expValue+" is null");
	                }
				}
				
				// A null value restores the designer's normal object, except for Format, which
				// still takes the null value's string.
				if (newValue.isNull() && !fldName.equals("Format")){
					/*
					 * The property "Format" should not return the 
					 * normal object setting as the designer defined it
					 */
					prop.setObject(property.getNormalObject());
				}
				else if (newValue instanceof DbBinary) {
					byte[] imageBuf=((DbBinary)newValue).get();
					Image  image = null;
					if (imageBuf != null){
						image = Toolkit.getDefaultToolkit().createImage(imageBuf);
		            }
					MediaTracker  tracker = new MediaTracker(new Canvas());
					tracker.addImage(image,0);
					 
					try{
						  // Blocks until the image has loaded. If interrupted, the error is logged,
						  // the interrupt status is kept and the designer's normal object is set.
						  tracker.waitForID(0);
						  prop.setObject(image);
					}catch(java.lang.InterruptedException e){
						if(JRLog.isError(JRLog.E))
						     JRLog.error(JRLog.E, e);
						Thread.currentThread().interrupt();
						prop.setObject(property.getNormalObject());
					} 

				}  else if ((fldName.equals("X")) || (fldName.equals("Y"))|| (fldName.equals("Width"))||(fldName.equals("Height"))) {
					 // Geometry values are taken as inches and stored as an integer pixel string.
					 prop.set(Integer.toString(Unit.convertInchToPixel
						              (Double.valueOf(newValue.toString()).
						            		    doubleValue())));
				}
				else if (newValue instanceof DbChar) {
					prop.set(get((DbChar)newValue));
				} else{
					prop.set(newValue.toString());
				}
				prop.setChangeByObject(prop.getObject());
			}catch(JRInterruptedException ie){
				  if(JRLog.isError(JRLog.E))
				    JRLog.error(JRLog.E,2300027,ie);
				    
				  throw  ie;
				
			}catch(Exception e) {
				if(JRLog.isError(JRLog.E))
				    JRLog.error(JRLog.E, e);
			}
			return prop;
		}

		public Object copyObject() {
	      DSChartPlatformChild de = new DSChartPlatformChild();
	        return dup(de);
	    }

    public DSChartPlatformChild dup(DSChartPlatformChild dc) {
        super.dup(dc);
        return dc;
    }

    
    public boolean isDirty(int iObjectPosition){
		return getCommunicator().chartInDirtyPages(iObjectPosition);
	}	
    
}
