package com.lanvebex.vpm.Search.view;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.base.awt.ExampleFileFilter;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * Boite de dialogue de presentation des resultats
 * pour la commande d'exportation vers un fichier texte
 */
public class ExportToFile implements ActionListener, KeyListener {
    //Vector des valeurs exportees
    private Vector _data        = new Vector();
    /**
     * The attached component is cast to SearchResultPanel whenever the data vector is non-empty,
     * so in that case it must be one.
     */
    private Component          myAttachedGUI;
    private CompoundQueryObject myCompoundObject;
    private Vector             _result      = new Vector();
    //option dialog
    private OKCancelCommandDialog _dialog        = null;
    /**
     * One listener instance serves OK, Cancel, Browse and the file name field; actionPerformed
     * tells them apart by event source.
     */
    private ExportActionListener  exportListener = new ExportActionListener();
    private JFileChooser       _chooser;
    private JTextField         _fileNameTextField;
    private JButton            _browseButton;
    private JTextArea          _textPreview;
    private SearchResultCATlet catlet;
    private boolean isChecked = false;

    /**
     * Read once per class; only its "/" value changes behaviour, in createDialog.
     */
    private static String fileSeparator = System.getProperty("file.separator");
    /**
     * Contructeur de la classe ExportToFile.
     * <br><b>Role:</b>Constructeur de la classe permettant 
     * d'afficher la boite de dialogue d'exportation des resultats
     * vers un fichier texte.
     */
    public ExportToFile(Component attachedGUI, Vector data) {
        this(attachedGUI, null, data);
    }
    
    public ExportToFile(Component attachedGUI, CompoundQueryObject iQueryObj, Vector data) {
        this.myAttachedGUI = attachedGUI;
        this.myCompoundObject = iQueryObj;
        _data = data;
        // The dialog is built and shown from the constructor. The listener dereferences catlet on
        // every outcome, so setCATlet must be called before the user clicks OK, Cancel or Browse.
        createDialog(attachedGUI, data);
    }
    /**
     * Affecte le CATlet utilise pour la StatusBar
     */
    public void setCATlet(SearchResultCATlet catlet) {
        this.catlet = catlet;
    }
    /**
     * Fermeture de la boite de dialogue
     */
    public void cleanup() {
        // Safe to call more than once, and a no-op if the dialog was never created.
        if (_dialog != null)
            _dialog.dispose();
    }

    /**
     * Sans effet : les actions sont gerees par ExportActionListener
     */
    public void actionPerformed(ActionEvent e) {}

    /**
     * Genere le texte pour la preview
     */
    protected String GenerateText() {
        StringBuffer buffer = new StringBuffer();
        // _data only decides between the report and the "no instances" message; rows and columns
        // are read from the panel's table, not from _data.
        if (_data.size() != 0) {
            buffer.append("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++\n"); //$NON-NLS-1$
            if (myCompoundObject != null)
            {
               buffer.append((VpmLanguage.VPMQueryRB.getString("ExportFileTitle"))+myCompoundObject.alias); //$NON-NLS-1$
            }
            else
               buffer.append(VpmLanguage.VPMQueryRB.getString("ExportFileTitle")); //$NON-NLS-1$
            
            buffer.append("\n"); //$NON-NLS-1$
            buffer.append("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++\n"); //$NON-NLS-1$
            buffer.append("\n"); //$NON-NLS-1$
            // Each row is printed as "1/ -> Name : A\n       Rev : B\n       \n" for a table with
            // columns Name and Rev. The count comes from getRowCount, so it matches the rows
            // listed.
            JTable tbl=((SearchResultPanel)myAttachedGUI).getTable(); 
            buffer.append(VpmLanguage.VPMQueryRB.getString("NbInstancesFound")); //$NON-NLS-1$
            buffer.append(tbl.getRowCount());
            buffer.append("\n\n"); //$NON-NLS-1$
            for (int i= 0; i<tbl.getRowCount(); i++)
            {
               // Numbering starts at 1 for the user; table row i is printed as i+1.
               buffer.append((i+1)+"/ -> "); //$NON-NLS-1$
               for (int j=0;j<tbl.getColumnCount(); j++)
               {
                  buffer.append(tbl.getColumnName(j));
                  buffer.append(" : ");  //$NON-NLS-1$
                  buffer.append(tbl.getValueAt(i,j));
                  buffer.append("\n       "); //$NON-NLS-1$
               }
               buffer.append("\n"); //$NON-NLS-1$
            }
        
        }
        else
        {
            buffer.append(VpmLanguage.VPMQueryRB.getString("noInstancesMessage")); //$NON-NLS-1$
        }

        return new String(buffer);
    }
    

    
    




