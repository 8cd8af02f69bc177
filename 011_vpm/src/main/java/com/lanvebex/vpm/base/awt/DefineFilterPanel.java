/*
 * Builds a Swing form for defining one filter condition and turns it into a compact text pattern.
 * The selected type picks which operator list fills the operator combo and which editor the
 * operand combo uses: a text field with a per-type document, or a button that opens a calendar
 * dialog. Operands entered through Add, Modify and Remove are kept in an ordered list model, and
 * getStringRep joins the operator and those operands into one string. Every listener ends by
 * calling changeButtonStatus, which enables each button according to the operator's operand count.
 * setFilter loads an existing pattern through DefineFilterUtilBase, and cleanListener detaches the
 * listeners kept in fields.
 */
package com.lanvebex.vpm.base.awt;

import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.swing.CATJCalendarTextField;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.DefineFilterUtilBase;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BoxLayout;
import javax.swing.ButtonModel;
import javax.swing.ComboBoxEditor;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;

public
class DefineFilterPanel
extends JPanel
{
    public static Trace VPMQueryTrace = Trace.getInstance("Query_Trace");

    /************* OPERATORS ***************/
    // Operators: list of all operators supported.
    public static final String BETWEEN  = VpmLanguage.VPMQueryRB.getString("DefineFilterUtilBase.BETWEEN");
    /**
     * Each operator constant is a localized label read from the resource bundle. The operator
     * combo holds these same strings, and every operator test in the panel compares against them
     * with equals, so the displayed text also serves as the operator key.
     */
    public static final String NOT_BETWEEN  = VpmLanguage.VPMQueryRB.getString("DefineFilterUtilBase.NOT_BETWEEN");
    public static final String IN       = VpmLanguage.VPMQueryRB.getString("DefineFilterUtilBase.IN");
    public static final String NOT_IN   = VpmLanguage.VPMQueryRB.getString("DefineFilterUtilBase.NOT_IN");
    public static final String LIKE     = VpmLanguage.VPMQueryRB.getString("DefineFilterUtilBase.LIKE");
    public static final String EQUAL    = VpmLanguage.VPMQueryRB.getString("DefineFilterUtilBase.EQUAL");
    public static final String END_WITH = VpmLanguage.VPMQueryRB.getString("DefineFilterUtilBase.END_WITH");
    public static final String START_WITH = VpmLanguage.VPMQueryRB.getString("DefineFilterUtilBase.START_WITH");
    public static final String NOT_END_WITH = VpmLanguage.VPMQueryRB.getString("DefineFilterUtilBase.NOT_END_WITH");
    public static final String NOT_START_WITH = VpmLanguage.VPMQueryRB.getString("DefineFilterUtilBase.NOT_START_WITH");
    public static final String NOT_EQUAL = VpmLanguage.VPMQueryRB.getString("DefineFilterUtilBase.NOT_EQUAL");
    public static final String NOT_LIKE = VpmLanguage.VPMQueryRB.getString("DefineFilterUtilBase.NOT_LIKE");
    public static final String LESS_THAN = VpmLanguage.VPMQueryRB.getString("DefineFilterUtilBase.LESS_THAN");
    public static final String LESS_OR_EQUAL = VpmLanguage.VPMQueryRB.getString("DefineFilterUtilBase.LESS_OR_EQUAL");
    public static final String GREATER_THAN = VpmLanguage.VPMQueryRB.getString("DefineFilterUtilBase.GREATER_THAN");
    public static final String GREATER_OR_EQUAL = VpmLanguage.VPMQueryRB.getString("DefineFilterUtilBase.GREATER_OR_EQUAL");
    public static final String ENDS     = VpmLanguage.VPMQueryRB.getString("DefineFilterUtilBase.ENDS");
    public static final String NOT_ENDS = VpmLanguage.VPMQueryRB.getString("DefineFilterUtilBase.NOT_ENDS");
    public static final String IS_NULL  = VpmLanguage.VPMQueryRB.getString("DefineFilterUtilBase.IS_NULL");
    public static final String IS_NOT_NULL = VpmLanguage.VPMQueryRB.getString("DefineFilterUtilBase.IS_NOT_NULL");

    public static final String IS_FALSE = VpmLanguage.VPMQueryRB.getString("DefineFilterUtilBase.IS_FALSE");
    public static final String IS_TRUE = VpmLanguage.VPMQueryRB.getString("DefineFilterUtilBase.IS_TRUE");

    public static final String tmpNOT = VpmLanguage.VPMQueryRB.getString("DefineFilterUtilBase.NOT");
    /**
     * getStringRep detects a negated operator only by its label starting with this localized word
     * followed by a space.
     */
    public static final String NOT = tmpNOT + " ";

    /************** TYPES *****************/
    public static final String STRING  = VpmLanguage.VPMQueryRB.getString("DefineFilterUtilBase.STRING");
    /**
     * These labels fill typeCombo in the order given by filter_type. changeTypeOfFilter maps the
     * selected label back to its numeric code.
     */
    public static final String INTEGER = VpmLanguage.VPMQueryRB.getString("DefineFilterUtilBase.INTEGER");
    public static final String FLOAT   = VpmLanguage.VPMQueryRB.getString("DefineFilterUtilBase.FLOAT");
    public static final String DATE    = VpmLanguage.VPMQueryRB.getString("DefineFilterUtilBase.DATE");
    public static final String BOOLEAN = VpmLanguage.VPMQueryRB.getString("DefineFilterUtilBase.BOOLEAN");

    /************** REPRESENTATION  *****************/
    private static String WILD_CHAR = "*";
    /**
     * getStringRep puts this prefix in front of the pattern for operators whose label starts with
     * NOT. For example, if NOT_LIKE's label starts that way, the operand xx becomes <>*xx*.
     */
    private static String NOT_CHAR = "<>";
    // IN and BETWEEN representation will change to other language (unlike the others...)
    public static String BET_REP = VpmLanguage.VPMQueryRB.getString("DefineFilterUtilBase.BET_REP");
    /**
     * Unlike the other representations, these opening markers are localized. getStringRep closes
     * both of them with "]".
     */
    public static String IN_REP = VpmLanguage.VPMQueryRB.getString("DefineFilterUtilBase.IN_REP");

    /**
     * Each comparison operator's symbol is placed directly before its single operand, so
     * GREATER_OR_EQUAL with 10 gives >=10.
     */
    private static String LESS_THAN_REP = "<";
    private static String GREATER_THAN_REP = ">";
    private static String GREATER_OR_EQUAL_REP = ">=";
    private static String LESS_OR_EQUAL_REP = "<=";

    /************* STRINGS ****************/
    private final String strChsOptr = VpmLanguage.VPMQueryRB.getString("DefineFilterPanel.ChooseOperator");
    private final String strOprnd = VpmLanguage.VPMQueryRB.getString("DefineFilterPanel.EnterOperand");
    private final String strAdd = VpmLanguage.VPMQueryRB.getString("DefineFilterPanel.Add");
    private final String strDel = VpmLanguage.VPMQueryRB.getString("DefineFilterPanel.Remove");
    private final String strList = VpmLanguage.VPMQueryRB.getString("DefineFilterPanel.ListOfOperands");
    private final String strMod = VpmLanguage.VPMQueryRB.getString("DefineFilterPanel.Modify");
    /**
     * getStringRep shows this warning when the number of operands does not suit the chosen
     * operator.
     */
    private final String strOprnMes = VpmLanguage.VPMQueryRB.getString("DefineFilterPanel.CheckNumberOfOperands");
    private final String strType = VpmLanguage.VPMQueryRB.getString("DefineFilterPanel.FilterType");
    private final String strSelDate = VpmLanguage.VPMQueryRB.getString("DefineFilterPanel.SelectDate");
    private final String strNoDate = VpmLanguage.VPMQueryRB.getString("DefineFilterPanel.NoDate");


    /***************** ARRAYS ***************************************************/
    public static String[] non_unary = {BETWEEN, IN, NOT_BETWEEN, NOT_IN, ENDS, NOT_ENDS, IS_NULL, IS_NOT_NULL};
    public static String[] binary    = {BETWEEN, ENDS, NOT_BETWEEN, NOT_ENDS};
    /**
     * Per-type operator lists that changeTypeOfFilter loads into optrCombo. The array order is the
     * display order, and the first entry becomes the selected operator after a type change.
     */
    public static String[] str_opr  = {LIKE, EQUAL, END_WITH, START_WITH, LESS_THAN, LESS_OR_EQUAL, GREATER_THAN,
                                       GREATER_OR_EQUAL,NOT_END_WITH, NOT_START_WITH, NOT_EQUAL, NOT_LIKE,
                                       BETWEEN, IN, ENDS, NOT_BETWEEN, NOT_IN, NOT_ENDS, IS_NULL, IS_NOT_NULL};
    public static String[] int_opr  = {EQUAL, LESS_THAN, LESS_OR_EQUAL, GREATER_THAN, GREATER_OR_EQUAL, NOT_EQUAL,
                                       BETWEEN, IN, NOT_BETWEEN, NOT_IN, IS_NULL, IS_NOT_NULL};
    public static String[] flt_opr  = {LESS_THAN, GREATER_THAN, BETWEEN, NOT_BETWEEN, IS_NULL, IS_NOT_NULL};
    public static String[] dat_opr  = {EQUAL, LESS_THAN, LESS_OR_EQUAL, BETWEEN, GREATER_THAN, GREATER_OR_EQUAL,
                                       NOT_EQUAL, IS_NULL, IS_NOT_NULL};
    /**
     * A boolean filter offers only EQUAL, so its operand is the single value to match.
     */
    public static String[] boo_opr  = {EQUAL};
    /**
     * STRING comes first, so it is the item a new typeCombo selects.
     */
    public static String[] filter_type = {STRING, INTEGER, FLOAT, DATE, BOOLEAN};

    /***************** Variables *************************************************/
    private JLabel optrLabel, oprnLabel, messLabel, listLabel, typeLabel;
    private JTextArea messArea;
    /**
     * textCombo is where operands are typed or picked. Its editor is swapped by
     * changeTypeOfFilter, and setAuthorizedValues makes it non-editable.
     */
    private JComboBox optrCombo, typeCombo, textCombo;
    private JButton addBut, delBut, modBut;
    private JList oprnList;
    /**
     * Holds the operands in entry order, and getStringRep reads them by position, so for BETWEEN
     * the first entry is the lower bound and the second the upper.
     */
    private DefaultListModel oprnModel;
    private JScrollPane listScroll;
    private ComboDateEditor dateEditor;
    private ComboTextEditor textEditor;

    // Document
    private DigitCaseDocument digitDocument = new DigitCaseDocument();
    private FloatCaseDocument floatDocument = new FloatCaseDocument();
    private StringCaseDocument stringDocument = new StringCaseDocument();

    // type codes: 11 string, 4 integer, 8 float, 1 date, 3 boolean
    private int CUR_TYPE = 11;

    /* LISTENERS */
    private ButtonActionListener buttonActionListener;
    /**
     * The listener instances are kept in fields so that cleanListener can remove the exact objects
     * registered in buildPanel and createComboEditors.
     */
    private OprnDocumentListener oprnDocumentListener;
    private ComboSelectChanged comboSelectChanged;
    private OprndSelectionListener oprndSelectionListener;


    /**************************************** CONSTRUCTOR ****************************************/
    public DefineFilterPanel()
    {
        // These must exist before the two calls below, which register them on the components and
        // documents.
        buttonActionListener = new ButtonActionListener();
        oprnDocumentListener = new OprnDocumentListener();
        comboSelectChanged = new ComboSelectChanged();
        oprndSelectionListener = new OprndSelectionListener();

        // The editors and documents must be created before changeTypeOfFilter installs one of them
        // into textCombo.
        createComboEditors();
        buildPanel();
        // Each panel keeps its own CUR_TYPE, so a new panel starts as a string filter.
        setTypeOfFilter(CUR_TYPE);
        // typeCombo already shows STRING, and setSelectedItem fires no item event when the item
        // does not change. So the operator list and the editor have to be loaded by this explicit
        // call.
        changeTypeOfFilter();
    }


    private void buildPanel()
    {
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets = new Insets(5,5,5,5); // spaces of 5 pixels between rows and columns

        setLayout(layout);

        // Filter Type
        typeLabel = new JLabel(strType);
        // One constraints object is reused for every component. constraint() overwrites only
        // position, span and anchor, so the insets set above apply everywhere.
        // GridBagLayout.setConstraints stores a copy, which makes the reuse possible.
        constraint(constraints,0, 0, 1, 1, GridBagConstraints.WEST);
        layout.setConstraints(typeLabel, constraints);
        add(typeLabel);

        typeCombo = new JComboBox(filter_type);
        // The type stays locked until setTypeOfFilter(-1) enables it.
        typeCombo.setEnabled(false);
        typeCombo.addItemListener(comboSelectChanged);
        typeCombo.setPreferredSize(new Dimension(210,25));
        typeCombo.setMinimumSize(new Dimension(180, 25));
        constraint(constraints, 1,0,2,1,GridBagConstraints.WEST);
        layout.setConstraints(typeCombo, constraints);
        add(typeCombo);

        // Filter Operator
        optrLabel = new JLabel(strChsOptr);
        constraint(constraints,0,1,1,1,GridBagConstraints.WEST);
        layout.setConstraints(optrLabel, constraints);
        add(optrLabel);

        optrCombo = new JComboBox();
        optrCombo.addItemListener(comboSelectChanged);
        optrCombo.setPreferredSize(new Dimension(210,25));
        optrCombo.setMinimumSize(new Dimension(180, 25));
        constraint(constraints,1,1,2,1,GridBagConstraints.WEST);
        layout.setConstraints(optrCombo, constraints);
        add(optrCombo);

        // Operand
        oprnLabel = new JLabel(strOprnd);
        constraint(constraints,0,3,1,1,GridBagConstraints.WEST);
        layout.setConstraints(oprnLabel, constraints);
        add(oprnLabel);

        textCombo = new JComboBox();
        // The combo must be editable for its custom editor to be used for typed operands. A
        // non-editable combo takes its operand from the selected item instead.
        textCombo.setEditable(true);
        textCombo.setPreferredSize(new Dimension(210,25));
        textCombo.setMinimumSize(new Dimension(180, 25));
        constraint(constraints,1,3,2,1,GridBagConstraints.WEST);
        layout.setConstraints(textCombo, constraints);
        add(textCombo);

        // Buttons
        addBut =  new JButton(strAdd);
        // changeButtonStatus is the only place that turns Add on. The button has no
        // ActionListener: addButtonlistener drives it from mouse press and release, so
        // addButtonClicked runs only from mouse events.
        addBut.setEnabled(false);
        addBut.addMouseListener(new addButtonlistener(this));
        addBut.setPreferredSize(new Dimension(80,25));
        constraint(constraints,0,4,1,1,GridBagConstraints.WEST);
        layout.setConstraints(addBut, constraints);
        add(addBut);

        modBut =  new JButton(strMod);
        modBut.setEnabled(false);
        modBut.addActionListener(buttonActionListener);
        modBut.setPreferredSize(new Dimension(80,25));
        constraint(constraints,1,4,1,1,GridBagConstraints.WEST);
        layout.setConstraints(modBut, constraints);
        add(modBut);

        delBut =  new JButton(strDel);
        delBut.setEnabled(false);
        delBut.addActionListener(buttonActionListener);
        delBut.setPreferredSize(new Dimension(80,25));
        constraint(constraints,2,4,1,1,GridBagConstraints.CENTER);
        layout.setConstraints(delBut, constraints);
        add(delBut);


        // Message Label
        messLabel = new JLabel("");
        messLabel.setPreferredSize(new Dimension(350,25));
        messLabel.setMinimumSize(new Dimension(350,25));
        // Although added after the buttons, this label sits in row 2, between the operator row and
        // the operand row, and spans the three left columns. setOperator writes the hint for the
        // chosen operator here.
        constraint(constraints,0,2,3,1,GridBagConstraints.WEST);
        layout.setConstraints(messLabel, constraints);
        add(messLabel);


        // List of Operands
        listLabel = new JLabel(strList);
        constraint(constraints,3,0,1,1,GridBagConstraints.WEST);
        layout.setConstraints(listLabel, constraints);
        add(listLabel);

        oprnModel = new DefaultListModel();
        oprnList = new JList(oprnModel);
        oprnList.addListSelectionListener(oprndSelectionListener);
        // With single selection, Modify and Delete each act on at most one operand.
        oprnList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        listScroll = new JScrollPane(oprnList);
        listScroll.validate();
        listScroll.setPreferredSize(new Dimension(150, 150));
        listScroll.setMinimumSize(new Dimension(150, 150));
        // The list occupies column 3 and spans rows 1 to 4, beside the type, operator, message,
        // operand and button rows.
        constraint(constraints,3,1,1,4,GridBagConstraints.WEST);
        layout.setConstraints(listScroll,constraints);
        add(listScroll);

        validate();
    }



    private void createComboEditors()
    {
        textEditor = new ComboTextEditor();
        textEditor.setPreferredSize(new Dimension(210,25));
        textEditor.setMinimumSize(new Dimension(180, 25));

        // These replace the instances made by the field initializers, so the listener is attached
        // to the documents that are actually installed in textEditor. cleanListener removes it
        // from these same objects.
        digitDocument = new DigitCaseDocument();
        floatDocument = new FloatCaseDocument();
        stringDocument = new StringCaseDocument();
        ((AbstractDocument)digitDocument).addDocumentListener(oprnDocumentListener);
        ((AbstractDocument)floatDocument).addDocumentListener(oprnDocumentListener);
        ((AbstractDocument)stringDocument).addDocumentListener(oprnDocumentListener);

        // For dates, the editor is a button that opens a calendar dialog rather than a text field.
        dateEditor = new ComboDateEditor();
        dateEditor.setPreferredSize(new Dimension(210,25));
        dateEditor.setMinimumSize(new Dimension(180, 25));

    }


    // All the listeners must be removed when we close the define Filter Panel
    public void cleanListener()
    {
        // Each listener removed here is the same instance that was registered, so the removal
        // matches the registration.
        modBut.removeActionListener(buttonActionListener);
        delBut.removeActionListener(buttonActionListener);

        optrCombo.removeItemListener(comboSelectChanged);
        typeCombo.removeItemListener(comboSelectChanged);

        oprnList.removeListSelectionListener(oprndSelectionListener);

        ((AbstractDocument)digitDocument).removeDocumentListener(oprnDocumentListener);
        ((AbstractDocument)floatDocument).removeDocumentListener(oprnDocumentListener);
        ((AbstractDocument)stringDocument).removeDocumentListener(oprnDocumentListener);
    }


    private void setWildChar(String s)
    {
        // WILD_CHAR is static, so this changes the patterns produced by every panel, not just this
        // one.
        WILD_CHAR = s;
    }



    private void setNotChar(String s)
    {
        NOT_CHAR = s;
    }

    // reset the operator combobox and the values
    public void unsetHAndAValues()
    {
        // Reverses setHelpValues and setAuthorizedValues by making the operand combo editable
        // again and removing its items. Operands already in the list are kept.
        optrCombo.setEnabled(true);
        textCombo.setEditable(true);

        if(textCombo.getItemCount()>0)
            textCombo.removeAllItems();
    }

    // add help values to the editable operand combo
    public void setHelpValues(String[] helpVal)
    {
        // The items are appended as suggestions while free typing stays allowed. Existing items
        // are not removed, so call unsetHAndAValues first to replace them.
        textCombo.setEditable(true);
        for(int i=0;i<helpVal.length;i++)
            textCombo.addItem(helpVal[i]);
    }


    public void setAuthorizedValues(String[] authVal)
    {
        // EQUAL is not in flt_opr. A non-editable JComboBox ignores selecting an item it does not
        // contain, so for a float filter the operator stays unchanged.
        optrCombo.setSelectedItem(EQUAL);
        // When the combo is not editable, addButtonClicked takes the selected item and
        // changeButtonStatus enables Add without checking any text. Adding the first value to an
        // empty combo also selects it.
        textCombo.setEditable(false);
        for(int i=0;i<authVal.length;i++)
            textCombo.addItem(authVal[i]);
    }


    /**
     * Any code other than -1, 4, 8, 1 or 3 is treated as string (11). Selecting a different type
     * item fires ComboSelectChanged, which runs changeTypeOfFilter to reload the operators and the
     * editor.
     */
    public void setTypeOfFilter(int type)
    {
        // -1 lets the user pick the type; changeTypeOfFilter then sets CUR_TYPE from the chosen
        // type.
        if(type == -1)
            typeCombo.setEnabled(true);
        else if(type == 4)
        {
            CUR_TYPE = 4;
            typeCombo.setSelectedItem(INTEGER);
            typeCombo.setEnabled(false);
        }
        else if(type == 8)
        {
            CUR_TYPE = 8;
            typeCombo.setSelectedItem(FLOAT);
            typeCombo.setEnabled(false);
        }
        else if(type == 1)
        {
            CUR_TYPE = 1;
            typeCombo.setSelectedItem(DATE);
            typeCombo.setEnabled(false);
        }
        else if(type == 3)
        {
            CUR_TYPE = 3;
            typeCombo.setSelectedItem(BOOLEAN);
            typeCombo.setEnabled(false);
        }
        else
        {
            CUR_TYPE = 11;
            typeCombo.setSelectedItem(STRING);
            typeCombo.setEnabled(false);
        }
    }


    private void changeTypeOfFilter()
    {
        String currTypeOfFlt = (String)typeCombo.getSelectedItem();
        // CUR_TYPE is set before the combo is refilled. Adding the first operator to the emptied
        // combo selects it, and the item event that follows runs setOperator, whose
        // isOperatorValid check reads CUR_TYPE.
        CUR_TYPE = currTypeOfFlt.equals(INTEGER) ? 4 : currTypeOfFlt.equals(FLOAT) ? 8
                 : currTypeOfFlt.equals(DATE) ? 1 : currTypeOfFlt.equals(BOOLEAN) ? 3 : 11;

        // Only the operator list and the editor change here. Operands already in oprnModel are
        // left in place.
        if(optrCombo.getItemCount()>0)
            optrCombo.removeAllItems();

        if(currTypeOfFlt.equals(INTEGER))
        {
            for(int i=0; i< int_opr.length; i++)
            	optrCombo.addItem(int_opr[i]);

            // The editor keeps one text field and swaps its document. Each type therefore keeps
            // its own document and text, while the panel's document listener, attached to all
            // three documents, stays active.
            textEditor.setDocument(digitDocument);
            textCombo.setEditor(textEditor);

            return;
        }
        if(currTypeOfFlt.equals(FLOAT))
        {
            for(int i=0; i< flt_opr.length; i++)
                optrCombo.addItem(flt_opr[i]);

            textEditor.setDocument(floatDocument);
            textCombo.setEditor(textEditor);

            return;
        }
        if(currTypeOfFlt.equals(DATE))
        {
            for(int i=0; i< dat_opr.length; i++)
                optrCombo.addItem(dat_opr[i]);

            // The date editor is not a text document, so its OK and no-date handlers call
            // changeButtonStatus themselves.
            textCombo.setEditor(dateEditor);

            return;
        }
        if(currTypeOfFlt.equals(BOOLEAN))
        {
            for(int i=0; i< boo_opr.length; i++)
                optrCombo.addItem(boo_opr[i]);

            // A boolean operand is entered through the same document that string operands use.
            textEditor.setDocument(stringDocument);
            textCombo.setEditor(textEditor);

            return;
        }
        else
        {
            for(int i=0; i< str_opr.length; i++)
                optrCombo.addItem(str_opr[i]);

            textEditor.setDocument(stringDocument);
            textCombo.setEditor(textEditor);
        }
    }

    /**
     * Appends each entry of non_unary to whatever optrCombo already holds, without clearing it
     * first.
     */
    private void addOperatorsToCombo()
    {
        for(int i=0; i < non_unary.length; i++)
            optrCombo.addItem(non_unary[i]);
    }


    public boolean getFilterValidStatus()
    {
        // Accepted counts: zero operands for IS_NULL and IS_NOT_NULL, one for operators
        // isOperatorUnary accepts, two for those isOperatorBinary accepts, and one or more for IN
        // and NOT_IN. For example, BETWEEN with a single operand returns false, while IN with
        // three returns true.
        String opr = (String)optrCombo.getSelectedItem();
        int sz = oprnModel.getSize();

        if(sz < 0)
            return false;

        if(sz == 0 && (opr.equals(IS_NULL) || opr.equals(IS_NOT_NULL)))
            return true;

        if(sz == 1 && DefineFilterUtilBase.isOperatorUnary(opr))
            return true;

        if(sz == 2 && DefineFilterUtilBase.isOperatorBinary(opr))
            return true;

        if(sz >= 1 && (opr.equals(IN) || opr.equals(NOT_IN)))
            return true;

        return false;
    }


    public String getStringRep()
    {
        String oprnd[];
        String opr = (String)optrCombo.getSelectedItem();
        String newFilter=null;

        // An invalid operand count shows a warning and yields "", so callers receive an empty
        // pattern instead of a partial one.
        if(!getFilterValidStatus())
        {
            JOptionPane.showMessageDialog(this, strOprnMes,
                                          VpmLanguage.VPMInstanceEditorRB.getString("warning_title"), JOptionPane.PLAIN_MESSAGE);
            return "";
        }
        oprnd = new String[oprnModel.getSize()];
	for(int i = 0; i < oprnModel.getSize(); i++)
		oprnd[i] = (String)oprnModel.getElementAt(i);
	if(opr.equals(IN) || opr.equals(NOT_IN))
	{
		// With operands a, b and c, this builds IN_REP + "a;b;c]". NOT_IN builds the same body and
		// takes its negation only from the prefix step below.
		newFilter = IN_REP + oprnd[0];
		for(int i = 1; i<oprnd.length; i++)
			newFilter += (";" + oprnd[i]);
		newFilter += "]";
	}
	else if(opr.equals(BETWEEN) || opr.equals(NOT_BETWEEN))
		// xx;yy -> BET_REP + xx;yy]
		newFilter = BET_REP+oprnd[0]+";"+oprnd[1]+"]";
	else if(opr.equals(ENDS) || opr.equals(NOT_ENDS))
		// xx;yy -> xx*yy
		newFilter = oprnd[0] + WILD_CHAR+ oprnd[1];
	else if(opr.equals(LIKE) || opr.equals(NOT_LIKE))
		// xx -> *xx*
		newFilter = WILD_CHAR + oprnd[0] + WILD_CHAR;
	else if(opr.equals(EQUAL) || opr.equals(NOT_EQUAL))
		// xx -> xx
		newFilter = oprnd[0];
	else if(opr.equals(START_WITH) || opr.equals(NOT_START_WITH))
		// xx -> xx*
		newFilter = oprnd[0] + WILD_CHAR;
	else if(opr.equals(END_WITH) || opr.equals(NOT_END_WITH))
		// xx -> *xx
		newFilter =  WILD_CHAR + oprnd[0];
	else if(opr.equals(LESS_THAN))
		// xx -> <xx
		newFilter = LESS_THAN_REP + oprnd[0];
	else if(opr.equals(GREATER_THAN))
		// xx -> >xx
		newFilter = GREATER_THAN_REP + oprnd[0];
	else if(opr.equals(LESS_OR_EQUAL))
		// xx -> <=xx
		newFilter = LESS_OR_EQUAL_REP + oprnd[0];
	else if(opr.equals(GREATER_OR_EQUAL))
		// xx -> >=xx
		newFilter = GREATER_OR_EQUAL_REP + oprnd[0];
	else
		newFilter = opr;

	// Applied after every branch, so any operator whose label begins with the NOT word and a space
	// gets NOT_CHAR in front. For example, NOT_EQUAL with 42 gives <>42 if its label starts that
	// way. Operators with no matching branch, such as IS_NULL, yield their own label.
	if(opr.startsWith(NOT))
	{
		newFilter = NOT_CHAR + newFilter;
	}
	return newFilter;
    }


    public void setOperator(String opr)
    {
        // An operator that isOperatorValid rejects for the current type is ignored, and the panel
        // is left unchanged.
        if(!isOperatorValid(opr))
            return;

        // Operand entry is re-enabled first, so moving away from IS_NULL or IS_NOT_NULL makes it
        // usable again.
        oprnLabel.setEnabled(true);
        textCombo.setEnabled(true);

        if((opr.equals(BETWEEN)) || (opr.equals(NOT_BETWEEN)))
            messLabel.setText(VpmLanguage.VPMQueryRB.getString("DefineFilterPanel.EnterLowerAndUpperBounds"));
        else if((opr.equals(IN)) || (opr.equals(NOT_IN)))
            messLabel.setText(VpmLanguage.VPMQueryRB.getString("DefineFilterPanel.EnterListOfOperandsOneByOne"));
        else if((opr.equals(ENDS) || opr.equals(NOT_ENDS)))
            messLabel.setText(VpmLanguage.VPMQueryRB.getString("DefineFilterPanel.EnterTwoOperandsAsStartAndEndString"));
        else if((opr.equals(IS_NULL) || opr.equals(IS_NOT_NULL)))
        {
            messLabel.setText(VpmLanguage.VPMQueryRB.getString("DefineFilterPanel.OperandIsNotNecessary"));
            oprnLabel.setEnabled(false);
            textCombo.setEnabled(false);
        }

        else if(DefineFilterUtilBase.isOperatorUnary(opr))
            messLabel.setText(VpmLanguage.VPMQueryRB.getString("DefineFilterPanel.EnterOneOperandForUnaryOperator"));
        else
            messLabel.setText(VpmLanguage.VPMQueryRB.getString("DefineFilterPanel.UnknowOperator"));

        // If this selects a different item, the item listener runs setOperator again for the same
        // operator. That second run finds the item already selected and fires nothing, so the
        // recursion ends.
        optrCombo.setSelectedItem(opr);
    }

    public void setOperands(String[] args)
    {
        // Replaces all operands and skips empty strings, so {"a", "", "b"} loads a and b. It does
        // not update the buttons itself.
        oprnModel.removeAllElements();
	for(int i=0; i<args.length; i++)
            if(!args[i].equals(""))
                oprnModel.addElement(args[i]);
    }

    private boolean isOperatorValid(String opr)
    {
        // A CUR_TYPE outside the five codes makes every operator invalid.
        if(CUR_TYPE == 11)
            return DefineFilterUtilBase.isStringOperator(opr);
        else if(CUR_TYPE == 4)
            return DefineFilterUtilBase.isIntegerOperator(opr);
        else if(CUR_TYPE == 8)
            return DefineFilterUtilBase.isFloatOperator(opr);
        else if(CUR_TYPE == 1)
            return DefineFilterUtilBase.isDateOperator(opr);
        else if(CUR_TYPE == 3)
            return DefineFilterUtilBase.isBooleanOperator(opr);

        return false;
    }

    public void setFilter(String filter)
    {
        // If the parsed operator is not valid for the current type, the whole filter is ignored.
        String operator = DefineFilterUtilBase.parseGetOperator(filter);

        if(isOperatorValid(operator))
        {
            String[] opernd = DefineFilterUtilBase.parseGetOperands(filter,operator);
            setOperator(operator);
            // Operands are loaded after the operator because selecting a new operator trims the
            // list to its arity. That way the trimming acts on the old operands and not on the
            // parsed ones, and the buttons are refreshed last.
            setOperands(opernd);
            changeButtonStatus();
        }
    }


    private void changeButtonStatus()
    {
        String currOperator = (String)optrCombo.getSelectedItem();

        // Modify needs both a selected operand and an editable combo, because it replaces the
        // selection with the editor's text.
        if((oprnList.getSelectedIndex() != -1) && (textCombo.isEditable()))
            modBut.setEnabled(true);
        else
            modBut.setEnabled(false);

        if(oprnList.getSelectedIndex() != -1)
            delBut.setEnabled(true);
        else
            delBut.setEnabled(false);

        // Add starts disabled. An editable combo with empty editor text returns here and leaves it
        // off. Otherwise Add is enabled and then narrowed by operator: for BETWEEN with one
        // operand and text 5 it stays on, but with two operands it goes off.
        addBut.setEnabled(false);
	if(textCombo.isEditable())
	{
            if(((String)textCombo.getEditor().getItem()).equals(""))
                return;
            else
                addBut.setEnabled(true);
	}
	else
            addBut.setEnabled(true);

	// IN and NOT_IN take any number of operands, so Add stays enabled for them. An operator
	// matched by none of the branches also keeps Add on.
	if(currOperator.equals(IN) || currOperator.equals(NOT_IN))
	{
            addBut.setEnabled(true);
	}
	else if(DefineFilterUtilBase.isOperatorBinary(currOperator))
	{
            if(oprnModel.getSize() < 2)
                addBut.setEnabled(true);
            else
                addBut.setEnabled(false);
	}
	else if(DefineFilterUtilBase.isOperatorUnary(currOperator))
	{
            if(oprnModel.getSize() < 1)
                addBut.setEnabled(true);
            else
                addBut.setEnabled(false);
	}
	else if(currOperator.equals(IS_NULL) || currOperator.equals(IS_NOT_NULL))
	{
            addBut.setEnabled(false);
	}
    }


    /**
     * Only these five fields are set. Insets and any other fields keep the values they already
     * had.
     */
    private void constraint(GridBagConstraints c, int x, int y, int gw, int gh, int anchor)
    {
        c.gridx       = x;
        c.gridy       = y;
        c.gridwidth   = gw;
        c.gridheight  = gh;
        c.anchor      = anchor;
    }

    protected class OprnDocumentListener implements DocumentListener
    {
        public void changedUpdate(DocumentEvent e)
        {
        }

        /**
         * Both insert and remove run on every keystroke, so Add and Modify follow the typed text
         * as it changes. changedUpdate is left empty.
         */
        public void insertUpdate(DocumentEvent e)
        {
            changeButtonStatus();
        }

        public void removeUpdate(DocumentEvent e)
        {
            changeButtonStatus();
        }
    }


    protected class ButtonActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent ev)
        {
            if(ev.getSource() == delBut)
            {
                // Every removal shifts later rows up by one, hence the subtraction of i. With
                // selected rows {1, 3}, row 1 is removed and then row 3 - 1 = 2. Single selection
                // normally leaves one index.
                int[] selected = oprnList.getSelectedIndices();

                for (int i = 0; i < selected.length; i++)
                    oprnModel.removeElementAt(selected[i] - i);
            }
            else if(ev.getSource() == modBut)
            {
                if(oprnList.getSelectedIndex() != -1)
                {
                    String curOp = "";
		    if(textCombo.isEditable())
                        curOp = (String)textCombo.getEditor().getItem();
                    int selIdx = oprnList.getSelectedIndex();
                    // Inserting at selIdx pushes the old entry to selIdx+1, which the next line
                    // removes. The net effect replaces the entry in place and keeps the order.
                    oprnModel.insertElementAt(curOp, selIdx);
                    oprnModel.removeElementAt(selIdx+1);
                    oprnList.clearSelection();
                }
            }
	    // Clearing the editor after Delete or Modify fires the document listener. The explicit
	    // changeButtonStatus call then covers editors that have no such listener.
	    if(textCombo.isEditable())
		textCombo.getEditor().setItem("");
            changeButtonStatus();
        }
    }



    protected class ComboSelectChanged implements ItemListener
    {
        public void itemStateChanged(ItemEvent e)
        {
            // Every item event from typeCombo, both deselect and select, runs changeTypeOfFilter.
            // By the deselect event the combo already reports the new item, so both runs load the
            // newly selected type.
            if(e.getSource() == typeCombo)
            {
                changeTypeOfFilter();
            }
            else if(e.getSource() == optrCombo)
            {
                // Only the SELECTED event is handled, so the DESELECTED event of the old operator
                // does not run setOperator.
                if(e.getStateChange() == ItemEvent.SELECTED)
                {
                    String newOperator = (String)optrCombo.getSelectedItem();
                    setOperator(newOperator);

                    // change size of list
                    if(DefineFilterUtilBase.isOperatorUnary(newOperator) && (oprnModel.getSize() > 1))
                    {
                        // Only the leading operands are kept. IN with a, b and c switched to
                        // BETWEEN keeps a and b. Switching to an operator accepted by
                        // isOperatorUnary keeps a alone, and the selection is cleared because
                        // removed rows may have been selected.
                        while(oprnModel.getSize() > 1)
                            oprnModel.removeElementAt(1);

                        oprnList.clearSelection();
                    }
                    else if(DefineFilterUtilBase.isOperatorBinary(newOperator) && (oprnModel.getSize() > 2))
                    {
                        while(oprnModel.getSize() > 2)
                            oprnModel.removeElementAt(2);

                        oprnList.clearSelection();
                    }
                    changeButtonStatus();
                }
            }
        }
    }


    protected class OprndSelectionListener implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent e)
        {
            // Copying the selected operand into the editor lets the user edit it and then press
            // Modify. A non-editable combo is not changed.
            String selectedValue = (String)oprnList.getSelectedValue();

            if(selectedValue != null)
                if(textCombo.isEditable())
                    textCombo.getEditor().setItem(selectedValue);

            changeButtonStatus();
        }
    }


    /************************************************************************************/
    protected class ComboTextEditor implements ComboBoxEditor
    {
        private JTextField editor = new JTextField();

        public ComboTextEditor()
        {
            // The field initializer's text field is replaced here by one that is 15 columns wide,
            // and every method of this editor works on that replacement.
            editor = new JTextField(15);
        }

        public void addDocumentListener(DocumentListener dl)
        {
            editor.getDocument().addDocumentListener(dl);
        }

        public void removeDocumentListener(DocumentListener dl)
        {
            editor.getDocument().removeDocumentListener(dl);
        }

        public void setPreferredSize(Dimension dim)
        {
            editor.setPreferredSize(dim);
        }

        public void setMinimumSize(Dimension dim)
        {
            editor.setMinimumSize(dim);
        }

        public void addActionListener(ActionListener ev)
        {
            editor.addActionListener(ev);
        }

        public Component getEditorComponent()
        {
            return editor;
        }

        public Object getItem()
        {
            return editor.getText();
        }

        public void removeActionListener(ActionListener al)
        {
            editor.removeActionListener(al);
        }

        public void selectAll()
        {
            editor.selectAll();
        }

        public void setItem(Object oprnd)
        {
            if(oprnd != null)
                editor.setText(oprnd.toString());
            else
                editor.setText("");
        }

        /**
         * The panel listens on the documents themselves, not on the field, so after a swap the new
         * document's edits still reach changeButtonStatus. addDocumentListener here affects only
         * the document installed when it is called.
         */
        public void setDocument(Document doc)
        {
            editor.setDocument(doc);
        }
    }



    /************************************************************************************/
    protected class ComboDateEditor implements ComboBoxEditor
    {
        // state variables
        private final boolean withDate = false;
        /**
         * Only the OK and no-date buttons set this field. setItem changes the shown text and the
         * calendar but leaves it as it was.
         */
        private Date   currentDate;
        private JButton editorComponent;
        private CalendarControl dateChooser;
        private CATJCalendarTextField calendarChooser;
        private OKCancelCommandDialog dialog;
        private JButton noDateButton;

        // Listener
        private ButtonActionListener     buttonActionListener= new ButtonActionListener();


        public ComboDateEditor()
        {
            editorComponent = new JButton();
            // ButtonActionListener here resolves to the editor's own nested class, which shadows
            // the panel's class of the same name.
            editorComponent.addActionListener(buttonActionListener);
            editorComponent.setMargin(new Insets(0, 0, 0, 0));
            editorComponent.setHorizontalAlignment(SwingConstants.LEFT);
            buildCalendarDialog();
        }

        /**
         * Removes the editor's listeners from the button, the dialog's OK button and the no-date
         * button when the editor is finalized.
         */
        protected void finalize()
        {
            editorComponent.removeActionListener(buttonActionListener);
            dialog.OKButton.removeActionListener(buttonActionListener);
            noDateButton.removeActionListener(buttonActionListener);
        }


        private void buildCalendarDialog()
        {

      	    // The dialog is built once per editor and reused each time the date button is clicked.
      	    // Its parent is the application's main frame.
      	    dialog= new OKCancelCommandDialog(CommonSupport.getMainFrame(), strSelDate);
            dialog.OKButton.addActionListener(buttonActionListener);

            JPanel mainPanel = new JPanel();
            mainPanel.setPreferredSize(new Dimension(350,50));
 	    mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

            // The chooser starts at the current time, so the dialog opens on today's date until
            // setItem or a previous choice changes it.
            calendarChooser =  new CATJCalendarTextField(Calendar.getInstance().getTime());
            calendarChooser.setDateContent(0);
            calendarChooser.setDateStyle(1);
            mainPanel.add(new JLabel(" "));
            mainPanel.add(calendarChooser);
            mainPanel.add(new JLabel(" "));
            ((DialogBox)dialog).add(BorderLayout.CENTER, mainPanel);

            // The no-date button is added to the dialog's south panel, so the user can leave the
            // operand empty from inside the dialog.
            noDateButton = new CATJOvalButton(strNoDate);
            noDateButton.addActionListener(buttonActionListener);
            dialog.addToSouthPanel(noDateButton);

            ((Container)dialog).validate();
            dialog.centerDialog();
        }

        public Date getDate()
        {
            return currentDate;
        }

        public void setPreferredSize(Dimension dim)
        {
            editorComponent.setPreferredSize(dim);
        }

        public void setMinimumSize(Dimension dim)
        {
            editorComponent.setMinimumSize(dim);
        }

        public void addActionListener(ActionListener ev)
        {
            editorComponent.addActionListener(ev);
        }

        public void removeActionListener(ActionListener al)
        {
            editorComponent.removeActionListener(al);
        }

        public Component getEditorComponent()
        {
            return editorComponent;
        }

        public void selectAll()
        {
            //do nothing !!!
        }

        /**
         * Returns the button's text, which is either the formatted date or "" after the no-date
         * button. changeButtonStatus therefore keeps Add off until a date is chosen.
         */
        public Object getItem()
        {
            return editorComponent.getText();
        }

        public void setItem(Object oprnd)
        {
            if(oprnd != null)
            {
                SimpleDateFormat df = VpmUtilities.getDateFormatObject();
                // The operand must be a String in the shared date format. It is parsed, pushed
                // into the chooser and then shown as the chooser's date formatted again, so the
                // button shows what the chooser holds after setDate.
                Date dt = VpmUtilities.parseDate((String)oprnd,df);

                calendarChooser.setDate(dt);
                editorComponent.setText(VpmUtilities.formatDate(calendarChooser.getDate(), df));
            }
            else
                editorComponent.setText("");
        }


	/** ButtonActionListener: OK, "no date" and opening the calendar dialog **/
	protected class ButtonActionListener implements ActionListener
	{
            public void actionPerformed(ActionEvent event)
            {
		if(event.getSource() == dialog.OKButton)
		{
                    // OK stores the chooser's date and shows it formatted, then refreshes the
                    // panel's buttons, because no document listener covers this editor.
                    currentDate =  calendarChooser.getDate();
                    editorComponent.setText(VpmUtilities.formatDate(currentDate, VpmUtilities.getDateFormatObject()));
                    changeButtonStatus();
		}
		else if(event.getSource() == noDateButton)
		{
                    // Choosing no date closes the dialog and clears both the stored date and the
                    // shown text, which turns Add off for an editable combo.
                    dialog.closeDialog();
                    currentDate = null;
                    editorComponent.setText("");
                    changeButtonStatus();
		}
		else if(event.getSource() ==editorComponent)
		{
                    ((Window)dialog).pack();
                    ((DialogBox)dialog).show();
		}
            }
        }
    }


    /**
     * Static, so it reaches the panel only through the reference passed to its constructor. It can
     * still read the panel's private addBut because it is nested in the same class.
     */
    protected static class addButtonlistener extends MouseAdapter
    {
        private ButtonModel buttonModel;
        private final DefineFilterPanel filterPanel;

        public addButtonlistener(DefineFilterPanel filterPanel)
	{
            this.filterPanel = filterPanel;
	}

        public void mousePressed(MouseEvent e)
	{
            // The model fetched on press is reused on release, so a release is expected to follow
            // a press on the same button.
            buttonModel = filterPanel.addBut.getModel();

            if(buttonModel != null)
                buttonModel.setArmed(true);
	}

        public void mouseReleased(MouseEvent e)
	{
            // DefaultButtonModel ignores setPressed while the button is disabled. isPressed then
            // stays false and addButtonClicked adds nothing, which is what keeps a disabled Add
            // from adding an operand.
            if(buttonModel != null)
                buttonModel.setPressed(true);

            // Resetting pressed and armed afterwards returns the button's look to normal after the
            // click.
            filterPanel.addButtonClicked(buttonModel.isPressed());
            buttonModel.setPressed(false);
            buttonModel.setArmed(false);
	}
    }

    public void addButtonClicked(boolean param)
    {
	if(param)
        {
            String curOp = "";

	    // An editable combo supplies the typed text, and a non-editable one supplies the selected
	    // authorized value. The same operand can be added more than once.
	    if(textCombo.isEditable())
		curOp = (String)textCombo.getEditor().getItem();
            else
                curOp = (String)textCombo.getSelectedItem();

            oprnModel.addElement(curOp);

	    // Clearing the editor fires the document listener, and the following changeButtonStatus
	    // call re-applies the operand-count limits for the new list size.
	    if(textCombo.isEditable())
		textCombo.getEditor().setItem("");
            changeButtonStatus();
        }
    }

}
