/*
 * Finds a previewable document for a product-structure node on a background thread, then hands it
 * and a button to ThumbnailImage for display. setThumbNailPreviewImage stores the button and node
 * in fields and starts the thread. run resolves the node through getValidThumbnailXnode. A
 * document node is used as it is; a part or product is expanded into its documents by a server
 * command, filtered by file extension and, when several match, narrowed by asking the server which
 * one the part exposes as geometry. getActual reads the ThumbnailImage that run creates, so it
 * returns null until run has got that far.
 */
package com.lanvebex.vpm.util;

import com.lanvebex.catweb.base.swing.CATJButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.ThumbnailImage;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.util.Vector;

import javax.swing.ImageIcon;

public class PartDocumentThumbnail extends Thread 
{
	
	/**
	 * Set by setThumbNailPreviewImage before start() and read by run on the new thread.
	 */
	private CATJButton thumbnailButton = null;
	private XNode 	   xnode			= null;
	/**
	 * Created in run only when a document node is found; it stays null otherwise, and getActual
	 * reports that null.
	 */
	private ThumbnailImage thumbnailImage = null;

	
	public PartDocumentThumbnail(String hostname, String dsroot)
	{
    }


	/**
	 * Call at most once per instance: Thread.start throws IllegalThreadStateException on a second
	 * call, so each preview needs a new PartDocumentThumbnail.
	 */
	public void setThumbNailPreviewImage(CATJButton label, XNode xn) 
	{
		// Both fields are assigned before start() so that run on the new thread sees them.
		this.xnode  = xn;
		this.thumbnailButton = label;
		
		start();
	}
	
	/********************************************
	 * On the fly thumbnail Generation
	 * Variables needed.
	 * 			Thumbnail Label
	 * 			XNode
	 * 
	 ********************************************/			
	public void run()
	{

		// Get the document node to preview.
		XNode n = getValidThumbnailXnode(xnode);

		// A null node means there is no usable document, so no ThumbnailImage is made and the
		// button is left as it was.
		if (n != null) {
			thumbnailImage = new ThumbnailImage();

			if (thumbnailImage != null && thumbnailButton != null) {
				thumbnailImage.setThumbNailPreviewImage(thumbnailButton, n);
			}
		}
	}
	
	/********************************************
	 * ActualThumbnail for print preview
	 * 
	 ********************************************/			

	public ImageIcon  getActual()
	{
		// Null until run has created the ThumbnailImage, for example right after
		// setThumbNailPreviewImage returns, and also when no document was found.
		return (thumbnailImage != null ?  thumbnailImage.getActImage():null);
	}
	
	/********************************************
	 * Get a document on or below the Xnode node.
	 * If exist  
	 * 			return
	 * Else 
	 * 			null
	 * 
	 ********************************************/			
  
