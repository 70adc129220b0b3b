/*
 * Stand-in for the JAI class of the same name (no registry serves JAI). Only the operations that
 * edu.harvard.hul.ois.util.Images asks for, done with javax.imageio: "tiff" (read a TIFF and give
 * its directory as the property "tiff_directory"), "fileload", "lookup" (a palette through a
 * lookup table into RGB), "encode" and "filestore" (write an image in a format ImageIO knows).
 * Like JAI, an image that can't be read or written is a runtime error.
 */
package javax.media.jai;

import com.sun.media.jai.codec.FileSeekableStream;
import com.sun.media.jai.codec.TIFFDirectory;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.awt.image.renderable.ParameterBlock;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class JAI {

	/** "tiff", with the FileSeekableStream as the block's first source or parameter. */
	public static RenderedOp create(String opName, ParameterBlock pb) {
		if (!"tiff".equals(opName)) {
			throw new IllegalArgumentException("unknown operation " + opName);
		}
		ImageInputStream in = ((FileSeekableStream)pb.getObjectParameter(0)).getImageInputStream();
		Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName("tiff");
		ImageReader reader = readers.next();
		try {
			reader.setInput(in);
			TIFFDirectory dir = new TIFFDirectory(
				javax.imageio.plugins.tiff.TIFFDirectory.createFromMetadata(reader.getImageMetadata(0)));
			return new RenderedOp(reader.read(0), Collections.singletonMap("tiff_directory", dir), pb);
		}
		catch (IOException | RuntimeException e) {
			throw new IllegalArgumentException("not a readable TIFF: " + e.getMessage(), e);
		}
		finally {
			reader.dispose();
		}
	}

	/** "fileload": the image in the file of the given path. */
	public static RenderedOp create(String opName, Object path) {
		try {
			BufferedImage image = ImageIO.read(new File((String)path));
			if (image == null) {
				throw new IllegalArgumentException("no reader for " + path);
			}
			return new RenderedOp(image, Collections.emptyMap());
		}
		catch (IOException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/** "lookup": each pixel's first band is the index into the table's red, green and blue rows. */
	public static RenderedOp create(String opName, Object source, Object table) {
		BufferedImage src = ((PlanarImage)source).image;
		byte[][] lut = ((LookupTableJAI)table).data;
		BufferedImage out = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_RGB);
		Raster raster = src.getRaster();
		for (int y = 0; y < src.getHeight(); y++) {
			for (int x = 0; x < src.getWidth(); x++) {
				int index = raster.getSample(x, y, 0);
				out.setRGB(x, y, (lut[0][index] & 0xff) << 16 | (lut[1][index] & 0xff) << 8 | (lut[2][index] & 0xff));
			}
		}
		return new RenderedOp(out, Collections.emptyMap());
	}

	/** "encode" to an OutputStream or "filestore" to a file name, in the given format. */
	public static RenderedOp create(String opName, Object source, Object target, Object format, Object param) {
		BufferedImage image = ((PlanarImage)source).image;
		try {
			boolean written;
			if ("encode".equals(opName)) {
				written = ImageIO.write(image, (String)format, (OutputStream)target);
			}
			else {
				written = ImageIO.write(image, (String)format, new File((String)target));
			}
			if (!written) {
				throw new IllegalArgumentException("no " + format + " writer for this image");
			}
			return (RenderedOp)((source instanceof RenderedOp) ? source : new RenderedOp(image, Collections.emptyMap()));
		}
		catch (IOException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}
}
