package com.lanvebex.vpm.util;

import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * A query kept for later use (saved in generic containers and bookmarks): the queried object
 * type, or the compound object for a compound query, its filters, the results and the advanced
 * criteria. filters, results and advCrit may be null. The compound object is serialized by its
 * fields (modeler, name, alias, simple objects).
 */
public class QueryStorage implements Serializable {

	public String object;
	public transient CompoundQueryObject myCompound = null;
	public Vector filters;
	public Vector results;
	public Vector advCrit;
	private boolean caseSensitive = false;

	public QueryStorage(String object, Vector filters, Vector results, Vector advCrit) {
		this.object = object;
		this.filters = filters;
		this.results = results;
		this.advCrit = advCrit;
	}

	/**
	 * A compound query: the object is the compound's name.
	 */
	public QueryStorage(CompoundQueryObject compound, Vector filters, Vector results, Vector advCrit) {
		this(compound == null ? null : compound.name, filters, results, advCrit);
		myCompound = compound;
	}

	private void writeObject(ObjectOutputStream s) throws IOException {
		s.defaultWriteObject();
		s.writeObject(myCompound == null ? null
				: new Object[] { myCompound.NameOfModeler, myCompound.name, myCompound.alias, myCompound.simpleObjects });
	}

	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
		s.defaultReadObject();
		Object[] compound = (Object[]) s.readObject();
		if (compound != null)
			myCompound = new CompoundQueryObject((String) compound[0], (String) compound[1], (String) compound[2],
					(String[]) compound[3]);
	}

	public boolean getCaseSensitive() {
		return caseSensitive;
	}

	public void setCaseSensitive(boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
	}
}
