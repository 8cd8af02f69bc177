/*
 * Keeps objects by string key in one Hashtable, reached through the static worker instance; getIDL
 * returns null for unknown keys.
 */
package com.lanvebex.vpm.util;

import java.util.Hashtable;

public class workerTable {
public static workerTable worker = new workerTable();
private Hashtable listOfWorker = new Hashtable(5);
public void putIDL(String _key, Object _idl) {
  listOfWorker.put(_key, _idl);
};
public Object getIDL(String _key) {
  return listOfWorker.get(_key);
};
};
