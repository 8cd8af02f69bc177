/*
 * Paints each document tree row as one reused panel holding three labels, left to right: a work
 * package report status icon, a lock or check-in icon, and the node's type icon with its text.
 * getTreeCellRendererComponent reads the DocTreeNode and picks the type icon from its XNode type
 * and attributes. It takes the lock icon from the node's lock status and check-in attribute, and
 * the status icon from its report status, resetting labels that a branch might leave unset. Fixed
 * icons are loaded once per class from the custom properties, while icons looked up by path go
 * through a per-renderer cache. On a selected row it also prunes the tree's selection so report
 * documents and the Reports branch are never selected alongside other nodes.
 */
package com.lanvebex.vpm.doctree.catlet.view;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.vpm.base.util.BOLockStatusUtility;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.Component;
import java.awt.Image;
import java.util.Hashtable;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Renders document tree nodes with their type, lock and work package status icons.
 *
 */
public class DocumentRenderer extends JPanel
        implements TreeCellRenderer {
    /**
     * Session used with a part instance's lock to work out which lock icon applies.
     */
    private LogonEvent myLogonEvent = null;
    private JLabel labelLock = null;
    private JLabel labelObject = null;
    private JLabel labelWP = null;
    /**
     * These icons are shared by every renderer instance and filled once by the static block when
     * the class loads.
     */
    protected static ImageIcon rootIcon = null;
    protected static ImageIcon iconImg = null;
    protected static ImageIcon otherUserLockedIcon = null;
    protected static ImageIcon userLockedIcon = null;
    protected static ImageIcon collapsedFolderIcon = null;
    protected static ImageIcon expandedFolderIcon = null;
    protected static ImageIcon documentIcon = null;
    protected static ImageIcon modelIcon = null;
    protected static ImageIcon imageIcon = null;
    protected static ImageIcon htmlIcon = null;
    protected static ImageIcon tocIcon = null;
    protected static ImageIcon wpProcessingIcon = null;
    protected static ImageIcon wpUpToDateIcon = null;
    protected static ImageIcon wpNotUpToDateIcon = null;
    protected static ImageIcon wpErrorIcon = null;
    private static final String PREFIX = "IE_ENOVIA_VPM";
	/**
	 * Cache from image path to loaded icon, used by getImageIcon; it holds only images that loaded
	 * successfully.
	 */
	private Hashtable imageBank = null;

    protected static Trace DocumentTrace = Trace.getInstance("Folder Model");

    // load the shared icons from the custom properties
    static {
        // Each property names an image path under the class root; the two lock icons come from
        // VpmUtilities by lock type instead.
        ExtendedProperties customPE = VpmUtilities.customPE;
        rootIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("Root")));
        collapsedFolderIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("Folder_Close")));
        expandedFolderIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("Folder_Open")));
        documentIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("Document_Default")));
        tocIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty(PREFIX + "TOCVersion")));
        modelIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("Document_Model")));
        imageIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("Document_Image")));
        htmlIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("Document_HTML")));
        userLockedIcon = VpmUtilities.getLockIcon("locked");
        otherUserLockedIcon = VpmUtilities.getLockIcon("other_locked");
        wpProcessingIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("Document_WPProcessing")));
        wpUpToDateIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("Document_WPUpToDate")));
        wpNotUpToDateIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("Document_WPNotUpToDate")));
        wpErrorIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("Document_WPError")));
    }

    /**
     * Lays the labels out horizontally in the order the constructor adds them.
     */
    private BoxLayout  boxLayout = new BoxLayout(this, BoxLayout.X_AXIS);

    public DocumentRenderer(LogonEvent event) {
        super();
        myLogonEvent = event;

	    setLayout(boxLayout);

		labelWP = new JLabel();
        labelLock = new JLabel();
        labelObject = new JLabel();


        // The order of adding fixes the row layout: status icon first, then lock icon, then the
        // labelled object icon.
        add(labelWP);
        add(labelLock);
        add(labelObject);

		imageBank = new Hashtable();
    }

    /**
     * Returns the renderer component
     */
    public Component getTreeCellRendererComponent(JTree tree,
            Object value,
            boolean selected,
            boolean expanded,
            boolean isLeaf,
            int row,
            boolean hasFocus) {

        // The same panel is returned for every row, so the layout's cached size requirements are
        // discarded before the labels change.
        boxLayout.invalidateLayout(this);

    	// The text is the node's toString, which for a DocTreeNode is the name of one of its
    	// sub-nodes.
    	labelObject.setText(value.toString());
        setEnabled(tree.isEnabled());
        setOpaque(true);

        // set icon
        DocTreeNode nd = (DocTreeNode)value;
        if( nd != null && nd.getXNode() != null )
        {


            XNode  node = nd.getXNode();
            DocumentTrace.println(" Dans DocumentRenderer: XNode de type" + node.Type+" et de Name"+node.Name);
            // Types other than folder, document revision, doc file and TOC use an icon path stored
            // under IE_ followed by the type, such as IE_ENOVIA_VPMPartVersion. With no such
            // property the icon is cleared, so a previous row's icon does not remain. These icons
            // are loaded on every paint rather than cached.
            if( !node.Type.equals("ENOVIA_VPMTPFolderVersion") && !node.Type.equals("ENOVIA_VPMDocumentRevision") && !node.Type.equals("ENOVIA_VPMDocFile" ) && !node.Type.equals("ENOVIA_VPMTOCVersion"))
            {
                // icon configured for the node type
                String zeIconPath = VpmUtilities.customPE.getProperty("IE_" + node.Type);
                if (zeIconPath != null)
                {
                    iconImg = new ImageIcon(ImageLoader.loadImagefromClassRoot(zeIconPath));
                    labelObject.setIcon(iconImg);
                }
                else
                    labelObject.setIcon(null);
            }
            else if( node.Type.equals("ENOVIA_VPMTPFolderVersion"))
            {
                // Folder versions switch between the open and closed folder image with the
                // expansion state.
                if( expanded)
                    labelObject.setIcon( expandedFolderIcon);
                else
                    labelObject.setIcon( collapsedFolderIcon );
            }else if( node.Type.equals("ENOVIA_VPMTOCVersion") ){
                labelObject.setIcon(tocIcon);
            }else if( node.Type.equals("ENOVIA_VPMDocumentRevision") || node.Type.equals("ENOVIA_VPMDocFile" ))
            {
                // document icon is chosen from the V_extension attribute
                  Object[] zeAtt        = node.Nodes[1].AttributeList;

                  // Starts empty so that a document without a V_extension attribute falls through
                  // to the default document icon; if several attributes match, the last one wins.
                  String zeExtension           = "";
                  for (int i = 0 ; i< zeAtt.length ; i++)
                  {
                      if ( ( (ProductAttribute)zeAtt[i]).Name.equals("V_extension") )
                              zeExtension = VpmUtilities.convertAnyToString(((ProductAttribute) zeAtt[i]).Value);
                  }
                  // 2 is the Windows OS type id
                  if ( BrowserServices.get().getOSTypeID() == 2)
                  {
                       // Only on Windows is the icon looked up from the portal registry by
                       // extension and loaded through the cache. It falls back to the default
                       // document icon when the lookup is empty or the load returns null.
                       if ( (zeExtension != null) && (zeExtension.length() > 0) )
                       {
                           String FileType = null;
				           String strIcon = null;
                           FileType = PortalRegistry.getIconPathForExtension( zeExtension ) ;
                           if( (FileType != null) && (FileType.length() > 0))
                           {
                                try
                                {
                                    strIcon = FileType;
                                    ImageIcon img = getImageIcon(strIcon);
                                    if( img != null)
                                        labelObject.setIcon( img );
                                    else
                                        labelObject.setIcon( documentIcon );
                                }catch( Exception e){System.out.println("NT service pack less than SP6");}
                           }
                           else
                               labelObject.setIcon( documentIcon );
                        }
                       else
                           labelObject.setIcon(documentIcon);
                  }
                  else
                      labelObject.setIcon(documentIcon);
            }
            else
                 labelObject.setIcon( rootIcon );
            // we check also Lock Status
            BOLockStatus lock = nd.getLockStatus();

            // A folder version's lock status is fetched once and stored on the node, so later
            // paints of the same node reuse it.
            if (nd.getXNode().Type.equals("ENOVIA_VPMTPFolderVersion")  && lock == null)
            {
                lock = BOLockStatusUtility.getLockStatus(nd.getXNode() );
                nd.setLockStatus( lock );
            }
            DocumentTrace.println("Lock status = " + (lock==null? "null" : lock.status));
        // Cleared first because the panel is shared; each branch below must set the icon and
        // visibility it needs.
        labelLock.setIcon(null);
        labelLock.setVisible(false);

        // For part instances the icon depends on the lock type computed from this single status
        // and the logon session.
        if (node.Type.equals("VPMBOPartInstance") && lock != null)
        {
            BOLockStatus [] tmp = new BOLockStatus[1];
            tmp[0] = lock;
            // get lock icon from lock type
            ImageIcon icon = VpmUtilities.getLockIcon(VpmUtilities.getLockType(tmp, myLogonEvent));
            if (icon != null)
            {
                labelLock.setIcon( icon );
                labelLock.setVisible(true);
            }
        }
        else if( node.Type.equals("ENOVIA_V508GenericComp") ||
        node.Type.equals("ENOVIA_VPMProductRootClass") || node.Type.equals("ENOVIA_VPMTPRelation") ||node.Type.equals("ENOVIA_VPMProductClass") )
            labelLock.setVisible(false);
        else if (node.Type.equals("ENOVIA_VPMDocumentRevision") || node.Type.equals("ENOVIA_VPMDocFile" )) {
            // Documents combine the V_IsCheckedIn attribute with the lock. Checked in and locked
            // by the current user, locked by another user, or not locked each get their own icon.
            // The checked-out cases mirror this, except that a checked-out document with no lock
            // shows the same icon as one the current user has locked.
            String zeCheckValue = VpmUtilities.getAttributeValue("V_IsCheckedIn", "ENOVIA_VPMDocumentRevision", node);
            
            if ( zeCheckValue != null )
            {
                if ( zeCheckValue.equals("TRUE") )
                {
                    if (lock != null && lock.status.equals("locked"))
                    {
                        // Owners are compared without regard to case, so an owner of USER1 matches
                        // a current user of user1.
                        if (lock.owner.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase()))
                            labelLock.setIcon( getImageIcon( VpmUtilities.customPE.getProperty(PREFIX+"CheckedInAndLocked") ) );
                        else                            
                            labelLock.setIcon( getImageIcon( VpmUtilities.customPE.getProperty(PREFIX+"CheckedInAndLockedByOther") ) );
                    }
                    else                            
                            labelLock.setIcon( getImageIcon( VpmUtilities.customPE.getProperty("CheckedInDoc") ) );                        
                        
                }
                else
                {   if (lock != null && lock.status.equals("locked"))
                    {
                        if (lock.owner.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase()))
                            labelLock.setIcon( getImageIcon( VpmUtilities.customPE.getProperty(PREFIX+"CheckedOutAndLocked") ) );
                        else                            
                            labelLock.setIcon( getImageIcon( VpmUtilities.customPE.getProperty(PREFIX+"CheckedOutAndLockedByOther") ) );
                    }
                    else                            
                         labelLock.setIcon( getImageIcon( VpmUtilities.customPE.getProperty(PREFIX+"CheckedOutAndLocked") ) );
                }
            }
            else
                System.out.println("WARNING:  checked in/out status not available for "+node.Name);
        
          // The label is made visible even when the attribute was missing, in which case it
          // carries the null icon set above.
          labelLock.setVisible( true );
        } // end if checkin doc
        else
        {
            // Remaining types show the current-user or other-user lock icon when locked; an
            // unlocked status makes the label visible with no icon.
            if (lock != null && lock.status.equals("locked"))
            {
                if (lock.owner.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase()))
                {
                    // user locked products
                    labelLock.setIcon(userLockedIcon);
                }
                else
                {
                    // other's user
                    labelLock.setIcon(otherUserLockedIcon);
                }
                labelLock.setVisible(true);
            }
            else if (lock != null && lock.status.equals("unlocked"))
            {
                labelLock.setVisible(true);
            }
            else
            {
                // Without a locked or unlocked status, part versions always get the configured
                // locked image. Other types with some other status get the icon VpmUtilities maps
                // to that status.
                if ( node.Type.equals("ENOVIA_VPMPartVersion") )
                {
                   ImageIcon icon = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMLocked")) );
                   if (icon != null)
                   {
                       labelLock.setIcon(icon);
                       labelLock.setVisible(true);
                   }
                }
                else if (lock != null)
                {
                    ImageIcon icon = VpmUtilities.getLockIcon(lock.status);
                    if (icon != null)
                    {
                        labelLock.setIcon( icon );
                        labelLock.setVisible(true);
                    }
                }
                else
                    System.out.println("Lock icon of object of type "+node.Type+ " was not handled!");
            }
        }
            // work package report icons
            if (nd.isWorkPackageReportDocument() ) {
				// A report document must have a non-null status here. A value outside the four
				// handled ones leaves whatever icon this shared label had from the previously
				// painted row.
				if (nd.getWorkPackageReportStatus().equals("processing")) {
					labelWP.setIcon(wpProcessingIcon);
				} else if  (nd.getWorkPackageReportStatus().equals("uptodate")) {
					labelWP.setIcon(wpUpToDateIcon);
				} else if (nd.getWorkPackageReportStatus().equals("notuptodate")) {
					labelWP.setIcon(wpNotUpToDateIcon);
				} else if  (nd.getWorkPackageReportStatus().equals("error")) {
					labelWP.setIcon(wpErrorIcon);
				}
            } else {
                labelWP.setIcon(null);
            }
        }
        else
        {
            // Nodes without an XNode are drawn with the root icon and have both status icons
            // removed.
            labelObject.setIcon(rootIcon);
            labelLock.setIcon(null);
            labelLock.setVisible(false);
            labelWP.setIcon(null);
        }

        if (selected == true)
        {
            // Painting a selected report document deselects every path ending at a non-report
            // node. Painting the selected Reports branch deselects every other path, so neither
            // can stay in a mixed selection.
            if (nd.isWorkPackageReportDocument()) {
                selectOnlyReports(tree);
            } else  if (nd.isReportsBranch()) {
                selectOnly(tree, nd);
            }
            setBackground(UIManager.getColor("Tree.selectionBackground"));
            setForeground(UIManager.getColor("Tree.selectionForeground"));
        }
        else
        {
            setForeground( UIManager.getColor("Tree.textForeground") );
            setBackground(tree.getBackground());
        }
        return this;
    }

    /**
     * Removes each selected path whose last node does not equal the given node; it expects the
     * tree to have a selection, as it does while a selected row is painted.
     */
    private  void selectOnly (JTree tree, DocTreeNode nodeNotFiltered) {
        TreePath [] selectedPathTabs = tree.getSelectionPaths();
        for (int i=0; i < selectedPathTabs.length; i++) {
            if (!((DocTreeNode)selectedPathTabs[i].getLastPathComponent()).equals(nodeNotFiltered)) {
                tree.getSelectionModel().removeSelectionPath(selectedPathTabs[i]);
            }
        }
    }
    private  void selectOnlyReports (JTree tree) {
        TreePath [] selectedPathTabs = tree.getSelectionPaths();
        for (int i=0; i < selectedPathTabs.length; i++) {
            if (!((DocTreeNode)selectedPathTabs[i].getLastPathComponent()).isWorkPackageReportDocument()) {
                tree.getSelectionModel().removeSelectionPath(selectedPathTabs[i]);
            }
        }
    }

	/**
	 * Returns the icon for a class-root image path, from the cache when present. Otherwise it
	 * loads the image and caches it only when both the image and its source are non-null.
	 */
	private ImageIcon getImageIcon(String imagePath)
	{
		ImageIcon icon;
		try
		{
			//1.retrieve from bank
			icon = (ImageIcon)imageBank.get(imagePath);
			if(icon!=null) return icon;
			//2.load image in memory
			Image image=null;

			try
			{
				image = ImageLoader.loadImagefromClassRoot(imagePath);
			}
			catch (UnsatisfiedLinkError e)
			{
				DocumentTrace.println("UnsatisfiedLinkError");
			}
			// A failed load returns null without caching, so the same path is tried again on the
			// next paint.
			if (image==null)
			{
				System.out.println("ERROR! DocumentRenderer::getImageIcon");
				System.out.println("   Failed to load image "+imagePath);
				return null;
			}
			else
			{
				if (image.getSource() == null) return null;
				icon = new ImageIcon(image);
				//3.image is loaded, only then insert into bank
				imageBank.put(imagePath,icon);
				return icon;
			}
		}
		catch (UnsatisfiedLinkError e)
		{
			// Link errors and null pointers are only traced, while other exceptions are printed
			// with their stack trace; in each case the caller receives null.
			DocumentTrace.println("UnsatisfiedLinkError");
		}
		catch(NullPointerException e)
		{
			DocumentTrace.println("NullPointerException");
		}
		catch(Exception e)
		{
			System.out.println("ERROR! DocumentRenderer::getImageIcon");
			System.out.println("   Failed to load image "+imagePath);
			e.printStackTrace();
		}
		return null;
	}
}
