/*
 * Rebuilds a TOCNode tree from a flat record stream. Each record is a 12-byte header of type,
 * level and body length followed by the body. Type 43 bodies become nodes pushed on a stack with
 * their level, and after each record every entry whose remaining children are used up is popped
 * and added to the entry below it. Reading stops at end of input or when the stack empties, and
 * the entry popped last supplies the root.
 */
package jet.datastream;

import java.io.DataInput;
import java.io.IOException;
import java.util.Stack;

import jet.util.VersionControlable;

import util.RandomAccessStream;

public class TOCNodeBuilder {
    boolean success;
    protected Stack stack = new Stack();
    
    public boolean isSuccess() {
        return success;
    }
    
    public TOCNode input(DataInput in) throws IOException {
        RandomAccessStream memIn = new RandomAccessStream(255);
        
        TOCNode root = null;
        
        stack.clear();
        
        // Cleared when a body is truncated, when no root came out, or when unfinished entries
        // remain on the stack.
        success = true;
        
        int preVer = ((VersionControlable)in).getVersion();
        
        boolean bComplete = false;
        while (!bComplete) {
            if (memIn.read(12, in) != 12) {
                break;
            }
            int type = memIn.readInt();
            int level = memIn.readInt();
            int len = memIn.readInt();
            // Rewinds so the body overwrites the header in the same scratch buffer.
            memIn.seek(0);
            
            if (memIn.read(len, in) != len) {
                success = false;
                break;
            }
            
            // Streams older than 131102 use the short legacy layout without display text or
            // position; version 0 is read as the newest layout.
            if(preVer < 131102 && preVer != 0)
            	createObject(type, level, memIn);        
            else	
            	createObject(type, level, memIn, preVer);
            
            memIn.seek(0);
            
            if (!stack.empty()) {
                TOCNodeInfo tni = (TOCNodeInfo) stack.peek();
                
                while (tni.remainingChildren <= 0) {
                    TOCNodeInfo old = tni;
                    stack.pop();
                    if (!stack.empty()) {
                        tni = (TOCNodeInfo) stack.peek();
                        tni.add(old);
                    } else {
                    	root = tni.node;
                        break;
                    }
                }
            }
            
            // A record of another type pushes nothing, so an empty stack here ends the read; if no
            // node was ever closed, root stays null.
            if (stack.empty()) {
                bComplete = true;
            }
        }
        
        if (success
                && (root == null || !stack.empty())) {
            success = false;
        }
        
        if (memIn != null) {
            memIn.close();
        }
        
        return root;
    }
    
    protected boolean createObject(int type, int level, RandomAccessStream sin, int preVer)
    throws IOException {
    	boolean bCreated = false;
    	if(type == 43)
    	{
	    	TOCNode node = new TOCNode();
	    	// Between 131102 and 262176 the body still starts with image and anchor; from 262176
	    	// on, and for version 0, it starts with value, name and page, the order outputProps
	    	// uses.
	    	if(preVer < 262176 && preVer != 0)
	    	{
	        	node.setImg(sin.readString());
	        	node.setValue(sin.readString());
	        	node.setAnchor(sin.readString());
	        	node.setName(sin.readString());
	        	node.setPage(sin.readInt());
	    	}else
	    	{
	        	node.setValue(sin.readString());
	        	node.setName(sin.readString());
	        	node.setPage(sin.readInt());    		
	    	}
	    	if(preVer >= 131102 || preVer == 0)
	    	{
		        node.setNodeDisplayValue(sin.readString());		
		        node.setX( sin.readInt() );
		        node.setY( sin.readInt() );
		        node.setObjType( sin.readInt() );
	    	}
	        
	        stack.push(new TOCNodeInfo(node, level));
	        
	        bCreated = true;
    	}
        
        return bCreated;
    }
    
    protected boolean createObject(int type, int level, RandomAccessStream sin)
    throws IOException {
        boolean bCreated = false;
        if(type == 43) {
            TOCNode node = new TOCNode();
            node.setImg(sin.readString());
            node.setValue(sin.readString());
            node.setAnchor(sin.readString());
            node.setName(sin.readString());
            node.setPage(sin.readInt());
	        
            stack.push(new TOCNodeInfo(node, level));
            bCreated = true;
        }
        return bCreated;
    }
    
}
