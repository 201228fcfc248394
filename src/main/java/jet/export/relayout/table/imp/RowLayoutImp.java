/*
 * Turns the cell wrappers of one table row into rect cells, each holding content cells that place
 * the row's report objects inside it. produceCells picks one of two passes. The plain pass clips
 * every visible child to the box of its own cell. The expanded pass lets an object spill sideways
 * into neighbouring hidden cells, borrowing their width and clearing the shared borders, so
 * overflowing or padded text keeps its room. For that pass, buildExpandInfo gathers a cell's
 * objects into an ExpandInfo, and findSpace and listAtLeft measure the free room beside each
 * object before its content cell is sized; results pile up in rectCells until clear drops them.
 */
package jet.export.relayout.table.imp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.datastream.DSField;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderText;
import jet.export.relayout.table.ContentCell;
import jet.export.relayout.table.RectCell;
import jet.export.relayout.table.Tool;
import jet.export.util.ExportingInfo;

/**
 * 此类实现了行布局接口，根据参数生成相应的内容格布局，并提供对各单元格的访问。
 */
class RowLayoutImp extends RowContainerImp implements RowLayout {

    /**
     * Output of produceCells, appended to and never trimmed, so each produceCells call adds a full
     * set; clear sets it to null, after which size and getRectCell would fail.
     */
    private List rectCells = new ArrayList();
    /**
     * Supplies the export filter used in buildExpandInfo and the left and right padding of fields
     * when extras are measured.
     */
    private Tool tool;
    /**
     * Tells text fields apart and yields each field's render; both passes also call getRender on
     * non-text fields without using the result.
     */
    private ExportingInfo exportingInfo;
    /**
     * Rect cell of the root wrapper the expanded pass is working on; expandLeft and expandRight
     * clear borders on it, so it must be set before they run.
     */
    private RectCellImp currentRectCell;

    public RowLayoutImp(ExportingInfo exportInfo, Tool tool) {
        exportingInfo = exportInfo;

        this.tool = tool;
    }

    /**
     * Both passes read the inherited cells list, which must already hold the row's wrappers, and
     * append to rectCells.
     */
    public void produceCells(boolean expand) {
        if (expand) {
            layoutExpanded();
        } else {
            layoutPlain();
        }
    }

    /**
     * Only root wrappers yield a rect cell, so this can be smaller than the number of wrappers.
     */
    public int size() {
        return rectCells.size();
    }

    /**
     * For each root wrapper, the cell box is 0,0 to its width and height in the children's
     * coordinates; each visible child overlapping that box becomes a content cell with expand
     * false. Non-root wrappers yield nothing, and a child that only touches an edge, with zero
     * overlap, fails the strict comparisons and is dropped.
     */
    private void layoutPlain() {
        for (int i = 0; i < cells.size(); i++) {
            CellWrapper wrapper = (CellWrapper) cells.get(i);
            if (wrapper.isRoot()) {
                int cellX = 0;
                int cellRight = cellX + wrapper.getWidth();
                int cellY = 0;
                int cellBottom = cellY + wrapper.getHeight();

                // The rect cell is added before its content is found, so a root cell with no
                // overlapping child still appears in rectCells.
                RectCellImp parent = wrapper.toRectCell();
                rectCells.add(parent);

                List objects = wrapper.getChildren();

                for (int j = 0; j < objects.size(); j++) {
                    JRObjectResult obj = (JRObjectResult) objects.get(j);
                    if (obj instanceof JRVisiableResult) {
                        JRVisiableResult div = (JRVisiableResult) obj;
                        // Objects with bit 0x100 of their type set are cast to DSField; for a
                        // non-text field the render is fetched and not used here.
                        if ((obj.getObjectType() & 0x100) == 256) {
                            DSField field = (DSField) obj;
                            if (!exportingInfo.isTextField(field)) {
                                exportingInfo.getRender(field);
                            }
                        } 
                        int x = div.getX();
                        int y = div.getY();
                        int right = x + div.getWidth();
                        int bottom = y + div.getHeight();
                        //这里只关心跟整个单元格有交叉的内容
                        //若跟单元格完全没交则不用提了        
                        if (x < cellRight && right > cellX && y < cellBottom && bottom > cellY) {
                            //得到单元格相对的坐标
                            int elementX = x;
                            int elementY = y;
                            int eleWidth = div.getWidth();
                            int eleHeight = div.getHeight();

                            //判是否超出单元格左边
                            if (x < 0) {
                                // A child starting left of the cell is placed at 0, elementX keeps
                                // the negative start as the content offset and the width shrinks
                                // by it. Example: x -5, width 20 in a cell 10 wide gives x 0,
                                // offset -5, width 15.
                                x = 0;
                                eleWidth += elementX;
                            } else {
                                elementX = 0;
                            }
                            //判断是否超出右边
                            if (right > cellRight) {
                                // Cut what lies past the right edge; in the example above, right
                                // 15 against cellRight 10 removes 5, leaving width 10.
                                eleWidth -= right - cellRight;
                            }

                            //分别要考虑上边和下边。
                            if (y < 0) {
                                // The top is clipped the same way: a negative y becomes 0 and
                                // elementY keeps how much was cut off.
                                y = 0;
                                eleHeight += elementY;
                            } else {
                                elementY = 0;
                            }


                            if (bottom > cellBottom) {
                                // The height loses what lies below the cell. Example: y 12 and
                                // height 10 in a cell 15 high keeps 3.
                                eleHeight -= bottom - cellBottom;
                            }

                            // Arguments are the cell-relative position, the content offsets, and
                            // the clipped size.
                            ContentCellImp contentCell = new ContentCellImp(x, y, elementX, elementY, eleWidth, eleHeight, obj);
                            contentCell.setExpand(false);
                            parent.addContent(contentCell);
                        }
                    }
                }
            }
        }
    }

