/*
 * Swing panel where the user picks a view and a layout of one report object, then publishes that
 * choice as a ReportEvent. Later it moves the exported file to a place the user chooses. setView
 * fills the view list, using the mime type as the Object name for ReportSettings. valueChanged
 * publishes each view selection as a setSelectedObject property change, and the matching branch of
 * propertyChange refills the layout list for the label it receives. Both lists show localized
 * labels, and the alias lists keep {name, label} pairs so that actionPerformed can turn the
 * selected labels back into the names ReportSettings matches.
 */
package com.lanvebex.vpm.report.catlet.view;

import com.lanvebex.PortalNative.PLNtools.SecurityServices;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.report.catlet.event.ReportEvent;
import com.lanvebex.vpm.report.catlet.event.ReportEventListener;
import com.lanvebex.vpm.report.catlet.object.ReportSettings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;

public class ReportView extends JSplitPane implements ViewInterface, ActionListener, ListSelectionListener {

	private JPanel myPanel = null;
    private Trace trace = Trace.getInstance("Report");
  
	/**
	 * Loaded once in the constructor and shared by every lookup; the settings file is not read
	 * again.
	 */
	private ReportSettings	  _settings = null;
    private String            _mimeType;
	/**
	 * Null until the first addReportListener; listeners are called in the order they were
	 * registered.
	 */
	protected Vector	      _reportListenerList;

	
	private JList list1 = new JList();
	private DefaultListModel listModel1 = new DefaultListModel();
	private JScrollPane scrollPane1 = new JScrollPane();
	private JList list2 = new JList();
	private DefaultListModel listModel2 = new DefaultListModel();
	private JScrollPane scrollPane2 = new JScrollPane();
	/**
	 * Both buttons are in one ButtonGroup, and actionPerformed reads their state on each call
	 * instead of listening to them.
	 */
	private JRadioButton radioExport = new JRadioButton();
	private JRadioButton radioPrint = new JRadioButton();
	private String type = "";
	/**
	 * Each entry is a String[2] of {name from ReportSettings, label shown in list1}. For example,
	 * the name "Part List" looks up the bundle key "Part_List", and if that key is missing the
	 * label stays "Part List".
	 */
	private Vector viewAliasList;
    /**
     * Same kind of pairs for list2; rebuilt on every setSelectedObject change.
     */
    private Vector layoutAliasList;
	public ReportView() 
	{
	
		super(JSplitPane.VERTICAL_SPLIT);

        Hookup globalHookup = Hookup.getGlobalHookup();
        
		globalHookup.addPublisher(this);
		
        _settings = new ReportSettings();
        
		trace.println("ReportView.ct()");

	}

