/*
 * Exercises Images on TIFF, JPEG and PNG files written with ImageIO to a temporary folder. The
 * tests cover reading baseline TIFF and JPEG headers into Hashtables, telling TIFF from JPEG,
 * scaling into a JPEG, and the header printout of main. Test images are half red and half black,
 * so the colors after scaling show whether the picture stayed in place.
 */
package edu.harvard.hul.ois.util;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Hashtable;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

public class ImagesTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private static BufferedImage image(int width, int height, int type) {
		BufferedImage image = new BufferedImage(width, height, type);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.RED);
		// Only the left half is painted; the right half keeps the zero pixels a new image starts
		// with, which are black in the RGB case.
		g.fillRect(0, 0, width / 2, height);
		g.dispose();
		return image;
	}

	/** A JPEG with a JFIF density of 300 dots per inch. */
	private File jpeg(int width, int height) throws Exception {
		BufferedImage image = image(width, height, BufferedImage.TYPE_INT_RGB);
		ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
		IIOMetadata meta = writer.getDefaultImageMetadata(new javax.imageio.ImageTypeSpecifier(image), null);
		Element tree = (Element)meta.getAsTree("javax_imageio_jpeg_image_1.0");
		Element jfif = (Element)tree.getElementsByTagName("app0JFIF").item(0);
		// In JFIF, resUnits 1 means dots per inch, so the header should report unit 1 and a
		// density of 300.
		jfif.setAttribute("resUnits", "1");
		jfif.setAttribute("Xdensity", "300");
		jfif.setAttribute("Ydensity", "300");
		meta.setFromTree("javax_imageio_jpeg_image_1.0", tree);
		File file = tmp.newFile("in.jpg");
		try (ImageOutputStream out = ImageIO.createImageOutputStream(file)) {
			writer.setOutput(out);
			writer.write(new IIOImage(image, null, meta));
		}
		return file;
	}

	@Test
	public void readsTiffAndJpegHeaders() throws Exception {
		File tiff = tmp.newFile("rgba.tif");
		ImageIO.write(image(40, 30, BufferedImage.TYPE_INT_ARGB), "tiff", tiff);
		Hashtable header = Images.getBaselineTIFFHeader(tiff);
		assertEquals("40", header.get(Images.IMAGE_WIDTH));
		assertEquals("30", header.get(Images.IMAGE_LENGTH));
		// An ARGB image is written with four 8-bit samples, the fourth an alpha that is held in
		// the extra samples field.
		assertEquals("8 8 8 8", header.get(Images.BITS_PER_SAMPLE));
		assertEquals("4", header.get(Images.SAMPLES_PER_PIXEL));
		assertNotNull(header.get(Images.EXTRA_SAMPLES));
		assertTrue(Images.isTIFF(tiff));

		File jpeg = jpeg(64, 48);
		assertFalse(Images.isTIFF(jpeg));
		Hashtable jpegHeader = Images.getJPEGHeader(jpeg);
		assertEquals("64", jpegHeader.get(Images.IMAGE_WIDTH));
		assertEquals("48", jpegHeader.get(Images.IMAGE_HEIGHT));
		assertEquals("1", jpegHeader.get(Images.RESOLUTION_UNIT));
		assertEquals("300", jpegHeader.get(Images.X_RESOLUTION));
		assertNull(Images.getJPEGHeader(new File(tmp.getRoot(), "missing.jpg")));
	}

	@Test
	public void headerReadsLeaveNoFileOpen() throws Exception {
		File tiff = tmp.newFile("probe.img");
		ImageIO.write(image(40, 30, BufferedImage.TYPE_INT_RGB), "tiff", tiff);
		File jpeg = jpeg(64, 48);
		// Counts this process's open descriptors through /proc, which needs Linux; the 60 header
		// reads may leave fewer than 5 more open.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 20; i++) {
			assertTrue(Images.isTIFF(tiff));
			assertFalse(Images.isTIFF(jpeg));
			assertNotNull(Images.getJPEGHeader(jpeg));
		}
		assertTrue(new File("/proc/self/fd").list().length < open + 5);
	}

	@Test
	public void scalesAnImageIntoAJpeg() throws Exception {
		File tiff = tmp.newFile("page.tif");
		ImageIO.write(image(400, 200, BufferedImage.TYPE_INT_RGB), "tiff", tiff);
		File out = new File(tmp.getRoot(), "page.jpg");
		// A 400 by 200 image scaled to 100 keeps its aspect ratio at 100 by 50.
		Images.scale(tiff, out, 100, 0.9f);
		BufferedImage scaled = ImageIO.read(out);
		assertEquals(100, scaled.getWidth());
		assertEquals(50, scaled.getHeight());
		// These points lie left and right of the middle; the loose bounds allow for JPEG loss.
		assertTrue(new Color(scaled.getRGB(10, 25)).getRed() > 200);
		assertTrue(new Color(scaled.getRGB(90, 25)).getRed() < 50);

		// a palette image is expanded to RGB first
		File png = tmp.newFile("palette.png");
		ImageIO.write(image(60, 120, BufferedImage.TYPE_BYTE_INDEXED), "png", png);
		// The size bounds the longer side: 60 by 120 scaled to 40 becomes 20 by 40, just as the
		// 400-wide page became 100 wide.
		Images.scale(png.getPath(), out.getPath(), 40, 0.9f);
		assertEquals("20", Images.getJPEGHeader(out).get(Images.IMAGE_WIDTH));
		assertEquals("40", Images.getJPEGHeader(out).get(Images.IMAGE_HEIGHT));
	}

	@Test
	public void mainPrintsTheJpegHeader() throws Exception {
		File jpeg = jpeg(64, 48);
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			Images.main(new String[] {jpeg.getPath()});
		}
		finally {
			// Restored in finally so that a failing main cannot leave later tests writing into the
			// buffer.
			System.setOut(out);
		}
		// Expects width 64 and x resolution 300 under TIFF tag numbers 256 and 282.
		assertTrue(buffer.toString(), buffer.toString().contains("256=64"));
		assertTrue(buffer.toString(), buffer.toString().contains("282=300"));
	}
}
