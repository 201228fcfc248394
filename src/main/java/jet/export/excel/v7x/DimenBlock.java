/*
 * Keeps Dimen entries sorted by point, then dim, in an array of threshold+50 slots, and chains
 * further blocks through overflow so each block stays bounded. Insertion finds the slot by binary
 * search and drops a duplicate of the same kind. It lets a real entry replace a virtual one and
 * keeps a complex entry just before a simple one with equal point and dim. When a block fills, its
 * tail moves to the front of the overflow block, so reading blocks front to back keeps the order.
 * out writes the chain and marks it stale; read refills it, reusing stale objects; refreshSplit
 * must follow read; takeResult drains one block per call.
 */
package jet.export.excel.v7x;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;

class DimenBlock {
    private Dimen[] entries;
    /**
     * Point of the entry at index count-1, or Integer.MIN_VALUE when empty or stale; add uses it
     * to route new points past a full block to overflow.
     */
    private int lastPoint = Integer.MIN_VALUE;
    private DimenBlock overflow;
    private int count = 0;
    private int threshold;
    /**
     * Array handed out by the last takeResult; null after markStale or when nothing remained.
     */
    private Dimen[] result;
    private byte[] buf = new byte[4];

    /**
     * Capacity is threshold+50: entries past threshold may still be inserted when they fall inside
     * the current range, and growIfFull spills 50 when the extra slots run out.
     */
    DimenBlock(int threshold){
        entries = new Dimen[threshold+50];
        this.threshold = threshold;
    }
    
    /**
     * Layout: one count byte, then per entry a 4-byte big-endian point, a 4-byte dim and one mark
     * byte, then a byte 1 or 0 saying whether an overflow block follows.
     */
    void out(BufferedOutputStream output) throws IOException{
        output.write(count);
        int mark;
        for(int i=0; i<count; i++){
            Dimen dimen = entries[i];
            putInt(dimen.getPoint(), buf);
            output.write(buf);
            putInt(dimen.getDim(), buf);
            output.write(buf);
            // Visual is tested first and merged before complex, and anything left gets mark 4;
            // setEntry maps 0, 2 and 1 back and treats every other mark as virtual.
            if(dimen.isVisula())
                mark = 0;
            else if(dimen.isMerged())
                mark = 2;
            else if(dimen.isComplexDim())
                mark = 1;
            else
                mark = 4;
            output.write(mark);
        }
        boolean isOver = overflow != null;
        if(isOver)
            output.write(1);
        else
            output.write(0);
        // After writing, the block is empty but keeps its objects as stale, so a later read or
        // insert can reuse them.
        markStale();
        if(isOver)
            overflow.out(output);
    }
    
    /**
     * Example: 258 becomes the bytes 0, 0, 1, 2; getInt reverses it.
     */
    private void putInt(int value, byte[] buf){
        buf[0] = (byte)(value>>>24 &0xFF);  
        buf[1] = (byte)(value>>>16 &0xFF);  
        buf[2] = (byte)(value>>>8  &0xFF);  
        buf[3] = (byte)(value>>>0  &0xFF);  
    }
    
    private int getInt(byte[] buf){
        return ((buf[0]&0xFF) << 24) +
                ((buf[1]&0xFF) << 16) +
                ((buf[2]&0xFF) << 8) +
                ((buf[3]&0xFF) << 0);
    }
    
    /**
     * Leaves lastPoint at the Integer.MIN_VALUE that markStale set; call refreshSplit afterwards,
     * before adding, or every add to a full block goes to overflow.
     */
    void read(BufferedInputStream input)throws IOException{
        count = input.read();
        int point, dim, mark;
        for(int i=0; i<count; i++){
            input.read(buf);
            point = getInt(buf);
            input.read(buf);
            dim = getInt(buf);
            mark = input.read();
            setEntry(i, point, dim, mark);
        }
        boolean isOver = input.read() == 1;
        if(isOver){
            if(overflow == null)
                overflow = new DimenBlock(threshold);
            overflow.read(input);
        }
    }
    
    void addDimen(Dimen dimen){
        add(dimen.getPoint(), 
                dimen.getDim(),
                dimen.isVirtDim(),
                dimen.isComplexDim(),
                dimen.isMerged());
    }
    
