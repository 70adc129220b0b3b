/*
 * Stand-in for the JAI class of the same name (no registry serves JAI). Only the members that
 * edu.harvard.hul.ois.util.Images calls: the result of a JAI.create operation, an image with
 * named properties and the parameters it was made from.
 */
package javax.media.jai;

import java.awt.image.BufferedImage;
import java.awt.image.renderable.ParameterBlock;
import java.util.Map;

public class RenderedOp extends PlanarImage {

	private final Map<String, Object> properties;
	private final ParameterBlock parameters;

	public RenderedOp(BufferedImage image, Map<String, Object> properties) {
		this(image, properties, new ParameterBlock());
	}

	public RenderedOp(BufferedImage image, Map<String, Object> properties, ParameterBlock parameters) {
		super(image);
		this.properties = properties;
		this.parameters = parameters;
	}

	/** The parameters the operation was created with. */
	public ParameterBlock getParameterBlock() {
		return parameters;
	}

	/** The property of the given name, or null if the operation gave none. */
	public Object getProperty(String name) {
		return properties.get(name);
	}
}
