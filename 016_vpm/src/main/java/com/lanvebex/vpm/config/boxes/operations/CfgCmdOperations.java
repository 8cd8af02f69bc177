/*
 * Drives a configuration operations command. initialize binds the master catlet as the
 * configuration source and resets its status bar and progress bar. start reads the first root
 * configurable's UID and name, plus the late types from custom properties, and hands them with the
 * master catlet to a new CfgOperations. stop and cleanup forward to that object. initialize must
 * run before start: with a null _TheCatlet, start reports that no configuration exists and fires
 * an UNSELECTED command event instead of opening.
 */
package com.lanvebex.vpm.config.boxes.operations;

import com.lanvebex.catweb.base.awt.ToolbarContainer;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.command.model.CfgModel;
import com.lanvebex.vpm.config.command.model.CfgStaticModel;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.interfaces.Configurable;
import com.lanvebex.vpm.config.interfaces.IConfig;

import javax.swing.JLabel;

/**
 * TheOperations Box
 *
 */
public class CfgCmdOperations extends Command {
    /**
     * Created only by start once a configuration is found; stop and cleanup do nothing while it is
     * still null.
     */
    private CfgOperations _operations = null;
	/**
	 * The constructor
	 */
	public CfgCmdOperations() {
		CfgCmdOperationsTrace.println("\n CfgCmdOperations::CfgCmdOperations -- Welcome");
		_TheCatlet = null;
        CfgCmdOperationsTrace.print("Garbage collecting...");
		System.gc();
		CfgCmdOperationsTrace.println("OK");
		CfgCmdOperationsTrace.println("\n CfgCmdOperations::CfgCmdOperations -- Bye Bye");
	}

	/**
	 * include the legal object model
	 *
	 * @return the legal object model
	 */
	public CfgModel getCfgModel() {
		CfgCmdOperationsTrace.println("\n CfgCmdOperations::getCfgModel -- Welcome");
		CfgCmdOperationsTrace.println("\n CfgCmdOperations::getCfgModel -- Bye Bye");
		return CfgStaticModel.getCfgModel();
	}
	/**
	 * return the configurable catlet
	 *
	 * @return the configurable
	 */
	public Configurable[] getConfigurable() {
		CfgCmdOperationsTrace.println("\n CfgCmdOperations::getConfigurable -- Welcome");
		Configurable[] theConfig = null;
		// If initialize has not run, _TheCatlet is null and null is returned, which start treats
		// as having no configuration.
		if (null != _TheCatlet) {
			theConfig = _TheCatlet.GetRoot();
		}
		CfgCmdOperationsTrace.println("\n CfgCmdOperations::getConfigurable -- Bye Bye");
		return theConfig;
	}
	/**
	 * initialize the TheOperations catlet
	 *
	 */
	public void initialize() {
		CfgCmdOperationsTrace.println("\n CfgCmdOperations::initialize -- Welcome");
		String message = _openingOperations;
		// The master catlet is cast to ToolbarContainer and then to IConfig, so it must implement
		// both. The progress bar gets the range 0 to 100 and starts at 0.
		getMasterCATlet().displayStatusBarMessage(message);
		((ToolbarContainer) getMasterCATlet()).initializeProgressBar(new JLabel(), 0, 100);
		((ToolbarContainer) getMasterCATlet()).setProgressBarValue(0);
		_TheCatlet = (IConfig) getMasterCATlet();
		CfgCmdOperationsTrace.println("\n CfgCmdOperations::initialize -- Bye Bye");
	}

	/**
	 * getListOfLateTypes
	 *
	 * @return array of string.
	 * returns the list of late types read from the properties
	 * CfgLateType.NumEntries and CfgLateType.&lt;index&gt;
	 */
	public static String[] getListOfLateTypes() {
        CfgCmdOperationsTrace.println("\n CfgCmdOperations::getListOfLateTypes");
		// The count property sizes the array. With CfgLateType.NumEntries set to 2, the result
		// holds the values of CfgLateType.0 and CfgLateType.1. A non-numeric count makes parseInt
		// throw NumberFormatException.
		int size = Integer.parseInt(VpmUtilities.customPE.getProperty("CfgLateType.NumEntries"));
		String[] returned = new String[size];
		for (int i = 0; i < size; ++i) {
            returned[i]=VpmUtilities.customPE.getProperty("CfgLateType."+i);
        }
        return returned;
	}
	/**
	 * open the catlet
	 *
	 */
	public void start() {
		getCfgModel();
		CfgCmdOperationsTrace.println("\n CfgCmdOperations::start -- Welcome");
		Configurable[] theConfig = getConfigurable();
		// With no configuration, the user gets a non-acknowledged message and the command
		// deselects itself, leaving _operations null.
		if (null == theConfig) {
			CommonSupport.sendNonAckMessage(2, _productUnderNoConf);
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
			return;
		}
		// Only the first root configurable supplies the UID and name passed to CfgOperations.
		byte[] configurationUID = theConfig[0].getCV_UID();
		String name = theConfig[0].getCVName();
		ICATlet theCATlet = getMasterCATlet();
        String[] lateTypes = getListOfLateTypes();
        _operations = new CfgOperations(configurationUID, name, lateTypes, theCATlet, this);
	}
	/**
	 * stop the catlet
	 *
	 */
	public void stop() {
		if(null != _operations) {
			_operations.stop();
		}
	}
	/**
	 * cleanup the catlet
	 *
	 */
	public void cleanup() {
		if(null != _operations) {
			_operations.cleanup();
		}
	}
	/**
	 * resume the catlet
	 *
	 */
	public void resume() {
	}
	/**
	 * suspend the catlet
	 *
	 */
	public void suspend() {
	}
	/**
	 * the third party catlet
	 */
	private IConfig _TheCatlet;

	/**
	 * The Operations trace object.
	 */
	private static CfgTraces CfgCmdOperationsTrace = CfgTraces.getInstance("CfgCmdOperationsTrace");
	private static final String _openingOperations = CfgNLS.getNLS("OpeningOperations");
	private static final String _productUnderNoConf = CfgNLS.getNLS("ProductUnderNoConf");
}
