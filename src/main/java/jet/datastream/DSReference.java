/*
 * Points at another result object on a page by storing the page number and a path of child
 * indices. setRefData derives the path by walking from the target up to its page. readProperties
 * resolves the path back from the page held by the first data stream. getRefData hands out a copy
 * placed at this reference's y position.
 */
package jet.datastream;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.util.Containable;
import jet.util.IntVector;
import jet.util.TreeIterater;
import jet.util.VersionControlable;

/**
 * Reference to a result block
 */

public final class DSReference extends JRObjectResult {

	JRObjectResult refData;	//reference value
	int pageNum = 0;		//reference page number
	int[] path;
	int sectionIndex = 0;
	int itemIndex = 0;
	
	/**
	 * Collects indices leaf first: path[0] is the target's index in its parent, and the last entry
	 * is the index of the page's direct child. For page, then section at index 2, then item at
	 * index 5, the path is {5, 2}. The target needs a DSPage ancestor to supply pageNum.
	 */
	private void computePath(JRObjectResult so_){
		Containable pa = so_.getParent();
		Object ch = so_;
		DSPage parent = null;
		IntVector p = new IntVector();
		while (pa != null)
		{
			p.addElement(pa.getChildren().indexOf(ch));
			if (pa instanceof DSPage){
				parent = (DSPage)pa;
				break;
			}
			else
			{
				ch = pa;
				pa = ((JRObjectResult)pa).getParent();
			}
		}
		p.trimToSize();
		path = p.getAllElements();
		pageNum = parent.getPageNum();
	}
	
	public final void setRefData(JRObjectResult v)
	{
		refData = v;
		computePath(v);
	}

	
	public final JRObjectResult getRefData()
	{
		if (refData == null)
			return null;
		// Each call returns a fresh copy, so setting its y never moves the shared referenced
		// object.
		JRVisiableResult copy = (JRVisiableResult)refData.copyObject();
		copy.setY(this.yPos);
		return copy;
	}

	/**
	 * Does not read inherited properties. Streams at 262176 or later, or 0, carry a path. Older
	 * ones carry a section index and an item position counted in tree-iteration order, where
	 * itemIndex 0 yields the first object the iterator returns.
	 */
	protected final void readProperties(DataInput in, DSDataStreamable tmpl)throws IOException,JRStopEngineException  {
		this.pageNum = in.readShort();
		DataStream ds = (DataStream)tmpl.getCommunicator().getDataStream(0);
		
			if (in instanceof VersionControlable){
				DSPage pg = ds.getPage(pageNum);
				int version = ((VersionControlable) in).getVersion();
				if(version >=262176 || version == 0)
				{
					short arrayLen = in.readShort();
					if(arrayLen > 0){
						path = new int[arrayLen];
						for(int i = 0; i < arrayLen ; i++){
							path[i] = in.readShort();
						}
					}
					refData = addElement(pg, path);
				}else{
					this.sectionIndex = in.readShort();
					this.itemIndex = in.readShort();
					DSSection st = (DSSection)pg.getChildren().elementAt(sectionIndex);
					TreeIterater it = new TreeIterater(st,false);
					Object ch = null;
					for (int i=0; i<=itemIndex; i++){
						ch = it.next();
					}
					refData = (JRObjectResult)ch;
				}
				if ( version > 263184 || version == 0)
				{
					yPos = in.readInt();
				}
			}
		if (ds.bufFile != null)
		{	
			ds.bufFile.seek(ds.bufFile.getPosition());
		}
	}

	/**
	 * Walks the path from its last entry down to the first, matching the leaf-first order
	 * computePath builds. An empty path, a non-container step or an index past the children
	 * returns null.
	 */
	private static JRObjectResult addElement(DSPage page,int[] path){
		int len = (path == null) ? 0 : path.length;
		if ( len < 1 )
			return null;
		Object pa = page;
		Object ch = null; 
		for (int i=len-1; i>=0; i--)
		{
			if (!(pa instanceof DSContainable))
				return null;
			Vector v = ((DSContainable)pa).getChildren();
			if ( v == null )
				return null;
			if (v.size() <= path[i])
				return null;
			ch = v.elementAt(path[i]);
			pa = ch;
		}
		return (JRObjectResult)ch;
	}
	
	protected final void writeProperties(DataOutput out) throws IOException {
		out.writeShort(this.pageNum);
		int lpath = (path == null) ? 0 : path.length;
		out.writeShort(lpath);
		for(int i = 0; i < lpath; i ++){
			out.writeShort(path[i]);
		}
		out.writeInt(this.yPos);
	}

	/**
	 * Counts 4 bytes for the pageNum and path-length shorts, 2 per path entry, and 4 for yPos,
	 * matching writeProperties.
	 */
	protected int propLength() {
		int len = 0;
		len += 4;
		if(path != null){
			len += 2 * path.length;
		}
		len += 4;
		return len;
	}
		
	public final int getObjectType() {
		return 8192;
	}
	
	public Object copyObject(){
		return dup(new DSReference());
	}

	public DSReference dup(DSReference so_){
		super.dup(so_); 
		so_.refData = refData; 
		so_.pageNum = pageNum; 
		so_.sectionIndex = sectionIndex;
		so_.itemIndex = itemIndex;
		// The path array is copied element by element so the two objects never share it, while
		// refData stays shared.
		if(path != null){
			int lpath = path.length;
			int[] newpath = new int[lpath];
			for(int i = 0; i < lpath; i ++){
				newpath[i] = path[i];
			}
			so_.path = newpath;
		}
		so_.yPos = this.yPos;
		return so_;
	}
	
	private int yPos =0;
	public int getYPos(){
		return yPos;
	}
	
	public void setYPos(int yPos){
		this.yPos = yPos;
	}
}
