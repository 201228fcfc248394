/*
 * Decodes the binary report-result stream through a version-aware PJFDataInput: block headers,
 * parallel info, page and record declarations, templates, data buffers and lookup tables. Every
 * reader consumes fields in a fixed order, and many fields exist only above a version threshold,
 * so each read must match the writer's layout exactly or all later fields come out shifted. The
 * static subNameIndex ties readParallelInfo to readTemplate: for newer streams the parallel info
 * must be read first so that each subreport's index can be found when its template is met.
 */
package jet.ie;

import java.io.DataInput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbColDesc;
import jet.connect.DbRecordModel;
import jet.connect.DbValue;
import jet.connect.Groupable;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.datastream.DSTemplate;
import jet.datastream.DSTemplatible;
import jet.datastream.TextobjFieldable;
import jet.datastream.exportInfo.ExportTimeInfoImpl;
import jet.ie.io.PJFDataInput;
import jet.util.RandomInputable;
import jet.util.VersionControlable;

public class RSTReadTool
{

    public RSTReadTool()
    {
    }

    /**
     * The excelNoPageBreak argument is only a default; streams with version 262704 or higher
     * overwrite it with a stored flag at the end of the header.
     */
    public static RSTBlockHeader readBlockHeader(PJFDataInput in, boolean excelNoPageBreak)
        throws IOException, JRStopEngineException
    {
        int vn = in.getVersion();
        RSTBlockHeader fromDoc = new RSTBlockHeader();
        if(excelNoPageBreak)
            fromDoc.isExcelNoPageBreak = true;
        else
            fromDoc.isExcelNoPageBreak = false;
        // The signature is always three bytes and is read before any version-gated field, so it is
        // present in every stream version.
        fromDoc.signature = new byte[3];
        in.readFully(fromDoc.signature);
        fromDoc.dataSize = in.readInt();
        fromDoc.timestamp = in.readLong();
        fromDoc.blockCount = in.readInt();
        fromDoc.startTime = in.readUTC();
        fromDoc.endTime = in.readUTC();
        fromDoc.hasData = in.readBoolean();
        if(vn >= 12)
        {
            fromDoc.transparent = in.readByte() != 0;
            fromDoc.background = in.readInt();
        }
        if(vn > 131077)
        {
            // These readFully calls fill arrays already held by the header, so the lengths of
            // those arrays decide how many bytes are consumed here.
            in.readFully(fromDoc.sizes);
            in.readFully(fromDoc.attrs);
            in.readFully(fromDoc.extra);
        }
        if(vn > 131078)
            in.readFully(fromDoc.reserved);
        if(vn > 131089)
        {
            fromDoc.excelBufSize = in.readInt();
            fromDoc.rootLabel = in.readUTF();
        }
        if(vn >= 131092)
        {
            // The template read is nested inside the 131092 block, so it needs both that version
            // and 262145 or higher; rowsPerSheet and bPreDefineCo follow it in the stream either
            // way.
            fromDoc.toc.readProperties(in, null);
            if(vn >= 262145)
                fromDoc.toc.readTemplate(in);
            fromDoc.rowsPerSheet = in.readInt();
            fromDoc.bPreDefineCo = in.readBoolean();
        }        
        if(vn >= 131093){        	
        	fromDoc.embFonts = in.readUTF();
        	fromDoc.colWidthList = in.readUTF();
        }
        if(vn > 262145)
        {
            fromDoc.isHighPrecision = in.readBoolean();
            fromDoc.fromEncoding = in.readInt();
            fromDoc.toEncoding = in.readInt();
        }
        // The four tables are read in this fixed order, each starting with its own int count, so a
        // zero count still takes four bytes.
        if(vn >= 262176)
        {
            fromDoc.nameTables = readNameTables(in);
            fromDoc.templateTables = readTemplateTables(in);
            fromDoc.shortMap = readShortMap(in);
            fromDoc.stringMap = readStringMap(in);
        }
        if(vn >= 262656)
        {
            boolean isExcelSheetListExisted = in.readBoolean();
            if(isExcelSheetListExisted)            	
                fromDoc.excelSheetName = in.readUTF();
        }
        if(vn >= 262704)
            fromDoc.isExcelNoPageBreak = in.readBoolean();
        // Export time info exists only for versions from 262672 up to but not including 262704;
        // streams of 262704 and higher carry the page-break flag read above instead.
        if(vn >= 262672 && vn < 262704)
        {
            boolean isExportTimeInfoExisted = in.readBoolean();
            if(isExportTimeInfoExisted)
            {
                fromDoc.exportTimeInfo = new ExportTimeInfoImpl();
                fromDoc.exportTimeInfo.getChartExportTimeInfo().readLayoutInfo(in, vn);
            }
        }
        return fromDoc;
    }