    /**
     * Hidden root wrappers met by layoutExpanded; they get rect cells only after every visible
     * cell has been laid out.
     */
    private List clearedWrappers = new ArrayList();

    /**
     * Builds one rect cell per visible root wrapper, sizing each content cell from that wrapper's
     * ExpandInfo. A merged wrapper keeps its objects within its own width. Any other wrapper may
     * widen objects into hidden root neighbours through expandLeft and expandRight, which marks
     * the content cell as expanded. Positions are relative to the wrapper's left edge, so a
     * negative x lands in width borrowed from the left.
     */
    private void layoutExpanded() {
        for (int i = 0; i < cells.size(); i++) {
            CellWrapper wrapper = (CellWrapper) cells.get(i);
            if (wrapper.isRoot()) {
                // Hidden cells get no layout of their own here; their width may be lent to
                // neighbours.
                if (wrapper.isHidden()) {
                    clearedWrappers.add(wrapper);
                    continue;
                }
                ExpandInfo info = buildExpandInfo(wrapper);
                // Must be assigned before expandLeft or expandRight below, since they clear
                // borders on this rect cell.
                currentRectCell = wrapper.toRectCell();

                if (info.merged) {
                    // Drop objects ending left of the cell or starting right of it; a merged cell
                    // borrows nothing, so its own edges are the limits.
                    info.removeRightBelow(0);
                    info.removeLeftAbove(wrapper.getWidth());
                    int bottom = wrapper.getHeight();
                    for (int j = 0; j < info.size(); j++) {
                        ExpandObj obj = info.get(j);
                        //组产生单元格
                        JRVisiableResult result = obj.getResult();
                        // Each positive gap, the part sticking past that edge, is cut from the
                        // width. Example: x -4 and width 30 in a cell 20 wide gives left gap 4,
                        // right gap 6, width 20.
                        int rectWidth = result.getWidth();
                        if (obj.getLeftGap() > 0) {
                            rectWidth -= obj.getLeftGap();
                        }
                        if (obj.getRightGap() > 0) {
                            rectWidth -= obj.getRightGap();
                        }
                        int rectY = result.getY();
                        // Only objects starting above the cell bottom are kept. The height is cut
                        // at the bottom and at the top.
                        if (rectY < bottom) {
                            //超出下边的裁减
                            int span = rectY + result.getHeight() - bottom;
                            // span is how far the object runs below the cell bottom; only a
                            // positive span shortens the height.
                            int rectHeight;
                            if (span > 0) {
                                rectHeight = result.getHeight() - span;
                            } else {
                                rectHeight = result.getHeight();
                            }

                            if (rectY < 0) {
                                // A negative y also cuts the part above the top from the height.
                                rectHeight += rectY;
                            }
                            // x and y are clipped to the cell edge like the size; the part cut off
                            // shows as a negative content offset.
                            ContentCellImp rect = new ContentCellImp(Math.max(result.getX(), 0), Math.max(rectY, 0), Math.min(result.getX(), 0), Math.min(rectY, 0), rectWidth, rectHeight, result);
                            currentRectCell.addContent(rect);
                        }
                    }

                } else {
                    // Widths borrowed from hidden neighbours, summed in whole cells until they
                    // reach maxLeft or maxRight, so they can overshoot or fall short; they stay 0
                    // when nothing reaches out on that side.
                    int leftSpace = 0;
                    int rightSpace = 0;
                    if (info.maxLeft > 0) {
                        leftSpace = expandLeft(i, info.maxLeft);
                    }
                    if (info.maxRight > 0) {
                        rightSpace = expandRight(i, info.maxRight);
                    }
                    // With the borrowed room known, objects wholly outside it are dropped: those
                    // ending before -leftSpace and those starting after the width plus rightSpace.
                    info.removeRightBelow(-leftSpace);
                    info.removeLeftAbove(wrapper.getWidth() + rightSpace);
                    for (int j = 0; j < info.size(); j++) {
                        ExpandObj obj = info.get(j);
                        JRVisiableResult result = obj.getResult();
                        // Set when the object is laid out through a branch where borrowed width is
                        // present.
                        boolean expand = false;

                        int resultWidth = result.getWidth();
                        int resultX;
                        // resultY is passed as the content x offset: negative when part of the
                        // object is cut off on the left, positive when room is added in front of
                        // it.
                        int resultY = 0;
                        int resultHeight = result.getHeight();

                        // A non-negative left gap means the object starts at or before the cell's
                        // left edge.
                        if (obj.getLeftGap() >= 0) {
                            if (leftSpace > 0) {
                                expand = true;
                                if (obj.getLeftGap() > leftSpace) {
                                    //obj的左gap比leftSpace大
                                    resultWidth -= obj.getLeftGap() - leftSpace;
                                    // Example: gap 30 with 20 borrowed cuts 10 from the width,
                                    // puts the cell at -20 and cuts 10 from the content's left.
                                    resultX = 0 - leftSpace;
                                    resultY = leftSpace - obj.getLeftGap();
                                } else {
                                    // The object fits in the borrowed room; its left extra adds at
                                    // most the room still free. Example: gap 5, extra 10, borrowed
                                    // 20 gives portion 10, x -15, offset 10.
                                    int portion = 0;
                                    int leftExtra = obj.getLeftExtra();
                                    if (leftExtra > 0) {
                                        //如果超出要超出内部的东西
                                        if (leftExtra + obj.getLeftGap() < leftSpace) {
                                            portion = leftExtra;
                                        } else {
                                            portion = leftSpace - obj.getLeftGap();
                                        }
                                        resultWidth += portion;
                                    }
                                    resultX = -portion - obj.getLeftGap();
                                    resultY = portion;
                                }
                            } else {
                                //场无超出
                                resultX = 0;
                                // Clip at the cell's left edge. Example: gap 6 gives x 0, width
                                // less 6, offset -6.
                                resultWidth -= obj.getLeftGap();
                                resultY = -obj.getLeftGap();
                            }
                        } else {
                            // The object starts inside the cell and keeps its own x unless its
                            // left extra needs room.
                            resultX = result.getX();

                            int leftExtra = obj.getLeftExtra();
                            if (leftExtra > 0) {
                                //应该注意到只有无超出情况才由left Extra起作用。
                                SpaceInfo si = info.findSpace(obj, j);
                                // distance is the free room on the left that findSpace found;
                                // blocked tells whether a neighbouring object limited it.
                                int space = si.distance;

                                if (si.blocked) {
                                    // When blocked, only the free distance is taken and no cell is
                                    // borrowed. Example: distance 5, extra 8 moves x left by 5 and
                                    // widens by 5.
                                    if (space > leftExtra) {
                                        space = leftExtra;
                                    }
                                    resultX = resultX - space;
                                    resultY = space;
                                    resultWidth += space;
                                } else {

                                    int portion;
                                    // Enough room: the whole extra is used. Example with nothing
                                    // to the left, where distance equals x: x 20 and extra 8 give
                                    // x 12, offset 8, width plus 8.
                                    if (space >= leftExtra) {
                                        portion = leftExtra;
                                        resultX = space - portion;
                                        resultY = portion;
                                    } else {
                                        // Too little room: the shortfall is asked of hidden cells
                                        // on the left, keeping the larger of the earlier and the
                                        // new borrowing.
                                        portion = leftExtra - space;
                                        int need = portion;
                                        if (need > leftSpace) {
                                            int expandLeft = expandLeft(i, need);
                                            if (expandLeft > leftSpace) {
                                                leftSpace = expandLeft;
                                            }
                                        }
                                        if (leftSpace > 0) {
                                            expand = true;
                                        }
                                        int contract;

                                        // contract is the part of the shortfall still uncovered,
                                        // and the offset is the extra less that part. Example: x
                                        // 4, extra 10, nothing borrowed gives need 6, contract 6,
                                        // offset 4, x 0.
                                        if (need <= leftSpace) {
                                            contract = 0;
                                        } else {
                                            contract = (need - leftSpace);
                                        }
                                        resultY = leftExtra - contract;

                                        //这个resultX其实就是X，也就是说不动的。
                                        //要是resultY没变就不用减resultY了。
                                        resultX = resultX - resultY;
                                    }
                                    // Both unblocked cases widen by the offset they chose.
                                    resultWidth += resultY;
                                }
                            }
                        }
                        // A positive right gap means the object ends past the cell's right edge; a
                        // zero gap goes to the other branch.
                        if (obj.getRightGap() > 0) {
                            if (rightSpace > 0) {
                                expand = true;
                                // The borrowed room is smaller than the overhang, so the part
                                // beyond it is cut.
                                if (rightSpace < obj.getRightGap()) {
                                    resultWidth -= obj.getRightGap() - rightSpace;
                                } else {
                                    if (obj.getRightExtra() > 0) {
                                        int extra = obj.getRightExtra();
                                        // The right extra widens only as far as the borrowed room
                                        // allows. Example: gap 5, extra 10, borrowed 12 adds 7.
                                        if (extra + obj.getRightGap() > rightSpace) {
                                            resultWidth += rightSpace - obj.getRightGap();
                                        } else {
                                            resultWidth += extra;
                                        }
                                    }
                                }
                            } else {
                                // No borrowed room: clip at the right edge.
                                resultWidth -= obj.getRightGap();
                            }
                        } else {

                            // The object ends inside the cell, so its right extra is limited by
                            // the nearest object to its right that shares its rows, or else by the
                            // cell edge plus any borrowed room.
                            int rightExtra = obj.getRightExtra();
                            if (rightExtra > 0) {
                                // The group of objects at the smallest left edge at or after this
                                // object's right edge, or null when there is none.
                                List nextObjs = info.listAtLeft(obj.getRight());

                                int nextX = 0;
                                if (nextObjs != null) {
                                    boolean sameY = false;
                                    int y = obj.getY();
                                    int bottom1 = y + obj.getResult().getHeight();
                                    while (nextObjs != null) {
                                        int nextY;
                                        int nextBottom;
                                        for (int k = 0; k < nextObjs.size(); k++) {
                                            ExpandObj next = (ExpandObj) nextObjs.get(k);
                                            nextY = next.getY();
                                            nextBottom = nextY + next.getResult().getHeight();
                                            // Overlap test: the neighbour's top or bottom lies
                                            // within this object's vertical span, edges included.
                                            if (nextY >= y && nextY <= bottom1 || nextBottom >= y && nextBottom <= bottom1) {
                                                sameY = true;
                                                // The gap from this object's right edge to that
                                                // neighbour.
                                                nextX = next.getX() - obj.getRight();
                                                break;
                                            }
                                        }
                                        // No overlapping neighbour in this group: if the group
                                        // starts within rightExtra, the next group further right
                                        // is searched; otherwise the search stops with nextObjs
                                        // null.
                                        if (!sameY) {
                                            ExpandObj next = (ExpandObj) nextObjs.get(0);
                                            if (next.getX() - obj.getRight() < rightExtra) {
                                                nextObjs = info.listAtLeft(next.getX() + 1);
                                            } else {
                                                nextX = rightExtra;
                                                nextObjs = null;
                                            }
                                        } else {
                                            // An overlapping neighbour ends the search, and the
                                            // gap is capped at rightExtra.
                                            if (nextX > rightExtra) {
                                                nextX = rightExtra;
                                            }
                                            break;
                                        }
                                    }
                                }
                                // A null nextObjs means no overlapping neighbour was found within
                                // reach, so the extra is measured against the cell edge instead of
                                // nextX.
                                if (nextObjs == null) {
                                    // Free room between the object's right edge and the cell's
                                    // right edge.
                                    int portion = wrapper.getWidth() - obj.getRight();
                                    if (portion < rightExtra) {
                                        // Example: cell 100 wide, object ending at 95 with extra
                                        // 12 gives portion 5 and need 7; the width grows by 5 plus
                                        // the smaller of 7 and the borrowed width.
                                        int need = rightExtra - portion;

                                        int total = resultWidth + portion;

                                        if (need > rightSpace) {
                                            int expandRight = expandRight(i, need);
                                            if (expandRight > rightSpace) {
                                                rightSpace = expandRight;
                                            }
                                        }

                                        if (rightSpace > 0) {
                                            expand = true;
                                        }
                                        if (need <= rightSpace) {
                                            resultWidth = total + need;
                                        } else {
                                            resultWidth = total + rightSpace;
                                        }
                                    } else {
                                        // The extra fits inside the cell.
                                        resultWidth += rightExtra;
                                    }
                                } else {
                                    // Widen up to the neighbour, or by rightExtra when that is
                                    // smaller.
                                    resultWidth += nextX;
                                }
                            }
                        }
                        int cellY;
                        int contentY;
                        // An object above the top edge sits at cell y 0, and the content offset
                        // keeps its negative y.
                        if (obj.getY() < 0) {
                            cellY = 0;
                            contentY = obj.getY();
                        } else {
                            cellY = obj.getY();
                            contentY = 0;
                        }
                        // The height spans from max(y, 0) to min(y + height, cell height).
                        // Example: y -5, height 30 in a cell 20 high gives 20 with offset -5.
                        int hMin = obj.getY() > 0 ? obj.getY() : 0;
                        int hMax = wrapper.getHeight() > obj.getY() + resultHeight ? obj.getY() + resultHeight : wrapper.getHeight();
                        ContentCellImp rect = new ContentCellImp(resultX, cellY, resultY, contentY, resultWidth, hMax - hMin, result);
                        rect.setExpand(expand);
                        currentRectCell.addContent(rect);
                    }
                }
                // Added after its content, in wrapper order.
                rectCells.add(currentRectCell);
            }
        }

        // Each hidden wrapper is inserted at index 0, so they end up in front of the visible cells
        // in reverse order of discovery: hidden A then B gives B, A, then the rest. Their rect
        // cells are built after all border clearing of this pass.
        for (int i = 0; i < clearedWrappers.size(); i++) {
            this.currentRectCell = ((CellWrapper) clearedWrappers.get(i)).toRectCell();
            rectCells.add(0, currentRectCell);
        }
    }

