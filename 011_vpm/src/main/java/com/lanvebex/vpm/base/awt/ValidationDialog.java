/*
 * Shows validation messages in a read-only, sortable table with three columns: a running number, a
 * severity and the message text. The table can appear inside an OK/Cancel prompt or in a non-modal
 * window with a Close button. The constructor builds the table, wraps it in a scroll pane and
 * attaches a right-click menu, and both display methods reuse that one scroll pane. Messages
 * become an Object grid, then a non-editable model, which a TableSorter wraps before the table
 * uses it. Copy, from the menu or Ctrl+C, puts the selected rows on the system clipboard as
 * tab-separated text, and Hide collapses rows to one pixel high.
 */
package com.lanvebex.vpm.base.awt;

import com.lanvebex.catweb.base.swing.CATJCheckBox;
import com.lanvebex.catweb.base.swing.CATJDialog;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJScrollPane;
import com.lanvebex.catweb.base.swing.table.PortalDefaultTableCellRenderer;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Acts as the listener for its own Close button, so the non-modal window is disposed from
 * actionPerformed.
 */
public class ValidationDialog implements ActionListener
{
    /**
     * Created once per instance and reused by every window that displayMessages opens, which is
     * why the listener is removed and added again there.
     */
    private CATJOvalButton      m_closeButton = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_Close"));
    private Clipboard           m_system = Toolkit.getDefaultToolkit().getSystemClipboard();

    private ENOVIMessage[]      m_msgs = null;
    private String[]            tableHeadings = null;
	private Object[][]          tableData = null;

    private CATJCheckBox        m_check = null;
    private CATJDialog          m_dialog = null;
    private CATJScrollPane      m_scrollPane = null;
    private DefaultTableModel   m_tableModel = null;
    private JMenuItem           m_copy = null;
    private JMenuItem           m_selectAll = null;
    private JMenuItem           m_unSelectAll = null;
    private JMenuItem           m_hide = null;
    private JMenuItem           m_unhide = null;
    private JPopupMenu          m_popup = null;
    private JTable              m_table = null;
    private JTableClipboardCopyAdapter m_copier = null;
    private StringSelection     m_selection = null;
    private String              m_title = null;
    private TableSorter         m_sorter = null;

    /**
     * Set to true when Hide collapses at least one row. While true, Select All does nothing and
     * the popup enables Unhide; Unhide sets it back to false.
     */
    private boolean             m_hidden = false;
    /**
     * Holds the table's normal row height, which Unhide restores to every row; collapsed rows use
     * height 1.
     */
    private int                 m_rowHeight = 1;

    public ValidationDialog(String arg_strMPrompt, ENOVIMessage arg_strMMessage)
    {
        this (arg_strMPrompt, new ENOVIMessage[]{arg_strMMessage});
    }

    /**
     * Builds the whole GUI at once, so the stored message array must be ready when the constructor
     * is called.
     */
    public ValidationDialog(String arg_strMPrompt, ENOVIMessage[] arg_strMMessages)
    {
        m_msgs = arg_strMMessages;
        m_title = arg_strMPrompt;
        initGUI();
    }

    private void initGUI()
    {
        if (m_msgs != null || m_msgs.length > 0)
        {
            // The table must exist before the scroll pane wraps it and before createPopup attaches
            // its mouse listener to it.
            initTable();
            m_scrollPane = new CATJScrollPane(m_table);
            // Kept small so the pane fits inside the option dialog; because auto-resize is off,
            // wider columns scroll horizontally.
            m_scrollPane.setPreferredSize(new Dimension(300,100));

        }
        createPopup();
    }

    private void initTable()
    {
        m_table = new JTable();
        // Order matters: the data arrays are needed by the model, the model is wrapped by the
        // sorter, and the column widths are measured through whatever model the table holds at
        // that point.
        initTableData();
        initTableModel();
        initTableSorter();
        initTableRenderer();

        m_copier = new JTableClipboardCopyAdapter(m_table);

        // Read only after the model and renderers are set, so Unhide restores the table's default
        // height rather than the field's initial 1.
        m_rowHeight = m_table.getRowHeight();
    }

    private void initTableRenderer()
    {
        // Both Integer cells (the number column) and all other cells use the portal renderer.
        m_table.setDefaultRenderer(Integer.class, new PortalDefaultTableCellRenderer());
        m_table.setDefaultRenderer(Object.class, new PortalDefaultTableCellRenderer());

        // Turning auto-resize off keeps the measured preferred widths instead of stretching
        // columns to fit the viewport.
        m_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        calculateColumnWidths(m_table);
    }

