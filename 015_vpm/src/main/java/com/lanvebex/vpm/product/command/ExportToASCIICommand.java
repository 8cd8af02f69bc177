/*
 * Exports the product instances shown in the tree view, with their node attributes, to a
 * semicolon-separated text file or a nested HTML list, and can also save the view's images as BMP
 * files. The command lifecycle drives the flow. initialize caches the models and view. start
 * collects the root node and the visible instance nodes into parallel arrays of nodes, names and
 * levels, then opens a modal PanelDialog. The dialog's preview calls generateText, and its radio
 * buttons set isText and isImagesExported. The OK button reaches actionPerformed, which calls
 * saveData to write the same layout to disk. start must fill the arrays before the dialog is
 * built, because the dialog's constructor already reads them.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.ExampleFileFilter;
import com.lanvebex.vpm.base.util.BmpImage;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ImageViewModel;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.ProductContextModel;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Acts both as the catlet command and as the listener for the dialog's OK and Cancel buttons,
 * which PanelDialog registers with the listener passed to its constructor.
 */
public class ExportToASCIICommand extends Command implements java.awt.event.ActionListener
{
    /**
     * Supplies the instance XNodes, the effectivity strings and the list of roots during start.
     */
    ItemInstanceModel instanceModel;
    /**
     * Tree view whose visible columns decide which instances are exported.
     */
    instanceClassView theView;
    ProductContextModel contextModel;
    /**
     * Filled in start from the instance model. Only stored in the code here.
     */
    Hashtable listofRoot;
    /**
     * Separator between name and value in the context header lines. Instance rows use a local
     * separator with the same ";" value.
     */
    String separatorString=";";

    /**
     * Created anew on every start and disposed in cleanup. actionPerformed compares event sources
     * against its buttons, so it must exist before any button event arrives.
     */
    PanelDialog dialog;
    /**
     * Holds InstanceStorage entries. Only created in the code here.
     */
    Vector vectorOfInstanceStorage;
    /**
     * True exports plain text and false exports HTML. PanelDialog's radio buttons switch it, and
     * generateText and saveData read it.
     */
    public boolean isText = true;
    /**
     * Toggled by the image radio buttons. When true, the OK handler writes one BMP per image next
     * to the export file.
     */
    public boolean isImagesExported = true;
    public boolean exportAttrs = false;
    /**
     * Shared trace channel that start uses to log how many instances it collects.
     */
    public static Trace _trace = Trace.getInstance("ExportToASCII");

    public ExportToASCIICommand()
    {
        // Created once per command instance rather than per start, so it lives as long as the
        // command.
        this.vectorOfInstanceStorage =  new Vector();
    }

    public void initialize() {
         // Caches the master catlet's models and the instance class view. Everything start,
         // generateText and saveData read comes from these three references.
         instanceModel = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel();
         theView = (instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class);
         contextModel = ((VpmApplicationCATlet)getMasterCATlet()).getProductContextModel();
    }

    public void suspend()  {
    }

    public void resume(){
    }

