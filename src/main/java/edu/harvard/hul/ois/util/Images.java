package edu.harvard.hul.ois.util;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGDecodeParam;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageDecoder;
import com.sun.image.codec.jpeg.JPEGImageEncoder;
import com.sun.media.jai.codec.FileSeekableStream;
import com.sun.media.jai.codec.TIFFDirectory;
import com.sun.media.jai.codec.TIFFField;

import java.awt.Canvas;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.renderable.ParameterBlock;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.util.Hashtable;

import javax.media.jai.JAI;
import javax.media.jai.LookupTableJAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;

/**
 * Utility methods for tiff and jpeg images.
 */
public class Images {

	// Baseline TIFF Fields

	public static String ARTIST                      = "315";
	/**
	 * Tag numbers are kept as decimal strings because they are the keys of the tables built by
	 * getBaselineTIFFHeader and getJPEGHeader.
	 */
	public static String BITS_PER_SAMPLE             = "258";
	public static String CELL_LENGTH                 = "265";
	public static String CELL_WIDTH                  = "264";
	public static String COLOR_MAP                   = "320";
	public static String COMPRESSION                 = "259";
	public static String COPYRIGHT                   = "33432";
	public static String DATE_TIME                   = "306";
	public static String EXTRA_SAMPLES               = "338";
	public static String FILL_ORDER                  = "266";
	public static String FREE_BYTE_COUNTS            = "289";
	public static String FREE_OFFSETS                = "288";
	public static String GRAY_RESPONSE_CURVE         = "291";
	public static String GRAY_RESPONSE_UNIT          = "290";
	public static String HOST_COMPUTER               = "316";
	public static String IMAGE_DESCRIPTION           = "270";
	public static String IMAGE_LENGTH                = "257";
	/**
	 * Same key as IMAGE_LENGTH.
	 */
	public static String IMAGE_HEIGHT                = IMAGE_LENGTH;
	public static String IMAGE_WIDTH                 = "256";
	public static String MAKE                        = "271";
	public static String MAX_SAMPLE_VALUE            = "281";
	public static String MIN_SAMPLE_VALUE            = "280";
	public static String MODEL                       = "272";
	public static String NEW_SUBFILE_TYPE            = "254";
	public static String ORIENTATION                 = "274";
	public static String PHOTOMETRIC_INTERPRETATION  = "262";
	public static String PLANAR_CONFIGURATION        = "284";
	public static String RESOLUTION_UNIT             = "296";
	public static String ROWS_PER_STRIP              = "278";
	public static String SAMPLES_PER_PIXEL           = "277";
	public static String SOFTWARE                    = "305";
	public static String STRIP_OFFSETS               = "273";
	public static String STRIP_BYTE_COUNTS           = "279";
	public static String SUBFILE_TYPE                = "255";
	public static String THRESHOLDING                = "263";
	public static String X_RESOLUTION                = "282";
	public static String Y_RESOLUTION                = "283";

	// Baseline Default Fields

	public static int    BITS_PER_SAMPLE_DEFAULT     = 1;
	public static String BITS_PER_SAMPLE_DEFAULT_STR = "1";
	public static int    COMPRESSION_DEFAULT         = 1;
	public static String COMPRESSION_DEFAULT_STR     = "1";
	public static int    RESOLUTION_UNIT_DEFAULT     = 2;
	public static String RESOLUTION_UNIT_DEFAULT_STR = "2";

	// Class Variables

	private static int _counter = 0;

