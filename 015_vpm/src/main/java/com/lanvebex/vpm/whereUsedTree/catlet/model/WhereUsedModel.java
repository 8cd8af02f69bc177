package com.lanvebex.vpm.whereUsedTree.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSQueryObjectsFactory;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.WhereUsedInfo;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.singleIDL.command.VDQ_GetWhereUsed;
import com.lanvebex.vpm.singleIDL.command.VDQ_WhereUsedTypes;
import com.lanvebex.vpm.whereUsedTree.catlet.view.WhereUsedNode;

import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Holds the origin object and the current tree selection for the where-used view. It is registered
 * as the tree's selection listener.
 */
public class WhereUsedModel extends Model implements TreeSelectionListener
{

  protected String markerServer;
  private XNode origin;

  //currently selected father
  private XNode selectedFather;

  //currently selected node
  private WhereUsedNode[] selectedNodes;

	/**
	 * Shared by all instances and loaded on the first getAlias call. If loading throws, it stays
	 * null and the next call tries again.
	 */
	private static CompoundQueryObject[] aliases = null;

	// Log capabilities
	protected static Trace relationTrace = Trace.getInstance("WhereUsed");

  /**
   * Constructor
   * 
   * @param clientID Session ID
   * @param serverHost Application server
   */
  public WhereUsedModel( String clientID, String serverHost, String markerServer )
  {
    super( clientID, serverHost);
    this.markerServer = markerServer;
  }

  public String getMarker()
  {
    return markerServer;
  }

  /**
   * gets the where-used types of the object
   * @param obj XNode
   * @return WhereUsedInfo []
   */
  public WhereUsedInfo[] getWhereUsedTypes(XNode obj)
  {
    return VDQ_WhereUsedTypes.WhereUsedTypes(obj);
  }

  /**
   * gets the objects where the object is used
   * @param obj XNode
   * @param info WhereUsedInfo[]
   * @return VPM_ProductTypes.XNode []
   */
  public XNode[] getWhereUsedData(XNode obj,WhereUsedInfo[] info)
  {
    return VDQ_GetWhereUsed.GetWhereUsed(obj,info);
  }

