/*
 * Holds a database-bound field inside a DSArea that owns a list of child JRObjectResult objects
 * and shows one formatted value. paint hands drawing to the field's Render, with optional
 * offscreen buffering, rotation and zoom. readProperties, writeProperties and propLength store the
 * child list after the superclass properties, and the three must stay in step. getPropertyByName
 * takes properties from the template or from a based map field; when a property is driven by a
 * column, its value comes from the parent area's compLevelValues or from the current record.
 * getText formats the value, then applies NLS data mapping and encoding conversion.
 */
package jet.datastream;

import com.mirevo.datatypes.DataTypeUtils;
import com.mirevo.util.JRLog;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.PrintStream;
import java.text.DecimalFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbArray;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.datastream.render.Render;
import jet.datastream.render.RenderBarCode;
import jet.datastream.render.RenderGraphicsToolkit;
import jet.datastream.util.DSTool;
import jet.util.Converter;
import jet.util.DbValueFormat;
import jet.util.JFieldValueNLSManager;
import jet.util.JRInterruptedException;
import jet.util.Propertiable;
import jet.util.ReportFormat;
import jet.util.UpdLFString;
import jet.util.VersionControlable;

public class DSAreaDBField extends DSOtherField implements DSContainable {
    
    /**
     * When true, paint draws background and border into an offscreen image and applies rotation;
     * nothing shown here sets it to true.
     */
    private   boolean         useBuffer = false;
    /**
     * Zoom factors applied with Graphics2D.scale just before the render paints the content; 1
     * means no zoom.
     */
    private   double          scaleX = 1; 
    private   double          scaleY = 1;

    /**
     * Child results owned by this field; add and remove keep each child's parent pointing at this
     * field.
     */
    Vector add = new Vector(10);

    /* Result객체를 넣는다. */
    public void add(JRObjectResult res) {
        // A null result is ignored, so the list never holds null and later casts in the loops stay
        // valid.
        if (res == null)
            return;

        add.addElement(res);
        res.setParent(this);
    }


    public void remove(JRObjectResult res) {        
        // The lookup uses Vector.indexOf, which matches by equals; a result that is not a child is
        // left untouched, parent included.
        int index = add.indexOf(res);        
        if (index >= 0) {         
            add.removeElementAt(index);       
            res.setParent(null);    
        }
    }


    public void removeAll() {
        // Walking from the end means each removal does not shift the indices still to be visited.
        for (int i = add.size() - 1; i >= 0; i--) {
            JRObjectResult par = (JRObjectResult)add.elementAt(i);
            add.removeElementAt(i);       
            par.setParent(null);  
        }
    }


    public Vector getChildren() {
        return add;
    }


    public void setZoom(double x, double y){
        scaleX = x;
        scaleY = y;
    }

    public void paint(Graphics g) {  
        Render r = getRender();
        // This flag is set for the whole paint and cleared at the end, so the render can tell it
        // was called through the field.
        r.setPaintCalledByField(true);

        Graphics2D g2 = null;
        double rotation = 0;


        rotation = r.getRotation();

        if (useBuffer) {       
            BufferedImage bi = null;             

            // The offscreen image is sized to the field bounds; when it can't be made, drawing
            // goes straight onto the caller's Graphics.
            bi = RenderGraphicsToolkit.convertGraphicsToGraphics2D(g, getBounds());

            if (bi != null) 
                g2 = (Graphics2D)bi.getGraphics();
            else 
                g2 = (Graphics2D)g;  

            // Rotation is applied around the render's rotation point before background and border
            // are drawn, and undone after the content is painted.
            g2.rotate(rotation, r.getRotationX(), r.getRotationY());

            r.paintFieldBackground(g2);
            r.paintFieldBorder(g2);
            Graphics2D gScaled = (Graphics2D)g;

            // The scale is applied to the caller's Graphics, not to the buffer, so the content is
            // drawn directly at zoomed size.
            gScaled.scale(scaleX, scaleY);

            r.paint(gScaled);

            g2.rotate(-rotation, r.getRotationX(), r.getRotationY());

            if (bi != null)
                g.drawImage(bi, 0, 0, null);

        } else if ( (r instanceof RenderBarCode) && !useBuffer ){
            Rectangle rect = new Rectangle(0, 0, 1, 1);            

            // A field with no width gets a 1x1 rectangle, so the offscreen image is built for a
            // non-empty area.
            if (getWidth() <= 0)
                rect.setBounds(0, 0, 1, 1);                            
            else            
                rect = getBounds();

            BufferedImage bi = null;  
            bi = RenderGraphicsToolkit.convertGraphicsToGraphics2D(g, rect);

            if (bi != null) 
                g2 = (Graphics2D)bi.getGraphics();
            else 
                g2 = (Graphics2D)g;

            r.paintFieldBackground(g2);
            r.paintFieldBorder(g2);

            // Background and border went to the buffer; the barcode itself is then painted on the
            // caller's Graphics with the zoom applied.
            g2 = (Graphics2D)g;

            g2.scale(scaleX, scaleY);

            r.paint(g2);

            if (bi != null)
                g.drawImage(bi, 0, 0, null);
        } else {
            r.paintFieldBackground(g);
            r.paintFieldBorder(g);

            g2 = (Graphics2D)g;
            g2.scale(scaleX, scaleY);

            r.paint(g2);
        }

        r.setPaintCalledByField(false);  
    }

