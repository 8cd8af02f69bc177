package com.lanvebex.vpm.product.catlet.beans;

import com.lanvebex.catweb.base.beans.ColorSpectrum;
import com.lanvebex.catweb.base.beans.ColorSpectrumView;
import com.lanvebex.catweb.base.event.ColorEvent;
import com.lanvebex.catweb.base.event.ColorListener;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

/**
 * Class use to chose color attributes.
 *
 */
public class VMColorEditor extends Panel implements ItemListener, ColorListener, TextListener,ComponentListener, FocusListener{
    
    /**
     * Listen to change in the property
     */
    private Vector listeners;
    
    /**
     * redTextField is the red part of the free color 
     */
    private  TextField redTextField;
    
    /**
     * greenTextField is the green part of the free color 
     */
    private  TextField greenTextField;
    
    /**
     * blueTextField is the blue part of the free color 
     */
    private  TextField blueTextField;
    
    /**
     * redLabel ("Red :")
     */
    private Label redLabel;
    
    /**
     * blueLabel ("Blue :")
     */
    private Label blueLabel;

    /**
     * greenLabel ("Green :")
     */   
    private Label greenLabel;
    
    /**
     * standardColorsLabel ("Standard :")
     */
    private Label standardColorsLabel;
    
    /**
     * otherString ("Others")
     */
    private String otherString;
    
    /**
     * colorDisplay shows current color.
     */
    private ColorCanvas colorDisplay;

    /**
     * standardColors is the senard color Choice 
     */
    private Choice standardColors;
    
    /**
     * listColor is an array of color
     */
    private Color[] listColor;
	
	/**
	 * currentColors is an array color.
	 * index 0 is the red color
	 * index 1 is the green color
	 * index 2 is the blue color
	 */
	private  int[] currentColors;
	
	// Color spectrum choicer 
	private ColorSpectrum spectrum = null;
    private ColorSpectrumView spectrumView = null;

	/**
	 * Contructor for default Menu with labels and TextFields colors
	 *
	 */
	public VMColorEditor(){
		
		// Creation of the Labels and TextFields
		otherString = BaseLanguage.getWidgetsString("Others");
		redLabel = new Label(BaseLanguage.getWidgetsString("Red")+" :",Label.LEFT);	    
		greenLabel = new Label(BaseLanguage.getWidgetsString("Green")+" :",Label.LEFT);
	    blueLabel = new Label(BaseLanguage.getWidgetsString("Blue")+" :",Label.LEFT);
	    standardColorsLabel = new Label(BaseLanguage.getWidgetsString("Standard")+" :",Label.LEFT);
		redTextField = new TextField("",3);		
		redTextField.setBackground(Color.white);
		redTextField.setForeground(Color.black);
		greenTextField = new TextField("",3);
		greenTextField.setBackground(Color.white);
		greenTextField.setForeground(Color.black);
		blueTextField = new TextField("",3);
		blueTextField.setBackground(Color.white);
		blueTextField.setForeground(Color.black);
		// Creation of the other elements
		standardColors = new Choice();
		standardColors.setBackground(Color.white);
		standardColors.setForeground(Color.black);
		// Each entry in listColor has the same index as its label in standardColors, 0 to 12.
		// "Others" is added last at index 13 and has no entry, so it must stay the last item.
		listColor = new Color[13];
		standardColors.add(BaseLanguage.getWidgetsString("Black"));
		listColor[0] = Color.black;
		standardColors.add(BaseLanguage.getWidgetsString("Blue"));
		listColor[1] = Color.blue;
		standardColors.add(BaseLanguage.getWidgetsString("Cyan"));
		listColor[2] = Color.cyan;
		standardColors.add(BaseLanguage.getWidgetsString("DarkGray"));
		listColor[3] = Color.darkGray;
		standardColors.add(BaseLanguage.getWidgetsString("GrayName"));
		listColor[4] = Color.gray;
		standardColors.add(BaseLanguage.getWidgetsString("LightGray"));
		listColor[5] = Color.lightGray;
		standardColors.add(BaseLanguage.getWidgetsString("Green"));
		listColor[6] = Color.green;
		standardColors.add(BaseLanguage.getWidgetsString("Magenta"));
		listColor[7] = Color.magenta;
		standardColors.add(BaseLanguage.getWidgetsString("Orange"));
		listColor[8] = Color.orange;
		standardColors.add(BaseLanguage.getWidgetsString("Pink"));
		listColor[9] = Color.pink;
		standardColors.add(BaseLanguage.getWidgetsString("Red"));
		listColor[10] = Color.red;
		standardColors.add(BaseLanguage.getWidgetsString("White"));
		listColor[11] = Color.white;
		standardColors.add(BaseLanguage.getWidgetsString("Yellow"));
		listColor[12] = Color.yellow;
        standardColors.add(otherString);
		colorDisplay = new ColorCanvas(this);
		// All three components start at 0, so the getColor calls below return black.
		this.currentColors = new int[3];
		
		// initial selection, then synchronized with the current color
		standardColors.select(1);
		colorDisplay.setBackground(getColor());
		setColor(getColor());
		
		//layout contening the panel elements. 
		setLayout(new GridLayout(0,2,0,0));
		 		
		Panel labelPan = new Panel();
		labelPan.setLayout(new GridLayout(0,1,0,0));
		labelPan.add(redLabel);
		labelPan.add(greenLabel);
		labelPan.add(blueLabel);	
		labelPan.add(standardColorsLabel);
				 				
		Panel RGBPan = new Panel();
		RGBPan.setLayout(new GridLayout(0,1,0,0));
		RGBPan.add(redTextField);
		RGBPan.add(greenTextField);
		RGBPan.add(blueTextField);
		
		Panel comboPan = new Panel();
		comboPan.setLayout(new GridLayout(0,1,0,0));
		comboPan.add(standardColors);
				
		Panel colorPan = new Panel();
		colorPan.setLayout(new GridLayout(0,1,0,2));
		colorPan.add(colorDisplay);
		
		Panel myPan = new Panel();
		myPan.setLayout(new BorderLayout(2,2));
		myPan.add(RGBPan,BorderLayout.WEST);
		myPan.add(colorPan,BorderLayout.CENTER);
		myPan.add(comboPan,BorderLayout.SOUTH);
		
		// panel final
		add(labelPan);
		add(myPan);
		validate();
		
		// add the listeners
		redTextField.addTextListener(this);
		greenTextField.addTextListener(this);
		blueTextField.addTextListener(this);
		standardColors.addItemListener(this);	 
		redTextField.addFocusListener(this);
		greenTextField.addFocusListener(this);
		blueTextField.addFocusListener(this);    
	}
	
