/*
 * Builds Excel summary formulas for a report export. It walks each page's objects to find database
 * fields whose templates carry summary information, then uses group begin and end markers and
 * detail rows to record which sheet rows each summary covers. From those rows it emits formula
 * cells such as a function over column ranges, or plain cells when no formula can be built.
 * Tables, subreports and sections each keep their own tables under a key from the column format
 * cache, swapped through saveState and restoreState, while storeInfo and resumeInfo park and
 * restore the whole working state by index. The expected order is resetCommunicator,
 * registerFormular per page, the group and field callbacks, and finally getFormulars, which
 * flushes everything pending and returns cells grouped by area index.
 */
package jet.export.excel;

import com.mirevo.util.JRLog;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.datastream.Communicator;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSGroup;
import jet.datastream.DSPage;
import jet.datastream.DSParagraph;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.export.excel.api.BlankCell;
import jet.export.excel.api.CellStyle;
import jet.export.excel.api.ExcelCell;
import jet.export.excel.api.ExcelFactory;
import jet.export.excel.api.FormulaCell;
import jet.export.excel.api.LocInfo;
import jet.export.excel.api.NumberCell;
import jet.export.excel.v7x.ColumnFormatCache;
import jet.export.excel.v7x.xlsAffix.Column;
import jet.export.excel.v7x.xlsAffix.ImageLink;
import jet.export.util.CCUtil;
import jet.export.util.ImageEngine;

public class ExcelFormularImp implements ExcelFormular {
   /**
    * Positions inside the three-element summary array cached in fieldSummaryInfo;
    * resolveSummaryInfo fills it and addDbField and treatSubSummary read it back with the same
    * indexes.
    */
   private static int FUNCTION_INDEX = 0;
   private static int HYPERLINK_INDEX = 1;
   private static int NAME_INDEX = 2;
   /**
    * Gate checked before any summary cell or image is emitted in getSummary and treatSubSummary;
    * it starts true and nothing in this class assigns it again.
    */
   private boolean objectsEnabled = true;
   private boolean subSummaryActive;
   /**
    * Nesting depth of TOCGRP group markers inside the current object; handleGroupMarker raises it
    * on a begin marker (flag -1) and lowers it on an end marker (flag 1).
    */
   private int groupDepth;

   /**
    * Key of the object whose per-object tables are live; null until enterObject or hasSubSummary
    * sets it, and while null matchesCurrentKey accepts every field.
    */
   private Object currentKey = null;
   /**
    * Replacement names from the communicator; resolveSummaryInfo swaps an upper-cased group name
    * for its entry here when one exists.
    */
   private Hashtable paramStrings;
   /**
    * Non-forced summaries keyed by buildKey(function, group, hyperLink); getSummary removes an
    * entry when its group closes and processPendingFormulas flushes whatever is left.
    */
   private Hashtable formulaInfos = new Hashtable();
   /**
    * Function -> Vector of group names currently open for it, plus the empty name for summaries
    * without a group; getSummary adds a group on its begin marker and removes it on the end
    * marker, dropping the function once its list is empty.
    */
   private Hashtable blankCellsByName = new Hashtable();
   /**
    * Per-object table for forced (table or subreport) summaries: function -> group name -> Vector
    * of FormulaInformation; updateTrueAreas looks it up by column name.
    */
   private Hashtable formulaCellsByName = new Hashtable();
   /**
    * Per-object table for forced summaries, filled by addFormulaReference: group name -> function
    * -> Vector of hyperLink strings; a non-empty table is what hasSubSummary reports as true.
    */
   private Hashtable imageLocsByName = new Hashtable();
   /**
    * Same shape as imageLocsByName but for non-forced summaries and not saved per object;
    * getSummary reads it on both markers to find the functions that refer to a group.
    */
   private Hashtable numberCellsByName = new Hashtable();
   /**
    * Per-object snapshots written by saveState under keyOf keys; each value is the six-element
    * list built there.
    */
   private Hashtable savedStates = new Hashtable();
   /**
    * BuildKey string -> area index -> Vector of ExcelCell; processPendingFormulas rewrites each
    * listed cell with the formula of the formulaInfos entry under the same key.
    */
   private Hashtable cellFormulaMap;
   /**
    * ExcelCell -> FormulaInformation; processPendingFormulas finds each cell's sheet through its
    * FormulaInformation and emits it as the last step.
    */
   private Hashtable pendingCells;
   private Hashtable errorMap = new Hashtable();
   // Per object key: "true" once its group markers are balanced again, else "false".
   private Hashtable subSummaryFlags;
   private Locale locale;
   /**
    * Result returned by getFormulars: Integer area index -> List of CellInfo, appended in emission
    * order by addCellInfo and addImageInfo.
    */
   private Hashtable formulaResults = new Hashtable(1);
   private boolean freed;

   /**
    * Set in addDbField once any summary field is found and only cleared by loading a fresh
    * TempStore; hasSummary returns it.
    */
   private boolean summaryFlag; // can be handled as a formula or not.
   /**
    * Template -> Boolean cache filled by resolveSummaryInfo; isSummaryField only reads it, so a
    * template never seen during registerFormular counts as not a summary.
    */
   private Map detailCache = new HashMap(15);
   private ImageEngine imageEngine;
   private Communicator communicator;
   // Used to track into/out of groups
   private Stack groupStack;
   /**
    * Shared stack entry with a null suffix, pushed for begin markers without special info so the
    * matching end marker has something to pop.
    */
   private GroupInfo rootGroup = new GroupInfo(null);
   private ColumnFormatCache columnFormatCache;
   private int pageNumber = 0;
   private ExcelFactory excelFactory;
   private boolean fieldMode;
   /**
    * Upper bound on the total number of row ranges buildColumnFormula puts into one formula; above
    * it the summary stays a plain value. The only constructor overwrites the initial value.
    */
   private int fieldColor = 30;
   /**
    * Innermost group of the TOCGRP nesting in the current object, linked to its parents;
    * resolveName climbs this chain for positional names.
    */
   private GroupStructure currentGroup;

   /**
    * Only stores its arguments, a null locale falling back to the platform default; the
    * communicator comes later through resetCommunicator, which has to precede registerFormular.
    */
   public ExcelFormularImp(Locale locale, ImageEngine engine, ColumnFormatCache cache, ExcelFactory factory, boolean fieldMode, int fieldColor) {
      imageEngine = engine;
      columnFormatCache = cache;
      setLocale(locale);
      excelFactory = factory;
      this.fieldMode = fieldMode;
      this.fieldColor = fieldColor;
   }

   @Override
   public Hashtable getFormulars() {
      processPendingFormulas();
      return formulaResults;
   }

   private void setLocale(Locale aLocale) {
      if (aLocale == null)
         locale = Locale.getDefault();
      else
         locale = aLocale;
   }

   @Override
   public void setCurrentPageNumber(int i) {
      pageNumber = i;
      subKeys.clear();
   }

   @Override
   public void registerFormular(DSPage page) {
      for (int i = 0; i < page.size(); i++) {
         JRObjectResult obj = unwrapReference(page.getObject(i));
         if (isExportable(obj))
            dispatchObject(obj, false, -1, null);
      }
   }

   /**
    * Makes the table the current object, dispatches its exportable children as forced values under
    * the table's sub index, then makes the enclosing object oo current again. Because each
    * iteration overwrites childForcedValues, the table is marked "true" only when its last child
    * is a group marker that brings groupDepth back to zero.
    */
   private void addTableObject(DSTableObject obj, JRObjectResult oo) {
      enterObject(obj);
      Object key = keyOf(obj);

      List children = obj.getChildren();
      boolean childForcedValues = false;
      int shnum = obj.getSubIdx();
      for (int i = 0; i < children.size(); i++) {
         JRObjectResult jco = unwrapReference((JRObjectResult) children.get(i));
         childForcedValues = handleGroupMarker(jco);
         if (isExportable(jco))
            dispatchObject(jco, true, shnum, obj);
      }
      if (childForcedValues)
         subSummaryFlags.put(key, "true");
      // switch back to the enclosing object
      enterObject(oo);
   }

