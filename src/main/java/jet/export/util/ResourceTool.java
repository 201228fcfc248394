package jet.export.util;

import java.awt.Image;

import javax.swing.ImageIcon;

import jet.Resource;

/**
 * ResourceTool extends {@link  jet.Resource Resource}.
 * <h1><b><a name="methodslist">Useful Methods</a></b></h1>
 * <ul>
 * <li>{@link #getIcon}: get icon.
 * </ul>
 */
public class ResourceTool extends Resource
{
    public ResourceTool()
    {
    }
    
    
    public static ImageIcon getIcon(String name)
    {
        // A null, empty or blank name such as "  " gives null instead of an icon.
        if (name==null||name.trim().length()==0)
            return null;
        
        // Names are looked up under resource/JWImages.
        Image image = getImage(name,"resource/JWImages");
        return new ImageIcon(image);
    }
}
