/*
 * Renders tree cells according to the node's class. A Specification becomes a check box inside
 * padded panels. A non-exclusive Category and an exclusive Category become labels with different
 * icons. Anything else becomes a root label. Each kind has one component set built in init, and
 * every call reconfigures and returns that same set. When RBC colors are enabled, colors are
 * picked from static fields by node state. These statics are shared by all instances, loaded once
 * from the "RBCColors" setting repository, and written back by saveColors.
 */
package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

public class SpecTreeRenderer implements TreeCellRenderer {

    /**
     * Bordered holder for the specification check box. It is itself placed inside specPanel.
     */
    protected JPanel panel;
    protected GridBagConstraints rendererGBC;
    protected JPanel specPanel;
    protected JPanel catPanel;
    protected JPanel rootPanel;
    protected JCheckBox specRend;
    protected JLabel catRend;
    protected JPanel meCatPanel;
    protected JLabel meCatRend;
    protected JLabel rootRend;

    /**
     * When false, no state colors are applied, and components keep the colors they got in init.
     */
    private boolean rbcColorsEnabled;

    /**
     * These static defaults apply to every renderer. loadColors may replace them, and a change
     * made here affects all instances.
     */
    public static Color bgCatNormal = Color.blue;
    public static Color fgCatNormal = Color.white;
    public static Color bgCatMandUnsel = Color.yellow;
    public static Color fgCatMandUnsel = Color.black;
    public static Color bgCatConflict = Color.red;
    public static Color fgCatConflict = Color.black;

    public static Color bgSpecNormal = Color.blue;
    public static Color fgSpecNormal = Color.white;
    public static Color bgSpecSelected = Color.green;
    public static Color fgSpecSelected = Color.black;
    public static Color bgSpecDeduced = Color.cyan;
    public static Color fgSpecDeduced = Color.black;

    public SpecTreeRenderer() {
        this(true);
    }

    public SpecTreeRenderer(boolean rbcColorsEnabled) {
        this.rbcColorsEnabled = rbcColorsEnabled;
        // loadColors is static and runs before init. After its first full success it returns
        // immediately.
        loadColors();
        init();
    }

    private void init() {
        panel = new JPanel();
        Color lineColor = UIManager.getColor("Tree.hash");
        panel.setBorder(BorderFactory.createLineBorder(lineColor));
        panel.setLayout(new GridBagLayout());
        rendererGBC = new GridBagConstraints();
        // One constraints object is shared by every panel. weightx 1 with horizontal fill
        // stretches each renderer across its panel, with a 5-pixel left inset.
        rendererGBC.insets.left = 5;
        rendererGBC.insets.right = 0;
        rendererGBC.weightx = 1;
        rendererGBC.weighty = 0;
        rendererGBC.anchor = GridBagConstraints.WEST;
        rendererGBC.fill = GridBagConstraints.HORIZONTAL;

        rootRend = new JLabel();
        ImageIcon icon = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/16x16_ProdClassEd.gif"));
        rootRend.setIcon(icon);

        catRend = new JLabel();
        // The category labels are made opaque so their state background is actually painted.
        // rootRend is left non-opaque and never gets state colors.
        catRend.setOpaque(true);
        ImageIcon imageCatg = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/16x16_Category.gif"));
        catRend.setIcon(imageCatg);

        meCatRend = new JLabel();
        meCatRend.setOpaque(true);
        ImageIcon imageMeCatg = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/16x16_Mutual_Exclusive_Category.gif"));
        meCatRend.setIcon(imageMeCatg);

        specRend = new JCheckBox();

        rootPanel = new JPanel(new GridBagLayout());
        rootPanel.setBorder(BorderFactory.createLineBorder(lineColor));
        rootPanel.add(rootRend, rendererGBC);
        catPanel = new JPanel(new GridBagLayout());
        catPanel.setBorder(BorderFactory.createLineBorder(lineColor));
        catPanel.add(catRend, rendererGBC);
        meCatPanel = new JPanel(new GridBagLayout());
        meCatPanel.setBorder(BorderFactory.createLineBorder(lineColor));
        meCatPanel.add(meCatRend, rendererGBC);
        panel.add(specRend, rendererGBC);

        specPanel = new JPanel(new BorderLayout());
        // Adds 5 pixels above and below each specification row. Placing the bordered panel at WEST
        // keeps it from stretching to full width.
        specPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
        specPanel.add(panel, BorderLayout.WEST);
    }

    public void setRBCColorsEnabled(boolean rbcColorsEnabled) {
        this.rbcColorsEnabled = rbcColorsEnabled;
        // Rebuilding the components discards any colors set by earlier renders. With colors turned
        // off, cells then show the fresh component defaults.
        init();
    }

    private void setSpecColors(Specification specNode, JComponent c) {
        // Precedence is deduced, then selected, then normal. A node that is both deduced and
        // selected shows the deduced colors, cyan and black by default.
        if (specNode.isDeduced()) {
            c.setBackground(bgSpecDeduced);
            c.setForeground(fgSpecDeduced);
        } else if (specNode.isSelected()) {
            c.setBackground(bgSpecSelected);
            c.setForeground(fgSpecSelected);
        } else {
            c.setBackground(bgSpecNormal);
            c.setForeground(fgSpecNormal);
        }
    }

