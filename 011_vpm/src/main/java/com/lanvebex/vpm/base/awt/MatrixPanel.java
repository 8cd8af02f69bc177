/*
 * Lays out a grid of components, collected column by column, as nested JSplitPane dividers.
 * Callers add columns with addColumn, fill them by index with addComponentToColumn, then call
 * createPanel, which stacks each column vertically and joins the columns horizontally. Every split
 * pane built is appended to separatorPanelVector, which setSeparatorSize, bidouilleTailles,
 * saveSizes and restoreSizes then walk in creation order. cleanObject empties the columns and that
 * list so the grid can be refilled.
 */
package com.lanvebex.vpm.base.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Construit un composant à partir d'une matrice de composants via des JSplitPane.
 */
public class MatrixPanel
{
    /**
     * One inner Vector of components per column, indexed in the order addColumn was called.
     */
    private Vector columnsVector = new Vector(0);
    /**
     * Every JSplitPane built by createPanel, in creation order; saveSizes and restoreSizes rely on
     * that order to pair their array entries with panes.
     */
    private Vector separatorPanelVector = new Vector(0);
    /**
     * Divider width in pixels given to each split pane as it is built.
     */
    private int SeparatorSize = 8;

    public MatrixPanel() 
    {
    }


    

    /**
     * Empties each column and detaches the children of every recorded split pane, then forgets the
     * panes; the column vectors themselves stay, so column indices remain valid for a new fill.
     */
    public void cleanObject()
    {
        for(int i=0;i<columnsVector.size();i++)
        {
            Object obj = columnsVector.elementAt(i);
            if(obj instanceof Vector)
                ((Vector)obj).removeAllElements();
        }
        for(int i=0;i<separatorPanelVector.size();i++)
        {
            ((JSplitPane)separatorPanelVector.elementAt(i)).removeAll();
        }
        separatorPanelVector.removeAllElements();
    }
        
    public void addColumn()
    {
        columnsVector.addElement(new Vector(0));
    }
    
    /**
     * columnNumber must refer to a column already added by addColumn, otherwise elementAt throws
     * ArrayIndexOutOfBoundsException. The component gets an etched border as it is stored.
     */
    public void addComponentToColumn( int columnNumber, JComponent component )
    {
        component.setBorder(BorderFactory.createEtchedBorder());
        ((Vector)columnsVector.elementAt(columnNumber)).addElement( component );
    }
    
