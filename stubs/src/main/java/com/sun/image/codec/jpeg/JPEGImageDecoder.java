/*
 * Stand-in for the old Sun JPEG codec type of the same name (not in Java 17, not served by any
 * registry). Only the members that edu.harvard.hul.ois.util.Images calls: decodes a JPEG stream
 * with the javax.imageio JPEG reader; the decode parameters come from the image and from the
 * app0JFIF node of its metadata (a JPEG without one has unit 0 and density 1:1).
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class JPEGImageDecoder {

	private final InputStream src;
	private JPEGDecodeParam param;

	JPEGImageDecoder(InputStream src) {
		this.src = src;
	}

	public BufferedImage decodeAsBufferedImage() throws IOException {
		ImageReader reader = ImageIO.getImageReadersByFormatName("jpeg").next();
		try (ImageInputStream in = ImageIO.createImageInputStream(src)) {
			reader.setInput(in);
			BufferedImage image = reader.read(0);
			Element root = (Element)reader.getImageMetadata(0).getAsTree("javax_imageio_jpeg_image_1.0");
			NodeList jfif = root.getElementsByTagName("app0JFIF");
			int unit = 0, x = 1, y = 1;
			if (jfif.getLength() > 0) {
				Element e = (Element)jfif.item(0);
				unit = Integer.parseInt(e.getAttribute("resUnits"));
				x = Integer.parseInt(e.getAttribute("Xdensity"));
				y = Integer.parseInt(e.getAttribute("Ydensity"));
			}
			param = new JPEGDecodeParam(image.getWidth(), image.getHeight(), unit, x, y);
			return image;
		}
		finally {
			reader.dispose();
		}
	}

	/** The parameters of the last decoded image, or null before one was decoded. */
	public JPEGDecodeParam getJPEGDecodeParam() {
		return param;
	}
}
