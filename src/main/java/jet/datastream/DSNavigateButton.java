/*
 * Draws a navigation button field whose render comes from the inherited createRender, and adds no
 * stream properties of its own beyond the field's.
 */
package jet.datastream;

import java.awt.Graphics;
import java.awt.image.ImageObserver;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.JRStopEngineException;
import jet.datastream.render.Render;

public class DSNavigateButton extends DSField
{

	int index = -1;
	
	public jet.datastream.render.Render getRender()
	{
		return createRender();
	}

	protected void readProperties(DataInput d, DSDataStreamable instream) throws IOException, JRStopEngineException
	{
		super.readProperties(d, instream);
	}

	protected void writeProperties(DataOutput d) throws IOException
	{
		super.writeProperties(d);
	}

	protected int propLength()
	{
		return super.propLength(); 
	}

	public int getRenderType() {
		return ((Integer) getPropertyByName("renderType").getObject()).intValue();
	}
    
    /**
     * Clears the render's paint-called-by-field flag, then paints the background first, the
     * content next and the border last, on top.
     */
    public void paint (Graphics g) {
        Render render = getRender();
        render.setPaintCalledByField(false);
        render.paintFieldBackground(g);
        render.paint(g);
        render.paintFieldBorder(g);
    }

    public String toString()
    {
        return getPropertyByName("Text").getObject().toString();
	}
	
	public String getText()
	{
		return toString();
	}

	/**
	 * Unlike getRender(), this also passes the resolution and the image observer to the new
	 * render.
	 */
	public Render getRender(ImageObserver observer){
		Render render = createRender();
		render.setResolution(getResolution());
		render.setImageObserver(observer);
		return render;
	}

	
}
