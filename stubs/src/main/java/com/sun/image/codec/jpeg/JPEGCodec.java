/*
 * Stand-in for the old Sun JPEG codec class of the same name (not in Java 17, not served by any
 * registry). Only the members that edu.harvard.hul.ois.util.Images calls; the coding itself is
 * done by the javax.imageio JPEG plug-in.
 */
package com.sun.image.codec.jpeg;

import java.io.InputStream;
import java.io.OutputStream;

public class JPEGCodec {

	public static JPEGImageEncoder createJPEGEncoder(OutputStream dest) {
		return new JPEGImageEncoder(dest);
	}

	public static JPEGImageDecoder createJPEGDecoder(InputStream src) {
		return new JPEGImageDecoder(src);
	}
}