    /**
     *Creation des composants de la boite de dialogue
     * @param attachedGUI composant auquel doit etre rattachee la boite de dialogue 
     * @param data les donnees afficher dans la boite de dialogue
     */

    private void createDialog(Component attachedGUI, Vector data)
    {

    	//Creation de la boite de dialogue
        _dialog = new OKCancelCommandDialog(attachedGUI, 
                VpmLanguage.VPMQueryRB.getString("Export")); //$NON-NLS-1$

        _dialog.linkToComponent(attachedGUI);

        //Ajout du listener sur les actions du bouton OK
        _dialog.OKButton.addActionListener(exportListener);
        // OK stays disabled until a key is typed in the file name field; the Browse path saves
        // without it.
        _dialog.OKButton.setEnabled(false);
               
        //Ajout du listener sur les actions du bouton CANCEl
        ((AbstractButton) _dialog.cancelButton).addActionListener(exportListener);
        
        try {
            // These are process-wide UIManager defaults. They must be set before _chooser is
            // constructed, since the UI is chosen then, and every later JFileChooser in the
            // application gets the same UI. If the class is missing, the error is only logged and
            // construction continues.
            UIManager.put("FileChooserUI", "com.lanvebex.vpm.Search.view.FileChooserWithOutListDetailIcons");
            UIManager.put("com.lanvebex.vpm.Search.view.FileChooserWithOutListDetailIcons", Class.forName("com.lanvebex.vpm.Search.view.FileChooserWithOutListDetailIcons"));
        }
        catch (ClassNotFoundException ex) {
            System.out.println("ERROR: Customized FileChooser UI class not found");
            ex.printStackTrace();
        }
        //creation du FileChooser avec un titre
    	_chooser = new JFileChooser(VpmLanguage.VPMQueryRB.getString("fileChooserTitle.WindowTitle")); //$NON-NLS-1$       
        //creation du filter
        ExampleFileFilter filter = new ExampleFileFilter(new String[] {"txt", "asc"}, //$NON-NLS-1$ //$NON-NLS-2$
                                                         VpmLanguage.VPMQueryRB.getString("fileDesc.DialogItem")); //$NON-NLS-1$
        //Ajout du filtre au filechooser
        _chooser.addChoosableFileFilter(filter);          
        _chooser.setFileFilter(filter);               
        
        // Only when the separator is "/" does the chooser start in user.home, and only if that
        // directory exists; otherwise it keeps its default directory.
        if (fileSeparator.equals("/")) {
            // sous unix, on affiche le repertoire de l'utilisateur
            File homeDir = new File(System.getProperty("user.home"));
            if (homeDir.exists())
              _chooser.setCurrentDirectory(homeDir);        
        }

        //Creation du panel central qui contiendra les differents objets
        JPanel center = new JPanel();
        center.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        center.setLayout(new BoxLayout(center, BoxLayout.Y_AXIS));

        _textPreview = new JTextArea();
        // The preview is generated once here. Both save paths write exactly this text, so later
        // table changes are not picked up while the dialog is open.
        _textPreview.setText(GenerateText());
        _textPreview.setTabSize(2);
        _textPreview.setOpaque(false);
        _textPreview.setEditable(false);

        JScrollPane sp = new JScrollPane(_textPreview);
        
        //Creation d'un panel pour le preview
        JPanel previewPanel = new JPanel();
        // Gives the scroll pane a fixed preferred size; pack() below sizes the dialog around it.
        previewPanel.setPreferredSize(new Dimension(400, 400));
        previewPanel.setLayout(new GridLayout(1, 1));
        previewPanel.add(sp);
        previewPanel.setBorder(BorderFactory.createTitledBorder(VpmLanguage.VPMQueryRB.getString("preview.DialogItem"))); //$NON-NLS-1$
        center.add(previewPanel);

        
        //********************************************************************//
        // Juste un espace pour le Panel de sauvegarde
        //********************************************************************//


        center.add(Box.createVerticalStrut(4));

        //********************************************************************//
        //Creation d'un panel contenant un JTextField et un bouton "parcourir..."
        //********************************************************************//
        JPanel browsePanel = new JPanel();

        browsePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        
        //Creation du JtexteField
        _fileNameTextField = new JTextField(30);

        //Ajout du listener sur les actions participant a la saisie du nom du fichier
        _fileNameTextField.addKeyListener(exportListener);
        
        browsePanel.add(_fileNameTextField);
        
        //Creation du bouton "Parcourir..."
        _browseButton = new JButton(VpmLanguage.VPMQueryRB.getString("browseFile.DialogButton")); //$NON-NLS-1$
        browsePanel.add(_browseButton);
        
        //Ajout du listener sur les actions du bouton "pacourir..."
        _browseButton.addActionListener(exportListener);

        //Ajout de tous les elements dans un panel 
        JPanel fileChooserPanel = new JPanel();
        fileChooserPanel.add(browsePanel);
        fileChooserPanel.setBorder(BorderFactory.createTitledBorder(VpmLanguage.VPMQueryRB.getString("chooseFile.DialogItem"))); //$NON-NLS-1$
        center.add(fileChooserPanel);
                
        //********************************************************************//
        // Juste un espace entre le bord bas du cadre du fichier et le bouton OK
        //********************************************************************//
        center.add(Box.createVerticalStrut(4));

        //Ajout du panel central a la boite de dialogue
        ((DialogBox)_dialog).getContentPane().add("Center", center);
        ((DialogBox)_dialog).getContentPane().validate();
        //validation de la partie centrale      
        _dialog.validate();
        //fit the dialog to its contents 
        ((Window) _dialog).pack();

        //****************************************************************        
        //* Generate the dialog box                                  *
        //****************************************************************
        ((CATletDialog)_dialog).centerDialog();

        ((DialogBox)_dialog).show();
    }