    /**
     * Walks left from index while each cell is a hidden, non-merged root cell, adding whole widths
     * until the sum reaches need; it stops at the first other cell. The result may exceed need and
     * is 0 when the first neighbour can't be lent. For each borrowed cell, the border it shares
     * with the cell to its right is cleared on both cells.
     */
    private int expandLeft(int index, int need) {
        int portion = 0;
        for (int j = index - 1; j >= 0; j--) {
            CellWrapper prev = (CellWrapper) cells.get(j);
            if (prev.isMerged()) {
                break;
            }

            if (!prev.isRoot()) {
                break;
            }
            if (!prev.isHidden()) {
                break;
            }
            portion += prev.getWidth();
            prev.clearRightBorder();
            // temp is the cell just right of the borrowed one; when that is the cell being laid
            // out, its rect cell already exists, so its left border is cleared there too.
            int temp = j + 1;
            if (temp == index) {
                this.currentRectCell.clearLeftBorder();
            }
            CellWrapper next = (CellWrapper) cells.get(temp);
            next.clearLeftBorder();
            if (portion >= need) {
                break;
            }
        }
        return portion;
    }

    /**
     * Mirror of expandLeft towards higher indexes, with the same stop rules and whole-cell sums.
     * Example: need 15 with two hidden neighbours 10 wide returns 20.
     */
    private int expandRight(int index, int need) {
        int portion = 0;
        for (int j = index + 1; j < cells.size(); j++) {
            CellWrapper next = (CellWrapper) cells.get(j);
            if (next.isMerged()) {
                break;
            }
            if (!next.isRoot()) {
                break;
            }
            if (!next.isHidden()) {
                break;
            }
            portion += next.getWidth();
            next.clearLeftBorder();
            int temp = j - 1;
            if (temp == index) {
                this.currentRectCell.clearRightBorder();
            }
            CellWrapper prev = (CellWrapper) cells.get(temp);
            prev.clearRightBorder();
            if (portion >= need) {
                break;
            }
        }
        return portion;
    }

