/*
 * Turns a chosen data source into an editor query event and starts an action of type ACTION.
 * doDefaultAction builds the event with createEditorQueryEvent from the last data source's XNode.
 * It hands the event to the global Hookup as a persistent event for EditorQueryListener, then
 * creates the action. The constructor registers each instance as a Hookup publisher, and listener
 * registration keeps its own synchronized Vector.
 */
package com.lanvebex.vpm.Search.editor;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.event.EditorQueryEvent;
import com.lanvebex.vpm.base.event.EditorQueryListener;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.editor.DefaultBOEditor;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVTrace;

import java.util.Hashtable;
import java.util.Vector;

public class ActionEditor extends DefaultBOEditor {
	private ENOVTrace QueryTrace = ENOVTrace.getInstance("Query_Trace"); 

	protected Vector EditorQueryListeners = new Vector(); 
	protected String Name;
	
	public ActionEditor (String a_Name) {
		// Set up notifications to our listeners
		Hookup.getGlobalHookup().addPublisher(this); 
		Name = a_Name;
	}
	
	// return Name
	public String toString() {
		return Name;
	}
	
	public String getEditorName() {
		return "ACTION";
	}
	
	public void doDefaultAction(EnovDataSource[] EnovDS)
	{
		String lst[] = CommonSupport.getInstanceNamesforType(getEditorName());
		// The instance names are only printed, and only when there are two or more.
		if((lst !=null) && (lst.length >1)){			
			System.out.println("lst size="+lst.length);			
			for(int i=0;i<lst.length;i++){
				System.out.println("lstEditor="+lst[i]);				
			}			
		}
		try
		{
    		// Only the last data source is used. An empty array makes the index -1, and the
    		// resulting exception falls into the catch below, which reports the localized error
    		// message.
    		EditorQueryEvent newEvent = createEditorQueryEvent(
						EnovDS[EnovDS.length -1].getXNode(),
						getEditorName(), "dummy");				
			Hookup.getGlobalHookup().makePersistentEvent("com.lanvebex.vpm.base.event.EditorQueryListener", 
 								newEvent);
						
			// The persistent event is already in place when the action of the same type is
			// created.
			CommonSupport.createActionwithType(getEditorName());
		
		}
        catch(Exception ne)
        {
            if(QueryTrace.getActive())
            {
                QueryTrace.println("doDefaultAction(): Exception Handling -> Printing Stack Trace");
                ne.printStackTrace();
            }
            
            CommonSupport.sendNonAckMessage(1,
											VpmLanguage.VPMQueryRB.getString("ErrorOccured") );
                
        }
	}


    // Creates an EditorQueryEvent from an XNode
    public EditorQueryEvent createEditorQueryEvent(XNode a_QueryResult, String a_EditorName, String a_AttributeName) {
		EditorQueryEvent newEQEvent = new EditorQueryEvent(this, a_EditorName, a_AttributeName);
		// Copies the XNode contents into the event
		newEQEvent.Name = a_QueryResult.Name;
		newEQEvent.Type = a_QueryResult.Type;
		newEQEvent.Nodes = new EditorQueryEvent.EditorQueryNode[a_QueryResult.Nodes.length];
		for(int i = 0; i < a_QueryResult.Nodes.length; i++) {
	    	EditorQueryEvent.EditorQueryNode newEQNode = new EditorQueryEvent.EditorQueryNode(newEQEvent);
	    	Node newNode = a_QueryResult.Nodes[i];
	    	// The UUID bytes are copied into a fresh array, so the event never shares the node's
	    	// array.
	    	newEQNode.UUID = new byte[newNode.UUID.length];
	    	System.arraycopy(newNode.UUID, 0, newEQNode.UUID, 0, newNode.UUID.length);
	    	newEQNode.Name = newNode.Name;
	    	newEQNode.Type = newNode.Type;
	    	newEQNode.Level = newNode.Level;
	    	newEQNode.ChildrenCount = newNode.ChildrenCount;
	    	// ExpandedStatus is stored as its value() rather than as the status object.
	    	newEQNode.ExpandedStatus = newNode.ExpandedStatus.value();
	    	// Attributes are collected into a Hashtable keyed by attribute name
	    	Hashtable htMap = new Hashtable(newNode.AttributeList.length);
	    	for(int j = 0; j < newNode.AttributeList.length; j++) {
				htMap.put(newNode.AttributeList[j].Name, newNode.AttributeList[j].Value);
	    	}
	    	newEQNode.AttributeList = htMap;
	    	newEQEvent.Nodes[i] = newEQNode;
		}
		return newEQEvent;
    }



	/**
	 * Adding the same listener twice stores it twice, and removeElement then drops only the first
	 * occurrence.
	 */
	public synchronized void addEditorQueryListener(EditorQueryListener listener) {
		EditorQueryListeners.addElement(listener);
	}


	public synchronized void removeEditorQueryListener(EditorQueryListener listener) {
		EditorQueryListeners.removeElement(listener);
	}


}
