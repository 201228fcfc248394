package guitools;

import java.awt.Checkbox;
import java.awt.CheckboxMenuItem;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import jet.JViewResource;

/**
 * Holds a TopableComp in its own window which can be put on top of its parent frame.
 * The window is actually a Dialog owned by the parent frame when it's always on top and a Frame when it's NOT always on top.
 * Listeners are told when the window is closing and when the always on top property changes.
 */
public class TopableContainer
	implements WindowListener, MouseListener, ActionListener, ItemListener
{
	Checkbox alwaysOnTopCheckbox = new Checkbox ( JViewResource.getDlgText ( "TopableContainer", "AlwaysOnTop" ) );
	
	// the parent frame of the container. This will be the owner of the Dialog created by this class
	Frame parentFrame;
	
	// client component
	TopableComp component;
	
	private String title;
	
	// dialog or frame can be created depending on the always on top property
	private Window window = null;
	
	private Vector listeners;
	
	// always on top propery. The actual container is set to be a dialog when true, a frame if false
	private boolean alwaysOnTop = false;
	
	// current visible state of the container
	private boolean visible = false;
	
	// original frame and alwaysontop states for later update when the container is hidden. 
	// It's needed to realize if reparenting needs to be done for the frame when visibility changes to true later. 
	private ParentFrameStatus frameStatus = new ParentFrameStatus ( );
	private PopupMenu popupMenu = new PopupMenu ( );
	private CheckboxMenuItem alwaysOnTopMenuItem = new CheckboxMenuItem ( JViewResource.getDlgText ( "TopableContainer", "AlwaysOnTop" ) );
	
	// constructor
	public TopableContainer ( Frame frame, Rectangle rect, boolean alwaysOnTop, String title, TopableComp component )
	{
		this.alwaysOnTop = alwaysOnTop;
		this.parentFrame = frame;
		this.component = component;
		this.title = title;
		
		Font font = UIResource.getFont ( "Control Font" );
		
		FontMetrics fontMetrics = alwaysOnTopCheckbox.getFontMetrics ( font );

		// Width is the label text plus 25 pixels for the box and its spacing, and height is the
		// font height plus 2. For example, a 90 pixel label gives a 115 pixel wide checkbox.
		alwaysOnTopCheckbox.setSize ( fontMetrics.stringWidth ( alwaysOnTopCheckbox.getLabel ( ) ) + 25, fontMetrics.getHeight ( ) + 2 );
		alwaysOnTopCheckbox.setFont ( font );
		
		alwaysOnTopCheckbox.addItemListener ( this );
		alwaysOnTopCheckbox.setState ( alwaysOnTop );
		
		// On Solaris the checkbox is hidden and the popup menu gets no item, so always on top can
		// then only be changed through setAlwaysOnTop.
		if ( isSolaris ( ) )
		{
			alwaysOnTopCheckbox.setVisible ( false );
		}
		
		if ( !isSolaris ( ) )
		{
			addPopupMenu ( );
		}
		
		// when always on top true, create dialog and frame otherwise
		if ( alwaysOnTop == true )
		{
			// A modeless Dialog owned by the parent frame, which keeps it above that frame.
			this.window = new Dialog ( frame, title, false );
			( ( Dialog ) this.window ).setResizable ( true );
		}
		else
		{
			// A Frame has no owner, so it is not tied to the parent frame.
			this.window = new Frame ( title );
		}
		
		setupWindow ( rect );
		
		// initially visible
		this.window.setVisible ( true );
		this.visible = true;
	}
	
	/**
	 * <pre>
	 *  check if the platform is solaris
	 * 
	 * @return	true if it's solaris otherwise false
	 * </pre>
	 */
	private static boolean isSolaris ( )
	{
		// Exact, case-sensitive match on the os.name system property.
		return System.getProperty ( "os.name" ).equals ( "Solaris" );
	}
	
	/**
	 * <pre>
	 *  return the parent frame
	 * 
	 * @return		the parent frame
	 * </pre>
	 * 
	 * @see #setParent(Frame)
	 */
	public Frame getParent ( )
	{
		return this.parentFrame;
	}
	
	
	public void setTitle ( String title )
	{
		if ( this.window != null )
		{
			this.window.setName ( title );
			
			if ( this.window instanceof Frame )
			{
				( ( Frame ) this.window ).setTitle ( title );
			}
			else if ( this.window instanceof Dialog )
			{
				( ( Dialog ) this.window ).setTitle ( title );
			}
		}
		// The stored title is used for every window created later by reparent or recreate.
		this.title = title;
	}
	
	/**
	 * <pre>
	 *  Make the container content update itself unless it's hidden. update will be done right away if visibile
	 * </pre>
	 */
	public void contentChanged ( Frame frame )
	{
		// While visible, only a change to the current parent updates the component. While hidden,
		// the change is recorded and applied when the container is shown again.
		if ( this.visible == true )
		{
			if ( this.parentFrame == frame )
			{
				updateComponent ( );
			}
		}
		else
		{
			this.frameStatus.markChanged ( frame );
		}
	}
	
	/**
	 * <pre>
	 *  Set the parent frame which will be the owner of the container when always on top.
	 * </pre>
	 * 
	 * @see #getParent()
	 */
	public void setParent ( Frame frame )
	{
		// While hidden, the new parent is only recorded. The window is rebuilt when the container
		// is shown again.
		if ( this.visible == true )
		{
			if ( this.parentFrame != frame )
			{
				reparent ( frame );
			}
		}
		else
		{
			this.frameStatus.setCurrentFrame ( frame );
			this.parentFrame = frame;
		}
	}
	
	/**
	 * <pre>
	 *  Make the container always on top
	 * </pre>
	 */
	public void setAlwaysOnTop ( boolean alwaysOnTop )
	{
		// While hidden, only the flag changes. applyPendingChanges compares it with the value
		// saved at hide time.
		if ( this.visible == true )
		{
			if ( this.alwaysOnTop != alwaysOnTop )
			{
				recreate ( alwaysOnTop );
			}
		}
		else
		{
			this.alwaysOnTop = alwaysOnTop;
		}
	}
	
	/**
	 * <pre>
	 *  move the container to the new parent frame and update the component
	 * 
	 * @param frame
	 * </pre>
	 */
	private void reparent ( Frame frame )
	{
		Rectangle rect;
		
		// if it's always on top, we have to create a new dialog with a parent frame.
		if ( this.alwaysOnTop == true )
		{
			// Only a Dialog has an owner, so only an always on top window must be rebuilt. A Frame
			// keeps its window and just gets the new parent.
			rect = this.window.getBounds ( );
			
			// The component, popup menu and checkbox are taken out before dispose so they can be
			// added to the new window.
			this.window.setVisible ( false );
			this.window.remove ( ( Component ) this.component );
			this.window.remove ( this.popupMenu );
			this.window.remove ( this.alwaysOnTopCheckbox );
			this.window.dispose ( );
			
			this.window = new Dialog ( frame, this.title, false );
			// Bounds and contents are set before the window is shown, so it reappears where the
			// old one was.
			setupWindow ( rect );
			( ( Dialog ) this.window ).setResizable ( true );
			this.window.setVisible ( this.visible );
			
			if ( this.visible == true )
			{
				this.window.invalidate ( );
				this.window.validate ( );
			}
		}
		
		// Assigned after the new window exists; updateComponent passes this new parent to the
		// component.
		this.parentFrame = frame;
		updateComponent ( );
	}
	
	// recreate the container with a new always on top property
	private void recreate ( boolean alwaysOnTop )
	{
		// The old bounds are carried over so the rebuilt window keeps its position and size.
		Rectangle rect = this.window.getBounds ( );
		
		this.window.setVisible ( false );
		this.window.remove ( ( Component ) this.component );
		this.window.remove ( this.popupMenu );
		this.window.remove ( this.alwaysOnTopCheckbox );
		this.window.dispose ( );
		
		if ( alwaysOnTop == true )
		{
			this.window = new Dialog ( this.parentFrame, this.title, false );
			( ( Dialog ) this.window ).setResizable ( true );
		}
		else
		{
			this.window = new Frame ( this.title );
		}
		
		setupWindow ( rect );
		this.window.setVisible ( this.visible );
		
		// Updates both controls, so the checkbox and the menu item agree whichever of them
		// triggered the change.
		this.alwaysOnTop = alwaysOnTop;
		this.alwaysOnTopMenuItem.setState ( alwaysOnTop );
		this.alwaysOnTopCheckbox.setState ( alwaysOnTop );
	}
	
	private void updateComponent ( )
	{
		this.component.update ( this.parentFrame );
	}
	
	private void applyPendingChanges ( )
	{
		// Runs only after a hide has called init. A parent change goes through reparent, which
		// updates the component itself. In either case the window is rebuilt if the flag changed.
		// Without a parent change the component is updated if its frame was marked changed.
		if ( this.frameStatus.isCleared ( ) == false )
		{
			if ( this.frameStatus.isFrameChanged ( ) == true )
			{
				reparent ( this.parentFrame );
				
				if ( this.frameStatus.isFlagChanged ( this.alwaysOnTop ) )
				{
					recreate ( this.alwaysOnTop );
				}
			}
			else
			{
				if ( this.frameStatus.isFlagChanged ( this.alwaysOnTop ) )
				{
					recreate ( this.alwaysOnTop );
				}
				
				if ( this.frameStatus.shouldRefresh ( ) )
				{
					updateComponent ( );
				}
			}
			
			this.frameStatus.clear ( );
		}
	}
	
	// add a listener to the container for various events
	public void addContainerListener ( TopableContainerListener listener )
	{
		// Created on first use, outside the lock.
		if ( this.listeners == null )
		{
			this.listeners = new Vector ( 1 );
		}
		
		synchronized ( this.listeners )
		{
			// Adding the same listener twice has no effect.
			if ( this.listeners.contains ( listener ) == false )
			{
				this.listeners.addElement ( listener );
			}
		}
	}
	
	// remove a listener
	public void removeContainerListener ( TopableContainerListener listener )
	{
		if ( this.listeners != null )
		{
			synchronized ( this.listeners )
			{
				if ( this.listeners.contains ( listener ) == true )
				{
					this.listeners.removeElement ( listener );
				}
			}
		}
	}
	
	public boolean isAlwaysOnTop ( )
	{
		return this.alwaysOnTop;
	}
	
	public void setVisible ( boolean visible )
	{
		// Compared with the window's real visibility, not this.visible, so repeated calls with the
		// same value do nothing.
		if ( visible != this.window.isVisible ( ) )
		{
			// when shown, apply changes made while hidden; when hidden, remember current status
			if ( visible == true )
			{
				// check for any change
				applyPendingChanges ( );
				this.frameStatus.clear ( );
			}
			else
			{
				// Saves the parent and always on top state at hide time; changes made while hidden
				// are measured against these.
				this.frameStatus.init ( this.parentFrame, this.alwaysOnTop );
			}
			
			// this.visible still holds the old value here, so a window rebuilt by
			// applyPendingChanges stays hidden until this call shows it.
			this.window.setVisible ( visible );
		}
		
		this.visible = visible;
	}
	
	public boolean isVisible ( )
	{
		return this.visible;
	}
	
	public void dispose ( )
	{
		this.window.dispose ( );
	}
	
	public Rectangle getBounds ( )
	{
		return this.window.getBounds ( );
	}
	
	private void addPopupMenu ( )
	{
		this.popupMenu.add ( this.alwaysOnTopMenuItem );
		this.alwaysOnTopMenuItem.addItemListener ( this );
	}
	
	// set common attributes for the window
	private void setupWindow ( Rectangle rect )
	{
		// Called for every new window, so each one gets its own listeners, layout and contents.
		this.window.setBackground ( UIResource.getColor ( "Control Background" ) );
		
		this.window.setLayout ( new TopableContainerLayout ( this ) );
		
		// place the window and add its contents
		this.window.setBounds ( rect );
		this.window.addWindowListener ( this );
		this.window.addMouseListener ( this );
		this.window.add ( ( Component ) this.component, "" );
		this.window.add ( this.alwaysOnTopCheckbox, "" );
		this.window.add ( this.popupMenu );
	}
	
	// WindowListener methods
	// =========================================================
	public void windowClosing ( WindowEvent e )
	{
		// tell the client that the container is being closed
		if ( this.listeners != null )
		{
			synchronized ( this.listeners )
			{
				// Listeners are called while the lock is held, so another thread cannot add or
				// remove a listener during the loop.
				int size = this.listeners.size ( );
				
				for ( int i = 0; i < size; i++ )
				{
					( ( TopableContainerListener ) this.listeners.elementAt ( i ) ).closing ( this );
				}
			}
		}
	}
	
	public void windowOpened ( WindowEvent e )
	{
	}
	
	public void windowClosed ( WindowEvent e )
	{
	}
	
	public void windowIconified ( WindowEvent e )
	{
	}
	
	public void windowDeiconified ( WindowEvent e )
	{
	}
	
	public void windowActivated ( WindowEvent e )
	{
	}
	
	public void windowDeactivated ( WindowEvent e )
	{
	}
	
	// MouseListener methods
	// =========================================================
	public void mouseClicked ( MouseEvent e )
	{
	}
	
	public void mousePressed ( MouseEvent e )
	{
		mouseReleased ( e );
	}
	
    public void mouseReleased ( MouseEvent e )
    {
        Component source = e.getComponent ( );

        if ( e.isPopupTrigger ( ) )
        {
        	// Syncs the menu item with the current state before showing it, because the checkbox
        	// may have changed it.
        	this.alwaysOnTopMenuItem.setState ( this.alwaysOnTop );
        	
        	// show the popup menu
            if ( source instanceof Container)
            {
                Insets i = ( ( Container ) source).getInsets ( );
                
                this.popupMenu.show ( source, e.getX ( ) - i.left, e.getY ( ) - i.top );
            }
            else
            {
                this.popupMenu.show ( source, e.getX ( ), e.getY ( ) );
            }
        }
    }
    
	public void mouseEntered ( MouseEvent e )
	{
	}
	
	public void mouseExited ( MouseEvent e )
	{
	}
	
	// ItemListener methods
	// =========================================================
	public void itemStateChanged ( ItemEvent e )
	{
		// Both the checkbox and the popup menu item report here. setAlwaysOnTop rebuilds the
		// window if visible, or only stores the flag if hidden, and listeners are told in both
		// cases.
		boolean state = e.getStateChange ( ) == ItemEvent.SELECTED;
		
		setAlwaysOnTop ( state );
		
		// tell the client
		if ( this.listeners != null )
		{
			synchronized ( this.listeners )
			{
				int size = ( this.listeners == null ) ? 0 : this.listeners.size ( );
				
				for ( int i = 0; i < size; i++ )
				{
					( ( TopableContainerListener ) this.listeners.elementAt ( i ) ).alwaysOnTopChanged ( this, state );
				}
			}
		}
	}
	
	// ActionListener methods
	// =========================================================
	public void actionPerformed ( ActionEvent e )
	{
		Object source = e.getSource ( );
				
	}
};