    /**
     * Collects the exportable children that overlap the wrapper vertically. Each gets a left gap,
     * how far it starts before the left edge, and a right gap, how far it ends past the right
     * edge; either is negative when that side lies inside. In a merged wrapper, children wholly
     * left or right are skipped and no extras are set. Otherwise every overlapping child is kept,
     * and a one-line text field may get left and right extras from its padding.
     */
    private ExpandInfo buildExpandInfo(CellWrapper wrapper) {
        ExpandInfo expandInfo = new ExpandInfo();
        expandInfo.setMerged(wrapper.isMerged());
        List objects = wrapper.getChildren();
        int count = objects.size();

        int x = 0;
        int y = 0;
        int right = wrapper.getWidth();
        int bottom = wrapper.getHeight();

        for (int k = 0; k < count; k++) {
            // Stays true unless the child is a field that isn't a text field; only then can extras
            // be set.
            boolean textOut = true;
            JRObjectResult obj = (JRObjectResult) objects.get(k);
            if (tool.isExport(obj)) {
                JRVisiableResult div = (JRVisiableResult) obj;
                int type = obj.getObjectType();
                if ((type & 0x100) == 256) {
                    DSField field = (DSField) div;
                    if(!exportingInfo.isTextField((DSField) div)){
                        exportingInfo.getRender(field);
                        textOut = false;
                    }                    
                } 
                int bx = div.getX();
                int by = div.getY();
                int br = bx + div.getWidth();
                int bb = by + div.getHeight();
                // The cell spans rows 0 to its height; edges that only touch don't count.
                if (by < bottom && bb > y) {
                    // Example: in a cell 50 wide, a child at x -10 with width 70 has left gap 10
                    // and right gap 10.
                    int leftGap = x - bx;  //左空
                    int rightGap = br - right; //右空
                    ExpandObj expObj;
                    if (wrapper.isMerged()) {
                        if (bx >= right || br <= x) { //组的情况
                            continue;
                        }
                        expObj = new ExpandObj(bx, by, div);

                    } else {
                        expObj = new ExpandObj(bx, by, div);
                        if (textOut && (type & 0x100) == 256) {
                            DSField field = (DSField) div;
                            Render cr = exportingInfo.getRender(field);                            
                            if (cr instanceof RenderText) {
                                int[][] lines = ((RenderText) cr).getEveryLinePos();
                                // Extras are measured only for text rendered as exactly one line.
                                // A left extra is set when the first value for that line is below
                                // the left padding. Example: padding 4 and value 1 give left extra
                                // 3.
                                if (lines != null && lines.length == 1) {
                                    int leftPadding = tool.getLeftPadding(field);
                                    if (lines[0][0] < leftPadding) {
                                        expObj.setLeftExtra(leftPadding - lines[0][0]);
                                    }
                                    // The render's right overflow plus the right padding; only a
                                    // positive sum becomes the right extra.
                                    int rightPadding = cr.getRightOverflow() + tool.getRightPadding(field);
                                    if (rightPadding > 0) {
                                        expObj.setRightExtra(rightPadding);
                                    }
                                }
                            }
                        }
                    }
                    expObj.setLeftGap(leftGap);
                    expObj.setRightGap(rightGap);
                    expandInfo.addObj(expObj);
                }
            }
        }
        return expandInfo;
    }

