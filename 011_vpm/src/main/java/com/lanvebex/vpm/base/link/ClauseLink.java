/*
 * A tree node that holds a dot-separated chain of where-used clauses and resolves it against the
 * server the first time it is expanded. openLink splits the clause string into WhereUsedInfo
 * steps, and executeSeqClauses applies each step in turn to every node that the previous step
 * reached. Each XNode left after the last step becomes a whereUsed child. The open flag makes that
 * expansion run only once per father, and setFaher clears it.
 */
package com.lanvebex.vpm.base.link;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.WhereUsedInfo;
import com.lanvebex.vpm.singleIDL.command.VDQ_GetWhereUsed;

import java.util.Vector;

public class ClauseLink extends linkObject {
	String c_name, s_clause, rep_clause;
	boolean open = false;
	protected Vector children = new Vector();
	/** Affected objects of the actions the object is input or output of; null when there are none. */
	public Vector InputAffObjchildren = null, OutputAffObjchildren = null;
public ClauseLink(String name, String rep, String clause){
	c_name = name;
	rep_clause = rep;
	s_clause = clause;
	
}
public void setFaher(XNode faher){
	// Clearing open makes the next expansion query again for the new father.
	super.setFaher(faher);
	open = false;
	
}
public boolean isLeaf(){
  return false;	
}
public void openLink(){
 if (!open){
 	open = true;
 	int nb_clause = getNumberClause();
 	int pos=0, nb = 0;
 	WhereUsedInfo[] wi = new WhereUsedInfo[nb_clause];
 	boolean up= false;
 	for (int i=0; i<nb_clause;i++){
 		// Example for "+A.-B": step 0 has nb=0 and pos=2, the leading '+' sets up and skips to 1,
 		// so the step is "A" going up. Then pos=3, so step 1 has nb=3, indexOf gives -1 so pos=5,
 		// the '-' is skipped, and the step is "B" going down.
 		nb = pos;
 		pos = s_clause.indexOf(".", pos);
 		if (pos == -1){
 			pos = s_clause.length();	
 		}
 		up = false;
 		if (s_clause.charAt(nb) == '+'){
 			up = true;
 			nb++;
 		}
 		else if (s_clause.charAt(nb) == '-') nb++;
 		wi[i] = new WhereUsedInfo("", s_clause.substring(nb, pos), up);
 		pos++;
 	}
 	Vector v = executeSeqClauses(objectFather, wi, nb_clause);
 	if (v == null) return;
 	XNode tmp = null;
 	int size = v.size();
 	whereUsed w = null;
 	for (int i=0;i<size;i++){
 		tmp = (XNode) v.elementAt(i);
 		pos = tmp.Nodes.length;
 		// The child takes its label from the last node in the returned XNode path.
 		w = new whereUsed(tmp.Nodes[pos-1].Name);
 		w.setFaher(tmp);
 		add(w);
 		children.addElement(w);
 	}
 }
}
public Vector getChildren(){
	System.out.println("number of whereused is "+children.size());
	return children;
	
}
/**
 * Works breadth-first from objectFather and not from fa. A null reply from any single call, or any
 * exception, makes the whole result null, so openLink adds no children.
 */
protected Vector executeSeqClauses(XNode fa, WhereUsedInfo[] w, int nbclauses){
	WhereUsedInfo[] wi = null;
	XNode[] tmp=null;
	Vector v = new Vector(1), v1 = null;
	v.addElement(objectFather);
	try{
	for (int i=0;i<nbclauses;i++){
		int size = v.size();
		v1 = new Vector(0);
		for (int j=0;j<size;j++) {
			wi = new WhereUsedInfo[1];
			wi[0] = w[i];
			tmp = VDQ_GetWhereUsed.GetWhereUsed((XNode) v.elementAt(j),wi);
			if (tmp == null){
				return null;	
			}
			for (int k=0;k<tmp.length;k++){
				v1.addElement(tmp[k]);
			}
		}
		v = v1;
	}
	}
	catch (Exception e){v = null;
	e.printStackTrace();} 
	return v;
}
protected int getNumberClause(){
	// The count is the number of dots plus one, so "A.B.C" gives 3 and a clause with no dot gives
	// 1.
	int pos = 0, count = 1;
	while (pos != -1){
		pos = s_clause.indexOf(".", pos);	
		if (pos != -1){
			count ++;
			pos++;
		}
	}
	System.out.println("getNumberClause="+count);
	return count;

}
public String toString(){
return c_name;
}
/**
 * One node standing for a group label (e.g. "Input"): its user object is an XNode carrying only
 * that name and type, so the label can be selected and expanded.
 */
public Vector getdummyXnode(String label){
	whereUsed w = new whereUsed(label);
	w.setFaher(new XNode(label, label, "", new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node[0]));
	Vector v = new Vector(1);
	v.addElement(w);
	return v;
}
public String getRepClause(){
return rep_clause;
}
public String getClause(){
	return s_clause;	
}
public void setString(String s){
	c_name = s;
	
}
public void setRepClause(String s){
	rep_clause = s;	
}
public void setClause(String s){
	s_clause = s;	
}
}
