/*
 * Fetches the XNode tree of a business object from the server through the VDPGetXNode command,
 * passing the key bytes and the object name, with a waiting cursor shown during the call. A failed
 * execution shows an error dialog and an exception is printed; in both cases the result stays
 * null.
 */
package com.lanvebex.vpm.command.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

public class AttributsModel
{

  public AttributsModel(String nomDonnees, String nomMetier)
  {
    super();
  }


  public AttributsModel(int nbIDC, String nomDonnees, String nomMetier)
  {
    super();
  }


  public XNode getXNode(byte[] pKeyValues,String pBOName)
  {

    XNode arbre= null;
    byte[] arraykeyvalues = pKeyValues;
    {
      try
        {
          CommonSupport.showWaitingCursor();

          ENOVIAppCommand enovCmd  =  ENOVAppCommandFactory.createCommand( "VDPGetXNode"  );
          ((ENOVIBaseCommand) enovCmd).setParameter("Param0",new CATOctetList(arraykeyvalues));
          ((ENOVIBaseCommand) enovCmd).setParameter("Param1",pBOName);
          // The tree is read from the "Result" output only when execution succeeded.
          if (!enovCmd.execute()) {
            VpmUtilities.displayVPMErrorDialog(enovCmd.getMessages());
          } else {
            arbre = enovCmd.getXNodeResult( "Result" );
          }
        }
      catch ( ENOVDefinitionAlreadyExistsException err ) {
        err.printStackTrace();

      }
      catch (Exception e)
        {
          e.printStackTrace();

        }
    }
    // Reached on every path, because both catches fall through, so the cursor is always restored.
    CommonSupport.hideWaitingCursor();

    return arbre;

  }
}