    /**
     * Reads paragraph positions and lengths, then a name-to-index list, which is stored both in
     * the returned ParallelInfo and in the static subNameIndex that readTemplate uses later.
     */
    public static ParallelInfo readParallelInfo(PJFDataInput in)
        throws IOException
    {
        int vn = in.getVersion();
        short size = 0;
        ParallelInfo paraInfo = new ParallelInfo();
        if(vn >= 131095)
        {
            size = in.readShort();
            // setParaSize is called before the loop so that paraPos and paraLen can take size
            // entries; a size of zero or less reads no pairs.
            paraInfo.setParaSize(size);
            if(size > 0)
            {
                for(int i = 0; i < size; i++)
                {
                    paraInfo.paraPos[i] = in.readShort();
                    paraInfo.paraLen[i] = in.readShort();
                }

            }
        }
        // The second gate is lower than the first, so a stream between 131077 and 131094 has the
        // name list but no paragraph pairs.
        if(vn >= 131077)
        {
            size = in.readShort();
            for(int i = 0; i < size; i++)
            {
                String name = in.readUTF();
                int value = in.readShort();
                paraInfo.nameIndex.put(name, new Integer(value));
                // The static map is never cleared here, so names from earlier streams stay in it,
                // and a repeated name overwrites its earlier index.
                subNameIndex.put(name, new Integer(value));
            }

        }
        return paraInfo;
    }

    public static PageDecl readPageDecl(PJFDataInput in)
        throws IOException
    {
        PageDecl decl = new PageDecl();
        decl.width = in.readInt();
        decl.height = in.readInt();
        decl.pageOrient = in.readInt();
        decl.leftmargin = in.readInt();
        decl.rightmargin = in.readInt();
        decl.topmargin = in.readInt();
        decl.bottommargin = in.readInt();
        decl.pageCount = in.readInt();
        return decl;
    }

    /**
     * Builds a table of templates keyed by their position as a Short, and for each distinct,
     * non-suppressed subreport-like template asks the reader to load that subreport's templates,
     * using an index either counted here or taken from subNameIndex.
     */
    public static Hashtable readTemplate(RSTBlockReader reader, PJFDataInput in)
        throws IOException, VersionException
    {
        int subIndexCount = 1;
        Hashtable templates = new Hashtable();
        int tempCount = in.readInt();
        String names[] = null;
        // From version 4 a shared name list precedes the templates, and readProperties receives
        // it; older streams pass null.
        if(in.getVersion() >= 4)
        {
            int count = in.readShort();
            names = new String[count];
            for(int i = 0; i < names.length; i++)
                names[i] = in.readUTF();

        }
        int vn = in.getVersion();
        Vector nameList = new Vector(3);
        for(int i = 0; i < tempCount; i++)
        {
            int type;
            // A version of 0 is read like the newest layout, with an int type; only nonzero
            // versions below 131097 use a short.
            if(vn < 131097 && vn != 0)
                type = in.readShort();
            else
                type = in.readInt();
            boolean fromDoc = in.readInt() == 1;
            // A type with both the 0x1000 and 0x100 bits set is turned into UDO, and one extra
            // boolean written for such types is consumed so the properties line up.
            if((type & 0x1000) == 4096 && (type & 0x100) == 256)
            {
                type = DSTemplatible.UDO;
                in.readBoolean();
            }
            DSTemplate template = DSTemplate.makeTemplate(type, fromDoc);
            if(template instanceof TextobjFieldable)
                ((TextobjFieldable)template).setTextobjFieldable(in.readBoolean());
            else
            if(type == DSTemplatible.MEDIAFIELD)
                in.readBoolean();
            template.readProperties(in, names);
            templates.put(new Short((short)i), template);
            if(type == DSTemplatible.SUB_REPORT || type == DSTemplatible.COMPFLOAT || type == DSTemplatible.SECTION_OBJECT || type == DSTemplatible.NEW_TABLE)
            {
                String subName;
                if(in.getVersion() >= 0x40001)
                    subName = (String)template.getPropertyByName("RunTimeInstName").getObject();
                else
                    subName = (String)template.getPropertyByName("Report").getObject();
                // The name is lowercased so that duplicate checks and subNameIndex lookups are
                // case-insensitive with respect to the template; names stored in subNameIndex
                // match only if they are already lowercase.
                subName = subName.toLowerCase();
                boolean isSuppressed = false;
                // A missing Suppressed property gives a NullPointerException and a non-Boolean
                // value a ClassCastException; both are treated as not suppressed.
                try
                {
                    isSuppressed = ((Boolean)template.getPropertyByName("Suppressed").getObject()).booleanValue();
                }
                catch(ClassCastException e)
                {
                    isSuppressed = false;
                }
                catch(NullPointerException e)
                {
                    isSuppressed = false;
                }
                if(nameList.contains(subName) || isSuppressed)
                    continue;
                nameList.addElement(subName);
                // Older streams number subreports in order of appearance: the first one gets 1,
                // subIndexCount becomes 2, and readTemplates(1) is called; the second gets 2, and
                // so on.
                if(in.getVersion() < 131077)
                {
                    subNameIndex.put(subName, new Integer(subIndexCount++));
                    reader.readTemplates(subIndexCount - 1);
                    continue;
                }
                // Newer streams take the index from subNameIndex as filled by readParallelInfo; a
                // name with no entry loads no subreport templates.
                if(((Integer)subNameIndex.get(subName)) != null)
                {
                    subIndexCount = ((Integer)subNameIndex.get(subName)).intValue() + 1;
                    reader.readTemplates(subIndexCount - 1);
                }
            }
        }

        return templates;
    }

