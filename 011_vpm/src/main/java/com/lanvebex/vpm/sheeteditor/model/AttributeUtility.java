/*
 * Caches attribute descriptions fetched from the server and answers per-attribute questions
 * (updatable, mandatory, sensible, visible, alias, type, authorized values) for an attribute and
 * entity pair. Each lookup first checks attributeList under the attribute name followed by the
 * entity name. On a miss it asks the server, at most once per entity type, for the whole attribute
 * list of the node passed as excludedNode and fills the cache from the result. The three user-exit
 * methods snapshot every cached attribute, fill in values from the node, run the configured exit
 * on the node's last element, and copy any returned values back into the node. performInitUserExit
 * also replaces matching cache entries with the exit's attributes, but only on the first
 * successful call.
 */
package com.lanvebex.vpm.sheeteditor.model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSAFMFactory;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.model.object.objectDescription;
import com.lanvebex.vpm.command.model.object.userExit;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class AttributeUtility
{
    /**
     * Built once per instance from the client id and server host; it serves both the node lookups
     * for names and the three user-exit calls.
     */
    private AttributsCustoModel attributsCustoModel = 
        new AttributsCustoModel( CommonSupport.getClientId(), CommonSupport.getServerHost() );
    /**
     * Names cached by id array; a Hashtable compares byte[] keys by identity, so a hit needs the
     * same array object, not equal bytes.
     */
    private Hashtable ListOfNames = new Hashtable();
    protected static Trace trace = Trace.getInstance("SheetEditor");
    private String Mask = null;
    /**
     * Descriptions keyed by attribute name concatenated with its real type; a capacity of 30 with
     * a load factor of 0.5 means the table rehashes once it holds more than 15 entries.
     */
    private Hashtable attributeList = new Hashtable(30, 0.5f);
    /**
     * Set by the first non-null call to updateAttributes, so the cache takes user-exit results
     * only once per instance.
     */
    private boolean areAttrsUpdatedByInitUE = false;

	// keep track of the types whose attributes are retrieved from the server.  
	// Only make new calls to the server about types that have not already been
	// gathered.
	private Hashtable typesSentToServer = new Hashtable();

    /**
     * Static and not final: checkCustUEforSheetEditor can overwrite it, and the new name then
     * holds for every instance.
     */
    private static String MODIFY_UE = "CATVpmVDAModify";

    /**
     * Constructor.
     */
    public AttributeUtility( String mask )
    {
        // The mask is sent with every server request for attribute lists.
        Mask = mask;
    }

    public AttributeUtility()
    {
        // With no mask given, attribute lists are requested with "read".
        this("read");
    }

    /**
     * Finds the name for an id
     */
    public String getName( byte[] id)
    {
        String name = "";
        // Null and empty ids both give an empty name without a server call.
        if ( id==null ) return "";
        if ( id.length==0 ) return "";

        if ( ListOfNames.containsKey( id) ) {
            name = (String)ListOfNames.get( id );
        } else {
            // On a miss the name comes from the server node; a null node or a null name leaves ""
            // and caches nothing, so that id is asked for again next time.
            XNode pProdFather = attributsCustoModel.getXNode( id, "" );
            if ((pProdFather!=null) && (pProdFather.Name!=null)) {
                name = pProdFather.Name;
                ListOfNames.put( id, pProdFather.Name );
            }
        }

        return name;
    }

    public boolean getUpdatability( String attributeName, String entityName, XNode excludedNode )
    {
	AttributeIDL attribute = null;
	// Key is the plain concatenation, e.g. "PART_NUMBER" and "PART" give "PART_NUMBERPART", so it
	// matches entries stored under attributename plus realtype.
	String key = attributeName.concat( entityName );
	
	attribute = (AttributeIDL)attributeList.get( key );
	if ( attribute != null )
	    return attribute.updatable;
	
	// A miss falls back to getAttribute, which may call the server; an attribute still unknown
	// afterwards counts as not updatable.
	attribute = getAttribute( attributeName, entityName, excludedNode );
	
	if (attribute == null )
	    return  false;
	else
	    return attribute.updatable;
    }

    /**
     * Same lookup as getUpdatability; an attribute still unknown after the server lookup counts as
     * not mandatory.
     */
    public boolean getMandatoryStatus( String attributeName, String entityName , XNode  excludedNode )
    {
	AttributeIDL attribute = null;
	String key = attributeName.concat( entityName );
	attribute = (AttributeIDL)attributeList.get( key );
	if ( attribute != null )
	    return attribute.required;
	
	attribute = getAttribute( attributeName, entityName, excludedNode );
	if (attribute == null )
	    return false;
	else
	    return attribute.required;
    }

    /**
     * Same lookup as getUpdatability; an unknown attribute counts as not sensible.
     */
    public boolean isSensible( String attributeName, String entityName, XNode excludedNode )
    {
	AttributeIDL attribute = null;
	String key = attributeName.concat( entityName );
	attribute = (AttributeIDL)attributeList.get( key );
	if ( attribute != null )
	    return attribute.sensible;
	
	attribute = getAttribute( attributeName, entityName, excludedNode );
	if (attribute == null )
	    return false;
	else
	    return attribute.sensible;
    }

    /**
     * Same lookup as getUpdatability; an unknown attribute counts as not visible.
     */
    public boolean isVisible( String attributeName, String entityName, XNode excludedNode )
    {
	AttributeIDL attribute = null;
        String key = attributeName.concat( entityName );
	attribute = (AttributeIDL)attributeList.get( key );
        if ( attribute != null )
	    return attribute.visible;
	
	attribute = getAttribute( attributeName, entityName , excludedNode);
	if ( attribute == null )
	    return false;
	else
	    return attribute.visible;
    }

	
    /**
     * A cache hit returns the stored array as it is, even when empty; after a server lookup, both
     * a null and an empty array come back as null.
     */
    public String[] getAuthorizedValues( String attributeName, String entityName, XNode excludedNode)
    {
	AttributeIDL attribute = null;
	String key = attributeName.concat( entityName );
	attribute = (AttributeIDL)attributeList.get( key );
	if ( attribute != null )
	    return attribute.authorizedvalues;
        attribute = getAttribute( attributeName, entityName, excludedNode );
	if ( attribute == null )
	    return null;
	else
	    {
		if ( (attribute.authorizedvalues!= null) && (attribute.authorizedvalues.length >0))
		    return attribute.authorizedvalues;
		else
		    return null;
	    }
    }

    /**
     * Returns the cached description, fetching the list for entityName on a miss; the result is
     * null if the fetch supplied nothing under this key or the type had already been requested.
     */
    public AttributeIDL getAttribute( String attributeName, String entityName, XNode excludedNode) 
    {
    	
	String key = attributeName.concat( entityName );
	trace.println( "AttributeUtility::getAttribute, in cache search for key : " + key );
	AttributeIDL foundAttr = (AttributeIDL)attributeList.get( key );
	if ( foundAttr != null ) 
	{
	    trace.println( "AttributeUtility::getAttribute, in cache found key : " + key );
	    return foundAttr;
	    
	}
        trace.println( "AttributeUtility::getAttribute, not found in cache, search from server" );
	// The fetch fills attributeList as a side effect; its returned Vector is not used here.
	getAttributes( entityName , excludedNode);
	return (AttributeIDL)attributeList.get( key );
    }
    
    /**
     * Fetches every attribute the server gives for excludedNode under Mask; entityName only
     * decides whether a request is made. Returns null for a type already requested, otherwise the
     * fetched descriptions, which may be an empty Vector.
     */
    private Vector getAttributes( String entityName ,XNode excludedNode)
    {	
        if( typesSentToServer.containsKey( entityName ) )
        {
            System.out.println( "Already tried to get attribues for entity " + entityName );
            return null;
        }

	Vector tmpAttributeList = new Vector();
	DescriptionIDL[] descriptionIDL = null;

	trace.println( "AttributeUtility::getAttributes from server for EntityName : " + entityName + " and Mask : " + Mask );
        System.out.println("MAKING SERVER CALL TO GET ATTRIBUTES " + entityName);

        // Marked before the call, so a type whose request returns nothing is not requested again.
        typesSentToServer.put(entityName, entityName);

        VPMNLSAFMFactory FactoryNLS = new VPMNLSAFMFactory();
       	// The query is built from the whole node, not from entityName, so excludedNode must be
       	// non-null.
       	descriptionIDL = (FactoryNLS.getAttributeFilterModel()).getAttributeList( excludedNode.convertToCompoundQueryObject(), Mask ) ;

	if (descriptionIDL==null) {
	    trace.println( "AttributeUtility::getAttributes from server : not found" );
	    return tmpAttributeList;
	}
	for (int i=0; i<descriptionIDL.length ;i++) {
	    trace.println( "AttributeUtility::getAttributes found from server attribute list "+ i );
	    for (int j =0; j < descriptionIDL[i].description.length ;j++) {
                trace.println( "AttributeUtility::getAttributes found from server attribute [" + i + ", " + j + "]" );
                AttributeIDL aDescrIDL = descriptionIDL[i].description[j];
                tmpAttributeList.addElement( aDescrIDL );
                // Entries are keyed by their own realtype, which may differ from entityName, so
                // one fetch can fill keys for several types.
                String key = aDescrIDL.attributename.concat( aDescrIDL.realtype );
                trace.println( "AttributeUtility::getAttributes, attribute found and store to cache for : " + key  );
                attributeList.put( key, aDescrIDL );
	    }
	}
    trace.println( "====dump new method to get the attribute list begin====" );    
    dumpAttributes(tmpAttributeList);
    trace.println( "====dump new method to get the attribute list end====" );    
	trace.println( "========exiting AttributeUtility.getAttributes()=========");    
	
	return tmpAttributeList;

    }

    /**
     * Trace output only: the name, alias, vpmtype and objectindex of each entry.
     */
    private void dumpAttributes(Vector theAttributeList)
    {
	AttributeIDL attribute = null;
	for(int i = 0; i < theAttributeList.size(); i ++){
	    attribute = (AttributeIDL) theAttributeList.elementAt(i);
	    trace.println("========" + i + "-th attribute name: " + attribute.attributename + "========");
	    trace.println("========" + i + "-th attribute alias: " + attribute.alias + "========");
	    trace.println("========" + i + "-th attribute vpmtype: " + attribute.vpmtype + "========");
	    trace.println("========" + i + "-th attribute objectindex: " + attribute.objectindex + "========");
	    
	}
    }

    private void dumpCompoundQueryObject(CompoundQueryObject cqo)
    {
	trace.println("========NameOfModeler: " + cqo.NameOfModeler + "========");
	trace.println("========name: " + cqo.name + "========");
	trace.println("========alias: " + cqo.alias + "========");
	dumpStringSeq(cqo.simpleObjects);
    }
    /**
     * A null sequence prints nothing.
     */
    private void dumpStringSeq(String[] str_seq)
    {
	if(str_seq == null) return;
	for(int i = 0; i < str_seq.length; i ++){
	    trace.println("========" + i + "th element: " + str_seq[i] + "========");
	}
    }

    /**
     * Checks the cache only; an attribute of a type not yet fetched reports false.
     */
    public boolean hasAttribute(String name, String entityName)
    {
	String key = name.concat(entityName);
	AttributeIDL foundAttr = (AttributeIDL)attributeList.get(key);
	if(foundAttr != null) return true;
	return false;
    }
    
    /**
     * Collects the attributes for each element's type in order. Types fetched earlier, by this or
     * any other lookup, return null and add nothing: for elements of types A, A, B only the first
     * A and the B contribute, and a second call on the same node returns an empty Vector.
     */
    public Vector getAttributes( XNode excludedNode )
    {

	Vector tmpAttributeList =  new Vector();
	for (int i = 0; i < excludedNode.Nodes.length; i++) {
	    Vector attributeListByType = this.getAttributes(excludedNode.Nodes[i].Type, excludedNode);
	    int tmpCount = (attributeListByType == null) ? 0 : attributeListByType.size();
	    for(int  j = 0; j < tmpCount; j ++){
		tmpAttributeList.addElement(attributeListByType.elementAt(j));
	    }	      
	}
	return tmpAttributeList;
	
    }

    /**
     * Falls back to the attribute name itself when no description is found.
     */
    public String getAlias( String attributeName, String entityName, XNode excludedNode ) {
				
				String foundAlias = attributeName;

				String key = attributeName.concat(entityName);
        trace.println("AttributeUtility::getAlias, key searched : " + key);
				
				AttributeIDL foundDescription = null;
				AttributeIDL attr = (AttributeIDL)attributeList.get(key);
				if (attr != null) {
						return attr.alias;
				} else {
						trace.println("AttributeUtility::getAlias, cache does not contain : " + key );

						foundDescription = getAttribute(attributeName, entityName,excludedNode);
						if (foundDescription != null) {
								trace.println("  Alias found from server");
								foundAlias = foundDescription.alias;
						} else {
								trace.println( "  Alias not found from server, use : " + attributeName );
								foundAlias = attributeName;
						}

				}

				return foundAlias;
		}

    
    /**
     * Reads the cache only, never the server; an uncached attribute gets the default type 80.
     */
    public int getType( String attributeName, String entityName ) {
	String key = attributeName.concat(entityName);
	trace.println("getType   key searched : " + key);
	int DEFAULT_TYPE = 80;
	AttributeIDL attributeIDL = (AttributeIDL) attributeList.get(key);
	if (attributeIDL != null)
	    return attributeIDL.vpmtype;
	
	return DEFAULT_TYPE;
    }
    
    /**
     * Returns the description of the node's attributes after the exit (those it sent back, or
     * the ones given to it when it failed), or null for a null node.
     */
    public objectDescription performInitUserExit(XNode node){
	// If the attribute list has not been retreived from the server yet, then
        // call the server for the type of the node
	if(node == null){
	    // A null node gives a warning and a null result, and no exit is run.
	    WarningMessage theWarning = new WarningMessage( "The \"Init\" User Exit failed.", CommonSupport.getMainFrame());
	    return null;
	}
        // Fetches only when the cache is entirely empty; if other types are already cached, the
        // node's own type is not fetched here.
        if ( attributeList == null || attributeList.isEmpty())//no attributes exist
        {
			System.out.println("performInitUserExit: attributeList was null or empty, getting attributes");
            getAttributes( node.Type , node);
        }

	System.out.println("Performing an Init User Exit!");
	// The snapshot holds every cached attribute, of any type, with values taken from the node.
	AttributeIDL[] attributeIDLSeq = getAttributesWithValues(node);

	    // The node must have at least one element, since the exit targets the last entry of Nodes.
	    String theType = VpmConstants.getTypeObjectCall(node.Type);
	    // Must run before the exit call so that a name configured for the sheet editor is used.
	    checkCustUEforSheetEditor();
	    // the user exit is run on the last node of the XNode
	    userExit theUserExit = attributsCustoModel.init( MODIFY_UE, theType, node.Nodes[node.Nodes.length - 1].UUID, attributeIDLSeq, node.Environment);
	    // The exit fails when no result comes back or when its error text is non-blank and not
	    // "NOERROR"; in either case the description is built from the pre-exit snapshot.
	    if(theUserExit == null){
		WarningMessage theWarning = new WarningMessage( "The \"Init\" User Exit failed.", CommonSupport.getMainFrame());
	    } else if( (theUserExit.getError() != null) && !(theUserExit.getError().trim().equals("")) && !(theUserExit.getError().equals("NOERROR")) ) {
		WarningMessage theWarning = new WarningMessage( "The \"Init\" User Exit failed.", CommonSupport.getMainFrame());
	    } else if ( theUserExit.getAttributes().length > 0 ){
		System.out.println("Size of Init User Exit results is " + theUserExit.getAttributes().length);
		updateAttributes(theUserExit.getAttributes());
		updateXNodeValues(node, theUserExit.getAttributes());
		attributeIDLSeq = theUserExit.getAttributes();
	    } else {
		System.out.println("Init Uesr Exit return attributes of length zero");
	    }
	    // Components are stored by each attribute's objectindex.
	    objectDescription description = new objectDescription(attributeIDLSeq.length);
	    for (int i = 0; i < attributeIDLSeq.length; i++)
		description.putComponent(attributeIDLSeq[i].objectindex, attributeIDLSeq[i]);
	    return description;
    }

    /**
     * Returns true only when the exit reports no error; returned values go into the node but not
     * into the cache.
     */
    public boolean performLastProcessUserExit(XNode node){
	if(node == null){
	    return false;
	}

	AttributeIDL[] attributeIDLSeq = getAttributesWithValues(node);
	String theType = VpmConstants.getTypeObjectCall(node.Type);
	boolean closeSucceeded = false;

	System.out.println("Performing a Last Process User Exit!" );
	checkCustUEforSheetEditor();
	// the user exit is run on the last node of the XNode
	userExit theUserExit = attributsCustoModel.lastProcess( MODIFY_UE, theType, node.Nodes[node.Nodes.length - 1].UUID, attributeIDLSeq, node.Environment);
	// Reads as a null result, or an error that is non-null, not "NOERROR" and non-blank, since &&
	// binds tighter than ||.
	if(theUserExit == null  ||  (theUserExit.getError() != null) && !(theUserExit.getError().equals("NOERROR")) && !(theUserExit.getError().trim().equals(""))){
	    WarningMessage theWarning = new WarningMessage( "The \"Last Process\" User Exit failed.", CommonSupport.getMainFrame());
	} else {
	    closeSucceeded = true;
	    if(theUserExit.getAttributes() != null){
		System.out.println("Last Process userExit result attributes length is " + theUserExit.getAttributes().length);
	    }
	    if( theUserExit.getAttributes() != null && theUserExit.getAttributes().length > 0){
		updateXNodeValues(node, theUserExit.getAttributes());
	    }
	}
	return closeSucceeded;
    }

    /**
     * Same flow as the last-process exit: true only on success, and a failure shows a warning and
     * leaves the node unchanged.
     */
    public boolean performCloseUserExit(XNode node){
	if(node == null){
	    return false;
	}

	AttributeIDL[] attributeIDLSeq = getAttributesWithValues(node);
	String theType = VpmConstants.getTypeObjectCall(node.Type);
		boolean closeSucceeded = false;

	System.out.println("Performing a Close User Exit!" );
	checkCustUEforSheetEditor();
		// the user exit is run on the last node of the XNode
	userExit theUserExit = attributsCustoModel.close( MODIFY_UE,theType,node.Nodes[node.Nodes.length - 1].UUID, attributeIDLSeq, node.Environment);
	if(theUserExit == null  ||  (theUserExit.getError() != null) && !(theUserExit.getError().equals("NOERROR")) && !(theUserExit.getError().trim().equals("")) ){
	    WarningMessage theWarning = new WarningMessage( "The \"Close\" User Exit failed.", CommonSupport.getMainFrame());
	} else {
			closeSucceeded = true;
	    if(theUserExit.getAttributes() != null){
		System.out.println("Close userExit result attributes length is " + theUserExit.getAttributes().length);
	    }
	    if( theUserExit.getAttributes() != null && theUserExit.getAttributes().length > 0){
		updateXNodeValues(node, theUserExit.getAttributes());
	    }
	}
		return closeSucceeded;
    }

    private void checkCustUEforSheetEditor()
    {
	// check if customer define user exit name for sheet editor
	String newUEName = VpmLanguage.VPMSheetEditorRB.getString("CustDefinedUserExitForSheetEditor");
	// A null or empty setting keeps the current name; once overwritten, the name is not restored
	// by a later empty setting.
	if(newUEName != null && newUEName.length() != 0) MODIFY_UE = newUEName;
    }

    /**
     * The array length equals the cache size and its order follows the Hashtable's enumeration; a
     * null node gives an empty array.
     */
    private  AttributeIDL[] getAttributesWithValues( XNode node )
    {
    // get attributes with values from attributelist
	if ((node!=null) && (attributeList!=null)) {
	    AttributeIDL[] attributeIDLSeq = new AttributeIDL[attributeList.size()];
            Enumeration e1 = attributeList.elements();
            for(int i=0; i<attributeIDLSeq.length; i++) {
		AttributeIDL t = (AttributeIDL) e1.nextElement();
		attributeIDLSeq[i] = t;
	    }
	    // This method replaces the values of the attributes using the XNode
	    attributsCustoModel.populateSeqAttributes(attributeIDLSeq, node);
	    return attributeIDLSeq;
	} else {
	    return new AttributeIDL[0];
	}
    }
    
    /**
     * Only the first non-null call does anything. Each returned attribute replaces the cache entry
     * with the same attributename and realtype under that entry's existing key, and attributes
     * with no such entry are not added.
     */
    private void updateAttributes(AttributeIDL[] attributes)
    {
    // update our current list
	if ((attributes!=null) && areAttrsUpdatedByInitUE == false ) {
	    // the update is only performed once
			areAttrsUpdatedByInitUE = true;
      for(int i = 0; i < attributes.length; i++){
	// search through the attribute list for the right entity
	Enumeration e1 = attributeList.elements();
	// Keys and values are walked side by side to find the key of the matching entry; the break
	// stops the walk right after the table is changed.
	Enumeration e2 = attributeList.keys();
	while( e1.hasMoreElements() && e2.hasMoreElements() ){
	  AttributeIDL t = (AttributeIDL) e1.nextElement();
	  Object key = e2.nextElement();
	  if( t.attributename.equals(attributes[i].attributename) &&
	      t.realtype.equals(attributes[i].realtype)) {
	    attributeList.remove(key);
	    attributeList.put(key, attributes[i]);
	    break;
 	  }
	}
      	}
    }
  } 

    // update also our XNode nodes if it's necessary
    private static void updateXNodeValues(XNode node, AttributeIDL[] attributes){
	// For each returned attribute, the first element whose Type equals the attribute's objectindex
	// and that holds a ProductAttribute of the same name gets its value; later matching elements
	// keep theirs.
	if( (attributes != null) && (node !=  null) ) {
	    // find the right node 
	    for(int i = 0; i < attributes.length; i++) {
		nodes:
		for(int j = 0; j < node.Nodes.length; j++) {
		    for(int k = 0; k < node.Nodes[j].AttributeList.length; k++) {
			ProductAttribute attr = node.Nodes[j].AttributeList[k];				
			String str1 = attr.Name;		
			if (attributes[i].objectindex.equals(node.Nodes[j].Type) && attributes[i].attributename.equals(str1)) {
			    //we found it
			    attr.Value = attributes[i].value ;
			    // The labeled break leaves both inner loops; e.g. with two "PART" elements that
			    // both hold the attribute, only the first is updated.
			    break nodes;
			}
		    }
		}
	    } 
	}
	
    }

}