    private void initTableModel()
    {
        // Cells are read-only, and each column reports the class of its first row's value, so the
        // number column is drawn by the Integer renderer set in initTableRenderer.
        m_tableModel = new CustomTableModel(this);
        m_tableModel.setDataVector(tableData, tableHeadings);
    }

    private void initTableSorter()
    {
        m_sorter = new TableSorter(m_tableModel);
        m_sorter.setTableHeader(m_table.getTableHeader());
        m_table.getTableHeader().setToolTipText(VpmLanguage.vpm_CommonRB.getString("Validate.Sort.Tooltip"));
        m_table.setModel(m_sorter);
    }

    private void initTableData()
    {
        // One row per message and three columns; for two messages the grid is 2x3 and the number
        // column holds 1 and 2.
        tableData = new Object[m_msgs.length][3];
        for( int i = 0; i < m_msgs.length; i++)
        {
            // The headings are set only inside the loop, so they stay null when the message array
            // is empty.
            tableHeadings = new String[]{VpmLanguage.vpm_CommonRB.getString("Validate.Number"),
                                         VpmLanguage.vpm_CommonRB.getString("Validate.Severity"),
                                         VpmLanguage.vpm_CommonRB.getString("Validate.Description")};

            // The number is 1-based and tied to the message's position in the array, so each row
            // keeps its original position after sorting by another column.
            tableData[i][0] = new Integer(i+1);
            // Wraps the int severity so the cell shows localized text through toString while the
            // number stays available.
            tableData[i][1] = new ENOVIMessageSeverity(m_msgs[i].getSeverity());
            tableData[i][2] = m_msgs[i].getMessage();
        }
    }

    /**
     * Shows a modal dialog with the caller's text, the table and a check box, and returns true
     * only for OK. If the box was ticked, the non-modal message window also opens after the prompt
     * closes, whichever button was pressed.
     */
    public boolean promptToContinue(String arg_strMMessage)
    {
		m_check = new CATJCheckBox(VpmLanguage.vpm_CommonRB.getString("Validate.Show.Messages"));

        // With no custom options, the pane shows its OK/Cancel buttons; any result other than
        // OK_OPTION, including closing the window, makes the method return false.
        int lIValue = CATJOptionPane.showOptionDialog(CommonSupport.getMainFrame(),
                                                      new Object[]{arg_strMMessage, m_scrollPane, m_check},
                                                      m_title,
                                                      JOptionPane.OK_CANCEL_OPTION ,
                                                      JOptionPane.PLAIN_MESSAGE ,
                                                      null,
                                                      null,
                                                      null);

        // A null message is passed, so the window shows the table alone.
        if (m_check.isSelected())
            displayMessages(null);

        return lIValue == JOptionPane.OK_OPTION;
    }

    /**
     * Opens a non-modal window holding the text and the shared table, with one Close button. Any
     * window this instance already has open is disposed first, so each instance shows at most one
     * window.
     */
    public void displayMessages(String arg_strMMessage)
    {
		m_check = new CATJCheckBox(VpmLanguage.vpm_CommonRB.getString("Validate.Show.Messages"));
		// Registered once per open window; actionPerformed removes it when Close is pressed.
		m_closeButton.removeActionListener(this);
		m_closeButton.addActionListener(this);

        // A Swing component has only one parent, so adding m_scrollPane here moves it out of any
        // earlier dialog.
        CATJOptionPane pane = new CATJOptionPane(new Object[]{arg_strMMessage, m_scrollPane},
                                                 JOptionPane.PLAIN_MESSAGE,
                                                 JOptionPane.DEFAULT_OPTION,
                                                 null,
                                                 new CATJOvalButton[]{m_closeButton});
        if (m_dialog != null)
            m_dialog.dispose();
        // Non-modal (false), so this call returns at once and the user can keep working while the
        // messages stay visible.
        m_dialog = new CATJDialog(CommonSupport.getMainFrame(), m_title, false);
        m_dialog.setContentPane(pane);
        m_dialog.setLocationRelativeTo(CommonSupport.getMainFrame());
        m_dialog.pack();
        m_dialog.show();
    }

    /**
     * Disposes the window and clears m_dialog, so the next displayMessages has no earlier window
     * to dispose.
     */
    public void actionPerformed(ActionEvent event)
    {
        if (event.getSource() == m_closeButton)
            m_closeButton.removeActionListener(this);
        m_dialog.dispose();
        m_dialog = null;
    }