    private void setCatColors(Category cat, JComponent c) {
        // Precedence is conflict, then mandatory-unselected, then normal.
        if (cat.isConflict()) {
            c.setBackground(bgCatConflict);
            c.setForeground(fgCatConflict);
        } else if (cat.isMandUnsel()) {
            c.setBackground(bgCatMandUnsel);
            c.setForeground(fgCatMandUnsel);
        } else {
            c.setBackground(bgCatNormal);
            c.setForeground(fgCatNormal);
        }
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean sel, boolean expanded, boolean leaf, int row,
            boolean hasFocus) {
        String stringValue = tree.convertValueToText(value, sel, expanded,
                leaf, row, hasFocus);
        // Two trailing spaces leave a gap between the text and the cell's right edge.
        stringValue += "  ";

        if (value instanceof Specification) {
            JCheckBox specCheckBox = specRend;
            specRend.setText(stringValue);
            Specification sNode = (Specification) value;
            // The check mark follows the node's own selected state, not the JTree selection flag
            // sel.
            specRend.setSelected(sNode.isSelected());

            if (rbcColorsEnabled)
                setSpecColors((Specification) value, specCheckBox);

            // The surrounding panel takes the check box background, so the colored area reaches
            // the border.
            panel.setBackground(specCheckBox.getBackground());
            return specPanel;
        } else if (value instanceof Category
                && !((Category) value).isExclusive()) {
            JLabel catLabel = catRend;
            catRend.setText(stringValue);

            if (rbcColorsEnabled)
                setCatColors((Category) value, catLabel);

            catPanel.setBackground(catLabel.getBackground());
            return catPanel;
        } else if (value instanceof Category
                && ((Category) value).isExclusive()) {
            JLabel meCatLabel = meCatRend;
            meCatRend.setText(stringValue);

            if (rbcColorsEnabled)
                setCatColors((Category) value, meCatLabel);

            meCatPanel.setBackground(meCatLabel.getBackground());
            return meCatPanel;
        } else {
            JLabel rootLabel = rootRend;
            rootRend.setText(stringValue);
            rootPanel.setBackground(rootLabel.getBackground());
            return rootPanel;

        }
    }


    /**
     * Set only after every read has run. If the repository is missing or an exception is thrown,
     * it stays false and the next construction tries again.
     */
    private static boolean colorsLoaded = false;

    private static void loadColors() {

        if (colorsLoaded)
            return;
        try {
            SettingRepository rend = SettingRepository.getRepository("RBCColors");
            // With no repository, the built-in defaults remain.
            if (rend == null)
                return;


            Color col;
            // Each color is read on its own, so a missing entry keeps its current default while
            // the others update.
            col = readColor(rend, "bgCatNormal");
            if (col != null)
                bgCatNormal = col;
            col = readColor(rend, "fgCatNormal");
            if (col != null)
                fgCatNormal = col;
            col = readColor(rend, "bgCatMandUnsel");
            if (col != null)
                bgCatMandUnsel = col;
            col = readColor(rend, "fgCatMandUnsel");
            if (col != null)
                fgCatMandUnsel = col;
            col = readColor(rend, "bgCatConflict");
            if (col != null)
                bgCatConflict = col;
            col = readColor(rend, "fgCatConflict");
            if (col != null)
                fgCatConflict = col;

            col = readColor(rend, "bgSpecNormal");
            if (col != null)
                bgSpecNormal = col;
            col = readColor(rend, "fgSpecNormal");
            if (col != null)
                fgSpecNormal = col;
            col = readColor(rend, "bgSpecSelected");
            if (col != null)
                bgSpecSelected = col;
            col = readColor(rend, "fgSpecSelected");
            if (col != null)
                fgSpecSelected = col;
            col = readColor(rend, "bgSpecDeduced");
            if (col != null)
                bgSpecDeduced = col;
            col = readColor(rend, "fgSpecDeduced");
            if (col != null)
                fgSpecDeduced = col;

            colorsLoaded = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads base.r, base.g and base.b. For "bgCatNormal" with values 0, 0 and 255 this yields
     * Color(0,0,255). Any exception, such as a missing key or a component outside 0-255 rejected
     * by Color, returns null.
     */
    private static Color readColor(SettingRepository rend, String base) {
        Color col = null;
        try {
            int r = rend.readInt(base + ".r");
            int g = rend.readInt(base + ".g");
            int b = rend.readInt(base + ".b");
            col = new Color(r, g, b);
        } catch (Exception e) {
        }
        return col;
    }

    /**
     * Writes all twelve colors, then commits and saves the repository. A failing color write is
     * printed and skipped, and the remaining colors are still written.
     */
    public static void saveColors() {
        try {
            SettingRepository rend = SettingRepository.getRepository("RBCColors");
            if (rend == null)
                return;


            writeColor(rend, "bgCatNormal", bgCatNormal);
            writeColor(rend, "fgCatNormal", fgCatNormal);
            writeColor(rend, "bgCatMandUnsel", bgCatMandUnsel);
            writeColor(rend, "fgCatMandUnsel", fgCatMandUnsel);
            writeColor(rend, "bgCatConflict", bgCatConflict);
            writeColor(rend, "fgCatConflict", fgCatConflict);

            writeColor(rend, "bgSpecNormal", bgSpecNormal);
            writeColor(rend, "fgSpecNormal", fgSpecNormal);
            writeColor(rend, "bgSpecSelected", bgSpecSelected);
            writeColor(rend, "fgSpecSelected", fgSpecSelected);
            writeColor(rend, "bgSpecDeduced", bgSpecDeduced);
            writeColor(rend, "fgSpecDeduced", fgSpecDeduced);

            rend.commit();
            rend.saveRepository();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void writeColor(SettingRepository rend, String base, Color col) {
        try {
            // Stores three ints under the same key names that readColor reads.
            rend.writeInt(base + ".r", col.getRed());
            rend.writeInt(base + ".g", col.getGreen());
            rend.writeInt(base + ".b", col.getBlue());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
