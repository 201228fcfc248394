/*
 * Table-of-contents tree node that records an entry's text, target page and position and is
 * written to a stream through StreamObject. During layout a node may be bound to a field and a
 * visible result through setField. update then reads the field's text, shifts y by the section
 * offset derived from the result's ancestors, unbinds both and recurses into the children. Layout
 * passes move positions through setXY, refreshDSY and updataChildrenNodeXY, and
 * refreshCurrentPageNode prunes children whose display text is empty. dup builds a deep copy of
 * the tree.
 */
package jet.datastream;

import java.io.DataOutput;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import jet.dataengine.api.dbbuffer.JRecord;

import util.Node;
import util.RandomAccessStream;
import util.StreamObject;

/**
 *  The node of the TOC Tree.
 */
public class TOCNode extends StreamObject {
    String img = "",
            value = "",
            anchor = "", name = "";
    String nodeDisplayValue = "";
    /**
     * Target page, -1 until set.
     */
    int page = -1;
    DSField field;
    boolean tocAnchor;
    String format;

	/**
	 * Position written to the stream; setXY fixes it on the first layout only, while layoutX and
	 * layoutY follow every layout.
	 */
	int x = -1;
    int y = -1;
    int layoutX = -1;
    int layoutY = -1;
    int nodeIndex = -1;
    int childCount = -1;
    boolean firstLayout = true;
    /**
     * Layout result the node is anchored to; update and refreshCurrentPageNode clear it.
     */
    public JRVisiableResult dsObj = null;
    
    boolean refreshAllNodes = true;
    
    int objType = 0 ;
    
    Vector tempXY = null;
    
    private boolean hasEmptyNodes = false;
    
    int propertyIndex = -1;
    
    /**
     * Child count after the last removeEmptyNodes pass, used to skip the scan when no children
     * have been added since.
     */
    private int lastNodeCount = 0;
    
    public  int getLength()
    {
    	// The constant 16 corresponds to the four ints page, x, y and objType that outputProps
    	// writes after the strings.
    	return RandomAccessStream.getLength(value) +
        RandomAccessStream.getLength(name) + 16 +
        RandomAccessStream.getLength(nodeDisplayValue);
    }
    
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public int getPage() {
        return page;
    }
    
    public void setPage(int page) {
        this.page = page;
    }
    
    public String getImg() {
        return img;
    }
    
    public void setImg(String url) {
        img = url;
    }
    
    public String getValue() {
        return value;
    }
    
    public void setValue(String value) {
        this.value = value;
    }
    
    public DSField getField() {
        return field;
    }
    
    public void setField(DSField field) {
        this.field = field;
        // Also anchors the node to the field itself so its position can be derived from the
        // field's ancestors.
        this.format = (String) field.getPropertyByName("Format").getObject();
        this.dsObj = field;
    }

    List removeDSObjs = null;
    public void setRemoveDSObjs(List existedDSObjs)
    {
    	 this.removeDSObjs = existedDSObjs;
    }
    
    public boolean isRemoveTocNode()
    {
    	if(removeDSObjs != null)
    	{
    		for(int i=0;i<removeDSObjs.size();i++)
    		{
    			Object obj = removeDSObjs.get(i);
    			if(this.dsObj == null) continue;
    			// Matches by identity against the list from setRemoveDSObjs; a node with no bound
    			// result is never removed.
    			if(this.dsObj == obj) return true;
    		}
    	}
    	return false;
    }
    
    public void update() {
    	
    	if(!isRemoveTocNode())
        {
	    	if (field != null) 
	    	{
	    		JRecord rec = field.getCalculateRecord();
	    		
	    		value = field.getText(rec);
	    		
	        }
	        field = null;
	        if (dsObj != null)
	        {
	            y += computeYOffset(dsObj);
	            dsObj = null;
	        }
	        // Children are visited from last to first, so a child that removes itself from this
	        // node does not shift the children still to be visited.
	        int i = length;
	        while (--i >= 0) 
	        {
	        	((TOCNode) nodes[i]).setRemoveDSObjs(removeDSObjs);
	            ((TOCNode) nodes[i]).update();
	        }        
        }
        else
        {
        	// Detaches this node from its parent instead of refreshing it; its children are not
        	// visited.
        	parent.remove(this);
        	field = null;
        	dsObj = null;
        }
      removeDSObjs = null;
    }
    
