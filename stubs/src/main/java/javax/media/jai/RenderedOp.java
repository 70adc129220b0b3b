/*
 * Stand-in for the JAI class of the same name (no registry serves JAI). Only the members that
 * edu.harvard.hul.ois.util.Images calls: the result of a JAI.create operation, an image with
 * named properties.
 */
package javax.media.jai;

import java.awt.image.BufferedImage;
import java.util.Map;

public class RenderedOp extends PlanarImage {

	private final Map<String, Object> properties;

	public RenderedOp(BufferedImage image, Map<String, Object> properties) {
		super(image);
		this.properties = properties;
	}

	/** The property of the given name, or null if the operation gave none. */
	public Object getProperty(String name) {
		return properties.get(name);
	}
}
