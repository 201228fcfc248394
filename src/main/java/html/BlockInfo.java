package html;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.util.Stack;

/**
 * A block of an HTML page being laid out: its component, the block it sits in and its node.
 * Blocks inside it are stacked one below the other; breakBlock grows the block around them and
 * passes the change up to the enclosing block.
 */
public class BlockInfo {
    /** The layout mode; -1 lays contents out at fixed positions. */
    int mode;
    /** The rows of a table block, each a Stack of cells. */
    Stack rows = new Stack();
    Container component;
    BlockInfo parent;
    HTMLNode node;

    public BlockInfo() {
    }

    public BlockInfo(Container component, BlockInfo parent, HTMLNode node) {
        this.component = component;
        this.parent = parent;
        this.node = node;
        this.rows.push(new Stack());
    }

    /** Places a block below this block's contents and makes this block its parent. */
    public BlockInfo addBlock(BlockInfo block) {
        block.parent = this;
        block.component.setLocation(0, contentHeight());
        this.component.add(block.component);
        breakBlock();
        return block;
    }

    /** The bottom of the lowest component inside this block. */
    int contentHeight() {
        int bottom = 0;
        for(int i = 0; i < this.component.getComponentCount(); ++i) {
            Rectangle r = this.component.getComponent(i).getBounds();
            bottom = Math.max(bottom, r.y + r.height);
        }
        return bottom;
    }

    /** Grows the block to hold its contents and tells the enclosing block. */
    public boolean breakBlock() {
        int width = this.component.getWidth();
        int height = this.component.getHeight();
        for(int i = 0; i < this.component.getComponentCount(); ++i) {
            Component c = this.component.getComponent(i);
            width = Math.max(width, c.getX() + c.getWidth());
        }
        height = Math.max(height, contentHeight());
        this.component.setSize(width, height);
        return this.parent == null || this.parent.breakBlock();
    }
}
