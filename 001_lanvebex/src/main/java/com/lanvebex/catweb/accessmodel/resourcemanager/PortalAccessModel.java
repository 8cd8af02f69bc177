/*
 * Connects a portal to a PDM backend for one driver and turns the backend's spec objects into
 * portal data objects. Environments (containers) are loaded on demand through getEnvironment,
 * startups and their commands are located by attribute name, and requests are instantiated, filled
 * from Hashtable parameters, executed on the tube and converted into PAResult, PAMask and
 * PACommand values. All methods share the connector, the tube, the connected flag and the
 * communication mode, which is chosen once in the constructor from the code-level setting. Callers
 * must connect() before loading environments. Command keys of the form "containerUUID commandUUID"
 * produced here are parsed back by getRequestFromKey.
 */
package com.lanvebex.catweb.accessmodel.resourcemanager;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecStartUpNotFoundException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATIUUID;
import com.lanvebex.FeatureModeler.CATSystemModule.CATSession;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PACommands;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMask;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAObject;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.exception.QueryManagerException;
import com.lanvebex.catweb.accessmodel.query.PortalAccessQuery;
import com.lanvebex.catweb.accessmodel.security.SecurityManagerIF;
import com.lanvebex.catweb.accessmodel.xml.ConvertToXML;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.vpm.infra.CATConnectionFailureException;
import com.lanvebex.vpm.infra.CATConnector;
import com.lanvebex.vpm.infra.CATIConnector;
import com.lanvebex.vpm.infra.CATITube;
import com.lanvebex.vpm.infra.CATPDMObject;
import com.lanvebex.vpm.infra.CATRequestExecutionFailedException;
import com.lanvebex.vpm.infra.CATResult;
import com.lanvebex.vpm.infra.CATSpecRequest;
import com.lanvebex.vpm.log.VpmLog;
import com.lanvebex.vpm.log.VpmOldLog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Access Model Portal API to communicate with CATIA Environment
 * 
 * @see PortalAccessManager
 * @see CATDocument
 */
public class PortalAccessModel implements PortalAccessModelIF {

	/** Interface Local Log */
	private static Trace trace = Trace.getInstance("PortalAccessModel");

	/** Enovia Driver */
	String s_driver;

	/** CATInfra Connector */
	CATIConnector infra_connector;

	/** Current Tube */
	CATITube infra_tube;

	/** Flag indicating if the CATConnector is connected */
	boolean b_connected = false;

	/** Current Session */
	CATSession s_session = null;

	/** Query Manager Pointer */
	PortalAccessQuery _queryManager = null;

	/** VPM Logs */
	Hashtable h_log = null;

	/** Security Manager Pointer */
	com.lanvebex.catweb.accessmodel.security.SecurityManager securityManager = null;

	/** communication with old xml serveur */
	private boolean oldXMLCommunication = false;
	
	/** static method initialization done flag */
	boolean initDone = false;

	/**
	 * Creation of Enovia Driver Access Model
	 * @param s_driver Enovia Driver Name
	 * @param s_session Catia Session
	 */
	public PortalAccessModel(String s_driver, CATSession s_session) {
		// The connector is created immediately, and the communication mode is decided from the
		// code-level setting as it stands now. oldXMLCommunication is not revisited later, even
		// after initSettings stores the level reported by the server.
		trace.println("*** PortalAccessModel Version CXR7 ***");
		this.s_driver = s_driver;
		this.s_session = s_session;
		// initializeConnector may also replace s_session with the connector's own session. A null
		// connector is tolerated here because connect() retries creating it.
		infra_connector = initializeConnector();
		DataSettingManager settingManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
		String level = settingManager.get("EnoviaVPM.VPM_CODE_LEVEL");
		trace.println("Current level: " + level);

		// levels below 01.04.04 use the old xml communication
		if (compareLevel(level, "01.04.04") == 2) {
			// compareLevel returns 2 only when the level is strictly lower. For example,
			// "01.03.09" against "01.04.04" gives 2, which selects the old mode. Equal, higher,
			// missing or malformed levels (which give -1) keep the new mode.
			oldXMLCommunication = true;
		}

	}

	/**
	 * Stop connector
	 * 
	 * @exception PortalAccessException Whenever connector was not launch.
	 */
	public void close() throws PortalAccessException {

		// close() needs both a connector and a tube. It then tears down in order: the tube's
		// containers, the driver connection, and finally every reference, so that a later
		// connect() builds a fresh connector and reloads the containers.
		if (infra_connector == null)
			throw new PortalAccessException("Driver is already stopped");

		if (infra_tube == null)
			throw new PortalAccessException("Driver is not started");

		infra_tube.removeAllContainer();
		infra_connector.disconnect(s_driver);
		infra_tube = null;
		infra_connector = null;
		b_connected = false;
		// Dropping the managers makes getSecurityManager and getQueryManager create new ones bound
		// to the next connection.
		securityManager = null;
		_queryManager = null;
	}

	/**
	 * Returns the Security Manager Pointer
	 */
	public synchronized SecurityManagerIF getSecurityManager() {

		// The manager is created lazily once per instance; the method is synchronized so that
		// concurrent first calls share a single instance.
		if (securityManager == null)
			securityManager = new com.lanvebex.catweb.accessmodel.security.SecurityManager(s_driver);

		return securityManager;
	}

	/**
	 * Returns Infra Document Pointer
	 * 
	 * @see CATDocument
	 */
	public CATDocument getDocument() {
		// Needs a live connector: close() and disconnect() both null the field, and it stays null
		// until connect() recreates it.
		return infra_connector.getLocalDocument();
	}

	/**
	 * Returns the Enovia Driver name Pointer
	 */
	public String getDriverName() {
		return s_driver;
	}

	/**
	 * Returns the Enovia VPM Query Manager Pointer
	 * 
	 * @return PortalAccessQuery the Query Manager
	 */
	public PortalAccessQuery getQueryManager() throws QueryManagerException {
		// The query manager is created lazily on first use and kept until close() clears it.
		if (_queryManager == null)
			_queryManager = new PortalAccessQuery(s_driver);

		return _queryManager;
	}
	/**
	 * Returns a XMl Log for a Driver
	 * If not present, will create a new log
	 * @return VpmOldLog
	 */
	public VpmOldLog getOldLog(String identifier) {
		// getOldLog and getLog share h_log, keyed by identifier. An identifier must therefore be
		// used with only one log kind, because the cast on lookup expects the kind that was stored
		// first.
		if (h_log == null)
			h_log = new Hashtable();

		VpmOldLog log = (VpmOldLog) h_log.get(identifier);

		if (log == null) {
			
			// A new log is bound to the connector's local document. Later calls with the same
			// identifier return this cached instance until it is removed.
			log = new VpmOldLog(identifier, infra_connector.getLocalDocument());
			
			h_log.put(identifier, log);

		}
		return log;
	}

	/**
	 * Remove the XML Log for a Driver
	 */
	public void removeOldLog(VpmOldLog log) {
		if (h_log != null) {
			// The entry is removed by the log's own identifier. Flushing depends only on the table
			// existing, not on the log having been found in it.
			h_log.remove(log.getIdentifier());
			log.flushLog();
		}
	}
	
	/**
	 * Returns a XMl Log for a Driver
	 * If not present, will create a new log
	 * @return VpmLog
	 */
	public VpmLog getLog(String identifier) {
		if (h_log == null)
			h_log = new Hashtable();

		VpmLog log = (VpmLog) h_log.get(identifier);

		if (log == null) {
			
			log = new VpmLog(identifier, infra_connector.getLocalDocument());
			
			h_log.put(identifier, log);

		}
		return log;
	}

	/**
	 * Remove the XML Log for a Driver
	 */
	public void removeLog(VpmLog log) {
		if (h_log != null) {
			// Same rule as removeOldLog: the removal is by identifier, and the flush happens
			// whenever the shared table exists.
			h_log.remove(log.getIdentifier());
			log.flushLog();
		}
	}

	/**
	 * Initialize CATInfra Connector
	 */
	private CATIConnector initializeConnector() {
		CATIConnector connector = null;
		try {
			// A CATSpecException is printed and swallowed, leaving the result null. In that case
			// s_session keeps its previous value, because the reassignment below is skipped.
			connector = CATConnector.createConnector(s_session);

			s_session = connector.getSession();

		} catch (CATSpecException t) {
			t.printStackTrace();
		}

		return connector;
	}

	/**
	 * Returns the connection status
	 * 
	 * @return boolean
	 */
	public boolean isConnected() {
		return b_connected;
	}

	/**
	 * Host and client id are only traced; the connection itself uses the driver settings exactly
	 * as connect() does.
	 */
	public void connect(String Host, String _clientID)	throws PortalAccessException {

		trace.println("PortalModelAccess connect Host=" + Host + " _clientID=" + _clientID);
		connect();
		
	}

	/**
	 * Start connection between CATIA and Portal
	 * 
	 * @exception PortalAccessException
	 *                On Error
	 */
	public void connect() throws PortalAccessException {

		// A second connect is refused; after disconnect() or close() the flag is false again.
		if (b_connected)
			throw new PortalAccessException(s_driver + " is already connected");

		// Rebuilds the connector that disconnect() or close() cleared, or that failed to be
		// created in the constructor.
		if (infra_connector == null)
			infra_connector = initializeConnector();

		try {
			// Driver parameters registered with the PortalAccessManager are passed when they
			// exist; otherwise the connector connects with the driver name alone.
			Hashtable driverInf = PortalAccessManager.getPortalAccessManager().getDriverInf(s_driver);
			if (driverInf != null) {
				infra_connector.connect(s_driver, driverInf);			
			} else {
				infra_connector.connect(s_driver);
			}

			// The tube is taken from the concrete CATConnector, so the connector must be of that
			// class. A null tube fails the call before the connected flag is set.
			infra_tube = ((CATConnector) infra_connector).getTube(s_driver);

			if (infra_tube == null)
				throw new PortalAccessException(s_driver + " isn't supported");

			// The flag must be set before BasicContainer is loaded, because setEnvironment rejects
			// calls while disconnected. In new mode this load also runs initSettings; in old mode
			// getEnvironment returns null for BasicContainer without loading anything.
			b_connected = true;
			getEnvironment("BasicContainer");

		} catch (CATConnectionFailureException pex) {
			throw new PortalAccessException("connect :" + pex.getMessage());
		}

	}

