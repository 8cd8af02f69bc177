/* Stand-in for the portal framework: banner: a title with a row of icons. */
package com.lanvebex.catweb.base.swing;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CATJBanner extends JPanel {
    private final JLabel title = new JLabel();
    private final JPanel iconPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 0));
    private final List<Icon> icons = new ArrayList<>();

    public CATJBanner() { this("", null); }

    public CATJBanner(String text) { this(text, null); }

    public CATJBanner(String text, Icon[] icons) {
        super(new BorderLayout());
        title.setFont(title.getFont().deriveFont(Font.BOLD));
        add(title, BorderLayout.CENTER);
        iconPanel.setOpaque(false);
        add(iconPanel, BorderLayout.EAST);
        setText(text);
        setIcons(icons);
    }

    public void setText(String text) { title.setText(text); }

    public String getText() { return title.getText(); }

    public void setIcons(Icon[] newIcons) {
        icons.clear();
        if (newIcons != null) for (Icon i : newIcons) icons.add(i);
        refresh();
    }

    public Icon[] getIcons() { return icons.toArray(new Icon[0]); }

    public void addIcon(Icon icon) {
        addIconAt(icon, icons.size());
    }

    public void addIconAt(Icon icon, int index) {
        icons.add(Math.max(0, Math.min(index, icons.size())), icon);
        refresh();
    }

    public void removeIconAt(int index) {
        if (index >= 0 && index < icons.size()) icons.remove(index);
        refresh();
    }

    public void setInsets(int top, int left, int bottom, int right) {
        setBorder(BorderFactory.createEmptyBorder(top, left, bottom, right));
        revalidate();
    }

    private void refresh() {
        iconPanel.removeAll();
        for (Icon i : icons) if (i != null) iconPanel.add(new JLabel(i));
        revalidate();
        repaint();
    }
}
