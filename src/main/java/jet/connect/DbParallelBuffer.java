/*
 * Splits one record model into parallel branches, each with its own DbBuffer, and routes records
 * and settings to them. The constructors read the branch models from recordModel.getAllRM(), give
 * each one a new DbBuffer, and bind that buffer back onto the branch model. The fields branches,
 * buffers and parallelIndexes share positions, so index i names the same branch in all three.
 * Lookup methods map a branch name, field name, column descriptor or model object to that index,
 * and page settings are pushed to every buffer. clone rebuilds the model tree and copies every
 * buffered record into fresh buffers.
 */
package jet.connect;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *  这个类将各个分支的数据分别放入各自的DbBuffer中，可供重复读取。
 *  每个分支对应recordModel.getAllRM()中的一个RecordModel。
 */

public class DbParallelBuffer extends DbBuffer {
    /** 分支名称 */
    Vector branches;//String
    /** 所含数据 */
    DbBuffer[] buffers;//每个分支一个Buffer
    /** 所含分支序号 */
    int[] parallelIndexes;//RecordModel,Buffer对应index值
    /** 构造方法 */
    public DbParallelBuffer(DbRecordModel recordModel) {
        super();
        branches = new Vector();
        // Branch order follows the Hashtable's key enumeration, which has no defined order, so
        // indexes depend on hash order; the constructor taking a branch list uses a given order
        // instead.
        Hashtable rm = recordModel.getAllRM();//key=rootName of recordModel
        int size = rm.size();
        buffers = new DbBuffer[size];
        parallelIndexes = new int[size];
        int i = 0;
        for (Enumeration e = rm.keys(); e.hasMoreElements(); ) {
            String key = (String) e.nextElement();
            DbRecordModel rmTemp = (DbRecordModel) rm.get(key);
            branches.addElement(key);
            buffers[i] = new DbBuffer(rmTemp);
            parallelIndexes[i] = i;
            // Binding each branch model to its buffer lets code holding only the branch model
            // reach the buffer that stores its rows.
            rmTemp.setDbBuffer(buffers[i]);
            i++;
        }
        // The parent keeps the whole model and its meta data, while the rows themselves live only
        // in the branch buffers.
        this.recordModel = recordModel;
        setMetaData(new AdMetaData(recordModel));
    }

    /**
     * Builds the same structure as the first constructor, but the j-th name in branchs becomes
     * index j. branchs must hold at least as many names as getAllRM() has entries, or elementAt
     * throws; a name missing from the map gives a null rmTemp and the loop fails.
     */
    public DbParallelBuffer(DbRecordModel recordModel, Vector branchs) {
        super();
        branches = new Vector();
        Hashtable rm = recordModel.getAllRM();
        int rmSize = rm.size();
        buffers = new DbBuffer[rmSize];
        parallelIndexes = new int[rmSize];
        int i = 0;
        for (int j = 0; j < rmSize; j++) {
            String key = (String) branchs.elementAt(j);
            DbRecordModel rmTemp = (DbRecordModel) rm.get(key);
            branches.addElement(key);
            buffers[i] = new DbBuffer(rmTemp);
            parallelIndexes[i] = i;
            rmTemp.setDbBuffer(buffers[i]);
            i++;
        }
        this.recordModel = recordModel;
        setMetaData(new AdMetaData(recordModel));
    }

    /**
     * Same enumeration-order construction, with the extra arguments passed unchanged to each
     * branch's DbBuffer.
     */
    public DbParallelBuffer(boolean cast, DbRecordModel recordModel, int recordsOfHour, int timeout, int bufferSize) {
        super();
        branches = new Vector();
        Hashtable rm = recordModel.getAllRM();
        int size = rm.size();
        buffers = new DbBuffer[size];
        parallelIndexes = new int[size];
        int i = 0;
        for (Enumeration e = rm.keys(); e.hasMoreElements(); ) {
            String key = (String) e.nextElement();
            DbRecordModel rmTemp = (DbRecordModel) rm.get(key);
            branches.addElement(key);
            buffers[i] = new DbBuffer(cast, rmTemp, recordsOfHour, timeout, bufferSize);
            parallelIndexes[i] = i;
            rmTemp.setDbBuffer(buffers[i]);
            i++;
        }
        this.recordModel = recordModel;
        setMetaData(new AdMetaData(recordModel));
    }

    /** 设置所有缓冲区的页面数量 */
    @Override
    public void setPageCount(int pageCount) {
        int len = buffers.length;
        for (int i = 0; i < len; i++) {
            buffers[i].setPageCount(pageCount);
        }
    }

    /** 设置每页显示数量，保证一样多 */
    @Override
    public void setRecPerPage(int recPerPage) {
        // Zero or negative values are ignored, so no buffer gets a non-positive page size.
        if (recPerPage > 0) {
            int len = buffers.length;
            for (int i = 0; i < len; i++) {
                buffers[i].setRecPerPage(recPerPage);
            }
        }
    }