    /**
     * Reuses the object already in the slot when it is of the mark's kind, otherwise allocates
     * one; a merged object is never reused for a complex mark.
     */
    private void setEntry(int index, int point, int dim, int mark){
        Dimen obj = entries[index];
        if(mark == 0){//visual
            if(obj == null || !obj.isVisula())
                obj = new Dimen(point, dim);
            else{
                obj.setPoint(point);
                obj.setDim(dim);
            }
        }else if(mark == 2){//merge
            if(obj == null || !obj.isMerged())
                obj = new MergedDimen(point, dim);
            else{
                obj.setPoint(point);
                obj.setDim(dim);
            }
        }else if(mark == 1){//complex
            if(obj == null || !obj.isComplexDim() || obj.isMerged())
                obj = new CompxDimen(point, dim);
            else{
                obj.setPoint(point);
                obj.setDim(dim);
            }
        }else{
            if(obj == null || !obj.isVirtDim())
                obj = new VirtDimen(point, dim);
            else{
                obj.setPoint(point);
                obj.setDim(dim);
            }
        }
        
        obj.setStale(false);
        entries[index] = obj;
    }
    
    public void addVirtDim(int value, int dim) {
        add(value, dim, true, false, false);
    }
    
    public void addCompDim(int value, int dim) {
        add(value, dim, false, true, false);
    }
    
    /**
     * Passes the complex flag too, so merged entries follow the complex rules for ordering and
     * duplicates.
     */
    public void addMergedDim(int value, int dim) {
        add(value, dim, false, true, true);
    }
    
    public void addSimpDim(int value, int dim) {
        add(value, dim, false, false, false);
    } 
    
    private void add(int value, int dim, boolean isVirt, boolean isCompX, boolean isMerg){
        // For a full block, a point above every stored point goes down the overflow chain, but
        // points within range still insert here, which can push count past threshold.
        if(count >= threshold && value > lastPoint){
            if(overflow == null)
                overflow = new DimenBlock(threshold);
            overflow.add(value, dim, isVirt, isCompX, isMerg);
            return;
        }
        
        int end, mid;
        int comp0, comp1;
        int comp00, comp10;
        Dimen lowerObj, upperObj;
        
        if(count == 0){
            insertAt(count, value, dim, isVirt, isCompX, isMerg);
            return;
        }
        
        end = count-1;
        upperObj = entries[end];
        
        // Comparing with the last entry first lets ascending input append after a single
        // comparison.
        comp1 = compare(value, dim, upperObj);
        if(comp1 == 0){
            // Equal keys can fill two adjacent slots, complex first, and a complex insert steps
            // back to the earlier one. Example: [(10,5) complex, (10,5) simple] plus a complex
            // (10,5) is matched against slot 0 and dropped.
            if(isCompX && end>0){//two entries data
                Dimen aheadObj = entries[end-1];
                if(compare(value, dim, aheadObj) == 0){
                    upperObj = aheadObj;
                    end--;
                }
            }
            mergeInto(upperObj, end, value, dim, isVirt, isCompX, isMerg);
            return;
        }
        // An append past the last entry also updates lastPoint in fillEntry.
        if(comp1 == 1){
            insertAt(count, value, dim, isVirt, isCompX, isMerg);
            return;
        }
        
        lowerObj = entries[0];
        comp0 = compare(value, dim, lowerObj);
        if(comp0 == 0){
            int index = 0;
            // A simple insert equal to slot 0 steps forward to slot 1, the simple half of a pair.
            // count is at least 2 here, because with one entry slot 0 was already compared as the
            // last.
            if(!isCompX && !isVirt){
                Dimen nextObj = entries[1];
                if(compare(value, dim, nextObj) == 0){
                    lowerObj = nextObj;
                    index = 1;
                }
            }
            mergeInto(lowerObj, index, value, dim, isVirt, isCompX, isMerg);
            return;
        }
        if(comp0 == -1){
            insertAt(0, value, dim, isVirt, isCompX, isMerg);
            return;
        }

        //two entries data at least
        int start = 1;
        end --;
        while(start <= end){
            mid = (start + end)/2;
            lowerObj = entries[mid-1];
            upperObj = entries[mid];
            comp00 = compare(value, dim, lowerObj);
            if(comp00 == 0){
                if(!isCompX && !isVirt){
                    if(compare(value, dim, upperObj) == 0){
                        lowerObj = upperObj;
                        mid++;
                    }
                }else if(isCompX && (mid-2) >= 0){
                    Dimen prevObj = entries[mid-2];
                    if(compare(value, dim, prevObj) == 0){
                        lowerObj = prevObj;
                        mid --;
                    }
                }
                mergeInto(lowerObj, mid-1, value, dim, isVirt, isCompX, isMerg);
                return;
            }
            comp10 = compare(value, dim, upperObj);
            if(comp10 == 0){
                if(!isCompX && !isVirt && (mid + 1) < count){
                    Dimen nextObj = entries[mid+1];
                    if(compare(value, dim, nextObj) == 0){
                        upperObj = nextObj;
                        mid++;
                    }   
                }
                mergeInto(upperObj, mid, value, dim, isVirt, isCompX, isMerg);
                return;
            }
            if((comp00 > 0 && comp10 < 0)){
                insertAt(mid, value, dim, isVirt, isCompX, isMerg);
                return ;
            }
            if(comp00 < 0){
                end = mid - 1;
                continue;
            }
            start = mid + 1;
        }
        
        //there is no same entry point result in the comparison
        insertAt(start, value, dim, isVirt, isCompX, isMerg);         
    }
    
