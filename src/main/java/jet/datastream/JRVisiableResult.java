/*
 * Carries a report object's rendered position, size and per-column computed-level values on top of
 * the properties it inherits, and streams them in a compact form. Each of x, y, width and height
 * holds -1 until an override is set, and its getter then falls back to the matching named
 * property. Before writing, normalizeBounds drops overrides equal to the template's values,
 * beforeWrite turns the remaining non-default fields into flag bits, and propLength and
 * writeProperties emit exactly those fields in the order readProperties reads them back. Property
 * lookup swaps in a property built from a stored column value whenever the template property is
 * driven at runtime by a column held in compLevelValues.
 */
package jet.datastream;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import jet.JRStopEngineException;
import jet.connect.DbBinary;
import jet.connect.DbChar;
import jet.connect.DbDouble;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.util.JRInterruptedException;
import jet.util.Propertiable;
import jet.util.VersionControlable;

/**
 * 包含显示信息的类，此类继承JRObjectResult
 */

public class JRVisiableResult extends JRObjectResult {

    /**
     * Bounds overrides in the report's units; -1 means unset, which both the getters and the
     * stream format rely on, since an unset value is neither flagged nor written.
     */
    int x = -1;
    int y = -1;
    int width = -1;
    int height = -1;

    /**
     * startYPos defaults to 0 and is only streamed when nonzero, under flag bit 0x20; startXPos is
     * copied by dup but never streamed here.
     */
    int startYPos = 0;
    int startXPos = 0;
    /**
     * Set by setAnchor or read from streams within one version range; it has no flag bit.
     */
    protected String anchor = null;
    boolean needAd = true;
    // values for computing levels, keyed by column name
    java.util.Hashtable compLevelValues;
    /**
     * Transient, so after Java deserialization it is null and getInnerBounds rebuilds it on the
     * next call.
     */
    private transient Rectangle cachedInnerBounds;
    /**
     * Stream version from the last readProperties on a VersionControlable input; otherwise it
     * keeps its previous value, initially 0, and 0 is treated like the newest format in the
     * version checks.
     */
    private int version;
    
    public final void setStartYPos(int y)
    {
        startYPos = y;
    }
    
    public final void setStartXPos(int x)
    {
        startXPos = x;
    }
    
    public final int getStartYPos()
    {
        return startYPos;
    }
    

    public final int getStartXPos()
    {
        return startXPos;
    }
    
    public final void setX(int x)
    {
        this.x = x;
    }

    public final int getX()
    {
        // Falls back to the X property, resolved through this class's getPropertyByName, so a
        // column-driven X applies when no override is set.
        return x == -1 ? ((Integer)getPropertyByName("X").getObject()).intValue() : x;
    }

    public final void setY(int y)
    {
        this.y = y;
    }

    public final int getY()
    {
        return y == -1 ? ((Integer)getPropertyByName("Y").getObject()).intValue() : y;
    }

    public final void setWidth(int wid)
    {
        this.width = wid;
    }
    /**
     * True only while no width override is set.
     */
    public boolean noChangedWidth(){
    	return width==-1;
    }

    public final int getWidth()
    {
        return width == -1 ? ((Integer)getPropertyByName("Width").getObject()).intValue() : width;
    }

    public final void setHeight(int height)
    {
        this.height = height;
    }
    
    public boolean noChangedHeight(){
    	// Unlike noChangedWidth, this is also true when the override equals the Height property,
    	// e.g. an override of 720 with a property of 720.
    	return(height==-1 || height==((Integer)getPropertyByName("Height").getObject()).intValue());
    }
    
    public final int getHeight()
    {
        return height == -1 ? ((Integer)getPropertyByName("Height").getObject()).intValue() : height;
    }

    public final int getInnerX()
    {
        // Returns the raw override, which may be -1 rather than the property value.
        return x;
    }

    public final int getInnerY()
    {
        return y;
    }

    public final int getInnerWidth()
    {
        return width;
    }

    public final int getInnerHeight()
    {
        return height;
    }

    public final Rectangle getInnerBounds()
    {
        // Built from the fields on the first call and then reused, so it reflects the bounds as
        // they were at that moment and is the same object for every caller.
        if(cachedInnerBounds == null)
            cachedInnerBounds = new Rectangle(x, y, width, height);
        return cachedInnerBounds;
    }