    /**
     * Builds the panel on the first call and returns that same panel afterwards; the ReportView
     * split pane itself is not what gets returned.
     */
    public Component getGUI() {

		trace.println("ReportView.getGUI()");
		ResourceBundle rb = VpmLanguage.ReportingEditorRB;
	    String dialogTitle = rb.getString("ReportDialog.DialogTitle");		
		
        if (myPanel == null) 
		{ 
			myPanel = new JPanel(new BorderLayout());	
			JPanel typePanel  =  new JPanel(new FlowLayout());
            JPanel radioPanel = new JPanel(new FlowLayout());
			radioExport.setLabel(rb.getString("ReportDialog.ExportRadioLabel"));
			radioPrint.setLabel(rb.getString("ReportDialog.PrintRadioLabel"));
			ButtonGroup group = new ButtonGroup();
			group.add(radioExport);
			group.add(radioPrint);
			radioPanel.add(radioExport);
			radioPanel.add(radioPrint);
            radioPanel.setBorder(new EtchedBorder());
            typePanel.add(radioPanel);
            myPanel.add(typePanel, BorderLayout.NORTH);
			// Makes Print the default output type.
			radioPrint.doClick();
			
			JPanel radioPanel1 = new JPanel(new GridLayout(1,2,20,0));
			listModel1.clear();
			listModel2.clear();
			
			list1.setModel(listModel1);
			list2.setModel(listModel2);
			list1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			list2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			
			// This view listens to both lists, but valueChanged reacts only to list1.
			list1.addListSelectionListener(this);
			list2.addListSelectionListener(this);
			
			list1.setCellRenderer(new DefaultListCellRenderer());
			list2.setCellRenderer(new DefaultListCellRenderer());
			scrollPane1.getViewport().setView(list1);
			scrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			scrollPane1.setHorizontalScrollBarPolicy (JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			scrollPane2.getViewport().setView(list2);
			scrollPane2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			scrollPane2.setHorizontalScrollBarPolicy (JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			scrollPane1.setAlignmentX(Component.CENTER_ALIGNMENT);
			scrollPane2.setAlignmentX(Component.CENTER_ALIGNMENT);
			
			EtchedBorder etched1 = new EtchedBorder();
			TitledBorder title1 = new TitledBorder(etched1, rb.getString("ReportDialog.ViewsListTitle"));
			scrollPane1.setBorder(title1);
			
			EtchedBorder etched2 = new EtchedBorder();
			TitledBorder title2 = new TitledBorder(etched2, rb.getString("ReportDialog.LayoutsListTitle"));
			scrollPane2.setBorder(title2);		
		
			radioPanel1.add(scrollPane1);
			radioPanel1.add(scrollPane2);

			myPanel.add(radioPanel1, BorderLayout.CENTER);

      
        }
        
        return myPanel;

    }

	/**
	 * Maps the selected labels back to names and fires a ReportEvent. If no view or no layout is
	 * selected, it posts SelectErrMessage and returns without firing.
	 */
	public void actionPerformed(ActionEvent ae) 
	{	
	    trace.println("In view's actionPerformed");
		Object source = ae.getSource();

	    if (radioExport.isSelected()) 
		{
			type = "Export";
		}
		else 
		{	
			type = "Print";		
		}
		
		trace.println("Type is " + type);	
	
		String cViewSelected = null;	
		String cLayoutSelected = null;	
		
		int d = list1.getSelectedIndex();
		if(d != -1)
		{
			cViewSelected = (String) listModel1.getElementAt(d); 
			if(cViewSelected != null)
			{
				// The loop does not stop at the first match, so when two names share a label the
				// later pair decides; a label with no pair is passed on as it is.
				for(int i=0; i<viewAliasList.size(); i++)
				{
					String[] strTab = (String[])viewAliasList.elementAt(i);
					if(strTab[1].equals(cViewSelected))
					{
						cViewSelected = strTab[0];	
					} 
				}
			}
        }
        else
		{
			CommonSupport.sendNonAckMessage(1, VpmLanguage.ReportingEditorRB.getString("ReportDialog.SelectErrMessage"));
			return;
	    }
		
		int j = list2.getSelectedIndex();
        if(j != -1)
		{
			cLayoutSelected = (String) listModel2.getElementAt(j); 
			if(cLayoutSelected != null)
			{
				for(int i=0; i<layoutAliasList.size(); i++)
				{
					String[] strTab = (String[])layoutAliasList.elementAt(i);
					if(strTab[1].equals(cLayoutSelected))
					{
						cLayoutSelected = strTab[0];
					}
				}
			}
		}
		else
		{
			CommonSupport.sendNonAckMessage(1, VpmLanguage.ReportingEditorRB.getString("ReportDialog.SelectErrMessage"));
			return;
		}

		trace.println("cViewSelected = " + cViewSelected);
		trace.println("cLayoutSelected = " + cLayoutSelected);
		
		if(cViewSelected != null && cLayoutSelected != null)
		{		
			ReportEvent reportEvent = new ReportEvent(this);
			// Order of the data: mime type, view name, layout name, then "Export" or "Print".
			reportEvent.setData(_mimeType, cViewSelected, cLayoutSelected, type);
			
         	fireReportEvent(reportEvent);
			
		}
		else
		{
			CommonSupport.sendNonAckMessage(1, VpmLanguage.ReportingEditorRB.getString("ReportDialog.SelectErrMessage"));
			return;
		}
		
    }
	
	/**
	 * Each property name is checked with its own if, so every handled name is tested on each call.
	 */
	public void propertyChange(PropertyChangeEvent evt) 
	{	
	    trace.println("PROPERTY CHANGE EVENT : " + evt.getPropertyName());

		if (evt.getPropertyName().equals("setSelectedObject")) 
		{
			trace.println("ReportView::propertyChange() : -> setSelectedObject");
			Vector vObjects = new Vector();	
		
			int i=0;	
			// The new value is the label published by valueChanged, so it is looked up in
			// listModel1, which holds labels rather than names.
			int d = listModel1.indexOf(evt.getNewValue());
			
			Vector lLayouts = null;

			String viewSelected = null;
			
			// Clearing first stops the layouts of the previously selected view from mixing into
			// the new list.
			listModel2.clear();

			list1.setSelectedIndex(d);
	
			viewSelected = (String) listModel1.getElementAt(d);
			
			if(viewSelected != null)
			{
				for(int k=0; k<viewAliasList.size(); k++)
				{
					String[] strTab = (String[])viewAliasList.elementAt(k);
					if(strTab[1].equals(viewSelected))
					{
						viewSelected = strTab[0];
					}
				}	
			}
			
			// Uses the view name recovered above, because ReportSettings matches Name attributes,
			// not labels.
			lLayouts = _settings.getLayouts(_mimeType, viewSelected);
			int nbr = lLayouts.size();
			trace.println("ReportView - selected View :" + viewSelected + " - nb of Layouts = " + nbr);
			
			layoutAliasList = new Vector();
			for(int k=0; k<nbr; k++)
			{
                String[] strTab = new String[2];
                String elem = "";
				String tmp_elem = (String) lLayouts.elementAt(k);
                strTab[0] = tmp_elem;
				
				elem = tmp_elem.replace(' ', '_');
				
				String str = "";
				
				// getString throws when the key is missing; the catch turns that into "", so the
				// raw name is shown instead.
				try
                {
					str = VpmLanguage.ReportingEditorRB.getString(elem);
				}
				catch(Exception e)
			    {
	    			str = "";
		    	}
				if(str != null && !str.equals(""))
				{
					// Replacing the element in place makes the loop below add labels, not names,
					// to listModel2.
					lLayouts.setElementAt(str, k);
                    strTab[1] = str;

				}
                else
                    strTab[1] = strTab[0];
                layoutAliasList.addElement(strTab);
			}
			
			if(nbr > 0)
			{
				for(i=0; i<nbr; i++)
				{
					String cLayout = (String) lLayouts.elementAt(i);
					trace.println("ReportView cLayout :" + cLayout);
					listModel2.addElement(cLayout.trim());
				}
			}
			list2.setModel(listModel2);
			scrollPane2.revalidate();
			// Preselects the first layout, so actionPerformed finds a selected layout unless the
			// list is empty.
			list2.setSelectedIndex(0);
		}
				

		// The new value is the path of the exported file; this branch asks where to save it and
		// moves it there with moveFile.
		if(evt.getPropertyName().equals("openSaveFileDialog"))
		{
			trace.println("ReportView - exported file :" + evt.getNewValue());
			String fownPath = evt.getNewValue().toString();
			File fownFile = new File(fownPath);

			String SystemdefaultDir = null;
				
			SecurityServices SC = SecurityServices.get();
			SystemdefaultDir = SC.getSystemProperty("user.home");
			
			trace.println("ReportView - user home directory :" + SystemdefaultDir);
		
			// When user.home is unavailable, the chooser starts at the exported file's own path.
			if(SystemdefaultDir == null)
				SystemdefaultDir = fownPath;
			
			JFileChooser fileChooser = new JFileChooser(SystemdefaultDir);
			
			// Any version string that does not contain "1.4" sets the flag: "1.6.0" gives true and
			// "1.4.2" gives false; a missing property leaves it false.
			boolean java_ver_gt_1_4 = false;
			try
			{
				String v = System.getProperty("java.version");
				if(v != null)
				{
					if(v.indexOf("1.4")<0)
					{
						java_ver_gt_1_4 = true;
					}
				}
			}
			catch(Exception e)
			{
				trace.println("ReportView - Version check failed");
			}

			// Outside Java 1.4, drop two components from the chooser's second panel
			if(java_ver_gt_1_4)
			{
				Component[] cTab = fileChooser.getComponents();
				
				if(cTab != null && cTab.length > 1)
				{
					// cTab2 is a snapshot array, so removing element 11 does not shift element 12
					// out of reach.
					JPanel c = (JPanel) cTab[1];
					Component[] cTab2 = c.getComponents();
					
					if(cTab2 != null && cTab2.length > 12)
					{
						c.remove(cTab2[11]);
						c.remove(cTab2[12]);
					}
				}
			}			
			// Kept so the code can tell later whether the accept-all filter is still chosen; in
			// that case no extension is added.
			FileFilter defaultFileFilter = fileChooser.getAcceptAllFileFilter();
			fileChooser.addChoosableFileFilter(new ReportXMLFileFilter());
            int returnVal = fileChooser.showSaveDialog(this.myPanel);
			
            File newSaveFile = null;
			String pExp = null;

            if(returnVal == JFileChooser.APPROVE_OPTION)
			{
				newSaveFile = fileChooser.getSelectedFile();

				ResourceBundle rb = VpmLanguage.ReportingEditorRB;
				String fileErrMsg = rb.getString("ReportDialog.SaveFileErrMessage");
				
				if(newSaveFile != null)
				{
				  	pExp = "";
					if(fileChooser.getFileFilter() != defaultFileFilter)
					{
						// The cast holds because ReportXMLFileFilter is the only other filter
						// added to this chooser.
						pExp = ((ReportFileFilter)fileChooser.getFileFilter()).getFilterExtension();
					}
					// With the XML filter chosen, "report" becomes "report.xml", while
					// "report.txt" keeps its name.
					newSaveFile = ReportView.setExtension(newSaveFile, pExp);
                	
					trace.println("Export - newSaveFile : " + newSaveFile);
					
					// The default button is No (options[1]); only Yes deletes the existing file,
					// and any other answer returns without moving the file or closing the dialog.
					if(newSaveFile.exists())
					{
						ResourceBundle xrb = VpmLanguage.ReportingEditorRB;
						String []options = {
							xrb.getString("FileExistsPop.YesLabel"),
							xrb.getString("FileExistsPop.NoLabel") };
						
						int retour = CATJOvalButtonPane.showOptionDialog(
							null,
							xrb.getString("FileExistsPop.Message"),
							xrb.getString("FileExistsPop.Title"),
							JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE,
							null,
							options,
							options[1]);
				
						if(retour == JOptionPane.YES_OPTION)	
						{
							newSaveFile.delete();
						}
						else
						{
							return;
						}
	
                    }

					boolean res = moveFile(fownFile, newSaveFile);					
					if(!res)
					{
						System.out.println("Can't create File " + newSaveFile);
						CommonSupport.sendNonAckMessage(1, fileErrMsg);
					}
				}
				else
				{
					System.out.println("Can't create File " + newSaveFile);
					CommonSupport.sendNonAckMessage(1, fileErrMsg);
				}
				
				trace.println("Export - saving the file " + fownPath);
				// Fired for every approved save, whether or not the move worked; a cancelled
				// chooser fires nothing.
				firePropertyChange("closeDialog", null, null);
			}
			else
			{
				trace.println("Export - cancel");
			}
		}	

		// These two names are fired again unchanged as property changes of this component.
		if (evt.getPropertyName().equals("stopCatlet")) 
		{
			firePropertyChange("stopCatlet", null, null);
		}
		if (evt.getPropertyName().equals("closeDialog")) 
		{
			firePropertyChange("closeDialog", null, null);
		}
		
	}



	/**
	 * Tries a rename first, and if that fails copies the file in 1 KB chunks and deletes the
	 * source. It returns false on an IOException, or when the source cannot be deleted after
	 * copying; in that case dest already holds a full copy.
	 */
	private boolean moveFile(File src, File dest)
	{
		if(src.renameTo(dest))
			return true;

		InputStream in  = null;
		OutputStream out = null;
		try
		{
			in  = new FileInputStream(src);
			out = new FileOutputStream(dest);
		
			byte[] buffer = new byte[1024];
			int len;
			while((len = in.read(buffer)) != -1)
				out.write(buffer, 0, len);
			out.flush();

			// Close before deleting: an open source file may not be deletable
			in.close();
			out.close();
		
			if (!src.delete()) 
				return false;

			return true;
		} 
		catch(IOException ex)
		{
			return false;
		}
		finally
		{
			// These closes matter when an exception skipped the closes above; closing an already
			// closed stream does nothing.
			try { if (in != null) in.close(); } catch(IOException e) { }
			try { if (out != null) out.close(); } catch(IOException e) { }
		}
	}


	/**
	 * Resets the mime type, the alias list and the view list before anything else, so a null
	 * settings object or a null mime type leaves the list empty.
	 */
	public void setView(String mimeType) {

        _mimeType = mimeType;
        viewAliasList  = new Vector();
        Vector vViews = new Vector();
		listModel1.clear();
		
		if(_settings == null || _mimeType == null)	
			return;

        vViews = _settings.getViews(_mimeType);
        int nbr = vViews.size();
        trace.println("nb views = " + nbr);
        
        for(int k=0; k<nbr; k++)
		{
        	String[] strTab = new String[2];
        	String elem = "";
			String tmp_elem = (String) vViews.elementAt(k);
			strTab[0] = tmp_elem;
			
			elem = tmp_elem.replace(' ', '_');
			
        	String str = "";
       	    	
			try
			{
				str = VpmLanguage.ReportingEditorRB.getString(elem);
			}
			catch(Exception e)
    		{
        		str = "";
    		}
			if(str != null && !str.equals(""))
			{
				vViews.setElementAt(str, k);
				strTab[1] = str;

			}
    		else
    			strTab[1] = strTab[0];
    		viewAliasList.addElement(strTab);
    	}
		
		if(nbr > 0)
		{
			for(int i=0; i<nbr; i++)
			{	
				String cView = (String) vViews.elementAt(i);
                                
				trace.println("View = " + cView);
                                
				listModel1.addElement(cView.trim());
			}
		}
		list1.setModel(listModel1);
		scrollPane1.revalidate();
		// Selecting row 0 triggers valueChanged, which publishes setSelectedObject with the first
		// view's label.
		if(nbr > 0)
			list1.setSelectedIndex(0);
	}


	/**
	 * Calls setView to rebuild the mime type and alias list, then shows only viewName in the view
	 * list and empties the layout list. actionPerformed maps viewName back to a name only if it
	 * equals a label in viewAliasList.
	 */
	public void setCustomView(String mimeType, String viewName) 
	{
	   System.out.println("ReportView::setCustomView");

       setView(mimeType);

	   listModel1.removeAllElements();
	   listModel1.addElement(viewName);
	   list1.setModel(listModel1);

	   listModel2.removeAllElements();

	   scrollPane1.revalidate();
	   
	}

	public int getViewSize()
	{
		int size = 0;
		if(listModel1 != null)
		{
			size = listModel1.getSize();
		}
		return size;
	}
	/**
	 * Calls each listener in turn on the caller's thread while holding this view's lock; a
	 * listener registered twice is called twice.
	 */
	protected synchronized void fireReportEvent(ReportEvent reportEvent)
	{
		System.out.println("*** ReportView - fireReportEvent ");
        if ( _reportListenerList != null ) 
		{
            for (int index = 0; index < _reportListenerList.size(); index++)
			{      
				System.out.println("   fireEvent #" + index);
				ReportEventListener reportListener = (ReportEventListener)_reportListenerList.elementAt(index);
				reportListener.reportPerformed(reportEvent);
			}
        }
		else
		{
			System.out.println("  no listener");
		}
	}
	
	public synchronized void addReportListener(ReportEventListener listener)
	{
		System.out.println("*** ReportView - addReportListener ");
		if ( _reportListenerList == null ) 
		{
			_reportListenerList = new Vector();
		}
        _reportListenerList.addElement(listener);
    }
    
    /**
     * Removes only the first occurrence of a listener that was registered more than once.
     */
    public synchronized void removeReportListener(ReportEventListener listener)
	{
		System.out.println("*** ReportView - removeReportListener ");
		if ( _reportListenerList != null )
		{
        	_reportListenerList.removeElement(listener);
		} 
	} 
    
	/**
	 * Fires only for list1 when it has a selection, passing the displayed label as the new value.
	 */
	public void valueChanged(ListSelectionEvent e) 
	{
        if ((e.getSource() == list1) && (list1.getSelectedIndex() != -1)) 
		{
			firePropertyChange("setSelectedObject", null, listModel1.getElementAt(list1.getSelectedIndex()));
        }
	}
	
	/**
	 * Adds "." and the lowercased extension only when extStr is non-empty and the name has no dot
	 * after its first character. So "out" becomes "out.xml", ".cfg" becomes ".cfg.xml", and
	 * "out.txt" stays unchanged.
	 */
	static public File setExtension(File inFile, String extStr)
	{
		final char dot = '.';
		File outFile = null;
		outFile = inFile;

		String oldFilename = inFile.getName();
		String oldPath = inFile.getPath();
		if(oldFilename.lastIndexOf(dot) <=0 && !extStr.equals(""))
		{
			System.out.println("ReportView::setExtension - filename : " + oldFilename + " ext : " + extStr);
			String newPath = oldPath + dot + extStr.toLowerCase();
			SecurityServices SC = SecurityServices.get();
			File f = SC.newFile(newPath);
			outFile = f;
		}

		return outFile;
	}
}
