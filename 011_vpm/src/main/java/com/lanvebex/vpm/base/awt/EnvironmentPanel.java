/*
 * Swing panel that lets the user pick an environment and then an object type visible in that
 * environment. Setting the list of basic types asks EnvironmentModel, once per basic type, for the
 * environments defining it. It shows their aliases in the environment combo. It then asks
 * AliasModel which types are visible in the chosen environment, narrowed by optional restriction
 * lists. Both combos report to itemStateChanged, which keeps EnvironmentModel on the real
 * environment name and fires "NewEnvSelected" and "NewTypeSelected" property changes. A static
 * table, filled by updateTable and read by initializeEnv, remembers an environment per basic type
 * across all panels.
 */
package com.lanvebex.vpm.base.awt;

import com.lanvebex.catweb.base.swing.CATJComboBox;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJTitle;
import com.lanvebex.catweb.base.swing.CATJZoneSeparator;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmHashTable;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.product.catlet.model.AliasModel;
import com.lanvebex.vpm.product.catlet.model.EnvironmentModel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JPanel;

public class EnvironmentPanel extends JPanel implements ItemListener, PropertyChangeListener
{
    public static Trace _trace = Trace.getInstance("IdentityCardTrace");

    /**
     * Static map from basic type to real environment name, shared by every panel; created lazily
     * by either updateTable and consulted by initializeEnv.
     */
    protected static VpmHashTable _typeTable = null;

    private EnvironmentModel myEnvModel = null;
	private AliasModel myAliasModel		= null;

    private boolean _isInit = false;
    /**
     * Static cache from basic type to a two-row array (environment names, aliases); each
     * constructor replaces it with an empty table, so building a panel clears it for all
     * instances.
     */
    private static VpmHashTable _buffer = null;

    private CATJComboBox jcomboType     = null;
    private CATJComboBox jcomboboxEnv   = null;

    private String []myLstAllTypes       = null;   // liste de tous les types de base
    /**
     * lstEnv and lstAliasEnv are parallel: element i of lstAliasEnv is what the combo shows for
     * the environment at index i of lstEnv.
     */
    private Vector    lstEnv              = null;   //liste de tous les environnements
	private Vector    lstAliasEnv		  = null;	//liste des alias de ces environnements
    /**
     * myLstBasicTypes and myLstRealAliasTypes are parallel and follow jcomboType's item order, so
     * a combo index maps directly to a basic type.
     */
    private String []myLstBasicTypes     = null;
    private String []myLstRealAliasTypes = null;

    /**
     * Restriction lists used by updateObjectTypes; null type list means no type filtering.
     */
    private Vector 	  lstRestrictionEnv = null;
    private Vector 	  lstRestrictionRealTypes = null;

    public EnvironmentPanel()
    {
        this( null, null, null );
    }

    public EnvironmentPanel( String []lstBasicTypes )
    {
        this( lstBasicTypes, null, null );
    }

    /**
     * Combos must exist before setListBasicTypes runs, since it fills and listens on them; the
     * restriction lists must be set first because updateObjectTypes reads them.
     */
    public EnvironmentPanel( String []lstAlias, Vector EnvToBeShown, Vector TypesToBeShown )
    {
        _trace.println( "EnvironmentPanel.EnvironmentPanel( String[] objects, Vector EnvToBeShown, Vector TypesToBeShown )" );

        myEnvModel = new EnvironmentModel();
		myAliasModel = new AliasModel( "a", "a" );
        _buffer = new VpmHashTable();
        _isInit = false;

		lstRestrictionEnv = EnvToBeShown;
		lstRestrictionRealTypes = TypesToBeShown;

        buildEnvironmentPanel();
        setListBasicTypes( lstAlias );
    }
	
    /**
     * New lists only affect the next rebuild of the type list; the combos are not refreshed here.
     */
    public void setRestrictionLists( Vector EnvToBeShown, Vector TypesToBeShown )
    {
        _trace.println( "EnvironmentPanel.setForbiddenLists( Vector EnvToBeShown, Vector TypesToBeShown )" );

		lstRestrictionEnv = EnvToBeShown;
		lstRestrictionRealTypes = TypesToBeShown;
    }