    public void start() {
        // Without a product root component there is nothing to export, so the command does nothing
        // and opens no dialog.
        if (((VpmApplicationCATlet)getMasterCATlet()).getPRC()==null) return;

        String[] effectivityAsciis=null;

        // The commit prompt appears only when the context model reports unsaved changes. On YES
        // the session is saved and the database committed before any instance is read. On NO the
        // export goes ahead with the data as it is.
        if ((contextModel.isDatasChanged()) && (CATJOptionPane.showConfirmDialog((Component)getMasterCATlet(),VpmLanguage.VPMProductEditorRB.getString("exportCommit.DialogItem"),  VpmLanguage.VPMProductEditorRB.getString("exportConfirm.DialogTitle"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)) {
             ((VpmApplicationCATlet)getMasterCATlet()).saveSession();
             contextModel.commitDB();
        }

        // The waiting cursor covers the data collection. It is hidden only after dialog.show
        // returns, which for this modal dialog happens once the dialog is closed or hidden.
        CommonSupport.showWaitingCursor();

        asciiDatas = theView.exportAsciiDatas();
        // Fetches the objects mapped to the tree's cell-node column index. The loop below edits
        // this vector in place.
        Vector columns = theView.getTree().getMappingColumn(theView.getTreeRep().getIndexOfCellTreeNode());

        // Keep only instances columns
        for (int i=0; i < columns.size();i++)
        {
            // Removing element i shifts the next element into slot i, so i-- makes the loop test
            // that slot again. For example, [non-cell A, level cell B, cell C] removes A, then B
            // at index 0, and leaves [C]. Only CellTreeNodes whose XNode type is not "LevelType"
            // remain.
            Object oneElem = columns.elementAt(i);
            if( (  ! (oneElem instanceof CellTreeNode))  )
            {
                columns.removeElementAt(i);
                i--;
            }
            else
            {
                if (((CellTreeNode)oneElem).getXNode().Type.equals("LevelType"))
                {
                    columns.removeElementAt(i);
                    i--;
                }
            }

        }

        // The product root is prepended so that it becomes entry 0 of every per-instance array.
        XNode PRCXNode = ((VpmApplicationCATlet)getMasterCATlet()).getPRC().getXNode();

        BObjectKey[] keys = new BObjectKey[columns.size()];

        // Each remaining column is looked up by the UUID of the last node in its XNode, so keys[i]
        // matches columns[i]. An empty column list gives a zero-length key array.
        for (int i =0; i < columns.size(); i++)
        {
            XNode columnNode = ((CellTreeNode)columns.elementAt(i)).getXNode();
            keys[i] = new BObjectKey("", columnNode.Nodes[columnNode.Nodes.length-1].UUID);
        }

        XNode[] instances = instanceModel.getXNodes(keys);
        // One slot larger than the looked-up instances so the root fits at index 0. For example,
        // three instances give a length of 4, with the root at 0 and the instances at 1 to 3.
        instancesNodes = new XNode[instances.length+1];
        instancesNodes[0]=PRCXNode;
        System.arraycopy(instances,0,instancesNodes,1,instances.length);

        // Effectivity strings are fetched only when the model enables effectivity export.
        // Otherwise effectivityAsciis stays null and the loop below skips the attribute.
        if (instanceModel.getExportEffectivity())
        	effectivityAsciis = instanceModel.getExportEffectivity(instancesNodes);

        _trace.println("  -> recuperation des instances dans un vecteur de taille :"+columns.size());
        // instancesNames and levels are parallel to instancesNodes. generateText and saveData
        // index all three with the same position.
        instancesNames = new String[instancesNodes.length];
        listofRoot = instanceModel.getListOfRoot();

        // maxLevel is reset on every start and rises to the deepest level seen in the loop.
        levels = new int[instancesNodes.length];
        maxLevel=0;

        // For each node, this records its name, adds an EFFECTIVITY attribute when a non-empty
        // effectivity string exists at the same index, applies the export customization, and
        // records its level. Because customizeXNode runs here, before the dialog exists, both the
        // preview and the file see the customized nodes.
        for (int i=0; i < instancesNodes.length; i++) {
            instancesNames[i]= instancesNodes[i].getName();
            _trace.println("   -> instance : "+instancesNames[i] + "  prise");
            if (effectivityAsciis!=null && effectivityAsciis[i].length()>0)
            	VpmUtilities.createNewAttribute("EFFECTIVITY","ENOVIA_VPMItemInstance",instancesNodes[i],effectivityAsciis[i]);
        	CustoExportUtil.customizeXNode(instancesNodes[i]);
            levels[i]= instancesNodes[i].getLevel();
            maxLevel= Math.max(maxLevel,levels[i]);
        }

        // The dialog gets this command both as its owner, for the preview text and flags, and as
        // the listener for its OK and Cancel buttons.
        dialog = new PanelDialog(this, (Frame)SwingUtilities.windowForComponent(getMasterCATlet().getView().getGUI()), this);
        dialog.setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
        // Closing the window through its frame also fires UNSELECTED, which is the same event the
        // OK and Cancel paths fire, so each way out of the dialog ends the command.
        dialog.addWindowListener( new java.awt.event.WindowAdapter() {
          public void windowClosing( java.awt.event.WindowEvent evt ) {
            fireCommandEvent(new CommandEvent(ExportToASCIICommand.this,ExportToASCIICommand.this,CommandEvent.UNSELECTED));
          }
        } );
        dialog.show();
        CommonSupport.hideWaitingCursor();
    }

    public void stop() {
    }

    /**
     * Releases the dialog's native resources. The null check covers a cleanup that runs when start
     * returned early or was never called.
     */
    public void cleanup() {
        if ( dialog != null)
            dialog.dispose();
    }

    public void actionPerformed(java.awt.event.ActionEvent e)
    {
        // The OK and Cancel sources are tested with two separate ifs, and any other source does
        // nothing.
        if(e.getSource().equals(dialog.OkButton))
        {
            String filename="";
            try
            {
                // The file name is read exactly as typed or as filled in by Browse. An empty field
                // makes the FileWriter constructor throw, which lands in the failure dialog below.
                filename= dialog.fileNameTextField.getText();

                FileWriter output = new FileWriter(filename);
                BufferedWriter writer = new BufferedWriter(output);
                // saveData catches its own write errors and prints them to standard output. The
                // catch below therefore sees errors from opening and closing the file, not from
                // writing rows.
                saveData(writer);
                writer.close();
                output.close();

                if (isImagesExported)
                {
                    // The images come from the image view sub-model, and each one is named from
                    // its ImageIcon description.
                    ImageViewModel imgModel =(ImageViewModel)((VpmApplicationCATlet)getMasterCATlet()).getSubModel(ImageViewModel.class);
                    javax.swing.ImageIcon[] images = imgModel.getImages();
                    // The images go into the same folder as the export file. A bare file name has
                    // no parent, so "." (the current directory) is used instead.
                    File parentFolder = new File(dialog.fileNameTextField.getText());
                    String path;

                    for (int i =0; i < images.length; i++)
                    {

                        path = parentFolder.getParent();

                        if (path == null) path = ".";

                        // nameStart is the index where the image's own file name begins. A dot
                        // before that index belongs to a folder name and must not be taken as an
                        // extension. For example, folder "C:\my.dir" and description "part" give
                        // "C:\my.dir\part.bmp", while folder "C:\out" and description
                        // "pics/part.v1.png" give "C:\out\part.v1.bmp".
                        int nameStart = path.length() + File.separator.length();
                        path = path.concat( File.separator +  new File(images[i].getDescription()).getName());
                        // Remove extension if present
                        int lastPoint = path.lastIndexOf('.');
                        if (lastPoint >= nameStart ) path = path.substring(0,lastPoint);
                        // Add bmp extension
                        path = path.concat(".bmp");

                        BmpImage bitMap = new BmpImage(images[i]);
                        bitMap.saveFile(path);
                    }
                }

                // The success message is formatted with the path taken from the text field, the
                // same path the file was written to.
                String[] args = new String[1];
                args[0] = dialog.fileNameTextField.getText();

                String confirmMsg = MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("fileWriteSuccess.DialogItem"), args );
                 CATJOptionPane.showConfirmDialog((Component)getMasterCATlet(), confirmMsg,
            VpmLanguage.VPMProductEditorRB.getString("fileWriteSuccess.DialogTitle"), JOptionPane.DEFAULT_OPTION);

                // The dialog is only hidden here. Disposal happens in cleanup or through the
                // window's dispose-on-close.
                dialog.setVisible(false);

            }
            catch (java.io.IOException ioe)
            {
                // The message uses filename, which is still "" if reading the text field itself
                // failed.
                String[] args = new String[1];
                args[0] = filename;
                String confirmMsg = MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("fileWriteFailed.DialogItem"), args );
                 CATJOptionPane.showConfirmDialog((Component)getMasterCATlet(), confirmMsg,
            VpmLanguage.VPMProductEditorRB.getString("fileWriteFailed.DialogTitle"), JOptionPane.DEFAULT_OPTION);
                 // Returning skips the UNSELECTED event, so the command stays active and the user
                 // can correct the file name and try again.
                 return;
            }

            // to call CommandEvent
            fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
         }

        // Cancel hides the dialog and ends the command without writing anything.
        if(e.getSource().equals(dialog.CancelButton))
        {
            dialog.setVisible(false);
            // to call CommandEvent
            fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
        }
    }