    /**
     * Copies the selected rows in view order and view column order, putting a tab between cells
     * and a newline after every row. For example, selecting two rows gives
     * "1\tError\ttext\n2\tInfo\ttext\n", because each cell is appended through its toString.
     */
    private void copyClipboard()
    {
        StringBuffer lSTGrabContent = new StringBuffer();
        int[] rows = m_table.getSelectedRows();
        int totalCols = m_table.getColumnCount();
        for (int i=0; i < rows.length; i++)
        {
            for (int k=0; k <  totalCols; k++)
            {
                lSTGrabContent.append(m_table.getValueAt(rows[i],k));
                if (k <  totalCols-1)
                {
                    lSTGrabContent.append("\t");
                }
            }
            lSTGrabContent.append("\n");
        }
        m_selection = new StringSelection(lSTGrabContent.toString());
        // The StringSelection is also passed as the clipboard owner.
        m_system.setContents(m_selection, m_selection);
    }

    //-------------------------------------------------------------
    // Fit Columns Widths to contents.
    //-------------------------------------------------------------
    public void calculateColumnWidths(final JTable table)
    {
      // Sets each column's preferred width to the widest of its header and every cell, measured
      // with the same renderers the table uses, so the widths match what is actually drawn.
      final JTableHeader header        = table.getTableHeader();
      TableCellRenderer  defaultRender = null;
      if(header != null)
      {
        defaultRender = header.getDefaultRenderer();
      }

      final TableColumnModel columns           = table.getColumnModel();
      final TableModel       data              = table.getModel();
      final int                columnMargin    = columns.getColumnMargin();
      final int                rowCount        = data.getRowCount();
            int                totalPrefColumnWidths = 0;

      // Walks view columns from right to left; the order does not change the result.
      for(int i = columns.getColumnCount() - 1; i >= 0; --i)
      {
        final TableColumn column       = columns.getColumn(i);
        // Data is read from the model by model index, while the renderer is asked for view column
        // i.
        final int         columnIndex  = column.getModelIndex();
        // Stays -1 when there is no header renderer and no rows, and in that case the column keeps
        // its current width.
        int                 width        = -1;

        TableCellRenderer h = column.getHeaderRenderer();
        if(h == null)
        {
          h = defaultRender;
        }

        if(h != null)
        {
          // Row -1 is the Swing convention for rendering a header cell.
          final Component c = h.getTableCellRendererComponent (
              table, column.getHeaderValue(), false, false, -1, i);
          width = c.getPreferredSize().width;
        }

        // Every row is measured, so the cost grows with the number of messages.
        for(int row = rowCount - 1; row >= 0; --row)
        {
          final TableCellRenderer r = table.getCellRenderer(row, i);
          final Component c = r.getTableCellRendererComponent (
              table, data.getValueAt(row, columnIndex),
              false, false, row, i);
          width = Math.max(width, c.getPreferredSize().width);
        }

        if(width >= 0)
        {
          // Adds the column margin plus 5 pixels of padding; for example, a widest cell of 120
          // with a margin of 1 gives 126.
          column.setPreferredWidth(width+columnMargin+5);
        }
        totalPrefColumnWidths += column.getPreferredWidth();
      }
    }

