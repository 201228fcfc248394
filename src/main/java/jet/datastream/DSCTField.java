/*
 * A crosstab field that stores grid coordinates, a label flag and a list of available values, and
 * resolves its display properties at run time. getPropertyByName is the hub. With a record, it
 * defers to the superclass. Otherwise it merges the parent DSCrossTab's compLevelValues with the
 * field's own, and sends changed-by-format, changed-by-other and changed-by-BL properties through
 * resolveCtfValue, resolveFromHashtable, resolveFromTable or propertyFromDefault; each of these
 * calls initialProperty and converts X/Y/Width/Height from inches to units. readProperties,
 * writeProperties and propLength must agree on one layout: the label flag, then two ints.
 */
package jet.datastream;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import jet.JRStopEngineException;
import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.group.GroupInfo;
import jet.rptservice.api.ActionWithValueInfo;
import jet.util.ImagePropertiable;
import jet.util.JRInterruptedException;
import jet.util.Propertiable;
import jet.util.VersionControlable;
import jet.util.image.ImageResource;

public class DSCTField extends DSOtherField implements ActionWithValueInfo
{
  public int xCoord;

  public int yCoord;

  private CTGridInfo parentGridInfo;

  private boolean labelField = false;

  public ArrayList valueList;

  private ArrayList groupInfos = null;

  /**
   * With no value held, the incoming one is stored as given. With a value held, it is updated in
   * place through set rather than replaced. A null argument clears a held value but is ignored
   * when nothing is held.
   */
  public void setValue(DbValue _value)
  {
    if (this.value == null)
    {
      if (_value != null)
      {
        this.value = _value;
      }
    }
    else
    {
      if (_value != null)
      {
        this.value.set(_value);
      }
      else
      {
        this.value = null;
      }
    }
  }

  public DSCTField duplicate()
  {
    return (DSCTField) copyObject();
  }

  /**
   * Only the absence of a Text property is tested; any field carrying Text counts as non-database.
   */
  public boolean isDBField()
  {
    return (this.getPropertyByName("Text") == null);
  }

  /**
   * Only the presence of an Orderby property matters, not its content.
   */
  public boolean isHdDbField()
  {
    return (this.getPropertyByName("Orderby") != null);
  }

  /**
   * A Text property found for the record supplies the string; without one, the inherited text is
   * returned.
   */
  public String getText(JRecord record)
  {
    Propertiable property = this.getPropertyByName("Text", record);
    return (property != null) ? (String) property.getObject()
        : super.getText(record);
  }

  public String getText()
  {
    Propertiable property = this.getPropertyByName("Text");
    return (property != null) ? (String) property.getObject() : super.getText();
  }

  /**
   * Each field is read only if the stream version is new enough: the label flag from 262704, the
   * coordinates from 9. Version 0 reads both, in the order writeProperties writes them.
   */
  protected void readProperties(DataInput rd, DSDataStreamable ds)
      throws IOException, JRStopEngineException
  {
    super.readProperties(rd, ds);
    int version = ((VersionControlable) rd).getVersion();
    if (version >= 262704 || version == 0)
    {
      this.labelField = rd.readBoolean();
    }
    if (version >= 9 || version == 0)
    {
      this.xCoord = rd.readInt();
      this.yCoord = rd.readInt();
    }

    // older streams may carry a value flag followed by the value
    if (version < 262176 && version != 0
        && (version >= 262145 || version == 0) && rd.readBoolean())
    {
      // readBoolean is the last operand of the condition, so the flag byte is consumed only for
      // versions 262145 to 262175. Other versions read nothing here, and the stream stays aligned.
      value = DSOtherField.readValue(rd);
    }
  }

  /**
   * Writes only the current layout, so the result is read back by readProperties when the version
   * is 0 or new enough for both gates.
   */
  protected void writeProperties(DataOutput rd) throws IOException
  {
    super.writeProperties(rd);
    rd.writeBoolean(labelField);
    rd.writeInt(this.xCoord);
    rd.writeInt(this.yCoord);
  }

  /**
   * Must equal the bytes writeProperties adds: 1 for the boolean and 4 per int, so a superclass
   * length of 40 gives 49.
   */
  protected int propLength()
  {
    int count = super.propLength();
    // label field flag
    count += 1;
    // 2 ints for xcoord, ycoord
    count += 8;
    return count;
  }

