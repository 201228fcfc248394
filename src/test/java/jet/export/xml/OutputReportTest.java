/*
 * Exports one page that holds two database pictures through the XML exporter in data-only mode,
 * then checks that each picture's saved image file keeps its own record's colour. Both pictures
 * share one template, which names the column and the media type. Each picture overrides getRecord
 * to return a proxy record whose every method answers with that picture's own binary cell. The
 * page element's child nodes are read in order, and their text names the files written into the
 * temporary directory, which also backs the resource store.
 */
package jet.export.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

import com.mirevo.resstore.defaultimpl.DefaultResourceStore;

import jet.bean.XmlParameter;
import jet.connect.DbBinary;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.datastream.DSPicture;
import jet.datastream.DSTemplate;
import jet.datastream.PropertyValue;
import jet.export.ExportAuxInfo;

class OutputReportTest
{
	/**
	 * JUnit gives each test a fresh temporary directory. The XML file, the resource store and the
	 * saved images all live in it.
	 */
	@TempDir
	Path dir;

	/**
	 * Two records of a database picture column that hold different images write two files, each
	 * with the colour of its own record.
	 */
	@Test
	void databasePicturesOfTwoRecordsKeepTheirOwnImages() throws Exception
	{
		XmlParameter parameter = new XmlParameter();
		parameter.setOnlyData(true);
		parameter.setXmlFileName(dir.resolve("r.xml").toString());
		ExportToXML export = new ExportToXML(new Communicator[1], parameter,
				new ExportAuxInfo(new DefaultResourceStore(dir.toFile()).getDiskStore()));
		DSPage page = new DSPage(null, 1);
		DSTemplate template = new DSTemplate(129);
		PropertyValue column = new PropertyValue(6);
		column.setObject("Photo");
		template.addProperty("ColumnName", column);
		PropertyValue media = new PropertyValue(3);
		media.setObject(Integer.valueOf(2));
		template.addProperty("MediaType", media);
		Color[] colours = { Color.red, Color.blue };
		for (int i = 0; i < colours.length; i++)
		{
			BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
			image.setRGB(0, 0, colours[i].getRGB());
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ImageIO.write(image, "gif", bytes);
			DbBinary cell = new DbBinary(null);
			cell.set(bytes.toByteArray());
			// The handler ignores the method and its arguments, so any call on the record returns
			// this pass's cell. Each loop pass captures a new cell, so the two proxies never share
			// bytes.
			JRecord record = (JRecord) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class[] { JRecord.class }, (p, m, a) -> cell);
			DSPicture picture = new DSPicture()
			{
				public JRecord getRecord()
				{
					return record;
				}
			};
			picture.setTemplate(template);
			page.add(picture);
			picture.setParent(page);
		}
		Element pageElement = export.report.buildPage(page, 1);
		for (int i = 0; i < colours.length; i++)
		{
			// Child i is taken as the element of the i-th picture added, and its text as a file
			// name relative to the temporary directory.
			String name = pageElement.getChildNodes().item(i).getTextContent();
			BufferedImage saved = ImageIO.read(new File(dir.toFile(), name));
			// The file name is the assertion's message, so a failure shows which saved file holds
			// the wrong colour.
			assertEquals(colours[i].getRGB(), saved.getRGB(0, 0), name);
		}
	}
}