    public final Rectangle getBounds()
    {
        Rectangle rec = getUnitBounds();

        // Fields convert their size directly; other objects take
        // width and height from the converted right/left and bottom/top edges.
        if ( this instanceof DSField ){
            rec.width = Unit.convertUnitToPixel(rec.width, getResolution());
            rec.height = Unit.convertUnitToPixel(rec.height, getResolution());
            rec.x = Unit.convertUnitToPixel(rec.x, getResolution());
            rec.y = Unit.convertUnitToPixel(rec.y, getResolution());
        }
        else{
            int ux = Unit.convertUnitToPixel(rec.x,getResolution());
            int uy = Unit.convertUnitToPixel(rec.y, getResolution());
            // Width is the converted right edge minus the converted left edge rather than a
            // separately converted length, so the pixel box spans exactly between the two
            // converted edges.
            rec.width = Unit.convertUnitToPixel(rec.x + rec.width, getResolution()) - ux;
            rec.height = Unit.convertUnitToPixel(rec.y + rec.height, getResolution()) - uy;
            
            if(getObjectType() == DSTemplatible.LINE)
            {
            	// A line whose top and bottom attach points share the same Y gets one extra pixel
            	// of height.
            	if(hasMatchingAttachPos())
            		rec.height++;
            }
            
            rec.x = ux;
            rec.y = uy;
        }
        return rec;
    }
    
    private boolean hasMatchingAttachPos()
    {
    	boolean result = false;
    	// Compares the two attach-point Y properties as resolved by getPropertyByName.
    	if(((Integer)getPropertyByName("BottomAttachPosY").getObject()).intValue() == ((Integer)getPropertyByName("TopAttachPosY").getObject()).intValue())
    		result = true;
    	return result;
    }

    public final Rectangle getUnitBounds()
    {
        return new Rectangle(getX(), getY(), getWidth(), getHeight());
    }


    protected void readProperties(DataInput in,
                                  DSDataStreamable context) throws IOException, JRStopEngineException {
        super.readProperties(in,context);
        // Only VersionControlable inputs carry a version; other inputs leave the field unchanged.
        if (in instanceof VersionControlable)
        {
            version = ((VersionControlable)in).getVersion();
        }
        
        // Streams up to this version always hold startYPos, while later ones and version 0 hold it
        // only when flag bit 0x20 is set. The read order must match writeProperties: startYPos, x,
        // y, width, height, then the comp-level values.
        if(version <= 0x00040010 && version != 0)
            startYPos = in.readInt();
        else if((flag & 0x20) != 0)
            startYPos = in.readInt();
        
        // older streams store bounds in a different unit scale
        if(version < 0x0002000F && version != 0)
            startYPos = (int)Math.round((double)startYPos * 5760.0 / 65535.0);
            
        // Bits 1, 2, 4 and 8 mark which of x, y, width and height are present; absent ones keep
        // their current value, normally -1.
        if((flag & 1) != 0)
        {
            x = in.readInt();
            // For streams below the checked version, a stored 100 becomes round(100 * 5760 /
            // 65535) = round(8.79) = 9.
            if (version < 0x0002000F && version != 0)
                x = (int)Math.round((double)x * 5760.0 / 65535.0);                    
        }

        if((flag & 2) != 0)
        {
            y = in.readInt();
            if (version < 0x0002000F && version != 0)
                y = (int)Math.round((double)y * 5760.0 / 65535.0);                    
        }

        if((flag & 4) != 0)
        {
            width = in.readInt();
            if (version < 0x0002000F && version != 0)
                width = (int)Math.round((double)width * 5760.0 / 65535.0);                    
        }

        if((flag & 8) != 0)
        {
            height = in.readInt();
            if (version < 0x0002000F && version != 0)
                height = (int)Math.round((double)height * 5760.0 / 65535.0);                    
        }
        // read the Anchor flag
        if(((version>=0x20014)&&(version<=0x40010))){
        	boolean have_anchor = in.readByte()==1;
        	if(have_anchor)
        		anchor = in.readUTF();
        }
        // Comp-level values exist only from this version on, or at version 0, and only when flag
        // bit 0x10 is set. Each entry is a UTF name followed by a value decoded by DSOtherField;
        // entries are added to any existing table, and a repeated name overwrites the earlier
        // entry.
        if((version>=0x2001B)||(version==0)){
	        if( (flag&0x10)!=0 )
	        {
	        	if(compLevelValues==null)
	        		compLevelValues = new Hashtable();
	            short size = in.readShort();
	            for ( short i=0; i<size; i++ )
	            {
	                String name = in.readUTF();
	                DbValue value = DSOtherField.readValue(in);
	                compLevelValues.put(name, value);
	            }
	        }
        }
    }