    /**
     * 添加一条记录到Buffer中
     */
    public synchronized void addRecord(Record r, String rootName) {
        // An exact name is tried first; failing that, getIndexRev accepts a rootName that is a
        // dotted prefix of a branch, e.g. "a" matches branch "a.b". A record whose root matches no
        // branch is silently dropped.
        int index = branches.indexOf(rootName);
        if (index == -1) {
            index = getIndexRev(rootName);
        }
        if (index != -1) {
            buffers[index].addRecord(r);
        }
    }

    /**
     * 清除内存缓存
     */
    @Override
    public void clearMem() {
        int len = buffers.length;
        for (int i = 0; i < len; i++) {
            buffers[i].clearMem();
        }
    }

    /**
     *  设置读取记录要等待填充
     */
    @Override
    public void setNeedWaitFetch(boolean b) {
        int len = buffers.length;
        for (int i = 0; i < len; i++) {
            buffers[i].setNeedWaitFetch(b);
        }
    }

    /** 所有分支 */
    public Vector getBranchs() {
        // Returns the live Vector, not a copy; clone passes it to the new instance so both keep
        // the same branch order.
        return branches;
    }

    /** 取得分支名 */
    public String getBranch(int index) {
        return (String) branches.elementAt(index);
    }

    /** 所有分支的数据缓冲区 */
    public DbBuffer[] getBuffers() {
        return buffers;
    }

    /** 数据缓冲区数量 */
    public int getBufferNum() {
        return buffers.length;
    }