  public Object copyObject()
  {
    return dup(new DSCTField());
  }

  /**
   * Fills the given instance and returns it. Line-break positions are deep-copied, so the clone's
   * array can change independently, while valueList and parentGridInfo are shared by reference.
   */
  public DSCTField dup(DSCTField cTField)
  {
    // duplicate
    super.dup(cTField);
    // xcoord
    cTField.xCoord = this.xCoord;
    // ycoord
    cTField.yCoord = this.yCoord;
    cTField.valueList = this.valueList;
    // cacheRecord
    cTField.setCacheRecord(getCacheRecord());
    // templateIndex
    cTField.setTemplateIndex(this.getTemplateIndex());
    // FormIndex
    cTField.setFormIndex(this.getFormIndex());
    // ParentGridInfo
    cTField.parentGridInfo = this.parentGridInfo;
    // Label Field
    cTField.labelField = this.labelField;
    int[][] linePos = this.getLineBreakPos();
    if (linePos != null)
    {
      // Dup linePos
      int[][] _linePos = new int[linePos.length][2];
      // Each copied row keeps only columns 0 and 1. The clone then spans all rows: with 3 breaks,
      // startLine is 0 and endLine is 2.
      for (int i = 0; i < linePos.length; i++)
      {
        _linePos[i][0] = linePos[i][0];
        _linePos[i][1] = linePos[i][1];
      }
      // linePos
      cTField.setLineBreakPos(_linePos);
      // startLine
      cTField.setStartLine(0);
      // endLine
      cTField.setEndLine(linePos.length - 1);

    }
    return cTField;
  }

  public CTGridInfo getParentGridInfo()
  {
    return this.parentGridInfo;
  }

  public void setParentGridInfo(CTGridInfo _parentGI)
  {
    this.parentGridInfo = _parentGI;
  }

  public String getObjectName()
  {
    return getJetObjInstName();
  }

  public void add()
  {

  }

  /* (non-Javadoc)
   * @see jet.rptservice.api.ActionWithValueInfo#getAvailableValues()
   */
  public List getAvailableValues()
  {
    // Returns the live list, not a copy; it is null after getGroupInfoChain resets it.
    return this.valueList;
  }