    public String getFormat() {
        return format;
    }
    
    public String getAnchor() {
        return anchor;
    }
    
    public void setAnchor(String anchor) {
    }
    
    public void setTocAnchor(boolean tocAnchor) {
        this.tocAnchor = tocAnchor;
    }
    
    public boolean getTocAnchor() {
        return tocAnchor;
    }
    
    public int getType() {
        // Record type code; TOCNodeBuilder recreates a TOCNode only for records of type 43.
        return 43;
    }
    
    public void setNodeDisplayValue(String nodeDisplayValue) {
        this.nodeDisplayValue = nodeDisplayValue;
    }
    
    public String getNodeDisplayValue() {
        return nodeDisplayValue;
    }
    
    public int getTotalLength() {
        Node[] childs = getNodes();
        int len = 0;
        for (int i = 0; i < childs.length; i++) {
            len += ((TOCNode) childs[i]).getTotalLength();
        }
        return getLength() + len;
    }
    
    protected void outputProps(RandomAccessStream out) throws IOException {
        super.outputProps(out);
        out.writeString(value);
        out.writeString(name);
        out.writeInt(page);
        out.writeString(nodeDisplayValue);
        out.writeInt(x);
        out.writeInt(y);
        out.writeInt(objType);
    }
    
    public Object copyObject() {
        return dup(new TOCNode());
    }
    
