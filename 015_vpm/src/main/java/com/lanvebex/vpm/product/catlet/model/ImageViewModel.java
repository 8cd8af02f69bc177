package com.lanvebex.vpm.product.catlet.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * The images shown by the image sub view of the product editor, each known by its description
 * (the file it was read from). The view follows the property events "newImageInserted",
 * "currentImageChanged" and "allImagesChanged".
 */
public class ImageViewModel implements vpmApplicationSubModel {

	private Vector images = new Vector();
	private PropertyChangeSupport propSupport = new PropertyChangeSupport(this);

	public void addPropertyChangeListener(PropertyChangeListener l) {
		propSupport.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		propSupport.removePropertyChangeListener(l);
	}

	/**
	 * Adds the image and makes it the current one.
	 */
	public void addImage(ImageIcon image) {
		images.addElement(image);
		propSupport.firePropertyChange("newImageInserted", null, image);
		propSupport.firePropertyChange("currentImageChanged", null, image);
	}

	/**
	 * Drops the first image of that description; the view removes its tab itself.
	 */
	public void removeImage(String description) {
		for (int i = 0; i < images.size(); i++) {
			if (description.equals(((ImageIcon) images.elementAt(i)).getDescription())) {
				images.removeElementAt(i);
				return;
			}
		}
	}

	public ImageIcon[] getImages() {
		ImageIcon[] result = new ImageIcon[images.size()];
		images.copyInto(result);
		return result;
	}

	/**
	 * Writes the images with the state of the editor.
	 */
	public void saveDatas(ObjectOutputStream s) throws IOException {
		s.writeObject(images);
	}

	/**
	 * Reads the images written by saveDatas and shows them.
	 */
	public void loadDatas(ObjectInputStream s) throws IOException, ClassNotFoundException {
		images = (Vector) s.readObject();
		propSupport.firePropertyChange("allImagesChanged", null, images);
	}
}
