/*
 * A list cell that paints the first of its values as a label, with an up or down arrow icon at its
 * right edge. Values come either straight from setValues, which also mirrors them into the
 * parent's Any as a string sequence, or from an Any holding such a sequence. paint records the
 * arrow's left edge in posArrow, and selectArrow uses it to flip the icon; openList reports the
 * down icon as open. The label layout is cached and recomputed only while resizeCell is set.
 */
package com.lanvebex.vpm.base.awt;

import IE.Iona.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;

public class 	CATCellList  extends  CATCell
{
	private Font		 myFont		 = null;
	private FontMetrics  myFontMetrics  = null;
	private static transient ImageIcon upImg = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/comboUp.gif"));
	private static transient ImageIcon downImg = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/comboDown.gif"));
	/**
	 * Both sizes come from the up icon and are used for whichever icon is painted.
	 */
	private static transient int 	 width_Img = upImg.getIconWidth();
	private static transient int 	 height_Img = upImg.getIconHeight();


	private     ImageIcon  	 	rep;
	private     Object[] 	 	elts;
	private     String	 		resizeLabel;	
	
	private     Rectangle		textR = null; 
	private     Rectangle		iconR = null; 
	/**
	 * -1 means the arrow was not drawn because the cell is not yet painted or is no wider than the
	 * icon, so selectArrow ignores every point.
	 */
	private	    int		 		posArrow = -1;
	private	    boolean		 	upArrow  = true;
	


	public  CATCellList()
	{
		this (null);
	}

	/**
	 * Construit une cellule liste avec les valeurs donnees
	 *
	 */
	public  CATCellList(Object[] values)
	{
		this.elts = values;
		rep = upImg;
	}


	/** 
	 * Permet de sp&eacute;cifier une nouvelle liste de valeurs sous la forme d'un
     * Any contenant une sequence de chaines.
     *
	 */
	public void setAnyValue(Any value)
	{
		super.setAnyValue(value);	
		// Passing false keeps the Any just stored from being rebuilt out of the converted array.
		setValues(VpmUtilities.convertSequenceToStringArray(anyValue), false);
	}



	public void  setValues(Object[] values)
	{
		setValues(values, true);
	}


	private final void setValues(Object[] values, boolean convertToAny)
	{
		Object[] previousElts = this.elts;
		this.elts = values;
		// Forces DrawLabel to redo the compound-label layout on the next paint.
		resizeCell = true;
		if (convertToAny)
		{
			Any boolValue = ORB.init().create_any();
			// Requires a non-null array with non-null entries, since each entry is turned into a
			// string.
			int length = elts.length;			
			String[] stringElts = new String[length];		
			for (int i=0; i<length; i++)
			{
				stringElts[i] = elts[i].toString();
			}
			
			try 
			{
				boolValue = VpmUtilities.convertStringSeqToAny(stringElts);
			}
			catch (SystemException e) 
			{		
				e.printStackTrace();
				// On failure the old array is restored and the parent's Any is left untouched,
				// while resizeCell stays set.
				this.elts = previousElts;
				return;
			}

			super.setAnyValue(boolValue);	
		  }
	}


	public Object[] getValues()
	{
		return elts;
	}					



	public boolean selectArrow (Point pt)
	{



		if (posArrow == -1)
		{
			return false; 
		} 
		else 
		{
			// Any x at or right of the arrow's left edge is a hit; a cell at x=10, 100 wide, with
			// a 16-pixel icon gives posArrow 94.
			if (pt.x >= posArrow)
			{
				if (upArrow)	
				{
					rep=downImg;
				}
				else
				{
					rep=upImg;
				}
				upArrow = !upArrow;
				return true;
			}
			else
			{
				return false;
			}
		}
	}

	public void setCloseArrow()
	{
		rep = upImg;
		upArrow = true;

	}	


	/**
	 * Permet de connaitre la phase de fermeture ou d'ouverture
	 *
	 * @return  true si la liste est ouverte
	 */
	public boolean openList()
	{
		if (rep == downImg)
		{	
			return true;
		}
		else
		{
			return false;
		}
	}



