/*
 * Lets a Rhino script reach the spec objects of a document by name. has and get both call find,
 * which scans the document's containers in order. get wraps the match in a new JSBuzzObject tied
 * to the scope given at construction. A name with no match falls back to ScriptableObject's own
 * properties.
 */
package com.lanvebex.jscript.FeatureModeler;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATSession;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Rhino view of a session and its document: each spec object of the document's containers is a
 * property named after it (the first one found when names repeat).
 */
public class JSSessionObject extends ScriptableObject
{
  private CATSession _session;
  private CATDocument _document;
  private Scriptable _scope;

  public JSSessionObject(CATSession session, CATDocument document, Scriptable scope)
  {
    _session = session;
    _document = document;
    _scope = scope;
    setParentScope(scope);
  }

  public String getClassName()
  {
    return "JSSessionObject";
  }

  /**
   * Every lookup rescans all containers, so its cost grows with the document; container elements
   * are indexed from 1 to getSize.
   */
  private CATSpecObject find(String name)
  {
    CATIContainer[] containers = _document.listContainers();
    for (int c = 0; c < containers.length; c++)
      for (int i = 1; i <= containers[c].getSize(); i++)
      {
        CATSpecObject object = (CATSpecObject) containers[c].get(i);
        if (name.equals(object.getName()))
          return object;
      }
    return null;
  }

  public boolean has(String name, Scriptable start)
  {
    return find(name) != null || super.has(name, start);
  }

  public Object get(String name, Scriptable start)
  {
    CATSpecObject object = find(name);
    // A fresh wrapper is built on each get, so two reads of the same name give distinct script
    // objects.
    if (object != null)
      return new JSBuzzObject(object, null, _scope);
    return super.get(name, start);
  }
}