  /**
   * A record routes straight to the superclass. Without one, the parent's and the field's level
   * values are merged, and the template property is rewritten according to how it is marked as
   * changing. With no level values at all, only changed-by-other properties are resolved, through
   * propertyFromDefault.
   */
  public Propertiable getPropertyByName(final String propName, Record record)
  {
    Propertiable prop = null;
    boolean hasParent = false;
    Hashtable parentValues = null;
    // The parent is cast before the record check, so the cast applies on every path.
    DSCrossTab parent = (DSCrossTab) getParent();
    if (record != null)
    {
      return super.getPropertyByName(propName, record);
    }

    //---------------------------------------------------------------------
    // get level value
    //---------------------------------------------------------------------
    if (parent != null)
    {
      parentValues = parent.compLevelValues;
    }
    if (parentValues != null && parentValues.size() > 0)
    {
      hasParent = true;
    }

    // Level-value resolution runs if either the field or its parent crosstab has at least one
    // level value.
    if ((this.compLevelValues != null && this.compLevelValues.size() > 0)
        || hasParent) // Level value list
    {
      prop = template.getPropertyByName(propName);

      // A fresh table is built on each call, so the merge never alters either source map. Example:
      // parent {REGION=a, YEAR=b} plus field {YEAR=c} gives {REGION=a, YEAR=c}.
      Hashtable levelVal = new Hashtable();
      // add the parent Values. The parent Values have lower priority than ctfield's compLevelValues.
      if (parentValues != null && !parentValues.isEmpty())
      {
        levelVal.putAll(parentValues);
      }
      //if have CTF level add the values in the table
      if (this.compLevelValues != null)
      {
        levelVal.putAll(this.compLevelValues);
      }
      if (prop != null)
      {
        // For format-driven properties, the lookup key is the unified object upper-cased; when the
        // field's own level values lack that key, the merged table is consulted instead.
        if (prop.isChagneByFmtt())
        {
          Object propObj = prop.getUnifiedObject();
          String ctifName = propObj.toString().toUpperCase();
          try
          {
            /* Case 1: the param contain Fmtt, and in a grid CTF*/
            if (this.compLevelValues != null
                && this.compLevelValues.containsKey(ctifName))
            {
              //If value is null, and it is changedBy some CTF, try the value of the CTF name.
              DbValue value = resolveCtfValue(prop, parent,
                  (DbValue) getCompLevelValue(ctifName));
              // The value comes from resolveCtfValue, which may swap a null level value for the
              // one stored under the mapped CTF name.
              prop = initialProperty(propName, ctifName, prop, value);
              // FontSize is then set again from the raw level value as a string, only when the
              // value is not null and the property is a PropertyValue.
              if (propName.equalsIgnoreCase("FontSize") && !value.isNull())
              {
                if(prop instanceof PropertyValue)
                {
                  prop.set(value.toString());
                }
              }
            }
            else if (prop.isChangeByOther()) // Get real data from comp's Record
            {
              prop = resolveFromHashtable(propName, levelVal, prop);
            }
          }
          catch (JRInterruptedException e)
          {
            // Interruption is logged and rethrown so the engine can stop; any other exception is
            // logged and the property gathered so far is returned.
            if (JRLog.isError(JRLog.E))
            {
              JRLog.error(JRLog.E, 2300027, e);
            }
            throw e;
          }
          catch (Exception ex)
          {
            if (JRLog.isError(JRLog.E))
            {
              JRLog.error(JRLog.E, 2300035, new Object[]{propName,
                              ctifName}, ex);
            }
          }
        }
        else if (prop.isChangeByOther())
        {
          // Changed-by-other and changed-by-BL properties share resolveFromTable and differ only
          // in the level argument passed.
          prop = resolveFromTable(propName, prop, levelVal, 0);
        }
        else if (prop.isChangeByBL())
        {
          prop = resolveFromTable(propName, prop, levelVal, 1);
        }
      }

    }
    else
    {
      //if the ds no have level value, just get the value from ctfield
      prop = template.getPropertyByName(propName);
      // Properties not marked changed-by-other are returned as the template holds them.
      if (prop != null && prop.isChangeByOther())
      {
        prop = propertyFromDefault(propName, prop, 0);
      }
    }
    return prop;
  }
  
  /**
   * get ctf value from ctf table or get ctf value from ctf Name in the ctf table
   * @param prop the property
   * @param parent the parent
   * @param val the ctf value
   * @return the resolved value
   */
  private DbValue resolveCtfValue(Propertiable prop, DSCrossTab parent, DbValue val) {
    // Replaces the value only when it is present, holds null and the property is changed-by-other.
    // The property's object, upper-cased, is mapped through the parent's ctfNames table, and the
    // mapped name, upper-cased, is looked up in this field's own level values. If any step finds
    // nothing, the original value is returned.
    DbValue value = val;
    if ((value != null) &&( value.isNull()) && (prop.isChangeByOther())) {
      String ctfRealName = ((prop.getObject()).toString()).toUpperCase();
      String ctfName = null;
      if (parent != null) {
        Hashtable ctfNames = parent.getCtfNames();
        if (ctfNames != null) {
          ctfName = (String) ctfNames.get(ctfRealName);
        }
      }
      if (ctfName != null) {
        String theCtfName = ctfName.toUpperCase();
        DbValue theDbValue = (DbValue)compLevelValues.get(theCtfName);
        if (theDbValue != null) {
          value = theDbValue;
        }
      }
    }
    return value;
  }

  /**
   * The record argument is not passed on; the property is resolved with a null record, so the
   * level-value path applies. The blank image is returned unless the field holds a value and the
   * property exists.
   */
  public ImageResource getImgResourceByPropertyName(String propName, Record record)
  {
    ImageResource res = ImageResource.BLANK_IMAGERES;
    Propertiable prop = getPropertyByName(propName, null);
    if (this.value != null && prop != null)
    {
      res = getImgResource((ImagePropertiable) prop);
    }
    return res;
  }