   // Switches the tracked state to the key of the given object,
   // saving the state of the previous key first.
   private void enterObject(JRObjectResult anchor) {
      // A null anchor, as passed for top-level objects, leaves the current state as it is.
      if (anchor == null)
         return;
      if (subSummaryFlags == null)
         subSummaryFlags = new Hashtable(2);

      Object separation = keyOf(anchor);
      // An unchanged key does nothing, so re-entering the same object keeps its live tables and
      // group nesting.
      if (currentKey == null || !currentKey.equals(separation)) {
         // Save info about the current key and reset
         if (currentKey != null)
            saveState();

         // A key present in subSummaryFlags was entered before, so its tables come back from
         // savedStates; a new key starts with empty tables, depth zero, a stack holding only
         // rootGroup and a fresh unnamed root GroupStructure.
         if (subSummaryFlags.containsKey(separation))
            restoreState((List) savedStates.get(separation));
         else {
            imageLocsByName = new Hashtable();
            formulaCellsByName = new Hashtable();
            groupDepth = 0;
            subSummaryFlags.put(separation, "false");
            groupStack = new Stack();
            groupStack.push(rootGroup);
            groupKeys = new Hashtable();
            currentGroup = new GroupStructure();
         }
         // Remember the current object
         currentKey = separation;
      }
   }

   /**
    * Every per-object table here is indexed by this value, which the column format cache computes
    * from the object and the current page number.
    */
   private Object keyOf(JRObjectResult groupHeader) {
      return columnFormatCache.getKey(groupHeader, pageNumber);

   }

   /**
    * Passes forcedValue, sub index and enclosing object through unchanged, so fields inside nested
    * containers inherit the mode of their table or subreport.
    */
   private void appendChildren(DSContainer aContainer, boolean forcedValue, int idx, JRObjectResult act) {
      List children = aContainer.getChildren();
      int sz = children.size();
      for (int i = 0; i < sz; i++) {
         JRObjectResult obj = unwrapReference((JRObjectResult) children.get(i));
         if (isExportable(obj))
            dispatchObject(obj, forcedValue, idx, act);
      }
   }

   // Excel column letter for a column index
   private String columnLetter(int anInt) {
      return columnFormatCache.getExcelColumn(anInt);
   }

   /**
    * Same walk as addTableObject for subreports, floats and section objects: children are
    * dispatched as forced values under the subreport's own sub index, group markers are tracked,
    * and act becomes current again afterwards.
    */
   private void addSubReport(DSSubReport aSubReport, JRObjectResult act) {
      enterObject(aSubReport);
      Object key = keyOf(aSubReport);
      List children = aSubReport.getChildren();

      boolean childForcedValues = false;
      int shnum = aSubReport.getSubIdx();
      for (int i = 0; i < children.size(); i++) {
         JRObjectResult sco = unwrapReference((JRObjectResult) children.get(i));
         childForcedValues = handleGroupMarker(sco);
         if (isExportable(sco))
            dispatchObject(sco, true, shnum, aSubReport);
      }
      if (childForcedValues)
         subSummaryFlags.put(key, "true");

      // switch back to the enclosing object
      enterObject(act);
   }

   private void dispatchObject(JRObjectResult object, boolean forcedValues, int idx, JRObjectResult act) {
      int type = object.getObjectType();

      if (object instanceof DSContainer)
         switch (type) {
         case DSTemplatible.TABLE_CELL:
            addTableCell((DSTableCell) object, forcedValues, idx, act);
            break;
         case DSTemplatible.SUB_REPORT:
         case DSTemplatible.COMPFLOAT:
         case DSTemplatible.SECTION_OBJECT:
            addSubReport((DSSubReport) object, act);
            break;
         case DSTemplatible.NEW_TABLE:
            addTableObject((DSTableObject) object, act);
            break;
         default:
            appendChildren((DSContainer) object, forcedValues, idx, act);
            break;
         }
      else if (object instanceof DSField && ((DSField) object).getStartLine() == 0) {
         if (object instanceof DSDBField)
            addDbField((DSDBField) object, forcedValues, idx);
      } else if (!(object instanceof DSField)) {
         // Just log a warning
         if (JRLog.isAd()) {
            JRLog.print("Now, Can not treat this object : " + object + " type is : " + type
                  + " When export to excel for formular");
         }
      }
   }

   /**
    * A cell spanning more than one row is skipped together with everything inside it.
    */
   private void addTableCell(DSTableCell aCell, boolean forcedValues, int idx, JRObjectResult act) {
      if (aCell.getRowSpan() > 1)
         return;
      appendChildren(aCell, forcedValues, idx, act);
   }

   /**
    * This method looks at every db filed object in order to determine if
    * summary functions are involved this object.
    * @param aDbField
    */
   private void addDbField(DSDBField aDbField, boolean forcedValues, int idx) {
      // Only plain DBFIELD objects with summary info go on; resolveSummaryInfo answers once per
      // template and caches the result.
      if (aDbField.getObjectType() != DSTemplatible.DBFIELD || !resolveSummaryInfo(aDbField, idx)) {
         return;
      }
      summaryFlag = true;
      String[] summaryInfo = getSummaryInfo(aDbField);
      String hyperLink = summaryInfo[HYPERLINK_INDEX];
      String function = summaryInfo[FUNCTION_INDEX];
      String instName = summaryInfo[NAME_INDEX];
      String formulaKey = null;
      Hashtable oo;

      // Forced values, inside a table or subreport, are recorded here only when the resolved group
      // name is empty, under formulaCellsByName[function][""]; named groups get theirs when
      // getSubReportSum sees the group's begin marker.
      if (forcedValues) {
         if (instName.length() == 0) {
            oo = (Hashtable) formulaCellsByName.get(function);
            if (oo == null) {
               oo = new Hashtable();
               Vector vector = new Vector();
               vector.addElement(new FormulaInformation(hyperLink));
               oo.put(instName, vector);
               formulaCellsByName.put(function, oo);
            } else {
               oo = (Hashtable) formulaCellsByName.get(function);
               FormulaInformation fi = new FormulaInformation(hyperLink);
               if (oo.get(instName) == null) {
                  Vector vector = new Vector();
                  vector.addElement(fi);
                  oo.put(instName, vector);
                  formulaCellsByName.put(function, oo);
               } else {
                  Vector vector = (Vector) oo.get(instName);
                  if (!vector.contains(fi)) {
                     vector.addElement(fi);
                     oo.put(instName, vector);
                     formulaCellsByName.put(function, oo);
                  }
               }
            }
         }
      } else {
         // Non-forced: one FormulaInformation per function, group and hyperLink triple, created on
         // first sight; e.g. SUM, GROUP1 and X share key "SUM*GROUP1*X".
         formulaKey = buildKey(function, instName, hyperLink);
         if (formulaInfos.get(formulaKey) == null) {
            FormulaInformation fi = new FormulaInformation(hyperLink);
            formulaInfos.put(formulaKey, fi);
         }
         // Create empty cells for those that have no current instance
         if (instName.length() == 0) {
            if (blankCellsByName.get(function) == null) {
               Vector vector = new Vector();
               vector.addElement(instName);
               blankCellsByName.put(function, vector);
            } else {
               Vector vector = ((Vector) blankCellsByName.get(function));
               if (!vector.contains(instName)) {
                  vector.addElement(instName);
                  blankCellsByName.put(function, vector);
               }
            }
         }
      }

      // Both modes end by filing the function and hyperLink under the group name in
      // imageLocsByName (forced) or numberCellsByName, which the group markers consult later.
      addFormulaReference(instName, hyperLink, function, forcedValues);
   }

   /**
    * Null for a template that never resolved as a summary, so callers check resolveSummaryInfo or
    * isSummaryField first.
    */
   private String[] getSummaryInfo(DSDBField field) {
      return (String[]) fieldSummaryInfo.get(field.getTemplate());
   }

   private Hashtable fieldSummaryInfo = new Hashtable();

   private boolean isSummaryField(DSDBField field) {
      DSTemplatible gim = field.getTemplate();
      Object aBoolean = detailCache.get(gim);
      if (aBoolean == null)
         return false;
      return ((Boolean) aBoolean).booleanValue();
   }

   /**
    * Keys of the table returned by getFldSummaryInfo: 0 function, 1 hyperLink, 2 group name, 3
    * optional name suffix.
    */
   private Integer functionKey = new Integer(0);
   private Integer hyperLinkKey = new Integer(1);
   private Integer instNameKey = new Integer(2);
   private Integer suffixKey = new Integer(3);