    protected void writeProperties(DataOutput out) throws IOException
    {
        super.writeProperties(out);

        // Each test repeats the one beforeWrite used to set the flag, so a reader finds exactly
        // the flagged fields.
        if(startYPos != 0)  
            out.writeInt(startYPos);

        if(x != -1)
            out.writeInt(x);

        if(y != -1)
            out.writeInt(y);

        if(width != -1)
            out.writeInt(width);

        if(height != -1)
            out.writeInt(height);
        
        // Entries go out in Hashtable enumeration order; readProperties rebuilds the table by
        // name, so the order does not matter.
        if(compLevelValues != null && compLevelValues.size() > 0)
        {
            out.writeShort((short) compLevelValues.size());
            Enumeration e = compLevelValues.keys();
            while (e.hasMoreElements()) 
            {
                String name = (String) e.nextElement();
                DbValue value = (DbValue) compLevelValues.get(name);
                out.writeUTF(name);
                DSOtherField.writeValue(out, value);
            }
        }
    }

    protected int propLength()
    {
    	// Runs normalizeBounds first, so the length counts only the overrides that beforeWrite
    	// will flag and writeProperties will write.
    	normalizeBounds();
    	
        int length = super.propLength();
        if(startYPos != 0)
            length += 4;
        if(x != -1)
            length += 4;
        if(y != -1)
            length += 4;
        if(width != -1)
            length += 4;
        if(height != -1)
            length += 4;

        if(compLevelValues != null && compLevelValues.size() > 0)
        {
            length += 2; // total number of pair names and values
            Enumeration e = compLevelValues.keys();
            while (e.hasMoreElements()) 
            {
                String name = (String) e.nextElement();
                DbValue value = (DbValue) compLevelValues.get(name);
                length += 2 + UTFLength(name); // each name string
                length += DSOtherField.valueLength(value); // each value
            } 
        }
        return length;    
    }
    
    private void normalizeBounds(){
    	dealDefaultBounds();
    }
    /**
     * if the value of x, y, width or height equals the template value we will set it -1.
     */
    public void dealDefaultBounds(){
    	// Example: an x override of 1440 with a template X of 1440 becomes -1, so it is neither
    	// written nor used, and getX falls back to the property.
    	if( x!=-1 ){
    		if(x==templateX()){
    			x = -1;
    		}
    	}
    	if( y!=-1 ){
    		if( y==templateY() ){
    			y = -1;
    		}
    	}
    	if( width!=-1 ){
    		if( width==templateWidth() ){
    			width = -1;
    		}
    	}
    	if( height!=-1 ){
    		if( height==templateHeight() ){
    			height = -1;
    		}
    	}
    }
    
    /**
     * Returns -1 when the template's X is changed by a formula (isChangeByF); since the override
     * is not -1 at that point, it is then never cleared. The Y, Width and Height helpers follow
     * the same rule.
     */
    private int templateX(){
    	int x = -1;
    	Propertiable prop =template.getPropertyByName("X");
    	if(!isChangeByF(prop)){
    		x=((Integer)prop.getObject()).intValue();
    	}
    	return x;
    }
    
    private int templateWidth(){
    	int width = -1;
    	Propertiable prop = template.getPropertyByName("Width");
    	if( !isChangeByF(prop) ){
    		width = ((Integer)prop.getObject()).intValue();
    	}
    	return width;
    }
    
    
    
    private int templateHeight(){
    	int height = -1;
    	Propertiable prop = template.getPropertyByName("Height");
    	if( !isChangeByF(prop) ){
    		height = ((Integer)prop.getObject()).intValue();
    	}
    	return height;
    }
    
    
    private int templateY(){
    	int y = -1;
    	Propertiable prop = template.getPropertyByName("Y");
    	if( !isChangeByF(prop) ){
    		y = ((Integer)prop.getObject()).intValue();
    	}
    	return y;
    }