    /**
     * Builds one component per non-empty column, then joins those column components left to right.
     * Empty columns are skipped, so they take no space. At least one column must hold a component:
     * with none, the multi-column branch below reads elementAt(0) of an empty vector and throws
     * ArrayIndexOutOfBoundsException.
     */
    public JComponent createPanel()
    {
        Vector columnsPanelVector = new Vector(columnsVector.size());
        
        for(int i=0;i<columnsVector.size();i++)
        {
            Vector column = ((Vector)columnsVector.elementAt(i));

            if(column.size()>0)
            {
                // Il n'y a qu'un element, pas besoin de new JSplitPane
                if(column.size()==1)
                    columnsPanelVector.addElement( column.elementAt(0) );
                else
                {
                    // deux elements, new Split, les rajouter et c'est fini !
                    if(column.size()==2)
                    {
                        JSplitPane result_split = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
                        result_split.setTopComponent( (Component)column.elementAt(0) );
                        result_split.setBottomComponent( (Component)column.elementAt(1) );                                                    
                        result_split.setDividerSize(SeparatorSize);
                        result_split.setOneTouchExpandable(true);                        
                        separatorPanelVector.addElement(result_split);

                        result_split.setBorder(BorderFactory.createEtchedBorder());
                        
                        columnsPanelVector.addElement(result_split);
                    }
                    else // plus de deux elements
                    {
                        // For three or more components, the first two share a split and each
                        // further component is attached below the growing stack by a new split.
                        JSplitPane result_split = new JSplitPane(JSplitPane.VERTICAL_SPLIT);                    
                        result_split.setBorder(BorderFactory.createEmptyBorder());
                        result_split.setTopComponent( (Component)column.elementAt(0) );
                        result_split.setBottomComponent( (Component)column.elementAt(1) );
                        result_split.setDividerSize(SeparatorSize);                    
                        result_split.setOneTouchExpandable(true);                    
                        // Sizes the first split from its two children: width is their average and
                        // height their sum plus the divider, so children of 200 by 100 and 300 by
                        // 150 with an 8 pixel divider give 250 by 258. Components not yet laid out
                        // report a size of 0 by 0.
                        result_split.setSize((((Component)column.elementAt(0)).getSize().width+((Component)column.elementAt(1)).getSize().width)/2,
                                           (((Component)column.elementAt(0)).getSize().height+((Component)column.elementAt(1)).getSize().height+result_split.getDividerSize()));
                        result_split.setPreferredSize(result_split.getSize());
                        result_split.resetToPreferredSizes();

                        separatorPanelVector.addElement(result_split);
                        JComponent last = new JPanel();                
                        last.setLayout(new BoxLayout(last,BoxLayout.Y_AXIS));
                        last.add(result_split);
                        JSplitPane buf = null;
                        // Each pass creates a split whose top is a panel holding the previous
                        // split and whose bottom is component n, so four components nest as ((c0
                        // over c1) over c2) over c3, and the outermost split becomes the column.
                        for(int n=2;n<column.size();n++)
                        {
                            buf = new JSplitPane(JSplitPane.VERTICAL_SPLIT);                        
                            buf.setOneTouchExpandable(true);
                            buf.setBorder(BorderFactory.createEmptyBorder());                                                                
                            buf.setLeftComponent(last);
                            buf.setRightComponent((Component)column.elementAt(n));

                            buf.setSize((result_split.getSize().width+((Component)column.elementAt(n)).getSize().width)/2,
                                        (result_split.getSize().height+((Component)column.elementAt(n)).getSize().height+buf.getDividerSize()));
                            buf.setPreferredSize(buf.getSize());
                            buf.resetToPreferredSizes();
                            buf.setDividerSize(SeparatorSize);                        
                            separatorPanelVector.add(buf);
                            result_split = buf;
                            last = new JPanel();
                            last.setLayout(new BoxLayout(last,BoxLayout.Y_AXIS));
                            last.add(result_split);
                        }
                        columnsPanelVector.addElement(result_split);
                    }
                }
            }
        }
        // With one non-empty column its component is returned directly and no horizontal split is
        // created.
        if(columnsPanelVector.size()==1)
            return (JComponent)columnsPanelVector.elementAt(0);
        else
            if( columnsPanelVector.size()==2 )
            {
                // In a horizontal split the top and bottom setters place the components on the
                // left and right.
                JSplitPane result_split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
                result_split.setTopComponent( (Component)columnsPanelVector.elementAt(0) );
                result_split.setBottomComponent( (Component)columnsPanelVector.elementAt(1) );
                result_split.setDividerSize(SeparatorSize);
                result_split.setOneTouchExpandable(true);
                separatorPanelVector.addElement(result_split);
                result_split.resetToPreferredSizes();
                return result_split;
            }
            else // plusieurs colonnes
            {
                JSplitPane result_split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
                result_split.setTopComponent( (Component)columnsPanelVector.elementAt(0) );
                result_split.setBottomComponent( (Component)columnsPanelVector.elementAt(1) );
                result_split.setDividerSize(SeparatorSize);                    
                result_split.setOneTouchExpandable(true);                                        
                separatorPanelVector.addElement(result_split);
                result_split.setBorder(BorderFactory.createEtchedBorder());
                result_split.resetToPreferredSizes();

                JSplitPane buf = null;
                JComponent last = new JPanel();
                last.setLayout(new BoxLayout(last,BoxLayout.Y_AXIS));
                last.add(result_split);
                
                // Each further column is joined to the right of everything built so far, so three
                // columns give (col0 | col1) | col2.
                for(int n=2;n<columnsPanelVector.size();n++)
                {
                    buf = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);                    
                    buf.setOneTouchExpandable(true);
                    buf.setDividerSize(SeparatorSize);                                        
                    buf.setBorder(BorderFactory.createEtchedBorder());
                    
                    

                    buf.setLeftComponent(result_split);
                    buf.setRightComponent((Component)columnsPanelVector.elementAt(n));
                    separatorPanelVector.addElement(buf);
                    buf.resetToPreferredSizes();
                    result_split = buf;
                    last = new JPanel();
                    last.setLayout(new BoxLayout(last,BoxLayout.Y_AXIS));
                    last.add(result_split);
                }                
                return result_split;
            }
    }
    
    public void setSeparatorSize(int size)
    {
        SeparatorSize = size;
        for(int i=0;i<separatorPanelVector.size();i++)
        {
            ((JSplitPane)separatorPanelVector.elementAt(i)).setDividerSize( size );
        }
    }

    public int getSeparatorSize()
    {
        return SeparatorSize;
    }

    /**
     * Moves the divider of every recorded split to 350 pixels from its top or left edge.
     */
    public void bidouilleTailles()
    {
        for(int i=0;i<separatorPanelVector.size();i++)
        {
            ((JSplitPane)separatorPanelVector.elementAt(i)).setDividerLocation(350);
        }
    }

    /**
     * Returns two rectangles per recorded split, the left or top child bounds at index 2i and the
     * right or bottom child bounds at 2i+1; a slot stays null when that child is absent. Bounds
     * are whatever the current layout has assigned.
     */
    public Rectangle[] saveSizes()
    {
        Rectangle rect;
        Rectangle rect2;
        
        Rectangle[] rectTab = new Rectangle[separatorPanelVector.size()*2];
        
        rect = null;
        rect2 = null;
        
        for(int i=0;i<separatorPanelVector.size();i++)
        {
            if(((JSplitPane)separatorPanelVector.elementAt(i)).getLeftComponent() != null)
            {
                rect = ((JSplitPane)separatorPanelVector.elementAt(i)).getLeftComponent().getBounds();
                rectTab[2*i] = rect;
            }

            if(((JSplitPane)separatorPanelVector.elementAt(i)).getRightComponent() != null)
            {
                rect2 = ((JSplitPane)separatorPanelVector.elementAt(i)).getRightComponent().getBounds();
                rectTab[2*i+1] = rect2;
            }
        }
        
        return rectTab;
    }

    /**
     * Expects an array shaped like saveSizes output for the same set of splits and throws
     * IllegalArgumentException on a length mismatch. Each child's preferred size is set to the
     * saved width and height, then the split re-divides from those preferred sizes; children must
     * be JComponents.
     */
    public void restoreSizes(Rectangle[] rectTab) throws IllegalArgumentException
    {
        if(rectTab.length != separatorPanelVector.size()*2)
            throw new IllegalArgumentException();

        for(int i=0;i<separatorPanelVector.size();i++)
        {
            ((JComponent )((JSplitPane)separatorPanelVector.elementAt(i)).getLeftComponent()).setPreferredSize(new Dimension(rectTab[2*i].width,rectTab[2*i].height));
            ((JComponent )((JSplitPane)separatorPanelVector.elementAt(i)).getRightComponent()).setPreferredSize(new Dimension(rectTab[2*i+1].width,rectTab[2*i+1].height));
            ((JSplitPane)separatorPanelVector.elementAt(i)).resetToPreferredSizes();
        }
    }
}
