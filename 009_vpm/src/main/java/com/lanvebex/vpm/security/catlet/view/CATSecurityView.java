/*
 * Swing panel where the user picks a current role. It shows nothing until propertyChange receives
 * a "listOfUserRoles" String array. defineView then builds or rebuilds a greeting, a combo box of
 * roles and a validate button. Clicking the button, or typing Enter while it has focus, stores the
 * combo box selection and fires a "setCurrentRole" action to the listeners added through
 * addActionListener, which can then read getSelectedRole. The button and combo box are null until
 * the first roles event, so no action can be handled before it.
 */
package com.lanvebex.vpm.security.catlet.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.security.catlet.model.CATSecurityModel;
import com.lanvebex.vpm.util.SecurityLanguage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.border.BevelBorder;
import javax.swing.event.EventListenerList;

/**
 * View used to select the current role.
 * <P>
 * The list of roles is received through a PropertyChangeEvent named
 * "listOfUserRoles"; the panel is then built with a combo box holding
 * the roles and a validate button.
 * <P>
 * When the user validates, a "setCurrentRole" action is fired to the
 * registered ActionListeners. The chosen role is available through
 * getSelectedRole().
 */
public class CATSecurityView extends JPanel 
		implements ViewInterface,ActionListener,PropertyChangeListener,KeyListener, ItemListener{
    
public JPanel backPanel;
    public JPanel listPanel ;
    public JButton buttonOK;



    private JComboBox listBox;
    private JLabel greeting ;
    private JToolBar toolBar;
    private JTabbedPane tabPane;
	private String[] listOfRoles ;
    private EventListenerList listenerList = new EventListenerList();
    private CATSecurityModel securityModel;
	/**
	 * Stays an empty string until the user first validates a role.
	 */
	private String selectedRole = new String("");
	/**
	 * Holds the ActionListeners notified by fireAction.
	 */
	private Vector Listeners =  new Vector(0); 

	//	Internationalization data
	String SELECTROLE	= SecurityLanguage.getWidgetsString("str_selectRole");
	/**
	 * These labels are looked up once, when the panel is constructed.
	 */
	String SETROLE		= SecurityLanguage.getWidgetsString("str_setRole");
	String LISTOFROLES	= SecurityLanguage.getWidgetsString("str_listOfRoles");

    /**
     * Only sets the border, layout and preferred size; the content is added later by defineView.
     */
    public CATSecurityView(){
        setBorder(BorderFactory.createLineBorder(Color.lightGray, 20));
        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(500, 350));

	

	}
 
 /**
  * Needs listOfRoles to be set, since its length is read unguarded.
  */
 private void defineView(){ 
	int i=5 ;
        
		// Removing the previous panel makes a repeated roles event replace the content instead of
		// adding a second panel.
		if (backPanel != null) remove(backPanel);
		backPanel = new JPanel();
    	backPanel.setBorder
        (BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.blue,Color.cyan));

	 backPanel.setFont(new Font("Helvetica", Font.PLAIN, 16));

        listPanel = new JPanel();
	listPanel.setFont(new Font("Helvetica", Font.PLAIN, 16));	

	listPanel.setBorder
                (BorderFactory.createTitledBorder
                (BorderFactory.createBevelBorder(BevelBorder.RAISED),LISTOFROLES ));

       greeting = new JLabel(SELECTROLE);
       greeting.setFont(new Font("Helvetica", Font.BOLD | Font.ITALIC, 14));

       listBox = new JComboBox();
       // keep the combo box visible even without any role
       if (listOfRoles.length==0) listBox.addItem("           ");
        // Roles are added in array order, and the first item added becomes the initial selection;
        // with an empty array the blank placeholder is selected, so validating yields that blank
        // string.
        for( i=0 ;i<  listOfRoles.length;i++){
     	listBox.addItem( listOfRoles[i]);
        }


	   // Changing the selection only moves focus back to the button, so Enter then validates.
	   listBox.addItemListener(this);

       buttonOK  = new JButton(SETROLE);
       buttonOK.addActionListener(this);
       // The key listener on the button is what lets Enter validate while the button has focus.
       buttonOK.addKeyListener(this);

        Container ButtonPanel = new JPanel();
        ButtonPanel.add(buttonOK);
 	listPanel.add(listBox);

       	backPanel.setDoubleBuffered(true);
      	// One column of three rows: greeting at gridy 0, role list at 1, button panel at 2, each
      	// with 5 pixels above and below.
      	GridBagLayout layout = new GridBagLayout();
      	GridBagConstraints constraints = new GridBagConstraints();

       	backPanel.setLayout(layout);
         constraints.gridwidth=1;
         constraints.gridheight=1;
         constraints.gridx=0;
         constraints.gridy=0;
         constraints.fill=GridBagConstraints.BOTH;
         constraints.insets.top=5;
         constraints.insets.bottom=5;
        backPanel.add(greeting,constraints);
        constraints.gridy++;
        backPanel.add(listPanel,constraints);
         constraints.fill=GridBagConstraints.BOTH;
	 constraints.gridy++;
         backPanel.add(ButtonPanel,constraints);
	 constraints.gridy++;
	 constraints.fill=GridBagConstraints.HORIZONTAL;
	 // Placed in the center of the panel's BorderLayout.
	 add("Center",backPanel);
        setSize(getPreferredSize());
        backPanel.validate();
        buttonOK.requestFocus();


    }
       
   	
    
    /**
    *   Receives the list of user roles and builds the view.
    */    

    public void propertyChange(PropertyChangeEvent ev){
        // Other property names are ignored; the new value must be a String array, otherwise the
        // cast throws ClassCastException.
        if(ev.getPropertyName().equals( "listOfUserRoles" )){
          listOfRoles=( String[])ev.getNewValue();
        defineView();
        validate();
        buttonOK.requestFocus();
 	}

    }

    /**
     * Only the validate button is handled; the selection is read at the moment of the click.
     */
    public void actionPerformed(ActionEvent object  ){
   		if(object.getSource() == buttonOK ) {
		  selectedRole =  (String) listBox.getSelectedItem();
		   fireAction("setCurrentRole"); 
		 }  
 	   }

    public void keyTyped(KeyEvent  e) {
       // keyTyped reports Enter as the '\n' character.
       if (e.getKeyChar()=='\n'){
  		 selectedRole =  (String) listBox.getSelectedItem();
				   fireAction("setCurrentRole"); 
        }
    }

	public void keyPressed(KeyEvent e){}

    public void keyReleased(KeyEvent e){}

    public void itemStateChanged(ItemEvent e){
        buttonOK.requestFocus();
    }
   
	public String getSelectedRole()
	{
	 return(selectedRole);
	}

     /**
     * Notifies the registered ActionListeners with the given command.
     */
    public void fireAction(String command){
	Vector            receiver;
    	// Dispatch runs over a copy, so a listener that adds or removes listeners during the
    	// callback does not disturb this loop.
    	synchronized  (this){
    	     receiver = (Vector) Listeners.clone();
       }
	// Every fired event has this panel as source, id 0 and the given command string.
	ActionEvent action  = new ActionEvent( (Object)this,0, command);	
	for (int i=0; i < receiver.size(); i++){
	((ActionListener) receiver.elementAt(i)).actionPerformed(action);}
     }


    public void addActionListener(ActionListener l) {
	Listeners.addElement(l);	
    }

    public void removeActionListener(ActionListener l){
	Listeners.removeElement(l);
    }


    /**
     * The panel itself is the component handed to the caller.
     */
    public Component getGUI(){
        return(this);
    }
   
	
 public static void main(String[] args) {
           
                    new TestFrame();
    }
	
}