	/**
	 * Get Baseline TIFF header metadata.
	 * Null is returned if no TIFF header could be read.
	 *
	 * @return metadata, keys are tiff field numbers, values
	 *         are strings.
	 */
	static public Hashtable getBaselineTIFFHeader(File file) {

		Hashtable hash = new Hashtable();

		TIFFDirectory dir = getTIFFHeader(file);

		if (dir != null) {

			TIFFField field;
			int count, type;
			String value = "";

			for (int i = 254; i <= 338; i++) {

				field = dir.getField(i);
				if (field == null) {
					continue;
				}

				type = field.getType();

				switch (type) {

					// Multiple values are joined by spaces, so BitsPerSample 8,8,8 becomes "8 8
					// 8".
					case TIFFField.TIFF_SHORT:
					case TIFFField.TIFF_LONG:
						count = field.getCount();
						for (int j = 0; j < count; j++) {
							value += Long.toString(field.getAsLong(j));
							if (j < count - 1) {
								value += " ";
							}
						}
						break;

					// Each rational is written as numerator/denominator, for example "300/1".
					case TIFFField.TIFF_RATIONAL:
						count = field.getCount();
						for (int j = 0; j < count; j++) {
							long[] rat = field.getAsRational(j);
							value += Long.toString(rat[0]) + "/" + Long.toString(rat[1]);
							if (j < count - 1) {
								value += " ";
							}

						}
						break;

					// Only the first string of the field is kept.
					case TIFFField.TIFF_ASCII:
						value = field.getAsString(0);
						break;

					// Other types leave value empty, so the tag is left out of the table.
					default:
						System.err.println("ERROR: " +
								"Unexpected data type in TIFF#getBaselineHeader; " +
								"tag number: " + i);
						break;
				}
				// Empty values are never stored, and value is reset before the next tag.
				if (value.equals("") == false) {
					hash.put(Integer.toString(i), value);
				}
				value = "";
			}

			// Copyright lies outside the tag range scanned above.

			field = dir.getField(33432);
			if (field != null) {
				value = field.getAsString(0);
				if (value.equals("") == false) {
					hash.put(COPYRIGHT, value);
				}
			}
		} else {
			// null separates an unreadable file from a TIFF that has no baseline tags, which gives
			// an empty table.
			hash = null;
		}

		return hash;
	}

	/**
	 * Get the tiff header.
	 * Returns null when something goes wrong.
	 *
	 * @return null or tiff header
	 */
	static public TIFFDirectory getTIFFHeader(File file) {

		TIFFDirectory dir = null;

		RenderedOp tiff = tiffOp(file);
		if (tiff != null) {
			try {
				// null if the image carries no property of that name.
				dir = (TIFFDirectory) tiff.getProperty("tiff_directory");
			} finally {
				// The directory has been read (or failed to), so the file's stream is closed.
				try {
					((FileSeekableStream) tiff.getParameterBlock().getObjectParameter(0)).close();
				} catch (IOException ioe) {
				}
			}
		}
		return dir;
	}

	/**
	 * Return a JAI RenderedOp object for the tiff image.
	 * In case the file can't be accessed the return value is null.
	 *
	 * @return null when the file can't be accessed
	 */
	protected static RenderedOp tiffOp(File file) {

		FileSeekableStream stream = null;
		ParameterBlock pb = null;
		RenderedOp tiff = null;

		try {
			stream = new FileSeekableStream(file);
			pb = new ParameterBlock();
			pb.add(stream);
			// JAI operations are evaluated lazily, so decoding errors can surface later as runtime
			// exceptions rather than here. isTIFF catches those.
			tiff = JAI.create("tiff", pb);
			return tiff;
		} catch (IOException ioe) {
			System.err.println("ERROR: Unable to access tiff file.");
			ioe.printStackTrace();
			return null;
		} finally {
			// An operation that could not be created leaves no one to close the stream.
			if (tiff == null && stream != null) {
				try {
					stream.close();
				} catch (IOException ioe) {
				}
			}
		}
	}

