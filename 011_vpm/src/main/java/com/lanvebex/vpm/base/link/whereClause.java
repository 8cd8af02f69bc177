/*
 * A panel that lists, for one XNode, the where-used clauses configured for its type in a
 * properties file. Each clause appears as an expandable tree node, with its description in a text
 * area below. showRep builds the tree once. Expanding a node calls its openLink to fetch children,
 * and selecting a ClauseLink shows its description.
 */
package com.lanvebex.vpm.base.link;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.GridLayout;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class whereClause extends JPanel implements TreeWillExpandListener, TreeSelectionListener {
protected XNode myObject;
protected VpmJTree treeClause;
protected JTextArea myTextArea;
/**
 * Shared by all instances and loaded only once, on the first showRep.
 */
public static ExtendedProperties props = null;
private linkRoot myRoot;
private Vector clauses;
private boolean showRep = false;
public whereClause(XNode object){
	myObject = object;
}
public void showRep(){
	// The panel is built only once, and later calls do nothing.
	if (showRep == false){
		setLayout(new GridLayout(1,1));
		if (props == null){
			loadExtendedProperties("ClausesList.properties");	
		}
		clauses = getClauses(myObject.Type);
		myRoot = new linkRoot();
		// This must come after myRoot and clauses are created, since setObject uses both.
		setObject(myObject);
		treeClause = new VpmJTree();
		treeClause.addTreeWillExpandListener(this);
		treeClause.addTreeSelectionListener(this);
		ClauseLink tmp = null;
		int size = clauses.size();
		for (int i=0; i<size; i++){
			tmp = (ClauseLink) clauses.elementAt(i);
			tmp.setFaher(myObject);
			myRoot.add(tmp);
		}
		
		((DefaultTreeModel) treeClause.getModel()).setRoot(myRoot);
		((DefaultTreeModel) treeClause.getModel()).reload();
		// One visible row per clause plus one for the root.
		treeClause.setVisibleRowCount(myRoot.getChildCount()+1);
		myTextArea = new JTextArea();
		myTextArea.setEditable(false);
		JScrollPane treePane = new JScrollPane(treeClause);
		JScrollPane textPane = new JScrollPane(myTextArea);
		JSplitPane mySplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, treePane, textPane);
		add(mySplitPane);
		showRep = true;
	}
	
}
public void removeAllListener(){
	if (treeClause != null){
		treeClause.removeTreeWillExpandListener(this);
		treeClause.removeTreeSelectionListener(this);
	}
}
public void setObject(XNode object){
	myObject = object;
	myRoot.setFaher(myObject);
	int size = clauses.size();
	for (int i=0;i<size;i++){
		((ClauseLink) clauses.elementAt(i)).setFaher(myObject);	
	}
}
private void loadExtendedProperties(String fileName){
		// Initialization Extended properties from an existing properties file
		// this properties file is found in the classpath
		try{
			props = new ExtendedProperties(fileName);
		}
		catch (IOException e){
			e.printStackTrace();
			// On a load failure the properties are empty, so Nb_Clauses defaults to 0 and no
			// clauses are listed.
			props = new ExtendedProperties();
		}
}
private boolean matchType(String mytype, String myTypeList){
	// Tokens are compared exactly, with no trimming, so "A, B" matches " B" but not "B".
	StringTokenizer st= new StringTokenizer(myTypeList,",");
	boolean res = false;
	while (st.hasMoreTokens() && res==false){
		res = mytype.equals(st.nextToken().toString());
	}
	return res;	
}
protected Vector getClauses(String type){
	int nbclauses = Integer.parseInt(props.getProperty("Nb_Clauses", "0"));
	Vector v = new Vector(nbclauses);
	Object o = null;
	String name, rep, clause;
	for (int i=0;i<nbclauses;i++){
		// A missing Type_i defaults to the object's own type, so that clause applies to every
		// type. For example, with Type_0 unset and type "X", matchType("X","X") is true.
		if ((type != null)&&(matchType(type, props.getProperty("Type_"+i, type)))){	
			clause = props.getProperty("Request_"+i, "NULL");
			name = props.getProperty("Name_"+i, "NULL");
			rep = props.getProperty("Description_"+i, "NULL");
			v.addElement(new ClauseLink(name, rep, clause.trim()));
		}
	}
	return v;
}
public void valueChanged(TreeSelectionEvent e){
	TreePath tp = e.getNewLeadSelectionPath();
	Object obj = null;
	if (tp != null){
		obj = tp.getLastPathComponent();
		if (obj instanceof ClauseLink)	{ 	
			// Only ClauseLink nodes show a description. Selecting other nodes leaves the text area
			// unchanged.
			myTextArea.setText(((ClauseLink) obj).getRepClause());
		}
	}
}
public void treeWillCollapse(TreeExpansionEvent e){
	return;	
}
public void treeWillExpand(TreeExpansionEvent e){
	TreePath tp = e.getPath();
	Object obj = tp.getLastPathComponent();
	// openLink runs before Swing shows the children, so the fetched nodes appear in this same
	// expansion.
	if (obj instanceof linkObject){
		((linkObject) obj).openLink();	
	}
	else return;
	
	
}
}