    /**
     * Builds the whole preview in memory from the arrays filled by start. The layout matches what
     * saveData writes, except that only the first 2000 instances are shown. It starts with a
     * header naming the current context, then lists each context attribute and property as
     * "name;value".
     */
    protected String generateText()
    {
        StringBuffer sb = new StringBuffer();
        String separator=";";

        // The current context is stored as serialized XNode bytes. A null or empty array means
        // there is no context and no header is written.
        byte[] b = contextModel.getCurrentContextXNode();
        XNode contextNode = null;

        if (b!= null && b.length >0)
        {
            contextNode  = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().getXNode(b,"ENOVIA_VPMContext");
        }
        if (contextNode != null)
        {
            String[] param = {contextNode.Name};

            sb.append( MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("currentContextIs.InfoMessage"), param));
            sb.append("\n");

            for ( int i =0; i < contextNode.Nodes.length; i++)
            {
                org.omg.CORBA.Any oneAttr = null;
                Object value =null;

                Node currentNode = contextNode.Nodes[i];
                int count = currentNode.AttributeList.length;

                for (int j =0; j< count; j++)
                {
                    oneAttr = currentNode.AttributeList[j].Value;

                    value = VpmUtilities.convertAnyToString(oneAttr);

                    // Empty values are left out, so a context node with only blank attributes adds
                    // no lines.
                    if (((String)value).length() >0)
                    {
                        sb.append(currentNode.AttributeList[j].Name);
                        sb.append(separatorString);
                        sb.append(value);
                        sb.append("\n");
                    }

                }

                count = currentNode.ContextPropertiesList.length;

                for (int j =0; j< count; j++)
                {
                    oneAttr = currentNode.ContextPropertiesList[j].Value;

                    value = VpmUtilities.convertAnyToString(oneAttr);

                    if (((String)value).length() >0)
                    {
                        sb.append(currentNode.ContextPropertiesList[j].Name);
                        sb.append(separatorString);
                        sb.append(value);
                        sb.append("\n");
                    }
                }
            }
        }

        sb.append("\n");
        sb.append("\n");

        // The two messages are appended together with no separator or newline between them.
        if(instancesNames.length<1){sb.append("Nothing in tree view");
        sb.append("Expand the product to export");
        }

        int previousLevel = 0;
        // The first entry's level seeds previousLevel, so the first HTML entry never counts as a
        // step up.
        if (instancesNames.length != 0) previousLevel = levels[0];

        int maxLimit=instancesNames.length;
        // 0 equals JOptionPane.OK_OPTION, so with 2000 or fewer instances no dialog is shown and
        // the loop runs over all of them.
        int confirmNum=0;

        // Above 2000 instances the user is asked to confirm, and the preview is cut to the first
        // 2000. For example, 2500 instances give 2000 rows after OK, while Cancel leaves only the
        // context header.
        if (instancesNames.length>2000){
        	confirmNum = CATJOptionPane.showConfirmDialog((Component)getMasterCATlet(),
        VpmLanguage.VPMProductEditorRB.getString("msgTxtExport"), "Information",
        JOptionPane.OK_CANCEL_OPTION);
        	maxLimit=2000;
        }