    protected class ExportActionListener implements java.awt.event.ActionListener , java.awt.event.KeyListener {        

        /**
        * Contructeur de la classe ExportActionListener
        */
        protected ExportActionListener()
        {}
            
        /**
        * Gestion des actions des boutons OK, Cancel et "Parcourir..."
        */
        public void actionPerformed (ActionEvent action) 
        {
            //Bouton Cancel
            if (action.getSource().equals(_dialog.cancelButton) )
            {
                //et comme demander la boite de dialog Annulee
                ( (CATletDialog) _dialog).setVisible(false); 
                //on change la StatusBar
                catlet.displayStatusBarMessage(VpmLanguage.VPMQueryRB.getString("SBExportFile")+" "+VpmLanguage.VPMQueryRB.getString("SBAborted")); //$NON-NLS-1$ //$NON-NLS-2$
                //on clos la boite de dialogue
                 cleanup();
            }
            else if (action.getSource().equals(_dialog.OKButton))
            {
            //Bouton OK
                String filename = "";                
                // Whatever happens in the write, the code after this block hides and disposes the
                // dialog. Only the early returns keep it open so the name can be edited.
                try
                {                    
                    //recuperation du nom du fichier
                    filename = _fileNameTextField.getText();
                    //si le fichier n'a pas d'extension 
                    if (filename.indexOf(".") == -1)
                        //on lui attribue l'extension .txt
                        filename = filename + (".txt"); //$NON-NLS-1$

                    //on creer un fichier
                    File file = new File (filename);
            
                    //Test si le fichier existe deja ou s'il est accessible en ecriture
                    if (!isChecked && file.exists())
                    {
                        //s'il n'est pas ecrisable
                        if (!file.canWrite())
                        {
                            //on affiche comme message "cant write file"
                            String[] messageArgs = { filename };
                            String message = MessageFormat.format(
                            VpmLanguage.VPMQueryRB.getString("cantWriteFile.DialogItem"), messageArgs); //$NON-NLS-1$
                            //et on retourne
                            JOptionPane.showMessageDialog(myAttachedGUI, message);
                            // Returning here leaves the dialog open with the name still in the
                            // field.
                            return;
                        }

                        //pose une question de confirmation                                            
                        String[] messageArgs = { filename };
                        String message = MessageFormat.format(
                        VpmLanguage.VPMQueryRB.getString("replaceFile.DialogItem"), messageArgs); //$NON-NLS-1$

                        int retour_yon= JOptionPane.showConfirmDialog(myAttachedGUI, message
                            ,VpmLanguage.VPMQueryRB.getString("confirmTitle.DialogTitle") , //$NON-NLS-1$
                                JOptionPane.YES_NO_OPTION);   
                        //si la reponse est "Non" on retourne  
                        if (retour_yon!=JOptionPane.YES_OPTION)
                            return;   
                        
                    }
                    // Reset before writing, so each OK with a typed name does its own overwrite
                    // check.
                    isChecked = false;
                    //test si l'on peut ecrire dans le fichier
                    FileWriter fw = new FileWriter(filename);
                                        
                    //on ecrit dedans
                    try {
                        fw.write(_textPreview.getText(), 0, _textPreview.getText().length());
                    } finally {
                        fw.close();
                    }
                    
                    //on met un message pour signaler le succes
                    String[] messageartgs = { _fileNameTextField.getText() };
                    // A JCATlet context reports success in the status bar; any other context shows
                    // a message dialog.
                    if (catlet.getMyConfigContext() instanceof JCATlet )
                        catlet.displayStatusBarMessage(VpmLanguage.VPMQueryRB.getString("SBTheFile") + " " +messageartgs[0] +  //$NON-NLS-1$ //$NON-NLS-2$
                                         " "+VpmLanguage.VPMQueryRB.getString("SBWriteSuccess")); //$NON-NLS-1$ //$NON-NLS-2$
                    else
                    {
                        String format = MessageFormat.format(
                        VpmLanguage.VPMQueryRB.getString("fileWriteSucces.DialogItem"),messageartgs); //$NON-NLS-1$
                        JOptionPane.showMessageDialog(myAttachedGUI, format);
                    }

                }
            // en cas d'exception on declenche l'affichage d'un messege d'erreur
                catch (IOException e)
                {
                    // filename here already carries the added ".txt" when the field had no dot.
                    String[] messageArgs = {  filename  }; 
                    String message = MessageFormat.format(
                                        VpmLanguage.VPMQueryRB.getString("fileWriteFailled.DialogItem"), messageArgs); //$NON-NLS-1$
                    JOptionPane.showMessageDialog(myAttachedGUI, message);

                    //on met la StatusBar en consequence
                    catlet.displayStatusBarMessage(VpmLanguage.VPMQueryRB.getString("SBExportFile")+" "+
                                         VpmLanguage.VPMQueryRB.getString("SBFailed")); //$NON-NLS-1$ //$NON-NLS-2$
                }

                ( (CATletDialog) _dialog).setVisible(false); 
                //on clos la boite de dialogue
                 cleanup();

                }   
                //bouton parcourir
                else if (action.getSource().equals(_browseButton))
                {  
                    //on ouvre le ss fenetre pour selectionner un fichier
                    int returnVal = _chooser.showSaveDialog(myAttachedGUI);
                    //si l'utilisateur clique sur OK
                    if (returnVal == JFileChooser.APPROVE_OPTION)
                    {
                        //on recupere le nom du fichier
                        File selectedFile = _chooser.getSelectedFile();

                        //on regarde si le fichier existe dans le repertoire
                        if ( selectedFile.exists())
                        {
                            // Cleared before the canWrite test, so a later OK with a typed name
                            // still does its own overwrite check.
                            isChecked = false;                                
                            //teste pour l'ecriture dans le fichier
                            if (!selectedFile.canWrite())
                            {
                                //on affiche comme message "cant write file"
                                String[] messageArgs = { selectedFile.getAbsolutePath()  };
                                String message = MessageFormat.format(
                                VpmLanguage.VPMQueryRB.getString("cantWriteFile.DialogItem"), messageArgs); //$NON-NLS-1$
                                //et on retourne
                                JOptionPane.showMessageDialog(myAttachedGUI, message);
                                // Returns without closing, so the user can choose another file or
                                // type a name.
                                return;                                        
                            }
    
                            //pose une question de confirmation                                            
                            String[] messageArgs = { selectedFile.getAbsolutePath()  };
                            String message = MessageFormat.format(
                            VpmLanguage.VPMQueryRB.getString("replaceFile.DialogItem"), messageArgs);  //$NON-NLS-1$

                            int retour_yon= JOptionPane.showConfirmDialog(myAttachedGUI, message
                                ,VpmLanguage.VPMQueryRB.getString("confirmTitle.DialogTitle") , //$NON-NLS-1$
                                    JOptionPane.YES_NO_OPTION);; 
                            
                            //si la reponse est "Non" on retourne  
                            if (retour_yon!=JOptionPane.YES_OPTION)
                                return;   
                            
                        }
                        //on regarde si l'on a l'autorisation d'ecrire dans le reportoire parent
                        //du fichier a sauvegarder
                        boolean autoriseParentFile = new File(selectedFile.getParent()+File.separator+".").canWrite();
                            
                        //si l'on peut ecrire dans le fichier
                        if (autoriseParentFile)
                        {
                            // Reached only when the parent directory accepts writes. Otherwise the
                            // else branch reports the file path with the cantWriteFile message and
                            // keeps the dialog open.
                            try
                            {
                                //on ecrit dedans
                                FileWriter fw = new FileWriter(selectedFile);

                                // The Browse path saves straight to the chosen file; the text
                                // field's content is not used here.
                                try {
                                    fw.write(_textPreview.getText(), 0, _textPreview.getText().length());
                                } finally {
                                    fw.close();
                                }

                                //on met un message pour signaler le succes  
                                String[] messageArgs = { selectedFile.getAbsolutePath() };
                                if (catlet.getMyConfigContext() instanceof JCATlet )
                                    catlet.displayStatusBarMessage(VpmLanguage.VPMQueryRB.getString("SBTheFile") + " " +messageArgs[0] +  //$NON-NLS-1$ //$NON-NLS-2$
                                         " "+VpmLanguage.VPMQueryRB.getString("SBWriteSuccess")); //$NON-NLS-1$ //$NON-NLS-2$ 
                                else
                                {  
                                    String format = MessageFormat.format(
                                    VpmLanguage.VPMQueryRB.getString("fileWriteSucces.DialogItem"),messageArgs);
                                    JOptionPane.showMessageDialog(myAttachedGUI, format);
                                }

                            }
                            catch (IOException e)
                            {
                                String[] messageArgs = { selectedFile.getAbsolutePath() };
                                String message = MessageFormat.format(
                                         VpmLanguage.VPMQueryRB.getString("fileWriteFailled.DialogItem"), messageArgs); //$NON-NLS-1$
                                JOptionPane.showMessageDialog(myAttachedGUI, message);

                                //on met la StatusBar en consequence
                                catlet.displayStatusBarMessage(VpmLanguage.VPMQueryRB.getString("SBExportFile")+" "+
                                         VpmLanguage.VPMQueryRB.getString("SBFailed")); //$NON-NLS-1$ //$NON-NLS-2$

                            }

                        ((CATletDialog)_dialog).setVisible(false);
                        //on clos la boite de dialogue
                        cleanup();                    }
                        else
                        {
                            //on affiche comme message "cant write repertory"
                            String[] messageArgs = { selectedFile.getAbsolutePath() };
                            String message = MessageFormat.format(
                            VpmLanguage.VPMQueryRB.getString("cantWriteFile.DialogItem"), messageArgs);
                            //et on retourne
                            JOptionPane.showMessageDialog(myAttachedGUI, message);
                            return;
                        }
                }    
             }
        }
        /**
         * Both key handlers only ever enable OK; nothing disables it again when the field is
         * cleared.
         */
        public void keyPressed (java.awt.event.KeyEvent kevent)
        {
            if (kevent.getKeyCode()==400)
            {
                _dialog.OKButton.setEnabled(true);
            }
        }
            
        public void keyReleased (java.awt.event.KeyEvent kevent)
        {                
        }         
            
        public void keyTyped(java.awt.event.KeyEvent keystroke)
        {
            // Any typed key enables OK, including one that leaves the field empty.
            if (!_dialog.OKButton.isSelected())
                _dialog.OKButton.setEnabled(true);
        }   
    }

    /**
     * The file name field is registered with exportListener, so these outer KeyListener methods
     * receive no events from it.
     */
    public void keyPressed( KeyEvent e )
    {
    }

    public void keyReleased( KeyEvent e )
    {
    }

    public void keyTyped( KeyEvent e )
    {
    }
}