    /**
     * Follows rectCells order, so after an expanded pass hidden cells come first.
     */
    public RectCellImp getRectCell(int index) {
        return (RectCellImp) rectCells.get(index);
    }

    /**
     * Row position and width come from fields of the base row container.
     */
    public int getY() {
        return rowy;
    }

    public int getWidth() {
        return roww;
    }

    /**
     * Afterwards rectCells and clearedWrappers are null, so produceCells, size and getRectCell
     * can't be used again.
     */
    public void clear() {
        super.clear();
        if (rectCells != null) {
            rectCells.clear();
            rectCells = null;
        }
        clearedWrappers = null;
    }

    /**
     * Places one report object inside a rect cell. x and y are its position in the rect cell,
     * width and height its visible size, and contentX and contentY the offset into the object:
     * negative where a part was cut off, and for contentX positive where room was added before it.
     */
    class ContentCellImp implements ContentCell {

        private int x;
        private int y;

        private int contentX;
        private int contentY;

        private int width;
        private int height;

        private JRObjectResult result;
        private RectCell parent;
        /**
         * True only when the expanded pass laid the cell out with borrowed width present; the
         * plain pass sets it false.
         */
        private boolean expand;

        ContentCellImp(int x, int y, int contentX, int contentY, int width, int height, JRObjectResult result) {
            this.x = x;
            this.y = y;
            this.contentX = contentX;
            this.contentY = contentY;
            this.width = width;
            this.height = height;
            this.result = result;
        }

