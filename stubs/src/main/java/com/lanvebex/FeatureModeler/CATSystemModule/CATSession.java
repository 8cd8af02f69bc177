/* Stand-in for the CAD system's object model (FeatureModeler): a session holding documents,
   whose containers hold the start-ups and objects. */
package com.lanvebex.FeatureModeler.CATSystemModule;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecStartUpNotFoundException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

import java.util.ArrayList;
import java.util.List;

public class CATSession
{
  private final List<CATDocument> _documents = new ArrayList<CATDocument>();

  public static CATSession createSession()
  {
    return new CATSession();
  }

  /** Called by a document of this session when it is created. */
  public void addDocument(CATDocument document)
  {
    _documents.add(document);
  }

  /**
   * The start-up of that name and kind in the container given, else in the other containers of
   * the session.
   */
  public CATISpecObject findStartUp(String name, String type, CATIContainer container)
  {
    CATISpecObject su = findIn(container, name, type);
    for (int d = 0; su == null && d < _documents.size(); d++)
      for (CATIContainer c : _documents.get(d).listContainers())
        if (su == null && c != container)
          su = findIn(c, name, type);
    if (su == null)
      throw new CATSpecStartUpNotFoundException(name + " (" + type + ")");
    return su;
  }

  private static CATISpecObject findIn(CATIContainer container, String name, String type)
  {
    for (int i = 1; container != null && i <= container.getSize(); i++)
    {
      Object o = container.get(i);
      if (o instanceof CATSpecObject)
      {
        CATSpecObject so = (CATSpecObject) o;
        if (so.getStartUp() == so && name.equals(so.getName()) && (type == null || so.isAKindOf(type)))
          return so;
      }
    }
    return null;
  }

  /** The object of that UUID in the container, or null. */
  public Object findObject(CATIContainer container, String uuid)
  {
    for (int i = 1; container != null && i <= container.getSize(); i++)
      if (container.get(i) instanceof CATIUUID && uuid.equals(((CATIUUID) container.get(i)).getUUID()))
        return container.get(i);
    return null;
  }

  /** The container of the session with that UUID or name, or null. */
  public CATIContainer getContainer(String id)
  {
    for (CATDocument d : _documents)
      for (CATIContainer c : d.listContainers())
        if (id.equals(((CATIUUID) c).getUUID()) || id.equals(c.getName()))
          return c;
    return null;
  }
}
