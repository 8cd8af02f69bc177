package com.lanvebex.vpm.pctree.catlet;

import com.lanvebex.catweb.dnd.DragGestureEvent;
import com.lanvebex.catweb.dnd.DragGestureListener;
import com.lanvebex.catweb.dnd.DragSource;
import com.lanvebex.catweb.dnd.DragSourceDragEvent;
import com.lanvebex.catweb.dnd.DragSourceDropEvent;
import com.lanvebex.catweb.dnd.DragSourceEvent;
import com.lanvebex.catweb.dnd.DragSourceListener;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Component;
import java.awt.Image;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 Class PRCSource
 Drag source implementation, as an object that implements the DraGsourceListener and DragGestureListener interface 
This object creates the drag event using the DragGestureRecognized callback and also provides the implementation of the transferable interface
 initiate the dragging and listen for GestureDragaction to fire the drag

*/

public class PRCSource implements DragGestureListener,
DragSourceListener,
Transferable 
{

//	catlet specifics
 protected PCEditorCATlet applicationCatlet;

//	dnd specifics
 protected Component component;
	/**
	 * Constructor for PRCSource.
	 * @param component The source component whose selection will be dragged.
	 * @param cat The PCEditorCATlet instance used to retrieve the current selection
	 */
	public PRCSource(Component component, PCEditorCATlet cat){
		// The instance is its own Transferable, so data is read from the current selection when
		// getTransferData is called, not copied at drag start.
		super();
		applicationCatlet = cat;
		this.component = component;
		DragSource dragSource = new DragSource();
		// Gestures on the component start drags allowing copy or move.
		dragSource.createDefaultDragGestureRecognizer(component, DnDConstants.ACTION_COPY_OR_MOVE, this);
	}

/**
 *	Helper method to clean up the reference for garbage collection.

 */
public void cleanup(){

	applicationCatlet = null;
	component     = null;
	}

// 	DnD initialization methods
/**
 * Returns the renderer icon of the current lead selection as drag image.
 * Can be overriden to return to a different drag image.

 * @return Image, the drag image.
 */
protected Image getDragImage() {

	// Only a JTree gives a drag image; otherwise null, and the offset is then null too.
	if ((component instanceof JTree) == false)
	return null;
	JTree tree = (JTree) component;
	//	Selected path ?
	TreePath selPath = tree.getLeadSelectionPath();
	if (selPath == null)
		return null;

	// The renderer is asked for a selected, collapsed, non-leaf, focused cell at row -1; only a
	// JLabel carrying an ImageIcon yields an image.
	Object obj = selPath.getLastPathComponent();

	//	get cell renderer

	Component cr = tree.getCellRenderer().getTreeCellRendererComponent(
		tree,obj,true,false,false,-1,true);

// take the icon of the off screen cell component

	if (cr instanceof JLabel){
		Icon icon = ((JLabel) cr).getIcon();
		if (icon instanceof ImageIcon)
		return ((ImageIcon) icon).getImage();
	}
	return null;
}

/**
 * Compute the drag image origin in image coordinates (doesn't have to lie within the image)
 * Returned point is relative to drag image top-left origin.
 * Can be overriden to return a different offest

 * @param img - drag image

 * @return Point, the location within image.
 */
protected Point getDragImageOffset(Image img){
	if (img == null)
		return null;

	// Arbitrary offset
	int w = img.getWidth(null) / 2;
	// Centre of the image: 32x32 gives (16,16). An unknown size reports -1, and -1 / 2 gives 0.
	int h = img.getHeight(null) / 2;

	return new Point(w,h);
}

/**
 * Drag Gesture handler.
 * Starts the drag with this source as the transferable.
 */
public void dragGestureRecognized(DragGestureEvent dge) {

	//	get contents, drag cursor and image + offset
	Transferable[] contents = { this };

	//	start the drag		(the 'this' source instance is passed as 'local' hint)

	DragSource ds = dge.getDragSource();
	Image      di = getDragImage();
	Point      dp = getDragImageOffset(di);

	// Starts with the no-drop cursor; dragOver replaces it once the target reports its actions.
	ds.startDrag(dge, DragSource.DefaultCopyNoDrop, di, dp, contents, this);

}

//	drag source listener
public void dragEnter(DragSourceDragEvent dsde) { }

public void dragOver(DragSourceDragEvent dsde) {

	// Copy and copy-or-move both show the copy cursor; move alone shows the move cursor.
	switch (dsde.getTargetActions())
		{
		case DnDConstants.ACTION_COPY:
		case DnDConstants.ACTION_COPY_OR_MOVE:
			dsde.getDragSourceContext().setCursor(DragSource.DefaultCopyDrop);
			break;
		case DnDConstants.ACTION_MOVE:
			dsde.getDragSourceContext().setCursor(DragSource.DefaultMoveDrop);
			break;
		// link action
		case 4:
			dsde.getDragSourceContext().setCursor(DragSource.DefaultLinkDrop);
			break;
		default:
		    dsde.getDragSourceContext().setCursor(DragSource.DefaultCopyNoDrop);
		}
}

public void dragExit(DragSourceEvent dse) {
}

public void dropActionChanged(DragSourceDragEvent dsde) { }


/**
 * End of DnD Operation.
 */
public void dragDropEnd(DragSourceDropEvent dsde) 
	{
 
	}




// Transferable interface
	public DataFlavor[] getTransferDataFlavors()
	{

		//if cats and specs are dropped as XNode's and the PRC as prc
		DataFlavor [] dataFlavors = { VPMDatasFlavor.configuratedPRCFlavor,
						 			VPMDatasFlavor.XnodeFlavor,
						 			VPMDatasFlavor.movePRCFlavor
					};
		// A new array each call, listing three flavors: configured PRC, XNode and move PRC.
		return  dataFlavors;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor)
	{

		//	I can handle XNodeFlavor if PRC, Cats, Specs.
		DataFlavor [] dataFlavors = getTransferDataFlavors();

		for (int k = 0; k < dataFlavors.length; k++)
			if (dataFlavors [k].equals(flavor))
				return true;

		return false;
	}

	/**
	 * Each flavor is answered from the catlet's selection at call time, and null is returned when
	 * the selection doesn't fit.
	 */
	public Object getTransferData(DataFlavor flavor)  throws UnsupportedFlavorException, IOException{

		//	if PRC
		if (VPMDatasFlavor.configuratedPRCFlavor.equals(flavor))
		{
			//	get the product class selection from the model

			VpmCorbaNode node = (VpmCorbaNode)
			applicationCatlet.getProductClassModel().getCurrentProductClass();

		//	check node type
			if (node !=null)
			{
				// Only a root class node (type "ENOVIA_VPMProductRootClass") is returned; any
				// other type gives null.
				Node xnode = node.getNode();
			if (xnode != null && xnode.Type != null &&
				xnode.Type.equals("ENOVIA_VPMProductRootClass") == true)

		return node;
			}
		return null;
	}

	//	if XNode

	if (VPMDatasFlavor.XnodeFlavor.equals(flavor))
	{
		//	get the PC selection
		VpmCorbaNode node = applicationCatlet.getCurrentSelection();

		if (node != null) {
			//	get the XNode
			XNode       xnode = node.getXNode();
			// Wrapped in XNodeFlavor because PCEditorDropTargetListener.getXNodes rejects any
			// other data type.
			if (xnode != null)
				return new XNodeFlavor(xnode);
		}

		return null;
	}
	
	
	//	if Vector of Prc to be moved or Start PRC and Destination PRC

	if (VPMDatasFlavor.movePRCFlavor.equals(flavor))
	{
		//	get the PC selection
		productClass selectedPRC = applicationCatlet.getProductClassModel().getCurrentProductClass();
		VpmNode aParent = (productClass) ((DefaultMutableTreeNode) selectedPRC).getParent();
		
		TreePath path = ((VpmNode) selectedPRC).getTreePath();
		TreePath destinationIDPath = aParent.getTreePath();
		
		// Element 0 is the selected class's path and element 1 its parent's path; moveAndPastePRC
		// receives them in this order.
		Vector trf = new Vector();
		trf.addElement(path);
		trf.addElement(destinationIDPath);
		return trf;

	}

	// Any flavor outside the three above throws, as the Transferable contract requires.
	throw new UnsupportedFlavorException(flavor);
}
}
