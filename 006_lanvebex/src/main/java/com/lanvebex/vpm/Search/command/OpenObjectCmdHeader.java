package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.Search.view.SearchResultPanel;
import com.lanvebex.vpm.Search.view.SearchResultView;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * <b>OpenObjectCmdHeader</b> Header that sends the objects selected in the
 * result view to the editor, also on double-click.
 * 
 */
public class OpenObjectCmdHeader extends SendToEditorCommandHeader{
	
	/**
	 * Constructor for OpenObjectCmdHeader.
	 */
	public OpenObjectCmdHeader() {
		super();
	}
	
	//Add double-clic listener
	
	public void setMasterCATlet(ICATlet catlet) {
		super.setMasterCATlet(catlet);
		((SearchResultPanel)((SearchResultView)getMasterCATlet().getView()).getGUI()).addDblClickListener(this);
	}
	
		/**
	 * Cleanup
	 * @see com.lanvebex.catweb.base.catlet.command.CmdHeader#cleanup()
	 */
	public void cleanup() {
		((SearchResultPanel)((SearchResultView)getMasterCATlet().getView()).getGUI()).removeDblClickListener(this);
		super.cleanup();
	}
	
	/**
	 * Get the current selected Document Whose object is to be opened.
	 * @return EnovDataSource[] Datasources of the selected docs.
	 */
	public EnovDataSource[] getSelectedDocuments(){
		
		/**
		 * Retrieve selected row(s) number(s).
		 */
		int[] list ;
		// Row indices of the selection; each one indexes the XNode results of the model.
		list = ((SearchResultView)getMasterCATlet().getView()).getSelectedResults();
		
		//Build dataSource
		
		SearchResultCATlet catlet = ((SearchResultCATlet)getMasterCATlet());
		GenericContainer papa = catlet.getCurrentContainer();
		
		String currentObjectType = ((SearchResultView)getMasterCATlet().getView()).getCurObject();
		
		boolean isAction = false;
		String penetrationType = VpmConstants.GetPenetrationType();
		
		// Action and penetration lists may hold penetration objects, which are opened with the
		// penetration type instead of their own type.
		if(currentObjectType != null)
		{
			if( currentObjectType.equals( "ENOVIA_AFLAction" ) || currentObjectType.equals(penetrationType) )
 			{
				isAction = true;
			}
		}
		// An empty selection yields a zero-length array, never null.
		EnovDataSource[] docSources = new EnovDataSource[0];
		if (list.length > 0){
			
			
			/*
			Retrieve the XNode from model for each selected row.
			 */
			
			docSources = new EnovDataSource[list.length];
			XNode node[] = new XNode[list.length];
			for(int n=0; n<list.length; n++){
				node[n] = ((VPMQueryModel)(getMasterCATlet().getModel())).getXNodeAt(list[n]);
				boolean isPenetrationType = false;
				if( isAction == true )
				{
					// Only the last node of the path decides whether the row is a penetration
					// object.
					int size = node[n].Nodes.length;
					if(node[n].Nodes[size-1].DerivedType.equals(penetrationType))
					{
						isPenetrationType = true;
					}	
				}
				if( isPenetrationType == true )
				{
					docSources[n] = new EnovDataSource(node[n],null, penetrationType );
				}
				else
				{
					
					// With a current container, the data source also carries the config context of
					// the catlet and that container.
					if( papa != null )
					{
						docSources[n] = new EnovDataSource(node[n],null, node[n].Type,catlet.getMyConfigContext(),papa);
					}
					else
					{
						docSources[n] = new EnovDataSource(node[n],null, node[n].Type);
					}
				}
			}//end_for_XNode
			// With several rows, all XNodes are attached to the last data source only.
			if (list.length > 1)
				docSources[list.length -1].setMultipleObject(node);
			return docSources;
		}
		return docSources;
	}
	/**
	 * Enable/disable the button. enabled if a row in the view is selected
	 *@param status The requested enable status.
	 */
	public void setEnabled(boolean status) {
		// The status argument is ignored: the button is enabled exactly when the view exists and
		// at least one row is selected.
		if(((SearchResultView)getMasterCATlet().getView()) != null)
		{
		   if (((SearchResultView)getMasterCATlet().getView()).getSelectedResults().length > 0){
			  super.setEnabled(true) ;
		   }
		   else{
			   super.setEnabled(false) ;
		   }
		}
		else{
			super.setEnabled(false) ;
		}
	}   
}