	/**
	 * Retourne la taille courante de la cellule
	 *
	 * @return     une dimension de la taille courante
	 */
	public Dimension getPreferredSize()
	{		 
		if (myFont != null && elts != null && elts.length > 0)
		{
			if (myFontMetrics == null)
			{
				myFontMetrics = Toolkit.getDefaultToolkit().getFontMetrics(myFont);	
			}
			// Falls back to getSize until a font is known, which normally happens during the first
			// DrawLabel.
			return new Dimension(SwingUtilities.computeStringWidth(myFontMetrics, elts[0].toString()) 	// label
								 + 5,						// text gap 
								 25);										// hauteur
		}
		else
		{
			return super.getSize();	
		}
	} 


	/**
	 * Peint la cellule : fond, fleche et label.
	 *
	 */
	public void	paint(Graphics g, Rectangle r)
	{
		g.setColor(background);
		g.fillRect(r.x, r.y, r.width, r.height);

		// Position du dessin
		int hPad = (r.height-height_Img) / 2;
		// wPad is the room left of the icon: the icon sits flush right and is centred vertically
		// by hPad.
		int wPad = r.width - width_Img;
		if (wPad > 0)
		{
			posArrow = r.x+wPad;
			rep.paintIcon(null, g, r.x + wPad, r.y + hPad);		  		

			if (elts != null && elts.length > 0)
			{
				g.setColor(foreground);
				DrawLabel(g, r, posArrow, hPad);
			}	
		}
		else
		{
			posArrow = -1;
		}		  
	}


	/**
	 * Dessine le label de la premiere valeur de la liste.
	 *
	 */
	private void DrawLabel(Graphics g, Rectangle r, int wPad, int hPad)
	{
		int shiftX = 0;
		int shiftY = 0;
		
		if (myFont == null)
		{
			myFont = g.getFont();
			myFontMetrics = g.getFontMetrics(myFont);	
		}
		else
		{	
			// This is a reference comparison, so the metrics are fetched again whenever the
			// Graphics hands out a different Font object.
			if (myFont != g.getFont())
			{
				myFont = g.getFont();
				myFontMetrics = g.getFontMetrics(myFont);	
			}
		}	



		if (resizeCell)
		{		
			if (textR == null)
			{
				textR = new Rectangle(0,0,0,0);
			}
			
			if (iconR == null)
			{
				iconR = new Rectangle(0,0,0,0);
			}
			
			
			
			textR.x = 0;
			textR.y = 0;
			textR.width = 0;
			textR.height = 0;

			iconR.x = 0;
			iconR.y = 0;
			iconR.width = 0;
			iconR.height = 0;
			
			// Lays the label out against the whole rectangle r, and the possibly shortened text is
			// cached in resizeLabel. A later change in r's width does not trigger a new layout
			// unless resizeCell is set again.
			resizeLabel = SwingUtilities.layoutCompoundLabel(myFontMetrics,
														 elts[0].toString(),     
														 rep,					    
														 SwingConstants.BOTTOM, SwingConstants.LEFT,  
														 SwingConstants.BOTTOM, SwingConstants.LEFT, 
														 r, iconR, textR, 0);

			
			resizeCell = false;
		}

		
		// The label is centred vertically from the bottom; with a height of 25 and a text height
		// of 15, shiftY is 5 and the baseline falls at r.y+17.
		shiftY = (r.height-textR.height) / 2;
		g.drawString(resizeLabel, 
					 textR.x, 
					 r.y + r.height - shiftY - 3);
	}


	public String getString()
	{
		if (elts != null && elts.length > 0)
		{
			return elts[0].toString();
		}
		else
		{
			return "";
		}
	}				


	public Object copyObject()
	{
		// The copy shares the same values array and starts closed, without the cached font or
		// layout.
		return new CATCellList(elts);
	}

}