	/**
	 * Stop connection between CATIA and Portal
	 * 
	 * @exception PortalAccessException
	 *                On Error
	 */
	public void disconnect() throws PortalAccessException {

		if (!b_connected)
			throw new PortalAccessException(s_driver + " isn't connected");

		// Only the connector is dropped; the tube and the managers stay set until connect()
		// fetches a new tube. A close() after disconnect() reports the driver as already stopped,
		// because the connector is null.
		infra_connector.disconnect(s_driver);
		infra_connector = null;
		b_connected = false;

	}

	/**
	 * Sets working Environment
	 * 
	 * @param String
	 *            env, environment name
	 * 
	 * @exception PortalAccessException
	 *                On Error
	 */
	public void setEnvironment(String env) throws PortalAccessException {

		if (!b_connected)
			throw new PortalAccessException(s_driver + " isn't connected");

		try {
			// Old mode asks the connector to initialise the environment on the tube, while new
			// mode asks the tube to load the container by name. Both report a failed request as a
			// PortalAccessException carrying the backend message.
			if (oldXMLCommunication) {
				trace.println("setEnvironment call initEnv=" + env);
				infra_connector.initEnv(infra_tube, env);
			} else {
				trace.println("setEnvironment call initContainer=" + env);
				infra_tube.initContainer(env);
			}
		} catch (CATRequestExecutionFailedException prex) {
			prex.printStackTrace();
			throw new PortalAccessException("setEnvironment=" + prex.getMessage());
		}

	}

	/**
	 * Initialize a Transient Environment
	 * 
	 * @exception PortalAccessException
	 *                On Error
	 */
	public String initializeEnvironmentFromFile(String file) throws PortalAccessException {

		try {
			// Unlike setEnvironment, this does not check the connected flag, but it still requires
			// infra_tube to be set. The returned UUID identifies the container built from the
			// file.
			CATSpecContainer container = (CATSpecContainer) infra_tube.initClientEnv(file);

			return container.getUUID();

		} catch (CATRequestExecutionFailedException prex) {
			prex.printStackTrace();
			throw new PortalAccessException("setEnvironment=" + prex.getMessage());
		}
	}

	/**
	 * Returns the container list
	 * 
	 * @exception PortalAccessException
	 *                On Error
	 */
	public String[] getContainerList() throws PortalAccessException {
		String[] result = null;

		// The request below needs a live tube, so the call fails early while disconnected.
		if (!b_connected)
			throw new PortalAccessException(s_driver + " isn't connected");

		Integer mk_max = null;

		try {
			// The request runs at once. Error code 0 means success; any other code becomes a
			// PortalAccessException carrying the result's short message.
			CATSpecRequest request = (CATSpecRequest) infra_tube.getContainerList();
			CATResult res = (CATResult) request.getResult();
			if (res.getError() == 0) {
				CATSpecObject outputs = (CATSpecObject) request.getOutputs();
				CATISpecAttrKey Key = outputs
						.getAttrKey("_ContainerListOutput");

				// The output list is read from position 1 through its size into a zero-based
				// array; for example, a size of 3 reads entries 1, 2 and 3 into result[0],
				// result[1] and result[2].
				mk_max = new Integer(outputs.getListSize(Key));

				result = new String[mk_max.intValue()];

				for (int i = 1; i <= mk_max.intValue(); i++) {
					result[i - 1] = outputs.getString(Key, i);
				}
			} else {
				throw new PortalAccessException(res.getShortMessage());
			}
		} catch (CATSpecException se) {
			if (trace.getActive()) se.printStackTrace();
			throw new PortalAccessException("getContainerList=" + se.getMessage());
		} catch (CATRequestExecutionFailedException prex) {
			if (trace.getActive()) prex.printStackTrace();
			throw new PortalAccessException("getContainerList=" + prex.getMessage());
		}

		return result;

	}

	/**
	 * Returns the container list
	 * 
	 * @exception PortalAccessException
	 *                On Error
	 */
	public byte[] getXmlContainerList() throws PortalAccessException {

		if (!b_connected)
			throw new PortalAccessException(s_driver + " isn't connected");

		try {
			// This issues the same request as getContainerList, but serializes the whole output
			// object to XML bytes against the local document instead of reading it as strings.
			CATSpecRequest request = (CATSpecRequest) infra_tube.getContainerList();
			CATResult res = (CATResult) request.getResult();
			if (res.getError() == 0) {
				CATISpecObject output = request.getOutputs();
				return ConvertToXML.getXml(new CATISpecObject[] { output }, getDocument(), true);
			} else {
				throw new PortalAccessException(res.getShortMessage());
			}

		} catch (CATSpecException se) {
			if (trace.getActive()) se.printStackTrace();
			throw new PortalAccessException("getContainerList=" + se.getMessage());
		} catch (CATRequestExecutionFailedException prex) {
			if (trace.getActive()) prex.printStackTrace();
			throw new PortalAccessException("getContainerList=" + prex.getMessage());
		}

	}

	/**
	 * Returns Local Container
	 * @param local container name
	 * @return the container
	 */
	public CATIContainer getLocalContainer(String env) {
		// A client environment created by initializeEnvironmentFromFile takes precedence over a
		// regular one of the same name. The result is null when neither exists; there is no
		// connection check.
		CATIContainer result = infra_tube.getClientEnv(env);
		if (result == null) {
			result = infra_tube.getEnv(env);
		}
		return result;
	}
	/**
	 * Returns Environment
	 * 
	 * @param String
	 *            env, environment name
	 * @return CATContainer
	 * 
	 * @exception PortalAccessException
	 *                On Error
	 */
	public CATIContainer getEnvironment(String env) throws PortalAccessException {

		CATIContainer container = null;
		trace.println("getEnvironment: " + env);
		
		// In old mode, BasicContainer and default are not loaded as containers and give null, so
		// callers such as getCreatableObjects report them as not found.
		if (oldXMLCommunication) {
			if ((env.equals("BasicContainer")) || (env.equals("default"))) {				
				return null;
			}
			// Each environment loads at most once: setEnvironment runs only when the connector has
			// no environment of that name yet.
			container = infra_connector.getEnv(env);
			if (container == null) {
				setEnvironment(env);
				container = infra_connector.getEnv(env);
			}

		} else {

			// To load env Static_VPM1 ...
			if (infra_tube.getContainer("BasicContainer") == null) {
				// BasicContainer is loaded before any other container, whatever environment was
				// requested.
				setEnvironment("BasicContainer");				
			}

			if (env.equals("BasicContainer")) {
				// initSettings does its work only on the first call. Its own nested getEnvironment
				// calls return at once because initDone is set before any work.
				initSettings();
				return infra_tube.getContainer(env);
			}
			
			if (infra_tube.getContainer("Static_VPM1") == null) {				
				// Static_VPM1 is always loaded next, because startups such as SendObject,
				// GetLastEnvs and SaveLastEnvs are looked up in it.
				setEnvironment("Static_VPM1");				
			}

			// Persisted environments are loaded only when the requested container was newly
			// loaded. loadEnvironments calls back into getEnvironment for each name; every nested
			// first load repeats the GetLastEnvs request, but loading stops once each listed
			// container is present.
			container = infra_tube.getContainer(env);
			if (container == null) {
				setEnvironment(env);
				container = infra_tube.getContainer(env);
				loadEnvironments();
			}
		}

		return container;
	}

	/**
	 * Returns the createable objects
	 * 
	 * @return String[]
	 * @exception PortalAccessException
	 */
	public String[] getCreatableObjects(String env_name) throws PortalAccessException {
		// getEnvironment may load the container first; a null result is turned into an exception
		// here.
		CATIContainer container = getEnvironment(env_name);

		if (container == null)
			throw new PortalAccessException("Container " + "(" + env_name + ")" + " not found");

		Vector result = new Vector(2);
		String[] listResult = null;
		CATSpecObject obj = null;
		boolean gohead = true;
		Object[] list = container.listMembers();

		if (list != null) {

			for (int i = 0, mk_max = list.length; i < mk_max; i++) {

				obj = (CATSpecObject) list[i];

				// Only CATPDMObject members that report isCreatable contribute their names. The
				// cast above expects every member to be a CATSpecObject.
				if (obj instanceof CATPDMObject) {

					gohead = ((CATPDMObject) obj).isCreatable();

					if (gohead)
						result.addElement(obj.getName());

				}
			}

			// The method returns null when the container lists no members, and an empty array when
			// members exist but none qualify.
			int max = result.size();

			listResult = new String[max];

			for (int j = 0; j < max; j++) {
				listResult[j] = (String) result.elementAt(j);
			}
		}

		return listResult;
	}

	/**
	 * Returns the StartUp list
	 * 
	 * @return String[]
	 * @exception PortalAccessException
	 */
	public String[] getStartUpList(String env_name) throws PortalAccessException {

		CATIContainer container = getEnvironment(env_name);

		if (container == null)
			throw new PortalAccessException("Container " + "(" + env_name + ")" + " not found");

		Vector result = new Vector(2);
		String[] listResult = null;
		CATSpecObject obj = null;

		Object[] list = container.listMembers();

		if (list != null) {

			for (int i = 0, mk_max = list.length; i < mk_max; i++) {

				obj = (CATSpecObject) list[i];

				// A member counts as a startup when it is its own startup. Of those, only kinds of
				// CATPDMObject are kept by name; null and empty results follow the same rule as
				// getCreatableObjects.
				if (obj == obj.getStartUp()) {

					trace.println("type=" + obj.getLateType());
					
					trace.println(
							"isAKindOf(CATPDMObject)=" + obj.isAKindOf("CATPDMObject"));

					if (obj.isAKindOf("CATPDMObject"))
						result.addElement(obj.getName());

				}
			}

			int max = result.size();

			listResult = new String[max];

			for (int j = 0; j < max; j++) {
				listResult[j] = (String) result.elementAt(j);
			}

		}

		return listResult;
	}

	/**
	 * Returns the mask
	 * 
	 * @return the PAMaskIF
	 */
	public PAMaskIF getMaskOnObject(String name, String type, String env, String command) {

		trace.println("PortalModelAccess (" + s_driver + "/" + env + "/" + type + ") " + "getMaskOnObject("
				+ name + ", " + command + ")");
		// The object is fetched by name and type from env, and a null object yields a null mask.
		return getMaskOnObject(getObject(name, type, env), command);
	}

