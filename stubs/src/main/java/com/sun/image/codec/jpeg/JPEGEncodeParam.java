/*
 * Stand-in for the old Sun JPEG codec type of the same name (not in Java 17, not served by any
 * registry). Only the member that edu.harvard.hul.ois.util.Images calls: the quality to encode at.
 */
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {

	float quality = 0.75f;

	/** The quality, 0.0 to 1.0; the second argument (baseline tables) is not used. */
	public void setQuality(float quality, boolean forceBaseline) {
		this.quality = quality;
	}
}
