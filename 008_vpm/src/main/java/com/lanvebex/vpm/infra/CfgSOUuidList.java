package com.lanvebex.vpm.infra;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecStartUpNotFoundException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATISessionManagment;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.vpm.config.services.CfgQueryContainer;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Class list of Uuids.<br>
 * Implements an Enumeration.
 */
public class CfgSOUuidList 
  extends CATSpecObject
  implements Enumeration {
  
  /**
   * The count stays -1 until init runs. After that, every attribute key on the object is counted
   * as one UUID entry.
   */
  private int m_n_UuidCount = -1;
  /**
   * The enumeration cursor is never reset, so one instance can be enumerated only once.
   */
  private int m_n_CurrentIndex = 0;
  private CATISpecAttrAccess m_This = null;
  private CATISpecAttrKey[] m_a_Keys = null;
    
  
  /**
   * Caches the attribute access and key list once. Only append refreshes them, so keys added any
   * other way are not seen.
   */
  private void init(){
    if( null == m_This ){
      m_This = (CATISpecAttrAccess)this;
      m_a_Keys = m_This.listAttrKeys();
      m_n_UuidCount = (null != m_a_Keys) ? m_a_Keys.length : 0;
    }
  }  

  /**
   * Appends the list with an UUID.
   * @param uuid the UUID as  a byte array.
   */
  public void append( byte[] uuid ){
    init();
    // A null uuid is ignored.
    if(null != uuid){
      try{
        // The new attribute name uses the current count, so a list with 3 entries adds "uidElt3".
        this.addAttribute( "uidElt"+m_n_UuidCount, 
                          (byte) 10, (byte) 64, (byte) 16, (byte) 4 );
        // The key list is read again after adding, and the new key is taken as the last one
        // listed.
        m_a_Keys = m_This.listAttrKeys();
        m_n_UuidCount = (null != m_a_Keys) ? m_a_Keys.length : 0;
        m_This.setOctetList( m_a_Keys[m_n_UuidCount-1], new CATOctetList( uuid ) );
      }catch( Exception e ){
        System.err.println("Error while trying to add an Uuid to a CfgSOUuidList.");
        e.printStackTrace();
      }
    }
  }

  /**
   * Sets the value of the list at the specified index.
   * @param index the position as a integer.
   * @param uuid the UUID as  a byte array.
   */
  public void setElement( int index, byte[] uuid ){
    init();
    try{
      // index starts at 0 and is not range-checked, so an out-of-range index throws
      // ArrayIndexOutOfBoundsException, which is not caught here.
      m_This.setOctetList( m_a_Keys[index], new CATOctetList( uuid ) );
    }catch( CATSpecBadTypeException e ){
      System.err.println("Error while trying to get an Uuid from a CfgSOUuidList.");
      e.printStackTrace();
    }catch( CATSpecNoSuchDefinitionException e ){
      System.err.println("Error while trying to get an Uuid from a CfgSOUuidList.");
      e.printStackTrace();
    }
  }
    
  /**
   * Returns the element at the specified index.
   * @param index the position as a integer.
   * @return the UUID as  a byte array.
   */
  public byte[] elementAt( int index ){
    byte[] res = null;
    init();
    CATOctetList uuid = null;
    try{
      uuid = m_This
        .getOctetList( m_a_Keys[index] );
    }catch( CATSpecBadTypeException e ){
      System.err.println("Error while trying to get an Uuid from a CfgSOUuidList.");
      e.printStackTrace();
    }catch( CATSpecNoSuchDefinitionException e ){
      System.err.println("Error while trying to get an Uuid from a CfgSOUuidList.");
      e.printStackTrace();
    }catch( CATSpecNoValueSetException e ){
      System.err.println("Error while trying to get an Uuid from a CfgSOUuidList.");
      e.printStackTrace();
    }
    // If the read failed, res stays null and the caller gets null instead of an exception.
    if(null != uuid){
      res = new byte[uuid.size()];
      uuid.toArray(res);
    }
    return res;
  }

  /**
   * Tells whether there are more Uuids to enumerate.
   * @return a boolean.
   */
  public boolean hasMoreElements(){
    init();
    // Compares against the cached count, which append updates, so entries appended during
    // enumeration are included.
    return (0 < m_n_UuidCount - m_n_CurrentIndex);
  }
  
  /**
   * Returns the nextElement.
   * @return the next Uuid as a byte array.
   * @see CfgSOUuidList.nextUuid
   */
  public Object nextElement()
    throws java.util.NoSuchElementException{
    return this.nextUuid();
  }

  /**
   * Returns the next Uuid of the enumeration as a byte array.
   * @return a byte array.
   * @exception java.util.NoSuchElementException
   */
  public byte[] nextUuid()
    throws java.util.NoSuchElementException{
    byte[] uuid = null;
    // hasMoreElements runs init, which sets m_This before the read below.
    if( true == hasMoreElements() ){
      CATOctetList temp = null;
      try{
        // The cursor moves on even if the read fails, so a bad entry comes back as null and
        // enumeration continues.
        temp = m_This
          .getOctetList( m_a_Keys[m_n_CurrentIndex++] );
      }catch( Exception e ){
        System.err.println( "Error while trying to get an Uuid from a CfgSOUuidList. "
                            + "This may not happen as there is data validity check on the server side.");
        e.printStackTrace();
      }
      if(null != temp){
        uuid = new byte[temp.size()];
        temp.toArray(uuid);
      }return uuid;
    }else{
      // The Enumeration contract requires NoSuchElementException once the elements are used up.
      throw new NoSuchElementException("No more Uuids in the CfgSOUuidList "+this);
    } 
  }
  
  /**
   * Returns all the Uuids of the list as an array of byte array.
   * @return an array of byte array.
   */
  public byte[][] getBytes(){
    init();
    // The array is sized from the cached count; entries that fail to read stay null.
    byte[][] retourCol = new byte[m_n_UuidCount][];
    for( int i=0; i<retourCol.length; i++ )
    {
      retourCol[i] = this.elementAt(i);
    }return retourCol;
  }
  
  /**
   * Returns the number of elements in the list.
   * @return a integer.
   */
  public int size(){
    init();
    return m_n_UuidCount;
  }

  /**
   * Instanciates a CfgSOUuidList.
   * @return a CfgSOUuidList.
   */
  public static CfgSOUuidList createCfgSOUuidList() {
    CfgSOUuidList ul = null;
    CATIContainer container = CfgQueryContainer.getMatrixContainer();
    try {
      // Returns null when the startup cannot be found.
      ul = (CfgSOUuidList) ((CATISessionManagment)container).getSession()
          .findStartUp("CfgSOUuidList", 
                       "CfgSOUuidList", 
                       container)
          .instanciate("UuidList", 
                       container);
    } catch (CATSpecStartUpNotFoundException e) {
      System.err.println("Startup CfgSOUuidList not found !!!!");
      e.printStackTrace();
    }      
    return ul;
  }
}