        public int getContentX() {
            return contentX;
        }

        public JRObjectResult getSimpleObject() {
            return result;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getContentY() {
            return contentY;
        }

        public boolean isExpand() {
            return expand;
        }

        void setExpand(boolean expand) {
            this.expand = expand;
        }

        public RectCell getParent() {
            return parent;
        }

        public void setParent(RectCell parent) {
            this.parent = parent;
        }
    }

    /**
     * One candidate object for the expanded pass: its position, its gaps past the cell's left and
     * right edges, and the extra width its text wants on each side. The extras are mutable, since
     * findSpace zeroes them when objects touch.
     */
    class ExpandObj {

        private int leftGap = 0;
        private int rightGap = 0;
        private int leftExtra = 0;
        private int rightExtra = 0;

        private JRVisiableResult result;
        private int x;
        private int y;

        ExpandObj(int x, int y, JRVisiableResult result) {
            this.x = x;
            this.y = y;
            this.result = result;
        }

        int getX() {
            return x;
        }

        /**
         * Uses the object's current width rather than a value stored at construction.
         */
        int getRight() {
            return x + result.getWidth();
        }

        int getY() {
            return y;
        }

        void setLeftGap(int leftGap) {
            this.leftGap = leftGap;
        }

        void setRightGap(int rightGap) {
            this.rightGap = rightGap;
        }

