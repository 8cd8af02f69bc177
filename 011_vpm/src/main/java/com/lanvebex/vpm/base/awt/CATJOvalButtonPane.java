package com.lanvebex.vpm.base.awt;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Static helpers that show modal option dialogs with oval buttons. Each call overwrites the shared
 * dialog, pane, newoptions and selectedObject, and the button listeners read those fields only
 * when clicked.
 */
public class CATJOvalButtonPane 
{
    private static JDialog dialog = null;
    private static CATJOptionPane pane = null;
	static CATJOvalButton newoptions[] = null;
	private static JComboBox jbox = null;
	private static Object selectedObject = null;
	private boolean isText = false;
	/**
	 * When above zero, showInputDialog installs a StringCaseDocument built with this length. It
	 * applies to every later call until it is set back to 0.
	 */
	public static int maxCharLength = 0;
	

    public static int createCATJOvalButtonPanel(Component parentComponent, 
												Object[] options,
			
												int initialIndex,
			
												int messageType,
												int optionType, Object message, 
												String title, ImageIcon icon) 
	{
	
			// initialIndex must be a valid index into options, or building the pane fails.
			newoptions = new CATJOvalButton[options.length];
			
		for(int bCnt=0;bCnt<options.length;bCnt++) 
		{
			final int x = bCnt;
			newoptions[bCnt]= new CATJOvalButton(options[bCnt].toString());
			newoptions[bCnt].addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
							((JOptionPane)pane).setValue(new Integer(x));
						dialog.setVisible(false);	
						dialog.dispose();
				}	
			});


		
		}
		pane = new CATJOptionPane(message, messageType, optionType,
				 icon, newoptions, newoptions[initialIndex]);

			
		dialog = ((JOptionPane)pane).createDialog(parentComponent, title);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// show() blocks until the modal dialog is closed.
		dialog.show();

		

		// No stored value means no button was clicked. Otherwise the value is the index the
		// clicked button stored.
		if (((JOptionPane)pane).getValue() == null)
		{
				
				System.out.println("+++++ Cancel was pressed -or- window was closed +++++");
			return -1;
		}
		else
		{
			return Integer.parseInt(((JOptionPane)pane).getValue().toString());
		}


	}
	
	

	public static String showInputDialog(Component parentComponent, String message) 
	{
	    return showInputDialog(parentComponent, message, 
					VpmLanguage.VPMActionRB.getString("str_in"));
	}

	public static String showInputDialog(Component parentComponent, String message,String title ) 
	{					
	    return showInputDialog(parentComponent, message, 
					title, "");
	}

	public static String showInputDialog(Component parentComponent,String message,String title,String initialSelectionValue) 
	{
			    final JTextField inputField = new JTextField(15);
				if (maxCharLength>0)
				{
					inputField.setDocument(new StringCaseDocument(maxCharLength));
				}

		       // The initial text is selected so that typing replaces it.
		       if (initialSelectionValue!=null && initialSelectionValue != "")
		       {
				   inputField.setText(	initialSelectionValue);
                   inputField.selectAll();
		        }

			JLabel label= new JLabel(message);
			label.setLabelFor(inputField);

				
		    String ok = VpmLanguage.VPMInstanceEditorRB.getString("str_OK");
		    String cancel = VpmLanguage.VPMInstanceEditorRB.getString("str_cancel");			
		   
			newoptions = new CATJOvalButton[2];
			newoptions[0] = new CATJOvalButton(ok);
			// OK starts disabled. Only the key listener enables it, so a prefilled initial value
			// still needs a key release before OK can be used.
			newoptions[0].setEnabled(false);  
			newoptions[1] = new CATJOvalButton(cancel);
			
			// OK is only enabled while the field holds non-blank text
			inputField.addKeyListener(new KeyAdapter() {
			   public void keyReleased(KeyEvent e) {
				   if (inputField == null || inputField.getText().trim().equals("")) 
				   {
						newoptions[0].setEnabled(false);
				   }
				   else
				   {
						newoptions[0].setEnabled(true);
				   }						

		       }
		   }); 
		 											
         
			newoptions[0].addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					
					// Only the OK button reaches this branch.
					if (e.getSource()==newoptions[0])
					{
						// The result tells the caller what happened: null means the window was
						// closed, an empty string means Cancel, and anything else is the typed
						// text. The text is not trimmed.
						selectedObject = inputField.getText();
						dialog.dispose();
					}
				}
			});

			

			newoptions[1].addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					
					selectedObject = "";

					dialog.dispose();
				}
			});

			Object[] ary = new Object[2];
			ary[0] = label;
			ary[1] = inputField;
			
			// Reset before showing, so that closing the window leaves null as the result.
			selectedObject = null;

			pane = new CATJOptionPane(ary, JOptionPane.QUESTION_MESSAGE,
							 JOptionPane.OK_CANCEL_OPTION,
							 null, newoptions, newoptions[1]);
			
			dialog = pane.createDialog(parentComponent, title);
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.show();
							
			// show() blocks until the modal dialog closes, so selectedObject has been set by then.
			return (String)selectedObject;
			

			
	}


	public static Object createCATJOvalButtonInputPanel(Component parentComponent, 
														Object[] options,Object[] list, 
														int initialIndex,
														int messageType,
														int optionType, Object message, 
														String title, ImageIcon icon) 
	{
				
		
			jbox = new JComboBox(list);
			newoptions = new CATJOvalButton[options.length];
	
		
		
			// Cleared before showing, so closing the window returns null.
			selectedObject = null;

			for(int bCnt=0;bCnt<options.length;bCnt++) 
			{
				final int x = bCnt;
				newoptions[bCnt]= new CATJOvalButton(options[bCnt].toString());
				newoptions[bCnt].addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
								((JOptionPane)pane).setValue(new Integer(x));

								// Only the first button returns the combo selection. Every other
								// button, and closing the window, returns null.
								if (e.getSource()==newoptions[0])
								{
									selectedObject = jbox.getSelectedItem();
								}
								else
								{
									selectedObject = null;

								}

						dialog.setVisible(false);	
						dialog.dispose();
					}	
				});


		
			}
	

			pane = new CATJOptionPane(jbox, messageType, optionType,
							 icon, newoptions, newoptions[initialIndex]);

			dialog = ((JOptionPane)pane).createDialog(parentComponent, title);
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.show();
		 
			return selectedObject;

		
	 
		
		


	}
	
	

 
    /**
     * Brings up an information-message dialog titled "Message".
     *
     * @param parentComponent determines the <code>Frame</code> in
     *			which the dialog is displayed; if <code>null</code>,
     *			a default <code>Frame</code> is used
     * @param message the <code>Object</code> to display
     */

    public static void showMessageDialog(Component parentComponent,
                                        Object message)
    {
        showMessageDialog(parentComponent, message, "Message",
                                JOptionPane.INFORMATION_MESSAGE);
    }


   
    /**
     * Brings up a dialog that displays a message using a default
     * icon determined by the <code>messageType</code> parameter.
     *
     * @param parentComponent determines the <code>Frame</code>
     *			in which the dialog is displayed; if <code>null</code>,
     *			a default <code>Frame</code> is used
     * @param message the <code>Object</code> to display
     * @param title	the title string for the dialog
     * @param messageType the type of message to be displayed:
     *		<code>ERROR_MESSAGE</code>,
     *		<code>INFORMATION_MESSAGE</code>,
     *		<code>WARNING_MESSAGE</code>,
     *		<code>QUESTION_MESSAGE</code>,
     *		<code>PLAIN_MESSAGE</code>
     */
    public static void showMessageDialog(Component parentComponent,
                                        Object message,String title,int messageType)
    {
        showMessageDialog(parentComponent, message, title, messageType,null);
    }

    /**
     * Brings up a dialog displaying a message, specifying all parameters.
     *
     * @param parentComponent determines the <code>Frame</code> in
     *			which the dialog is displayed; if <code>null</code>,
     *			a default <code>Frame</code> is used
     * @param message the <code>Object</code> to display
     * @param title	the title string for the dialog
     * @param messageType the type of message to be displayed:
     *		<code>ERROR_MESSAGE</code>,
     *		<code>INFORMATION_MESSAGE</code>,
     *		<code>WARNING_MESSAGE</code>,
     *		<code>QUESTION_MESSAGE</code>,
     *		<code>PLAIN_MESSAGE</code>
     * @param icon an icon to display in the dialog that helps the user
     *			identify the kind of message that is being displayed
     */
    public static void showMessageDialog(Component parentComponent,
                                        Object message, String title, int messageType, Icon icon)
    {
        showOptionDialog(parentComponent, message, title,
                          JOptionPane.DEFAULT_OPTION, messageType,
                          icon, null, null);
    }


    /**
     * Brings up a Yes/No/Cancel dialog box displaying a message.
     * @param parentComponent determines the <code>Frame</code>
     *			in which the dialog is displayed; if <code>null</code>,
     *			a default <code>Frame</code> is used
     * @param message the <code>Object</code> to display
     */
    public static int showConfirmDialog(Component parentComponent,
					Object message)
    {
        // The title comes from the resource bundle, and the dialog has Yes, No and Cancel buttons.
        return showConfirmDialog(parentComponent,message,VpmLanguage.VPMInstanceEditorRB.getString("CATJOvalButtonPane.SelectAnOption"),JOptionPane.YES_NO_CANCEL_OPTION);
    }



    /**
     * Brings up a dialog box displaying a message
     * and specify an option.
     * @param parentComponent determines the <code>Frame</code>
     *			in which the dialog is displayed; if <code>null</code>,
     *			a default <code>Frame</code> is used
     * @param message the <code>Object</code> to display
     * @param title the title string for the dialog
     * @param optionType an int designating the options available on the dialog:
     *			<code>YES_NO_OPTION</code>, or
     *			<code>YES_NO_CANCEL_OPTION</code>
     */
    public static int showConfirmDialog(Component parentComponent,
					Object message, String title,
					int optionType) 
    {
	    return showConfirmDialog(parentComponent,
				 message, title,
				 optionType, JOptionPane.QUESTION_MESSAGE);
       
    }
	
	
	
	


	public static int showConfirmDialog(Component parentComponent,
					Object message, String title, int optionType,
					int messageType) 
	{
		return showConfirmDialog(parentComponent, message, title, optionType, messageType, null);
	}

	
	
	public static int showConfirmDialog(Component parentComponent,
			Object message, String title, int optionType,
			int messageType_doter, Icon icon_doter)
	{
		return showOptionDialog(parentComponent, message, title, optionType,
                          messageType_doter, icon_doter, null, null);
	}


    /**
     * Brings up a dialog with a specified icon, where the initial
     * choice is determined by the <code>initialValue</code> parameter and
     * the number of choices is determined by the <code>optionType</code> parameter.
     * <p>
     * If the <code>options</code> parameter is <code>null</code>,
     * oval buttons matching <code>optionType</code> are created.
     *
     * @param parentComponent determines the <code>Frame</code> in
     *			which the dialog is displayed; if <code>null</code>,
     *			the main frame is used
     * @param message the <code>Object</code> to display
     * @param title	the title string for the dialog
     * @param optionType an integer designating the options available on the
     *			dialog: <code>DEFAULT_OPTION</code>, <code>YES_NO_OPTION</code>,
     *			<code>YES_NO_CANCEL_OPTION</code>,
     *			or <code>OK_CANCEL_OPTION</code>
     * @param messageType an integer designating the kind of message this is,
     *			primarily used to control the default icon used:
     *			<code>ERROR_MESSAGE</code>, <code>INFORMATION_MESSAGE</code>,
     *			<code>WARNING_MESSAGE</code>, <code>QUESTION_MESSAGE</code>,
     *			or <code>PLAIN_MESSAGE</code>
     * @param icon	the icon to display in the dialog
     * @param options an array of objects indicating the possible choices
     *			the user can make, rendered using their <code>toString</code> methods
     * @param initialValue the object that represents the default selection
     *			for the dialog; if <code>options</code> is <code>null</code>,
     *			this will be ignored
     * @return the index of the option selected by the user, or -1 if the dialog was closed
     */
    public static int showOptionDialog(Component parentComponent,
                                    Object message, String title, int optionType,
                                    int messageType, Icon icon, Object[] options,
                                    Object initialValue)
    {
		System.out.println("CATJOvalButtonPane::showOptionDialog::optionType  is :"+optionType);
		System.out.println("CATJOvalButtonPane::showOptionDialog::messageType is :"+messageType);
		
		
		if (options != null)
		{
			newoptions = new CATJOvalButton[options.length];
			for(int bCnt=0;bCnt<options.length;bCnt++) 
			{
				newoptions[bCnt]= new CATJOvalButton(options[bCnt].toString());
				// The matching button replaces initialValue so that the pane preselects it.
				// Matching uses equals. If nothing matches, the original object is kept.
				if (options[bCnt].equals(initialValue))
				{
					initialValue = newoptions[bCnt];
				}
			}

		}
		else
		{
		
			// When options is null, the buttons come from optionType, and the last button (No or
			// Cancel) is the default. Any unknown optionType gets a single OK button.
			switch (optionType)
			{
			case JOptionPane.YES_NO_OPTION:
				newoptions = new CATJOvalButton[2];
				newoptions[0] = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_Yes"));
				newoptions[1] = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_No"));
				initialValue  = newoptions[1];
				break;

			case JOptionPane.YES_NO_CANCEL_OPTION:
				newoptions = new CATJOvalButton[3];
				newoptions[0] = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_Yes"));
				newoptions[1] = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_No"));
				newoptions[2] = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_Cancel"));
				initialValue  = newoptions[2];

				break;

			case JOptionPane.OK_CANCEL_OPTION:
				newoptions = new CATJOvalButton[2];
				newoptions[0] = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_OK"));
				newoptions[1] = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_Cancel"));
				initialValue  = newoptions[1];
				break;

			case JOptionPane.DEFAULT_OPTION:
			default:
				newoptions = new CATJOvalButton[1];
				newoptions[0] = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_OK"));
				initialValue  = newoptions[0];
				break;
			
			}
		}

		
		// Each button stores its index as the pane value. With the generated buttons these match
		// the JOptionPane constants: 0 is YES_OPTION or OK_OPTION, 1 is NO_OPTION, and 2 is
		// CANCEL_OPTION.
		for(int bCnt=0;bCnt<newoptions.length;bCnt++) 
		{
			final int x = bCnt;
			newoptions[x].addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
							((JOptionPane)pane).setValue(new Integer(x));
						dialog.setVisible(false);
						dialog.dispose();
				}	
			});


		}



        pane = new CATJOptionPane(message, messageType, optionType,
                                          icon, newoptions,initialValue);


		// widen the pane slightly
		((JComponent)pane).setPreferredSize(new Dimension(((JComponent)pane).getPreferredSize().width + 10, 
														((JComponent)pane).getPreferredSize().height));

		
		((JOptionPane)pane).setInitialValue(initialValue);




		// With no parent, a CommandDialog over the main frame owns the dialog. That owner is never
		// shown, so its 300x400 size is never used.
		CATletDialog ownerDialog = null;
		if (parentComponent == null)
		{
			ownerDialog = new CommandDialog(CommonSupport.getMainFrame(),title)
			{
				public Dimension getPreferredSize()
				{
					return new Dimension(300,400);
				}
			};

			ownerDialog.setVisible(false);

            dialog = ((JOptionPane)pane).createDialog(ownerDialog, title);		

  
		}
		else
		{
		
			dialog = ((JOptionPane)pane).createDialog(parentComponent, title);
		}
		
        
        ((JOptionPane)pane).selectInitialValue();
        dialog.show();
        if (ownerDialog != null)
        {
            ownerDialog.dispose();
        }
       
        

        Object selectedValue = ((JOptionPane)pane).getValue();

        // CLOSED_OPTION is -1, the same value createCATJOvalButtonPanel returns when it is closed.
        if (selectedValue == null)
            return JOptionPane.CLOSED_OPTION;

        // This parse only works because every button listener stores an Integer.
        return Integer.parseInt(selectedValue.toString());
    
        
	}	


}