    /**
     * Handles an insert whose key equals obj at index. The same complexness is a duplicate and is
     * dropped; a complex entry goes before a simple one and a simple entry after a complex one, so
     * an equal pair always reads complex, then simple.
     */
    private void mergeInto(Dimen obj, int index, int value, int dim, boolean isVirt, boolean isCompX, boolean isMerg){
        if(isVirt){//a virtual dimension never changes an existing entry
            return;
        }
        // A non-virtual insert takes over a virtual slot instead of adding beside it; that object
        // is live, so fillEntry allocates a new one.
        if(obj.isVirtDim()){
            fillEntry(index, value, dim, isVirt, isCompX, isMerg);
            return;
        }
        if(obj.isComplexDim() == isCompX){
            return;
        }
        if(isCompX){
            insertAt(index, value, dim, isVirt, isCompX, isMerg);
        }else{
            insertAt(index + 1, value, dim, isVirt, isCompX, isMerg);
        }
    }
    
    /**
     * Counts only this block, not the overflow chain.
     */
    public int getSize() {
        return count;
    }
    
    private void insertAt(int index, int value, int dim, boolean isVirt, boolean isCompX, boolean isMerg){
        // After the shift, slot index still points at the object now at index+1; that object is
        // not stale, so fillEntry will not overwrite it.
        System.arraycopy(entries, index, entries, index+1, count-index);
        fillEntry(index, value, dim, isVirt, isCompX, isMerg);
        incrementCount();
        growIfFull();
    }
    
    /**
     * Reuses the slot's object only when it is stale and of the requested kind, that is, left over
     * from markStale; otherwise allocates. lastPoint changes only when writing the slot just past
     * the last entry, since only an append raises the maximum.
     */
    private void fillEntry(int index, int value, int dim, boolean isVirt, boolean isCompX, boolean isMerg){
        Dimen obj = entries[index];
        if(isMerg){
            if(obj == null || !obj.isMerged() || !obj.isStale())
                obj = new MergedDimen(value, dim);
            else{
                obj.setPoint(value);
                obj.setDim(dim);
            }
        }else if(isCompX){
            if(obj == null || !obj.isComplexDim() || obj.isMerged() || !obj.isStale())
                obj = new CompxDimen(value, dim);
            else{
                obj.setPoint(value);
                obj.setDim(dim);
            }
        }else if(isVirt){
            if(obj == null || !obj.isVirtDim() || !obj.isStale())
                obj = new VirtDimen(value, dim);
            else{
                obj.setPoint(value);
                obj.setDim(dim);
            }
        }else{
            if(obj == null || !obj.isVisula() || !obj.isStale())
                obj = new Dimen(value, dim);
            else{
                obj.setPoint(value);
                obj.setDim(dim);
            }
        }
        obj.setStale(false);
        entries[index] = obj;   
        if(count == index)
            lastPoint = value;
    }
    
    /**
     * Reaching all threshold+50 slots moves the 50 highest entries to overflow, leaving room for
     * the next insert.
     */
    private void growIfFull(){
        if(count == entries.length)
            spillToOverflow(50);
    }