  /**
   * execute the "VDPEvol_GetLinkTypes" command from command factory
   * @param obj XNode
   * @return String []
   */
  public String[] getRelationTypes(XNode obj)
  {
    // Stays null when the command fails (an error dialog is shown) or throws (the trace is
    // printed).
    String[] linkType = null;
    try
    {
      ENOVIAppCommand aCmd = ENOVAppCommandFactory.createCommand("VDPEvol_GetLinkTypes");
      if (aCmd.execute())
      {
        CATObjectList result = ((ENOVIBaseCommand)aCmd).getStringListResult("result");
        // The array is sized to the list, so toArray fills it and returns that same array.
        linkType =new String[result.size()];
        linkType = (String[])result.toArray(linkType);
      }
      else 
      {
        VpmUtilities.displayVPMErrorDialog(aCmd.getMessages());
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return linkType;
  }

	/**
	 * Looks up "ENOVIA_" + name among the compound query objects and returns the first match's
	 * alias. For example, "Part" matches "ENOVIA_Part". If nothing matches or the aliases could
	 * not be loaded, the name comes back unchanged.
	 */
	public String getAlias(String name)
	{
		// Get the aliases
		if (aliases==null)
		{
			try
			{
				// instanciante the VPMNLSQueryObjectsFactory object
				VPMNLSQueryObjectsFactory NLSFactory = new VPMNLSQueryObjectsFactory();
				// look for the compound query objects
				aliases = NLSFactory.getQueryObjectsModel().getCompoundQueryObjects();
			}
			catch (Exception exception)
			{
				exception.printStackTrace();
			}
		}

		String szAlias = name;
		if (aliases!=null)
		{
			for (int i=0 ; i<aliases.length ; i++)
			{
				if (aliases[i].name.equals("ENOVIA_" + name))
				{
					szAlias = aliases[i].alias;
					break;
				}
			}
		}

		return szAlias;
	}

  /**
   * execute the "VDPEvol_GetEvolutionLinks" command from command factory
   * @param obj XNode
   * @param Child XNode
   * @param Type String
   * @return VPM_ProductTypes.XNode []
   */
  public XNode[] getEvolutionLinks(XNode obj,XNode Child,String Type)
  {
    // Null when the command fails or throws. The error dialog or stack trace is the only signal to
    // the caller.
    XNode[] links = null;
    try
    {
      ENOVIAppCommand aCmd = ENOVAppCommandFactory.createCommand("VDPEvol_GetEvolutionLinks");
      aCmd.setXNodeParameter("Param0",obj);
      aCmd.setXNodeParameter("Param1",Child);
      ((ENOVIBaseCommand)aCmd).setParameter("Param2",Type);
      if (aCmd.execute())
      {
        links = aCmd.getXNodeSeqResult("result");
      }
      else 
      {
        VpmUtilities.displayVPMErrorDialog(aCmd.getMessages());
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return links;
  }

  /**
   * execute the "VDPEvol_GetChildAndFatherFromEvolutionLink" command from command factory
   * @param obj XNode
   * @param Child XNode
   * @param Father XNode
   * @param Link_Type String
   */
  public void getChildAndFatherFromEvolutionLink(XNode obj,XNode Child,XNode Father,String Link_Type)
  {
    try
    {
      ENOVIAppCommand aCmd = ENOVAppCommandFactory.createCommand("VDPEvol_GetChildAndFatherFromEvolutionLink");
      aCmd.setXNodeParameter("Param0",obj);
      if (aCmd.execute())
      {
        // The ends read are copied into the XNodes given: the link's first end into Child, its
        // second end into Father.
        XNode first = aCmd.getXNodeResult("result"), second = aCmd.getXNodeResult("result1");
        Child.Name = first.Name; Child.Type = first.Type; Child.Environment = first.Environment; Child.Nodes = first.Nodes;
        Father.Name = second.Name; Father.Type = second.Type; Father.Environment = second.Environment; Father.Nodes = second.Nodes;
        ((ENOVIBaseCommand)aCmd).getStringResult("result2");
      }
      else 
      {
        VpmUtilities.displayVPMErrorDialog(aCmd.getMessages());
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Sets the reference object on which WhereUsed is performed
   * 
   * @param  obj  XNode object
   */
  public void setOrigin( XNode obj )
  {
    this.origin = obj;
  } 

  /**
   * Return the reference object on which WhereUsed is performed
   * 
   * @return  XNode  object
   */
  public XNode getOrigin()
  {
    return origin;
  } 

  //-------------------------------------------------------------------------------------------------------
  // implements TreeSelectionListener
  //-------------------------------------------------------------------------------------------------------
  /**
   * keeps track of the selected nodes in the tree
   */
  public void valueChanged(TreeSelectionEvent treeSelectionEvent)
  {
    //get selected nodes
    Vector newSelectedNodes = new Vector();
    // Swing returns null paths when nothing is selected. The cast requires that this listener is
    // registered only on a JTree.
    TreePath[] selectedPaths = ( (JTree)treeSelectionEvent.getSource() ).getSelectionModel().getSelectionPaths();
    if ( selectedPaths == null )
      selectedNodes = null;
    else
    {
      for( int i=0; i<selectedPaths.length; i++ )
      {
        Object node = selectedPaths[i].getLastPathComponent();
        // Only WhereUsedNode entries are kept. Other tree nodes in the selection are ignored.
        if ( node instanceof WhereUsedNode)
        {
          if ( newSelectedNodes == null )
            newSelectedNodes = new Vector();
          newSelectedNodes.addElement( node );
        }
      }
      //array content
      if ( newSelectedNodes.size() == 0 )
        selectedNodes = null;
      else
      {
        // Keeps selection order, so getSelectedNodes()[length-1] is the last path Swing reports.
        // An empty result is stored as null, never as a zero-length array.
        selectedNodes = new WhereUsedNode[ newSelectedNodes.size() ];
        newSelectedNodes.copyInto( selectedNodes );
      }
    }
  }

  /**
   * Returns null when nothing is selected or no WhereUsedNode is selected.
   */
  public WhereUsedNode[] getSelectedNodes()
  {
    return this.selectedNodes;
  } 

}
