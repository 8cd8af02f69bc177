/*
 * Backs a Swing check-box table in which each row is a specification, the first two columns show
 * its category and the specification itself, and each further column is a product type whose cells
 * say whether that product type selects the row's specification. The XNode constructor fills the
 * model with one of two builders; both fill the shared category, specification and product-type
 * vectors and the per-product-type selection lists in specListV, whose index matches the product
 * type's position in prodV. setValueAt edits those lists as boxes are ticked. validateSelections
 * turns them into a message listing selection problems, and getSpecSelList writes them back as one
 * XNode per product type.
 */
package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.util.AppliUtilities;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class PTTableModel extends AbstractTableModel
{
    public ConfigModel configModel;

	private Node ptNode = null;
    private Node prcNode = null;
    private Trace trace = Trace.getInstance("PTTableModel");

	public final static int CATEGORY=0;
	public final static int SPECIFICATION=1;
    public final static int SPECTYPE=2;
	public final static int TYPEDEFINED=3;
	private Vector catV, specV, prodV;
	private Catgy catIndex;
    /**
     * Maps each specification UUID to the category shown in its row; only the first specification
     * of a category gets the category itself, and later ones get a blankCat so the category
     * appears once per group.
     */
    private Hashtable catBySpecV = new Hashtable(); 
	/**
	 * Maps every specification UUID to its real category, never blanked, so the validation checks
	 * can group selections by category.
	 */
	private Hashtable dupCatBySpecV = new Hashtable(); 
   	/**
   	 * Maps a product type UUID to its selection vector, the same Vector object held in specListV.
   	 */
   	private Hashtable pTbySpecV = new Hashtable(); 
	/**
	 * Selected specifications per product type, indexed like prodV; with 100 slots, at most 100
	 * product types can be held. A null slot means no list was ever created for that product type.
	 */
	private Vector[] specListV;
    private Vector[] specAndCatV;
    XNode[] specList=null;
    private static final String strCategory = ProductClassLanguage.getWidgetsString("category");
    private static final String strSpecification = ProductClassLanguage.getWidgetsString("specification");
    private static final String strSpecType = ProductClassLanguage.getWidgetsString("spec-type");
    private static final String strTypeDefined = ProductClassLanguage.getWidgetsString("type-defined");
    public static final String[] columnNames = {strCategory,strSpecification,strSpecType,strTypeDefined};
    public static final boolean DEF_YES=true;
    public static final boolean DEF_NO=false;

    /**
     * Stores the context nodes and allocates empty containers; unlike the XNode constructor, it
     * builds no rows, so the table starts empty.
     */
    public PTTableModel( ConfigModel configModel, Node prcNode, Node ptNode )
    {
        trace.println( "PTTableModel::PTTableModel with PT Node", 10 );

        this.configModel = configModel;

        this.prcNode = prcNode;
        this.ptNode = ptNode;

        catV = new Vector(10);
        specV = new Vector(20);
        prodV = new Vector(20);
        specListV = new Vector[100];
        specAndCatV = new Vector[100];
    }

    public PTTableModel( ConfigModel configModel, Node prcNode )
    {
        trace.println( "PTTableModel::PTTableModel without PT Node", 10 );

        this.configModel = configModel;

        this.prcNode = prcNode;

        catV = new Vector(10);
        specV = new Vector(20);
        prodV = new Vector(20);
        specListV = new Vector[100];
        specAndCatV = new Vector[100];
    }

    /**
     * "PRODUCTROOTCLASS" reads categories and specifications from the product root class entry and
     * selections from the product type entries; "PRODUCTTYPE" reads everything from the product
     * type entries; any other status leaves the model empty.
     */
    public PTTableModel(XNode[] specList, String status )
    {
        this.specList = specList;
        catV = new Vector(10);
        specV = new Vector(20);
        prodV = new Vector(20);
        specListV = new Vector[100];
        specAndCatV = new Vector[100];

        if(status.equals("PRODUCTROOTCLASS"))
			createTableFromPRCXNodeSeq( );
		else if(status.equals("PRODUCTTYPE"))
			createTableFromPTXNodeSeq();
    }

	/**
	 * Empties the model without notifying listeners, while clear() also fires a structure change
	 * so an attached JTable rebuilds its columns.
	 */
	public void cleanup()
	{
        trace.println("PTTableModel : cleanup");

		clear( false );
	}

	public void clear()
	{
        trace.println("PTTableModel : clear");

		clear( true );
	}

	/**
	 * Selection vectors are emptied, not set to null, so after clearing, validateSelections no
	 * longer reports those product types as having no selection; the UUID maps are left as they
	 * are.
	 */
	protected void clear(boolean fire)
	{
        trace.println("PTTableModel : clear( )");
        catV.removeAllElements();
        specV.removeAllElements();
        prodV.removeAllElements();

		for(int i=0; i<specListV.length; i++ )
			if(specListV[i]!=null)
            	specListV[i].removeAllElements();

        if(fire==true)
		    fireTableStructureChanged();
	}


public void createTableFromPRCXNodeSeq( )
{
	 trace.println("PTTableModel::createTableFromXNodeSeq");
    
    AbstractAppliObject catIndex=null;

    blankCat blank = new blankCat();

    // count is the index of the current product type in both prodV and specListV, advanced once
    // per product type entry.
    int count=0;
    for(int i=0; i<specList.length; i++) {
		if(specList[i].Type.equals("ENOVIA_VPMProductRootClass")) {
			for(int j=0; j<specList[i].Nodes.length; j++) {
				if (specList[i].Nodes[j].Type.equals("ENOVIA_CATEGORYSPEC")) {
					trace.println("Found Category");
					// Each specification is tied to the most recent category seen, so categories
					// must come before their specifications in the node array.
					catIndex=new Catgy(specList[i].Nodes[j]);
                	catV.addElement(catIndex);  	
					trace.println("The catIndex is being printed");
				}
                if (specList[i].Nodes[j].Type.equals("ENOVIA_SPECIFICATION")) {
                    trace.println("Found Specification");
                    Specif spec = new Specif(specList[i].Nodes[j]);
					specV.addElement(spec);
                    if(catIndex!=null)
						trace.println("catIndex is OK");
					else
						System.out.println("CatIndex is NULL");
					trace.println("The catIndex being added is "+catIndex.getName());
					dupCatBySpecV.put(spec.getUUID(),catIndex);
					
					// Hashtable.contains checks values, so a category already shown on an earlier
					// row maps to the blank instead; for example, category C with specs S1 and S2
					// gives S1 to C and S2 to blank.
					if (catBySpecV.contains(catIndex))	 catBySpecV.put(spec.getUUID(), blank);
					else	catBySpecV.put(spec.getUUID(), catIndex);
                    }
                }
		} else if(specList[i].Type.equals("ENOVIA_PRODUCTTYPE")) {
            trace.println("Found Product Type");
            ProdType pT=new ProdType(specList[i]);
            prodV.addElement(pT);
                //Starts at 1 since the $Value should not be read
                for(int j=1; j<specList[i].Nodes.length; j++) {
                    if (specList[i].Nodes[j].Type.equals("ENOVIA_SPECIFICATION")) {
                        Specif spec = new Specif(specList[i].Nodes[j]);
trace.println("RSG - Count value is "+count);
                        if(specListV[count]==null)
							specListV[count]=new Vector(10);
                        specListV[count].addElement(spec);
                        pTbySpecV.put(pT.getUUID(),specListV[count]);
                    }
                }
            count++;
        }
    }
}

public void createTableFromPTXNodeSeq( )
{
	 trace.println("PTTableModel::createTableFromXNodeSeq");

     AbstractAppliObject catIndex=null;
     String type="";
     int count=0;
 
     blankCat blank = new blankCat();

   for(int i=0; i<specList.length; i++) {
		if(specList[i].Type.equals("ENOVIA_PRODUCTTYPE")) { 
           ProdType pT=new ProdType(specList[i]);
        	prodV.addElement(pT);
	trace.println("The # of nodes are "+specList[i].Nodes.length);
    // Only the trace line belongs to this loop; the TypeDefined check below runs once per product
    // type.
    for(int k=0; k<specList[i].Nodes.length; k++)	
 	 trace.println("The node type is "+specList[i].Nodes[k].Type);
		 // The second node's TypeDefined flag chooses which attribute marks a specification as
		 // selected; with a single node, type keeps the value from the previous product type, or
		 // "" for the first.
		 if(specList[i].Nodes.length>1) {	
	            if(AppliUtilities.getStringValue(specList[i].Nodes[1], "TypeDefined").equals("true"))
    	         	type = "TypeDefined";
        	    else 
					type="PTAuthorized";
		}
		for(int j=0; j< specList[i].Nodes.length; j++) {
			if (specList[i].Nodes[j].Type.equals("ENOVIA_CATEGORYSPEC")) {
					trace.println("Found Category");
					catIndex=new Catgy(specList[i].Nodes[j]);
					catV.addElement(catIndex);
					trace.println("The catIndex is being printed");
			}
                if (specList[i].Nodes[j].Type.equals("ENOVIA_SPECIFICATION")) {
                    trace.println("Found Specification");
                    Specif spec = new Specif(specList[i].Nodes[j]);
					specV.addElement(spec);
                    if(catIndex!=null)
						System.out.println("catIndex is OK");
					else
						System.out.println("CatIndex is NULL");
					trace.println("The catIndex being added is "+catIndex.getName());
					dupCatBySpecV.put(spec.getUUID(),catIndex);
					
					if (catBySpecV.contains(catIndex))	catBySpecV.put(spec.getUUID(), blank);
					else	catBySpecV.put(spec.getUUID(), catIndex);

                    // The list is created for every specification met, selected or not, so a
                    // product type with specifications but none marked gets an empty list rather
                    // than null.
                    if(specListV[count]==null)
						specListV[count]=new Vector(10);
                    // For example, if Nodes[1] has TypeDefined "true", a specification is selected
                    // only when its own TypeDefined attribute is "true"; otherwise its
                    // PTAuthorized attribute decides.
                    if(AppliUtilities.getStringValue(specList[i].Nodes[j], type).equals("true") ) {
						trace.println("PTTypeTreePane: Specification is "+type);
                        specListV[count].addElement(spec);
                        pTbySpecV.put(pT.getUUID(),specListV[count]);
                }
            }
        }
        count++;
    }
        }
}

    //Builds one XNode per product type holding its first node
    //followed by the selected specifications
    public XNode[] getSpecSelList() {
        trace.println("PTTypeModel::getSpecSelList");
        Node[] pTNode;
        XNode[] node = new XNode[prodV.size()];
        
        for(int i=0;i<prodV.size();i++) {
            node[i]=((ProdType)prodV.elementAt(i)).getXNode();
            
            if(specListV[i]!=null) {  
                pTNode = new Node[specListV[i].size()];
                for(int count=0; count<specListV[i].size(); count++)
                    pTNode[count]=((Specif)specListV[i].elementAt(count)).getNode();
                
                int len=pTNode.length+1;    //+1 to leave $Value in the Node Array
                Node[] specNode = new Node[len];
                // The product type's first node stays at index 0 and the selections follow; two
                // selected specifications give a three-node array.
                specNode[0] = node[i].Nodes[0];

                for(int k=1; k<len; k++)
                    specNode[k] = pTNode[k-1];
                // This replaces the Nodes array of the XNode returned by getXNode; product types
                // with a null list keep their nodes as they were.
                node[i].Nodes=specNode;
            }
        }
        return node;
    }

    //Checks that no category has more than one specification selected per product type
    public String checkUniqueSpec() {
        trace.println("In the checkUniqueSpec method");

		String message="";

		for(int i=0;i<prodV.size();i++) {
			ProdType tempProdV = (ProdType)prodV.elementAt(i);
			
			if(specListV[i]!=null) {
				for(int s=0;s<specListV[i].size();s++) {
					Specif tempSpec = (Specif)specListV[i].elementAt(s);
                    trace.println("The spec is "+tempSpec.getName());
                    // Categories come from dupCatBySpecV so rows shown with a blank category still
                    // yield their real category.
                    Catgy tempCat = (Catgy)dupCatBySpecV.get(tempSpec.getUUID());
                    trace.println("The cat is "+tempCat.getName());

                        // Each later specification is compared once, so three specifications in
                        // one category give three lines, for the pairs (0,1), (0,2) and (1,2).
                        for(int r=s+1;r<specListV[i].size();r++) {
                            Specif newSpec = (Specif)specListV[i].elementAt(r);
                            trace.println("Compare spec is "+newSpec.getName());
                            Catgy newCat = (Catgy)dupCatBySpecV.get(newSpec.getUUID());
                            trace.println("Compare cat is "+newCat.getName());
                            // Categories match by identity, not equals.
                            if(newCat==tempCat)
                                message += ProductClassLanguage.getWidgetsString("moreSpecSelected")+" "+tempCat.getName()+" - "+tempProdV.getName()+" \n";
                        }
                    }
            } else {
				// A null list is reported as no selection, while an empty list adds nothing in
				// this method.
				message += ProductClassLanguage.getWidgetsString("noSpecSelected")+" "+tempProdV.getName()+" \n";
			}
		}

		return message;
	}

    //Lists the categories without any selected specification for each product type
    public String mandCatSel() {

		String message="";
		
		for(int i=0;i<prodV.size();i++) {
			ProdType tempProdV = (ProdType)prodV.elementAt(i);
           
			Vector selectedCats = new Vector(10);
			// Product types with a null list are skipped; validateSelections reports those before
			// calling this.
			if(specListV[i]!=null) {
				for(int s=0;s<specListV[i].size();s++) {
					Specif tempSpec = (Specif)specListV[i].elementAt(s);
                    Catgy tempCat = (Catgy)dupCatBySpecV.get(tempSpec.getUUID());
                        if(selectedCats.contains(tempCat)==false)
							selectedCats.addElement(tempCat);
				}
                // Every category in catV that no selected specification belongs to is reported;
                // matching uses Vector.contains, so equals on Catgy.
                for(int r=0;r<catV.size();r++) {
					Catgy newCat = (Catgy)catV.elementAt(r);
					if(selectedCats.contains(newCat)==false) {
						message += ProductClassLanguage.getWidgetsString("noSpecSelected")+" "+newCat.getName()+" - "+tempProdV.getName()+" \n";                     
					}
				}
			}
		}
	
		return message;
	}

	/**
	 * Any product type with a null list ends validation, returning only those lines. Otherwise the
	 * duplicate-category and missing-category reports are added under their titles, and with two
	 * or more product types, each pair whose selections form the same set is reported under the
	 * uniqueness title. An empty string means no problem was found.
	 */
	public String validateSelections() {
        trace.println("PTTypeModel::validateSelections");
        String uniqueSpec = ProductClassLanguage.getWidgetsString("uniqueSelTitle");
        String mutual = ProductClassLanguage.getWidgetsString("mutuallyExclTitle");
        String mandCat = ProductClassLanguage.getWidgetsString("mandCatSelTitle");
        ProductClassLanguage.getWidgetsString("okMessageTitle");
        String selMessage="";
        String finalSelMessage="";
		boolean sel=false;

        trace.println("The prodV length is "+prodV.size());
        for(int i=0;i<prodV.size();i++) {
           trace.println("Looping through to figure out empty selections for list "+i);
           ProdType tempProdV = (ProdType)prodV.elementAt(i);
            if(specListV[i]==null) {
                sel=true;
				selMessage += ProductClassLanguage.getWidgetsString("noSpecSelected")+" "+tempProdV.getName()+" \n";
				trace.println(selMessage);
            }
        }
        if(sel==false) {
			String unique = checkUniqueSpec();
			String mand = mandCatSel();
			selMessage="";             
			if(unique.length()>0)
				selMessage += mutual+unique;
			if(mand.length()>0)
				selMessage += mandCat+mand;
        }else {
			trace.println("Returning selMessage");
			return selMessage;
        }

		if(prodV.size()==1) {
			finalSelMessage = selMessage;
		} else {
			String message="";
	 		for(int i=0; i<prodV.size(); i++)
            	for(int j=i; j<prodV.size()-1; j++)	{
                    // compare returns false when the two selections hold the same specifications.
                    if(compare(specListV[i],specListV[j+1])==false) {
						String pT1 = ((ProdType)prodV.elementAt(i)).getName();          
						String pT2 = ((ProdType)prodV.elementAt(j+1)).getName();          
                        message += pT1+" & "+pT2+" "+ProductClassLanguage.getWidgetsString("identSelections")+" \n";
		 			}
				}

			if(message.length()>0) 
                finalSelMessage = selMessage+uniqueSpec+message;
			else
                finalSelMessage = selMessage;
		}
        return finalSelMessage;
    }

    /**
     * Returns false only when both lists are non-null, of the same size, and every element of f1
     * is in f2; a null list counts as different. Example: [A,B] against [B,A] gives o1count 2,
     * equal to the size, so false; [A,B] against [A,C] gives 1, so true. Order is ignored, and
     * setValueAt never adds a specification already present.
     */
    public boolean compare(Vector f1, Vector f2) {
		Vector l1 = null;
		if(f1!=null && f2!=null) {
			if(f1.size()!=f2.size())	{
				return true;
			}
			int l1size = f1.size();
			int o1count = 0;
			for(int i=0; i<l1size; i++) {
				Specif cv = (Specif)f1.elementAt(i);
				if(f2.contains(cv))	
					o1count++;
				}
			trace.println("The count size is "+o1count);
			trace.println("The listSize is "+l1size);
			if(o1count == l1size)
			   return false;
			else
			   return true;
		}
		return true;
	}

    public int getRowCount(){
		// One row per specification in specV.
		return specV.size();
    }
    public int getColumnCount(){
        return prodV.size()+2;	//for spec and category
    }
	
    public Class getColumnClass(int col){
	// Boolean columns make JTable draw check boxes.
	if(col==CATEGORY)	
		return Catgy.class;
	else if(col==SPECIFICATION)	
		return Specif.class;
	else
		return 	Boolean.class;
	}

    public String getColumnName( int column ){
        trace.println("PTTableModel : getColumnName");

		if( column==CATEGORY ) {
            trace.println("The Column is "+columnNames[0]);
			return columnNames[0];
        } else if(column==SPECIFICATION) {
            trace.println("The Column is "+columnNames[1]);
			return columnNames[1];
		}else {
			// Columns from 2 on map to the product type at index column-2 in prodV.
			AbstractAppliObject prc = (ProdType)prodV.elementAt(column-2);
            trace.println("The Column is "+prc.getName());
			return prc.getName();
		}
    }

    public boolean isCellEditable( int row, int column ){
        // Only the product type check-box columns can be edited.
        if(column>1)
			return true;
		else 
			return false;
    }

	public Object getValueAt( int row, int col ){
		Specif spec = (Specif)specV.elementAt(row);

		if(col==CATEGORY) {
			// Returns the blankCat for rows after the first one of each category.
			return catBySpecV.get(spec.getUUID());
		} else if(col==SPECIFICATION)
			return spec;
		else {
			ProdType pt = (ProdType) prodV.elementAt(col-2);

			// A missing list and a specification not in the list both show an unticked box.
			if(specListV[col-2]==null)
				return new Boolean(false);
			else if(specListV[col-2].contains(spec))
				return new Boolean(true);
			 else    
				return new Boolean(false);
		}
	}

    public void setValueAt( Object value, int row, int col ) {
      trace.println("PTTableModel : setValueAt");

		// Edits to the category and specification columns are ignored.
		if(col>1) {
       		Specif spec = (Specif)specV.elementAt(row);
			ProdType prod = (ProdType)prodV.elementAt(col-2);
			// The list is created on the first edit, so from then on validateSelections no longer
			// reports this product type as unselected, even if every box is unticked again.
			if(specListV[col-2]==null)
				specListV[col-2] = new Vector();

            trace.println("Verifying length of specListV : "+specListV[col-2].size());
			// value is matched by its string form, so Boolean.TRUE and "true" both tick the box,
			// and any other value changes nothing; the contains check keeps each specification in
			// the list at most once.
			if(value.toString().equals("true")){
                trace.println("The CheckBox value is true");
				if(specListV[col-2].contains(spec)==false) 
					specListV[col-2].addElement(spec);
				}
			if(value.toString().equals("false")){
                trace.println("The CheckBox value is false");
				if(specListV[col-2].contains(spec)==true) 
					specListV[col-2].removeElement(spec);
			}
		}
	}


}