    protected void readProperties(DataInput in, DSDataStreamable stream) throws IOException,  JRStopEngineException {
        super.readProperties(in, stream);
        int version = ((VersionControlable)in).getVersion();
        // Streams at or above this version, or with version 0, carry a child count and then each
        // child as a type int followed by its body; older streams carry no child list.
        if( version >= 262416 || version == 0) {
            int count = in.readInt();
            for (int i=0; i<count; i++) {
                JRObjectResult res = DSPage.createJRObjectResult(in.readInt(), locale,  timezone);
                res.read(in, stream);
                // Going through add sets each read child's parent to this field.
                add(res);
            }
        }
    }

    protected void writeProperties(DataOutput out) throws IOException {
        super.writeProperties(out);
        int count = add.size();
        // Layout must match readProperties: a count, then each child's own serialized form.
        out.writeInt(count);
        for (int i=0; i<count; i++){
            ((JRObjectResult)add.elementAt(i)).write(out);
        }
    }


    protected int propLength() {
        int len = super.propLength();
        // The 4 bytes are the int child count written by writeProperties; each child then adds its
        // own length, so with two children of 10 and 12 bytes the total grows by 26.
        len += 4;

        int count = add.size();
        for (int i=0; i<count; i++) {
            len += ((JRObjectResult)add.elementAt(i)).length();
        }
        return len;
    }

    /**
     * Only the children are dumped; the field's own properties are not printed here.
     */
    public void dump(PrintStream out) {
        int count = add.size();
        for (int i=0; i<count; i++){
            ((JRObjectResult)add.elementAt(i)).dump(out);
        }
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }
    
    public Locale getLocale() {
        return locale;
    }

    public void setTimeZone(TimeZone timezone) {
        this.timezone = timezone;
    }

    public TimeZone getTimeZone() {
        return timezone;
    }

    public Object copyObject() {
        // The copy is filled by dup, which gives it its own copies of the children.
        return dup(new DSAreaLabel());
    }


    /* Label객체를 복사한다.*/
    public DSAreaLabel dup(DSAreaLabel dup) {
        // Children are copied one by one with copyObject and added through add, so the copy's
        // children point to the copy as parent; locale and timezone are shared as references.
        super.dup(dup);

        for (int i=0; i<add.size(); i++){
            dup.add((JRObjectResult)((JRObjectResult)add.elementAt(i)).copyObject());
        }
        dup.locale = locale;
        dup.timezone = timezone;  
        return dup;
    }

    public int getLinkCondition() {
        // Link and sync data come from the parent, which must be a DSArea; these casts fail for
        // any other parent.
        return ((DSArea)getParent()).getLinkCondition();
    }


    public int getLinkPage() {
        return ((DSArea)getParent()).getLinkPage();
    }

    public int getLinkComm() {
        return ((DSArea)getParent()).getLinkComm();
    }

    public Record getSynRecord() {
        return ((DSArea)getParent()).getSynRecord();
    }
    
