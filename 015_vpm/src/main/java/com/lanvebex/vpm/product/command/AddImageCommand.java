/*
 * Lets the user pick one or more JPEG or GIF files and adds each one to the master CATlet's image
 * sub model, then shows the image view and refreshes the layout. The constructor builds the
 * chooser once, with multi-selection, a file filter and a FilePreviewer accessory. initialize must
 * run before start, since start reads views[0] and theSubModel. getSelectedFiles reads the
 * selection from the chooser's internal file list, and start always ends the command with
 * UNSELECTED.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.ExampleFileFilter;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ImageViewModel;
import com.lanvebex.vpm.product.catlet.view.VpmApplicationView;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;

public class AddImageCommand extends Command
{
    JFileChooser chooser;
    ImageViewModel theSubModel;
	
    /**
     * AddImageCommand default constructor : initialize super class views and create the file chooser.
     */	
    public AddImageCommand()
    {
        super();
		// Single slot that initialize fills with the master CATlet's view.
		views=new ViewInterface[1];

		// Create a file chooser
		chooser = new JFileChooser();
		chooser.setMultiSelectionEnabled(true);

		// Remove two inner components of the chooser
		Component[] components = chooser.getComponents();

		// Relies on the chooser's internal component layout: the removal only happens when the
		// second child has more than 12 children. Both indices refer to the array captured before
		// removal, so removing index 11 does not change which component index 12 names.
		if (components != null && components.length > 1)
		{
			JPanel inner = (JPanel) components[1];

			components = inner.getComponents();

			if (components != null && components.length > 12)
			{
				inner.remove(components[11]);
				inner.remove(components[12]);
			}
		}

		// Add a custom filter and an image preview to the file chooser.
		ExampleFileFilter filter = 
				new ExampleFileFilter(new String[] {"jpg", "gif"}, "JPEG and GIF Image Files");
		
		chooser.addChoosableFileFilter(filter);
		chooser.setFileFilter(filter);
		// The previewer registers itself as a property listener on this chooser to follow
		// selection changes.
		chooser.setAccessory(new FilePreviewer(this, chooser));
    }
    /*
     * initialize() method : retrieve the view and the image sub model of the master CATlet
     */
    public void initialize()
    {
		// Must run before start; start casts views[0] to VpmApplicationView and adds images to
		// theSubModel.
		views[0]=getMasterCATlet().getView();
		theSubModel=(ImageViewModel)((VpmApplicationCATlet)getMasterCATlet()).getSubModel(com.lanvebex.vpm.product.catlet.model.ImageViewModel.class);
    }
    
    /**
     * start() method: let the user choose image files and add them to the image model.
     */
    public void start()
    {
		VpmApplicationView tmpView = ((VpmApplicationView)views[0]);
		
		int returnValue = chooser.showOpenDialog(tmpView.getGUI());

	  	if (returnValue == JFileChooser.APPROVE_OPTION) 
	  	{
			File[] files = getSelectedFiles(chooser);
			
			if (files.length > 0)
			{
				// Only a single selection is checked for existence; a missing file ends the
				// command before the model or view is touched. With several files, each one is
				// added without that check.
				if (files.length == 1)
				{
					if (!files[0].exists())
					{
	    				CommonSupport.sendNonAckMessage(2,VpmLanguage.VPMProductEditorRB.getString("fileNotExistentMessage"));
		
						fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

						return;
					}

					theSubModel.addImage(new ImageIcon(files[0].getPath()));
				}
				else
				{
					// Add every selected image
					for (int i = 0;i < files.length;i++)
					{
						theSubModel.addImage(new ImageIcon(files[i].getPath()));
					}
				}
	
				((VpmApplicationCATlet)getMasterCATlet()).getSubView(com.lanvebex.vpm.product.catlet.view.ImageView.class).getGUI().setVisible(true);
	
				((VpmApplicationView)views[0]).updateLayout();
				((VpmApplicationCATlet)getMasterCATlet()).notifyChange();
			}
	    }
		
		// Reached both after an approved selection and after the dialog is cancelled or closed.
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));   
	}

    public void stop()
    {
	}
	
    public void cleanup()
    {
	}

    public void suspend()
    {
    }
    public void resume()
    {

    }

	/**
	 * Walks down the first-child chain from the chooser's third child until it reaches a JList and
	 * reads that list's selection. When nothing is selected there, it falls back to the chooser's
	 * single selected file, and it returns an empty array rather than null.
	 */
	static private final File[] getSelectedFiles(JFileChooser fc)
	{
		// Look up the file list inside the chooser's components (the file pane is its third
		// child in the Swing of Java 17; the fourth one is the file name and buttons panel)
		Container c = (Container)fc.getComponent(2);
		JList fileList = null;
		
		while(c != null)
		{
			c = (Container)c.getComponent(0);
			if(c instanceof JList)
			{
				fileList = (JList)c;
				break;
			}
		}

		Object[] selectedFiles = null;

		selectedFiles = fileList.getSelectedValues();

		File[] selectedFile = null;
	   					
		if( selectedFiles.length > 0)
		{
			selectedFile = new File[selectedFiles.length];
			
			for(int i=0;i<selectedFiles.length;i++)
			{
				// Entries that are not Files leave a null slot, so the result length always equals
				// the size of the list selection.
				if(selectedFiles[i] instanceof File)
					selectedFile[i] = (File)selectedFiles[i];
			}
		}
		else
		{
			File f = fc.getSelectedFile();
			if(f!=null)
			{
				selectedFile = new File[1];
				selectedFile[0] = f;
			}
		}
		if(selectedFile == null)
		{
			selectedFile = new File[0];
		}
	
		return selectedFile;
   }
    
	/**
	 * Thumbnail accessory with a preferred size of 100 by 50 that follows the chooser's selected
	 * file.
	 */
	static class FilePreviewer extends JComponent 
		implements PropertyChangeListener 
	{
		ImageIcon		thumbnail;
		File			file;
		private final	AddImageCommand command;

		public FilePreviewer(AddImageCommand command, JFileChooser fc) 
		{
			this.command = command;
			thumbnail = null;
			file      = null;
			
			setPreferredSize(new Dimension(100, 50));
			fc.addPropertyChangeListener(this);
		}

		public void loadImage() 
		{
			if (file != null) 
			{
				ImageIcon tmpIcon = new ImageIcon(file.getPath());
				
				// Icons wider than 90 pixels are scaled to width 90, and height -1 keeps the
				// aspect ratio, so a 180x120 image becomes 90x60.
				if (tmpIcon.getIconWidth() > 90) 
				{
					thumbnail = new ImageIcon(tmpIcon.getImage().getScaledInstance(90, -1, Image.SCALE_DEFAULT));
				} 
				else 
				{ //no need to miniaturize
					thumbnail = tmpIcon;
				}
			}
			else
			{
				thumbnail = null;
			}
		}

		public void propertyChange(PropertyChangeEvent e) 
		{
			String      prop = e.getPropertyName();

			// Reload the preview when the selected file changes
			if (prop == JFileChooser.SELECTED_FILE_CHANGED_PROPERTY) 
			{
				// The new file is always stored, but it is only loaded and repainted while the
				// previewer is showing.
				file = (File) e.getNewValue();
		    	if (isShowing()) 
		    	{
					loadImage();
					repaint();
				}
			}
		}

		public void paint(Graphics g) 
		{
			if (thumbnail == null) 
			{
				loadImage();
			}
			if (thumbnail != null) 
			{
				// Centers the thumbnail and then clamps it: a 90x60 thumbnail in a 100x50 area
				// gives x = 50 - 45 = 5 and y = 25 - 30 = -5, which is raised to 0.
				int x = getWidth()/2 - thumbnail.getIconWidth()/2;
				int y = getHeight()/2 - thumbnail.getIconHeight()/2;

				if (y < 0) 
				{
					y = 0;
				}

				if (x < 5) 
				{
					x = 5;
				}

				thumbnail.paintIcon(this, g, x, y);
			}
		}
	}
}