        void setLeftExtra(int leftExtra) {
            this.leftExtra = leftExtra;
        }

        void setRightExtra(int rightExtra) {
            this.rightExtra = rightExtra;
        }

        int getLeftGap() {
            return leftGap;
        }

        int getRightGap() {
            return rightGap;
        }

        int getLeftExtra() {
            return leftExtra;
        }

        int getRightExtra() {
            return rightExtra;
        }

        JRVisiableResult getResult() {
            return result;
        }
    }

    /**
     * Indexes a wrapper's candidates three ways: insertion order in objects, which layoutExpanded
     * walks with size and get, and sorted, duplicate-free left-edge and right-edge keys, each
     * mapping to the objects sharing that edge. It also tracks the furthest any object wants to
     * reach past each side.
     */
    class ExpandInfo {

        /**
         * Largest gap plus extra on each side, with the extra counted only when the gap is
         * non-negative; stays 0 when nothing reaches out.
         */
        int maxLeft = 0;
        int maxRight = 0;
        private List objects = new ArrayList();

        private Vector leftKeys = new Vector();
        private Vector rightKeys = new Vector();
        private Hashtable byLeft = new Hashtable();
        private Hashtable byRight = new Hashtable();

        boolean merged;

        /**
         * Gaps and extras must be set before adding, since the maxima are computed here. Example:
         * gap 3 and extra 2 raise maxLeft to 5, while gap -4 leaves it alone.
         */
        void addObj(ExpandObj obj) {
            int left = obj.getLeftGap();
            int right = obj.getRightGap();
            if (left >= 0) {
                left += obj.getLeftExtra();
            }
            if (left > maxLeft) {
                maxLeft = left;
            }
            if (right >= 0) {
                right += obj.getRightExtra();
            }
            if (right > maxRight) {
                maxRight = right;
            }

            Integer left1 = obj.getX();
            // Keys go in ascending order by a linear scan; a repeated edge only appends to its
            // existing list.
            if (!leftKeys.contains(left1)) {
                int index = 0;
                for (index = 0; index < leftKeys.size(); index++) {
                    Integer key1 = (Integer) leftKeys.get(index);
                    if (left1.intValue() < key1.intValue()) {
                        break;
                    }
                }
                leftKeys.insertElementAt(left1, index);
            }
            Integer right1 = obj.getRight();
            if (!rightKeys.contains(right1)) {
                int index = 0;
                for (index = 0; index < rightKeys.size(); index++) {
                    Integer right2 = (Integer) rightKeys.get(index);
                    if (right1.intValue() < right2.intValue()) {
                        break;
                    }
                }
                rightKeys.insertElementAt(right1, index);
            }
            List key1 = (List) byLeft.get(left1);
            if (key1 == null) {
                key1 = new ArrayList();
                byLeft.put(left1, key1);
            }
            key1.add(obj);

            List key2 = (List) byRight.get(right1);
            if (key2 == null) {
                key2 = new ArrayList();
                byRight.put(right1, key2);
            }
            key2.add(obj);
            objects.add(obj);
        }

