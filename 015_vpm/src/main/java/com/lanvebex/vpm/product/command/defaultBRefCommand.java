/*
 * Base command that gives subclasses two kinds of helper. One copies an XNode to the VPM clipboard
 * and the model. The other picks one child Node from a vector and turns it into an XNode under its
 * parent cell. The lifecycle methods do nothing except fetch the item instance model in
 * initialize, which must run before copyObject uses myModel. getSelectionXNode records the chosen
 * index in posIndexChild for subclasses to read.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.vpm.base.awt.checkList;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Commande de base fournissant la copie et la selection d'objets
 */
public class defaultBRefCommand extends Command  {


	/**
	 * Index picked by the last getSelectionXNode call, or -1 when nothing was picked.
	 */
	protected int posIndexChild =- 1 ;

    protected ItemInstanceModel myModel;

	public  void initialize() {
		myModel = ((VpmApplicationCATlet)(getMasterCATlet())).getItemInstanceModel();
	}
	public  void stop(){
	}
	public  void suspend(){
		stop();
	}
	public  void resume(){
	}
	public  void cleanup(){
		
		
	}

    public void start(){}

	protected void copyObject(XNode objectToCopy, boolean buildTransformXNode ){

		int nbNodes = objectToCopy.Nodes.length ;
		// cree un flavor contenant les noeud selectionnes
		NodeFlavor[] nodesFlavor = new NodeFlavor[nbNodes];
		for( int i=0; i<nbNodes; i++){
			Node node = objectToCopy.Nodes[i] ;
			byte[] uuid = new byte[node.UUID.length];
			uuid = node.UUID;
			nodesFlavor[i] = new NodeFlavor(uuid, node.Type, node.Name, node.Level, node.Name);	
		}
		XNodeFlavor  flavor = new XNodeFlavor(objectToCopy.Name,objectToCopy.Type,nodesFlavor);
		// on lie maintenant les noeuds entre eux.
		QueryXNodeFlavor query = new QueryXNodeFlavor(flavor); 

		VPMClipboard.clipboard.setContents(query, (instanceClassView) ((VpmApplicationCATlet)(getMasterCATlet())).getSubView(instanceClassView.class));

		// With buildTransformXNode set, only the clipboard receives the copy and the model's copy
		// is skipped.
		if( !buildTransformXNode)
			myModel.copy(objectToCopy);
	}

	protected boolean checkLockOnObject( CellTreeNode doref ){
		boolean returnBoolean = false ;
		JOptionPane.showMessageDialog((Component)getMasterCATlet(),"You must lock " + doref ,"", JOptionPane.ERROR_MESSAGE);
		return returnBoolean ;
	}
	protected XNode getSelectionXNode(CellTreeNode parent, Vector objects,String title,int pasteTypeOption){
		if( objects == null )
			return null ;
		
		// The reset comes after the null check, so a null vector returns early and leaves the
		// previous index in place.
		posIndexChild =- 1 ;
		int length = objects.size() ;
		if( length ==  0 )
			return null ;
		// Option 0, or a single element, picks the first entry. Option 1 picks the last one, for
		// example index 2 of three. Option 2 lets the user choose, and any other option leaves -1
		// so the method returns null.
		if( ( pasteTypeOption == 0 )|| (length == 1) )
			posIndexChild =0 ;
		else if (pasteTypeOption == 1 )
			posIndexChild = ( length -1 ) ;
		else if( pasteTypeOption == 2)
			posIndexChild = getSelectedObject( objects, length, title) ;
		if( posIndexChild != -1 )
			return buildNewXNode(parent,(Node)objects.elementAt(posIndexChild)) ;
		return null ;
	}

	private XNode buildNewXNode(CellTreeNode parentCell, Node child){
		XNode xNode = null;
		// Types 8 and 9 build an XNode from the parent's XNode plus the child, using a part or a
		// product instance type string. Any other type returns the parent's XNode and ignores the
		// child.
		switch(parentCell.getType()){
			case 8 :
				xNode =VpmUtilities.addNodeToXNode(parentCell.getXNode().Name,"VPMBOPartInstance",parentCell.getXNode(),child) ;
			break ;
			case 9:
				xNode =VpmUtilities.addNodeToXNode(parentCell.getXNode().Name,"VPMBOProductInstance",parentCell.getXNode(),child) ;
			break ;
			default :
				xNode = parentCell.getXNode() ;

		}
		return xNode ;
	}
	protected int getSelectedObject( Vector objects, int length, String title ){

		Object[] list =  new Object[length] ;
		for( int i = 0; i < length; i++ ){
			list[i] = ((Node)objects.elementAt(i)).Name ;
		 }
		 checkList box = new checkList(list) ;
		 int openOption = JOptionPane.YES_OPTION ;
		 // YES_OPTION and OK_OPTION share the same value, so pressing OK passes the test below;
		 // cancelling or closing the dialog gives -1.
		 openOption = CATJOptionPane.showConfirmDialog((Component)getMasterCATlet(),box.getUI(),title,JOptionPane.OK_CANCEL_OPTION);
		 // getSelectedIndex returns -1 when no row is selected, which getSelectionXNode treats the
		 // same as a cancel.
		 if( openOption == JOptionPane.YES_OPTION )
			return box.getJList().getSelectedIndex()  ;

		return -1 ;
	}

}