        if(confirmNum==JOptionPane.OK_OPTION){
        // index is 1-based, so every array access uses index-1. Each node of an instance's XNode
        // produces one row or one HTML entry.
        for (int index=1; index <= maxLimit ; index++)
        {

            for (int node=0;node<instancesNodes[index-1].Nodes.length;node++)
            {
                Node internalNode = instancesNodes[index-1].Nodes[node];

                int count = internalNode.AttributeList.length;

                ProductAttribute[] attrList = internalNode.AttributeList;

                // A text row is the instance name, then the node name, type and UUID, then
                // "attribute = value" pairs, each followed by ";".
                if (isText)
                {
                    sb.append(instancesNames[index-1]);
                    sb.append(separator);
                    sb.append("node name="+internalNode.Name);
                    sb.append(separator);
                    sb.append("node type="+internalNode.Type);
                    sb.append(separator);
                    sb.append("node uuid="+UUIDObject.seqToString(internalNode.UUID));
                    sb.append(separator);

                    for (int j=0; j < count; j++)
                    {
                        sb.append(attrList[j].Name);
                        sb.append(" = ");

                        // List-valued attributes are joined with '~'. For example, ["a","b","c"]
                        // becomes "a~b~c", and an empty list becomes an empty value.
                        if( VpmUtilities.isList(attrList[j].Value)) {
                            String[] values = VpmUtilities.convertSequenceToStringArray(attrList[j].Value);
                            String valuesS="";
                            if (values.length>0)
                            {
                                int k=0;
                                for (k=0;k < (values.length-1) ; k++) valuesS += values[k]+'~';

                                valuesS += values[k];
                            }
                            sb.append(valuesS);
                        }
                        else
                            sb.append(VpmUtilities.convertAnyToString(attrList[j].Value));
                        sb.append(separator);
                    }
                    sb.append("\n");

                }
                else
                {
                    // index==1 is tested once per node, so the HTML header is added for every node
                    // of the first instance.
                    if(index==1){
                    sb.append("<html>");
                    sb.append("<title>" +"ENOVIA generated Product Structure"+"</title>");
                    sb.append("<h1> Product structure report for " +instancesNames[index-1]+"</h1>");
                    }
                    // Stepping up or staying at the same level closes one list per level climbed
                    // and then one more, and opens a fresh list. For example, going from level 3
                    // to level 1 gives "</dl></dl></dl><dl>". Going deeper only opens a new
                    // "<dl>", which nests the entry.
                    if (levels[index-1]<=previousLevel)
                    {
                        int delta=0;
                        if (index != 1)
                        {
                            delta = previousLevel - levels[index-1];
                            for (int j=0; j<delta; j++) sb.append("</dl>");
                            sb.append("</dl><dl>");
                        }
                        else sb.append("<dl>");
                    }
                    else sb.append("<dl>");

                    sb.append("<dt>"+instancesNames[index - 1] +"</dt>");
                    sb.append("<dd>");
                    sb.append("<br>");

                    sb.append("node name="+internalNode.Name);
                    sb.append("<br>");
                    sb.append("node type="+internalNode.Type);
                    sb.append("<br>");
                    sb.append("node uuid="+UUIDObject.seqToString(internalNode.UUID));
                    sb.append("<br>");

                    for (int j=0; j < count; j++)
                    {
                        sb.append(attrList[j].Name);
                        sb.append(" = ");

                        if( VpmUtilities.isList(attrList[j].Value)) {
                            String[] values = VpmUtilities.convertSequenceToStringArray(attrList[j].Value);
                            String valuesS="";

                            if (values.length>0)
                            {
                                int k=0;
                                for (k=0;k < (values.length-1) ; k++) valuesS += values[k]+'~';

                                valuesS += values[k];
                            }
                            sb.append(valuesS);
                        }
                        else
                            sb.append(VpmUtilities.convertAnyToString(attrList[j].Value));

                        sb.append("<br>");
                    }

                }
                // previousLevel is updated after every node, so the second and later nodes of an
                // instance count as the same level, delta is 0, and each gets "</dl><dl>".
                previousLevel = levels[index-1];
            }
        }
            // Inside the confirmed branch the closing tags are added once, after all entries, and
            // only in HTML mode.
            if (!isText) {
                sb.append("</dl>");
                sb.append("</html>");
            }
        }
        return new String(sb);
    }

 /**
  * Produces the same context header and instance layout as generateText, with the same
  * 2000-instance limit and the same confirmation. In HTML mode the closing "</dl></html>" is
  * appended inside the instance loop, so it follows every instance rather than coming once at the
  * end.
  */
 protected String generateText2()
    {
    	System.out.println("Inside generateText3 method");
        StringBuffer sb = new StringBuffer();
        String separator=";";

        byte[] b = contextModel.getCurrentContextXNode();

        XNode contextNode = null;

        if (b!= null && b.length >0)
        {
            contextNode  = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().getXNode(b,"ENOVIA_VPMContext");
        }

        if (contextNode != null)
        {
            String[] param = {contextNode.Name};

            sb.append( MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("currentContextIs.InfoMessage"), param));
            sb.append("\n");

            for ( int i =0; i < contextNode.Nodes.length; i++)
            {
                org.omg.CORBA.Any oneAttr = null;
                Object value =null;

                Node currentNode = contextNode.Nodes[i];
                int count = currentNode.AttributeList.length;

                for (int j =0; j< count; j++)
                {
                    oneAttr = currentNode.AttributeList[j].Value;

                    value = VpmUtilities.convertAnyToString(oneAttr);

                    if (((String)value).length() >0)
                    {
                        sb.append(currentNode.AttributeList[j].Name);
                        sb.append(separatorString);
                        sb.append(value);
                        sb.append("\n");
                    }

                }

                count = currentNode.ContextPropertiesList.length;

                for (int j =0; j< count; j++)
                {
                    oneAttr = currentNode.ContextPropertiesList[j].Value;

                    value = VpmUtilities.convertAnyToString(oneAttr);

                    if (((String)value).length() >0)
                    {
                        // This loop walks ContextPropertiesList but takes the name from
                        // AttributeList at the same index j.
                        sb.append(currentNode.AttributeList[j].Name);
                        sb.append(separatorString);
                        sb.append(value);
                        sb.append("\n");
                    }
                }
            }
        }

        sb.append("\n");
        sb.append("\n");

        if(instancesNames.length<1){sb.append("Nothing in tree view");
        sb.append("Expand the product to export");
        }

        int previousLevel = 0;
        if (instancesNames.length != 0) previousLevel = levels[0];

        int maxLimit=instancesNames.length;
        int confirmNum=0;

        if (instancesNames.length>2000){
        	confirmNum = CATJOptionPane.showConfirmDialog((Component)getMasterCATlet(),
        VpmLanguage.VPMProductEditorRB.getString("msgTxtExport"), "Information",
        JOptionPane.OK_CANCEL_OPTION);
        	maxLimit=2000;
        }

        if(confirmNum==JOptionPane.OK_OPTION){
        for (int index=1; index <= maxLimit ; index++)
        {

            for (int node=0;node<instancesNodes[index-1].Nodes.length;node++)
            {
                Node internalNode = instancesNodes[index-1].Nodes[node];

                int count = internalNode.AttributeList.length;

                ProductAttribute[] attrList = internalNode.AttributeList;

                if (isText)
                {
                    sb.append(instancesNames[index-1]);
                    sb.append(separator);
                    sb.append("node name="+internalNode.Name);
                    sb.append(separator);
                    sb.append("node type="+internalNode.Type);
                    sb.append(separator);
                    sb.append("node uuid="+UUIDObject.seqToString(internalNode.UUID));
                    sb.append(separator);

                    for (int j=0; j < count; j++)
                    {
                        sb.append(attrList[j].Name);
                        sb.append(" = ");

                        if( VpmUtilities.isList(attrList[j].Value)) {
                            String[] values = VpmUtilities.convertSequenceToStringArray(attrList[j].Value);
                            String valuesS="";
                            if (values.length>0)
                            {
                                int k=0;
                                for (k=0;k < (values.length-1) ; k++) valuesS += values[k]+'~';

                                valuesS += values[k];
                            }
                            sb.append(valuesS);
                        }
                        else
                            sb.append(VpmUtilities.convertAnyToString(attrList[j].Value));
                        sb.append(separator);
                    }
                    sb.append("\n");

                }
                else
                {
                    if(index==1){
                    sb.append("<html>");
                    sb.append("<title>" +"ENOVIA generated Product Structure"+"</title>");
                    sb.append("<h1> Product structure report for " +instancesNames[index-1]+"</h1>");
                    }
                    if (levels[index-1]<=previousLevel)
                    {
                        int delta=0;
                        if (index != 1)
                        {
                            delta = previousLevel - levels[index-1];
                            for (int j=0; j<delta; j++) sb.append("</dl>");
                            sb.append("</dl><dl>");
                        }
                        else sb.append("<dl>");
                    }
                    else sb.append("<dl>");

                    sb.append("<dt>"+instancesNames[index - 1] +"</dt>");
                    sb.append("<dd>");
                    sb.append("<br>");

                    sb.append("node name="+internalNode.Name);
                    sb.append("<br>");
                    sb.append("node type="+internalNode.Type);
                    sb.append("<br>");
                    sb.append("node uuid="+UUIDObject.seqToString(internalNode.UUID));
                    sb.append("<br>");

                    for (int j=0; j < count; j++)
                    {
                        sb.append(attrList[j].Name);
                        sb.append(" = ");

                        if( VpmUtilities.isList(attrList[j].Value)) {
                            String[] values = VpmUtilities.convertSequenceToStringArray(attrList[j].Value);
                            String valuesS="";

                            if (values.length>0)
                            {
                                int k=0;
                                for (k=0;k < (values.length-1) ; k++) valuesS += values[k]+'~';

                                valuesS += values[k];
                            }
                            sb.append(valuesS);
                        }
                        else
                            sb.append(VpmUtilities.convertAnyToString(attrList[j].Value));

                        sb.append("<br>");
                    }

                }
                previousLevel = levels[index-1];
            }
            if (!isText) {
                sb.append("</dl>");
                sb.append("</html>");
            }
        }
        }
        return new String(sb);
    }

    /**
     * Writes the same layout as generateText straight to the writer, one line at a time, and
     * resets the buffer after each write so it holds at most one line. Unlike the preview, there
     * is no 2000-instance cap and no confirmation. The caller owns the writer and closes it.
     */
    protected void saveData(BufferedWriter writer)
    {
        StringBuffer sb = new StringBuffer();
        String separator=";";

        byte[] b = contextModel.getCurrentContextXNode();

        XNode contextNode = null;

        if (b!= null && b.length >0)
        {
            contextNode  = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().getXNode(b,"ENOVIA_VPMContext");
        }

        try
        {
            if (contextNode != null)
            {
                String[] param = {contextNode.Name};

                sb.append( MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("currentContextIs.InfoMessage"), param));
                // The text is written through sb and newLine, so line endings follow the platform
                // separator rather than the "\n" used in the preview.
                writer.write(sb.toString(),0,sb.length());
                writer.newLine();
                sb.setLength(0);

                for ( int i =0; i < contextNode.Nodes.length; i++)
                {
                    org.omg.CORBA.Any oneAttr = null;
                    Object value =null;

                    Node currentNode = contextNode.Nodes[i];
                    int count = currentNode.AttributeList.length;

                    for (int j =0; j< count; j++)
                    {
                        oneAttr = currentNode.AttributeList[j].Value;

                        value = VpmUtilities.convertAnyToString(oneAttr);

                        if (((String)value).length() >0)
                        {
                            sb.append(currentNode.AttributeList[j].Name);
                            sb.append(separatorString);
                            sb.append(value);
                            writer.write(sb.toString(),0,sb.length());
                            writer.newLine();
                            sb.setLength(0);
                        }
                    }

                    count = currentNode.ContextPropertiesList.length;

                    for (int j =0; j< count; j++)
                    {
                        oneAttr = currentNode.ContextPropertiesList[j].Value;

                        value = VpmUtilities.convertAnyToString(oneAttr);

                        if (((String)value).length() >0)
                        {
                            sb.append(currentNode.ContextPropertiesList[j].Name);
                            sb.append(separatorString);
                            sb.append(value);
                            writer.write(sb.toString(),0,sb.length());
                            writer.newLine();
                           sb.setLength(0);
                        }
                    }
                }
            }


            // Two empty lines separate the context header from the instance rows, which matches
            // the two "\n" of the preview.
            writer.newLine();
            writer.newLine();

            // These messages stay in sb and are written only if a later write flushes the buffer.
            if(instancesNames.length<1){sb.append("Nothing in tree view");
            sb.append("Expand the product to export");
            }

            int previousLevel = 0;
            if (instancesNames.length != 0) previousLevel = levels[0];

            // count tracks instances since the last flush. flushCount is only reported at the end.
            int count=0;int flushCount=0;

            for (int index=1; index <= instancesNames.length ; index++)
            { 
                // The writer is flushed every 2000 instances. For example, 4500 instances flush
                // before instance 2001 and before instance 4001, and report 2 flushes.
                if (count==2000){
                	writer.flush();
                	count=0;
                	flushCount++;
                }
            	for (int node=0;node<instancesNodes[index-1].Nodes.length;node++)
                {
                    Node internalNode = instancesNodes[index-1].Nodes[node];

                    int count2 = internalNode.AttributeList.length;
                    ProductAttribute[] attrList = internalNode.AttributeList;

                    // The text branch builds a whole row, with the same fields and separators as
                    // the preview, before writing it as one line.
                    if (isText)
                    {
                        sb.append(instancesNames[index-1]);
                        sb.append(separator);
                        sb.append("node name="+internalNode.Name);
                        sb.append(separator);
                        sb.append("node type="+internalNode.Type);
                        sb.append(separator);
                        sb.append("node uuid="+UUIDObject.seqToString(internalNode.UUID));
                        sb.append(separator);

                        for (int j=0; j < count2; j++)
                        {
                            sb.append(attrList[j].Name);
                            sb.append(" = ");

                            if( VpmUtilities.isList(attrList[j].Value)) {
                                String[] values = VpmUtilities.convertSequenceToStringArray(attrList[j].Value);
                                String valuesS="";
                                if (values.length>0)
                                {
                                    int k=0;
                                    for (k=0;k < (values.length-1) ; k++) valuesS += values[k]+'~';

                                    valuesS += values[k];
                                }
                                sb.append(valuesS);
                            }
                            else
                                sb.append(VpmUtilities.convertAnyToString(attrList[j].Value));

                            sb.append(separator);
                        }
                        writer.write(sb.toString(),0,sb.length());
                        writer.newLine();
                        sb.setLength(0);
                    }
                    else
                    {
                        // In HTML mode every piece (the entry header, each node field and each
                        // attribute) is written on its own line, while the preview joins them on
                        // one line.
                        if(index==1){
                        sb.append("<html>");
                        sb.append("<title>" +"ENOVIA generated Product Structure"+"</title>");
                        sb.append("<h1> Product structure report for " +instancesNames[index-1]+"</h1>");
                        }
                        // The same nesting rule as the preview applies: climbing from level 3 to
                        // level 1 writes three closing tags and then "</dl><dl>".
                        if (levels[index-1]<=previousLevel)
                        {
                            int delta=0;
                            if (index != 1)
                            {
                                delta = previousLevel - levels[index-1];
                                for (int j=0; j<delta; j++) sb.append("</dl>");
                                sb.append("</dl><dl>");
                            }
                            else sb.append("<dl>");
                        }
                        else sb.append("<dl>");
                         
                        //write start of one instance statement
                        sb.append("<dt>"+instancesNames[index - 1] +"</dt>");
                        sb.append("<dd>");
                        sb.append("<br>");
                        
                        writer.write(sb.toString(),0,sb.length());
                        writer.newLine();
                        sb.setLength(0);

                        //write nodes and their attributes of one instance statement
                        sb.append("node name="+internalNode.Name);
                        sb.append("<br>");
                        writer.write(sb.toString(),0,sb.length());
                        writer.newLine();
                        sb.setLength(0);

                        sb.append("node type="+internalNode.Type);
                        sb.append("<br>");
                        writer.write(sb.toString(),0,sb.length());
                        writer.newLine();
                        sb.setLength(0);

                        sb.append("node uuid="+UUIDObject.seqToString(internalNode.UUID));
                        sb.append("<br>");
                        writer.write(sb.toString(),0,sb.length());
                        writer.newLine();
                        sb.setLength(0);

                        for (int j=0; j < count2; j++)
                        {
                            sb.append(attrList[j].Name);
                            sb.append(" = ");

                            if( VpmUtilities.isList(attrList[j].Value)) {
                                String[] values = VpmUtilities.convertSequenceToStringArray(attrList[j].Value);
                                String valuesS="";

                                if (values.length>0)
                                {
                                    int k=0;
                                    for (k=0;k < (values.length-1) ; k++) valuesS += values[k]+'~';

                                    valuesS += values[k];
                                }
                                sb.append(valuesS);
                            }
                            else
                                sb.append(VpmUtilities.convertAnyToString(attrList[j].Value));

                            sb.append("<br>");
                            writer.write(sb.toString(),0,sb.length());
                            writer.newLine();
                            sb.setLength(0);
                        }
                    }
                    previousLevel = levels[index-1];
                }
                // count increases once per instance, not per node, so the flush interval is
                // measured in instances.
                count+=1;
            }
            // The HTML closing tags are written once after the last instance.
            if (!isText) {
                sb.append("</dl>");
                sb.append("</html>");
                writer.write(sb.toString(),0,sb.length());
                writer.newLine();
                sb.setLength(0);
            }
            // Reports the flush count on standard output. The catch below also only prints, so a
            // write failure leaves a partial file behind and execution returns normally to the
            // caller.
            System.out.println("Buffer was flushed "+flushCount+" times");
        }catch (java.io.IOException ioe) {System.out.println("IOException thrown!!!!");}
    }

    private String[][] asciiDatas;
    private String[] instancesNames;
    private int[] levels;
    private int maxLevel;
    private XNode[] instancesNodes;
    private XNode prcXNode;

     
    /**
     * Created when the command is constructed. Not read in the code here.
     */
    private AttributsCustoModel custoModel = new AttributsCustoModel();
    /**
     * Records a node's name as PRCOName or PRCName depending on its type. Any other type leaves
     * both fields empty.
     */
    protected class InstanceStorage
    {
        public String PRCName="",PRCOName="";

        Vector instanceVector = new Vector();

        public InstanceStorage(Node pNode)
        {
            super();

            // The two type checks are independent, and a node of either type fills only its
            // matching field.
            if (pNode.Type.equals("ENOVIA_V508GenericComp"))        PRCOName = pNode.Name;

            if (pNode.Type.equals("ENOVIA_VPMProductRootClass"))        PRCName = pNode.Name;
        }
    }

    // Command Dialog.
    static class PanelDialog extends javax.swing.JDialog implements java.awt.event.ActionListener
    {
        /**
         * Read-only preview. Its text is regenerated only when the text/HTML choice actually
         * changes.
         */
        public javax.swing.JTextArea textPreview;
        public javax.swing.JButton OkButton, CancelButton, browseButton;
        public javax.swing.JTextField fileNameTextField;
        private  javax.swing.JRadioButton textCheckBox, htmlCheckBox,exportImgCheckBox,dontExportImgCheckBox;
        /**
         * Holds the last file chosen through Browse, after its extension has been adjusted.
         */
        public java.io.File retFile;
        javax.swing.JFileChooser chooser;
        java.awt.Frame parentFrame;
        ExampleFileFilter filter,filterHtml;
        /**
         * The command whose arrays are previewed and whose flags are set by the radio buttons.
         */
        private final ExportToASCIICommand owner;


        public PanelDialog(ExportToASCIICommand owner,java.awt.Frame parent, java.awt.event.ActionListener l)
        {
            // The last argument, true, makes the dialog modal, so show in start blocks until the
            // dialog is hidden or closed.
            super(parent, VpmLanguage.VPMProductEditorRB.getString("export2ascii_cmd.MenuItem"), true);
            this.owner = owner;
            OkButton = new javax.swing.JButton(VpmLanguage.VPMInstanceEditorRB.getString("str_OK"));
            CancelButton = new javax.swing.JButton(BaseLanguage.getWidgetsString("Button_Cancel"));
            browseButton = new javax.swing.JButton(VpmLanguage.VPMProductEditorRB.getString("browseFile.DialogButton"));
            textCheckBox = new javax.swing.JRadioButton(VpmLanguage.VPMProductEditorRB.getString("formated_text.DialogButton"), true);
            this.htmlCheckBox = new javax.swing.JRadioButton(VpmLanguage.VPMProductEditorRB.getString("html_text.DialogButton"), false);

            exportImgCheckBox = new javax.swing.JRadioButton(VpmLanguage.VPMProductEditorRB.getString("export_images.DialogButton"), true);
            dontExportImgCheckBox = new javax.swing.JRadioButton(VpmLanguage.VPMProductEditorRB.getString("dont_export_images.DialogButton"), false);

            // filter accepts txt and asc for text mode, and filterHtml accepts html. Only one of
            // them is installed at a time.
            filter= new ExampleFileFilter(new String[]{"txt","asc"}, VpmLanguage.VPMProductEditorRB.getString("fileDesc.DialogItem"));
            filterHtml= new ExampleFileFilter(new String[]{"html"}, VpmLanguage.VPMProductEditorRB.getString("fileDescHtml.DialogItem"));

            this.parentFrame = parent;
            setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);

            chooser = new javax.swing.JFileChooser(VpmLanguage.VPMProductEditorRB.getString("fileChooserTitle.WindowTitle"));
            
            // Remove the 12th and 13th components from the chooser's second panel
            java.awt.Component[] comps = chooser.getComponents();
            // Both length checks protect the indexing when the chooser's look and feel builds
            // fewer components. Both components are taken from the comps2 snapshot, so removing
            // the first does not shift the second.
            if (comps != null && comps.length>1)
            {
            	 javax.swing.JPanel option = (javax.swing.JPanel)comps[1];
                 java.awt.Component[] comps2 = option.getComponents();
                 if (comps2 != null && comps2.length>12){
	                 option.remove(comps2[11]);
	                 option.remove(comps2[12]);
                 }
            }

            chooser.addChoosableFileFilter(filter);
            chooser.setFileFilter(filter);
            setSize(new Dimension(200,200));

            javax.swing.JPanel pane = new javax.swing.JPanel();
            pane.setBorder(javax.swing.BorderFactory.createEmptyBorder(8,8,8,8));
            pane.setLayout(new javax.swing.BoxLayout(pane, javax.swing.BoxLayout.Y_AXIS));

            textPreview = new javax.swing.JTextArea();
            textPreview.setTabSize(2);

            // This reads owner.instancesNames and related arrays, so the owner must have filled
            // them in start before this constructor runs.
            textPreview.setText(owner.generateText());
            textPreview.setOpaque(false);
            textPreview.setEditable(false);

            javax.swing.JScrollPane areaPanel = new javax.swing.JScrollPane(textPreview);
            javax.swing.JPanel tmppane = new javax.swing.JPanel();
            tmppane.setPreferredSize(new java.awt.Dimension(400,400));
            tmppane.setLayout(new java.awt.GridLayout(1,1));
            tmppane.add(areaPanel);
            tmppane.setBorder(javax.swing.BorderFactory.createTitledBorder(VpmLanguage.VPMProductEditorRB.getString("preview.DialogItem")));

            pane.add(tmppane);
            pane.add(javax.swing.Box.createVerticalStrut(4));

            javax.swing.JPanel group = new javax.swing.JPanel();
            group.setBorder(javax.swing.BorderFactory.createTitledBorder(VpmLanguage.VPMProductEditorRB.getString("option.DialogItem")));
            group.setLayout(new javax.swing.BoxLayout(group, javax.swing.BoxLayout.Y_AXIS));

            javax.swing.JPanel panelText = new javax.swing.JPanel();
            panelText.setLayout(new javax.swing.BoxLayout(panelText, javax.swing.BoxLayout.X_AXIS));
            panelText.add(textCheckBox);
            panelText.add(javax.swing.Box.createGlue());
            panelText.add(htmlCheckBox);

            // The ButtonGroups make each pair mutually exclusive. The initial selections (text,
            // export images) match the owner's defaults isText=true and isImagesExported=true.
            javax.swing.ButtonGroup kindOfDataGroup = new javax.swing.ButtonGroup();
            kindOfDataGroup.add(textCheckBox);
            kindOfDataGroup.add(htmlCheckBox);
            textCheckBox.addActionListener(this);
            htmlCheckBox.addActionListener(this);

            group.add(panelText);

            javax.swing.JPanel panelImg = new javax.swing.JPanel();
            panelImg.setLayout(new javax.swing.BoxLayout(panelImg, javax.swing.BoxLayout.X_AXIS));
            panelImg.add(exportImgCheckBox);
            panelImg.add(javax.swing.Box.createGlue());
            panelImg.add(dontExportImgCheckBox);

            javax.swing.ButtonGroup expImgDataGroup = new javax.swing.ButtonGroup();
            expImgDataGroup.add(exportImgCheckBox);
            expImgDataGroup.add(dontExportImgCheckBox);
            exportImgCheckBox.addActionListener(this);
            dontExportImgCheckBox.addActionListener(this);

            group.add(panelImg);

            pane.add(group);
            pane.add(javax.swing.Box.createVerticalStrut(4));

            javax.swing.JPanel panel2 = new javax.swing.JPanel();
            panel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
            fileNameTextField = new javax.swing.JTextField(30);
            panel2.add(fileNameTextField);
            panel2.add(browseButton);
            browseButton.addActionListener(this);

            javax.swing.JPanel panelBrowse = new javax.swing.JPanel();
            panelBrowse.add(panel2);
            panelBrowse.setBorder(javax.swing.BorderFactory.createTitledBorder(VpmLanguage.VPMProductEditorRB.getString("chooseFile.DialogItem")));
            pane.add(panelBrowse);
            pane.add(javax.swing.Box.createVerticalStrut(4));

            javax.swing.JPanel panel1 = new javax.swing.JPanel();
            panel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER));
            panel1.add(OkButton);
            panel1.add(CancelButton);
            // OK and Cancel are handled by the listener passed in, which is the command itself,
            // while the radio buttons and Browse go to this dialog's own actionPerformed.
            OkButton.addActionListener(l);
            CancelButton.addActionListener(l);
            pane.add(panel1);


            getContentPane().setLayout(new java.awt.GridLayout(1,1));
            getContentPane().add(pane);

            validate();
            pack();

            // Centres the dialog on its parent. For example, a parent at (100,50) sized 800x600
            // and a dialog sized 420x560 give the location (290,70). parentFrame must be showing
            // on screen, because getLocationOnScreen requires it.
            java.awt.Point point = parentFrame.getLocationOnScreen();
            java.awt.Dimension size = parentFrame.getSize();
            this.setLocation(point.x+size.width/2-getSize().width/2,point.y+size.height/2-getSize().height/2);
        }

        public void actionPerformed(java.awt.event.ActionEvent evt)
        {
            if(evt.getSource().equals(this.exportImgCheckBox))
                owner.isImagesExported = true;
            else if(evt.getSource().equals(this.dontExportImgCheckBox))
                owner.isImagesExported= false;
            else if(evt.getSource().equals(this.textCheckBox))
            {
                // The text is regenerated only when the mode changes, so clicking the selected
                // button again does nothing. The chooser's filter is then swapped to match the new
                // mode.
                if(!owner.isText)
                {
                    owner.isText=true;
                    textPreview.setText(owner.generateText());
                    chooser.removeChoosableFileFilter(filterHtml);
                    chooser.addChoosableFileFilter(filter);
                    chooser.setFileFilter(filter);

                }
                return;
            }
            else if(evt.getSource().equals(this.htmlCheckBox))
            {
                if(owner.isText)
                {
                    owner.isText = false;
                    textPreview.setText(owner.generateText());
                    chooser.removeChoosableFileFilter(filter);
                    chooser.addChoosableFileFilter(filterHtml);
                    chooser.setFileFilter(filterHtml);
                }
                return;
            }
            else if(evt.getSource().equals(this.browseButton))
            {
                // Adjusts the chosen name to the mode's extension, checks for overwrite and folder
                // permission, and only then puts the path in the text field. If the chooser is
                // cancelled, the field stays unchanged.
                if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
                {
                    retFile = chooser.getSelectedFile();

                    // filter is used here to read the extension in both modes, and compare holds
                    // the extension the current mode expects.
                    String ext = filter.getExtension(retFile);
                    String compare;

                    if (owner.isText) compare = "txt";
                    else compare = "html";

                    String finalFileName;

                    // When the extension already matches, the path is rebuilt from everything up
                    // to the last dot plus ext. A name ending in the expected extension therefore
                    // keeps it.
                    if (ext!=null && ext.equals(compare))
                    {
                        String chemin = retFile.getAbsolutePath();
                        int index = chemin.lastIndexOf('.');

                        String filename = chemin.substring(0,index+1);
                        finalFileName = filename + ext;
                    }
                    else if (retFile.getName().toLowerCase().equals("."+compare))
                    {
                        // example: D:\.txt
                        finalFileName = retFile.getAbsolutePath().toLowerCase();
                    }
                    else
                    {
                        // Any other name gets the expected extension appended. For example,
                        // "report" becomes "report.txt" in text mode and "report.html" in HTML
                        // mode.
                        finalFileName = retFile.getAbsolutePath()+ "." + compare;
                    }

                    retFile = new java.io.File(finalFileName);
                    String[] arg = {finalFileName};

                    // An existing file must be writable and its replacement must be confirmed with
                    // YES. Otherwise Browse returns and the text field keeps its previous value.
                    if (retFile.exists())
                    {
                        if (!retFile.canWrite())
                        {
                            String message = MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("cantWriteFile.DialogItem"), arg);
                            javax.swing.JOptionPane.showMessageDialog(owner.getMasterCATlet().getView().getGUI(), message);
                            return;
                        }

                         String message = MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("replaceFile.DialogItem"), arg);
                        int retour =  CATJOptionPane.showConfirmDialog(owner.getMasterCATlet().getView().getGUI(), message, VpmLanguage.VPMProductEditorRB.getString("confirmTitle.DialogTitle"), JOptionPane.YES_NO_OPTION);
                        if (retour != JOptionPane.YES_OPTION) return;
                    }

                    // Check that the target folder is writable
                    String strFolder = retFile.getParent()+ java.io.File.separator + ".";
                    // The parent path plus separator plus "." names the folder itself, so canWrite
                    // tests whether a new file can be created there.
                    File folder = new File(strFolder);
                    if (folder.canWrite())
                        fileNameTextField.setText(finalFileName);
                    else
                    {
                        String message = MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("cantWriteFile.DialogItem"), arg);
                        javax.swing.JOptionPane.showMessageDialog(owner.getMasterCATlet().getView().getGUI(), message);
                    }
                }
            }
        }
    }
}