    protected void beforeWrite()
    {
   		normalizeBounds();
        // The flag is rebuilt from scratch, dropping any bits read earlier, so it mirrors the
        // fields after normalization.
        flag &= 0;// clear flag value, must reset all flag values.
        flag |= (x!=-1     ? 1:0) |
                (y!=-1     ? 2:0) |
                (width!=-1 ? 4:0) |
                (height!=-1? 8:0) |
                // add the new flag for new data property here
                (startYPos!=0 ? 32:0);
        flag |= ((compLevelValues != null && compLevelValues.size() > 0) ? 16 : 0);
    }

    public Object copyObject(){
        // Only the fields dup copies carry over; cachedInnerBounds, needAd and version keep the
        // new object's defaults.
        JRVisiableResult result = new JRVisiableResult();
        return dup(result);
    }


    public JRVisiableResult dup(JRVisiableResult result)
    {

        super.dup(result);
        result.x = x;
        result.y = y;
        result.width = width;
        result.height = height;
        result.startYPos = startYPos;
        result.startXPos = startXPos;
        result.anchor = anchor;
        if (compLevelValues != null)
            result.compLevelValues = (java.util.Hashtable)compLevelValues.clone();

        return result;
    }

    public int getIncreasedHeight() {
        // Reports no height growth at this level; subclasses can override it.
        return 0;
    }

    public void setAnchor(String comment){
    	this.anchor = comment;
    }
    public String getAnchor(){
    	return this.anchor;
    }

	public void paint(Graphics g) {
	}
	
	
	public void setAd(boolean ad){
		this.needAd = ad;
	}
	
	public boolean isNeedAd(){
		return needAd;
	}


	public void addCompLevelValue(String key, DbValue value)
	{
		// Creates the table on first use; an existing key is replaced.
		if(compLevelValues == null)
			compLevelValues = new java.util.Hashtable();
		compLevelValues.put(key, value);
	}

	public Object getCompLevelValue(String key)
	{
		if(compLevelValues == null)
			return null;
		return compLevelValues.get(key);
	}

	public Propertiable getPropertyByName(String sName, Record record) { 
	    Propertiable proSpy = null;
	    // When comp-level values exist, lookup starts from the template's property instead of the
	    // superclass lookup, and the record is not used.
	    if(compLevelValues != null && compLevelValues.size() > 0)
	    {
	        proSpy = template.getPropertyByName(sName);
	
	        if (proSpy != null && proSpy.isSetRuntimeChgBy())
	        {
	            // The column name is upper-cased before matching, so only upper-case keys in
	            // compLevelValues are ever found.
	            String columnName = proSpy.getRuntimeChangeBy().toString().toUpperCase();
	            try
	            {
	                if(compLevelValues.containsKey(columnName)) 
	                {
	                    DbValue values = (DbValue)getCompLevelValue(columnName);
	                    proSpy = initialProperty(sName, columnName, proSpy, values);
	                    // For a formula-driven FontSize held in a PropertyValue, the raw column
	                    // string is set again after initialProperty has built the property.
	                    if(proSpy.isChagneByFmtt() && sName.equalsIgnoreCase("FontSize") && proSpy instanceof PropertyValue)
	                        proSpy.set(values.toString());
	                }
	            }
	            catch (JRInterruptedException e)
	            {
	                if (JRLog.isError(JRLog.E)) {
	                    JRLog.error(JRLog.E, 2300087, e);
	                }
	                // Interruption is logged and rethrown so it reaches the caller; any other
	                // failure is logged, and the property held at that point is returned.
	                throw e;
	            }
	            catch(Exception e)
	            {
	            	if (JRLog.isError(JRLog.E)) {
	                    JRLog.error(JRLog.E, 2300077, e);
	                }
	            }
	        }
	    }
	    else
	        proSpy = super.getPropertyByName(sName, record);

	    return proSpy; 
	}

