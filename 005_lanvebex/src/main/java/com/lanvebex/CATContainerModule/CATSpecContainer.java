package com.lanvebex.CATContainerModule;

import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATISessionManagment;
import com.lanvebex.FeatureModeler.CATSystemModule.CATIUUID;
import com.lanvebex.FeatureModeler.CATSystemModule.CATSession;

import java.util.UUID;
import java.util.Vector;

/**
 * Spec container of a document: holds start-ups and objects, in the order they were added.
 */
public class CATSpecContainer implements CATIContainer, CATISessionManagment, CATIUUID
{
  private CATDocument _document;
  private String _name;
  private String _type;
  private String _uuid = UUID.randomUUID().toString().replace("-", "");
  private Vector _members = new Vector();

  public CATSpecContainer(CATDocument ipDoc, String iContainerName, String iAttrName)
  {
    _document = ipDoc;
    _name = iContainerName;
    _type = iAttrName;
  }

  public String getName()
  {
    return _name;
  }

  public String getUUID()
  {
    return _uuid;
  }

  public CATSession getSession()
  {
    return _document.getSession();
  }

  public int getSize()
  {
    return _members.size();
  }

  /**
   * The member at index, from 1 to getSize().
   */
  public Object get(int index)
  {
    return _members.elementAt(index - 1);
  }

  public Object[] listMembers()
  {
    if (_members.isEmpty())
      return null;
    return _members.toArray();
  }

  public void add(CATISpecObject member)
  {
    if (!_members.contains(member))
      _members.addElement(member);
  }

  /**
   * Takes the member out of the container and removes it.
   */
  public void remove(CATISpecObject member)
  {
    if (_members.removeElement(member))
      member.remove();
  }

  /**
   * Removes every member.
   */
  public void remove()
  {
    while (!_members.isEmpty())
      remove((CATISpecObject) _members.lastElement());
  }

  /**
   * The member whose UUID, or else whose name, is iId; null when there is none.
   */
  public CATISpecObject findFeature(String iId)
  {
    for (int i = 0; i < _members.size(); i++)
      if (iId.equals(((CATIUUID) _members.elementAt(i)).getUUID()))
        return (CATISpecObject) _members.elementAt(i);
    for (int i = 0; i < _members.size(); i++)
      if (iId.equals(((CATISpecObject) _members.elementAt(i)).getName()))
        return (CATISpecObject) _members.elementAt(i);
    return null;
  }

  /**
   * The start-up of this container with that name and kind, or null.
   */
  public CATSpecObject findStartUp(String iName, String iType)
  {
    for (int i = 0; i < _members.size(); i++)
    {
      CATSpecObject member = (CATSpecObject) _members.elementAt(i);
      if (member.getStartUp() == member && iName.equals(member.getName()) && member.isAKindOf(iType))
        return member;
    }
    return null;
  }

  /**
   * Prints every member with its attributes.
   */
  public void dump()
  {
    System.out.println("Container " + _name + " (" + _type + ") uuid=" + _uuid + " members=" + _members.size());
    for (int i = 0; i < _members.size(); i++)
      ((CATSpecObject) _members.elementAt(i)).dump();
  }
}
