/*
 * Shows a set of ImageIcon images as tabs along the bottom, one scrollable label per image, each
 * titled by the image description. The view follows an ImageViewModel through propertyChange: a
 * single insertion adds a tab, a full replacement rebuilds all tabs, and a current-image change
 * selects the tab whose title matches. A right-click popup on the tab pane offers one item whose
 * action removes the selected image from both the model and the tabs, and it hides the whole view
 * once no tab remains. Tab titles are the only link between tabs and model images.
 */
package com.lanvebex.vpm.product.catlet.view;

import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.product.catlet.model.ImageViewModel;

import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class ImageView extends vpmApplicationSubView implements ActionListener, Serializable {

    private transient JTabbedPane		tabPane;

    public ImageView(ImageViewModel subModel) {
        super();
        
        this.setSubModel(subModel);

		this.setLayout(new GridLayout(1,1));
		// Kept hidden until addImage adds the first tab, so an empty view shows no bare tab strip.
		tabPane = new JTabbedPane(JTabbedPane.BOTTOM);
		tabPane.setVisible(false);
		this.add(tabPane);
		this.setTitle(VpmLanguage.VPMProductEditorRB.getString("imageSubViewName.DialogTitle"));
		
		JPopupMenu	myPopupMenu = new JPopupMenu(VpmLanguage.VPMProductEditorRB.getString("imageSubViewToolsTitle.MenuTitle"));
		JMenuItem	tempMenu = new JMenuItem(VpmLanguage.VPMProductEditorRB.getString("imageSubViewToolsDrop.MenuItem"));
		tempMenu.addActionListener(this);
		myPopupMenu.add(tempMenu);
		// Registered on the tab pane, so the popup appears only over the tabs area; its single
		// item calls actionPerformed on this view.
		tabPane.addMouseListener(new PopupListener(this,myPopupMenu));
	}
	
	/**
	 * Overiden method
	 */
	public void writeObject(ObjectOutputStream s) throws IOException,ClassNotFoundException {
		// Superclass state goes first and model data second; readObject reads in the same order,
		// so the two methods must change together.
		super.writeObject(s);
		((ImageViewModel)myModelInstance).saveDatas(s);
	}

	/**
	 * Overiden method
	 */
	public void readObject(ObjectInputStream s)	throws IOException,ClassNotFoundException {
		super.readObject(s);
		((ImageViewModel)myModelInstance).loadDatas(s);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("currentImageChanged")) {
			ImageIcon		currentImg = (ImageIcon) evt.getNewValue();
			
			if (currentImg != null) {
				for (int i=0;i<tabPane.getTabCount();i++) {
					// Matching is by description string, so with duplicate descriptions the first
					// tab wins; a null image leaves the selection as it was.
					if (tabPane.getTitleAt(i).equals(currentImg.getDescription())) {
						tabPane.setSelectedIndex(i);
						break;
					}
				}
			}
			return;
		}
		if (evt.getPropertyName().equals("newImageInserted")) {
            this.addImage((ImageIcon)evt.getNewValue());
			return;
		}
		if (evt.getPropertyName().equals("allImagesChanged")) {
			// Clearing and hiding first means an empty vector leaves the pane hidden, while each
			// addImage call shows it again.
			tabPane.removeAll();
			tabPane.setVisible(false);
			Vector			newImgList = (Vector) evt.getNewValue();
			for (int i=0;i<newImgList.size();i++) {
				addImage((ImageIcon)newImgList.elementAt(i));			}
			return;
		}

	}

    private void addImage(ImageIcon anImage) {
        JScrollPane		tempScroll = new JScrollPane(new JLabel(anImage));
		tabPane.addTab(anImage.getDescription(),tempScroll);
		if (!tabPane.isVisible()) tabPane.setVisible(true);
		// revalidate and repaint make Swing lay out and draw a tab added after the pane was
		// already shown.
		tabPane.revalidate();
		tabPane.repaint();
	}

	public void actionPerformed(ActionEvent evt) {
		int selectedTab = tabPane.getSelectedIndex();
		// -1 means no tab is selected, for example when the pane is empty, and then nothing is
		// removed; the title is read before removeTabAt because afterwards that index points to
		// another tab or to none.
		if (selectedTab != -1) {
			((ImageViewModel)myModelInstance).removeImage(tabPane.getTitleAt(selectedTab));
			tabPane.removeTabAt(selectedTab);
			// "0" parses to false, so dropping the last image hides the whole view.
			if (tabPane.getTabCount() == 0) setShowView(new Boolean("0"));
		}
	}


	/**
	 * Checks both press and release because isPopupTrigger is true on the press on some platforms
	 * and on the release on others.
	 */
	static class PopupListener extends MouseAdapter {
		private JPopupMenu		popup;
		private final ImageView	owner;

		public PopupListener(ImageView owner, JPopupMenu popupMenu) {
			super();
			this.owner = owner;
			popup = popupMenu;
		}

		public void mousePressed(MouseEvent e) {
			maybeShowPopup(e);
		}

		public void mouseReleased(MouseEvent e) {
			maybeShowPopup(e);
		}

		private void maybeShowPopup(MouseEvent e) {
			if (e.isPopupTrigger()) {
				popup.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}

	static class ImagePanel extends JComponent {
		ImageIcon		img;
		int				img_width;
		int				img_height;
		int				x;
		int				y;
		int				width;
		int				height;
		private final ImageView	owner;


		public ImagePanel(ImageView owner, ImageIcon newImg) {
			super();
			this.owner = owner;
			img = null;
			img = newImg;
			// Image.getWidth and getHeight return -1 while the size is not yet known.
			img_width = img.getImage().getWidth(this);
			img_height = img.getImage().getHeight(this);
		}

		public void paint(Graphics g) {
			if (img == null) {
				g.setColor(getBackground());
				g.fillRect(0,0,getWidth(),getHeight());
			}
			else {
				// Clamps the drawn size to the component and centres the image; e.g. a 300x50
				// image in a 200x100 panel gives width 200, height 50, x = max(0, -50) = 0, y =
				// max(0, 25) = 25, and it is scaled to 199x49.
				width = Math.min(img_width,getWidth());
				height = Math.min(img_height,getHeight());
				x = (int)Math.max(0,((double)(getWidth()-img_width))/2);
				y = (int)Math.max(0,((double)(getHeight()-img_height))/2);

				g.drawImage(img.getImage().getScaledInstance(width-1,height-1,Image.SCALE_FAST),x,y,this);
			}
		}
	}

	public Boolean getShowView() {
		return new Boolean(isVisible());
	}

	public void setShowView(Boolean anOagV) {
		this.setVisible(anOagV.booleanValue());
	}
}