    /*
     * 필드 프로퍼티의 값을 테이블 레코드로부터 얻는다.
     *
     * @param     name        프로퍼티의 이름
     * @param     rec         레코드
     * @return    Propertiable 프로퍼티 객체
     */        
    public Propertiable getPropertyByName(String name, Record rec) {
        Propertiable prop = null;
        // The template's UseDefault property must hold a Boolean, or this cast throws.
        boolean useDefault = ((Boolean)template.getPropertyByName("UseDefault").getObject()).booleanValue();

        if(useDefault && template.getBasedMapDBField() != null){                  
            // Even when the based map field is used, position, size and UseDefault come from this
            // field's own resolution.
            if( name.equals("X") || name.equals("Y") || 
                    name.equals("Width") || name.equals("Height") || 
                    name.equals("UseDefault") ) 
                prop = super.getPropertyByName(name, rec);
            else {
                prop = template.getBasedMapDBField().getPropertyByName(name);

                // A property the based map field doesn't define is returned as null.
                if( prop == null)
                    return prop;

                boolean otherColumn = prop.isChangeByOther();
                boolean fmttColumn = prop.isChagneByFmtt();
                boolean byBL = prop.isChangeByBL();
                // A property that no column, format or BL value drives is returned as the based
                // map field holds it.
                if (!otherColumn && !fmttColumn && !byBL)
                    return prop;

                // The source of the column name is chosen in order: the format column first, then
                // the other column, then the BL value.
                Object columnName = null;
                if (fmttColumn)
                    columnName = prop.getUnifiedObject();    
                else if (otherColumn)
                    columnName = prop.getObject();   
                else
                    columnName = prop.getChangeByBL();  
                try {
                    // Upper-casing makes the name match the parent's compLevelValues keys and the
                    // record's cell names.
                    String column = columnName.toString().toUpperCase();

                    DSArea parent = (DSArea)getParent();
                    // If the parent area holds this column among its values in compLevelValues, the value is
                    // taken from the parent rather than from the record.
                    if ((parent != null) && (parent.compLevelValues != null) && (parent.compLevelValues.size() > 0) && parent.compLevelValues.containsKey(column))
                        prop = initialPropertyInParent(name, parent, prop);
                    else {
                        // A format-driven property with no record to read from is returned
                        // unchanged.
                        if (fmttColumn && rec == null)
                            return prop;
                        DbValue dpci = null;
                        if ( dpci == null && rec != null )
                            dpci = rec.getCell(column);
                        prop = initialProperty(name, column, prop, dpci);
                    }
                } catch (JRInterruptedException jrie) {
                    if (JRLog.isError(JRLog.E))
                        JRLog.error(JRLog.E, jrie);
                    // Interrupts are logged and thrown again so the report run can stop; any other
                    // failure is only logged, and the property as resolved so far is returned.
                    throw jrie;
                } catch(Exception e) {
                    if (JRLog.isError(JRLog.E))
                        JRLog.error(JRLog.E, e);
                }
            }
        } else {
            // Without UseDefault or a based map field, the template alone supplies the property;
            // unlike the branch above, it is used with no null check.
            prop = template.getPropertyByName(name);     
            boolean otherColumn = prop.isChangeByOther();
            boolean fmttColumn = prop.isChagneByFmtt();
            boolean byBL = prop.isChangeByBL();
            
            if( otherColumn || fmttColumn || byBL) {
            	Object columnName =  null;
           	    if (fmttColumn)
           	        columnName = prop.getUnifiedObject();
                else if (otherColumn) //other Column
                    columnName = prop.getObject();    
                else
                    columnName  = prop.getChangeByBL(); 
           	    
                try{   
                    String column = columnName.toString().toUpperCase();

                    DSArea parent = (DSArea)getParent();
                    if ((parent != null) && (parent.compLevelValues != null) &&
                            (parent.compLevelValues.size() > 0) && parent.compLevelValues.containsKey(column)) { 
                        prop = initialPropertyInParent(name, parent, prop);               
                    } else {
                        // As above, with no record a format-driven property keeps its template
                        // value.
                        if(fmttColumn && rec == null)
                            return prop; 
                        DbValue dpci = null;                     
                        if ( dpci == null && rec != null )
                            dpci = rec.getCell(column);                      				    
                        prop = initialProperty(name, column, prop, dpci);
                    }
                } catch (JRInterruptedException jrie) {
                    if (JRLog.isError(JRLog.E))
                        JRLog.error(JRLog.E, jrie);
                    throw jrie;
                } catch(Exception e) {
                    if (JRLog.isError(JRLog.E))
                        JRLog.error(JRLog.E, e);
                }
            } else
                prop = super.getPropertyByName(name, rec);
        }
        return prop;
    }
    
    private Propertiable initialPropertyInParent(String propertyName, JRVisiableResult par, Propertiable prop) {
        // The column is always taken from getObject, whichever flag made the caller route the
        // property here.
        Object columnName = prop.getObject();
        String column = columnName.toString().toUpperCase();
        Hashtable compValues = par.compLevelValues;
        try {
            if( (compValues != null) && compValues.containsKey(column) ){                            
                DbValue dpci = (DbValue)par.getCompLevelValue(column);
                // The parent both supplies the stored DbValue and builds the property from it; if
                // the column is missing, the property passed in comes back unchanged.
                prop = par.initialProperty(propertyName, column, prop, dpci);
            }
        } catch (JRInterruptedException jrie) {
            if (JRLog.isError(JRLog.E))
                JRLog.error(JRLog.E, jrie);
            // Interrupts propagate; other failures are logged and the incoming property is
            // returned.
            throw jrie;
        } catch(Exception e) {
            if (JRLog.isError(JRLog.E))
                JRLog.error(JRLog.E, e);
        }
        return prop;
    }
    

