/*
 * Carries one document-editor action over the event bus, published under the name
 * "DOCUMENT_EDITOR". Each constructor records an action code, the document node and, depending on
 * the variant, its parent node, a lock status, a paste-warning flag or the name of a CATlet. The
 * wasHeard and displayWarning flags stay settable after the event is built, so code that receives
 * the same instance can read and change them.
 */
package com.lanvebex.vpm.event;

import com.lanvebex.catweb.base.event.BusEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class DocumentEditorEvent
	extends BusEvent {
	  /**
	   * Action codes that the constructors store as typeAction and getCurrentType returns. No
	   * constructor checks the value, so any int is accepted.
	   */
	  public static final int ADD_DOCUMENT = 1 ;
	  public static final int CUT_DOCUMENT = 2 ;
	  public static final int CHANGE_LOCK_DOCUMENT = 3 ;
	  public static final int DOCUMENT_CATLET = 4 ;

	  private int typeAction ;
	  private XNode doc ; // la docu concernee
	  private XNode father ; // la same CF concernee
	  /**
	   * Stays null unless one of the two constructors that take a BOLockStatus is used.
	   */
	  private BOLockStatus lockStatus = null ;
	  /**
	   * Starts false and changes only through setWasHeard. Every receiver of this event instance
	   * sees the same value.
	   */
	  private boolean wasHeard = false ;
	  private boolean paste_doc_warning = false ;
	  private boolean displayWarning = true ;
	  private String parentCatletName = null ; // CATlet the document was created from
	  
	  public DocumentEditorEvent (Object source,
					  XNode doc, XNode father,
					  int typeAction)
		{
		  super (source, "DOCUMENT_EDITOR", null) ;

		  this.typeAction = typeAction ;
		  this.doc = doc ;
		  this.father = father ;
		}

	  public DocumentEditorEvent (Object source,
	  			  XNode doc, XNode father,
				  int typeAction, int flag)
		{
		  super (source, "DOCUMENT_EDITOR", null) ;

		  this.typeAction = typeAction ;
		  this.doc = doc ;
		  this.father = father ;
		  
		  // A flag of 1 leaves the paste warning off. Any other value, for example 0 or 2, turns
		  // it on.
		  if ( flag == 1 )
		  	this.paste_doc_warning = false;
		  else this.paste_doc_warning = true;		  
		  		  
		}	  
		
	  public DocumentEditorEvent (Object source,
	  			  XNode doc, XNode father,
				  int typeAction, String parentCatletName)
		{
		  this (source, doc, father, typeAction) ;
		  this.parentCatletName = parentCatletName ;
		}

	  /**
	   * This variant takes no parent, so father stays null and getFather returns null.
	   */
	  public DocumentEditorEvent (Object source,
					  XNode doc, BOLockStatus lock,
					  int typeAction)
		{
		  super (source, "DOCUMENT_EDITOR", null) ;

		  this.typeAction = typeAction ;
		  this.doc = doc ;
		  this.lockStatus = lock ;
		}


	  public DocumentEditorEvent (Object source,
					  XNode doc, XNode father, BOLockStatus lock,
					  int typeAction)
		{
		  super (source, "DOCUMENT_EDITOR", null) ;

		  this.typeAction = typeAction ;
		  this.doc = doc ;
		  this.father = father ;
		  this.lockStatus = lock ;
		}



	  public XNode getDoc () {return doc ;}
	  public void setDoc (XNode node) {doc = node ;}
	  public XNode getFather () {return father ;}
	  public BOLockStatus getLockStatus () {return lockStatus ;}
	  public int getCurrentType () {return typeAction ;}
	  public boolean wasHeard () {return wasHeard ;}
	  public void setWasHeard (boolean prms) {wasHeard = prms ;}
	  public boolean paste_doc_warning() {return paste_doc_warning ;}
	  public void setDisplayWarning (boolean prms) {displayWarning = prms ;}
	  public boolean displayWarning () {return displayWarning ;}
	  public String getParentCatletName () {return parentCatletName ;}
	}
