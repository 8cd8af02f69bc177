package com.lanvebex.vpm.base.util;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.command.model.object.DescribeTable;
import com.lanvebex.vpm.command.model.object.describeAttribut;
import com.lanvebex.vpm.command.model.object.objectDescription;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The visible attributes of an object description in view order: the description's tables in
 * their order, the attributes of each table in theirs, then sorted by the attributes' order (a
 * stable sort, so equal orders keep that sequence). Clones of an attribute already listed in the
 * same table are left out.
 */
public class VPMFilterAttributeOrder
{
  private Vector  orderedAttributes = new Vector();
  private Trace   myTrace           = Trace.getInstance("Query_Trace");

  public VPMFilterAttributeOrder( objectDescription description )
  {
    if (description == null)
      return;
    for (Enumeration keys = description.getComponentsKeys(); keys.hasMoreElements(); )
    {
      DescribeTable table = description.getListOfAttributs((String) keys.nextElement());
      if (table == null)
        continue;
      for (int i = 0; i < table.size(); i++)
      {
        describeAttribut attr = table.elementAt(i);
        if (attr.isUseIt() && attr.getAttribut() != null && attr.getAttribut().visible)
          insertInOrder(attr);
      }
    }
    if (myTrace.getActive())
      myTrace.println("VPMFilterAttributeOrder: number of attributes : " + orderedAttributes.size());
  }

  /**
   * Inserts after every attribute of lower or equal order.
   */
  private void insertInOrder(describeAttribut attr)
  {
    int order = attr.getAttribut().order;
    int pos = orderedAttributes.size();
    while (pos > 0 && ((describeAttribut) orderedAttributes.elementAt(pos - 1)).getAttribut().order > order)
      pos--;
    orderedAttributes.insertElementAt(attr, pos);
  }

  public int getAttributeNumber()
  {
    return orderedAttributes.size();
  }

  /**
   * The attribute shown at the view index (0 to getAttributeNumber() - 1).
   */
  public describeAttribut getAttributeFromViewIndex( int viewIndex )
  {
    return (describeAttribut) orderedAttributes.elementAt(viewIndex);
  }
}