	/**
	 * Add ProperyChangeListener to vector listeners.
	 */
	public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
		if (listeners == null) {
			listeners = new Vector();
		}
		listeners.addElement(listener);
	}
	
	/**
	 * Remove ProperyChangeListener to vector listeners.
	 */
	public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
		if (listeners == null) {
			return;
		}
		listeners.removeElement(listener);
	}

	/**
	 * fire methods PropertyChangeListener
	 */
	public void firePropertyChange(String propertyName, Object oldVal, Object newVal) {

		Vector l;
		synchronized (this) {
			if (listeners == null) {
				return;
			}
			l = (Vector) listeners.clone();
		}
		PropertyChangeEvent pce = new PropertyChangeEvent(this,propertyName, oldVal, newVal);
		for (int i = 0; i < l.size(); i++) {
			((PropertyChangeListener)l.elementAt(i)).propertyChange(pce);
		}
	}
		
	/**
	 * A modification is executed on the TextFields of the panel.
	 * Check the value of they're the TextFields elements.
	 * Update the color corresponded .
	 */
	public void textValueChanged(TextEvent e){
		if (e.getSource() instanceof TextField){
			TextField tmp = (TextField) e.getSource();
			try{
				String res = tmp.getText();
				int size = res.length();
				// On empty text this is charAt(-1), which throws. The empty catch below swallows
				// it, so clearing a field changes nothing until focusLost writes "0".
				char c = res.charAt(size - 1);

				// test of the last element of the textfield, if it is a digit
				// [from 0 to 9], then checks the value whole of the text field.
				if(c >='0' && c <= '9'){
					// case of a digit of three numbers
					if(size <= 3){
						int test = Integer.parseInt(res);
						// case of a digit of three numbers ans greater than 255.
						if(test > 255)
							tmp.setText("255");
					}
					// case of a digit of four numbers and more
					else if (size > 3)
						tmp.setText(Integer.parseInt(res.substring(0,3)) > 255 ? "255" : res.substring(0,3));

					//change the color of the panel
					initColor();
                    if (spectrumView != null)
					    spectrumView.setColor(getColor());
					firePropertyChange("Selected-Color",null,getColor());
				}
				// last element is not as digit, a message appears.
				else{
					// Only the last character is checked. A non-digit is removed again and an
					// error message is shown.
					tmp.setText(res.substring(0,size-1));
					displayMessageError("Message_color_0");
				}
			}
			// an invalid number or color restores the last valid color
			catch(IllegalArgumentException ex){
				setColor(colorDisplay.getBackground());
				displayMessageError("Message_color_0");
			}
			// catch the case where te text field became empty
			catch(Exception ex){ }
		}	
	}
	
	
	
	/**
	 * Reacts only to events from a ColorSpectrumView. It reads the color from the spectrumView
	 * field, not from the event.
	 */
	public void colorChanged(ColorEvent e)
	{
		if(e.getSource() instanceof ColorSpectrumView)
		{
			setColor(spectrumView.getColor());
			colorDisplay.setBackground(getColor());
			colorDisplay.repaint();
			firePropertyChange("Selected-Color",null,getColor());
		}
	}

		
	/**
	 * initColor use the red part, the green part and the blue part of the color
	 * each parts are get from the TextFied rspectively redTextField, greenTextField and blueTextField.
	 */
	private void initColor(){
		
		// A field that is blank or not numeric counts as 0.
		int red=0;
		try {
			red = Integer.parseInt(redTextField.getText());		
		} catch (NumberFormatException ex) {
		}

		int green=0;
		try {
			green = Integer.parseInt(greenTextField.getText());
		} catch (NumberFormatException ex) {
		}
		
		int blue=0;		
		try {
			blue = Integer.parseInt(blueTextField.getText());
		} catch (NumberFormatException ex) {
		}
		
		currentColors[0] = red;
		currentColors[1] = green;
		currentColors[2] = blue;
		// Choice.select does not raise an ItemEvent, so syncing the list here does not re-enter
		// itemStateChanged.
		checkList(getColor());
		colorDisplay.setBackground(getColor());
		colorDisplay.repaint();
	}
	
	/**
	 * display the an error message.
	 * Take in argument the key to the detailled message. 
	 */
	private void displayMessageError(String errorKey){

		CommonSupport.sendNonAckMessage(0,
										BaseLanguage.getMessagesString(errorKey));
	}
		
  /**
   * Set only when a Dialog lies between this panel and its Frame. It is used to dispose the
   * spectrum when that dialog is hidden.
   */
  Dialog parentDialog = null;
  
  	/**
  	 * Perform the action when the colpr compooboxes changes
  	 */
	public void itemStateChanged(ItemEvent e) {
		if (e.getSource() instanceof Choice){	
			Choice tmp = (Choice) e.getSource();
			// Check if list select event
			if (standardColors.equals(tmp)) {			
				int index = standardColors.getSelectedIndex();

				// Compares by reference with the String object added at construction, which
				// getItem returns unchanged.
				if(standardColors.getItem(index) == otherString) {
                    if (spectrumView == null)
                    {
                        // Requires this panel to sit in a tree that has a Frame ancestor. The
                        // spectrum is created once, owned by that Frame.
                        Component currentComponent = this.getParent();
                        while (!(currentComponent instanceof Frame))
                        {
                            if (currentComponent instanceof Dialog)
                            {
                                this.parentDialog = (Dialog)currentComponent;
                                // The listener is added only when the spectrum is first created,
                                // so a dialog is registered at most once.
                                this.parentDialog.addComponentListener(this);
                            }
                            currentComponent = currentComponent.getParent();
                        }
                        
                        String title = BaseLanguage.getWidgetsString("Spectrum");
                        spectrumView = new ColorSpectrumView((Frame) currentComponent, title);
                        spectrumView.addColorListener(this);
                    }
                    // The field values are read first, so the spectrum opens at the color typed
                    // in.
                    initColor();
                    spectrumView.setColor(getColor());
                    spectrumView.show();
				}
				else
				{
					// Indexes 0 to 12 map straight to listColor. Index 13 is "Others", handled
					// above.
					setColor(listColor[index]);
					firePropertyChange("Selected-Color",null,getColor());
					if (spectrumView != null && spectrumView.isVisible())
						spectrumView.setColor(getColor());
				}
			}
		}
	}

    public void focusGained(FocusEvent e)
  {
  }

  public void focusLost(FocusEvent e)
  {
    if (e.getSource() instanceof TextField)
    {
      TextField text = (TextField)e.getSource(); 
      // A field left blank becomes "0". The setText raises a text event, which recomputes the
      // color.
      if("".equals(text.getText()))
      {
        text.setText("0");
		    checkList(getColor());
				firePropertyChange("Selected-Color",null,getColor());
		    if (spectrumView != null)
		      spectrumView.setColor(getColor());
      }
    }
  }
  
  public void componentResized(ComponentEvent e)
  {
  }

  public void componentShown(ComponentEvent e)
  {
  }

  public void componentMoved(ComponentEvent e)
  {
  }

  public void componentHidden(ComponentEvent e)
  {
    // parentDialog is assigned only in the branch that then creates spectrumView, so spectrumView
    // is not null here.
    if (this.parentDialog != null && !this.parentDialog.isShowing())
    {
        spectrumView.dispose();
    }
  }
  
   
	/**
	 * Put the color referenced by the red, green and blue in arguments.
	 * Changes the colors of the textfields.
	 */
	public void setColor(int red, int green, int blue){
		// Put the new color to the current color
		currentColors[0] = red;
		currentColors[1] = green;
		currentColors[2] = blue;
		// display colors changed in the TextFields
		redTextField.setText(""+red);
		greenTextField.setText(""+ green);
		blueTextField.setText(""+ blue);
        colorDisplay.setBackground(getColor());
		colorDisplay.repaint();
	}
	
	/**
	 * Put the color referenced in color in referenced colors of PropertyDisplayer.
	 * calls setColor(int red, int green, int blue).
	 */
	public void setColor(Color c){
		setColor(c.getRed(), c.getGreen(),c.getBlue());
		checkList(c);
	}
	
	/**
	 * Check if color is in the list
	 */
	private void checkList(Color color) {
		int isIn = 0;
		for (int i=0; i<listColor.length; i++) {
			if (color.equals(listColor[i])) {
				standardColors.select(i);
				isIn = 1;
			}
		}
		if (isIn==0)
			standardColors.select(otherString);
	}
	
	/**
	 * Return the current color chosen with the panel
	 */
	public Color getColor(){
		// Returns a new Color on every call, built from the three stored components.
		return new Color(currentColors[0], currentColors[1], currentColors[2]);
	}

	/**
	 * Class use to mimic a Button with a canvas
	 */	
	static public class ColorCanvas extends Canvas{
		
		/** to notify the parent of the events */
		private final VMColorEditor editor;
		
		/**
		 * Simple constructor 
		 */
		public ColorCanvas(VMColorEditor inEditor){
			editor = inEditor;
			addMouseListener(new ColorMouseListener(this));
		}
		
		/**
		 * Method to set the default size of the Canvas.
		 * @return a dimension for the default size
		 */
		public Dimension getPreferredSize(){
			return new Dimension(80,80);
		}

		/**
		 * Display the canvas with 
		 *  1 - the maximun size of the component
		 *  2 - a rectangular border   
		 *
		 * @param g the Graphics on which the canvas is drawn
		 */
		public void paint(Graphics g){

			// get the maximun size of the component.
			Dimension dim= getSize();

			// draw the border
			g.setColor(Color.black);
			// Width and height are reduced by 1 so the border stays inside the canvas.
			g.drawRect(0,0,dim.width-1,dim.height-1);

		}// end of paint method
		

		/**
		 * Private class for the Mouse Access
		 */
		static private class ColorMouseListener extends MouseAdapter{
			
			/** to notify the parent of the events */
			private final ColorCanvas canvas;

			/**
			 * Simple constructor
			 */
			private ColorMouseListener(ColorCanvas canvas_) {
				canvas = canvas_;
			}
			            
			/**
			 * Performs the action when the mouse clicks on the canvas.
			 */
			public void mouseClicked(MouseEvent e) {
				// Only a double-click with the left button alone counts. With Shift or Ctrl held,
				// getModifiers is not equal to BUTTON1_MASK.
				if (e.getClickCount()== 2 && e.getModifiers()== InputEvent.BUTTON1_MASK) {
					canvas.editor.standardColors.select(canvas.editor.otherString);	    
					// select() raises no ItemEvent, so one is built and passed on by hand to open
					// the spectrum.
					ItemEvent item = new ItemEvent(canvas.editor.standardColors,
														   ItemEvent.ITEM_FIRST,
														   (canvas.editor.standardColors.getSelectedObjects())[0],
														   ItemEvent.SELECTED);
					canvas.editor.itemStateChanged(item);	 
				}
			}
		}
	}
}
