/*
 * Shows the bounding box of the first instance in the model's current selection in an information
 * dialog. initialize fixes that cell once. start asks the model for the box as an array of doubles
 * and builds either a two-column grid of labels and read-only unit fields or a warning label when
 * there is no box. It then fires UNSELECTED after the dialog closes. cleanup clears the stored
 * model, view and cell.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJUnitTextField;
import com.lanvebex.catweb.base.unit.DistanceUnitConvertor;
import com.lanvebex.catweb.base.unit.UnitConvertorFactory;
import com.lanvebex.catweb.base.unit.UnitException;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Commande affichant la boite englobante de l'instance selectionnee
 */
public class VolumeInstanceCommand extends Command {

	/**
	 * getTitle appends " : " and the cell text to this prefix, so its trailing space yields a
	 * double space before the colon.
	 */
	private final String TITLE = "Bounding Box From " ;


    private ItemInstanceModel myModel;
	
    private instanceClassView myView;
	/**
	 * Stays the first cell selected at initialize until cleanup; a later change of selection does
	 * not update it.
	 */
	private CellTree SelectedCell = null ;
	private JPanel myVolumePanel ;

/**
 * The six label texts are read from the resource bundle when the command object is created, not
 * when the dialog opens.
 */
String XMIN=VpmLanguage.VPMInstanceEditorRB.getString("volXmin.DialogItem");
String YMIN=VpmLanguage.VPMInstanceEditorRB.getString("volYmin.DialogItem");
String ZMIN=VpmLanguage.VPMInstanceEditorRB.getString("volZmin.DialogItem");

String XMAX=VpmLanguage.VPMInstanceEditorRB.getString("volXmax.DialogItem");
String YMAX=VpmLanguage.VPMInstanceEditorRB.getString("volYmax.DialogItem");
String ZMAX=VpmLanguage.VPMInstanceEditorRB.getString("volZmax.DialogItem");

	public  void initialize() {
		myModel = ((VpmApplicationCATlet)(getMasterCATlet())).getItemInstanceModel();	

		myView = (instanceClassView) ((VpmApplicationCATlet)(getMasterCATlet())).getSubView(instanceClassView.class);

		// Takes index 0 of the current selection, so the array must not be empty or this throws
		// ArrayIndexOutOfBoundsException.
		SelectedCell = ((myModel.getCurrentSelection()))[0] ;
	}