	protected Propertiable initialProperty(String objName, String value, Propertiable proValue, DbValue columnValue) 
	{
		// Starts as the template property, so if a fresh instance cannot be created, the template
		// property itself is updated below.
		Propertiable prop = proValue;
		int type=0;
		boolean isValueProp = proValue instanceof PropertyValue;
		if ( isValueProp ) {
		    PropertyValue pv = (PropertyValue)proValue;
		    type = pv.getPropType();
		}
		
		
		proValue.isChangeByOther();
		boolean isChangeByFmtt = proValue.isChagneByFmtt();
		boolean isChangeByBL = proValue.isChangeByBL();
		proValue.getRuntimeChangeBy();
		try {
			// Needs an accessible no-argument constructor on the property's class; the new
			// instance then takes the template's PropertyValue type.
			prop = (Propertiable)proValue.getClass().newInstance();
		} catch (InstantiationException e) {
			if (JRLog.isError(JRLog.E)) {
            JRLog.error(JRLog.E, 2300077, e);
        }
		} catch (IllegalAccessException e) {
			if (JRLog.isError(JRLog.E)) {
            JRLog.error(JRLog.E, 2300091, e);
        }
		} 
		if (isValueProp)
	    {
	        PropertyValue pv = (PropertyValue)prop;
	        pv.resetPropertyType(type);
	    }
		
		if (columnValue.isNull() && JRLog.isAd())
        {
            JRLog.print("property " + objName +", value "+ value + " is null");
        }
		
		// A null value restores the property's normal object, except for Format, which falls
		// through to the branches below.
		if (columnValue.isNull() && !objName.equals("Format"))
        {
            prop.setObject(proValue.getNormalObject());
        }
		
		else if (columnValue instanceof DbBinary)
        {
            // Binary values are decoded as an image and fully loaded with a MediaTracker before
            // being stored; an interrupted wait is logged, and the image is stored anyway.
            byte[] bytes = ((DbBinary)columnValue).get();
            Image image = null;
            if (bytes != null)
                image = Toolkit.getDefaultToolkit().createImage(bytes);

            MediaTracker mediaTracker = new MediaTracker(new Canvas());
            mediaTracker.addImage(image, 0);
            try
            {
                mediaTracker.waitForID(0);
            }
            catch (InterruptedException e)
            {
            	if (JRLog.isError(JRLog.E)) {
                    JRLog.error(JRLog.E, 2300080, e);
                }
            }
            prop.setObject(image);
        }
		
		else if (objName.equals("X") || objName.equals("Y") || objName.equals("Width") || objName.equals("Height"))
		{
            // Bounds are tested before DbChar, so even a character column is parsed as inches,
            // e.g. "1.5", and then converted to units.
            prop.set(Integer.toString(Unit.convertInchToUnit(Double.valueOf(columnValue.toString()).doubleValue())));
		}
		else if( columnValue instanceof DbChar )
		{
			prop.set(get((DbChar) columnValue));
		}
		else if( objName.equals("TopLine") 
				|| objName.equals("BottomLine") 
				|| objName.equals("LeftLine")
				|| objName.equals("RightLine"))
		{
            // Line-side values must be integer text, e.g. "1"; otherwise Integer.valueOf throws
            // and the caller logs the failure.
            prop.setObject(Integer.valueOf(columnValue.toString()));
		}
		else if (objName.equals("BoundaryWidth") || objName.equals("LineWidth"))
        {
            // Requires a DbDouble column holding inches, which are converted to units.
            prop.setObject(Integer.valueOf(Unit.convertInchToUnit(((DbDouble)columnValue).doubleValue())));
        }
		else
		{
			prop.set(columnValue.toString());
		}
		// Records the new object as the runtime-changed value, then copies whichever formula or BL
		// marker the template property had.
		prop.setChangeByObject(prop.getObject());

		if (isChangeByFmtt)
			prop.setChangeByFmtt(prop.getObject());
		else if (isChangeByBL)
			prop.setChangeByBL(prop.getObject());
		
		return prop;
}    	

    
    public Propertiable getPropertyByName( String sName)
    {
        // Passes a null record; the comp-level branch does not use the record anyway.
        return getPropertyByName(sName, null);

    }
    
    public Hashtable getAllCompLevelValues()
    {
    	// Returns a shallow copy, so callers can change the table without affecting this object,
    	// whereas setAllCompLevelValues stores the given table itself.
    	if (this.compLevelValues != null)
    		return (Hashtable) this.compLevelValues.clone();
    	else
    		return null;
    }

    public void setAllCompLevelValues(Hashtable compLevelValues)
    {
    	this.compLevelValues = compLevelValues;
    }
}
