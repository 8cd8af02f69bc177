/* Stand-in for the CAD system's document module: a document of a session holding spec
   containers, saved as XML. */
package com.lanvebex.CATDocumentModule;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATIUUID;
import com.lanvebex.FeatureModeler.CATSystemModule.CATSession;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class CATDocument
{
  private final CATSession _session;
  private final List<CATIContainer> _containers = new ArrayList<CATIContainer>();

  public CATDocument(CATSession session)
  {
    _session = session;
    session.addDocument(this);
  }

  public CATSession getSession()
  {
    return _session;
  }

  /**
   * Creates a container of the class named by type in com.lanvebex.CATContainerModule, built
   * with (document, name, type).
   */
  public CATIContainer createApplicativeContainer(String name, String type)
  {
    try
    {
      Class c = Class.forName("com.lanvebex.CATContainerModule." + type);
      CATIContainer container = (CATIContainer) c.getConstructor(CATDocument.class, String.class, String.class)
                                                 .newInstance(this, name, type);
      _containers.add(container);
      return container;
    }
    catch (Exception e)
    {
      throw new RuntimeException("cannot create container " + name + " of type " + type + ": " + e);
    }
  }

  public CATIContainer[] listContainers()
  {
    return _containers.toArray(new CATIContainer[_containers.size()]);
  }

  /**
   * Writes the containers chosen by the selector (all when it chooses none) as XML; only the
   * XML handler is known here.
   */
  public void save(OutputStream out, String handler, DocPersistencySelector selector, boolean unused)
  {
    CATIContainer[] chosen = (selector == null || selector.getContainers() == null)
                             ? listContainers() : selector.getContainers();
    PrintWriter w = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
    w.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    w.println("<Document handler=\"" + esc(handler) + "\">");
    for (CATIContainer c : chosen)
    {
      w.println(" <Container name=\"" + esc(c.getName()) + "\" uuid=\"" + ((CATIUUID) c).getUUID() + "\">");
      for (int i = 1; i <= c.getSize(); i++)
      {
        CATSpecObject o = (CATSpecObject) c.get(i);
        w.println("  <Feature name=\"" + esc(o.getName()) + "\" type=\"" + esc(o.getLateType())
                  + "\" uuid=\"" + o.getUUID() + "\" startup=\"" + esc(o.getStartUp().getName()) + "\">");
        for (CATISpecAttrKey k : o.listAttrKeys())
        {
          if (!o.testAttributeValue(k))
            continue;
          boolean list = k.getType() == 64;
          int type = list ? k.getListType() : k.getType();
          int n = list ? o.getListSize(k) : 1;
          for (int j = 1; j <= n; j++)
          {
            Object v = (type == 18) ? o.getString(k, j) : (type == 28) ? Integer.valueOf(o.getInteger(k, j))
                     : (type == 8) ? Boolean.valueOf(o.getBoolean(k, j)) : (type == 7) ? Double.valueOf(o.getDouble(k, j))
                     : (type == 23 || type == 26) ? ((CATIUUID) o.getSpecObject(k, j)).getUUID()
                     : (type == 10) ? Integer.valueOf(o.getOctetList(k).get(j)) : null;
            w.println("   <Attribute name=\"" + esc(k.getName()) + "\" type=\"" + type + "\""
                      + (list ? " index=\"" + j + "\"" : "") + ">" + esc(String.valueOf(v)) + "</Attribute>");
          }
        }
        w.println("  </Feature>");
      }
      w.println(" </Container>");
    }
    w.println("</Document>");
    w.flush();
  }

  private static String esc(String s)
  {
    return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