    public static Hashtable getSubNameIndex()
    {
        return subNameIndex;
    }

    /**
     * Reads a column count, the record size if the input reports a version, one description per
     * column, then the block layout fields.
     */
    public static RecordDecl readRecordDecl(DataInput in)
        throws IOException
    {
        RecordDecl decl = new RecordDecl();
        int colCount = in.readShort();
        if(in instanceof VersionControlable)
        {
            int vs = ((VersionControlable)in).getVersion();
            // As elsewhere, version 0 is treated as the newest layout, so it reads an int record
            // size; inputs without a version skip the record size completely.
            if(vs < 11 && vs != 0)
                decl.recSize = in.readShort();
            else
                decl.recSize = in.readInt();
        }
        decl.colDescs = new DbColDesc[colCount];
        for(int i = 0; i < colCount; i++)
        {
            short colType = in.readShort();
            String colName = in.readUTF();
            int vs = in instanceof VersionControlable ? ((VersionControlable)in).getVersion() : 0;
            int width = (vs < 131097 && vs != 0 ? in.readShort() : in.readInt());
            short prec = in.readShort();
            short scale = in.readShort();
            // One short per column is read and discarded to keep the stream aligned with the
            // fields after it.
            in.readShort();
            int colFlag = in.readInt();
            String strEncoding = in.readUTF();
            boolean isHighPrecision = in.readBoolean();
            decl.colDescs[i] = new DbColDesc(colName, colType, width, prec, scale);
            decl.colDescs[i].setFlag(colFlag);
            decl.colDescs[i].setEncodingName(strEncoding);
        }

        decl.recordsPerBlock = in.readShort();
        decl.blockSize = in.readInt();
        decl.recCount = in.readInt();
        return decl;
    }

    /**
     * Only columns flagged constant have a value in the stream, read in column order into the
     * matching slot of constantValues; other columns take no bytes.
     */
    public static DBBufferConstantValues readDBBufferConstantValues(PJFDataInput inputable, RecordDecl decl)
        throws IOException
    {
        DBBufferConstantValues values = new DBBufferConstantValues(decl.colDescs);
        for(int i = 0; i < decl.colDescs.length; i++)
            if(decl.colDescs[i].isConstant())
                ReaderTools.readDbValue(values.constantValues[i], inputable);

        return values;
    }

    /**
     * Streams of version 262145 or higher are self-describing: column descriptions, record count
     * and constant values are read from inputable itself, and decl, values and recordOffsets go
     * unused.
     */
    public static JDbBufferCursor readDbBuffer(RecordDecl decl, DBBufferConstantValues values, long recordOffsets[], RandomInputable inputable, int versionNum, boolean isReserve) throws IOException, DSException
    {
        if(versionNum >= 262145){
            HashMap values1 = new HashMap();
            short colCount = inputable.readShort();
            int recCount = inputable.readInt();
            boolean noRecord = inputable.readBoolean();
            DbColDesc ColDescList[] = new DbColDesc[colCount];
            for(int i = 0; i < colCount; i++)
            {
                int type = inputable.readInt();
                String colName = inputable.readUTF();
                int width = inputable.readInt();
                short prec = inputable.readShort();
                short scale = inputable.readShort();
                inputable.readShort();
                int colFlag = inputable.readInt();
                String strEncoding = inputable.readUTF();
                boolean isHighPrecision = inputable.readBoolean();
                boolean isConstant = false;
                if(versionNum >= 262160)
                    isConstant = inputable.readBoolean();
                ColDescList[i] = new DbColDesc(colName, type, width, prec, scale,isHighPrecision);
                ColDescList[i].setFlag(colFlag);
                ColDescList[i].setEncodingName(strEncoding);
                ColDescList[i].setConstant(isConstant);
                // A constant column's value follows straight after its description, so it must be
                // read here before the next column's fields.
                if(isConstant)
                {
                    DbValue value = DbValue.makeDbValue(ColDescList[i]);
                    RecordDataTool.readDbValue(value, inputable, versionNum);
                    values1.put(ColDescList[i], value);
                }
            }
            RecordModelInfo model = new RecordModelInfo(ColDescList);
            RSTDbBufferCursor cursor = new RSTDbBufferCursor(model, inputable, recCount, values1,isReserve);
            cursor.setVersionNum(versionNum);
            cursor.setNoRecord(noRecord);
            return cursor;
        }else
        {

            // Older streams rely on decl and values read earlier by readRecordDecl and
            // readDBBufferConstantValues; versions above 131102 but below 262145 return null, so
            // callers must allow for a null cursor.
            if(versionNum <= 131102)
            {
                DbColDesc[] ColDescList = decl.colDescs;
                int RecordsPerBlock = decl.recordsPerBlock;
                int RecordSize = decl.recSize;
                int RecordCount = decl.recCount;
                int BlockSize = decl.blockSize;
                DbRecordModel model = new DbRecordModel(ColDescList, (Groupable)null);
                RSTDbBuffer buffer = new RSTDbBuffer(model, RecordsPerBlock, RecordSize, RecordCount, BlockSize, false, recordOffsets, inputable);
                return new RSTDbBufferCursor(buffer, values);
            } else
            {
                return null;
            }
        }
    }