  private Propertiable propertyFromDefault(final String propName,
                                           Propertiable defaultProp, 
                                           int accuLevel)
  {
    Propertiable prop = defaultProp;
    // The key is the runtime change-by name upper-cased; for example, "Sales" becomes "SALES".
    String propRealName = ((defaultProp.getRuntimeChangeBy()).toString())
        .toUpperCase();
    try
    {
      // A non-nullable CHAR(32) column named after that key is built and its value set to null, so
      // initialProperty receives a typed null value.
      DbValue value = DbValue
          .makeDbValue(new DbColDesc(propRealName.toUpperCase(),
              java.sql.Types.CHAR, 32, 0, java.sql.ResultSetMetaData.columnNoNulls, false));
      value.setNull();
      prop = defaultProp;
      prop = initialProperty(propName, propRealName, prop, value);
      //Drag change propertys
      if (propName.equals("X") || propName.equals("Y")
          || propName.equals("Width") || propName.equals("Height"))
      {
        // Geometry properties are parsed as inches and stored in units. A parse failure is
        // logged, and the property from initialProperty is returned.
        prop.set(Integer.toString(Unit.convertInchToUnit(Double.valueOf(
            value.toString()).doubleValue())));
      }
    }
    catch (JRInterruptedException e)
    {
      if (JRLog.isError(JRLog.E))
      {
        JRLog.error(JRLog.E, 2300027, e);
      }
      throw e;
    }
    catch (Exception ex)
    {
      if (JRLog.isError(JRLog.E))
      {
        JRLog.error(JRLog.E, 2300035,
                    new Object[]{propName, propRealName}, ex);
      }
    }
    
    return prop;
  }

  /**
   * The key is the runtime change-by name upper-cased. A present key with a non-null value goes
   * through initialProperty and the geometry conversion. A present key with a null value returns
   * the template property unchanged, and a missing key falls back to propertyFromDefault.
   */
  private Propertiable resolveFromTable(final String propName, 
                                        Propertiable defaultProp,
                                        Hashtable table, 
                                        int accuLevel)
  {
    Propertiable prop = defaultProp;
    String propRealName = ((defaultProp.getRuntimeChangeBy()).toString())
        .toUpperCase();
    DbValue value = null;
    try
    {
      if (table.containsKey(propRealName))
      {
        value = (DbValue) table.get(propRealName);
        if (value == null)
        {
          return defaultProp;
        }
        prop = defaultProp;
        prop = initialProperty(propName, propRealName, prop, value);
        if (propName.equals("X") || propName.equals("Y")
            || propName.equals("Width") || propName.equals("Height"))
        {
          // Level values for X/Y/Width/Height are in inches and converted to units here.
          prop.set(Integer.toString(Unit.convertInchToUnit(Double.valueOf(
              value.toString()).doubleValue())));
        }
      }
      else
      {
        return propertyFromDefault(propName, defaultProp, accuLevel);
      }
    }
    catch (JRInterruptedException e)
    {
      if (JRLog.isError(JRLog.E))
      {
        JRLog.error(JRLog.E, 2300027, e);
      }
      throw e;
    }
    catch (Exception ex)
    {
      if (JRLog.isError(JRLog.E))
      {
        JRLog.error(JRLog.E, 2300035,
                    new Object[]{propName, propRealName}, ex);
      }
      // On a non-interrupt failure, the property reached so far is returned, which may already
      // come from initialProperty.
      return prop;
    }
    return prop;
  }

  /**
   * Works like resolveFromTable, but the key comes from the property's object rather than its
   * runtime change-by name, and a failed lookup or conversion falls through to return the current
   * property.
   */
  private Propertiable resolveFromHashtable(final String propName,
                                            Hashtable table,
                                            Propertiable defaultProp)
  {
    Propertiable prop = defaultProp;
    String propRealName = (defaultProp.getObject().toString()).toUpperCase();
    DbValue value = null;
    try
    {
      if (table.containsKey(propRealName))
      {
        value = (DbValue) table.get(propRealName);
        if (value == null)
        {
          return defaultProp;
        }
        prop = defaultProp;
        prop = initialProperty(propName, propRealName, prop, value);
        if (propName.equals("X") || propName.equals("Y")
            || propName.equals("Width") || propName.equals("Height"))
        {
          prop.set(Integer.toString(Unit.convertInchToUnit(Double.valueOf(
              value.toString()).doubleValue())));
        }
      }
      else
      {
        return propertyFromDefault(propName, defaultProp, 0);
      }
    }
    catch (JRInterruptedException e)
    {
      if (JRLog.isError(JRLog.E))
      {
        JRLog.error(JRLog.E, 2300027, e);
      }
      throw e;
    }
    catch (Exception ex)
    {
      if (JRLog.isError(JRLog.E))
      {
        JRLog.error(JRLog.E, 2300035,
                    new Object[]{propName, propRealName}, ex);
      }
    }
    return prop;
  }

