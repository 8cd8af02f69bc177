package com.lanvebex.vpm.base.awt;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The StatusBar class represents a status zone. It has two parts
 * visible in it :<ul>
 * <li> the status</li>
 * <li>the comment</li></ul>
 */

public class StatusBar extends JPanel 
{
    /** Label du status. */
    private JLabel statusLabel;
    /** Label du commentaire. */
    private JLabel commentLabel;
    /** Panneau adaptatif contenant le status. */
    private JPanel labelPanel;
    /** Panneau adaptatif contenant le commentaire. */
    private JPanel commentPanel;
    /** Panneau de l'animation. */
    private JPanel animPanel;
    /** Layout manager pour gérer les panneaux de la StatusBar. */
    private GridBagLayout gb;

    /**
     * StatusBar constructor
     */
    public StatusBar()
    {
        // The preferred size is 400x40 pixels, and the parent's layout decides the actual size.
        this.setPreferredSize(new Dimension(400, 40));
        
        setLayout(gb = new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridwidth = 6;
        // Cells fill left to right in add order. Spare width splits by weightx, so the comment
        // gets 0.2/1.2, about 17%, the status about 83%, and the animation none.
        gbc.weightx = 0.2;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0, 0, 0, 3);
        // Positionnement du panneau de commentaire.
        commentPanel = new JPanel();
        commentPanel.setBorder(BorderFactory.createLineBorder(commentPanel.getForeground()));
        // GridBagLayout stores a copy, so gbc can be changed for the next panel.
        gb.setConstraints(commentPanel, gbc);
        gbc.gridwidth = 12;
        gbc.weightx = 1.0;
        gbc.insets = new Insets(0, 3, 0, 3);
        labelPanel = new JPanel();
        labelPanel.setBorder(BorderFactory.createLineBorder(labelPanel.getForeground()));
        gb.setConstraints(labelPanel, gbc);
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        // Together these insets leave 6 px between adjacent panels.
        gbc.insets = new Insets(0, 3, 0, 0);
        animPanel = new JPanel();
        animPanel.setBorder(BorderFactory.createLineBorder(animPanel.getForeground()));
        gb.setConstraints(animPanel, gbc);

        // Label du status.
        labelPanel.setLayout(new GridLayout(1, 1));
        statusLabel = new JLabel("", JLabel.LEFT);
        labelPanel.add(statusLabel);
        
        // Label du commentaire.
        commentPanel.setLayout(new GridLayout(1, 1));
        commentLabel = new JLabel("", JLabel.LEFT);
        commentPanel.add(commentLabel);
        
        // Gestion du panneau de l'animation
        animPanel.setLayout(new GridLayout(1, 1));

        JPanel pan = new JPanel();
        pan.setLayout(new GridLayout(1,1));
        // GridLayout ignores the "Center" string, and the placeholder simply fills the single
        // cell.
        animPanel.add("Center", pan);
        
        // This add order fixes the left-to-right order: comment, status, animation.
        this.add(commentPanel);
        this.add(labelPanel);
        this.add(animPanel);
    }

    /**
     * Set the status
     * @param status new status
     */
    public void setStatus(String status)
    {
        statusLabel.setText(status);
        repaint();
    }

    /**
     * Clear the status
     */
    public void clear()
    {
        // Clears only the status, and the comment is kept.
        setStatus("");
    }
    
    /**
     * Lit le status courant.
     */
    public String getStatus()
    {
        return statusLabel.getText();
    }

    /**
     * Définit le commentaire.
     * @param comment Le commentaire.
     */
    public void setComment(String comment)
    {
        commentLabel.setText(comment);
        repaint();
    }
    
    /**
     * Lit le commentaire courant.
     * @return Le commentaire courant.
     */
    public String getComment()
    {
        return commentLabel.getText();
    }
}
