/*
 * Stand-in for the JAI codec class of the same name (no registry serves JAI). Only the members
 * that edu.harvard.hul.ois.util.Images calls: the fields of a TIFF image file directory, read by
 * the JDK's TIFF plug-in (javax.imageio.plugins.tiff).
 */
package com.sun.media.jai.codec;

public class TIFFDirectory {

	private final javax.imageio.plugins.tiff.TIFFDirectory dir;

	public TIFFDirectory(javax.imageio.plugins.tiff.TIFFDirectory dir) {
		this.dir = dir;
	}

	/** The field of the given tag, or null if the directory has none. */
	public TIFFField getField(int tag) {
		javax.imageio.plugins.tiff.TIFFField field = dir.getTIFFField(tag);
		return (field == null) ? null : new TIFFField(field);
	}
}