   /**
    * Determines, once per template, whether the field carries summary info.
    * If so, its function, hyperlink and resolved group name are cached.
    */
   private boolean resolveSummaryInfo(DSDBField field, int anInt) {
      DSTemplatible gim = field.getTemplate();
      // The answer is cached per template, so the group name resolved against currentGroup for the
      // first instance is reused for every later instance of that template.
      Boolean aBoolean = (Boolean) detailCache.get(gim);
      if (aBoolean != null)
         return aBoolean.booleanValue();
      boolean result;
      // Detail-parent fields are never summaries; they feed true areas through treatSubSummary
      // instead.
      if (columnFormatCache.isDetailParent(field))
         result = false;
      else {
         // The sub index anInt and the field's template index select the summary info; null means
         // the field has none.
         Hashtable hi = communicator.getFldSummaryInfo(anInt, field.getTemplateIndex());
         if (hi != null) {
            result = true;
            String[] cso = new String[3];
            cso[HYPERLINK_INDEX] = (String) hi.get(hyperLinkKey);
            // Function and group name are upper-cased before any lookup, so paramStrings keys have
            // to be upper case to match.
            cso[FUNCTION_INDEX] = ((String) hi.get(functionKey)).toUpperCase();
            String name = ((String) hi.get(instNameKey)).toUpperCase();
            if (paramStrings != null && paramStrings.get(name) != null)
               name = (String) paramStrings.get(name);
            if (cso[HYPERLINK_INDEX].equalsIgnoreCase(name))
               // the name equals the summary's own name: use the current group
               name = currentGroup.name;
            else {
               // append the suffix, if any.
               String graf = (String) hi.get(suffixKey);
               if (graf != null && graf.length() != 0)
                  name = name + graf;
               // See if name is a relative, positional integer.
               if (name.length() >= 1 && name.length() <= 3) {
                  // Only names of one to three characters are tried as positions, e.g. "0" or
                  // "-1"; longer names stay as built.
                  name = resolveName(field, name);
               }
            }
            cso[NAME_INDEX] = name;
            fieldSummaryInfo.put(gim, cso);
         } else
            result = false;
      }
      detailCache.put(gim, result ? Boolean.TRUE : Boolean.FALSE);
      return result;
   }

   /**
    * this method will resolve relative position type names to actual names
    * of the group being accessed.
    */
   private String resolveName(DSDBField field, String aName) {
      // "0" names the innermost group itself.
      if (aName.equalsIgnoreCase("0"))
         return currentGroup.name;
      try {
         // A negative offset climbs that many levels: for "-2" the loop runs twice, offset -1 then
         // 0, and returns the grandparent's name. A positive offset or one deeper than the chain
         // runs until the chain ends and returns the text unchanged, as does text that does not
         // parse.
         int offset = Integer.parseInt(aName);
         GroupStructure parent = currentGroup;
         do {
            offset++;
            parent = parent.parent;
         } while (offset != 0 && parent != null);
         if (parent != null)
            return parent.name;
         return aName;
      } catch (Throwable ignored) {
         return aName;
      }
   }

