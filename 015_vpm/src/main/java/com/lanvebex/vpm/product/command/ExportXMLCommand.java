package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.ExampleFileFilter;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;

import java.awt.Component;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.Enumeration;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

//===========================
public class ExportXMLCommand extends Command
//===========================
{
  // == Members ==

  // instance cell tree model
  protected ItemInstanceModel instanceModel;
  
  private AttributsCustoModel custoModel = new AttributsCustoModel ();

  // set when writing the export file fails
  private boolean exportFailed = false;
  
  
  // == Methods ==

  /**
   * This method initialises command.
   */
  //----------------
  public void initialize ()
  {
        // retreive model from catlet
        instanceModel = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel(); 
  } // public void initialize ()


  /**
   * This method starts command.
   */
  //--------------
  public void start ()
  {
        // The bundle string is passed as the chooser's starting directory path.
        JFileChooser jc = new JFileChooser(VpmLanguage.VPMProductEditorRB.getString("exportCommit.DialogItem"));

        // find the jpanel at index 1 of the chooser
        Component[] compos = jc.getComponents();
        // This depends on the chooser's internal component order. The checks only guard the array
        // sizes, not the component types.
        if ( compos != null && compos.length >1)
        {
            JPanel panel = (JPanel)compos[1];
            Component[] buttons = panel.getComponents();
            if ( buttons != null && buttons.length >12)
            {
                // remove the components at index 11 and 12
                panel.remove(buttons[11]);
                // The buttons array was taken before the first remove, so buttons[12] still refers
                // to the original component even though the panel's indices have shifted.
                panel.remove(buttons[12]);
            }
        }

        String suffixe = "xml";
        ExampleFileFilter filter = new ExampleFileFilter(new String[] { suffixe }, VpmLanguage.VPMProductEditorRB.getString("fileDescXML.DialogItem"));
        jc.addChoosableFileFilter(filter);

        jc.setFileFilter(filter);

        // On cancel or error nothing is written, but the command still reports its termination.
        if(jc.showSaveDialog((Frame)SwingUtilities.windowForComponent(getMasterCATlet().getView().getGUI())) != JFileChooser.APPROVE_OPTION)
        {
            // Indicate that is terminated.
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
            return;
        }

        System.out.println("filename="+jc.getSelectedFile().getAbsolutePath());
        // The output name always ends in ".xml". "/tmp/a.xml" stays "/tmp/a.xml", "/tmp/a" becomes
        // "/tmp/a.xml", and "/tmp/a.txt" becomes "/tmp/a.txt.xml".
        String ext = filter.getExtension(jc.getSelectedFile());
        String ext_suff = "";
        String filename = "";

        if(ext != null && ext.equals(suffixe))
        {
                File file = jc.getSelectedFile();
                String nfile = file.getAbsolutePath();
                int x = nfile.lastIndexOf('.');
                ext_suff = suffixe;
                // This keeps everything up to and including the last dot, then appends the suffix
                // again.
                nfile = nfile.substring(0,x+1);
                nfile += ext_suff;
                filename = nfile;
        }
        else
        {
            File masterIn = jc.getSelectedFile();
            String name = masterIn.getName();
            ext_suff = suffixe;
            // A name that is only ".xml", in any case, gets no extra suffix, and the whole
            // absolute path is lowercased.
            if(name.toLowerCase().equals("."+ext_suff))
                filename = masterIn.getAbsolutePath().toLowerCase();
            else
                filename = masterIn.getAbsolutePath() + "." + ext_suff;

        }

        try
        {
            FileWriter out = new FileWriter(filename);
            exportFailed = false;

            // Roots are passed a parent level of -1, so a root opens its own element only if its
            // level is 0.
            Enumeration elems = instanceModel.getListOfRoot().elements();
            StringBuffer sb = new StringBuffer();
            // The header and DTD are only buffered here; buildXMLTree writes the buffer to the
            // file.
            sb.append("<?xml version='1.0' encoding='utf-8'?>\n");
            sb.append(this.getDTDDefinition()); 
            while(elems.hasMoreElements()) 
            {
                buildXMLTree(((CellTree)elems.nextElement()).getXNode(), sb, -1, out);
            }

            out.close();
            if (exportFailed)
                CommonSupport.sendNonAckMessage(1,MessageFormat.format (VpmLanguage.VPMProductEditorRB.getString("cantWriteFile.DialogItem"), new String []{filename}));
        }
        catch (FileNotFoundException ex) 
        {
            // FileNotFoundException must be caught before IOException, its superclass. Both
            // cases show a message naming the file.
            CommonSupport.sendNonAckMessage(1,MessageFormat.format (VpmLanguage.VPMProductEditorRB.getString("cantWriteFile.DialogItem"), new String []{filename}));
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
            CommonSupport.sendNonAckMessage(1,MessageFormat.format (VpmLanguage.VPMProductEditorRB.getString("cantWriteFile.DialogItem"), new String []{filename}));
        }

        // Indicate that is terminated.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    /**
     * This wraps the lines of the classpath resource "xnode.dtd" in an internal DOCTYPE. The lines
     * are appended without line breaks. On IOException it returns an empty string, so the file
     * gets no DOCTYPE.
     */
    private String getDTDDefinition() 
    {
        try 
        {        
            StringBuffer dtd = new StringBuffer();
            InputStream in = ClassLoader.getSystemResourceAsStream("xnode.dtd");

            BufferedReader reader = null;
            reader = new BufferedReader(new InputStreamReader (in));
            dtd.append("<!DOCTYPE XNode [");

            // the first line of the resource is skipped
            String strLine = reader.readLine();
            while ((strLine = reader.readLine()) != null) 
            {
                dtd.append(strLine);
            }
            reader.close();

            dtd.append("]>");      
            return dtd.toString();
        }
        catch (IOException e) 
        {
            return new String("");
        }
    }
    
   
  // methode recursive de lecture du XNode dans l'arbre
  // --------------------------------------------------
  protected void buildXMLTree(CellTree arbre, StringBuffer sb)
  {
    // transforme le XNode associee a la cellule en format XML
    convertInXMLXNode(arbre.getXNode(), sb);
    // l'applique recursivement a tout ses enfants
    int numberOfChildren = arbre.getNumberOfChildren(false);
    // Every call writes a balanced <XNode>...</XNode> block, with the children nested inside.
    for (int i =0; i< numberOfChildren; i++) 
    {
      buildXMLTree(arbre.getChildren(i), sb);
    }
    sb.append("</XNode>\n");
  } // protected void buildXMLTree(CellTree arbre, StringBuffer sb)


  // methode recursive de lecture du XNode dans l'arbre
  // --------------------------------------------------
  protected void buildXMLTree(XNode xnodeCellTree, StringBuffer sb, int parentLevel)
  {
    // A node opens an element only when it is exactly one level below parentLevel. Its children
    // are still visited either way. The closing test below repeats the same condition, so the tags
    // stay balanced.
    if (xnodeCellTree.getLevel() - parentLevel == 1)
    	// transforme le XNode associee a la cellule en format XML
    	convertInXMLXNode(xnodeCellTree, sb);

        String [] list_effectivity = null;
   
        // Only these three types expand into children through createProductStructure; any other
        // type is written as a leaf.
        String xnodeType = xnodeCellTree.Type;
        if (xnodeType.equals ("VPMBOPartInstance") 
              || xnodeType.equals ("ENOVIA_VPMProductRootClass") 
              || xnodeType.equals ("VPMBOProductInstance")) 
                {
                    XNode [] xchildren = instanceModel.createProductStructure(xnodeCellTree);    
                    if ( instanceModel.getExportEffectivity() )
                    {
                    list_effectivity = instanceModel.getExportEffectivity(xchildren);
                    }
                                            
                    for (int i = 0; i < xchildren.length; i++) 
                    {
                        // list_effectivity is indexed in parallel with xchildren. An empty entry
                        // adds no EFFECTIVITY attribute.
                        if((list_effectivity != null) && (list_effectivity[i].length() > 0))
                        {
                            VpmUtilities.createNewAttribute ("EFFECTIVITY", "ENOVIA_VPMItemInstance", xchildren [i], list_effectivity[i]);
                        }

                        // pour chacun des XNode, on lit leur contenu dans l'arbre
                        buildXMLTree(xchildren [i], sb, xnodeCellTree.getLevel());
                    }
                		
        }
          
        if (xnodeCellTree.getLevel() - parentLevel == 1)
        	sb.append("</XNode>\n");
  } // protected void buildXMLTree(XNode xnodeCellTree, StringBuffer sb, int parentLevel)

  
  // methode recursive de lecture du XNode dans l'arbre
  // --------------------------------------------------
  protected void buildXMLTree(XNode xnodeCellTree, StringBuffer sb, int parentLevel, FileWriter out)
  {
    if (exportFailed)
        return;
	// This is the streaming variant of the method above. It uses the same open and close rule, and
	// the shared buffer is written to out as it goes.
	try
	{
        if (xnodeCellTree.getLevel() - parentLevel == 1)
        	// transforme le XNode associee a la cellule en format XML
            convertInXMLXNode(xnodeCellTree, sb);

        String [] list_effectivity = null;
 
        String xnodeType = xnodeCellTree.Type;

        if (xnodeType.equals ("VPMBOPartInstance") 
              || xnodeType.equals ("ENOVIA_VPMProductRootClass") 
              || xnodeType.equals ("VPMBOProductInstance") )
        {
            XNode [] xchildren = instanceModel.createProductStructure(xnodeCellTree);    
            if ( instanceModel.getExportEffectivity() )
            {
            list_effectivity = instanceModel.getExportEffectivity(xchildren);
            }
                                        
            for (int i = 0; i < xchildren.length; i++) 
            {
                    // At children 0, 1000, 2000 and so on, the pending buffer is written out, so
                    // memory does not grow with the number of siblings.
                    if(i%1000 == 0)
                    {
                        out.write(sb.toString(), 0, sb.toString().length());
                        sb.setLength(0);
                        out.flush();
                    }

                    if((list_effectivity != null) && (list_effectivity[i].length() > 0))
                    {
                        VpmUtilities.createNewAttribute ("EFFECTIVITY", "ENOVIA_VPMItemInstance", xchildren [i], list_effectivity[i]);
                    }

                 // pour chacun des XNode, on lit leur contenu dans l'arbre
                 buildXMLTree(xchildren [i], sb, xnodeCellTree.getLevel(), out);
            }
        } 

        if (xnodeCellTree.getLevel() - parentLevel == 1)
        	sb.append("</XNode>\n");

        // Every call returns with the buffer empty. Because text is written in the order it was
        // appended, the nesting in the file is preserved.
        out.write(sb.toString(), 0, sb.toString().length());
        sb.setLength(0);
        out.flush();
    }
      catch (FileNotFoundException ex) 
        {
              // I/O errors stop at this level and are recorded; start then closes the file, reports
              // the failure and fires its event. The message here has an empty file name.
              exportFailed = true;
              CommonSupport.sendNonAckMessage(1,MessageFormat.format (VpmLanguage.VPMProductEditorRB.getString("cantWriteFile.DialogItem"), new String []{""}));
        }
        catch (IOException ex)
        {
            exportFailed = true;
            ex.printStackTrace();
        }
} // protected void buildXMLTree(XNode xnodeCellTree, StringBuffer sb, int parentLevel, FileWriter out)
         
  // cette methode represente les informations d'un XNode
  // ----------------------------------------------------
  protected void convertInXMLXNode(XNode xNode, StringBuffer sb)
  {
    // The XNode element is left open here; the caller appends the matching </XNode>.
    int size = xNode.Nodes.length;

        CustoExportUtil.customizeXNode(xNode);
    
    sb.append("<XNode");
    sb.append(" Name=");
    sb.append('\"');
    sb.append(replaceSplChar(xNode.Name));
    sb.append('\"');
    sb.append(" Type=");
    sb.append('\"');
    // Only Name goes through replaceSplChar; Type is written as is.
    sb.append(xNode.Type);
    sb.append('\"');
    sb.append(">\n");
    
    for (int i=0; i< size; i++) {
      convertInXMLNode(xNode.Nodes[i], sb);
    }
  } // protected void convertInXMLXNode(XNode xNode, StringBuffer sb)
    
    /**
     * Escapes markup characters, for example "a&b<c" becomes "a&amp;b&lt;c". The '&' step must run
     * first, so the '&' of entities added by later steps is not escaped again.
     */
    protected String replaceSplChar(String sValue) {
        
        String amp = "amp;" ;
        String quot = "&quot;";
        String st = "&lt;";
        String gt = "&gt;";
        String apos = "&apos;";
        
        String modString  = sValue;
        int fromIndex = 0;
        int iRetVal = sValue.length();
       
        int pos = modString.indexOf('&', fromIndex);
        while(pos != -1) {
            // The text up to and including the '&' is kept and "amp;" is inserted after it.
            String tempUrl = modString.substring(fromIndex, pos+ 1);
            modString = tempUrl.concat(amp).concat(modString.substring(tempUrl.length(), iRetVal));
            if(pos !=-1) {
               // The search restarts just past the '&', so the inserted "amp;" is skipped because
               // it contains no '&'.
               pos  = modString.indexOf('&', pos + 1);
               iRetVal = modString.length();
            }
        }
        pos = modString.indexOf('\"' , fromIndex);
        while(pos != -1) {
            String tempUrl = modString.substring(fromIndex, pos);
            modString = tempUrl.concat(quot).concat(modString.substring(tempUrl.length()+1, iRetVal));
            if(pos !=-1) {
               pos  = modString.indexOf('\"', pos + 1);
               iRetVal = modString.length();
            }
        }
        pos = modString.indexOf('<',  fromIndex);
        while(pos != -1) {
            String tempUrl = modString.substring(fromIndex, pos);
            modString = tempUrl.concat(st).concat(modString.substring(tempUrl.length()+1, iRetVal));
            
            if(pos !=-1) {
               pos  = modString.indexOf('<', pos + 1);
               iRetVal = modString.length();
            }
        }
        pos = modString.indexOf('>' , fromIndex);
        while(pos != -1) {
            String tempUrl = modString.substring(fromIndex, pos);
            modString = tempUrl.concat(gt).concat(modString.substring(tempUrl.length()+1, iRetVal));
            if(pos !=-1) {
               pos  = modString.indexOf('>', pos + 1);
               iRetVal = modString.length();
            }
        }
        pos = modString.indexOf('`' , fromIndex);
        while(pos != -1) {
            String tempUrl = modString.substring(fromIndex, pos);
            modString = tempUrl.concat(apos).concat(modString.substring(tempUrl.length()+1, iRetVal));
            if(pos !=-1) {
               pos  = modString.indexOf('`', pos + 1);
               iRetVal = modString.length();
            }
        }
        return(modString);
    }
  // cette methode represente les informations d'un Node
  // ----------------------------------------------------
  protected void convertInXMLNode(Node node, StringBuffer sb)
  {
    // Unlike XNode, a Node element is closed here. It holds the node's attributes from both lists,
    // tagged "Enovia" and "Context".
    sb.append("<Node");
    sb.append(" Name=");
    sb.append('\"');
    sb.append(replaceSplChar(node.Name));
    sb.append('\"');
    sb.append(" Type=");
    sb.append('\"');
    sb.append(node.Type);
    sb.append('\"');
    sb.append(" UUID=");
    sb.append('\"');
    sb.append(UUIDObject.seqToString(node.UUID));
    sb.append('\"');
    sb.append(">\n");
    // convert vidAttributeList
    convertInXMLAttributs(node.AttributeList, "Enovia", sb);
    // convert vidContextPropertiesList
    convertInXMLAttributs(node.ContextPropertiesList, "Context", sb);         
    sb.append("</Node>\n");
  } // protected void convertInXMLNode(Node node, StringBuffer sb)


  // cette methode represente les attributs d'un Node
  // ----------------------------------------------------
  protected void convertInXMLAttributs(ProductAttribute attList [], String list_name, StringBuffer sb)
  {
    int size = attList.length;

    for (int i =0; i<size; i++)
     {
           sb.append("<attribut" );
           sb.append(" Alias=");
           sb.append('\"');
           // The alias is written without escaping.
           sb.append(attList[i].Name);
           sb.append('\"');
           if ( VpmUtilities.isList (attList[i].Value) )
           {
                 String [] sz = VpmUtilities.convertSequenceToStringArray (attList[i].Value);
                 String finalValue = "";
                 if (sz.length > 0)
                 {
                        int j;
                        // List values are joined with " ~ ", so ["a","b","c"] becomes "a ~ b ~ c"
                        // and an empty list becomes "". After the loop j is the last index, so
                        // that element gets no separator.
                        for (j=0; j<sz.length-1; j++)
                        {
                                finalValue = finalValue + sz[j] + " ~ ";
                        }
                        finalValue = finalValue + sz[j];
                 }  
                 sb.append(" Value=");
                 sb.append('\"');
                 sb.append(replaceSplChar(finalValue));
                 sb.append('\"');
           }
           else
           {
                 sb.append(" Value=");
                 sb.append('\"');
                 sb.append(replaceSplChar(VpmUtilities.convertAnyToString(attList[i].Value)));
                 sb.append('\"');       
           }
           sb.append(" Type=");
           sb.append('\"');
           sb.append(list_name);
           sb.append('\"');
           sb.append("/>\n" );
     }
  } // protected void convertInXMLAttributs(ProductAttribute attList [], String list_name, StringBuffer sb)
  

  /**
    * This method must be implemented to free associated resources.
    * Remember that a command may be re-used and need to be restarted again.
    * At this stage, listeners etc are removed, resources freed.
    */
  //---------------
  public void stop ()
  {
  }


  /**
    * This method must be implemented to free associated resources.
    * At this stage, the command is terminated and will never
    * be restarted. All fields of the session must be released.
    */
    //----------------
    public void cleanup ()
    {
        // After cleanup, start needs initialize to run again to get a model.
        instanceModel = null;
    }  


  /**
    * This method is invoked when command is suspended (a dlg is called)
    * You must implement this method here.
    */
    //------------------
    public void suspend ()
    {
        // for those command that uses a dialog; the always be sucessfully terminated
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));        
    }
  

  /**
    * This method is invoked when the same is resumed.
    * You must implement this method here.
    */
    //------------------
    public void resume ()
    {
    }
}