    /**
     * 필드에 표시할 텍스트를 만든다.
     *
     * @return  String 나타나야 하는 필드의 text
     */
    public String getText() {
        DbValue dpci = this.getValue();
        int type;
        // This placeholder is replaced on every path below before the text is used.
        String text = "!!";
        if (dpci != null && !dpci.isNull()) {
            String fmtt = (String)getPropertyByName("Format").getObject();
            type = dpci.getSqlType();              

            // An empty Format falls back to the default format for the SQL type; if that is also
            // empty or the word null, the plain toString value is shown.
            if (fmtt.equals(""))
                fmtt = DataTypeUtils.getDefaultFormat(type);
            if (fmtt == null || fmtt.equals("") || fmtt.equalsIgnoreCase("null"))
                text = dpci.toString();
            else {            
                // The JVM default time zone is used only when none was given through setTimeZone.
                if (timezone == null)
                    timezone = TimeZone.getTimeZone(TimeZone.getDefault().getID());    
                DbValueFormat dvf = null;
                try {
                    dvf = ReportFormat.getOneFormat(type, fmtt, getLocale(), timezone);
                } catch (JRInterruptedException jrie) {
                    if (JRLog.isError(JRLog.E))
                        JRLog.error(JRLog.E, jrie);
                    throw jrie;
                } catch (Exception _ex) {
                    // A format that can't be built is not an error: the value is then shown with
                    // toString.
                    dvf = null;
                }
                // Numeric values formatted with a DecimalFormat get the rounding mode chosen by
                // DSTool for this field.
                if (DSTool.isNumericSqlData(type) && dvf instanceof DecimalFormat)
                    ((DecimalFormat)dvf).setRoundingMode(DSTool.getRoundingMode(this));
                
                if (dpci instanceof DbArray) {
                    String delim = (String)getPropertyByName("ValueDelimiter").getObject();
                    // The delimiter passes through UpdLFString before it joins array elements, so
                    // array values come out as one string.
                    delim = UpdLFString.getUpdString(delim);                    
                    if (dvf != null)
                        text = dvf.format(dpci, delim);           
                    else
                        text = dpci.toString();            
                } else {
                    if (dvf != null)  
                        text = dvf.format(dpci);
                    else 
                        text = dpci.toString();
                } 
            }
        } else {
            String displayNull = null;
            try {
                displayNull = (String)getPropertyByName("DisplayNull").getObject();
            } catch (JRInterruptedException jrie) {
                if (JRLog.isError(JRLog.E))
                    JRLog.error(JRLog.E, jrie);
                throw jrie;
            } catch (Exception e) {
                if (JRLog.isError(JRLog.E))
                    JRLog.error(JRLog.E, e);
            }
            // A null or missing value shows DisplayNull when it is set, and the literal NULL
            // otherwise.
            if (displayNull != null)
                text = displayNull;
            else
                text = "NULL";
        }
        String nlsValue = null;
            // A mapping bundle takes priority over the DataMappingFile property; a value it maps
            // is also recorded in the NLS manager.
            if (nlsBundle != null) { 
            nlsValue = nlsBundle.getDataMapped(text); 
            
            if (nlsValue != null && nlsManager != null) {
                nlsManager.putSelfDefinedMapping(text, nlsValue);
            }
            
         } else {                    
            Propertiable DataMappingFile = getPropertyByName("DataMappingFile");
            String mapName = null;
            if(DataMappingFile != null)
                mapName = (String)DataMappingFile.getObject();
            if (mapName != null) {
                if (nlsManager != null)
                    nlsValue = nlsManager.getFieldBindNLSValue(mapName, text);
                else if (mapName.length() != 0 && getParent() != null) {
                        JFieldValueNLSManager nlsMgr = getCommunicator().getFieldNLSManager();
                        if (nlsMgr != null)
                          nlsValue = nlsMgr.getFieldBindNLSValue(mapName, text);
                }    
            }        
         }
        if (nlsValue != null)
            text = nlsValue;       
         
        // In runtime-convert mode the stored encodings are used as they are; otherwise they are
        // fetched from the communicator and kept in the fields. An encoding of -1 on either side
        // means the text is not converted.
        if(isRuntimeConvert){
            if (fromEncoding != -1 && toEncoding != -1)
                text = Converter.convertString(text, fromEncoding, toEncoding);
        }else{
            Communicator communicator = getCommunicator();
            fromEncoding = communicator.getFromEncoding();
            toEncoding = communicator.getToEncoding();
            if (fromEncoding != -1 && toEncoding != -1)
                text = Converter.convertString(text, fromEncoding, toEncoding);
        }   
        return text;
    }
}
