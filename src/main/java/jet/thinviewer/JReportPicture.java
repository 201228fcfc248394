/*
 * Displays a picture through an ImageEngine and turns single clicks into drill-down requests.
 * setProperty stores the data-stream picture and passes its resolution to the engine that paint
 * delegates to. Mouse events go to processMouseEvent, which finds the enclosing viewer and acts
 * only when that viewer can drill into this picture and is not itself a drill-down viewer.
 */
package jet.thinviewer;

import guitools.toolkit.TComponent;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import jet.JRStopEngineException;
import jet.connect.Record;
import jet.datastream.DSPicture;
import jet.export.ExportAuxInfo;
import jet.export.util.ExportingInfo;
import jet.export.util.ImageEngine;
import jet.util.PropertySetable;

/**
 * this class is define for picture
 * @see #setProperty(PropertySetable)
 */
public class JReportPicture extends TComponent 
	implements JReportObjectRender, ActionListener
{
	public JReportPicture(){
		super();
		// Enabling mouse events makes AWT deliver them to processMouseEvent even when no mouse
		// listener is registered.
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	DSPicture picture;
	int resolution;
	ImageEngine imageEngine = new ImageEngine();
	public void setProperty(PropertySetable picture){
		 this.picture=(DSPicture)picture;
		 resolution = this.picture.getResolution();
		 imageEngine.setResolusion(resolution);
	}
	
	public void setProperty(PropertySetable property ,Record record){
	}

	public void paint(Graphics g){
		imageEngine.drawImage(g,this,picture);
	 }
	
	public void actionPerformed(ActionEvent event){
	}
	 
	/**
	 * Only single clicks drill down, and a failed drill-down is reported rather than thrown.
	 * Entering shows a hand cursor under the same conditions, so the cursor marks where a click
	 * will act.
	 */
	protected void processMouseEvent(MouseEvent e) {
		if (e.getID() == MouseEvent.MOUSE_CLICKED){
			if(e.getClickCount() == 1){
				JReportViewer viewer = findViewer();
				if(viewer.canDrillDown(picture))
				{
					if(!(viewer instanceof JReportDrillDownViewer))
					{
						try{
							viewer.drillDown(picture);
						}catch(JRStopEngineException ee){
							ViewerTools.reportError(131600,ee);
						}
					}
				}
			}
		}
		else if(e.getID() == MouseEvent.MOUSE_ENTERED)
		{
			JReportViewer viewer = findViewer();
			if(viewer.canDrillDown(picture))
			{
				if(!(viewer instanceof JReportDrillDownViewer))
				{
					setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				}
			}
		}
	 }
	
	/**
	 * Walks up the parent chain until it reaches a JReportViewer.
	 */
	private JReportViewer findViewer()
	{
		Container parent = getParent();

		while(!(parent instanceof JReportViewer)){
			parent = parent.getParent();
		}

		return (JReportViewer)parent;		
	}
	
	public void getAuxinfo(){}
	public void setauxinfo(ExportAuxInfo info){}
	
	public void setLcView(boolean lcView)
	{
	}
	private ExportingInfo exportingInfo;
	/* (non-Javadoc)
	 * @see jet.thinviewer.JReportObjectRender#setExportInfo(jet.export.util.ExportingInfo)
	 */
	public void setExportInfo(ExportingInfo exportingInfo) {
		this.exportingInfo = exportingInfo;
	}
}