	/**
	 * Helper function to remap an indexed color
	 * JAI image to rgb.
	 */
	private static PlanarImage convertToRGB(PlanarImage pi) {
		// Palette images are expanded through their color map into three RGB bands, one lookup row
		// per band.
		if (pi.getColorModel() instanceof IndexColorModel) {
			IndexColorModel icm = (IndexColorModel) pi.getColorModel();
			byte[][] data = new byte[3][icm.getMapSize()];
			icm.getReds(data[0]);
			icm.getGreens(data[1]);
			icm.getBlues(data[2]);

			LookupTableJAI lut = new LookupTableJAI(data);
			pi = JAI.create("lookup", pi, lut);
		}
		return pi;
	}

	/**
	 * Make a reduced resolution tiff a jpeg.
	 * No checking is done on the srcfile and errors
	 * will be percolated up from java.
	 *
	 * @param srcFilename name of source tiff file
	 * @param outFilename name of result jpeg file
	 * @param maxDim longest dimensions of the new image
	 * @param quality jpeg quality [0.0, 1.0]
	 */
	public static void scale(String srcFilename, String outFilename, int maxDim, float quality) {
		scale(new File(srcFilename), new File(outFilename), maxDim, quality);
	}

	/**
	 * Make a reduced resolution tiff a jpeg.
	 * No checking is done on the srcFile and errors
	 * will be percolated up from java.
	 * The highest quality is 1.0 and gives the the largest results
	 * files.
	 *
	 * @param srcFile name of source tiff file
	 * @param outFile result jpeg file
	 * @param maxDim longest dimensions of the new image
	 * @param quality jpeg quality [0.0, 1.0]
	 */
	public static void scale(File srcFile, File outFile, int maxDim, float quality) {
		File tmpFile = new File(getUniqueTmpName());
		FileOutputStream tmpStream = null;

		// Populate version of the image to work with.

		PlanarImage srcImage = JAI.create("fileload", srcFile.getAbsolutePath());

		srcImage = convertToRGB(srcImage);

		try {
			tmpStream = new FileOutputStream(tmpFile);
		} catch (FileNotFoundException fnf) {
			throw new UncheckedIOException(fnf);
		}
		// Create a jpeg to act as an input (file) stream to java.awt...

		JAI.create("encode", srcImage, tmpStream, "JPEG", null);
		try {
			tmpStream.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		// loadAWTImage opens the file by bare name, so the temporary JPEG must exist under that
		// name in the working directory.
		JAI.create("filestore", srcImage, tmpFile.getName(), "JPEG", null);

		Image tmpJPEG = loadAWTImage(tmpFile);

		// Convert to AWT image, then scale using AWT followed
		// by JPEG encoding to the result file.

		int width = tmpJPEG.getWidth(null);
		int height = tmpJPEG.getHeight(null);
		// Scales the longer side to maxDim. For example, 4000x3000 with maxDim 800 gives factor
		// 0.2 and an 800x600 image. Smaller images are enlarged, and fractional sizes are
		// truncated.
		int longSide = width < height ? height : width;

		double scaleFactor = (double) maxDim / longSide;

		int newWidth = (int) (scaleFactor * width);
		int newHeight = (int) (scaleFactor * height);

		BufferedImage newImage = new BufferedImage(newWidth, newHeight, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2D = newImage.createGraphics();
		g2D.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
				RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		g2D.drawImage(tmpJPEG, 0, 0, newWidth, newHeight, null);

		// Write the result file.

		BufferedOutputStream outStream = null;

		try {
			outStream = new BufferedOutputStream(new FileOutputStream(outFile));
		} catch (FileNotFoundException fnf) {
			tmpFile.delete();
			throw new UncheckedIOException(fnf);
		}
		JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(outStream);
		JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(newImage);
		param.setQuality(quality, false);
		encoder.setJPEGEncodeParam(param);

		try {
			encoder.encode(newImage);
		} catch (IOException ioe) {
			throw new UncheckedIOException(ioe);
		} finally {
			// Runs after a successful encode and after an encoding error.
			tmpFile.delete();
			try {
				outStream.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
	}

	/**
	 * Returns a unique file name (using a counter) in the current directory.
	 *
	 * @return file name
	 */
	public static String getUniqueTmpName() {
		// Names are tmp1, tmp2, and so on in the working directory. They restart with each run,
		// and an existing file with the same name is overwritten.
		_counter++;
		return "tmp" + Integer.toString(_counter);
	}

	/**
	 * Force delete of a singe file.
	 *
	 * @param file to delete
	 */
	public static void deleteFile(File file) {
		try {
			// Needs an rm command on the path. Failures are printed, not thrown, and the call
			// waits for the process to end.
			String[] rmCmd = {"rm", "-f", file.getAbsolutePath()};
			Process rmCmdProc = Runtime.getRuntime().exec(rmCmd);
			rmCmdProc.waitFor();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (InterruptedException ie) {
			ie.printStackTrace();
		}
	}

	/**
	 * Return jpeg table values.
	 *
	 * @return table of resolution and pixel length and width
	 */
	public static Hashtable getJPEGHeader(File file) {
		Hashtable hash = new Hashtable();
		try (FileInputStream is = new FileInputStream(file)) {
			JPEGImageDecoder decoder = JPEGCodec.createJPEGDecoder(is);
			// The image is decoded so the decoder has read the header values queried below.
			decoder.decodeAsBufferedImage();
			JPEGDecodeParam dp = decoder.getJPEGDecodeParam();

			if (dp == null){
				System.out.println("dp is null");
				return null;
			}

			// Values are stored as strings under TIFF tag keys, so JPEG and TIFF results are read
			// with the same keys.
			hash.put(RESOLUTION_UNIT, String.valueOf(dp.getDensityUnit()));
			hash.put(X_RESOLUTION, String.valueOf(dp.getXDensity()));
			hash.put(Y_RESOLUTION, String.valueOf(dp.getYDensity()));
			hash.put(IMAGE_HEIGHT, String.valueOf(dp.getHeight()));
			hash.put(IMAGE_WIDTH, String.valueOf(dp.getWidth()));

			return hash;
		} catch (FileNotFoundException fnf) {
			fnf.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		// null means the file could not be opened or read.
		return null;
	}

	/**
	 * Load an image in memory using the AWT.
	 * Returns null when interrupted while waiting for the image.
	 *
	 * @return image object to process
	 */
	public static Image loadAWTImage(File file) {
		// Resolves the file by its name only, relative to the working directory.
		Image image = Toolkit.getDefaultToolkit().getImage(file.getName());
		MediaTracker mediaTracker = new MediaTracker(new Canvas());
		mediaTracker.addImage(image, 0);
		try {
			// Blocks until loading finishes or stops.
			mediaTracker.waitForID(0);
		} catch (InterruptedException ie) {
			ie.printStackTrace();
			return null;
		}
		return image;
	}

	/**
	 * Return true when file is a tiff file, otherwise false.
	 *
	 * @return true or false
	 */
	public static boolean isTIFF(File file) {
		String filename = file.getName();
		// Only these four extension spellings match. Anything else is probed by reading its TIFF
		// header.
		if (filename.endsWith(".tif") ||
			filename.endsWith(".tiff") ||
			filename.endsWith(".TIF") ||
			filename.endsWith(".TIFF")) {
			return true;
		}
		// Saved so error output is restored on every exit path.
		PrintStream origErr = System.err;
		try {
			// silence error output while probing the file
			System.setErr(null);
			TIFFDirectory dir = getTIFFHeader(file);

			if (dir != null) {
				return true;
			}
		} catch (RuntimeException re) {
			// Parse failures from the lazy JAI read mean the file is not treated as TIFF.
			return false;
		} finally {
			System.setErr(origErr);
		}
		return false;
	}

	/**
	 * Print the jpeg header of the file named by the first argument.
	 */
	public static void main(String args[]) {
		Hashtable hash = Images.getJPEGHeader(new File(args[0]));
		System.out.println(hash);
	}
}
