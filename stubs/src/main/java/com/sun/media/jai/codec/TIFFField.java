/*
 * Stand-in for the JAI codec class of the same name (no registry serves JAI). Only the members
 * that edu.harvard.hul.ois.util.Images calls, over the JDK's javax.imageio.plugins.tiff.TIFFField,
 * whose type numbers are the TIFF ones.
 */
package com.sun.media.jai.codec;

import javax.imageio.plugins.tiff.TIFFTag;

public class TIFFField {

	public static final int TIFF_ASCII = TIFFTag.TIFF_ASCII;
	public static final int TIFF_SHORT = TIFFTag.TIFF_SHORT;
	public static final int TIFF_LONG = TIFFTag.TIFF_LONG;
	public static final int TIFF_RATIONAL = TIFFTag.TIFF_RATIONAL;

	private final javax.imageio.plugins.tiff.TIFFField field;

	TIFFField(javax.imageio.plugins.tiff.TIFFField field) {
		this.field = field;
	}

	public int getType() {
		return field.getType();
	}

	public int getCount() {
		return field.getCount();
	}

	public long getAsLong(int index) {
		return field.getAsLong(index);
	}

	public long[] getAsRational(int index) {
		return field.getAsRational(index);
	}

	public String getAsString(int index) {
		return field.getAsString(index);
	}
}
