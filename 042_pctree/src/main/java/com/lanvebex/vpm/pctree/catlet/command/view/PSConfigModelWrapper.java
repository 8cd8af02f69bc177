/*
 * Adapts one ConfigModel to the three view-facing model interfaces, so PSView can hand a single
 * object to its tree, filter and header widgets. The constructors store the product, specification
 * and type nodes plus optional preset filters and domain, then call setCache. When a specification
 * node is present, setCache loads that specification's tree, filters, domain and
 * unsolved-operation flag once through ConfigModel.getPS. Later reads of those values come from
 * the cached fields, while the domain list, milestones, the tree without a specification node, and
 * validation go to ConfigModel on every call. Each remote call runs under the waiting cursor and
 * prints any exception, falling back to empty arrays where a value is returned.
 */
package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.config.services.CfgNLSConversionServices;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.MileStoneValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.servercomm.config.ProductSpec;

/*
 * Wrapper for ConfigModel for product specification management.
 */
class PSConfigModelWrapper implements PSViewModel, ProductFiltersModel, ProductSpecTreeModel
{
    /**
     * Returns the array given to the constructor, which may be null.
     */
    public byte[] getCV(){
    	return _CVuid;
    }

    private ConfigModel configModel;
    private Node psNode;
    private Node prcNode;
    private Node ptNode;
    /**
     * _nvs and _domain are set only by the seven-argument constructor; with the five-argument one
     * both stay null, which selects the unfiltered ConfigModel calls below.
     */
    private byte[] _CVuid = null;    
    private NormalValue[] _nvs = null;
    private String _domain = null;
    
    /*
     * Product specification values.
     */
    private String psName;
    /**
     * Filled by setCache; specTree stays an empty array when there is no specification node or the
     * load fails.
     */
    private Node[] specTree;
    private NormalValue[] filters;
    private String domain;
    /**
     * Stays false unless setCache gets as far as reading the flag from a loaded specification.
     */
    private boolean HideUnsolvedOpMode;

    /**
     * With no preset filters, setCache takes the filters and domain from the loaded specification
     * itself.
     */
    public PSConfigModelWrapper (
        ConfigModel configModel, Node prcNode, Node psNode, Node ptNode,byte[] CVuid )
    {
        this.configModel = configModel;
        this.psNode = psNode;
        this.prcNode = prcNode;
        this.ptNode = ptNode;
        _CVuid = CVuid;
        setCache();
    }

    /**
     * setCache passes nvs and domain to getPS whenever nvs is non-null, while getSpecTree and
     * validateSpecTree use them only when both are non-null.
     */
    public PSConfigModelWrapper(ConfigModel configModel,
                                Node prcNode,
                                Node psNode,
                                Node ptNode,
                                byte[] CVuid, 
                                NormalValue[] nvs,
                                String domain)
    {
        this.configModel = configModel;
        this.psNode = psNode;
        this.prcNode = prcNode;
        this.ptNode = ptNode;
        HideUnsolvedOpMode = false;
        _CVuid = CVuid;
        // filters and domain given by the caller
        _nvs = nvs;
        _domain = domain; 
        
        setCache();
    }

    /*
     * Sets the cache values.
     */
    private void setCache()
    {
        // Defaults first, so a missing specification node or a failed load still leaves non-null
        // arrays and an empty domain.
        specTree = new Node[0];
        filters = new NormalValue[0];
        domain = "";
        psName = null;
        
        // Check if the filters have been set
        if ( _nvs != null && _domain != null ) {
            // Copied before the psNode check, so preset filters and domain are shown even without
            // a specification node.
            filters = _nvs;
            domain = _domain;
        }        

        if ( psNode == null ) {
            return;
        }
        if ( psName != null && psName.equals( psNode.Name )) {
            return;
        }
        psName = psNode.Name;
        try
        {
            CommonSupport.showWaitingCursor ();
            // The ProductSpec wraps only the specification node; it is handed to getPS and its
            // results are read back from it below.
            XNode emptyXNode = new XNode ( 
                "", "", new Node[] {psNode} );
            ProductSpec ps = new ProductSpec (emptyXNode);

            if ( _nvs != null ) {
                
                // Get the specifications tree based on what filters and domain have been set. 
                configModel.getPS( ps, _nvs, _domain );
                filters = _nvs;
                domain = _domain;
            }
            else {   
                configModel.getPS(ps);
                // Without preset filters, the filters and domain stored with the specification
                // become the values the view starts from.
                filters = ps.getNormalValues();
                domain = ps.getDomain();
            }
            specTree = ps.getSpecTree();
            HideUnsolvedOpMode = ps.getUnsolvedOpMode();
        }  
        catch (Exception exception)
        {
            // After a failure the fields keep whatever was assigned before the exception.
            exception.printStackTrace ();
        }   
        finally
        {
            CommonSupport.hideWaitingCursor ();
        }
    }