        //求该对象左侧可用的空间：blocked 表示左侧有对象挡住或距离受左侧对象限制，
        //distance 为可用的距离。
        SpaceInfo findSpace(ExpandObj obj, int index) {
            // expRight starts at obj's x, the room up to the cell's left edge. Another object
            // counts only when it overlaps obj vertically: both tops and both bottoms within 120,
            // or an edge of one lying inside the other at least 120 from the matching edge. index
            // is obj's position in objects, so obj skips itself.
            JRVisiableResult result = obj.getResult();
            int expRight = result.getX();
            int expLeft = result.getX();
            int expTop = result.getY();
            int expBottom = expLeft + result.getWidth();
            int expBottom2 = expTop + result.getHeight();

            int min = 120; //限制距离

            List intersect = new ArrayList();
            boolean obstructed = false;

            for (int i = 0; i < objects.size(); i++) {
                if (i == index) {
                    continue;
                }
                ExpandObj obj2 = (ExpandObj) objects.get(i);
                JRVisiableResult result2 = obj2.getResult();
                // Here right receives obj2's x and left its x plus width.
                int right = result2.getX();
                int left = right + result2.getWidth();
                int top = result2.getY();
                int bottom = top + result2.getHeight();

                int t1 = Math.abs(top - expTop);
                int t2 = Math.abs(expBottom2 - bottom);

                //纵向上与该对象重叠、且位于其左侧的对象
                if ((t1 <= min && t2 <= min)|| (top >= expTop + min && top <= expBottom2)
                        || (bottom <= expBottom2 - min && bottom >= expTop)
                        || (expTop >= top + min && expTop <= bottom)
                        || (expBottom2 <= bottom - min && expBottom2 >= top)) {
                    // Only objects starting left of obj matter. One reaching obj's x blocks it
                    // with room 0, and both facing extras are zeroed, so obj2, if laid out later,
                    // no longer widens to the right.
                    if (right < expLeft) {
                        if (left >= expLeft) {
                            //挡住了。
                            obstructed = true;
                            expRight = 0;
                            obj2.setRightExtra(0);
                            obj.setLeftExtra(0);
                        } else {
                            intersect.add(obj2);
                        }
                    }
                }
            }

            // With nothing touching, the smallest gap to a left neighbour becomes the room
            // whenever it is below obj's x, and marks it blocked. Example: obj at 50, neighbour
            // ending at 30 gives 20.
            if (!obstructed) {
                for (int i = 0; i < intersect.size(); i++) {
                    ExpandObj obj2 = (ExpandObj) intersect.get(i);
                    JRVisiableResult obr = obj2.getResult();
                    int dis = expLeft - (obr.getX() + obr.getWidth());
                    //如果内容格间距小于当前距离，那么expRight变成新的间距。
                    if (dis < expRight) {
                        expRight = dis;
                        obstructed = true;
                    }
                    //只看有右扩展的那些
                    if (obj2.getRightExtra() <= 0) {
                        intersect.remove(i);
                        i--;
                    }
                }
                // Neighbours with a right extra also reserve that extra, so the room shrinks to
                // what is left after it, never below 0. Example: the neighbour above with right
                // extra 15 leaves 5.
                if (intersect.size() > 0) {
                    for (int i = 0; i < intersect.size(); i++) {
                        ExpandObj obj2 = (ExpandObj) intersect.get(i);
                        JRVisiableResult obr = obj2.getResult();
                        int dis = expLeft - (obr.getX() + obr.getWidth() + obj2.getRightExtra());
                        if (dis < 0) {
                            dis = 0;
                        }
                        if (dis >= expRight) {
                            intersect.remove(i);
                            i--;
                        } else {
                            expRight = dis;
                        }
                    }
                }
            }
            SpaceInfo info = new SpaceInfo();
            info.distance = expRight;
            info.blocked = obstructed;
            return info;
        }

        void setMerged(boolean merged) {
            this.merged = merged;
        }

        int size() {
            return objects.size();
        }

        ExpandObj get(int index) {
            return (ExpandObj) objects.get(index);
        }

        /**
         * Keys are walked from the end so removals don't shift keys not yet visited; every object
         * whose right edge is below value leaves objects.
         */
        void removeRightBelow(int value) {
            for (int i = rightKeys.size() - 1; i >= 0; i--) {
                Integer right = (Integer) rightKeys.get(i);
                if (right.intValue() < value) {
                    this.rightKeys.remove(i);
                    List list = (List) this.byRight.remove(right);
                    for (int j = 0; j < list.size(); j++) {
                        this.objects.remove(list.get(j));
                    }
                }
            }
        }

        /**
         * Removes objects whose x is greater than value; an x equal to value stays. Example: with
         * value 100, x 100 stays and x 101 goes.
         */
        void removeLeftAbove(int value) {
            for (int j = leftKeys.size() - 1; j >= 0; j--) {
                Integer left = (Integer) leftKeys.get(j);
                if (left.intValue() > value) {
                    leftKeys.remove(j);
                    List list = (List) byLeft.remove(left);
                    for (int i = 0; i < list.size(); i++) {
                        objects.remove(list.get(i));
                    }
                }
            }
        }

        /**
         * Returns the stored group at the smallest left edge at or after x, or null when every
         * left edge is smaller.
         */
        List listAtLeft(int x) {
            for (int i = 0; i < leftKeys.size(); i++) {
                Integer left = (Integer) leftKeys.get(i);
                if (left.intValue() >= x) {
                    return (List) byLeft.get(left);
                }
            }
            return null;
        }
    }

    /**
     * Filled by findSpace for each call; blocked defaults to false.
     */
    class SpaceInfo {

        int distance;
        boolean blocked = false;
    }
}
