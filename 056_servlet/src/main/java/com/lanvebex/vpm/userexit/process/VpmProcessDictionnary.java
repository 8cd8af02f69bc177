package com.lanvebex.vpm.userexit.process;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

/**
 * The processes a user exit can run, by label: read from the resource
 * "VpmProcessDictionnary.properties" beside this class (label = URI) when it is present.
 */
public class VpmProcessDictionnary
{
	private static Properties processes = null;

	private static synchronized Properties getProcesses()
	{
		if (processes == null) {
			processes = new Properties();
			InputStream in = VpmProcessDictionnary.class.getResourceAsStream("VpmProcessDictionnary.properties");
			if (in != null) {
				try {
					processes.load(in);
				} catch (IOException e) {
					System.out.println("VpmProcessDictionnary: " + e);
				} finally {
					try { in.close(); } catch (IOException e) {}
				}
			}
		}
		return processes;
	}

	/**
	 * @return the label of the process of that URI, or the URI itself for a process that is not
	 *         in the dictionary (a private process)
	 */
	public static String getRPILabelForURI(String uri)
	{
		Properties all = getProcesses();
		for (Enumeration labels = all.propertyNames(); labels.hasMoreElements(); ) {
			String label = (String) labels.nextElement();
			if (all.getProperty(label).equals(uri))
				return label;
		}
		return uri;
	}
}