	/**
	 * Rebuilds the parallel visible-type arrays for the given real environment name, then fires
	 * "NewTypeSelected" with the first visible basic type.
	 */
	private void updateObjectTypes( String currentEnv )
	{
		_trace.println( "EnvironmentPanel.updateObjectTypes( String currentEnv )" );

        Vector lstRealTypes  = new Vector(); //Vecteur stockant les Alias visibles dans l'environnement
        Vector lstBasicTypes = new Vector(); //Vecteur stockant les types de base correspondants
		
        for (int h = 0; h < myLstAllTypes.length; h++)
		{
			CompoundQueryObject currentAlias = myAliasModel.getAlias( myLstAllTypes[h], currentEnv );
			
			// A basic type with no alias in this environment is simply not offered.
			if( currentAlias == null )
			{
				continue;
			}

			// The last entry of simpleObjects is the real type tested against the restriction
			// list.
			String currentRealType = currentAlias.simpleObjects[ currentAlias.simpleObjects.length -1];

			_trace.println( "currentRealType : " + currentRealType );

			// Types are filtered only when the environment is covered (no environment list, or
			// listed) and a type list exists; e.g. with environments [E1] and types [T], in E1
			// only aliases whose real type is T survive, while in E2 everything passes.
			if( ( lstRestrictionEnv == null || lstRestrictionEnv.contains( currentEnv ) )
				&& lstRestrictionRealTypes != null && !lstRestrictionRealTypes.contains( currentRealType ) )
			{
				continue;
			}

			_trace.println( "currentRealType is not forbidden so we add it" );

			lstRealTypes.addElement ( currentAlias.alias );
			lstBasicTypes.addElement( myLstAllTypes[ h ] );
		}

        myLstRealAliasTypes = new String[ lstRealTypes.size() ];
		myLstBasicTypes     = new String[ lstBasicTypes.size() ];

        lstRealTypes.copyInto ( myLstRealAliasTypes );
        lstBasicTypes.copyInto( myLstBasicTypes );
        // Only the first rebuild seeds EnvironmentModel through initializeEnv; later rebuilds
        // leave it to the caller.
        if(!_isInit) {
            initializeEnv( myLstBasicTypes[ 0 ] );
            _isInit = true;
        }
		
		firePropertyChange( "NewTypeSelected", null, myLstBasicTypes[ 0 ] );	
	}

	public void setTitle( String titre )
	{
		_trace.println( "EnvironmentPanel.setTitle( String titre )" );

		if( titre != null )
		{
			add( "North", new CATJTitle( titre ) );
		}
	}

	public void enableEnvCombo( boolean value )
	{
		_trace.println( "EnvironmentPanel.enableEnvCombo( boolean value )" );

		jcomboboxEnv.setEnabled( value );
	}

	/**
	 * Returns the basic type behind the selection, not the alias text displayed in the combo.
	 */
	public String getCurrentType()
	{
		_trace.println( "String EnvironmentPanel.getCurrentType()" );

		int index = jcomboType.getSelectedIndex();
		
		return myLstBasicTypes[ index ];
	}

	/**
	 * Linear search for the first equal entry of myLstBasicTypes; the type must be in the current
	 * list for the loop to stop.
	 */
	public void setCurrentType( String type )
	{
		_trace.println( "EnvironmentPanel.setCurrentType( String type )" );

		int i = -1;
		do
		{
		     i++;
		     _trace.println( "        -> Basic Type  : " + myLstBasicTypes[ i ] + " -> index " + i );
		}
		while( !myLstBasicTypes[ i ].equals( type ) );
		
		_trace.println( "        -> index : " + i );

		jcomboType.setSelectedIndex( i );
	}