    /** 正向返分支序号 */
    public int getIndex(String name) {
        // Forward match: name equals a branch or lies under it, e.g. "a.b.c" matches branch "a.b".
        // The first match in index order wins.
        int size = branches.size();
        for (int i = 0; i < size; i++) {
            String branchName = (String) branches.elementAt(i);
            if (name.equals(branchName) || name.startsWith(branchName + ".")) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same matching rule as getIndex, but returns the branch's buffer, or null when nothing
     * matches.
     */
    public DbBuffer getDbBuffer(String name) {
        int size = branches.size();
        for (int i = 0; i < size; i++) {
            String branchName = (String) branches.elementAt(i);
            if (name.equals(branchName) || name.startsWith(branchName + ".")) {
                return buffers[i];
            }
        }
        return null;
    }

    /** 反向查询rootName的index */
    public int getIndexRev(String rootName) {
        // Reverse of getIndex: the branch must lie under rootName, so "a" matches branch "a.b",
        // but "a.b.c" does not.
        int size = branches.size();
        String branchName = null;
        for (int i = 0; i < size; i++) {
            branchName = (String) branches.elementAt(i);
            if ( (branchName.equals(rootName)) ||	(branchName.startsWith(rootName + "."))	) {
                return i;
            }
        }
        return -1;
    }

    /** 所有分支的索引 */
    public int[] getAllIndex() {
        // The constructors fill parallelIndexes with 0..n-1 in order, so entry i equals i.
        return parallelIndexes;
    }

    /** 分支数量 */
    public int getParallelSize() {
        return parallelIndexes.length;
    }

    /** 取得第i个分支的RecordModel */
    public DbRecordModel getRecordModel(int i) {
        return (buffers[i]).recordModel;
    }

    /** 所有分支的RecordModel */
    public DbRecordModel[] getRecordModels() {
        // Sized from parallelIndexes, which has the same length as buffers.
        DbRecordModel[] drm = new DbRecordModel[parallelIndexes.length];
        for (int i = 0; i < parallelIndexes.length; i++) {
            drm[i] = buffers[i].recordModel;
        }
        return drm;
    }

    /** 返回第一个含有该字段的分支序号，没有则返回-1 */
    public int getIndexByField(String name) {
        // Loops to branches.size(), which equals buffers.length because the constructors fill both
        // together.
        int size = branches.size();
        for (int i = 0; i < size; i++) {
            if ( (buffers[i].recordModel).hasName(name)) {
                return i;
            }
        }
        return -1;
    }

    public DbBuffer getBufferByField(String name) {
        int index = getIndexByField(name);
        // Falls back to the first branch when no branch has the field; with no branches at all,
        // buffers[0] throws ArrayIndexOutOfBoundsException.
        if (index == -1)
            return buffers[0];
        else
            return buffers[index];
    }

    /** 返回第一个含有该字段并属于rootName分支的序号，rootName为null时不限分支 */
    public int getIndexByField(String fieldName, String rootName) {
        int size = branches.size();
        for (int i = 0; i < size; i++) {
            String branchName = (String) branches.elementAt(i);
            // rootName narrows the search with the same reverse prefix rule as getIndexRev; a null
            // rootName drops that restriction.
            if ( (buffers[i].recordModel).hasName(fieldName) &&
                ( (rootName == null) || (branchName.equals(rootName)) || (branchName.startsWith(rootName + "."))
                 )) {
                return i;
            }
        }
        return -1;
    }

    /** 根据字段的序号和名称来查，返回第一个匹配的分支序号 */
    public int getIndexByField(DbColDesc dcd) {
        int size = branches.size();
        for (int i = 0; i < size; i++) {
            DbColDesc[] colDescs = (buffers[i].recordModel).getColDescs();
            // Matches by position and name: the branch's column at dcd's index must have the same
            // name, ignoring case. The length check keeps an index past a branch's last column
            // from throwing. Example: dcd at index 2 named "ID" matches a branch whose third
            // column is "id".
            int index = dcd.getColIndex();
            if (colDescs.length > index &&
                (colDescs[index]).colName.equalsIgnoreCase(dcd.colName)) {
                return i;
            }
        }
        return -1;
    }

    public int getIndexByRM(DbRecordModel row) {
        int size = branches.size();
        for (int i = 0; i < size; i++) {
            // Identity comparison, so an equal but distinct model object does not match.
            if ( (buffers[i].recordModel) == row) {
                return i;
            }
        }
        return -1;

    }

    /** 返回含有全部字段的分支序号，没有则返回{-1} */
    public int[] getIndexByFields(Vector v) {
        // A branch qualifies only if its model has every name in v; an empty v lets every branch
        // qualify.
        Vector vi = new Vector();
        int size = branches.size();
        for (int i = 0; i < size; i++) {
            boolean ok = true;
            int len = v.size();
            for (int j = 0; j < len; j++) {
                if ( (buffers[i].recordModel).hasName( (String) v.elementAt(j))) {
                    continue;
                }
                else {
                    ok = false;
                    break;
                }
            }
            if (ok) {
                vi.addElement(new Integer(i));
            }
        }

        int len = vi.size();
        // {-1} instead of an empty array marks no match, so callers must test re[0] == -1 rather
        // than the length.
        if (len == 0) {
            int[] re = new int[1];
            re[0] = -1;
            return re;
        }
        else {
            int[] re = new int[len];
            for (int i = 0; i < len; i++) {
                re[i] = ( (Integer) vi.elementAt(i)).intValue();
            }
            return re;
        }
    }

    /** 返回所有含有该字段的分支序号，没有则返回{-1}
     * @param name 字段名
     */
    public int[] getAllIndexByField(String name) {
        Vector vi = new Vector();
        int size = branches.size();
        for (int i = 0; i < size; i++) {
            if ( (buffers[i].recordModel).hasName(name)) {
                vi.addElement(new Integer(i));
            }
        }

        // Same {-1} convention as getIndexByFields when no branch has the field.
        int len = vi.size();
        if (len == 0) {
            int[] re = new int[1];
            re[0] = -1;
            return re;
        }
        else {
            int[] re = new int[len];
            for (int i = 0; i < len; i++) {
                re[i] = ( (Integer) vi.elementAt(i)).intValue();
            }
            return re;
        }

    }

    @Override
    public int  getRecords() {
        // Total row count is the sum over all branch buffers.
        int size = 0 ;
        for(int i=0;i<buffers.length;i++){
            size = size + buffers[i].getRecords();
        }
        return size ;
    }

    @Override
    public Object clone() {
        // 先clone 树，然后所有的缓冲记录都重写。
        DbRecordModel newRm = (DbRecordModel) recordModel.clone();
        DbParallelBuffer newPb = new DbParallelBuffer(newRm, getBranchs());

        // 复制缓冲标记
        newPb.cacheToFile = cacheToFile;
        newPb.currentReadingRow = 0;
        newPb.initFile();

        // Only this object's own reading row is reset here; each branch buffer is rewound inside
        // copyRecords.
        currentReadingRow = 0;
        try {
            for (int i = 0; i < buffers.length; i++) {
                copyRecords(buffers[i], newPb.buffers[i]);
            }
            // Marked finished only after every branch is copied; an SQLException from a copy is
            // rethrown unchecked because clone declares no checked exceptions.
            newPb.finished = true;

        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
        return newPb;
    }

    /**
     * 将srcBuf里面的缓冲记录复制到destBuf里面
     * @param srcBuf DbBuffer
     * @param destBuf DbBuffer
     * @throws SQLException
     */
    void copyRecords(DbBuffer srcBuf, DbBuffer destBuf) throws
        SQLException {
        // The source is rewound before and after copying, so afterwards its reading position is 0,
        // not where it was before. Each row is read into a fresh record created from the source
        // model, then added to the destination.
        srcBuf.setReadCursor(0);
        DbRecordModel srcRm = srcBuf.getRecordModel();
        Record newRecord = null;
        for (int i = 0; i < srcBuf.getRecords(); i++) {
            newRecord = srcRm.createRecord();
            srcBuf.nextRecord(newRecord, true);
            destBuf.addRecord(newRecord);
        }
        destBuf.finish();
        srcBuf.setReadCursor(0);
    }

}