    /*
     * Gives the domain list.
     * @return an empty array if an exception occurs.
     */
    public String[] getDomainList ()
    {
        try
        {
            CommonSupport.showWaitingCursor ();
            // Returned as received, so a null from ConfigModel is passed on, unlike
            // getMileStoneValues which maps null to an empty array.
            return configModel.getListOfDomains();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        finally
        {
            CommonSupport.hideWaitingCursor ();
        }
        return new String [0];
    }

    public String getSelectedDomain ()
    {
        return domain;
    }

    public NormalValue[] getFilters()
    {
        return filters;         
    }

    public void setFilters( NormalValue[] nvs )
    {
        // Only the cached field changes; nothing is sent to ConfigModel.
        filters=nvs;
    }

    public void setDomain( String domain )
    {
        this.domain = domain;
    }

    public NlsNormalValue[] getNlsFilters()
    {
        // Converts the current cached filters, so values set through setFilters are included.
        return CfgNLSConversionServices.convert(filters);
    }

    /*
     * Gives allowed milestones.
     * @return an empty array if an exception occurs.
     */
    public MileStoneValue[] getMileStoneValues()
    {
        try
        {
            CommonSupport.showWaitingCursor ();
            // Milestones are looked up on the product node, not on the specification node.
            MileStoneValue[] mileStoneValues = configModel.getMileStoneValues(prcNode);
            return mileStoneValues != null ? mileStoneValues : new MileStoneValue[0] ;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        finally
        {
            CommonSupport.hideWaitingCursor ();
        }
        return new MileStoneValue[0] ;
    }

    /*
     * Get the specification tree.
     * @return an empty array when an exception occurs.
     */
    public Node[] getSpecTree()
    {
        // With a specification node, the tree loaded once by setCache is returned; otherwise a new
        // tree is fetched from ConfigModel on every call.
        if ( psNode != null ) {
            return specTree;
        }

        try
        {
            CommonSupport.showWaitingCursor ();
            Node[] newTree;
            if ( ptNode == null ) {
                // use standard method
                if ( _nvs != null && _domain != null ) {
                    newTree = configModel.getPCSpecTree(prcNode,_nvs,_domain);
                } else {
                    newTree = configModel.getPCSpecTree(prcNode);
                }
            } else {
                // A type node takes precedence, and getPCSpecTree2 is called without the preset
                // filters and domain.
                newTree = configModel.getPCSpecTree2(prcNode,ptNode);
            }

            return newTree != null ? newTree : new Node[0] ;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        finally
        {
            CommonSupport.hideWaitingCursor ();
        }
        return new Node[0] ;
    }

    public void validateSpecTree(NlsNodeSeqHolder _asl, NlsNodeHolder _sl)
    {
        try
        {
            CommonSupport.showWaitingCursor ();
            // Same branching as getSpecTree, except that with a type node only that node is
            // validated; results come back through the two holder arguments.
            if ( ptNode == null ) {
                if ( _nvs != null && _domain != null ) {
                    configModel.rbcValidate(prcNode,_asl,_sl,_nvs,_domain);
                } else {
                    configModel.rbcValidate(prcNode,_asl,_sl);
                }
            } else {
                configModel.rbcValidate(ptNode,_asl,_sl);
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        finally
        {
            CommonSupport.hideWaitingCursor ();
        }
    }

    public boolean getUnsolvedOpMode() 
    {
        return HideUnsolvedOpMode ;
    }

} /* PSConfigModelWrapper */