	/**
	 * Returns the displayed alias string, while EnvironmentModel is given the real environment
	 * name elsewhere.
	 */
	public String getCurrentEnvironment()
	{
		_trace.println( "String EnvironmentPanel.getCurrentEnvironment()" );

        return (String) jcomboboxEnv.getSelectedItem();
	}

	/**
	 * The same string is used both as the combo item and as the model environment.
	 */
	public void setCurrentEnvironment( String env )
	{
		_trace.println( "EnvironmentPanel.setCurrentEnvironment( String env )" );

        jcomboboxEnv.setSelectedItem( env );
        myEnvModel.setEnvironment( env );
	}

    /**
     * Labels go West and combos Center, each in a one-column grid added in the same order, so each
     * label lines up with its combo.
     */
    private void buildEnvironmentPanel()
    {
		_trace.println( "EnvironmentPanel.buildEnvironmentPanel()" );

        jcomboType = new CATJComboBox();
        jcomboboxEnv = new CATJComboBox();

        jcomboboxEnv.addItemListener(this);
        jcomboType.addItemListener(this);

        setLayout( new BorderLayout( 50, 10 ) );

        String s = VpmLanguage.VPMCreateFormRB.getString("Environment.Type");

        CATJLabel labelType = new CATJLabel(s);

        String s1 = VpmLanguage.VPMCreateFormRB.getString("Environment.Env");
        CATJLabel labelEnv = new CATJLabel(s1);
        JPanel jp = new JPanel();
        jp.setLayout(new GridLayout(0, 1));
        jp.add(labelEnv);
        jp.add(labelType);

        JPanel jp1 = new JPanel();
        jp1.setLayout(new GridLayout(0, 1));
        jp1.add(jcomboboxEnv);
        jp1.add(jcomboType);

        add( "West", jp );
        add( "Center", jp1 );
        add( "South", new CATJZoneSeparator() );
    }

    /**
     * Null input is ignored. Listeners are detached while the combos are rebuilt, so filling them
     * fires no selection events, and reattached at the end.
     */
    public void setListBasicTypes( String []lstAlias )
    {
		_trace.println( "EnvironmentPanel.setListBasicTypes( String[] lstBasicTypes )" );

		if( lstAlias != null )
		{
            jcomboboxEnv.removeItemListener(this);
            jcomboType.removeItemListener(this);

            myLstAllTypes = lstAlias;

            // Read before rebuilding so the previously chosen environment can be reselected if it
            // is still offered.
            String currentEnv = myEnvModel.getCurrentEnvironment();

            if(myLstAllTypes.length > 0) {

                lstEnv = new Vector();
                lstAliasEnv = new Vector();

                for(int i = 0 ; i < myLstAllTypes.length ; i++) {
                    // get alias information buffered ??
                    String [][] infos = getBuffer(myLstAllTypes[i]); // [0] env, [1] alias
                    // On a cache miss the model is queried and the result stored, so repeated
                    // calls for the same basic type reuse it.
                    if(infos == null) {
                        infos = myEnvModel.getListOfEnvironmentFromBasicType( myLstAllTypes[i] );
                        addBuffer(myLstAllTypes[i], infos);
                    }

                    // Environments are deduplicated; the alias kept is from the first basic type
                    // that defines it, e.g. A giving (E1,"Dev") and B giving (E1,"Test") yields
                    // one entry E1 shown as "Dev".
                    for(int j = 0 ; j < infos[0].length ; j++) {
                        if(!lstEnv.contains( infos[0][j]) ) {
                            _trace.println( myLstAllTypes[i] + " defined for environment " + infos[0][j] );
                            lstEnv.addElement( infos[0][j] );
                            lstAliasEnv.addElement( infos[1][j] );
                        }
                    }
                }

                setEnvironmentList( lstAliasEnv );
                int indexcur = lstEnv.indexOf( currentEnv );
                // Previous environment still present: select its alias; otherwise the first
                // collected environment becomes the model's environment.
                if(indexcur != -1) {
                    jcomboboxEnv.setSelectedItem( (String)lstAliasEnv.elementAt( indexcur ) );
                    updateObjectTypes((String)lstEnv.elementAt(indexcur));
                    setDerivedTypeList( myLstRealAliasTypes );

                }
                else {
                    myEnvModel.setEnvironment( (String)lstEnv.elementAt(0) );
                    updateObjectTypes((String)lstEnv.elementAt(0));
                    setDerivedTypeList( myLstRealAliasTypes );
                }
            }
            else {
                // With an empty list the combos keep their previous contents.
                CommonSupport.sendNonAckMessage( 1, "List of basic types empty !!!" );
            }

            jcomboboxEnv.addItemListener(this);
            jcomboType.addItemListener(this);

        }
    }

