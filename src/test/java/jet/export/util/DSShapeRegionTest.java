package jet.export.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Rectangle;

import org.junit.jupiter.api.Test;

import jet.datastream.DSPage;
import jet.datastream.DSShape;
import jet.datastream.DSTemplate;
import jet.datastream.PropertyValue;

class DSShapeRegionTest
{
	/**
	 * A line attached to nothing, straight on a page with no page header or footer, runs from the
	 * top to the bottom of the page's printable area.
	 */
	@Test
	void anUnattachedShapeOnAPageSpansItsPrintableArea()
	{
		DSPage page = new DSPage(null, 1);
		page.setPrintableArea(new Rectangle(2880, 2880, 43200, 57600));
		DSShape line = new DSShape();
		DSTemplate template = new DSTemplate(22);
		line.setTemplate(template);
		String[] names = { "TopAttachPosX", "TopAttachPosY", "BottomAttachPosX", "BottomAttachPosY" };
		for (int i = 0; i < names.length; i++)
		{
			PropertyValue value = new PropertyValue(3);
			value.setObject(Integer.valueOf(1440));
			template.addProperty(names[i], value);
		}
		line.setTopAttachIndex(-1);
		line.setBottomAttachIndex(-1);
		page.add(line);
		line.setParent(page);
		assertEquals(new Rectangle(1440, 0, 0, 57600), new DSShapeRegion(line, true).getShapeRegion());
	}
}