	/**
	 * Looks the type up as the startup name + ".SU" of kind CATPDMObject in env, instead of
	 * fetching an instance. Lookup failures are printed and give null.
	 */
	public PAMaskIF getMask(String name, String env, String command) {
		try {
			CATSpecContainer container = (CATSpecContainer) getEnvironment(env);
			return getMaskOnObject(s_session.findStartUp(name + ".SU", "CATPDMObject", container), command);
		} catch (PortalAccessException e) {
			e.printStackTrace();
		} catch (CATSpecStartUpNotFoundException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Returns the mask
	 * 
	 * @return the PAMaskIF
	 */
	public PAMaskIF getMaskOnObject(CATISpecObject startup, String command) {

		trace.println("PortalModelAccess (" + startup + ")" + " getMaskOnObject(" + command + ")");
	
		if (startup == null)
			return null;

		PAMask mask = null;
		CATISpecAttrKey[] keys;
		int ck_max = 0;
		int bc = 0;

		keys = startup.listAttrKeys();

		if (keys == null)
			return null;

		trace.println("getMaskOnObject keys size=" + keys.length);

		try {

			// Keys are scanned from last to first, and ck_max acts as a found flag. The scan stops
			// at the first "_Masks" key met from the end, whatever its type, so with two such keys
			// only the later one is examined.
			for (bc = keys.length - 1; bc >= 0 && ck_max == 0; bc--) {

				if (keys[bc].getName().equals("_Masks")) {
					trace.println("getMaskOnObject keys _Mask");

					ck_max = 1;

					trace.println("getMaskOnObject keys _Mask key type="
							+ keys[bc].getType() + " key list type="
							+ keys[bc].getListType());

					// list (64) of spec objects (26)
					if ((keys[bc].getType() == 64)
							&& (keys[bc].getListType() == 26)) {						int mk_max = ((CATISpecAttrAccess) startup).getListSize(keys[bc]);
						trace.println("getMaskOnObject mk_max=" + mk_max);
						boolean isfind = false;

						// Masks are matched by prefix, and the first match in list order wins.
						// Command "Edit" selects a mask named "Edit.1" but would equally select
						// "EditAll.1" if that came first.
						for (int i = 0; i < mk_max && !isfind; i++) {
							
							CATISpecObject output = ((CATISpecAttrAccess) startup).getSpecObject(keys[bc], i);

							trace.println("PortalModelAccess Mask Name="
									+ output.getName());

							if ((output.getName()).startsWith(command)) {

								mask = new PAMask(output);

								// The mask carries a snapshot of the startup's attributes as
								// strings keyed by attribute name. Unset attributes and types
								// other than 28, 18 and 7 are left out.
								Hashtable table = new Hashtable();
								CATISpecAttrKey[] akeys = startup.listAttrKeys();
								String sDouble = null;

								if (akeys != null) {

									for (int cpt = 0; cpt < akeys.length; cpt++) {

										switch (akeys[cpt].getType()) {

										// Type 28 is read with getInteger, 18 with getString and 7
										// with getDouble, each at index 0 and converted to text.
										case 28:

											if (((CATISpecAttrAccess) startup)
													.testAttributeValue(akeys[cpt]))
												table.put(akeys[cpt].getName(),
														Integer.toString(((CATISpecAttrAccess)startup).getInteger(akeys[cpt], 0)));

											break;

										case 18:

											if (((CATISpecAttrAccess) startup)
													.testAttributeValue(akeys[cpt]))
												table.put(akeys[cpt].getName(),
														((CATISpecAttrAccess) startup).getString(akeys[cpt], 0));

											break;

										case 7:

											if (((CATISpecAttrAccess) startup)
													.testAttributeValue(akeys[cpt])) {
												sDouble = Double.toString(((CATISpecAttrAccess) startup).getDouble(akeys[cpt], 0));
												table.put(akeys[cpt].getName(), sDouble);
											}
											break;
										default:
											break;
										}
									}

									mask.setValues(table);

									isfind = true;

								}

							}

						}
					}
				}
			}

		} catch (CATSpecBadTypeException pse) {
			// Attribute access errors are printed, and whatever mask was built so far is returned,
			// which may be null.
			pse.printStackTrace();
		} catch (CATSpecNoSuchDefinitionException nse) {
			nse.printStackTrace();
		} catch (CATSpecNoValueSetException vse) {
			vse.printStackTrace();
		}

		return mask;

	}

	/**
	 * Returns the mask
	 * 
	 * @return the PAMaskIF
	 */
	public PAMaskIF getMaskAndAllCommandsOnObject(CATISpecObject object, String command) {
		// The mask is completed with every command on the same object; nothing is added when no
		// mask matched.
		PAMask mask = (PAMask)getMaskOnObject(object, command);

		if (mask != null)
			mask.setCommands(getAllCommandsOnObject(object));
		return mask;
	}

	/**
	 * Returns the mask
	 * 
	 * @return the PAMaskIF
	 */
	public PAMaskIF getMaskAndAllCommandsOnObject(String name, String type, String env, String command) {

		// Same as the overload above, after fetching the object by name, type and environment.
		CATISpecObject object = getObject(name, type, env);
		PAMaskIF mask = getMaskOnObject(object, command);

		if (mask != null)
			((PAMask) mask).setCommands(getAllCommandsOnObject(object));
		return mask;
	}

	/**
	 * Builds the first step of a named command on a startup type without running it. The step's
	 * definition is instantiated as a fresh request and turned into a PAResult, which carries the
	 * step's mask and command key. Errors yield null.
	 */
	public PAResult getMaskOfCommandOnStartUp(String startUpName, String env, String commandName) {
        CATISpecObject subcommand;
        CATSpecRequest subrequest;
        
        try {
            CATSpecContainer container = (CATSpecContainer) getEnvironment(env);
            try {
                CATISpecObject startUp = s_session.findStartUp(
                        startUpName + ".SU", "CATPDMObject", container);
                CATISpecObject command = getSpecCommand(startUp,
                        commandName);
                if (command != null) {
                    // Step 1 is requested; getSubCommand derives the attribute name from the part
                    // of the command's name before its first '.'.
                    subcommand = getSubCommand(command, "1");
                    String definitionName = subcommand.getName();
                    // definitionName is like "IsFixedByRepPart.1" -> 
                    // the real definition Name is "IsFixedByRepPart"
                    int index = definitionName.lastIndexOf(".");
                    if (index != -1) {
                        definitionName = definitionName.substring(0, index);
                    }
                    // The new request is created in the sub-command's container, so the key that
                    // getPAResult builds points back to that container.
                    subrequest = (CATSpecRequest) ((CATSpecRequest) subcommand).instanciateRequest(definitionName, subcommand.getContainer());
                    return getPAResult(subrequest, null);
                }
            } catch (CATSpecException ex) {
                ex.printStackTrace();
            }
        } catch (PortalAccessException e) {
            e.printStackTrace();
        }

		return null;
	}

	/**
	 * Shortcut for static startups, which live in Static_VPM1.
	 */
	public PAResult getMaskOfstaticCommand(String name) {
		return getMaskOfstaticCommand(name, "Static_VPM1");
	}

	/**
	 * Returns the first step of a startup's request as a PAResult without executing it; a missing
	 * request gives null through getPAResult.
	 */
	public PAResult getMaskOfstaticCommand(String name, String env) {
        CATSpecRequest request = getRequestInContainer(name, env);
        return getPAResult(request, null);
	}


	/**
	 * Picks the definition name from the code level, then delegates to the three-argument form.
	 */
	public CATSpecRequest getRequestInContainer(String startUpName, String env) {
   		DataSettingManager settingManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
		String level = settingManager.get("EnoviaVPM.VPM_CODE_LEVEL");
		trace.println("Current level: " + level);
		
		// above level 01.05.11 the startup name is also the definition name
		if (compareLevel(level, "01.05.11") == 1) {
			// When the level is strictly above 01.05.11, such as "01.06.00", the startup's own
			// name is its definition. Equal, lower or unreadable levels use "ObjectInstance".
			return getRequestInContainer(startUpName, startUpName, env);
		} else {
			return getRequestInContainer(startUpName, "ObjectInstance", env);
		}
	}

	/**
	 * Callers of this form always get sub-command step "1".
	 */
	public CATSpecRequest getRequestInContainer(String startUpName, String definitionName, String env) {
		// Same as getRequestInContainer(startUpName, definitionName, env, "1")
		return getRequestInContainer(startUpName, definitionName, env, "1");
	}
	
	/**
	 * Returns the given sub command of a startup found in an environment
	 * 
	 * @param startUpName startup name without the ".SU" suffix
	 * @param definitionName definition name of the startup
	 * @param env environment name
	 * @param subcommand sub command step
	 * @return the request, or null on error
	 */
	protected CATSpecRequest getRequestInContainer(String startUpName, String definitionName, String env, String subcommand) {
        // The result is the step's spec object itself cast to a request, not an instantiated copy;
        // execute() makes the copy before filling inputs. A missing startup, missing step or load
        // failure gives null.
        CATSpecRequest subrequest = null;
		CATISpecObject subcmd;
        
        try {
            CATSpecContainer container = (CATSpecContainer) getEnvironment(env);
            try {
                CATISpecObject startUp = s_session.findStartUp(
                		startUpName + ".SU", definitionName, container);
                // For a startup named "Abc.SU" and step "2", the attribute looked up is "Abc.2".
                subcmd = getSubCommand(startUp, subcommand);				
                subrequest = (CATSpecRequest) subcmd;
            } catch (CATSpecException ex) {
                ex.printStackTrace();
            }
        } catch (PortalAccessException e) {
            e.printStackTrace();
        }

		return subrequest;
	}

	
	/**
	 * Returns the command
	 * 
	 * @return the PACommandIF
	 */
	public PACommandIF getCommandOnObject(String name, String type, String env, String command) {

		CATISpecObject startup = null;
		
		// With a name, an instance is fetched; without one, the type is looked up as a startup
		// named type + ".SU", and lookup failures give null.
		if (name != null) {
			startup = getObject(name, type, env);
		} else {
			try {
			    CATSpecContainer container = (CATSpecContainer) getEnvironment(env);
			    startup = s_session.findStartUp(type + ".SU", "CATPDMObject", container);
			} catch (PortalAccessException e) {
			    e.printStackTrace();
			    return null;
			} catch (CATSpecStartUpNotFoundException e) {
			    e.printStackTrace();
			    return null;
			}
		}
		
		return getCommandOnObject(startup, command);
	}

	/**
	 * Returns the command
	 * 
	 * @return the PACommandIF
	 */
	public PACommandIF getCommandOnObject(CATISpecObject startup, String command) {

		trace.println("PortalModelAccess (" + startup + ")" + " getCommandOnObject(" + command + ")");

		PACommand result = null;

		// Commands match by exact name, unlike masks, which match by prefix. A found command is
		// marked as a first step.
		CATISpecObject object = getSpecCommand(startup,command);
		if (object != null) {

			result = generatePACommand(startup,object);
			result.setFirstStep(true);
		}

		return result;
	}

    /**
     * Returns the specCommand from a startup
     * 
     * @return a CATSpecObject
     */
    private final CATISpecObject getSpecCommand(CATISpecObject startup,
            String command) {

        if (startup == null)
            return null;

        CATISpecObject object = null;
        CATISpecAttrKey[] keys;
        int bc = 0;
        int mk_max = 0;

        keys = startup.listAttrKeys();

        if (keys == null)
            return null;

        boolean isfind = false;

        try {

            // Keys are scanned from the end until a "_Commands" key holding a list of spec objects
            // has been examined. After that, the flag stops the scan whether or not the name
            // matched.
            for (bc = keys.length - 1; bc >= 0 && !isfind; bc--) {

                if (keys[bc].getName().equals("_Commands")) {

                    // list (64) of spec objects (26)
                    if ((keys[bc].getType() == 64)
                            && (keys[bc].getListType() == 26)) {

                        CATISpecAttrAccess access = (CATISpecAttrAccess) startup;
                        mk_max = access.getListSize(keys[bc]);

                        for (int i = 0; i < mk_max && !isfind; i++) {

                            object = access.getSpecObject(keys[bc], i);

                            if (object.getName().equals(command)) {

                                isfind = true;

                            }
                        }
                        // A list with no matching name ends the search with null instead of
                        // falling back to an earlier "_Commands" key.
                        if (!isfind) {
                            isfind = true;
                            object = null;
                        }
                    }
                }
            }

        } catch (CATSpecBadTypeException pse) {
            pse.printStackTrace();
        } catch (CATSpecNoSuchDefinitionException nse) {
            nse.printStackTrace();
        } catch (CATSpecNoValueSetException vse) {
            vse.printStackTrace();
        }
        return object;
    }

	/**
	 * Returns an array of <code>PACommand</code>
	 * 
	 * @return an array of <code>PACommand</code>
	 */

	public PACommandsIF getAllCommandsOnObject(String name, String type, String env) {
		// Fetches the object by name, type and environment, then lists its commands; a missing
		// object gives null.
		return getAllCommandsOnObject(getObject(name, type, env));
	}

	/**
	 * Returns an array of <code>PACommand</code>
	 * 
	 * @return an array of <code>PACommand</code>
	 */

	public PACommandsIF getAllCommandsOnType(String startUpName, String env) {

	    // These five startup names are always looked up in Static_VPM1, whatever environment was
	    // passed.
	    if ((!env.equals("Static_VPM1")) && (startUpName.equals("VPMACTION") || startUpName.equals("VPMROLE")
				|| startUpName.equals("VPMPEOPLE") || startUpName.equals("VPMORGANIZATION")|| startUpName.equals("VPMPERSON"))) {
			env = "Static_VPM1";
		}

		try {
			CATSpecContainer container = (CATSpecContainer) getEnvironment(env);
			return getAllCommandsOnObject(s_session.findStartUp(startUpName + ".SU", "CATPDMObject", container));
		} catch (PortalAccessException e) {
			e.printStackTrace();
		} catch (CATSpecStartUpNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			// Any other failure is also printed, and the method returns null.
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * Returns an array of <code>PACommand</code>
	 * 
	 * @return an array of <code>PACommand</code>
	 */

	public PACommandsIF getAllCommandsOnObject(CATISpecObject object) {

		trace.println("PortalModelAccess (" + object + ")" + " getAllCommandsOnObject()");

		if (object == null)
			return null;

		PACommands result = null;

		try {

			CATISpecAttrAccess access = (CATISpecAttrAccess) object;
			// Unlike getSpecCommand, the key is fetched by name directly, and the list is read at
			// positions 1 through its size.
			CATISpecAttrKey Key = access.getAttrKey("_Commands");

			// A missing "_Commands" key, or one of another type, returns null. A matching list
			// returns a PACommands that may be empty.
			if (Key != null) {

				trace.println("getAllCommandsOnObject step : find _commands");

				// list (64) of spec objects (26)
				if (Key.getType() == 64 && Key.getListType() == 26) {

					int mk_max = access.getListSize(Key);
					trace.println("getAllCommandsOnObject step : mk_max=" + mk_max);

					PACommand command;

					result = new PACommands();

					for (int i = 0; i < mk_max; i++) {

						command = generatePACommand(object, access.getSpecObject(Key, i + 1));

						// Commands whose spec object lists no attribute keys come back null and
						// are skipped.
						if (command != null) {
							command.setFirstStep(true);
							result.addPACommand(command);
						}
					}

				}

			}

		} catch (CATSpecNoSuchDefinitionException nse) {
			nse.printStackTrace();
		} catch (CATSpecBadTypeException pse) {
			pse.printStackTrace();
		} catch (CATSpecNoValueSetException vse) {
			vse.printStackTrace();
		}

		return result;
	}

	/**
	 * Generate a command from an input Spec Object
	 * 
	 * @param startup -
	 *            the object owning the command, could be null (for static object)
	 * @param object -
	 *            The command Spec Object
	 * @return the PACommand
	 */

	private PACommand generatePACommand(CATISpecObject startup, CATISpecObject object) {

		trace.println("generatePACommand " + object);

		CATISpecAttrKey[] keys;

		try {
			keys = object.listAttrKeys();
			if (keys == null) {
				return null;
			}

			PACommand pcmd = new PACommand();
			// The step-one key is the part of the name before its first '.' followed by ".1", so
			// "Edit.3" gives "Edit.1". A name without '.' leaves stepOne null; then no key matches
			// and no inputs are extracted.
			int index = object.getName().indexOf(".");
			String stepOne = null;
			if (index != -1) {
				stepOne = object.getName().substring(0, index) + ".1";
			}
			trace.println("stepOne=" + stepOne);
			int ck_max = 0;
			if (keys != null)
				ck_max = keys.length;

			trace.println("generatePACommand step : ck_max=" + ck_max);

			for (int i = 0; i < ck_max; i++) {

				trace.println("generatePACommand step : getName=" + keys[i].getName());

				// Tag, enabled flag and multi-selection flag are read at index 0, while the key
				// named after step 1 supplies the step's inputs.
				if (keys[i].getName().equals("_Tag")) {

					pcmd.setTag(((CATISpecAttrAccess) object).getString(keys[i], 0));

				} else if (keys[i].getName().equals("_Enabled")) {
	
					pcmd.setEnabled(((CATISpecAttrAccess) object).getBoolean(keys[i], 0));
				
				} else if (keys[i].getName().equals("_MultiSelection")) {
	
					pcmd.setMultiSel(((CATISpecAttrAccess) object).getBoolean(keys[i], 0));
				
				} else if (keys[i].getName().equals(stepOne)) {
	
					extractInputParameters(startup, pcmd, 
					((CATISpecAttrAccess) object).getSpecObject(keys[i], 0));
				}
			}

			return pcmd;

		} catch (CATSpecBadTypeException pse) {
			// Any attribute access error discards the partly built command and returns null.
			pse.printStackTrace();
		} catch (CATSpecNoSuchDefinitionException nse) {
			nse.printStackTrace();
		} catch (CATSpecNoValueSetException vse) {
			vse.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Resolves step subcommand of a command or startup by attribute name. The name is built from
	 * the part of the object's name before its first '.', a '.', and the step, and the first
	 * matching key in order wins. A name without '.' or a missing key gives null.
	 */
	private final CATISpecObject getSubCommand(CATISpecObject object,String subcommand) {

		CATISpecObject output = null;

		try {

			String parentName = object.getName();

			int index = parentName.indexOf(".");
			String stepOne = null;
			if (index != -1) {
				stepOne = parentName.substring(0, index) + "." + subcommand;
			}

			CATISpecAttrKey[] keys;
			int bc = 0;
			boolean isFind = false;

			keys = object.listAttrKeys();

			if (keys == null)
				return null;

			for (bc = 0; bc < keys.length && !isFind; bc++) {

				if (keys[bc].getName().equals(stepOne)) {

					isFind = true;

					output = ((CATISpecAttrAccess) object).getSpecObject(keys[bc], 0);

				}

			}

		} catch (CATSpecBadTypeException pse) {
			pse.printStackTrace();
		} catch (CATSpecNoSuchDefinitionException nse) {
			nse.printStackTrace();
		} catch (CATSpecNoValueSetException vse) {
			vse.printStackTrace();
		}
		return output;
	}	

	/**
	 * Returns object from key
	 * 
	 * @return Object
	 */
	private Object findValueOnObject(CATISpecObject startup, String key) {

		CATISpecAttrKey[] keys;
		// Falls back to a placeholder string when startup is null or has no key with this name.
		// Otherwise the first key with the name is converted by the overload below.
		Object output = new String("");
		boolean isFind = false;
		int ck_max = 0;

		if (startup == null)
			return output;

		keys = startup.listAttrKeys();

		if (keys != null)
			ck_max = keys.length;

		for (int i = 0; i < ck_max && !isFind; i++) {

			if (keys[i].getName().equals(key)) {
				isFind = true;
				output = findValueOnObject(startup, keys[i]);
			}

		}

		return output;

	}

	/**
	 * Returns object from key
	 * 
	 * @return Object
	 */
	private Object findValueOnObject(CATISpecObject startup, CATISpecAttrKey Key) {

		// Only set attributes are converted: type 28 through getInteger, 18 through getString and
		// 8 through getBoolean. Any other type, an unset value or an access error keeps the
		// placeholder, and errors are printed only when tracing is active.
		Object output = new String("");

		if (startup == null)
			return output;

		try {

			if (((CATISpecAttrAccess) startup).testAttributeValue(Key)) {

				switch (Key.getType()) {

				case 28:

					output = new Integer(((CATISpecAttrAccess) startup).getInteger(Key, 0));
					break;

				case 18:

					output = ((CATISpecAttrAccess) startup).getString(Key, 0);

					break;

				case 8:

					output = new Boolean(((CATISpecAttrAccess) startup).getBoolean(Key, 0));
					break;
				}

			}
		} catch (CATSpecBadTypeException pse) {
			if (trace.getActive()) pse.printStackTrace();
		} catch (CATSpecNoSuchDefinitionException nse) {
			if (trace.getActive()) nse.printStackTrace();
		} catch (CATSpecNoValueSetException vse) {
			if (trace.getActive()) vse.printStackTrace();
		}

		return output;
	}

	/**
	 * Sends an object to the backend through step 1 of SendObject in Static_VPM1. A request is
	 * instantiated, the object is stored as its "_object" input at index 0, and the request runs
	 * on the tube. Every failure is rethrown as a PortalAccessException carrying only the message.
	 */
	public void setObject(CATISpecObject object) throws PortalAccessException {
		trace.println("setObject=" + object);
		try {
			CATSpecContainer container = (CATSpecContainer) getEnvironment("Static_VPM1");
			CATSpecObject spec = (CATSpecObject) getSubCommand(s_session.findStartUp("SendObject.SU",
					"ObjectInstance", container), "1");

			CATSpecRequest command = (CATSpecRequest) (((CATSpecRequest) spec).instanciateRequest("SendObject", spec.getContainer()));

			CATISpecObject inputs = command.getInputs();

			CATISpecAttrKey key = ((CATISpecAttrAccess) inputs).getAttrKey("_object");

			((CATISpecAttrAccess) inputs).setSpecObject(key, object, 0);

			command.execute(infra_tube, inputs);

		} catch (CATSpecException se) {
			if (trace.getActive()) se.printStackTrace();
			throw new PortalAccessException(se.getMessage());
		} catch (PortalAccessException pe) {
			if (trace.getActive()) pe.printStackTrace();
			throw new PortalAccessException(pe.getMessage());
		} catch (CATRequestExecutionFailedException pre) {
			if (trace.getActive()) pre.printStackTrace();
			throw new PortalAccessException(pre.getMessage());
		}
	}

	/**
	 * Fetches one object by name and type; every failure is swallowed and gives null.
	 */
	public CATISpecObject getObject(String s_name, String s_type, String s_env) {

		CATISpecObject output = null;
		
		trace.println("PortalModelAccess (" + s_driver + "/" + s_env + "/" + s_type + ") "
				+ "getObject(" + s_name + ")");
		
		if (oldXMLCommunication) {
			try {
				// getEnvironment's result is ignored; the call only makes sure env is loaded
				// before the tube is asked.
				getEnvironment(s_env);
				output = infra_tube.getObject(s_name, s_type);
			} catch (CATRequestExecutionFailedException cre) {
				if (trace.getActive()) cre.printStackTrace();
			} catch (PortalAccessException pe) {
				if (trace.getActive()) pe.printStackTrace();
			}
		} else {
			try {
				
				getEnvironment(s_env);
				CATISpecObject object = infra_tube.getObject(s_name, s_type);
								
				// In new mode the tube returns a response object, and the requested object is the
				// spec object held at index 0 of its "_ObjectOutput" attribute.
				CATISpecAttrKey objectOutputKey = ((CATISpecAttrAccess)object).getAttrKey("_ObjectOutput");
				output = ((CATISpecAttrAccess)object).getSpecObject(objectOutputKey,0);
				
			} catch (CATRequestExecutionFailedException cre) {
				if (trace.getActive()) cre.printStackTrace();
			} catch (PortalAccessException pe) {
				if (trace.getActive()) pe.printStackTrace();
			} catch (CATSpecException se) {
				if (trace.getActive()) se.printStackTrace();
			}
		}
		return output;
	}

	/**
	 * Parses a command key of the form "containerUUID commandUUID", for example "C1 R7", into
	 * container "C1" and feature "R7". The split is at the first space, so any later spaces stay
	 * in the command part. A null or spaceless key, or an unknown container, throws; an unknown
	 * feature gives null.
	 */
	public CATSpecRequest getRequestFromKey(String ck) throws PortalAccessException {
		CATSpecRequest spec = null;

		CATSpecContainer cont = null;

		if (ck == null)
			throw new PortalAccessException("There isn't the commande key");

		int index = ck.indexOf(" ");

		if (index == -1)
			throw new PortalAccessException("Bad format Command key=" + ck);

		trace.println("_commandKey=" + ck);

		String containerID = ck.substring(0, index);

		String commandID = ck.substring(index + 1);

		trace.println("containerID=" + containerID + " commandID=" + commandID);

		cont = (CATSpecContainer) s_session.getContainer(containerID);

		if (cont == null)
			throw new PortalAccessException("The container is null");

		spec = (CATSpecRequest) cont.findFeature(commandID);

		return spec;
	}

	/**
	 * Runs the request itself with its current inputs, without the instantiation that execute()
	 * performs.
	 */
	public CATSpecRequest executeRequest(CATSpecRequest request) throws PortalAccessException {
		try {
			request.execute(infra_tube, request.getInputs());

			return request;
		} catch (CATRequestExecutionFailedException pre) {
			throw new PortalAccessException(pre.getMessage());
		} catch (CATSpecException se) {
			throw new PortalAccessException(se.getMessage());
		}
	}

	/**
	 * The parameters must hold "_commandKey" in the format built by getPAResult,
	 * extractInputParameters and extractOutputParameters.
	 */
	public PAResult executeCommand(Hashtable parameters) throws PortalAccessException {
		CATSpecRequest spec = null;
		if (parameters == null)
			throw new PortalAccessException("The parameters table is null");

		spec = getRequestFromKey((String) parameters.get("_commandKey"));

		if (trace.getActive()) {
			trace.println("***** DUMP REQUEST BEFORE INSTANCIATE******");
			trace.println("_tmprequest=" + ((CATSpecObject) spec).getName());
			((CATSpecObject) spec).dump();
		}

		if (spec == null)
			throw new PortalAccessException("The request is null");

		return executeRequest(spec, parameters);
	}

	/**
	 * Instantiates a fresh request from spec's definition, fills its inputs from parameters, runs
	 * it on the tube and returns the executed instance.
	 */
	public CATSpecRequest execute(CATSpecRequest spec, Hashtable parameters) throws PortalAccessException {

		CATSpecRequest result = spec;

		try {

			// The definition name is the request's name up to its last '.', so "SendObject.1"
			// gives "SendObject".
			String name = ((CATSpecObject) spec).getName();
			int index = name.lastIndexOf(".");
			if (index != -1) {
				name = ((CATSpecObject) spec).getName().substring(0, index);
			}
			CATISpecObject input1 = spec.getInputs();

			if (trace.getActive()) {
				trace.println("***** DUMP INPUT BEFORE INSTANCIATE******");
				((CATSpecObject) input1).dump();
			}

			// The new instance lives in the same container and receives the values, while spec
			// itself stays untouched.
			result = (CATSpecRequest) spec.instanciateRequest(name, ((CATSpecObject) spec).getContainer());

			if (trace.getActive()) {
				trace.println("***** DUMP REQUEST AFTER INSTANCIATE******");
				((CATSpecObject) result).dump();
			}

			CATISpecObject object = result.getInputs();
			Object value = null;
			int bc = 0;
			int ck_max = 0;
			CATISpecAttrKey[] attrKeys;

			if (object == null)
				throw new PortalAccessException("The input request is null");

			if (trace.getActive()) ((CATSpecObject) object).dump();

			attrKeys = object.listAttrKeys();

			// ck_max stays 0 when either the input has no keys or no parameters were given, and
			// that choice selects the dynamic branch below.
			if ((attrKeys != null) && (parameters != null))
				ck_max = attrKeys.length;

			trace.println("bc_max=" + ck_max);

			CATIContainer vpmLogContainers[] = null;

			// "_VpmLog" must hold a VpmOldLog in old mode and a VpmLog otherwise. Its containers
			// are passed to the execution step.
			if ((parameters != null) && (parameters.containsKey("_VpmLog"))) {
				if (oldXMLCommunication) {
					VpmOldLog vpmLog = (VpmOldLog) parameters.get("_VpmLog");
					if (vpmLog != null) {
						vpmLogContainers = vpmLog.getContainers();
					}
				} else {
					VpmLog vpmLog = (VpmLog) parameters.get("_VpmLog");
					if (vpmLog != null) {
						vpmLogContainers = vpmLog.getContainers();
					}
				}

			}

			if (parameters != null) {
				if (ck_max > 0) {
					// Each declared input takes the parameter of the same name, except
					// "_driverName", which always gets this driver. Absent parameters leave the
					// input untouched.
					for (bc = 0; bc < ck_max; bc++) {
						if (attrKeys[bc].getName().equals("_driverName")) { 
						    value = s_driver;
						} else {
						    value = parameters.get(attrKeys[bc].getName());
						}
						trace.println("Find attribut=" + attrKeys[bc].getName()
								+ " value=" + value);
						if (value != null) {
							try {
								trace.println("attrKeys[bc].getType()="
										+ attrKeys[bc].getType() + " list="
										+ 64);
								// 64 is the list type
								if ((attrKeys[bc].getType() == 64)
										&& (value instanceof PAList)) {
									// A PAList on a list-typed attribute becomes a string list.
									// Any other value is stored as its toString at index 0, so
									// Integer 5 becomes "5". Type errors are printed and the next
									// key is processed.
									trace.println("attrKeys[bc] is PAList and getValues : " + ((PAList) value).getValues());
									CATStringList values = new CATStringList(
											((PAList) value).getValues());
									((CATISpecAttrAccess) object).setStringList(attrKeys[bc], values);
								} else {

									((CATISpecAttrAccess) object).setString(attrKeys[bc], value.toString(), 0);

								}
							} catch (CATSpecBadTypeException e) {
								e.printStackTrace();
							} catch (CATSpecNoSuchDefinitionException e) {
								e.printStackTrace();
							}
						}
					}
				} else {
				
					// Inputs without declared keys are built from the parameters instead. Every
					// key except "_commandKey" and those starting with "_portal" or "Portal"
					// becomes a string attribute.
					PAObject paObject = new PAObject(object);
					Enumeration enumeration = parameters.keys();
	
					while (enumeration.hasMoreElements()) {
						String key = (String) enumeration.nextElement();
						if (!key.equals("_commandKey") 
						        && !key.startsWith("_portal") && !key.startsWith("Portal")) {
							
							if (key.equals("_driverName")) {
								paObject.addStringAttribute(key, s_driver);
							} else {
								trace.println("add key="+ key);
								Object valueObject = parameters.get(key);
								if (valueObject instanceof PAList) {
									trace.println("WARNING : PAList Key. Be sure it was used before");

									// string lists on input requests depend on the level
									DataSettingManager settingManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
									String level = settingManager.get("EnoviaVPM.VPM_CODE_LEVEL");
									trace.println("Current level: " + level);							
									// A PAList is added as a new string-list attribute only when
									// the level is strictly above 01.05.15; otherwise it is
									// dropped.
									if (compareLevel(level, "01.05.15") == 1) {									
										trace.println("attrKeys[bc] is PAList and getValues : " + ((PAList) valueObject).getValues());
										CATStringList values = new CATStringList(((PAList)valueObject).getValues());
										CATISpecAttrKey newkey = object.addAttribute(key, (byte) 18, (byte) 64, (byte) 1, (byte) 16);
										((CATISpecAttrAccess) object).setStringList(newkey, values);
									}
								} else {
									paObject.addStringAttribute(key, parameters.get(key).toString());
								}
							}
						}
					}
				}
			}

			// The request runs with or without log containers. Spec errors become a
			// PortalAccessException; execution failures are printed and rethrown with the prefix
			// "execute:".
			if (vpmLogContainers == null)
				result.execute(infra_tube, object);
			else
				result.execute(infra_tube, object, vpmLogContainers);
		} catch (CATSpecException se) {
			throw new PortalAccessException(se.getMessage());
		} catch (CATRequestExecutionFailedException pre) {
			pre.printStackTrace();
			throw new PortalAccessException("execute:" + pre.getMessage());
		}

		// The return value is the executed instance, not the spec passed in, so outputs and
		// results must be read from it.
		return result;
	}

	/**
	 * The returned array holds the PAResult at index 0 and the raw output object at index 1. Any
	 * exception, PortalAccessException included, is printed and gives null.
	 */
	public Object[] executeRequest_2(CATSpecRequest spec, Hashtable parameters) throws PortalAccessException {
		Object[] ret = null;
		try {
			CATSpecRequest request = execute(spec, parameters);
			if (request != null) {
				ret = new Object[2];
				ret[1] = request.getOutputs();
				ret[0] = getPAResult(request, parameters);
			}
		} catch (Exception e) {			
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Runs the request through execute() and converts the executed instance into a PAResult.
	 */
	public PAResult executeRequest(CATSpecRequest spec, Hashtable parameters) throws PortalAccessException {
		PAResult result = null;
		spec = execute(spec, parameters);
		if (spec != null) {
			result = getPAResult(spec, parameters);
		}
		return result;
	}

	/**
	 * Wraps a request's result and outputs into a PAResult whose ident, mask and next commands let
	 * the portal continue the command flow.
	 */
	public final PAResult getPAResult(CATSpecRequest spec, Hashtable parameters) {
		PAResult result = null;

		CATISpecObject output;
		CATSpecContainer cont;

		if (spec == null)
			return null;

		try {
			String _reference = null;
			// The owner's UUID serves as the reference that extractOutputParameters uses to decide
			// whether a next step belongs to another object.
			if (((CATSpecObject) spec).getOwner() != null) {
				_reference = ((CATIUUID) (((CATSpecObject) spec).getOwner())).getUUID();
			}
			trace.println("reference UUID=" + _reference);
			cont = (CATSpecContainer) ((CATSpecObject) spec).getContainer();

			output = spec.getOutputs();

			result = new PAResult((CATResult) spec.getResult());

			// The ident uses the key format parsed by getRequestFromKey, so a result can be sent
			// back to executeCommand as "_commandKey".
			result.setIdent(((CATIUUID) cont).getUUID() + " " + ((CATIUUID) spec).getUUID());

			trace.println("request name=" + ((CATISpecObject) spec).getName());

			
			trace.println("isLastStep="
					+ ((CATResult) spec.getResult()).isLastStep());

			result.setLastStep(((CATResult) spec.getResult()).isLastStep());

			if (trace.getActive()) {
				trace.println("***** DUMP RESULT ******");
				((CATSpecObject) output).dump();
			}

			// The mask is built from the output and then receives next commands and hidden values
			// from extractOutputParameters.
			PAMask mask = new PAMask(output, true);

			extractOutputParameters(mask, output, parameters, cont,	_reference);
			result.setMask(mask);
			if (trace.getActive()) {
				trace.println("nb=" + mask.getNumberOfAttributes());
				trace.println("key=" + mask.getKeys());
				if (mask.getKeys() != null) 
					trace.println("key size="+ mask.getKeys().size());
			}
			
			// When the mask found no attributes but has keys, and the first key holds a set spec
			// object (single or list), that object is attached to the result.
			if (mask.getNumberOfAttributes() == 0 
			        && mask.getKeys() != null 
			        && mask.getKeys().size() != 0) {
				if (((CATISpecAttrAccess) output).testAttributeValue(mask.getKey(0)) 
				        && isSpecObject(mask.getKey(0))) {
					CATISpecObject obj = ((CATISpecAttrAccess) output).getSpecObject(mask.getKey(0), 0);
					// the output holds a generic object
					
					trace.println("-2 Object");
					
					result.setObject(obj);
				}
			}		
			
			// A single next command with a negative numeric ident ends the flow: ident "-1" forces
			// the last step. Non-numeric idents such as "abc" are ignored through the
			// NumberFormatException.
			if (!result.isLastStep()
					&& result.getMask() != null
					&& result.getMask().getCommands() != null
					&& result.getMask().getCommands().getCommands() != null
					&& result.getMask().getCommands().getCommands().length == 1
					&& result.getMask().getCommands().getCommands()[0] != null) {
				try {
					String st = result.getMask().getCommands().getCommands()[0].getIdent();
					Integer i = new Integer(st);
					if (i.intValue() < 0) {
						result.setLastStep(true);
					}
				} catch (NumberFormatException nfe) {}
			}
		
		} catch (CATSpecException s) {
			// Spec errors are traced, and the result built so far is returned; it is null if the
			// failure came before the result was created.
			trace.printStackTrace(s);
		}

		return result;
	}
	


	/**
	 * Reports true unless a "_Next" key is present; a null key list counts as the last step.
	 */
	private boolean isLastStep(CATISpecObject startup) {
		boolean isLastStep=true;
		CATISpecAttrKey[] keys;
		keys = startup.listAttrKeys();
		if (keys == null) {
			return isLastStep;
		}
		
		for (int i=0, mk_max = keys.length;i < mk_max && isLastStep;i++) {
			if (keys[i].getName().equals("_Next")) {
				isLastStep = false;						
			}
		}
		return isLastStep;
	}
	
	/**
	 * Collects the next-step commands from "_Next" and the hidden values from "_Hidden" of an
	 * output into one PACommands attached to the mask.
	 */
	private void extractOutputParameters(PAMask mask, CATISpecObject startup,Hashtable parameters,CATSpecContainer cont, String _ref) {

		CATISpecAttrKey[] keys;
		int ck_max = 0;
		int bc = 0;
		int mk_max = 0;

		keys = startup.listAttrKeys();

		if (keys != null)
			ck_max = keys.length;

		// Debug output of the parameter names, printed only when tracing is active.
		if (trace.getActive() && parameters != null) {
			Enumeration e = parameters.keys();
			while (e.hasMoreElements()) {
				System.out.println("_parameters value=" + e.nextElement() + "<");
			}
		}
		
		PACommands commands = new PACommands();

		for (bc = 0; bc < ck_max; bc++) {

			trace.println("extractOutputParameters keys[" + bc + "]=" 
			        + keys[bc].getName());
			// "_Next" must be a list of strings; any other type is skipped.
			if (keys[bc].getName().equals("_Next")) {

				trace.println("type=" + keys[bc].getType() + " listType="	+ keys[bc].getListType());

				// list (64) of strings (18)
				if ((keys[bc].getType() == 64)
						&& (keys[bc].getListType() == 18)) {
					try {
						CATISpecAttrAccess access = (CATISpecAttrAccess) startup;
						mk_max = access.getListSize(keys[bc]);

						trace.println("Length mk_max=" + mk_max);

						for (int i = 1; i <= mk_max; i++) {

							// Each entry is "tag:commandId", the command is looked up in the container

							PACommand command = new PACommand();

							// Each entry is read from position 1 and split at its first ':'. For
							// example, "Next:R9" gives tag "Next", and "R9" becomes both the
							// command ident and the feature id looked up below.
							String cmd_value = access.getString(keys[bc], i);

							trace.println("cmd_value=" + cmd_value);

							int index = cmd_value.indexOf(":");
							// An entry without ':' ends the whole method at once, so
							// mask.setCommands below is not reached for this output.
							if (index == -1) {
								return;
							}

							String tagKey = cmd_value.substring(0, index);
							command.setTag(tagKey);

							String nextKey = cmd_value.substring(index + 1);
							command.setIdent(nextKey);

							trace.println("tagKey=" + tagKey + " nextKey=" + nextKey);

							// A found feature gives the key container UUID + space + feature UUID.
							// An unknown feature gives a key whose container part is the text
							// null.
							CATSpecObject spec_cmd = (CATSpecObject) cont.findFeature(nextKey);
							trace.println("spec_cmd=" + spec_cmd);
							if (spec_cmd != null) {
								command.addHiddenAttribute("_commandKey",
										((CATIUUID) spec_cmd.getContainer())
												.getUUID()
												+ " "
												+ ((CATIUUID) spec_cmd).getUUID());
								String uuidReference = null;
								if (spec_cmd.getOwner() != null) {
									uuidReference = ((CATIUUID) (spec_cmd.getOwner())).getUUID();
								}
								trace.println("extractOutputParameters reference UUID=" + uuidReference);
								// A step whose owner differs from the reference starts a new flow.
								// Reference "A" with owner "B" gives true, and either side null
								// while the other is set also gives true. Both null, or equal,
								// gives false.
								if ((_ref != null && !_ref.equals(uuidReference))
										|| (_ref == null && uuidReference != null)) {
									trace.println("extractOutputParameters !_reference.equals(uuidReference)");
									command.setFirstStep(true);
								}
							} else {
								command.addHiddenAttribute("_commandKey", 
										"null " + nextKey);																					
							}
						
							commands.addPACommand(command);
						}

					} catch (CATSpecBadTypeException pse) {
						pse.printStackTrace();
					} catch (CATSpecNoSuchDefinitionException nse) {
						nse.printStackTrace();
					} catch (CATSpecNoValueSetException vse) {
						vse.printStackTrace();
					}

				}

			} else if (keys[bc].getName().equals("_Hidden")) {

				trace.println("type=" + keys[bc].getType() + " listType="	+ keys[bc].getListType());

				// list (64) of spec objects (26)
				if ((keys[bc].getType() == 64) && (keys[bc].getListType() == 26)) {

					try {
						trace.println("is set="
								+ ((CATISpecAttrAccess) startup)
										.testAttributeValue(keys[bc]));

						// "_Hidden" holds one spec object at index 0, whose attributes become
						// hidden attributes on the whole command set. This happens only when the
						// value is set.
						if (((CATISpecAttrAccess) startup)
								.testAttributeValue(keys[bc])) {

							CATISpecObject spec = ((CATISpecAttrAccess) startup)
									.getSpecObject(keys[bc], 0);

							trace.println("is null="
									+ ((CATSpecObject) spec).isNull());

							CATISpecAttrKey pkeys[];
							String value = null;
							String newValue = null;

							CATISpecAttrAccess access = (CATISpecAttrAccess) spec;

							pkeys = spec.listAttrKeys();

							// Nothing is added when the hidden object has no keys or no parameters
							// were given.
							if ((pkeys != null) && (parameters != null)) {

								for (int i = 0; i < pkeys.length; i++) {
									
									trace.println("attribute name="+ pkeys[i].getName()
											+ "+contained=" + parameters.containsKey(pkeys[i].getName()));
									
									// For non-list attributes also passed as parameters, the
									// parameter value is kept unless the object holds a different
									// non-empty value. Parameter "A" with object value "B" gives
									// "B". The parameter must be a String because of the cast.
									if ((parameters.containsKey(pkeys[i].getName()))
											&& (pkeys[i].getType() != 64)) {

										value = (String) parameters.get(pkeys[i].getName());
										
										Object found = findValueOnObject(spec, pkeys[i]);
										newValue = (found == null) ? null : found.toString();
										trace.println("valeur="
												+ value
												+ " new value="
												+ newValue);
										if (newValue != null && newValue.length() > 0 && !newValue.equals(value)) {
											value = newValue;
										}

										commands.addHiddenAttribute(pkeys[i].getName(),value);

									} else {
										
									    // Otherwise the value comes from the object as an Integer,
									    // String, Boolean or the placeholder.
									    commands.addHiddenAttribute(pkeys[i].getName(),
												findValueOnObject(spec,pkeys[i]));
									
									}
								}
							}

						}

					} catch (CATSpecBadTypeException pse) {
						pse.printStackTrace();
					} catch (CATSpecNoSuchDefinitionException nse) {
						nse.printStackTrace();
					} catch (CATSpecNoValueSetException vse) {
						vse.printStackTrace();
					}
				}
			}
		}
		// Attaches the collected commands and hidden values to the mask.
		mask.setCommands(commands);
	}

	/**
	 * Fills a command's hidden attributes from the "_Inputs" object of a step, taking values from
	 * the startup that owns the command.
	 */
	private void extractInputParameters(CATISpecObject startup, PACommand command, CATISpecObject object) {
		int bc = 0;
		int mk_max = 0;
		CATISpecAttrKey[] keys;
		CATISpecAttrKey[] inputKeys;
		int ck_max = 0;
		boolean isFind = false;

		keys = object.listAttrKeys();

		if (keys != null)
			ck_max = keys.length;

		CATSpecContainer cont = (CATSpecContainer) object.getContainer();

		// The key identifies the step object within its container, and the command ident is that
		// object's UUID.
		command.addHiddenAttribute("_commandKey", 
				((CATIUUID) cont).getUUID() + " "
						+ ((CATIUUID) object).getUUID());

		command.setIdent(((CATIUUID)object).getUUID());
		
		try {

			for (bc = 0; bc < ck_max && !isFind; bc++) {

				trace.println("extractInputParameters keys[" + bc + "]="
						+ keys[bc].getName());

				// Only the first "_Inputs" key is processed; the flag ends the scan after it.
				if (keys[bc].getName().equals("_Inputs")) {
					isFind = true;
					object = ((CATISpecAttrAccess) object).getSpecObject(keys[bc], 0);
					inputKeys = object.listAttrKeys();

					if (inputKeys != null)
						mk_max = inputKeys.length;

					for (int i = 0; i < mk_max; i++) {

						trace.println("extractInputParameters inputKeys["
								+ i + "]=" + inputKeys[i].getName());

						// "_This" receives the startup's UUID. With a null startup, this branch
						// and the "_ObjType" branch fall through to the last branch.
						if (inputKeys[i].getName().equals("_This")
								&& startup != null) {

							command.addHiddenAttribute(inputKeys[i].getName(),
							        ((CATIUUID) startup).getUUID());

						} else if (inputKeys[i].getName().equals("_Env")) {
							// "_Env" is the step container's name up to its last '.', so "Work.2"
							// gives "Work", and a name without '.' is used whole.
							String _envFullName = cont.getName();
							
							trace.println("extractInputParameters _envFullName="
									+ _envFullName);
							
							String _env = _envFullName;
							int index = _envFullName.lastIndexOf(".");
							if (index != -1) {
								_env = _envFullName.substring(0, index);
							}
							trace.println("extractInputParameters _env="
									+ _env);
							
							command.addHiddenAttribute(inputKeys[i].getName(),
									_env);
						
						} else if (inputKeys[i].getName().equals("_ObjType")
						        && startup != null) {
							
							// "_ObjType" uses the name of the startup's startup, or the object's
							// own name when it has none, with the part after the last '.' removed:
							// "Part.SU" gives "Part".
							String _typeFullName = null;							
							if (startup.getStartUp() != null) {
								_typeFullName = startup.getStartUp().getName();
							} else {
								_typeFullName = startup.getName();
							}

							trace.println("extractInputParameters _typeFullName="+ _typeFullName);
							
							String _type = _typeFullName;
							int index = _typeFullName.lastIndexOf(".");
							if (index != -1) {
								_type = _typeFullName.substring(0, index);
							}
							trace.println("extractInputParameters _type="+ _type);
							
							command.addHiddenAttribute(inputKeys[i].getName(),
									_type);
						
						} else {
							
							// Any other input takes the startup's attribute of the same name, or
							// the placeholder string when it is absent or startup is null.
							command.addHiddenAttribute(inputKeys[i].getName(),
									findValueOnObject(startup,
											inputKeys[i].getName()));
						}

					}

				}

			}

		} catch (CATSpecBadTypeException pse) {
			pse.printStackTrace();
		} catch (CATSpecNoSuchDefinitionException nse) {
			nse.printStackTrace();
		} catch (CATSpecNoValueSetException vse) {
			vse.printStackTrace();
		}
	}


	/**
	 * Loads the environment named after the driver, then runs step 1 of GetQueriableObjects from
	 * container driver + "_Static" with no parameters. Returns null when the environment is
	 * missing or anything fails.
	 */
	public PAResult getQueriableObjects() {
		PAResult ret = null;
		try {
			trace.println("getQueriableObjects");
			CATIContainer container = getEnvironment(s_driver);
			if (container != null) {
				CATSpecRequest command = getRequestInContainer("GetQueriableObjects", s_driver + "_Static");
				trace.println("getQueriableObjects _request=" + command);
				if (command != null) {
					ret = this.executeRequest(command, new Hashtable(1));
				}
			}

		} catch (PortalAccessException pa) {
			pa.printStackTrace();
		}
		return ret;
	}


	public PAResult prepareSimpleQuery(String authorisedObjects) {
		PAResult ret = null;
		try {
			trace.println("getQueriableObjects");
			CATIContainer container = getEnvironment(s_driver);
			if (container != null) {
				// Step 2 is taken with the ObjectInstance definition, and the caller's list is
				// passed as "AuthorizedObjects".
				CATSpecRequest command = getRequestInContainer("GetQueriableObjects", "ObjectInstance", s_driver + "_Static", "2");
				trace.println("getQueriableObjects _request=" + command);
				if (command != null) {
					Hashtable parameters = new Hashtable(2);
					parameters.put("AuthorizedObjects", authorisedObjects);
					ret = this.executeRequest(command, parameters);
				}
			}

		} catch (PortalAccessException pa) {
			pa.printStackTrace();
		}
		return ret;
	}

	
	/**
	 * Same as the overload above, but the caller supplies the whole parameter table for step 2.
	 */
	public PAResult prepareSimpleQuery(Hashtable parameters) {
		PAResult ret = null;
		try {
			trace.println("getQueriableObjects");
			CATIContainer container = getEnvironment(s_driver);
			if (container != null) {
				CATSpecRequest command = getRequestInContainer("GetQueriableObjects", "ObjectInstance", s_driver + "_Static", "2");
				trace.println("getQueriableObjects _request=" + command);
				if (command != null) {
					ret = this.executeRequest(command, parameters);
				}
			}

		} catch (PortalAccessException pa) {
			pa.printStackTrace();
		}
		return ret;
	}


	/**
	 * Reports the mode fixed in the constructor.
	 */
	public boolean isOldXMLCommunication() {
		return oldXMLCommunication;
	}

	/**
	 * compare two level
	 * @param level1
	 * @param level2
	 * @return -1 if an error occurs, 0 if equal, 1 if level1 > level2, 2 if level 1 < level 2
	 */
	public static int compareLevel(String level1, String level2) {
		// Each level must be exactly 8 characters in the NN.NN.NN form. Only the three two-digit
		// fields are parsed; the separators are not checked. For example, "01.05.15" against
		// "01.05.11" has equal first and second fields, then 15 > 11, giving 1.
		if (level1 == null || level2 == null) {
			return -1;
		}
		if (level1.length() != 8 || level2.length() != 8) {
			return -1;
		}
		
		try {
			// The fields are compared from left to right, and the first difference decides the
			// result.
			int i11 = Integer.parseInt(level1.substring(0, 2));
			int i12 = Integer.parseInt(level2.substring(0, 2));
			if (i11 > i12) {
				return 1;
			} else if (i11 < i12) {
				return 2;
			}
			i11 = Integer.parseInt(level1.substring(3, 5));
			i12 = Integer.parseInt(level2.substring(3, 5));
			if (i11 > i12) {
				return 1;
			} else if (i11 < i12) {
				return 2;
			}
			i11 = Integer.parseInt(level1.substring(6, 8));
			i12 = Integer.parseInt(level2.substring(6, 8));
			if (i11 > i12) {
				return 1;
			} else if (i11 < i12) {
				return 2;
			} else {
				if (i11 == i12) {
					return 0;
				} else {
					return -1;
				}
			}
		} catch (Exception ex) {
			// A non-numeric field, such as "01.0A.00", gives -1.
			ex.printStackTrace();
			return -1;
		}
	}

	private void loadEnvironments() {
	    try {
			// Each persisted name goes through getEnvironment, which loads it if it is absent. Any
			// failure, including a runtime error, is printed and stops the loop.
			String[] env = getPersistantEnv();
			if (env != null) {
			    for (int i =0; i < env.length; i++) {
					getEnvironment(env[i]);
				}
			}
	    } catch (Throwable t) {
			t.printStackTrace();
	    }
}
	
	public String[] getLoadedContainer() {
		
	    String[] result = null;
	    
		// Lists the names of all containers in the connector's local document; the result is null
		// when there is no document or container list.
		CATDocument doc = getDocument();
		if (doc == null) { 
		    return result;
		}
		CATIContainer[] containers = doc.listContainers();
		if (containers == null) {
			return result;
		}

		result = new String[containers.length];
		for (int i=0; i< containers.length; i++) {
			try {
				// An entry stays null when its container is not a CATSpecContainer or its name
				// cannot be read.
				result[i] = ((CATSpecContainer)containers[i]).getName();
				trace.println("ENV LOADED = " + result[i]);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}

		return result;
	}


	
	public String[] getPersistantEnv() {
		String[] result = null;
		try {
			
			DataSettingManager settingManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
			String level = settingManager.get("EnoviaVPM.VPM_CODE_LEVEL");
			trace.println("Current level: " + level);

			// GetLastEnvs is not used below level 01.05.15
			if (compareLevel(level, "01.05.15") == 2) {
				// GetLastEnvs is skipped below level 01.05.15; equal or unreadable levels go on.
				return result;
			}


			Hashtable parameters = null;

			CATSpecRequest spec = getRequestInContainer("GetLastEnvs", "Static_VPM1");
			if (spec == null) {
				trace.println("Fail to get Request from GetLastEnvs Command .. ABORT");
				return result;
			}
			
			// Null parameters make execute() skip all input mapping.
			spec = execute(spec, parameters);
			if (spec == null) {
				trace.println("Fail to execute Request from GetLastEnvs Command .. ABORT");
				return result;
			}			
			
			CATSpecObject outputs = (CATSpecObject) spec.getOutputs();
			if (outputs == null) {
				trace.println("Fail to get output from GetLastEnvs Command .. ABORT");
				return result;
			}

			CATISpecAttrKey attrKey = outputs.getAttrKey("_EnvList");
			if (attrKey == null) {
				trace.println("Fail to get _EnvList attribute from GetLastEnvs Command .. ABORT");
				return result;
			}
			
			// The "_EnvList" output is read from position 1 through its size into a zero-based
			// array.
			int size = outputs.getListSize(attrKey);
			result = new String[size];
			for (int i = 1; i <= size; i++) {
				result[i - 1] = outputs.getString(attrKey, i);
			}
			
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return result;
	}

	/**
	 * Stores the environment list through SaveLastEnvs in Static_VPM1. Failures are printed and
	 * otherwise ignored.
	 */
	public void savePersistantEnv(String[] list){
		try {
			
			DataSettingManager settingManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
			String level = settingManager.get("EnoviaVPM.VPM_CODE_LEVEL");
			trace.println("Current level: " + level);
			// SaveLastEnvs is not used below level 01.05.15
			if (compareLevel(level, "01.05.15") == 2) {
				return;
			}
			
			
			Hashtable parameters = new Hashtable(1);
			// The list is wrapped in a PAList so that execute() stores it as a string list when
			// "_EnvList" is list-typed.
			parameters.put("_EnvList", new PAList(10, list));

			CATSpecRequest spec = getRequestInContainer("SaveLastEnvs", "Static_VPM1");
			if (spec == null) {
				trace.println("Fail to get Request from SaveLastEnvs Command .. ABORT");
				return;
			}
			
			spec = execute(spec, parameters);
			if (spec == null) {
				trace.println("Fail to execute Request from SaveLastEnvs Command .. ABORT");
				return;
			}			
			
		} catch (Throwable t) {
			t.printStackTrace();
		}
}
	
	/**
	 * Looks up the request by startup name in the given container, then runs it through the
	 * private executeCommand.
	 */
	public PAResult executeCommand(String requestName, String container, Hashtable inputsValue, Hashtable outputsValue) {
		PAResult result = null;
		trace.println("PAMdl :: executeCommand");
		CATSpecRequest spec = getRequestInContainer(requestName, container);
		if (spec == null) {
			trace.println("Fail to Retrieve the command .. ABORT");
			return result;
		}
		
		result = executeCommand(spec, inputsValue, outputsValue);
		return result;
	}
	
	/**
	 * A missing "_commandKey", or a key getRequestFromKey rejects, is printed and gives null.
	 */
	public PAResult executeCommand(Hashtable inputParameters, Hashtable outputParameters) {
		PAResult result = null;
		trace.println("PAMdl :: executeCommand");
		try {
			CATSpecRequest spec = getRequestFromKey((String) inputParameters.get("_commandKey"));
			if (spec == null) {
				trace.println("Fail to Retrieve the command .. ABORT");
				return result;
			}
			result = executeCommand(spec, inputParameters, outputParameters);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return result;
	}

	/**
	 * Runs a request and copies the named outputs back into outputParameters, which acts as an
	 * in/out table.
	 */
	private PAResult executeCommand(CATSpecRequest spec, Hashtable inputParameters, Hashtable outputParameters) {
		PAResult result = null;
		trace.println("PAMdl :: executeCommand");
		try {
			Object[] ret = executeRequest_2(spec, inputParameters);
			// When executeRequest_2 returns null, the index access fails inside the try, and the
			// method returns null.
			result = (PAResult)ret[0];
			CATSpecObject output = (CATSpecObject)ret[1];
			// Every key the caller placed in outputParameters names an output attribute to read.
			Enumeration enumeration = outputParameters.keys();
			while (enumeration.hasMoreElements()) {
				String KeyName = (String) enumeration.nextElement();
				CATISpecAttrKey key = null;
				try {
				    key = output.getAttrKey(KeyName);
				} catch (Throwable t) {
					// getAttrKey may throw when the key is not found
					trace.println("! Fail to get " + KeyName);
				}
				if (key == null) {
					trace.println("! Fail to get " + KeyName);
					continue;
				}
				// Get type
				byte type = key.getType();
				// Get Value: list (64) of strings (18) or single string (18)
				if ((type == 64) && (key.getListType() == 18)) {
					// A list of strings becomes a String[] read from positions 1 through the
					// list's size.
					int size = output.getListSize(key);
					String[] svalue = new String[size];
					for (int i = 1; i <= size; i++) {
						svalue[i - 1] = output.getString(key, i);
					}
					outputParameters.put(KeyName, svalue);
				} else if (type == 18) {
					// A single string is read at index 0. Other types, and missing keys, keep the
					// caller's value.
					String svalue = output.getString(key, 0);
					outputParameters.put(KeyName, svalue);
				} else {
					trace.println("BAD TYPE FOR KEY =" + KeyName);
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return result;
	}

	/**
	 * Init static setting
	 */
	public void initSettings() {
		// The flag is set before any work, so nested calls through executeCommand and
		// getEnvironment("BasicContainer") return at once, and a failed attempt is not retried.
		if (initDone == true) {
			return;
		}
		initDone = true;		
		try {

			CATSpecContainer container = (CATSpecContainer) infra_tube.getContainer("BasicContainer");
			
			// Without a GetServerInfo startup, no setting is changed.
			CATSpecObject startUp = container.findStartUp("GetServerInfo.SU",	"GetServerInfo");
			if (startUp == null) {
				return;			
			}
			
			startUp = container.findStartUp("VPMLevel.SU","VPMLevel");
			// The level is read at index 1 and stored first, so the level checks during the
			// GetServerInfo request already see it.
			CATISpecAttrKey key = startUp.getAttrKey("VPMLevel");
			String level = startUp.getString(key, 1);
			DataSettingManager settingManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
			settingManager.set("EnoviaVPM.VPM_CODE_LEVEL", level);

			Hashtable req = null;
			Hashtable input = new Hashtable();
			Hashtable output = new Hashtable();
			// The empty values only name the outputs wanted; the private executeCommand replaces
			// them with the server's strings.
			output.put("EnoviaVPM.VPM_LENGTH_UNIT", "");
			output.put("SecondaryIdMode", "");
			output.put("EnoviaVPM.Authentication", "");
			output.put("VPM1Query.QueryOnConfigurableParts", "");
			PAResult result = executeCommand("GetServerInfo", "BasicContainer", input, output);
			// All four values are copied, including any entry left at its empty value when the
			// output lacks that key.
			if (result != null) {
				String VPM_LENGTH_UNIT = (String) output.get("EnoviaVPM.VPM_LENGTH_UNIT");
				String SecondaryIdMode = (String) output.get("SecondaryIdMode");
				String Authentication = (String) output.get("EnoviaVPM.Authentication");
				String VPM1QueryOnConfigurableParts = (String) output.get("VPM1Query.QueryOnConfigurableParts");
				settingManager.set("EnoviaVPM.VPM_LENGTH_UNIT", VPM_LENGTH_UNIT);
				settingManager.set("SecondaryIdMode", SecondaryIdMode);
				settingManager.set("EnoviaVPM.Authentication", Authentication);
				settingManager.set("EnoviaVPM.VPM_CODE_LEVEL", level);
				settingManager.set("VPM1Query.QueryOnConfigurableParts", VPM1QueryOnConfigurableParts);
			}
		} catch (Exception e) {
			// errors while reading the server settings are ignored
		}
	}
	
	/**
	 * A key holds spec objects when its type is 26 or 23, or when it is a list (64) of either.
	 */
	private boolean isSpecObject(CATISpecAttrKey key) {

		// spec object types are 26 and 23, 64 is the list type
		if (key.getType() == 26 
		        || key.getType() == 23) {
			return true;			
		} else if (key.getType() == 64 
		        && (key.getListType() == 26 
		        	|| key.getListType() == 23)) {
			return true;
		} else {
			return false;
		}
	}
	
}
