package com.lanvebex.vpm.base.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * An image to be written as a Windows bitmap (24 bits, transparent parts white).
 */
public class BmpImage
{
	private ImageIcon image;

	public BmpImage(ImageIcon image)
	{
		this.image = image;
	}

	/**
	 * Writes the bitmap file; returns false, after printing why, when it cannot.
	 */
	public boolean saveFile(String path)
	{
		int w = image.getIconWidth();
		int h = image.getIconHeight();
		if (w <= 0 || h <= 0)
		{
			System.out.println("BmpImage: no image to write to " + path);
			return false;
		}
		BufferedImage bmp = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = bmp.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, w, h);
		g.drawImage(image.getImage(), 0, 0, null);
		g.dispose();
		try
		{
			return ImageIO.write(bmp, "bmp", new File(path));
		}
		catch (IOException e)
		{
			System.out.println("BmpImage: cannot write " + path + ": " + e);
			return false;
		}
	}
}
