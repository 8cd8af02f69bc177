/*
 * Edits an integer expansion mode in a property sheet, using two True/False combo boxes and four
 * check boxes, and paints a text summary of that mode. The mode packs Rep as 1, Doc as 2, Inst as
 * 4, Ref as 8 and tech packs as 16, and a negative sign means without documents. setValue stores
 * the mode and fires a change. paintValue draws the summary and pushes the mode back into the
 * widgets. The inner listener rebuilds the mode from the widgets and calls setValue.
 */
package com.lanvebex.vpm.product.catlet.beans;

import com.lanvebex.catweb.base.beans.PropertyEditorPanel;
import com.lanvebex.catweb.portalDesktop.catlet.view.CATletPropertyDialog;

import static com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ExpandDocEditor extends PropertyEditorPanel
{

  /**
   * Encoded mode shared by paintValue, getValue and the listener; for example 27 is 16+8+2+1,
   * meaning tech packs with Ref, Doc and Rep checked and Inst unchecked, while -13 means no
   * documents with Ref, Inst and Rep checked.
   */
  private int          mymode;
private JCheckBox Rep;
private JCheckBox Doc;
private JCheckBox Ref;
private JCheckBox Inst;
private StringBuffer mytext;
private JPanel myOptionRef;
private JPanel typeDocPanel;

  private JComboBox    withDocCombo = null;
  private JComboBox    withTPCombo  = null;
  private static final String TRUE = VPMProductEditorRB.getString("True");
  private static final String FALSE = VPMProductEditorRB.getString("False");
  private String       withTechPacks=VPMProductEditorRB.getString("expandWithTechPacks");
  private String       withDocs=VPMProductEditorRB.getString("expandWithDocs");
  /**
   * Both combos offer these two localized strings, and the listener compares the selected item
   * against them ignoring case.
   */
  private static final String[] CHOICES = { TRUE, FALSE };
  private myAdapter myListener=null;

  /**
   * Constructs a ExpandDoc property editor.
   */
  public ExpandDocEditor()
  {
    super();
    // This X_AXIS layout is replaced by a BorderLayout further down, before any child is added to
    // the editor itself.
    this.setLayout(new BoxLayout(this,BoxLayout.X_AXIS));

    myListener = new myAdapter();
    JLabel withTechPacksLabel = new JLabel(withTechPacks);
    JLabel withDocsLabel = new JLabel(withDocs);
    JLabel mybegin = new JLabel(" ");
    JLabel mymiddle = new JLabel(" ");
    withDocCombo = new JComboBox(CHOICES);
    withTPCombo = new JComboBox(CHOICES);
    JPanel modePanel = new JPanel();
    modePanel.setLayout(new GridLayout(2,2));
    modePanel.add(withTechPacksLabel);
    modePanel.add(withTPCombo);
    modePanel.add(withDocsLabel);
    modePanel.add(withDocCombo);
    withDocCombo.addActionListener(myListener);
    withTPCombo.addActionListener(myListener);

    //Types de relations
    typeDocPanel = new JPanel();
    typeDocPanel.setBorder(BorderFactory.createTitledBorder(VPMProductEditorRB.getString("settings.relationType")));
    typeDocPanel.setLayout(new BoxLayout(typeDocPanel,BoxLayout.X_AXIS));
    Rep = new JCheckBox(VPMProductEditorRB.getString("settings.relationType.representation"),true);
    Doc = new JCheckBox(VPMProductEditorRB.getString("settings.relationType.documentation"),true);
    typeDocPanel.add(Box.createHorizontalStrut(20));
    typeDocPanel.add(Rep);
    typeDocPanel.add(Box.createHorizontalStrut(20));
    typeDocPanel.add(Doc);
    Rep.addActionListener(myListener);
    Doc.addActionListener(myListener);
	int dec=Rep.getPreferredSize().width+20;/** largeur à laquelle le strut 2  doit être ajusté **/

    //Type de fils
    myOptionRef = new JPanel();
    myOptionRef.setLayout(new BoxLayout(myOptionRef,BoxLayout.X_AXIS));
    myOptionRef.setBorder(BorderFactory.createTitledBorder(VPMProductEditorRB.getString("settings.fatherType")));
    Ref = new JCheckBox(VPMProductEditorRB.getString("settings.fatherType.reference"),true);
    Inst = new JCheckBox(VPMProductEditorRB.getString("settings.fatherType.instance"),true);
    myOptionRef.add(Box.createHorizontalStrut(20));
    myOptionRef.add(Ref);
	dec=dec-Ref.getPreferredSize().width;//valeur à laquelle il faut ajuster le strut 2//;
    // With Rep 100 wide and Ref 80 wide, dec is 100+20-80 = 40, so Inst starts at 20+80+40 = 140,
    // the same x as Doc at 20+100+20, which lines the two columns up.
    myOptionRef.add(Box.createHorizontalStrut(dec));
    myOptionRef.add(Inst);
    Ref.addActionListener(myListener);
    Inst.addActionListener(myListener);


    this.setLayout(new BorderLayout());
    this.add(modePanel, BorderLayout.NORTH);

    // Group the 2 checkbox group in one panel
    JPanel myDocOption = new JPanel();
	myDocOption.setLayout(new GridLayout(2,1));
    myDocOption.add(typeDocPanel);
    myDocOption.add(myOptionRef);
    
    JPanel panel1 = new JPanel();
    panel1.setLayout(new BorderLayout());
    // Blank labels act as left and right margins around the check box panels, and their width
    // follows the text length in the current font.
    panel1.add(new JLabel("          "), BorderLayout.WEST);
    panel1.add(new JLabel("                                                              "), BorderLayout.EAST);
    panel1.add(myDocOption, BorderLayout.CENTER);
    
    this.add(panel1, BorderLayout.SOUTH);
	
  }

  /**
   * Tells the PropertySheet that we paint the value ourselves.
   * 
   * @return true.
   */
  public boolean isPaintable()
  {
    return true;
  }

  /**
   * Tells the PropertySheet that we supply a custom editor.
   * 
   * @return true.
   */
  public boolean supportsCustomEditor()
  {
    return true;
  }

  /**
   * Obtains the custom editor - this editor itself.
   * 
   * @return this panel.
   */
  public Component getCustomEditor()
  {
    return this;
  }

  /**
   * Paints a String representation of the value straight on top of the property
   * sheet.
   * 
   * @param g
   *          the Graphics object
   * @param r
   *          the rectangle in which to paint the text
   *  
   */
  public void paintValue(Graphics g, Rectangle r)
  {
    FontMetrics fm = g.getFontMetrics();
    int ascent = fm.getAscent();
    int descent = fm.getDescent();
    int height = fm.getHeight();
    g.setColor(Color.black);
    // This local copy shadows the field, so the negation below changes only the decoding in this
    // method and never the stored mode.
    int mymode = this.mymode;
    System.out.println("LCS current mode is "+mymode);
    
    String myAndTPText = VPMProductEditorRB.getString("andTechPack");
    String TPText = VPMProductEditorRB.getString("withTechPack");
    String noTPText = VPMProductEditorRB.getString("withoutTechPack");

	String myString;
    
    // Negative modes mean without documents. The combos are set with the listener removed because
    // JComboBox.setSelectedItem fires action events that would otherwise rewrite the mode, and the
    // check boxes are greyed out.
    if (mymode < 0) {
      withDocCombo.removeActionListener(myListener);
      withTPCombo.removeActionListener(myListener);
      withDocCombo.setSelectedItem(FALSE);
      disablePanel();
      String docText = VPMProductEditorRB.getString("withoutDocument");
      // A magnitude below 16 means the tech pack bit is clear, so -13 shows the no-document text
      // with the tech pack conjunction and sets the tech pack combo to False.
      if (mymode > -16 && mymode < 16) {
        myString = docText+myAndTPText;
        withTPCombo.setSelectedItem(FALSE);
      } else {
        myString = docText+", "+TPText;
        withTPCombo.setSelectedItem(TRUE);
      }
      g.drawString(myString, r.x, r.y + (r.height >> 1) + (height >> 1) - descent);
      
      // Walks up the parent chain to the first enclosing CATletPropertyDialog and widens it to at
      // least 675 pixels; the loop ends there or at the top of the tree.
      Component nextInTree = this.getParent();
      while (nextInTree != null) {
        if (!(nextInTree instanceof CATletPropertyDialog)) {
          nextInTree = nextInTree.getParent();
          
        }
        else {
          Dimension d_pres = nextInTree.getSize();
          if (d_pres.width < 675)
            d_pres.width = 675;
          nextInTree.setSize(d_pres);
          nextInTree.resize(d_pres);
          break;
          
        }
      }

      // Makes the local value positive so the bit decoding below reads the same flags it would
      // read with documents enabled.
      mymode = -mymode;
      withDocCombo.addActionListener(myListener);
      withTPCombo.addActionListener(myListener);
      
    } else {
      withDocCombo.removeActionListener(myListener);
      withTPCombo.removeActionListener(myListener);
      withDocCombo.setSelectedItem(TRUE);
      enablePanel();
      String docText = VPMProductEditorRB.getString("withDocument");
      // Zero and positive modes count as with documents; here the test reduces to mode below 16,
      // so 11 shows the no tech pack text while 27 shows tech packs.
      if (mymode > -16 && mymode < 16) {
        myString = docText+", "+noTPText;
        withTPCombo.setSelectedItem(FALSE);
      } else {
        myString = docText+myAndTPText;
        withTPCombo.setSelectedItem(TRUE);
      }
      Component nextInTree = this.getParent();
      while (nextInTree != null) {
        if (!(nextInTree instanceof CATletPropertyDialog)) {
          nextInTree = nextInTree.getParent();
        }
        else {
          Dimension d_pres = nextInTree.getSize();
          if (d_pres.width < 675)
            d_pres.width = 675;
          nextInTree.setSize(d_pres);
          nextInTree.resize(d_pres);
          break;
          
        }
      }
      
      withDocCombo.addActionListener(myListener);
      withTPCombo.addActionListener(myListener);
      g.drawString(myString, r.x, r.y + (r.height >> 1) + (height >> 1) - descent);
      
    }
    
    int mytempmode = mymode;
    
    // Drops the tech pack flag, leaving a value from 0 to 15; for example 27 becomes 11.
    if (mytempmode > 15)
      mytempmode = mytempmode - 16;
    else if (mytempmode < (-15))
    mytempmode = mytempmode +16;
    
    
    
    // Decodes the remaining bits from high to low, subtracting each set one: 11 checks Ref (8),
    // leaves Inst clear, and checks Doc (2) and Rep (1). setSelected fires no action events, so
    // the listener stays quiet.
    if (mytempmode >=8){
      Ref.setSelected(true);
      mytempmode = mytempmode - 8;
    } else {
      Ref.setSelected(false);
    }
    if (mytempmode >=4) {
      Inst.setSelected(true);
      mytempmode = mytempmode -4;
    } else {
      Inst.setSelected(false);
    }
    if (mytempmode >=2) {
      Doc.setSelected(true);
      mytempmode = mytempmode -2;
    } else {
      Doc.setSelected(false);
    }
    if (mytempmode >=1) {
      Rep.setSelected(true);
    } else {
      Rep.setSelected(false);
    }
 
  }

  /**
   * Sets the value
   * 
   * @param value
   *          Object
   */
  public void setValue(Object value)
  {
    // Only Integer values are accepted; anything else fails the cast, and a null value throws when
    // intValue is called.
    mymode = ((Integer) value).intValue();
    System.out.println("LCS setting value "+mymode);

    // Notifies registered property change listeners, which is how edits made through the inner
    // listener leave this editor.
    firePropertyChange();
  }

  /**
   * Obtains the value
   * 
   * @return the value
   */
  public Object getValue()
  {
    System.out.println("LCS getting value "+mymode);
    // Returns the field as is, so a negative value carries the no-document state out to the
    // caller.
    return new Integer(mymode);
  }

  private void enablePanel() 
	{
	  Ref.setEnabled(true);
	  Inst.setEnabled(true);
	  Doc.setEnabled(true);
	  Rep.setEnabled(true);
  }
  
  private void disablePanel()
  {
	  Ref.setEnabled(false);
	  Inst.setEnabled(false);
	  Doc.setEnabled(false);
	  Rep.setEnabled(false);
  }
  
  /**
   * Keeps the mode in step with user edits. Combo changes adjust the mode in place, while check
   * box changes, or choosing documents again, rebuild the mode from the widgets.
   */
  class myAdapter implements ActionListener {
    public void actionPerformed(ActionEvent evt) {
      int newmode = 0;
      
      // Each pair, Rep with Doc and Ref with Inst, must keep at least one box checked, so
      // unchecking the last checked box of a pair checks it again.
      if ((evt.getSource() == Rep) && (!Doc.isSelected()))
        Rep.setSelected(true);
      if ((evt.getSource() == Doc) && (!Rep.isSelected()))
        Doc.setSelected(true);
      if ((evt.getSource() == Ref) && (!Inst.isSelected()))
        Ref.setSelected(true);
      if ((evt.getSource() == Inst) && (!Ref.isSelected()))
        Inst.setSelected(true);
      // Toggling tech packs adds or removes 16 from the magnitude and keeps the sign, so -5 with
      // True becomes -21 and -21 with False becomes -5. The return skips the rebuild below, which
      // would lose the sign.
      if (evt.getSource() == withTPCombo) {
        if (((String)withTPCombo.getSelectedItem()).equalsIgnoreCase(FALSE)) {
          if (mymode > 15)
            mymode -= 16;
          else if (mymode < (-15))
            mymode += 16;
          firePropertyChange();
          return;
        } else if (((String)withTPCombo.getSelectedItem()).equalsIgnoreCase(TRUE)) {
          if (mymode < 16 && mymode >= 0)
            mymode += 16;
          else if (mymode < 0 && mymode > -16)
            mymode -= 16;
          firePropertyChange();
          return;
        }
      } else if (evt.getSource() == withDocCombo) {
        // Choosing no documents only makes the sign negative and keeps all bits, so choosing
        // documents again can restore them.
        if (((String)withDocCombo.getSelectedItem()).equalsIgnoreCase(FALSE)) {
          disablePanel();
          mymode = -Math.abs(mymode);
          setValue(new Integer(mymode));
          return;
        }
        else
          if (((String)withDocCombo.getSelectedItem()).equalsIgnoreCase(TRUE))
            enablePanel();
      }
      
      
      // Reached from check box events and from choosing documents again. The rebuilt value is
      // never negative, so it also clears the no-document sign; for example, Ref, Doc and Rep
      // checked with tech packs True gives 8+2+1+16 = 27.
      if (Rep.isSelected())
        newmode += 1;
      if (Doc.isSelected())
        newmode += 2;
      if (Inst.isSelected())
        newmode += 4;
      if (Ref.isSelected())
        newmode += 8;
      if (((String)withTPCombo.getSelectedItem()).equalsIgnoreCase(TRUE))
        newmode += 16;
      mymode = newmode;
      setValue(new Integer(mymode));
    }
  }
}
