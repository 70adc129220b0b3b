/*
 * Stand-in for the JAI codec class of the same name (no registry serves JAI). Only the members
 * that edu.harvard.hul.ois.util.Images calls: a file opened for reading, here over an ImageIO
 * ImageInputStream, which its user closes.
 */
package com.sun.media.jai.codec;

import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageInputStream;

public class FileSeekableStream {

	private final ImageInputStream input;

	public FileSeekableStream(File file) throws IOException {
		if (!file.canRead()) {
			throw new IOException("cannot read " + file);
		}
		input = ImageIO.createImageInputStream(file);
	}

	/** Closes the file. */
	public void close() throws IOException {
		input.close();
	}

	/** The stream to read the file from. */
	public ImageInputStream getImageInputStream() {
		return input;
	}
}
