/*
 * Shows a report page inside a JViewport, with its own scroll bars and a custom layout manager.
 * setZoom turns a percentage into a resolution and sizes the viewer to the first page plus a
 * border and a drop shadow. ViewerLayout decides which scroll bars appear, sets their ranges and
 * copies their values into the viewport's view position. The viewer overrides setLocation and
 * accepts moves only while scrollSyncing is true. adjustmentValueChanged raises that flag around
 * each viewport move and lowers it afterwards.
 */
package jet.swingviewer;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JViewport;

import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.thinviewer.JReportViewer;

public class DesignerViewerPane extends JPanel
        implements AdjustmentListener, MouseListener
{
    /**
     * Frame sizes in pixels. Border and shadow are added to the converted page size, and
     * viewerPadding is the gap kept around the viewer in the layout.
     */
    private final int borderWidth = 1;
    private final int pageMargin = 3;
    private final int shadowWidth = 4;
    private final int scrollBarMargin = 5;
    private final int viewerPadding = 5;
    
    protected JViewport viewPort = new JViewport();
    protected JReportViewer viewer;
    protected Communicator communicator;
    /**
     * Null-layout panel that holds the viewport. ViewerLayout shrinks it by the space each visible
     * scroll bar takes.
     */
    private JPanel firstViewReport = new JPanel();
    /**
     * After setZoom, its width and height are the pixel size of the viewer including border and
     * shadow. After _setZoom it holds the raw page area.
     */
    private Rectangle currentPage = new Rectangle();
    JScrollBar verticalScrollBar;
    JScrollBar horizontalScrollBar;
    int pageAreaValue = 0;
    int resolution = 0;
    /**
     * Starts true so that the viewer's first placement is accepted.
     */
    boolean scrollSyncing = true;

    /**
     * The scroll bars and communicator are set before run, because run adds the bars and setZoom
     * needs the communicator.
     */
    public DesignerViewerPane(Communicator com, boolean isApplet)
    {
        setLayout(new ViewerLayout());
        verticalScrollBar = new JScrollBar(JScrollBar.VERTICAL);
        horizontalScrollBar = new JScrollBar(JScrollBar.HORIZONTAL);
        communicator = com;
        run(isApplet);
    }

    /**
     * Builds the viewer, applies 100% zoom, assembles the panels and lays them out. The adjustment
     * listeners are registered only at the end, so the setValue calls made during setup send no
     * events to this pane.
     */
    public void run(boolean isApplet)
    {
        viewer = new JReportViewer(communicator) {
            public Insets getInsets()
            {
                return new Insets(borderWidth, borderWidth, scrollBarMargin,
                        scrollBarMargin);
            }

            // The frame is drawn over the viewer's own painting. For a 200x300 viewer, the border
            // rectangle is 194x294 at (0,0). The bottom shadow is fillRect(3, 295, 196, 4), and
            // the right shadow is fillRect(195, 3, 4, 296).
            public void paint(Graphics g)
            {
                super.paint(g);
                Dimension size = getSize();
                g.setColor(Color.black);
                for (int i = 0; i < borderWidth; i++)
                    g.drawRect(i, i, size.width - shadowWidth - borderWidth * 2
                            - i * 2, size.height
                            - shadowWidth - borderWidth * 2 - i * 2);
                g.setColor(Color.black);
                g.fillRect(pageMargin, size.height - shadowWidth - borderWidth,
                        size.width - pageMargin - borderWidth, shadowWidth);
                g.fillRect(size.width - shadowWidth - borderWidth, pageMargin,
                        shadowWidth, size.height - pageMargin - borderWidth);
            }

            // JViewport moves its view by calling setLocation, so while scrollSyncing is false
            // such moves leave the viewer where it is.
            public void setLocation(int x, int y)
            {
                // 保证DesignerViewerPane.this.viewer的位置不会随意改变
                if (scrollSyncing)
                    super.setLocation(x, y);
            }
        };
        viewer.setIsApplet(isApplet);
        setZoom(100);
        setBackground(Color.gray);

        firstViewReport.setLayout(null);
        firstViewReport.setBackground(Color.gray);
        firstViewReport.add(viewPort);
        add(firstViewReport);
        add(verticalScrollBar);
        add(horizontalScrollBar);
        addMouseWheelListener(new MouseWheelHandler(verticalScrollBar));
        addMouseWheelListener(new MouseWheelHandler(horizontalScrollBar));

        validate();
        // Gets the size setZoom computed, including the border and shadow.
        viewer.firstViewReport(0, 0, currentPage.width, currentPage.height);

        verticalScrollBar.addAdjustmentListener(this);
        horizontalScrollBar.addAdjustmentListener(this);
    }

    /**
     * Only the axis of the bar that changed is updated, and the other axis keeps its current
     * offset. The flag is lowered again afterwards, so later moves from other sources are ignored.
     */
    public void adjustmentValueChanged(AdjustmentEvent event)
    {
        Object obj = event.getSource();

        if (obj == horizontalScrollBar)
        {
            scrollSyncing = true;
            Point location = viewPort.getViewPosition();
            location.x = horizontalScrollBar.getValue();
            viewPort.setViewPosition(location);
            location = viewPort.getViewPosition();
            scrollSyncing = false;
        }
        else if (obj == verticalScrollBar)
        {
            scrollSyncing = true;
            Point location = viewPort.getViewPosition();
            location.y = verticalScrollBar.getValue();
            viewPort.setViewPosition(location);
            location = viewPort.getViewPosition();
            scrollSyncing = false;
        }
    }

    /**
     * The resolution scales linearly with the percentage. If Unit.getResolution returned 96, then
     * 150 would give (int)(96 * 1.5) = 144. Each page dimension, once converted to pixels, grows
     * by 2 * 1 + 4 = 6, so a page 800 pixels wide becomes 806. Nothing happens when there is no
     * communicator.
     */
    public void setZoom(int intensity)
    {
        if (communicator != null)
        {
            int tempResolution = (int) (Unit.getResolution() * (intensity / 100.0));
            communicator.setResolution(tempResolution);
            viewer.setUsingThread(false);
            viewer.setDataStream(null);
            final CommEnumeration pages = new CommEnumeration(communicator);

            Rectangle temRect_ = new Rectangle();
            // Only the first page sizes the view, and only its x and y are kept from its area. A
            // result with no pages gets an empty page, framed by the border and shadow alone.
            if (pages.hasMoreElements())
            {
                temRect_ = ((DSPage) pages.nextElement()).getPageArea();
                currentPage = new Rectangle(temRect_.x, temRect_.y, 0, 0);
            }

            currentPage.width = Unit.convertUnitToPixel(temRect_.width,
                    tempResolution)
                    + borderWidth * 2 + shadowWidth;
            currentPage.height = Unit.convertUnitToPixel(temRect_.height,
                    tempResolution)
                    + borderWidth * 2 + shadowWidth;

            viewer.setSize(currentPage.width, currentPage.height);
            viewPort.setView(viewer);
            // The offset of 5 matches viewerPadding, so the viewer sits inside the padding that
            // ViewerLayout reserves.
            viewPort.setBounds(5, 5, currentPage.width, currentPage.height);
            viewPort.setBackground(Color.gray);

            // Scrolling returns to the top-left corner after every zoom change.
            verticalScrollBar.setValue(0);
            horizontalScrollBar.setValue(0);
        }
    }

    /**
     * Works like setZoom, but always at the unscaled resolution and from the page the viewer
     * currently shows instead of the first page. The pixel size stays in tempRect, and currentPage
     * keeps the page's own area.
     */
    public void _setZoom()
    {
        if (communicator != null)
        {

            int tempResolution = Unit.getResolution();
            communicator.setResolution(tempResolution);
            viewer.setUsingThread(false);
            viewer.setDataStream(null);
            currentPage = viewer.getCurrentPage().getPageArea();

            Rectangle tempRect = new Rectangle(currentPage.x, currentPage.y,
                    currentPage.width, currentPage.height);

            tempRect.width = Unit.convertUnitToPixel(tempRect.width,
                    tempResolution)
                    + borderWidth * 2 + shadowWidth;
            tempRect.height = Unit.convertUnitToPixel(tempRect.height,
                    tempResolution)
                    + borderWidth * 2 + shadowWidth;

            viewer.setSize(tempRect.width, tempRect.height);
            viewPort.setView(viewer);
            viewPort.setBounds(5, 5, tempRect.width, tempRect.height);
            viewPort.setBackground(Color.gray);

            verticalScrollBar.setValue(0);
            horizontalScrollBar.setValue(0);
        }
    }

    /**
     * Lays out the pane from the viewer's current size. A scroll bar needed on one axis can force
     * the other bar, because each bar takes space from the opposite dimension.
     */
    class ViewerLayout implements LayoutManager
    {
        public void addLayoutComponent(String name, Component component)
        {
        }

        public void removeLayoutComponent(Component component)
        {
        }

        public Dimension preferredLayoutSize(Container parent)
        {
            return parent.getSize();
        }

        public Dimension minimumLayoutSize(Container parent)
        {
            return preferredLayoutSize(parent);
        }

        public void layoutContainer(Container target)
        {
            Dimension size = target.getSize();
            Dimension viewerSize = viewer.getSize();

            int scrollBarWidth = verticalScrollBar.getPreferredSize().width;
            int scrollBarHeight = horizontalScrollBar.getPreferredSize().height;

            // For example, take a 500x400 pane, a 480x500 viewer and 17-pixel bars. Width fits
            // because 500 >= 490, but height does not because 400 < 510. The vertical bar then
            // narrows the space to 500 < 507, so both bars are shown.
            if (size.width >= viewerSize.width + viewerPadding * 2
                    && size.height >= viewerSize.height + viewerPadding * 2)
            {
                horizontalScrollBar.setVisible(false);
                verticalScrollBar.setVisible(false);

                scrollBarWidth = 0;
                scrollBarHeight = 0;
            }
            else
            {
                if (size.width < viewerSize.width + viewerPadding * 2)
                {
                    if (!horizontalScrollBar.isVisible())
                        horizontalScrollBar.setVisible(true);

                    // The horizontal bar's height is counted here, since it takes room from the
                    // available height.
                    if (size.height < viewerSize.height + viewerPadding * 2
                            + scrollBarHeight)
                    {
                        if (!verticalScrollBar.isVisible())
                            verticalScrollBar.setVisible(true);
                    }
                    else
                    {
                        // Zeroed so that the view panel below gets the full width.
                        scrollBarWidth = 0;
                        verticalScrollBar.setVisible(false);
                    }
                }

                if (size.height < viewerSize.height + viewerPadding * 2)
                {
                    if (!verticalScrollBar.isVisible())
                        verticalScrollBar.setVisible(true);

                    if (size.width < viewerSize.width + viewerPadding * 2
                            + scrollBarWidth)
                    {
                        if (!horizontalScrollBar.isVisible())
                            horizontalScrollBar.setVisible(true);
                    }
                    else
                    {
                        // Zeroed so that the view panel below gets the full height.
                        scrollBarHeight = 0;
                        horizontalScrollBar.setVisible(false);
                    }
                }
            }

            // The area left for the view panel once the visible bars are subtracted.
            int w = size.width - scrollBarWidth;
            int h = size.height - scrollBarHeight;
            firstViewReport.setBounds(0, 0, w, h);

            if (verticalScrollBar.isVisible())
            {
                // Clamps the value so the pane does not scroll past the end after a resize. For
                // example, value 200 with a 510-pixel extent, scrollBarHeight 17 and a 400-pixel
                // pane becomes min(200, 127) = 127.
                int value = Math.min(verticalScrollBar.getValue(),
                        viewerSize.height + viewerPadding * 2 + scrollBarHeight
                                - size.height);
                verticalScrollBar.setBounds(w, 0, scrollBarWidth, h);
                verticalScrollBar.setValue(value);
                // The maximum is the viewer's extent plus padding, and the visible amount is the
                // view height. So a block step moves one screen, and a unit step moves a tenth of
                // one.
                verticalScrollBar.setMaximum(viewerSize.height + viewerPadding
                        * 2);
                verticalScrollBar.setVisibleAmount(h);
                verticalScrollBar.setBlockIncrement(h);
                verticalScrollBar.setUnitIncrement(h / 10);
            }

            if (horizontalScrollBar.isVisible())
            {
                int value = Math.min(horizontalScrollBar.getValue(),
                        viewerSize.width + viewerPadding * 2 + scrollBarWidth
                                - size.width);
                horizontalScrollBar.setBounds(0, h, w, scrollBarHeight);
                horizontalScrollBar.setValue(value);
                horizontalScrollBar.setMaximum(viewerSize.width + viewerPadding
                        * 2);
                horizontalScrollBar.setVisibleAmount(w);
                horizontalScrollBar.setBlockIncrement(w);
                horizontalScrollBar.setUnitIncrement(w / 10);
            }

            // Copies the bar values into the view position one axis at a time. A hidden bar keeps
            // its last value, which is 0 after a zoom change. These moves reach the viewer only
            // while scrollSyncing is true.
            Point location = viewPort.getViewPosition();
            if (location.x != horizontalScrollBar.getValue())
            {
                location.x = horizontalScrollBar.getValue();
                viewPort.setViewPosition(location);
            }
            if (location.y != verticalScrollBar.getValue())
            {
                location.y = verticalScrollBar.getValue();
                viewPort.setViewPosition(location);
            }
        }
    }

    public void mouseClicked(MouseEvent e)
    {
    }

    public void mousePressed(MouseEvent e)
    {
    }

    public void mouseReleased(MouseEvent e)
    {
    }

    public void mouseEntered(MouseEvent e)
    {
        scrollSyncing = true;
    }

    public void mouseExited(MouseEvent e)
    {
        scrollSyncing = false;
    }
}