   @Override
   public void getSummary(DSGroup objSect, int summaryAreaIndex) {
      String mainStreamKey = objSect.getName();

      if (objSect.getFlag() == -1) {
         // push special F info
         String spFInfo = objSect.getBeginSpecialFInfo();
         // Now our keys are embedded in a stack, push info;
         if (spFInfo != null && spFInfo.length() != 0) {
            // The end marker rebuilds the key from the popped suffix, so begin and end of group G
            // with info S both use "GS".
            groupStack.push(new GroupInfo(spFInfo));
            mainStreamKey = mainStreamKey + spFInfo;
         } else {
            // RootGroup has a null suffix, so the end marker then uses the bare group name.
            groupStack.push(rootGroup);
         }
         // check fieldInfos
         if (numberCellsByName.get(mainStreamKey) != null) {
            Hashtable hi = (Hashtable) numberCellsByName.get(mainStreamKey);
            Enumeration keys = hi.keys();
            while (keys.hasMoreElements()) {
               String function = (String) keys.nextElement();
               if (blankCellsByName.get(function) == null) {
                  Vector vector = new Vector();
                  vector.addElement(mainStreamKey);
                  blankCellsByName.put(function, vector);
               } else {
                  Vector vector = ((Vector) blankCellsByName.get(function));
                  if (!vector.contains(mainStreamKey)) {
                     vector.addElement(mainStreamKey);
                     blankCellsByName.put(function, vector);
                  }
               }
               // Get all referencing cells
               Vector vector = (Vector) hi.get(function);
               for (int i = 0; i < vector.size(); i++) {
                  String hyperLink = (String) vector.elementAt(i);
                  String formulaKey = buildKey(function, mainStreamKey, hyperLink);
                  // A fresh FormulaInformation replaces any earlier one for the same key, so each
                  // group instance starts without coordinates or areas.
                  formulaInfos.put(formulaKey, new FormulaInformation(hyperLink));
               }
            }
         }
      } else if (objSect.getFlag() == 1) {
         // Begin and end markers must pair up; this pop expects a matching push, and Stack.pop
         // throws EmptyStackException on an empty stack.
         GroupInfo g = (GroupInfo) groupStack.pop();
         if (g.suffix != null)
            mainStreamKey = mainStreamKey + g.suffix;
         if (numberCellsByName.get(mainStreamKey) != null) {
            Hashtable hi = (Hashtable) numberCellsByName.get(mainStreamKey);
            Enumeration keys = hi.keys();
            while (keys.hasMoreElements()) {
               String function = (String) keys.nextElement();
               Vector vector = (Vector) blankCellsByName.get(function);
               // Only a key opened by a begin marker is closed; a function whose list becomes
               // empty is dropped from blankCellsByName.
               if (vector.contains(mainStreamKey)) {
                  vector.remove(mainStreamKey);
                  if (vector.size() == 0)
                     blankCellsByName.remove(function);

                  // Get all referencing cells
                  vector = (Vector) hi.get(function);
                  for (int i = 0; i < vector.size(); i++) {
                     String formulaKey = buildKey(function, mainStreamKey, (String) vector.elementAt(i));
                     // Removing the entry means each group instance is emitted once; coordinates
                     // still at the constructor's initial -1 entry are skipped below.
                     FormulaInformation information = (FormulaInformation) formulaInfos.remove(formulaKey);
                     if (information != null && objectsEnabled) {
                        String formulaValue = buildColumnFormula(information);
                        int coorSize = information.getCoorSize();
                        if (formulaValue == null) {
                           for (int j = 0; j < coorSize; j++) {
                              int row = information.getCoordinate()[j][0];
                              int col = information.getCoordinate()[j][1];
                              if (row == -1 || col == -1)
                                 continue;
                              NumberCell numberCell = excelFactory.createNumberCell(row, col);
                              numberCell.setCellStyle(information.getStyle());
                              numberCell.setValue(information.getValue2());
                              addCellInfo(numberCell, summaryAreaIndex);
                           }
                        } else {
                           for (int j = 0; j < coorSize; j++) {
                              if (information.getCoordinate()[j][0] == -1 || information.getCoordinate()[j][1] == -1)
                                 continue;
                              FormulaCell formulaCell = excelFactory.createFormulaCell(information.getCoordinate()[j][0],
                                    information.getCoordinate()[j][1], formulaValue);
                              formulaCell.setCellStyle(information.getStyle());
                              formulaCell.setValue(information.getValue2());
                              addCellInfo(formulaCell, summaryAreaIndex);
                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Appends to the list of the area index, creating it on first use; addImageInfo does the same
    * for image links, so cells and images of one area share one ordered list.
    */
   private void addCellInfo(ExcelCell aCell, int areaIndex) {
      Integer index = new Integer(areaIndex);
      List infos = null;
      if (!formulaResults.containsKey(index)) {
         infos = new ArrayList(5);
         formulaResults.put(index, infos);
      } else {
         infos = (List) formulaResults.get(index);
      }
      infos.add(new CellInfo(aCell));
   }

   private void addImageInfo(ImageLink link, int areaIndex) {
      Integer index = new Integer(areaIndex);
      List infos = null;
      if (!formulaResults.containsKey(index)) {
         infos = new ArrayList(5);
         formulaResults.put(index, infos);
      } else {
         infos = (List) formulaResults.get(index);
      }
      infos.add(new CellInfo(link));
   }

   /**
    * Result entry holding either a cell or an image link; isImage tells which getter has the
    * value, the other returns null.
    */
   class CellInfo implements ExcelFormularInfo {
      private ExcelCell cell;
      private boolean image = false;
      private ImageLink link;

      CellInfo(ExcelCell aCell) {
         cell = aCell;
      }

      CellInfo(ImageLink link) {
         this.link = link;
         image = true;
      }

      @Override
      public ExcelCell getCell() {
         return cell;
      }

      @Override
      public boolean isImage() {
         return image;
      }

      @Override
      public ImageLink getImage() {
         return link;
      }
   }

   /***************************************************************************************************
    * Unravels all layers of DSReference, stopping at a chart platform
    ***************************************************************************************************/
   private JRObjectResult unwrapReference(JRObjectResult obj) {
      JRObjectResult oo = obj;
      int type = oo.getObjectType();
      // A reference whose target is a chart platform is returned as the reference itself rather
      // than unwrapped.
      while (type == DSTemplatible.REFERENCE
            && !(((DSReference) oo).getRefData() instanceof DSChartPlatform)) {
         oo = ((DSReference) oo).getRefData();
         type = oo.getObjectType();
      }
      return oo;
   }

   /***************************************************************************************************
    * Determine if this object needs to be rendered for the summary
    ***************************************************************************************************/
   private boolean isExportable(JRObjectResult object) {
      // The column format cache decides first; cross tabs, text objects, maps, chart platforms,
      // sliders and text boxes are then excluded even when it accepts them, and other types keep
      // its answer.
      boolean result = columnFormatCache.isExport(object);
      if (result) {
         switch (object.getObjectType()) {
         case DSTemplatible.CROSS_TAB:
         case DSTemplatible.TEXTOBJECT:
         case DSTemplatible.MAP:
         case DSTemplatible.CHARTPLATFORM:
         case DSTemplatible.SLIDER:
         case DSTemplatible.TEXT_BOX:
         case DSTemplatible.G_MAP:
            result = false;
            break;
         case DSTemplatible.PARAGRAPH:
            // only a paragraph with a single child is exported
            if (((DSParagraph) object).getChildren().size() == 1)
               result = true;
            else
               result = false;
            break;
         }
      }
      return result;
   }

   /***************************************************************************************************
    * Note to processor when a dsGroup is encountered. Updates and makes ready future dsFields
    ***************************************************************************************************/
   private boolean handleGroupMarker(JRObjectResult obj) {
      // Only TOCGRP objects count: flag -1 opens a nested GroupStructure named after the group,
      // flag 1 returns to its parent. The result is true only when such a marker leaves groupDepth
      // at zero, e.g. the end marker of an outermost group; any other object gives false.
      if (obj.getObjectType() == DSTemplatible.TOCGRP) {
         int groupFlag = ((DSGroup) obj).getFlag();
         if (groupFlag == -1) {
            groupDepth++;

            GroupStructure stru = new GroupStructure();
            stru.parent = currentGroup;
            currentGroup = stru;
            stru.name = ((DSGroup) obj).getName();

         } else if (groupFlag == 1) {
            groupDepth--;
            currentGroup = currentGroup.parent;
         }
         if (groupDepth == 0) {
            return true;
         } // back outside of all groups
      }
      return false;

   }

   /***************************************************************************************************
    * Determine that this db field belongs to a group on the current table
    ***************************************************************************************************/
   private boolean isInTargetScope(DSDBField aDbField) {
      JRObjectResult smap = (JRObjectResult) aDbField.getParent();
      int type = smap.getObjectType();
      // A field in a section is judged by the section's parent, a field in a table cell by the
      // cell's grandparent; any other parent fails.
      if (smap instanceof DSSection)
         return matchesCurrentKey((JRObjectResult) smap.getParent());
      if (type == DSTemplatible.TABLE_CELL)
         return matchesCurrentKey((JRObjectResult) ((JRObjectResult) smap.getParent()).getParent());
      // parent is neither a section nor a table cell
      return false;
   }

   /**
    * True when no object is current yet or when the object's key equals currentKey.
    */
   private boolean matchesCurrentKey(JRObjectResult field) {
      if (currentKey == null)
         return true;
      if (currentKey.equals(keyOf(field)))
         return true;
      return false;
   }

   private boolean isDetailParent(JRObjectResult aResult) {
      return columnFormatCache.isDetailParent(aResult);
   }

   /**
    * Per-object map from column name to the group name of the first detail field seen in that
    * column; saved and restored with the other per-object tables.
    */
   private Hashtable groupKeys = new Hashtable();

   /**
    * Records that detail row lineIndex (0-based) holds a value for each forced summary found under
    * this field's column name. Rows are kept 1-based as {first, last} ranges per sheet-and-column
    * key; e.g. with range {3,4} under a key ending in "!B", row index 4 (Excel row 5) extends it
    * to {3,5}, while row index 9 adds {10,10}.
    */
   private void updateTrueAreas(DSDBField dbField, int lineIndex, int shnum, String sheetName) {
      if (dbField.getObjectType() != DSTemplatible.DBFIELD) {
         //Not dbfield, return
         return;
      }
      //we have to maintain the group integrity: all the detail db field that
      //touch the same true area must belong to the same group. we can guarantee
      //this by comparing the instance name of dbfield, if it differs, we just
      //ignore it.
      String columnName = getColumnName(dbField);
      String gpName = (String) groupKeys.get(columnName);
      if (gpName == null) {
         String gName = getInstName(dbField);
         groupKeys.put(columnName, gName);
      } else {
         if (!getInstName(dbField).equalsIgnoreCase(gpName)) {
            return;
         }
      }

      if (formulaCellsByName.get(columnName) != null) {
         //Get all formular infos after group key
         Hashtable groupTable = (Hashtable) formulaCellsByName.get(columnName);
         Enumeration nameEnum = groupTable.keys();
         while (nameEnum.hasMoreElements()) {
            String groupName = (String) nameEnum.nextElement();
            Vector vector = (Vector) groupTable.get(groupName);
            for (int i = 0; i < vector.size(); i++) {
               FormulaInformation formulaInfo = (FormulaInformation) vector.elementAt(i);
               // The key is the prepared sheet name, "!" and the column letter of shnum, which
               // treatSubSummary passes as the field's column index.
               String key = columnFormatCache.readySheetNameForFormulaAndLink(sheetName) + "!" + columnLetter(shnum);
               Hashtable cArea = formulaInfo.getTrueArea();
               //Not empty, then add index coordinates to current true areas
               if (cArea.get(key) != null) {
                  Vector vector2 = (Vector) cArea.get(key);
                  int k = 0;
                  // Only a range ending exactly on the previous Excel row is extended; a gap
                  // starts a new range, so rows that are not adjacent never share one span.
                  for (; k < vector2.size(); k++) {
                     int[] secondCoordinate = (int[]) vector2.elementAt(k);
                     if (secondCoordinate[1] == lineIndex) //update the second coordinate
                     {
                        secondCoordinate[1] = lineIndex + 1;
                        vector2.setElementAt(secondCoordinate, k);
                        cArea.put(key, vector2);
                        break;
                     }
                  }
                  if (k >= vector2.size()) {
                     vector2.addElement(new int[] { lineIndex + 1, lineIndex + 1 });
                     cArea.put(key, vector2);
                  }
               }
               //Empty, create it
               else {
                  Vector vector2 = new Vector();
                  vector2.add(new int[] { lineIndex + 1, lineIndex + 1 });
                  cArea.put(key, vector2);
               }
               groupTable.put(groupName, vector);
               formulaCellsByName.put(columnName, groupTable);

            }
         }
      }
   }

   /**
    * Group name from the field's template, used by updateTrueAreas to keep one group per column.
    */
   private String getInstName(DSDBField dbField) {
      DSTemplatible gim = dbField.getTemplate();
      return gim.getInstName();
   }

   public long treadTimes = 0;
   public long subReportCount = 0;
   public long containerCount = 0;
   public long tableCellCount = 0;
   public long dbFieldCount = 0;

   private List subKeys = new ArrayList();

   private Hashtable cellInfosByType = new Hashtable();

   /**
    * Rewrites every cell in cellInfosByType (area index -> cell -> FormulaInformation) as a
    * formula cell at the same position, with the same style, link and, for number cells (type 1),
    * value; a cell whose formula cannot be built is emitted unchanged.
    */
   private void convertPendingCells() {
      Enumeration iter = cellInfosByType.keys();
      while (iter.hasMoreElements()) {
         Integer areaIndex = (Integer) iter.nextElement();
         Hashtable infos = (Hashtable) cellInfosByType.get(areaIndex);
         Enumeration itor = infos.keys();
         while (itor.hasMoreElements()) {
            ExcelCell cell = (ExcelCell) itor.nextElement();
            FormulaInformation fi = (FormulaInformation) infos.get(cell);
            String formulaValue = buildColumnFormula(fi);
            if (formulaValue != null) {
               FormulaCell formulaCell = excelFactory.createFormulaCell(cell.getRow(), cell.getCol(),
                     formulaValue);
               formulaCell.setCellStyle(cell.getCellStyle());
               formulaCell.setHyperLink(cell.getHyperLink());
               if (cell.getCellType() == 1) {
                  formulaCell.setValue(((NumberCell) cell).getValue());
               }
               addCellInfo(formulaCell, areaIndex.intValue());
            } else
               addCellInfo(cell, areaIndex.intValue());
         }
      }
   }

   public long transTimes = 0;
   public long transTimes1 = 0;
   public long transTimes2 = 0;
   private ArrayList objectTypes = new ArrayList(2);
   private ArrayList parents = new ArrayList(2);

   /**
    * The "ColumnName" property; it is the key updateTrueAreas uses in groupKeys and
    * formulaCellsByName.
    */
   private String getColumnName(DSDBField dbField) {
      return CCUtil.getStringPropertyByName(dbField, "ColumnName");
   }

   /**
    * Files the string passed as formula, the hyperLink, under instName and then key, the function,
    * in imageLocsByName for forced values or numberCellsByName otherwise, creating the inner table
    * and Vector as needed and skipping duplicates; e.g. group G, function SUM and link X give
    * table[G][SUM] = [X].
    */
   private void addFormulaReference(String instName, String formula, String key, boolean forcedValue) {
      Hashtable hi = null;
      if (forcedValue) {
         hi = (Hashtable) imageLocsByName.get(instName);
      } else {
         hi = (Hashtable) numberCellsByName.get(instName);
      }
      if (hi == null) {
         hi = new Hashtable();
         Vector vector = new Vector();
         vector.addElement(formula);
         hi.put(key, vector);
         if (forcedValue)
            imageLocsByName.put(instName, hi);
         else
            numberCellsByName.put(instName, hi);
      } else {
         if (hi.get(key) == null) {
            Vector vector = new Vector();
            vector.addElement(formula);
            hi.put(key, vector);
            if (forcedValue)
               imageLocsByName.put(instName, hi);
            else
               numberCellsByName.put(instName, hi);
         } else {
            Vector vector = ((Vector) hi.get(key));
            if (!vector.contains(formula)) {
               vector.addElement(formula);
               hi.put(key, vector);
               if (forcedValue)
                  imageLocsByName.put(instName, hi);
               else
                  numberCellsByName.put(instName, hi);
            }
         }
      }
   }

   /**
    * Creates the real formulas at the bottom of a summary section.
    */
   @Override
   public void getSubReportSum(DSGroup objSect) {
      String key = objSect.getName();
      // Begin marker: with the same suffix handling as getSummary, one FormulaInformation per
      // hyperLink string goes under formulaCellsByName[function][key] for every function
      // imageLocsByName records for the key, ready to collect cells from treatSubSummary.
      if (objSect.getFlag() == -1) {
         // push special F info
         String spFInfo = objSect.getBeginSpecialFInfo();
         // Now our keys are embedded in a stack, push info;
         if (spFInfo != null && spFInfo.length() != 0) {
            groupStack.push(new GroupInfo(spFInfo));
            key = key + spFInfo;
         } else {
            groupStack.push(rootGroup);
         }
         //If has forced cell format info, get formular reference
         if (key != null && imageLocsByName != null && imageLocsByName.get(key) != null) {
            Hashtable hi = (Hashtable) imageLocsByName.get(key);
            Enumeration hiEnum = hi.keys();
            while (hiEnum.hasMoreElements()) {
               String formulaKey = (String) hiEnum.nextElement();
               Vector cellVector = (Vector) hi.get(formulaKey);

               if (formulaCellsByName.get(formulaKey) == null) {
                  Hashtable hash = new Hashtable();
                  Vector vector = new Vector();
                  for (int i = 0; i < cellVector.size(); i++) {
                     String hyperLink = (String) cellVector.elementAt(i);
                     vector.addElement(new FormulaInformation(hyperLink));
                  }
                  hash.put(key, vector);
                  formulaCellsByName.put(formulaKey, hash);
               } else {
                  Hashtable hash = ((Hashtable) formulaCellsByName.get(formulaKey));
                  //hash does not contain the key, need to put the new key to it.
                  if (!hash.containsKey(key)) {
                     Vector vector = new Vector();
                     for (int i = 0; i < cellVector.size(); i++) {
                        String hyperLink = (String) cellVector.elementAt(i);
                        vector.addElement(new FormulaInformation(hyperLink));
                     }
                     hash.put(key, vector);
                     formulaCellsByName.put(formulaKey, hash);
                  } else {
                     Vector vector = ((Vector) hash.get(key));
                     for (int i = 0; i < cellVector.size(); i++) {
                        String hyperLink = (String) cellVector.elementAt(i);
                        FormulaInformation fi = new FormulaInformation(hyperLink);
                        if (!vector.contains(fi)) {
                           vector.addElement(fi);
                           hash.put(key, vector);
                           formulaCellsByName.put(formulaKey, hash);
                        }
                     }
                  }
               }
            }
         }
      } else if (objSect.getFlag() == 1) {
         // End marker: the popped suffix rebuilds the key; the group's FormulaInformation list is
         // removed so its cells are emitted once, and a function table left empty is removed as
         // well.
         GroupInfo g = (GroupInfo) groupStack.pop();
         //add the suffix to the key
         if (g.suffix != null)
            key = key + g.suffix;

         if (key != null && imageLocsByName.get(key) != null) {
            Hashtable hi = (Hashtable) imageLocsByName.get(key);
            Enumeration hiEnum = hi.keys();
            while (hiEnum.hasMoreElements()) {
               String groupName = (String) hiEnum.nextElement();

               Hashtable groupTable = (Hashtable) formulaCellsByName.get(groupName);

               //Add formular
               if (groupTable != null && groupTable.containsKey(key)) {
                  Vector vector = (Vector) groupTable.remove(key);
                  for (int i = 0; i < vector.size(); i++) {
                     FormulaInformation formulaInfo = (FormulaInformation) vector.get(i);
                     // Walks the cells added by treatSubSummary; only number cells are emitted,
                     // each as a formula cell over the recorded true areas when a formula can be
                     // built, and every visited slot is then cleared.
                     Object obj = formulaInfo.nextObject();
                     while (obj != null) {
                        // The sheet number stored with each cell by addObject picks its result
                        // area.
                        int sheetNum = formulaInfo.getCurSheetNum();
                        if (obj instanceof NumberCell) {
                           String formulaValue = buildColumnFormula(formulaInfo);
                           NumberCell cell = (NumberCell) obj;
                           if (formulaValue != null) {
                              FormulaCell formulaCell = excelFactory.createFormulaCell(cell.getRow(),
                                    cell.getCol(), formulaValue);
                              formulaCell.setCellStyle(cell.getCellStyle());
                              formulaCell.setValue(cell.getValue());
                              addCellInfo(formulaCell, sheetNum);
                           } else {
                              addCellInfo(cell, sheetNum);
                           }
                        }
                        //Only used to take out current cell.
                        formulaInfo.setCurObjAsNull();

                        obj = formulaInfo.nextObject();
                     }
                  }
                  if (groupTable.size() == 0) {
                     formulaCellsByName.remove(groupName);
                  }
               }
            }
         }
      }
   }

   protected int getIntPropertyByName(JRObjectResult aDbField, String aPropName) {
      return CCUtil.getIntPropertyByName(aDbField, aPropName);
   }

   /**
    * Turns the true areas into an Excel formula, or returns null when the FormulaInformation has
    * explicit areas, no true area, a non-string key, or more ranges in total than fieldColor.
    * Ranges form a comma list in parentheses; e.g. {2,5} and {8,8} under "S!B" give
    * "(S!B2:B5,S!B8)", and a mapping to SUM makes that "SUM(S!B2:B5,S!B8)".
    */
   private String buildColumnFormula(FormulaInformation formulaInfo) {
      Hashtable trueArea = formulaInfo.getTrueArea();
      if (formulaInfo.getAreas() != null || trueArea.size() == 0) {
         return null;
      }
      StringBuffer buffer = new StringBuffer(32);
      buffer.append("(");
      int areaCount = 0;
      Enumeration keys = trueArea.keys();
      while (keys.hasMoreElements()) {
         Object obj = keys.nextElement();
         if (!(obj instanceof String)) {
            //Not String, we don't support
            return null;
         }
         String key = (String) obj;
         // The column letter after '!' is repeated after the colon, so a range ends with the
         // letter and row only.
         String prefix = key.substring(key.indexOf('!') + 1);
         Vector vector = (Vector) trueArea.get(key);
         int count = vector.size();
         areaCount += count;
         if (areaCount > fieldColor) {
            return null;
         }
         for (int j = 0; j < count; j++) {
            int[] coordinate = (int[]) vector.elementAt(j);
            if (coordinate[0] != coordinate[1])
               buffer.append(key).append(coordinate[0]).append(":").append(prefix).append(coordinate[1]).append(",");
            else
               buffer.append(key).append(coordinate[0]).append(",");
         }
      }
      // Drops the trailing comma before closing the list.
      String coorStr = buffer.substring(0, buffer.length() - 1);
      coorStr = coorStr + ")";
      String formulaValue = null;
      // No mapping from the column format cache means no formula. DEVSQ1 to DEVSQ4 expand to
      // deviation formulas: SQRT(DEVSQ/Count), SQRT(DEVSQ/(Count-1)), DEVSQ/Count and
      // DEVSQ/(Count-1), i.e. population and sample standard deviation and variance; COUNT becomes
      // COUNTA, which counts non-empty cells of any type.
      String function = columnFormatCache.getExcelFunction(formulaInfo.getFunction());
      if (function != null) {
         if ("DEVSQ1".equalsIgnoreCase(function)) {
            formulaValue = new StringBuilder().append("SQRT(DEVSQ").append(coorStr).append('/').append(
                  "Count").append(coorStr).append(')').toString();
         } else if ("DEVSQ2".equalsIgnoreCase(function)) {
            formulaValue = new StringBuilder().append("SQRT(DEVSQ").append(coorStr).append('/').append(
                  "(Count").append(coorStr).append("-1))").toString();
         } else if ("DEVSQ3".equalsIgnoreCase(function)) {
            formulaValue = new StringBuilder().append("DEVSQ").append(coorStr).append('/').append("Count")
                  .append(coorStr).toString();
         } else if ("DEVSQ4".equalsIgnoreCase(function)) {
            formulaValue = new StringBuilder().append("DEVSQ").append(coorStr).append('/')
                  .append("(Count").append(coorStr).append("-1)").toString();
         } else if ("COUNT".equalsIgnoreCase(function)) {
            formulaValue = "COUNTA" + coorStr;
         } else {
            formulaValue = function + coorStr;
         }
      }

      return formulaValue;
   }

   /**
    * Key shared by formulaInfos and cellFormulaMap; '*' joins the parts, e.g. SUM, G1 and X give
    * "SUM*G1*X".
    */
   private String buildKey(String function, String instName, String hyperLink) {
      return function + '*' + instName + '*' + hyperLink;
   }

   @Override
   public void free() {
      if (freed)
         return;

      freed = true;
      if (formulaInfos != null) {
         formulaInfos.clear();
         formulaInfos = null;
      }
      if (blankCellsByName != null) {
         blankCellsByName.clear();
         blankCellsByName = null;
      }
      if (numberCellsByName != null) {
         numberCellsByName.clear();
         numberCellsByName = null;
      }
      if (paramStrings != null) {
         paramStrings.clear();
         paramStrings = null;
      }
      if (savedStates != null) {
         savedStates.clear();
         savedStates = null;
      }
      if (cellFormulaMap != null) {
         cellFormulaMap.clear();
         cellFormulaMap = null;
      }
      rootGroup = null;
      groupStack = null;
   }

   @Override
   public boolean hasSummary() {
      return summaryFlag;
   }

   /**
    * Snapshots the per-object state under currentKey as six entries in fixed order:
    * imageLocsByName, formulaCellsByName, groupDepth, groupStack, groupKeys, currentGroup.
    * RestoreState reads the same positions and processPendingFormulas reads position 1, so the
    * order must stay in step. The tables are stored by reference.
    */
   private void saveState() {
      List states = new ArrayList(4);
      states.add(imageLocsByName);
      states.add(formulaCellsByName);
      states.add(Integer.valueOf(groupDepth));
      states.add(groupStack);
      states.add(groupKeys);
      states.add(currentGroup);
      savedStates.put(currentKey, states);
   }

   /**
    * Inverse of saveState; the restored tables are the saved objects themselves, so changes made
    * while the object is current also show in its saved entry.
    */
   private void restoreState(List states) {
      imageLocsByName = (Hashtable) states.get(0);
      formulaCellsByName = (Hashtable) states.get(1);
      groupDepth = ((Integer) states.get(2)).intValue();
      groupStack = (Stack) states.get(3);
      groupKeys = (Hashtable) states.get(4);
      currentGroup = (GroupStructure) states.get(5);
   }

   @Override
   public boolean hasSubSummary(JRObjectResult tableObj) {
      if (tableObj == null) {
         return false;
      }
      Object key = keyOf(tableObj);
      if (!subKeys.contains(key)) {
         subKeys.add(key);
      }
      if (currentKey != null) {
         if (currentKey.equals(key)) {
            //same table as the last one, so the current state applies
            if (imageLocsByName.size() != 0)
               return true;
            else
               return false;
         } else {
            saveState();

            List states = (List) savedStates.get(key);
            if (states != null) {
               restoreState(states);
               if (imageLocsByName.size() != 0)
                  subSummaryActive = true;
               else
                  subSummaryActive = false;
            } else
               subSummaryActive = false;

            //Remember the current target object.
            currentKey = key;

            return subSummaryActive;
         }
      } else {
         List states = (List) savedStates.get(key);
         if (states != null) {
            restoreState(states);
            if (imageLocsByName.size() != 0)
               subSummaryActive = true;
            else
               subSummaryActive = false;
         } else
            subSummaryActive = false;

         //Remember the current target object.
         currentKey = key;

         return subSummaryActive;
      }
   }

   private Color[] getFieldColors(DSField aField) {
      return columnFormatCache.getFieldColor(aField);
   }

   /**
    * Final flush in order: pending table cells, then the remaining formulaInfos with their
    * cellFormulaMap cells and coordinates, then every forced summary in the live and saved
    * per-object tables, and last the pendingCells. Each goes out as a formula when
    * buildColumnFormula succeeds and otherwise as a plain cell.
    */
   private void processPendingFormulas() {
      // Step 1 - dump all the table formulas
      convertPendingCells();
      // Step 2 - now flush out all the other individual's.
      if (formulaInfos.size() != 0) {
         Enumeration keys = formulaInfos.keys();
         while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            FormulaInformation formulaInfo = (FormulaInformation) formulaInfos.get(key);
            String formulaValue = buildColumnFormula(formulaInfo);

            // Cells registered in cellFormulaMap under the same key are rewritten with that key's
            // formula, keeping position, style, link and number value.
            if (cellFormulaMap != null) {
               Hashtable hi = (Hashtable) cellFormulaMap.get(key);
               if (hi != null) {
                  Enumeration types = hi.keys();
                  while (types.hasMoreElements()) {
                     Integer areaType = (Integer) types.nextElement();
                     int aType = areaType.intValue();
                     Vector vector = (Vector) hi.get(areaType);
                     if (vector != null)
                        for (int i = 0; i < vector.size(); i++) {
                           ExcelCell cell = (ExcelCell) vector.elementAt(i);
                           if (formulaValue == null) {
                              addCellInfo(cell, aType);
                           } else {
                              FormulaCell formulaCell = excelFactory.createFormulaCell(cell.getRow(), cell
                                    .getCol(), formulaValue);
                              formulaCell.setCellStyle(cell.getCellStyle());
                              formulaCell.setHyperLink(cell.getHyperLink());
                              if (cell.getCellType() == 1) {
                                 formulaCell.setValue(((NumberCell) cell).getValue());
                              }

                              addCellInfo(formulaCell, aType);
                           }
                        }
                  }
               }
            }
            // Entries still at -1 are skipped; the third value of each coordinate is its area
            // index.
            int coorSize = formulaInfo.getCoorSize();
            for (int i = 0; i < coorSize; i++) {
               int[] coordinate = formulaInfo.getCoordinate()[i];
               if (coordinate[0] == -1 || coordinate[1] == -1)
                  continue;
               int sheetNum = coordinate[2];
               if (formulaValue == null) {
                  NumberCell numberCell = excelFactory.createNumberCell(coordinate[0], coordinate[1]);
                  numberCell.setCellStyle(formulaInfo.getStyle());
                  numberCell.setValue(formulaInfo.getValue2());
                  addCellInfo(numberCell, sheetNum);
               } else {
                  FormulaCell formulaCell = excelFactory.createFormulaCell(coordinate[0], coordinate[1],
                        formulaValue);
                  formulaCell.setCellStyle(formulaInfo.getStyle());
                  formulaCell.setValue(formulaInfo.getValue2());
                  addCellInfo(formulaCell, sheetNum);
               }
            }
         }
      }
      // The live formulaCellsByName is flushed directly and the current key's saved entry dropped,
      // so only the other objects' snapshots (position 1 of each list) are walked; savedStates is
      // then set to null.
      if (savedStates != null) {
         if (formulaCellsByName != null)
            flushFormulas(formulaCellsByName);

         if (currentKey != null)
            savedStates.remove(currentKey);

         //  Get every left summary, add it to its own place.
         Enumeration keys = savedStates.keys();
         while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            List values = (List) savedStates.get(key);
            flushFormulas((Hashtable) values.get(1));
         }
         savedStates = null;
      }
      if (pendingCells != null && pendingCells.size() != 0) {
         Enumeration keys = pendingCells.keys();
         while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            if (key instanceof ExcelCell) {
               ExcelCell cell = (ExcelCell) key;
               FormulaInformation formulaInfo = (FormulaInformation) pendingCells.get(cell);
               // Excel cell, now get the area index of this cell from the formulas' table.
               int areaIndex = formulaInfo.getSheetNum(cell);
               if (areaIndex != -1) {
                  String formulaValue = buildColumnFormula(formulaInfo);
                  if (formulaValue == null) {
                     addCellInfo(cell, areaIndex);
                  } else {
                     FormulaCell formulaCell = excelFactory.createFormulaCell(cell.getRow(), cell.getCol(),
                           formulaValue);
                     formulaCell.setCellStyle(cell.getCellStyle());
                     formulaCell.setHyperLink(cell.getHyperLink());
                     if (cell.getCellType() == 1) {
                        formulaCell.setValue(((NumberCell) cell).getValue());
                     }

                     addCellInfo(formulaCell, areaIndex);
                  }
               } else
                  JRLog.error(JRLog.E, "Produce formula error, can not find the sheet number, for cell (" + cell
                        + ")");
            } else
               JRLog.error(JRLog.E, "Produce formula error, this object can not be export to excel (" + key + ")");
         }
      }
   }

   /**
    * Emits every cell still held by the FormulaInformation lists of a function -> group -> Vector
    * table, as formula cells when a formula can be built; non-cell objects are only logged. Each
    * visited slot is cleared, and since the object cursor never resets, a list already walked
    * yields nothing more.
    */
   private void flushFormulas(Hashtable table) {
      Enumeration keys = table.keys();
      while (keys.hasMoreElements()) {
         Object key = keys.nextElement();
         Hashtable infos = (Hashtable) table.get(key);
         if (infos != null) {
            Enumeration nameKeys = infos.keys();
            while (nameKeys.hasMoreElements()) {
               Vector vector = (Vector) infos.get(nameKeys.nextElement());
               if (vector != null)
                  for (int i = 0; i < vector.size(); i++) {
                     FormulaInformation formulaInfo = (FormulaInformation) vector.elementAt(i);

                     Object obj = formulaInfo.nextObject();

                     while (obj != null) {
                        String formulaValue = buildColumnFormula(formulaInfo);
                        int sheetNum = formulaInfo.getCurSheetNum();
                        if (obj instanceof ExcelCell) {
                           ExcelCell cell = (ExcelCell) obj;
                           if (formulaValue == null)
                              addCellInfo(cell, sheetNum);
                           else {
                              FormulaCell formulaCell = excelFactory.createFormulaCell(cell.getRow(),
                                    cell.getCol(), formulaValue);
                              formulaCell.setCellStyle(cell.getCellStyle());
                              formulaCell.setHyperLink(cell.getHyperLink());
                              if (cell.getCellType() == 1) {
                                 formulaCell.setValue(((NumberCell) cell).getValue());
                              }

                              addCellInfo(formulaCell, sheetNum);
                           }
                        } else {
                           if (JRLog.isAd())
                              JRLog.print("Now, this summary can not be exported as a formular");
                        }

                        formulaInfo.setCurObjAsNull();

                        obj = formulaInfo.nextObject();
                     }
                  }
            }
         }
      }
   }

   /**
    * Everything one summary needs: its function string, the true areas it covers, result
    * coordinates as {row, column, sheet}, and the cells gathered by treatSubSummary with their
    * sheet numbers, walked once through nextObject.
    */
   class FormulaInformation
   {
      // Indexes into a coordinate entry.
      public static final int X = 1;
      /**
       * Y (0) is the row and X (1) the column position within a coordinate entry, and SHNUM (2)
       * its sheet number, matching how replace and addCoor fill them.
       */
      public static final int Y = 0;

      public static final int SHNUM = 2;

      //True areas for calculating the formula. Format: sheetname + "!" + column letter -> Vector of int[] {first row, last row}
      private Hashtable trueArea = new Hashtable();

      //Objects for the current coordinate.
      private Object[] objects;

      //Sheet numbers for the current objects
      private int[] sheetNums;

      //The inner function of this formular(Sum, Count, Min, Max, Average...)
      private String function;

      // All of the area index for current cell's formular.
      private Hashtable areas;
      // Cell coordinates, each entry {row, column, sheet number}
      private int[][] coordinates;

      /**
       * Value given to number cells emitted from coordinates when no formula can be built.
       */
      private double value;

      private CellStyle cellStyle;

      public String getFunction() {
         return function;
      }

      public void setValue(double value) {
         this.value = value;
      }

      double getValue2() {
         return value;
      }

      /**
       * Starts with one coordinate entry of -1s, which every emitting loop skips until replace
       * fills it; the given string is what buildColumnFormula maps to an Excel function.
       */
      public FormulaInformation(String function) {
         coordinates = new int[1][3];
         coordinates[0][0] = -1;
         coordinates[0][1] = -1;
         coordinates[0][2] = -1;
         setValue(15);
         this.function = function;
      }

      public Hashtable getTrueArea() {
         return trueArea;
      }

      public int getCoorSize() {
         return coordinates.length;
      }

      /**
       * Overwrites the coordinate at index when it exists and otherwise does nothing; the style is
       * kept only on success and is shared by all coordinates.
       */
      public void replace(int sheetNum, int row, int col, CellStyle cellStyle, int index) {
         if (index < coordinates.length) {
            coordinates[index][0] = row;
            coordinates[index][1] = col;
            coordinates[index][2] = sheetNum;
            this.cellStyle = cellStyle;
         }
      }

      /**
       * Grows the coordinate array by one entry, copying references to the existing rows, and
       * replaces the shared style.
       */
      public void addCoor(int sheetNum, int row, int col, CellStyle cellStyle) {
         int length = coordinates.length;
         int[][] tmpCoor = new int[length + 1][3];
         for (int i = 0; i < length; i++)
            tmpCoor[i] = coordinates[i];
         tmpCoor[length][0] = row;
         tmpCoor[length][1] = col;
         tmpCoor[length][2] = sheetNum;
         coordinates = tmpCoor;
         this.cellStyle = cellStyle;
      }

      CellStyle getStyle() {
         return cellStyle;
      }

      public int[][] getCoordinate() {
         return coordinates;
      }

      public Hashtable getAreas() {
         return areas;
      }

      public void setAreas(Hashtable areas) {
         this.areas = areas;
      }

      /**
       * Sheet number stored with the first object equal to cell, or -1 when there are no objects
       * or no match; cleared slots no longer match.
       */
      public int getSheetNum(ExcelCell cell) {
         if (objects == null || objects.length == 0)
            return -1;

         for (int i = 0; i < objects.length; i++) {
            if (cell.equals(objects[i]))
               return sheetNums[i];
         }

         return -1;
      }

      /**
       * Needs arrays already created by addObject and an index within them.
       */
      public void replaceObject(int index, Object obj, int sheetNum) {
         objects[index] = obj;
         sheetNums[index] = sheetNum;
      }

      /**
       * Grows both parallel arrays by one, so objects[i] always pairs with sheetNums[i].
       */
      public void addObject(Object obj, int sheetNum) {
         if (objects != null) {
            int length = objects.length;
            Object[] tmpobjs = new Object[length + 1];
            int[] tmpSheets = new int[length + 1];
            for (int i = 0; i < length; i++) {
               tmpobjs[i] = objects[i];
               tmpSheets[i] = sheetNums[i];
            }
            tmpobjs[length] = obj;
            tmpSheets[length] = sheetNum;
            objects = tmpobjs;
            sheetNums = tmpSheets;
         } else {
            objects = new Object[1];
            objects[0] = obj;
            sheetNums = new int[1];
            sheetNums[0] = sheetNum;
         }
      }

      /**
       * Clears the slot just returned by nextObject; with the cursor past the end the whole array
       * is dropped, and before the first nextObject call (cursor -1) nothing changes.
       */
      public void setCurObjAsNull() {
         if (objects != null) {
            if (cursor >= 0 && cursor < objects.length)
               objects[cursor] = null;
            else if (cursor >= objects.length) {
               objects = null;
            }
         }
      }

      /**
       * Position of the object last returned by nextObject; starts at -1 and is never reset, so
       * the objects can be walked only once.
       */
      private int cursor = -1;

      /**
       * With two objects, calls return the first, the second, then null from then on; a cleared
       * slot also returns null, which ends the walking loops at that point.
       */
      public Object nextObject() {
         if (objects == null)
            return null;

         cursor++;

         if (cursor < objects.length)
            return objects[cursor];
         else
            return null;
      }

      /**
       * Only valid while the cursor is inside the arrays.
       */
      public int getCurSheetNum() {
         return sheetNums[cursor];
      }
   }

   /**
    * Carries the special info of a group begin marker to its end marker, where it is appended to
    * the group name again.
    */
   private class GroupInfo {
      String suffix;

      GroupInfo(String spFInfo) {
         suffix = spFInfo;
      }
   }

   /**
    * Node of the TOCGRP nesting built by handleGroupMarker; the root has an empty name and no
    * parent.
    */
   class GroupStructure {
      GroupStructure parent;
      String name = "";
   }

   @Override
   public void resetCommunicator(Communicator communicator) {
      this.communicator = communicator;
      this.paramStrings = this.communicator.getparamsSting();
   }

   /**
    * Whole working states parked by storeInfo under an index and taken back once by resumeInfo.
    */
   private Hashtable storedStates = new Hashtable();

   /**
    * Installs every field held by the store by reference; currentGroup, rootGroup, pageNumber, the
    * communicator, paramStrings, locale and storedStates are not part of it and carry over
    * unchanged.
    */
   private void loadState(TempStore store) {
      detailCache = store.detailCache;
      groupStack = store.groupStack;
      subSummaryActive = store.subSummaryActive;
      subKeys = store.subKeys;
      currentKey = store.currentKey;
      cellFormulaMap = store.cellFormulaMap;
      groupKeys = store.groupKeys;
      blankCellsByName = store.blankCellsByName;
      formulaResults = store.formulaResults;
      numberCellsByName = store.numberCellsByName;
      freed = store.freed;
      summaryFlag = store.summaryFlag;
      cellInfosByType = store.cellInfosByType;
      imageLocsByName = store.imageLocsByName;
      subSummaryFlags = store.subSummaryFlags;
      savedStates = store.savedStates;
      groupDepth = store.groupDepth;
      formulaCellsByName = store.formulaCellsByName;
      formulaInfos = store.formulaInfos;
      pendingCells = store.pendingCells;
      errorMap = store.errorMap;
      fieldSummaryInfo = store.fieldSummaryInfo;
      parents = store.parents;
      objectTypes = store.objectTypes;
   }

   /**
    * A new instance is an empty state, with groupStack, cellFormulaMap and pendingCells null and
    * no current key.
    */
   class TempStore {
      Stack groupStack;
      Map detailCache = new HashMap(15);
      Hashtable formulaResults = new Hashtable(1);
      boolean freed;
      boolean summaryFlag = false;
      Hashtable formulaInfos = new Hashtable();
      Hashtable blankCellsByName = new Hashtable();
      Hashtable numberCellsByName = new Hashtable();
      Hashtable formulaCellsByName = new Hashtable();
      Hashtable imageLocsByName = new Hashtable();
      Hashtable savedStates = new Hashtable();
      Hashtable cellFormulaMap;
      Hashtable pendingCells;
      Hashtable errorMap = new Hashtable();
      boolean subSummaryActive;
      int groupDepth;
      Object currentKey = null;
      List subKeys = new ArrayList();
      Hashtable groupKeys = new Hashtable();
      Hashtable cellInfosByType = new Hashtable();
      Hashtable fieldSummaryInfo = new Hashtable();
      ArrayList objectTypes = new ArrayList(2);
      ArrayList parents = new ArrayList(2);
      Hashtable subSummaryFlags = new Hashtable();
   }

   @Override
   public void resumeInfo(int index) {
      Object state = storedStates.remove(Integer.valueOf(index));
      if (state == null) {
         state = new TempStore();
      }

      loadState((TempStore) state);
   }

   @Override
   public void storeInfo(int index) {
      TempStore state = new TempStore();

      state.detailCache = detailCache;
      state.groupStack = groupStack;
      state.subSummaryActive = subSummaryActive;
      state.subKeys = subKeys;
      state.currentKey = currentKey;
      state.cellFormulaMap = cellFormulaMap;
      state.groupKeys = groupKeys;
      state.blankCellsByName = blankCellsByName;
      state.formulaResults = formulaResults;
      state.numberCellsByName = numberCellsByName;
      state.freed = freed;
      state.summaryFlag = summaryFlag;
      state.cellInfosByType = cellInfosByType;
      state.imageLocsByName = imageLocsByName;
      state.subSummaryFlags = subSummaryFlags;
      state.savedStates = savedStates;
      state.groupDepth = groupDepth;
      state.formulaCellsByName = formulaCellsByName;
      state.formulaInfos = formulaInfos;
      state.pendingCells = pendingCells;
      state.errorMap = errorMap;

      state.fieldSummaryInfo = fieldSummaryInfo;
      state.parents = parents;
      state.objectTypes = objectTypes;

      // The index is boxed to Integer here, the same key type resumeInfo removes with.
      storedStates.put(index, state);

      loadState(new TempStore());
   }

   @Override
   public boolean treatSubSummary(DSDBField field, int row, int pIndex, int subIndex, String sheetName) throws JRStopEngineException {
      if (isSummaryField(field)) {
         String[] summaryInfo = getSummaryInfo(field);
         String hyperLink = summaryInfo[HYPERLINK_INDEX];
         String function = summaryInfo[FUNCTION_INDEX];
         String instName = summaryInfo[NAME_INDEX];
         //If has forced cell format info, add to the FormulaInformation object.
         Hashtable groupTable = (Hashtable) formulaCellsByName.get(function);
         if (groupTable != null) {
            Vector vector = (Vector) groupTable.get(instName);
            if (vector != null) {
               for (int i = 0; i < vector.size(); i++) {
                  FormulaInformation formulaInfo = (FormulaInformation) vector.elementAt(i);
                  if (hyperLink.equalsIgnoreCase(formulaInfo.getFunction())) {
                     String formulaString = field.toString();
                     Color[] fieldColors = getFieldColors(field);
                     Column column = new Column(pIndex, formulaString, fieldColors, field, locale,
                           imageEngine, fieldMode, columnFormatCache);
                     // The rendered result for this row is either an ExcelCell or an ImageLink.
                     Object fieldObj = column.getField(row, excelFactory);
                     if (objectsEnabled) {
                        if (fieldObj instanceof ExcelCell) {
                           formulaInfo.addObject(fieldObj, subIndex);
                           return true;
                        } else {
                           // Create locInfo object
                           LocInfo locInfo = excelFactory.createLocInfo(column.index, row, column.index + 1, row + 1);
                           ImageLink link = (ImageLink) fieldObj;
                           if (link.getStyle() != null) {
                              BlankCell cell = excelFactory.createBlankCell(row, column.index);
                              cell.setCellStyle(link.getStyle());
                              addCellInfo(cell, subIndex);
                           }
                           link.setLoc(locInfo);
                           addImageInfo(link, subIndex);
                           return true;
                        }
                     }
                  }
               }
            }
         }
         // Reached when no FormulaInformation matched or objectsEnabled is false.
         return false;
      } else {
         // Detail rows count toward true areas only for detail-parent fields inside the object
         // made current by enterObject or hasSubSummary.
         if (isDetailParent(field) && isInTargetScope(field)) {
            updateTrueAreas(field, row, pIndex, sheetName);
         }
         return false;
      }
   }
}
