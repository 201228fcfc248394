package jet.datastream;

import java.util.List;
import java.util.Vector;

import jet.util.ImageListPropertiable;
import jet.util.image.ImageProviderFactory;
import jet.util.image.ImageResource;

/**
 * An image list property (type 12): the names of the images, and the images themselves when the
 * result file embeds them.
 */
public class ImgListPropertyValue extends PropertyValue implements ImageListPropertiable {

	private List<String> names = new Vector<String>();

	public ImgListPropertyValue() {
		super(12);
	}

	public List<String> get() {
		return names;
	}

	/**
	 * names separated by tabs
	 */
	public void set(String s) {
		names = new Vector<String>();
		if (s != null && s.length() > 0)
			for (String n : s.split("\t"))
				names.add(n);
	}

	public boolean isEmbed() {
		return names.isEmpty();
	}

	public List<ImageResource> getEmbedImageResources() {
		Object o = getObject();
		if (o instanceof List)
			return (List<ImageResource>) o;
		return new Vector<ImageResource>();
	}

	public List getImageResourcesByID(String scopeId) {
		if (isEmbed())
			return getEmbedImageResources();
		return ImageProviderFactory.createScopeImageProvider(scopeId).getImageResources(this);
	}
}