	private synchronized XNode getValidThumbnailXnode(XNode xnode)
	{
		// Attribute lists are read from doc.Nodes[1], so each expanded document node must have at
		// least two sub-nodes.
		final int ndx=1;
		XNode[] nodes = null;
		Vector  vectorNodes = null;
		XNode   myXnode = null;
		
		// If root is a document.
		if ( xnode.Type.equals("ENOVIA_VPMDocumentRevision")   
 		  || xnode.Type.equals("ENOVIA_VPMDocFile")            
          || xnode.Type.equals("ENOVIA_VPMDocSecuredFile"))
		{
			// Document types are previewed directly; xnode and its Type must be non-null, because
			// Type.equals is called on them without a check.
			myXnode = xnode;
		}
		//if the root is part, product.
		else if ( xnode.Type.equals("ENOVIA_VPMProductClass")  
			   || xnode.Type.equals("ENOVIA_VPMProductRootClass")
			   || xnode.Type.equals("ENOVIA_V508GenericComp")  
			   || xnode.Type.equals("VPMBOPartInstance")
			   || xnode.Type.equals("ENOVIA_VPMPartVersion") 
			   || xnode.Type.equals("ENOVIA_VPMProductSpecification"))  
			
		{
			// Part and product types are expanded into the documents attached below them.
			nodes = getAllDocumentsForThisXNode (new XNode[] {xnode} );
			vectorNodes = new Vector(nodes != null ? nodes.length : 0);

			int i = 0;
			if (nodes != null)
			{
				for (int x = 0; x < nodes.length; x++)
				{
					i = 0;
					// add stays false when a document has no V_extension attribute, so that
					// document is skipped.
					boolean add = false;
					XNode doc = nodes[x];
					if (doc.Type.equals("ENOVIA_VPMDocumentRevision")  
               				||  doc.Type.equals("ENOVIA_VPMDocFile")        
                                    || doc.Type.equals("ENOVIA_VPMDocSecuredFile"))
					{
						ProductAttribute attr[] = doc.Nodes[ndx].AttributeList;
						int size = attr.length;
						String ext = null;
						
						for (i = 0; i < size; i++)
						{
							if (attr[i].Name.equals("V_extension"))
							{
								ext = VpmUtilities.convertAnyToString(attr[i].Value);
								// Only these five extensions count as previewable, and the match
								// is case-sensitive, so "JPG" is rejected.
								add = ext.equals("CATPart") || ext.equals("jpg") || ext.equals("gif") || ext.equals("CATProduct") || ext.equals("model");
								break;
							}
						}
						if(add) vectorNodes.add(doc);
					}
				}
				// A single candidate is used without a further server call.
				if ( vectorNodes.size() == 1 ) {
					myXnode = (XNode)( vectorNodes.get(0) );
				}
				else if ( vectorNodes.size() > 1 ) {
					// With several candidates, the first one the server reports as exposed
					// geometry wins; for candidates [a.jpg, b.CATPart] where only b is exposed, b
					// is chosen.
					for ( int ii = 0; ii < vectorNodes.size(); ii++ ) {
						if ( isDocExposedAsGeometryForPart( xnode, (XNode)  vectorNodes.get(ii) ) ) {
							myXnode =  ( XNode ) vectorNodes.get(ii);
							break;
						}
					}
					// If none is exposed, which is always the case for product types that
					// isDocExposedAsGeometryForPart answers false for, the first candidate in
					// server order is used.
					if ( myXnode == null ) {
						myXnode =  ( XNode ) vectorNodes.get(0);
					}
				}
			}
		}
		// Null when the type is neither a document nor a part or product, when expansion fails, or
		// when no document has a previewable extension.
		return myXnode;
	}
	
	/********************************************
	 * Expand all documents attached to the 
	 * given nodes and return them, or null
	 * if the command fails.
	 * 
	 ********************************************/
	
		private synchronized XNode[] getAllDocumentsForThisXNode (XNode[] xnodes)
		{
			XNode[] docXNodeSeq = null;
			
			// The waiting cursor is shown for the server call and hidden on both exits: after
			// execute, and before the Error when Param1 cannot be set.
			CommonSupport.showWaitingCursor();
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceExpandDocuments");
			cmd.setXNodeSeqParameter("Param0", xnodes);
			try 
			{
				cmd.setParameter("Param1", 9);
			} 
			catch (ENOVDefinitionAlreadyExistsException e) 
			{
				CommonSupport.hideWaitingCursor();
				// A failure to set Param1 becomes an unchecked Error, which ends the preview
				// thread instead of returning null.
				throw new Error(e.getMessage());
			} 	
   			if (!cmd.execute()) 
    			{
    				// On a failed command the user sees the server messages and null is returned,
    				// which the caller treats as no documents.
    				VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
    			}
    			else
    			{
    				docXNodeSeq = cmd.getXNodeSeqResult("result");
    			}
			CommonSupport.hideWaitingCursor();
			return docXNodeSeq;
		}

				
	
		/****
		 * Asks the server whether the document is exposed
		 * by the part. Only part instances and part versions
		 * are checked; any other type gives false.
		 */

	    private static boolean isDocExposedAsGeometryForPart(XNode xPart, XNode xDoc) {
	    	// Stays false on null arguments, on unsupported part types, on a failed command and on
	    	// any exception.
	    	boolean retValue = false;
	    	
	    	if( xDoc == null || xPart == null || xPart.Type == null ) {
				return false;
			}
			
	    	if (		xPart.Type.equals("VPMBOPartInstance") 
	    			|| xPart.Type.equals("ENOVIA_VPMPartVersion")  
	    			){
	    		try {
					ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPFolderIsExposedByDoc");
					cmd.setXNodeParameter("Param0",xPart);
					cmd.setXNodeParameter("Param1",xDoc);
				
					if(!cmd.execute())
					{
						VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
					}

					else {
 						retValue = cmd.getBooleanResult("Result");						
					}//end if
	    		}//end try
	    		catch(Exception e) {
					// The exception is printed and sent as a user message, and false is still
					// returned, so the caller falls back to the first candidate.
					e.printStackTrace();
		    		CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMDocumentRB.getString("ServerIsExposedBy.ErrMessage"));
	    		}//end catch
			}//end if
			
	    	return retValue;
		}
}
