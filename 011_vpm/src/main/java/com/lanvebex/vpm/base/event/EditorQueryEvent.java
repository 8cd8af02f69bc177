package com.lanvebex.vpm.base.event;

import com.lanvebex.catweb.base.event.BusEvent;

import java.util.Hashtable;

/**
 * Bus event giving an object to the editor instance it names, in a form that does not depend on
 * the IDL types: the object's name, type and its path of nodes, each node with its attributes in
 * a Hashtable keyed by attribute name. attributeName names the attribute the editor is asked for.
 */
public class EditorQueryEvent extends BusEvent {

	/**
	 * One node of the object's path.
	 */
	public static class EditorQueryNode {
		public byte[] UUID;
		public String Name;
		public String Type;
		public short Level;
		public int ChildrenCount;
		public int ExpandedStatus;
		public Hashtable AttributeList;
		private EditorQueryEvent event;

		public EditorQueryNode(EditorQueryEvent event)
		{
			this.event = event;
		}

		/**
		 * The event this node belongs to.
		 */
		public EditorQueryEvent getEvent()
		{
			return event;
		}
	}

	public String Name;
	public String Type;
	public EditorQueryNode[] Nodes;
	private String attributeName;

	public EditorQueryEvent(Object source, String editorName, String attributeName)
	{
		super(source, "EDITOR_QUERY", editorName);
		this.attributeName = attributeName;
	}

	public String getAttributeName()
	{
		return attributeName;
	}
}
