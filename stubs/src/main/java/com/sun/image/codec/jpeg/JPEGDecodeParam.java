/*
 * Stand-in for the old Sun JPEG codec type of the same name (not in Java 17, not served by any
 * registry). Only the members that edu.harvard.hul.ois.util.Images calls: the size of a decoded
 * JPEG and the density of its JFIF header (unit 0 none, 1 dots per inch, 2 dots per cm).
 */
package com.sun.image.codec.jpeg;

public class JPEGDecodeParam {

	private final int width, height, densityUnit, xDensity, yDensity;

	JPEGDecodeParam(int width, int height, int densityUnit, int xDensity, int yDensity) {
		this.width = width;
		this.height = height;
		this.densityUnit = densityUnit;
		this.xDensity = xDensity;
		this.yDensity = yDensity;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getDensityUnit() {
		return densityUnit;
	}

	public int getXDensity() {
		return xDensity;
	}

	public int getYDensity() {
		return yDensity;
	}
}