  /**
   * Merges the parent's level values, then the field's own, with own entries winning. The
   * upper-cased property name is checked against the merged table, but the value itself is fetched
   * through getCompLevelValue. Returns null for a null name, for no level values, or for a missing
   * key; the record is not consulted.
   */
  public DbValue getDbValue(String propName, Record record)
  {
    DbValue value = null;
    Hashtable levVals = new Hashtable();
    if (propName == null)
    {
      return value;
    }

    if (levVals != null)
    {
      if (this.getParent() != null
          && ((DSCrossTab) this.getParent()).compLevelValues != null)
      {
        levVals.putAll(((DSCrossTab) this.getParent()).compLevelValues);
      }
      if (this.compLevelValues != null)
      {
        levVals.putAll(this.compLevelValues);
      }
    }
    if (levVals != null && levVals.size() > 0) //have level value
    {
      try
      {
        String val = propName.toUpperCase();
        if (levVals.containsKey(val))
        {
          value = (DbValue) getCompLevelValue(val);
        }
      }
      catch (JRInterruptedException e)
      {
        if (JRLog.isError(JRLog.E))
        {
          JRLog.error(JRLog.E, 2300027,
                      e);
        }
        throw e;
      }
      catch (Exception e)
      {
        if (JRLog.isError(JRLog.E))
        {
          JRLog.error(JRLog.E, 2300037,
                      new Object[]{propName}, e);
        }
      }
    }
    return value;
  }

  /**
   * Converts a character value to text; getText and property code can route DbChar through this
   * hook.
   */
  protected String get(DbChar dc)
  {
    return dc.toString();
  }

  /**
   * Clears valueList and starts an empty groupInfos before calling add(). add() has an empty body
   * here, so unless it is overridden the result is an empty, non-null array.
   */
  public GroupInfo[] getGroupInfoChain()
  {
    valueList = null;
    groupInfos = new ArrayList();
    add();

    GroupInfo[] grpInfoChain = null;
    if (groupInfos != null)
    {
      int size = groupInfos.size();
      grpInfoChain = new GroupInfo[size];
      for (int i = 0; i < size; i++)
      {
        grpInfoChain[i] = (GroupInfo) groupInfos.get(i);
      }
    }
    return grpInfoChain;
  }

  /**
   * @return Returns the labelField.
   */
  public boolean isLabelField()
  {
    return labelField;
  }

  /**
   * @param labelField The labelField to set.
   */
  public void setLabelField(boolean labelField)
  {
    this.labelField = labelField;
  }

  /**
   * check if the field is linked in splitted header area. (column header or row
   * header)
   * 
   * @return if true, the field is splitted header field.
   */
  public boolean isSplittedHeaderField()
  {
    // False when no parent grid is set; otherwise the grid decides.
    boolean result = false;
    CTGridInfo gridinfo = this.getParentGridInfo();
    if (gridinfo != null)
    {
      result = gridinfo.isSplittedHeaderGrid();
    }
    return result;
  }

  /**
   * check if the field is linked in row header area
   * 
   * @return true if it is linked in row header area
   */
  public boolean isRowHeaderField()
  {
    // True only for a parent grid whose type is 2; false when no grid is set.
    boolean result = false;
    CTGridInfo gridinfo = this.getParentGridInfo();
    if (gridinfo != null)
    {
      if (gridinfo.getType() == 2)
      {
        result = true;
      }
    }
    return result;
  }

  /**
   * check if the field is linked in column header area
   * 
   * @return true if it is linked in column header area
   */
  public boolean isColumnHeaderField()
  {
    // True only for a parent grid whose type is 1; false when no grid is set.
    boolean result = false;
    CTGridInfo gridinfo = this.getParentGridInfo();
    if (gridinfo != null)
    {
      if (gridinfo.getType() == 1)
      {
        result = true;
      }
    }
    return result;
  }
}
