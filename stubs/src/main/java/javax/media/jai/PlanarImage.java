/*
 * Stand-in for the JAI class of the same name (no registry serves JAI). Only the members that
 * edu.harvard.hul.ois.util.Images calls: an image held in memory as a BufferedImage.
 */
package javax.media.jai;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;

public class PlanarImage {

	final BufferedImage image;

	public PlanarImage(BufferedImage image) {
		this.image = image;
	}

	public ColorModel getColorModel() {
		return image.getColorModel();
	}

}