    /**
     * Puts addition, taken from the tail of the preceding block, in front of the existing entries.
     * When it would not fit, spills 50 plus the shortfall first; e.g. capacity 150, count 120 and
     * 50 incoming needs 170, spills 70 and ends with 100.
     */
    void prependAll(Dimen[] addition){
        int neededLength = addition.length + count;
        if(neededLength >= entries.length){
            int spillCount = 50 + (neededLength - entries.length);
            spillCount = spillCount > count ? count : spillCount;
            spillToOverflow(spillCount);
        }
        
        System.arraycopy(entries, 0, entries, addition.length, count);
        System.arraycopy(addition, 0, entries, 0, addition.length);
        
        count += addition.length;
        // Recomputed from the final slot, which holds an added entry when the block was empty.
        lastPoint = entries[count-1].getPoint();
    }
    
    /**
     * Moves the last spillCount entries to the front of overflow, so the chain stays ascending
     * read front to back, and recomputes lastPoint from what remains.
     */
    private void spillToOverflow(int spillCount){
        Dimen[] spill = new Dimen[spillCount];
        count = count - spillCount;
        System.arraycopy(entries, count, spill, 0, spillCount);     
        if(count == 0)
            lastPoint = Integer.MIN_VALUE;
        else
            lastPoint = entries[count-1].getPoint();
        if(overflow == null)
            overflow = new DimenBlock(threshold);
        
        overflow.prependAll(spill);
    }
    
    /**
     * Orders by point, then by dim; e.g. (10,3) against (10,5) gives -1, and against (9,8) gives
     * 1.
     */
    private int compare(int point, int dim, Dimen obj){
        if(point<obj.getPoint())
            return -1;
        if(point > obj.getPoint())
            return 1;
        if(obj.getDim() == dim)
            return 0;
        return (dim < obj.getDim()) ? -1 : 1;
    }
    
    private void incrementCount() {
        count++;
    }
    
    /**
     * Hands out this block's entries and empties it, or, when it is already empty or cleared, the
     * overflow's result; repeated calls return one block of the chain at a time until false.
     */
    boolean takeResult(){
        if(entries == null || count==0){
            if(overflow != null && overflow.takeResult()){
                result = overflow.getResult();
                return true;
            }else{
                result = null;
                return false;
            }
        }
        // A block using every slot hands out its own array instead of a copy.
        if(count<entries.length){
            result = new Dimen[count];
            System.arraycopy(entries, 0, result, 0, result.length);
        }else
            result = entries;
        count = 0;
        return true;
    }
    
    /**
     * Deep copy of this block followed by the overflow chain; returns null as soon as this block
     * holds nothing, without looking at overflow.
     */
    Dimen[] snapshot(){
        if(count == 0){
            return null;
        }
        
        Dimen[] dimens;
        
        dimens = new Dimen[count];
        for(int i=0; i<count; i++){
            dimens[i] = entries[i].copy();
        }
        
        if(overflow != null){
            Dimen[] extraDimens = overflow.snapshot();
            if(extraDimens != null){
                Dimen[] mergedDimens;
                mergedDimens = new Dimen[dimens.length + extraDimens.length];
                System.arraycopy(dimens, 0, mergedDimens, 0, dimens.length);
                System.arraycopy(extraDimens, 0, mergedDimens, dimens.length, extraDimens.length);
                
                dimens = mergedDimens;
            }
        }
        
        return dimens;
    }
    
    Dimen[] getResult(){
        return result;
    }
    
    /**
     * Releases the entry arrays along the chain; takeResult then returns false.
     */
    void clear(){
        entries = null;
        if(overflow != null)
            overflow.clear();
        overflow = null;
    }
    
    /**
     * Resets only this block; out reaches the overflow through its own recursive call. Slots fill
     * from the front, so the scan stops at the first empty one.
     */
    void markStale(){
        result = null;
        lastPoint = Integer.MIN_VALUE;
        
        count = 0;
        if(entries != null)
        for(int i=0; i<entries.length; i++){
            Dimen obj = entries[i];
            if(obj==null)
                return;
            obj.setStale(true);
        }
    }
    
    /**
     * Restores lastPoint after read; recursion into overflow happens only while this block's split
     * point was unset and it held entries.
     */
    void refreshSplit(){
        if(lastPoint == Integer.MIN_VALUE && count>0){
            lastPoint = entries[count-1].getPoint();
            if(overflow != null)
                overflow.refreshSplit();
        }
    }
    
}