    /**
     * Builds the five-item context menu. Which items are enabled is decided each time the menu
     * opens, in PopupListener.
     */
    private void createPopup()
    {
        m_popup = new JPopupMenu();

        m_copy = new JMenuItem(VpmLanguage.vpm_CommonRB.getString("Validate.Copy"));
        m_copy.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e) { copyClipboard(); }
            }
        );
        m_popup.add(m_copy);

        m_selectAll = new JMenuItem(VpmLanguage.vpm_CommonRB.getString("Validate.Select.All"));
        m_selectAll.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Ignored while rows are collapsed, so hidden rows cannot be selected and
                    // copied by accident.
                    if(!m_hidden)
                        m_table.selectAll();
                }
            }
        );
        m_popup.add(m_selectAll);

        m_unSelectAll = new JMenuItem(VpmLanguage.vpm_CommonRB.getString("Validate.Unselect.All"));
        m_unSelectAll.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e) { m_table.clearSelection(); }
            }
        );
        m_popup.add(m_unSelectAll);

        m_hide = new JMenuItem(VpmLanguage.vpm_CommonRB.getString("Validate.Hide"));
        m_hide.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // The selected rows are captured before clearSelection, which would otherwise
                    // empty them.
                    int[] rows = m_table.getSelectedRows();
                    m_table.clearSelection();
                    for(int i = 0; i < rows.length; i++)
                        m_table.setRowHeight(rows[i], 1);
                    m_hidden = rows.length > 0;
                }
            }
        );
        m_popup.add(m_hide);

        m_unhide = new JMenuItem(VpmLanguage.vpm_CommonRB.getString("Validate.Unhide"));
        m_unhide.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Every row is restored to the saved height, not only the collapsed ones.
                    for(int i = 0; i < m_table.getRowCount(); i++)
                        m_table.setRowHeight(i, m_rowHeight);
                    m_hidden = false;
                }
            }
        );
        m_popup.add(m_unhide);

        m_table.addMouseListener(new PopupListener(this));
    }

	/**
	 * Paints unselected rows in alternating shades; selected rows keep the selection colors set by
	 * the superclass.
	 */
	static class CustomCellRenderer extends DefaultTableCellRenderer
	{
		private final ValidationDialog owner;

		CustomCellRenderer(ValidationDialog aowner)
		{
			owner = aowner;
		}
		//----------------------------------------------------------------------------
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);


			if (!isSelected)
			{
				// Even rows get the darker shade and odd rows the lighter one.
				if (row%2 == 0)
					setBackground(new Color(209, 209, 227));
				else
					setBackground(new Color(233, 233, 242));

			}

			return this;
		}
	};


    private static class CustomTableModel extends DefaultTableModel
    {
        private final ValidationDialog owner;

        public CustomTableModel(ValidationDialog aowner)
        {
            owner = aowner;
        }

        //----------------------------------------------------------------------------
        public boolean isCellEditable(int row, int column)
        {
            return false;
        }

        //----------------------------------------------------------------------------
        public Class getColumnClass(int columnIndex)
        {
            // Uses the class of the row-0 value, so column 0 reports Integer and column 1 reports
            // ENOVIMessageSeverity.
            return getValueAt(0, columnIndex).getClass();
        }
    }


    /**
     * Checks both press and release, because platforms differ in which of the two is the popup
     * trigger.
     */
    static class PopupListener extends MouseAdapter
   {
        private final ValidationDialog owner;

        PopupListener(ValidationDialog aowner)
        {
            owner = aowner;
        }

        public void mousePressed(MouseEvent e) { maybeShowPopup(e); }
        public void mouseReleased(MouseEvent e) { maybeShowPopup(e); }

        private void maybeShowPopup(MouseEvent e)
        {
            if (e.isPopupTrigger())
            {
                // Hide, Copy and Unselect All need a selection; Select All is always enabled, and
                // Unhide follows m_hidden.
                if(owner.m_table.getSelectedRowCount() <= 0)
                {
                    owner.m_hide.setEnabled(false);
                    owner.m_copy.setEnabled(false);
                    owner.m_unSelectAll.setEnabled(false);
                }
                else
                {
                    owner.m_hide.setEnabled(true);
                    owner.m_copy.setEnabled(true);
                    owner.m_unSelectAll.setEnabled(true);
                }
                owner.m_unhide.setEnabled(owner.m_hidden);
                owner.m_popup.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }


    /**
     * An inner class, so it can call the enclosing copyClipboard, which reads the dialog's own
     * table.
     */
    public class JTableClipboardCopyAdapter implements ActionListener
    {
        private JTable m_table = null;

        public JTableClipboardCopyAdapter( JTable t )
        {
            m_table = t;
            // WHEN_FOCUSED means Ctrl+C copies only while the table has keyboard focus.
            m_table.registerKeyboardAction(this,
                                        "Copy",
                                        KeyStroke.getKeyStroke(KeyEvent.VK_C, Event.CTRL_MASK, false),
                                        JComponent.WHEN_FOCUSED);
        }

        public void actionPerformed(ActionEvent e)
        {
            if( e.getActionCommand().compareTo("Copy") == 0 )
                copyClipboard();
        }
    }
    /**
     * Maps severity 1, 2 and 3 to the info, warning and error labels; any other value, including 0
     * or a negative number, shows the undefined label.
     */
    public class ENOVIMessageSeverity
    {
        private int m_severity;

        public ENOVIMessageSeverity(int severity)
        {
            m_severity = severity;
        }

        public String toString()
        {
            if (m_severity == 1)
                return VpmLanguage.vpm_CommonRB.getString("Validate.Severity.Info");
            else
            if (m_severity == 2)
                return VpmLanguage.vpm_CommonRB.getString("Validate.Severity.Warning");
            else
            if (m_severity == 3)
                return VpmLanguage.vpm_CommonRB.getString("Validate.Severity.Error");
            else
                return VpmLanguage.vpm_CommonRB.getString("Validate.Severity.Undefined");
        }

        public int getSeverity()
        {
            return m_severity;
        }
    }

}
