/*
 * Holds the display settings of a product instance: a lock type, a view type, whether substitute
 * instances are shown, and a standard-workflow flag, read and written through plain getters and
 * setters. The show-substitute editor stores a copy() of the value it is given, so its
 * radio-button changes alter that copy and not the caller's object.
 */
package com.lanvebex.vpm.product.catlet.beans;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class propertyItemInstance implements Serializable{
	
	protected int		typeLock;
	protected int		typeview;

	protected boolean		flagShowSubstitute;
	/**
	 * Whether the editor follows the standard workflow, where the tree keeps a narrow left side.
	 */
	protected boolean		standardWorkflow = false;

	/**
	 * View codes; the type-view editor maps its four tags to these same numbers, 1, 2, 6 and 7.
	 */
	public static final int VIEWSHEET = 1;
	public static final int VIEWIDENTITYCARD = 2;
	public static final int VIEWNONE = 6;
	public static final int VIEWCONFIGMATRIX = 7;
	
	public propertyItemInstance(int iLock,boolean bShowSubstitute, int view){
		
		typeLock = iLock;

		flagShowSubstitute	= bShowSubstitute;
		typeview = view;
	}

	public int getTypeView() {
		return typeview;
	}

	public void setTypeView(int i) {
		typeview = i;
	}

	public int getTypeLock() {
		return typeLock;
	}

	public void setTypeLock(int i) {
		typeLock = i;
	}

	public boolean getSubstituteMode() {
		return flagShowSubstitute;
	}

	public void setSubstituteMode(boolean b) {
		flagShowSubstitute = b;
	}

	public boolean getStandardWorkflow() {
		return standardWorkflow;
	}

	/**
	 * Passes only lock, substitute flag and view to the constructor; standardWorkflow is not
	 * carried over, so every copy has false.
	 */
	public propertyItemInstance copy() {
		return new propertyItemInstance(typeLock,flagShowSubstitute,typeview);
	}
	
	   /**
	    * Writes all the fields using only default serialization.
	    */
	   private void writeObject(ObjectOutputStream out) throws IOException {
		    out.defaultWriteObject();
	   }

	   private void readObject(ObjectInputStream in) throws IOException, 
	                                           ClassNotFoundException {
	       in.defaultReadObject();
	   }

}
