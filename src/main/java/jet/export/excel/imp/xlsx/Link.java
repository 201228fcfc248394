/*
 * Holds a hyperlink's target string, numeric type and optional tooltip, and stores them in a
 * compact binary form. writeTo, readFrom and skip all use one layout. It is an int type, then the
 * link in modified UTF-8, then a boolean flag, then the tooltip only when the flag is true.
 */
package jet.export.excel.imp.xlsx;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.export.excel.api.HyperLink;

/**
 * It represents a hyperlink.
 * 
 */

public class Link implements HyperLink {
    private String linkStr;

    private int type;
    
    private String toolTip;

    public Link(String link, int type) {
        linkStr = link;
        this.type = type;
    }

    /**
     * Empty link for readFrom to fill when a record is read back.
     */
    Link() {
    }
    
    public void setTooltip(String toolTip){
        this.toolTip = toolTip;
    }

    /**
     * Returns the link string.
     * 
     * @return link string
     */
    public String getLinkStr() {
        return linkStr;
    }

    /**
     * Returns the type of this link.
     * 
     * @return link type
     */
    @Override
    public int getType() {
        return type;
    }

    void writeTo(DataOutput dos) throws IOException {
        dos.writeInt(this.type);
        // DataOutput.writeUTF rejects a string whose encoded form is longer than 65535 bytes.
        dos.writeUTF(this.linkStr);
        
        if(this.toolTip != null){
            dos.writeBoolean(true);
            dos.writeUTF(this.toolTip);
        }else{
            dos.writeBoolean(false);
        }
    }

    void readFrom(DataInput dis) throws IOException {
        this.type = dis.readInt();
        this.linkStr = dis.readUTF();
        
        // When the flag is false the tooltip is left unchanged, which is null on a fresh instance.
        if(dis.readBoolean()){
            this.toolTip = dis.readUTF();
        }
    }

    static void skip(DataInput dis) throws IOException {
        dis.readInt();
        dis.readUTF();
        
        if(dis.readBoolean()){
            dis.readUTF();
        }
    }

    @Override
    public String getLinkString() {
        return this.linkStr;
    }

    @Override
    public String getToolTip() {
        return this.toolTip;
    }

}
