/* Stand-in for the portal framework: loads images from the class path; a blank placeholder when absent. */
package com.lanvebex.catweb.tools.awt;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import javax.swing.ImageIcon;

public class ImageLoader {
    private static final Map<String, Image> cache = new HashMap<>();

    /** Loads "Resources/x.gif", "./Resources/x.gif" or "x.gif" (an ",L" size suffix is ignored). */
    public static synchronized Image loadImagefromClassRoot(String name) {
        if (name == null) return placeholder();
        Image img = cache.get(name);
        if (img != null) return img;
        String path = name;
        int comma = path.lastIndexOf(',');
        if (comma > 0) path = path.substring(0, comma);
        while (path.startsWith("./") || path.startsWith("/")) path = path.substring(path.indexOf('/') + 1);
        URL url = ImageLoader.class.getClassLoader().getResource(path);
        if (url == null && !path.startsWith("Resources/")) url = ImageLoader.class.getClassLoader().getResource("Resources/" + path);
        img = url != null ? new ImageIcon(url).getImage() : placeholder();
        cache.put(name, img);
        return img;
    }

    /** Blocks until the image is fully loaded. */
    public static void waitForImage(Image image) {
        if (image != null && !(image instanceof BufferedImage)) new ImageIcon(image);
    }

    private static Image placeholder() {
        return new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
    }
}