    /**
     * Copies the stream-visible fields into copy, recursing through the children, and returns it;
     * the binding to a field, result and format is not carried over.
     */
    public TOCNode dup(TOCNode copy) {
        copy.setImg(img);
        copy.setValue(value);
        copy.setAnchor(anchor);
        copy.setName(name);
        copy.setPage(page);
        copy.setNodeDisplayValue(nodeDisplayValue);
        copy.setX(x);
    	copy.setY(y);
    	copy.setObjType(objType);
        
        int len = getNodeCount();
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                TOCNode node = new TOCNode();
                
                copy.add(((TOCNode) getNode(i)).dup(node));
            }
        }
        return copy;
    }

    public void setY(int y)
    {
    	this.y = y;
    }
    
    public void setX(int x)
    {
    	this.x = x;
    }
    
    public int getX()
    {
    	return this.x;
    }
    
    public int getY()
    {
    	return this.y;
    }
    
    public void setTempXY(int xx, int yy)
    {
    	tempXY =new Vector();
    	if(tempXY!=null)
    	{
	    	int[] arr = new int[2];
			arr[0] = xx;
			arr[1] = yy;
			tempXY.add(arr );
    	}
    }
    
    public int getObjType()
    {
    	return objType;
    }
    
    public void setObjType(int type)
    {
    	objType = type;
    }
   
    
    public static void output(DataOutput out, TOCNode root)
    throws IOException
    {
        // Scratch buffer of initial size 255 handed to StreamObject.output and closed afterwards.
        RandomAccessStream memOut = new RandomAccessStream(255);
        root.output(out, memOut);
        memOut.close();
    }
    
	/**
	 * for Layout Data
	 */
    public void setXY(int xx, int yy)
    {
    			// The first call fixes x and y as the stream position; later calls only move
    			// layoutX and layoutY until setIsFirstLayout(true) is called.
    			if(firstLayout)
    			{
    				x = xx;
    				y = yy;
    				firstLayout = false;
    			}
    			this.layoutX = xx;
    			this.layoutY = yy;
    }
    
    public int getLayoutTimeX()
    {
    		return layoutX;
    }
    
    public int getLayoutTimeY()
    {
    		return layoutY;
    }
    
    public void setIsFirstLayout(boolean isFirst)
    {
    		firstLayout = isFirst;
    }
    
    /**
	 * 更新整颗树相应dsobj上的节点数据
	 */
    public void updataChildrenNodeXY(int x_offset,int y_offset)
    {
    	this.x += x_offset;
    	this.y += y_offset;
    	for(int i=0;i< getNodeCount() ;i++)
    	{
    			TOCNode child = (TOCNode) getNode(i);
    			child.updataChildrenNodeXY(x_offset,y_offset);
    	}
    }
    
    /**
	 * 重新设置该dsobj上的节点数据
	 */
    public void refreshDSY(JRVisiableResult dsObj2,int y_offset)
    {
    	// With a bound result outside the report body: if computeYOffset gives a positive section
    	// offset, x is the result's own x and y is the result's y plus that offset plus y_offset.
    	// When the offset is zero, computeOffset's ancestor offsets are added to both and the
    	// current y is kept as a relative position. In every other case y simply moves by
    	// y_offset.
    	if(dsObj2 != null && objType != DSTemplatible.REPORT_BODY )
    	{
    		int[] xy =new int[2];
    		int secUpperYheigh = computeYOffset(dsObj2);
    		if(secUpperYheigh == 0) xy = computeOffset(dsObj2);
    		x = dsObj2.getX() + xy[0];
    		y = secUpperYheigh > 0 ? dsObj2.getY()+ secUpperYheigh + y_offset : dsObj2.getY()+ xy[1] + y;
    	}
    	else if(dsObj2 ==null && getParent() != null && (objType == DSTemplatible.SECTION_OBJECT ||objType == DSTemplatible.TOCGRP)  ){
    		y += y_offset;
    	}
    	else y += y_offset;
    }
    
    /**
     * Unbinds the node, prunes empty children and then refreshes the cached child count in length
     * before recursing into the remaining children.
     */
    public void refreshCurrentPageNode(int pageNum)
    {
    	dsObj = null;
    	removeEmptyNodes();
    	
    	length = getNodeCount();
    	for(int i=0;i< length ;i++)
    	{
    			((TOCNode) getNode(i)).refreshCurrentPageNode(pageNum);
    	}
    }
    
    
    private void removeEmptyNodes()
    {
    	int len = getNodeCount();
    	int count = 0;
    	Vector nodes = new Vector();
    	int index = 0;
    	   	
    	// Runs only when children were added since the last pass.
    	if(lastNodeCount >= len) return;
    	
    	/**
    	 * Here only find the fist node which nodeDisplayValue is empty;
    	 */
    	for(int i=0;i<len;i++)
    	{
    		TOCNode node = ((TOCNode) getNode(i));
    		if(node.getNodeDisplayValue()== null || (node.getNodeDisplayValue() != null && node.getNodeDisplayValue().equals("")))
    		{
    			index = i;
    			this.hasEmptyNodes = true;
    			break;
    		}
    	}
    	/**
    	 * Collect the indexes of all empty nodes at or after the index
    	 */
    	if(this.hasEmptyNodes)
    	{
	    	for(int j=index ; j<len ; j++ )
	    	{
	    		TOCNode node = ((TOCNode) (getNode(j)));
	    		if(node.getNodeDisplayValue()== null||(node.getNodeDisplayValue() != null && node.getNodeDisplayValue().equals("")))
	    		{
	    			count ++;
	    			nodes.add(new Integer(j));
	    		}
	    	}
	    	/**
	    	 *  Remove the empty nodes
	    	 */
	    	for(int i=0; i < count ;i++)
	    	{
	    		// Each earlier removal shifts later children left by one, so the i-th stored index
	    		// is reduced by i: empty children at 1 and 3 are removed at index 1, then at index
	    		// 2.
	    		this.remove( (TOCNode) getNode(((Integer)nodes.get(i)).intValue()-i) );
	    	}
	    	this.hasEmptyNodes = false;
    	}
    	lastNodeCount = getNodeCount();
    	
    }
    
   
    /**
     * Sums the X and Y of every ancestor below the page, stopping at a report-body object or a
     * missing parent; for an object in A (x=5) inside B (x=10) on a page, the result's x is
     * 5+10=15.
     */
    private int[] computeOffset(JRVisiableResult dsObj)
    {
    	int[] test = new int[2];
    	if(dsObj.getParent() != null && dsObj.getObjectType() != DSTemplatible.REPORT_BODY && !(dsObj.getParent() instanceof DSPage))
        {
        	int[] xy = new int[2];
        	xy = computeOffset((JRVisiableResult)dsObj.getParent());
        	test[0] = ((JRVisiableResult)dsObj.getParent()).getX()+xy[0];
        	test[1] = ((JRVisiableResult)dsObj.getParent()).getY()+xy[1];
        }
        return test;
    }
    
    
    /**
     * Returns 0 unless the parent is a section. For a section inside a subreport, it starts from
     * the subreport's y and adds the heights of visible sections and subreports listed before it:
     * subreport y 100, with a visible 20-high section and an invisible 30-high one before it,
     * gives 120. A section placed directly on a page uses its own y instead, and an enclosing
     * object other than the report body adds its own offset recursively.
     */
    private int computeYOffset(JRVisiableResult dsObj)
    {
    	int sectionUpperYheigh = 0;
    	if(dsObj.getParent() != null && dsObj.getParent() instanceof DSSection)
        {
        		
    		DSPage page = null;
    		JRObjectResult or = null;
    		if(((DSSection)dsObj.getParent()).getParent() != null)
    		{
    			if(!(((DSSection)dsObj.getParent()).getParent() instanceof DSPage))
        		{
        			or = (JRObjectResult)((DSSection)dsObj.getParent()).getParent();
        		}
    			else
    			{
    				page = (DSPage)((DSSection)dsObj.getParent()).getParent();
    			}
    		}
    		
    		int len = 0;
    		int parentSectionToPageHeight = 0;
    		// or is cast to a subreport; it stays null when the section sits directly on a page.
    		DSSubReport sr = (DSSubReport)or;
    		
    		if(sr!=null)
    		{
    			if(sr.getChildren()!= null)
    			{
    				len = sr.getChildren().size();
    			}
    			parentSectionToPageHeight = sr.getY();
    		}
    		
            Object dsObject = null;
            for(int i=0;i<len;i++)
            {
            	dsObject = sr.getChildren().get(i);
				if(dsObject.equals( dsObj.getParent() ) )
            	{
            		break;
            	}
				if(dsObject instanceof DSSection)
    			{
					DSSection section = (DSSection)dsObject;
					boolean invisible = ((Boolean)section.getPropertyByName("Invisible").getObject()).booleanValue();
	                if(!invisible)
	                {
	                	parentSectionToPageHeight += section.getHeight();
	                }
    			}
				else if(dsObject instanceof DSSubReport)
				{
					DSSubReport subReport = (DSSubReport)dsObject;
					boolean invisible = ((Boolean)subReport.getPropertyByName("Invisible").getObject()).booleanValue();
	                if(!invisible)
	                {
	                	parentSectionToPageHeight += subReport.getHeight();
	                }
				}
            }
            
            
            if(page != null)
            {
    			parentSectionToPageHeight = ((DSSection)dsObj.getParent()).getY();
    		}
            sectionUpperYheigh = parentSectionToPageHeight;
        	if(or != null && or.getObjectType() != DSTemplatible.REPORT_BODY)
        	{
        		sectionUpperYheigh += computeYOffset((JRVisiableResult)or);
        	}
        	return sectionUpperYheigh;
        }
        return sectionUpperYheigh;
    }
    
 
    
    public void setIsRefreshAllNode(boolean refreshAllNodes)
    {
    	this.refreshAllNodes = refreshAllNodes ;
    	
    	int len = getNodeCount();
    	for(int i=0;i<len;i++)
    	{
    		((TOCNode) getNode(i)).setIsRefreshAllNode(refreshAllNodes);
    	}
    }
    
    
    /**
     * Points this node and every descendant at pageNum.
     */
    public void updataAllNodePageNum(int pageNum)
    {
    	this.page = pageNum;
    	
    	int len = getNodeCount();
    	for(int i=0;i<len;i++)
    	{
    		((TOCNode) getNode(i)).updataAllNodePageNum(pageNum) ;
    	}
    }

    
}