	// redefinition of start and suspend
	/************************************/
	public void start(){

		// A fresh panel on each start, so repeated runs do not stack components.
		myVolumePanel = new JPanel();
		// null or an empty array means no box. Otherwise the array must hold at least six values,
		// read as xmin, ymin, zmin, xmax, ymax, zmax.
		double[] b = getVolume() ;

		if( b == null || ( b != null  && b.length == 0 ) ){
			System.out.println("No volume on the selected instance...") ;
			myVolumePanel.setLayout(new BorderLayout());
			JLabel textToDisplay = new JLabel(VpmLanguage.VPMInstanceEditorRB.getString("info_no_volume.WarnMessage"));
			myVolumePanel.add(textToDisplay, BorderLayout.SOUTH);
		}else{
			BuildVolumePanel(b[0], b[1], b[2], b[3], b[4], b[5]) ;
		}
		// showMessageDialog is modal, so UNSELECTED is fired only after the user closes the
		// dialog.
		JOptionPane.showMessageDialog((Component)getMasterCATlet(),myVolumePanel, getTitle(), JOptionPane.INFORMATION_MESSAGE);
		// indique la fin du process
		fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));

	}
	public String getTitle(){
		if( SelectedCell == null )
			return "" ;
		// Example: a cell whose text is P1 gives "Bounding Box From  : P1". After cleanup the cell
		// is null and the title is empty.
		return TITLE + " : "+SelectedCell.toString() ;
	}
	public  void stop(){
	}
	public  void suspend(){
		stop();
	}
	public  void cleanup(){ 
		myModel = null ;
		myView = null ;
		SelectedCell = null ; 
	}
	/**	
	 * 	renvoie sous forme de double la boite d'un instance.
	 */
	private double[] getVolume() {
		if( SelectedCell == null )
			return null ;
		// Returns the model's result unchanged; null is also returned when there is no selected
		// cell.
		return myModel.getBoundingBoxeFromInstance(SelectedCell.getXNode());
	}
	/**	
	 *	Construit le panneau affichant les bornes de la boite.
	 */
	private void BuildVolumePanel(double XMin, double YMin, double ZMin, double XMax, double YMax, double ZMax){  
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		// One constraints object is reused for all twelve components, with only gridx, gridy and
		// anchor changing. setConstraints stores a copy each time, so earlier components keep
		// their own cells.
		c.insets = new Insets(6, 6 , 6 , 6) ;
		c.fill = GridBagConstraints.HORIZONTAL ;

		myVolumePanel.setLayout(gridbag);

		JLabel spaceLab = new JLabel(XMIN );
		// Labels fill column 0 in rows 0 to 5, in the same order as the values placed in column 1.
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.WEST;
		gridbag.setConstraints(spaceLab,c );
		myVolumePanel.add(spaceLab);

		spaceLab = new JLabel(YMIN);
		c.gridx = 0;
		c.gridy = 1;
		c.anchor = GridBagConstraints.WEST;
		gridbag.setConstraints(spaceLab,c);
		myVolumePanel.add(spaceLab);

		spaceLab = new JLabel(ZMIN );
		c.gridx = 0;
		c.gridy = 2;
		c.anchor = GridBagConstraints.WEST;
		gridbag.setConstraints(spaceLab,c);
		myVolumePanel.add(spaceLab);

		spaceLab = new JLabel(XMAX );
		c.gridx = 0;
		c.gridy = 3;
		c.anchor = GridBagConstraints.WEST;
		gridbag.setConstraints(spaceLab,c);
		myVolumePanel.add(spaceLab);

		spaceLab = new JLabel(YMAX );
		c.gridx = 0;
		c.gridy = 4;
		c.anchor = GridBagConstraints.WEST;
		gridbag.setConstraints(spaceLab,c);
		myVolumePanel.add(spaceLab);

		spaceLab = new JLabel(ZMAX );
		c.gridx = 0;
		c.gridy = 5;
		c.anchor = GridBagConstraints.WEST;
		gridbag.setConstraints(spaceLab,c);
		myVolumePanel.add(spaceLab);

		// for the unit
		DistanceUnitConvertor conv = new DistanceUnitConvertor();
		// All six fields show their values in the default distance unit through one shared
		// convertor.
		String defaultUnitName = UnitConvertorFactory.getInstance().getDefaultUnitForEntity("DISTANCE");
		try{
			// Each field is read-only. If any constructor throws UnitException, the fields after
			// it are never created.
			CATJUnitTextField xMinEditor = new CATJUnitTextField(XMin, defaultUnitName , conv);
			xMinEditor.setEditable(false);
			c.gridx = 1;
			c.gridy = 0;
			c.anchor = GridBagConstraints.EAST;
			gridbag.setConstraints(xMinEditor,c);
			myVolumePanel.add(xMinEditor);

			CATJUnitTextField yMinEditor = new CATJUnitTextField(YMin, defaultUnitName , conv);
			yMinEditor.setEditable(false);
			c.gridx = 1;
			c.gridy = 1;
			c.anchor = GridBagConstraints.EAST;
			gridbag.setConstraints(yMinEditor,c);
			myVolumePanel.add(yMinEditor);

			CATJUnitTextField zMinEditor = new CATJUnitTextField(ZMin, defaultUnitName , conv);
			zMinEditor.setEditable(false);
			c.gridx = 1;
			c.gridy = 2;
			c.anchor = GridBagConstraints.EAST;
			gridbag.setConstraints(zMinEditor,c);
			myVolumePanel.add(zMinEditor);

			CATJUnitTextField xMaxEditor = new CATJUnitTextField(XMax, defaultUnitName , conv);
			xMaxEditor.setEditable(false);
			c.gridx = 1;
			c.gridy = 3;
			c.anchor = GridBagConstraints.EAST;
			gridbag.setConstraints(xMaxEditor,c);
			myVolumePanel.add(xMaxEditor);

			CATJUnitTextField yMaxEditor = new CATJUnitTextField(YMax, defaultUnitName , conv);
			yMaxEditor.setEditable(false);
			c.gridx = 1;
			c.gridy = 4;
			c.anchor = GridBagConstraints.EAST;
			gridbag.setConstraints(yMaxEditor,c);
			myVolumePanel.add(yMaxEditor);

			CATJUnitTextField zMaxEditor = new CATJUnitTextField(ZMax, defaultUnitName , conv);
			zMaxEditor.setEditable(false);
			c.gridx = 1;
			c.gridy = 5;
			c.anchor = GridBagConstraints.EAST;
			gridbag.setConstraints(zMaxEditor,c);
			myVolumePanel.add(zMaxEditor);


		}catch(UnitException e){
			// On a unit error the grid is replaced by a label showing the error.
			e.printStackTrace();
			// removeAll also drops the six labels and any fields added before the error.
			myVolumePanel.removeAll();
			myVolumePanel.setLayout(new BorderLayout());
			myVolumePanel.add(new JLabel(e.toString()), BorderLayout.SOUTH);
		}

	}
}
