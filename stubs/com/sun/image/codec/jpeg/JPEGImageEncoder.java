// Stand-in for com.sun.image.codec.jpeg, removed from the JDK; javax.imageio does the encoding.
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Writes images as JPEG to one stream.
 */
public class JPEGImageEncoder {

	private final OutputStream out;

	JPEGImageEncoder(OutputStream out) {
		this.out = out;
	}

	public void encode(BufferedImage image) throws IOException {
		if (!ImageIO.write(image, "jpeg", out))
			throw new IOException("No JPEG writer for this image");
	}
}