    /**
     * Fills the environment combo with alias strings; real names stay in lstEnv.
     */
    private void setEnvironmentList( Vector vRealEnv )
    {
		_trace.println( "EnvironmentPanel.setEnvironmentList( Vector envList )" );

        jcomboboxEnv.removeAllItems();

        for( int i = 0; i < vRealEnv.size(); i++ )
        {
            String env = (String) vRealEnv.elementAt( i );
            jcomboboxEnv.addItem( env );
        }
    }

    /**
     * Fills the type combo in array order, keeping indices aligned with myLstBasicTypes.
     */
    private void setDerivedTypeList( String []lstTypes )
    {
		_trace.println( "EnvironmentPanel.setDerivedTypeList( String[] typeList )" );

        jcomboType.removeAllItems();

        for( int i = 0; i < lstTypes.length; i++ )
        {
            jcomboType.addItem( (Object) lstTypes[ i ] );
        }
    }

    public void itemStateChanged(ItemEvent e)
    {
		_trace.println( "EnvironmentPanel.itemStateChanged( ItemEvent e )" );

		// Deselection events are ignored; each change acts only on the newly selected item.
		if( e.getStateChange() == ItemEvent.SELECTED )
		{
            if( e.getSource() == jcomboboxEnv)
            {
                String environment = jcomboboxEnv.getSelectedItem().toString();
                // The shown alias is mapped back to its real environment through the parallel
                // vectors.
                int indexEnv = lstAliasEnv.indexOf(environment);
                myEnvModel.setEnvironment((String)lstEnv.elementAt(indexEnv));

                // The type listener is detached during the rebuild so clearing and refilling the
                // type combo does not run the type branch.
                jcomboType.removeItemListener(this);
                updateObjectTypes((String)lstEnv.elementAt(indexEnv));
                setDerivedTypeList( myLstRealAliasTypes );
                jcomboType.addItemListener( this );
                firePropertyChange( "NewEnvSelected", null, (String)lstEnv.elementAt( indexEnv ) );
                _trace.println( " Selection Automatique de : " + myLstBasicTypes[ 0 ] );
                // After an environment change the first visible type is announced as the new type.
                firePropertyChange( "NewTypeSelected", null, myLstBasicTypes[ 0 ] );
            }
            else
                if( e.getSource() == jcomboType)
                {
                    _trace.println( " - EnvironmentPanel) valueChanged  : " );
                    String type = jcomboType.getSelectedItem().toString();
                    int index = jcomboType.getSelectedIndex();
                    // The combo index selects the basic type; the displayed text is only traced.
                    String basicType = myLstBasicTypes[ index ];

                    // May switch the environment combo to the environment remembered for this type
                    // in the shared table.
                    initializeEnv(basicType);
                    _trace.println(" -> "+type+" -> "+basicType);
                    firePropertyChange("NewTypeSelected", null, basicType );
                }
		}
    }

    public void propertyChange(PropertyChangeEvent event)
    {
		_trace.println( "EnvironmentPanel.propertyChange( PropertyChangeEvent evt )" );
    }