    /**
     * Each template name is followed by an int count of its entries, then that many index and name
     * pairs; a repeated index inside one table keeps the last name.
     */
    private static Hashtable readNameTables(PJFDataInput in)
        throws IOException
    {
        Hashtable nameTables = new Hashtable();
        int tempCount = 0;
        tempCount = in.readInt();
        for(int i = 0; i < tempCount; i++)
        {
            String tempName = in.readUTF();
            int tempIndex = in.readInt();
            Hashtable nameTable = new Hashtable();
            int nameCount = tempIndex;
            for(int j = 0; j < nameCount; j++)
            {
                int nameIndex = in.readInt();
                String nameValue = in.readUTF();
                nameTable.put(new Integer(nameIndex), nameValue);
            }

            nameTables.put(tempName, nameTable);
        }

        return nameTables;
    }

    /**
     * Three nested levels: per template name, a count of levels; per level id, a count of layers;
     * per layer, a count of id and string pairs. For example, one level with two layers of one
     * entry each reads level id, 2, then 1, id, text, and again 1, id, text.
     */
    private static Hashtable readTemplateTables(PJFDataInput in)
        throws IOException
    {
        Hashtable templateTables = new Hashtable();
        int tempCount = 0;
        String tempName = null;
        Hashtable layer = null;
        Vector level = null;
        tempCount = in.readInt();
        for(int i = 0; i < tempCount; i++)
        {
            tempName = in.readUTF();
            int tempIndex = in.readInt();
            Hashtable templateTable = new Hashtable();
            int templateCount = tempIndex;
            for(int j = 0; j < templateCount; j++)
            {
                int level_id = in.readInt();
                int level_count = in.readInt();
                level = new Vector();
                for(int k = 0; k < level_count; k++)
                {
                    int layer_count = in.readInt();
                    layer = new Hashtable();
                    for(int m = 0; m < layer_count; m++)
                    {
                        int layer_id = in.readInt();
                        String layer_value = in.readUTF();
                        layer.put(new Integer(layer_id), layer_value);
                    }

                    level.add(layer);
                }

                templateTable.put(new Integer(level_id), level);
            }

            templateTables.put(tempName, templateTable);
        }

        return templateTables;
    }

    /**
     * Reads an int count followed by that many pairs of shorts; a later duplicate key replaces the
     * earlier value.
     */
    private static Hashtable readShortMap(PJFDataInput in)
        throws IOException
    {
        Hashtable shortMap = new Hashtable();
        int tempCount = 0;
        tempCount = in.readInt();
        for(int i = 0; i < tempCount; i++)
        {
            short key = in.readShort();
            short value = in.readShort();
            shortMap.put(new Short(key), new Short(value));
        }

        return shortMap;
    }

    /**
     * Reads an int count followed by key and value strings; duplicate keys keep the last value.
     */
    private static Hashtable readStringMap(PJFDataInput in)
        throws IOException
    {
        Hashtable stringMap = new Hashtable();
        int tempCount = 0;
        tempCount = in.readInt();
        for(int i = 0; i < tempCount; i++)
        {
            String key = in.readUTF();
            String value = in.readUTF();
            stringMap.put(key, value);
        }

        return stringMap;
    }

    /**
     * Shared by every caller in the JVM: written by readParallelInfo and by readTemplate for older
     * streams, read by readTemplate and exposed through getSubNameIndex.
     */
    private static Hashtable subNameIndex = new Hashtable(10);

}