    /**
     * Detaches both combo listeners so the panel stops reacting to selections.
     */
    public void closeView()
    {
		_trace.println( "EnvironmentPanel.closeView()" );

		jcomboboxEnv.removeItemListener( this );
		jcomboType.removeItemListener( this );
	}
	
	/**
	 * Records the current selection, as basic type and real environment name, in the shared table,
	 * overwriting any earlier environment for that type.
	 */
	public void updateTable()
	{
		_trace.println( "EnvironmentPanel.updateTable()" );
    	
		String environment = jcomboboxEnv.getSelectedItem().toString();
        int indexEnv = lstAliasEnv.indexOf(environment);
        String env = (String)lstEnv.elementAt(indexEnv);
		
		int index = jcomboType.getSelectedIndex();
		
		String type = myLstBasicTypes[ index ];
        			
		_trace.println( "     -> type : " + type + " -> " + "env" + env );
			
		if( _typeTable == null )
		{
			_typeTable = new VpmHashTable();
		}
			
		// A position of -1 means the key is absent; otherwise the position is passed to replace.
		int place = _typeTable.containsKeyPosition( type );

		if( place != -1 )
		{
			_trace.println( "    -> remplacement de la cle " + type );

			_typeTable.replace( type, env, place );
		}
		else
		{
			_trace.println( "    -> ajout de la cle " + type );

			_typeTable.put( type, env );
		}				
	}

	/**
	 * Same recording as updateTable() but with caller-supplied values instead of the current combo
	 * selection.
	 */
	public void updateTable( Object env, Object type )
	{
		_trace.println( "EnvironmentPanel.updateTable( Object env, Object type )" );
    				
		_trace.println( "     -> type : " + type + " -> " + "env" + env );
			
		if( _typeTable == null )
		{
			_typeTable = new VpmHashTable();
		}
			
		int place = _typeTable.containsKeyPosition( type );

		if( place != -1 )
		{
			_trace.println( "    -> remplacement de la cle " + type );

			_typeTable.replace( type, env, place );
		}
		else
		{
			_trace.println( "    -> ajout de la cle " + type );

			_typeTable.put( type, env );
		}				
	}

	/**
	 * If the shared table remembers an environment for this basic type, that environment is
	 * selected and set on the model. Otherwise the model takes the real name behind the currently
	 * selected alias.
	 */
	protected void initializeEnv( String object )
	{
		_trace.println( "EnvironmentPanel.initializeEnv( String object )" );

		if( _typeTable != null && _typeTable.containsKey( object ) )
		{
			String env = (String) _typeTable.get( object );

			// When the remembered environment is not among the collected ones, the raw name is
			// offered to the combo instead of an alias.
			int indexEnv = ( lstEnv != null ) ? lstEnv.indexOf( env ) : -1;
			jcomboboxEnv.setSelectedItem( indexEnv != -1 ? lstAliasEnv.elementAt( indexEnv ) : env );

			myEnvModel.setEnvironment( env );
		}
		else
		{
			String environment = jcomboboxEnv.getSelectedItem().toString();
			String env = (String) lstEnv.elementAt( lstAliasEnv.indexOf( environment ) );

			myEnvModel.setEnvironment( env );
		}
	}

	/**
	 * Puts a new entry or replaces the existing one at its position, so each basic type keeps one
	 * cached array.
	 */
	private void addBuffer( String key, String [][]env )
	{
		_trace.println( "EnvironmentPanel.addBuffer( String key, String[][] types )" );

		int place = _buffer.containsKeyPosition( key );

		if( place == -1 )
		{
			_buffer.put( key, env );
		}
		else
		{
			_buffer.replace( key, env, place );
		}
	}

	/**
	 * Returns null on a cache miss, which setListBasicTypes treats as a signal to query the model.
	 */
	private String [][]getBuffer( String key )
	{
		_trace.println( "String[][] EnvironmentPanel.getBuffer( String key )" );

		String [][]types = null;

		if( _buffer.containsKey( key ) )
		{
			types = (String [][]) _buffer.get( key );
		}

		return types;
	}
}
