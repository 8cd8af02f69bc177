package com.lanvebex.vpm.userexit.process;

import com.lanvebex.catweb.casta.RequestPerformInformation;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.TreeSet;

/**
 * The processes a user exit can run, by label: read from the resource
 * "VpmProcessDictionnary.properties" beside this class (label = URI) when it is present. A label
 * has no dot; "label.description" describes the process, "label.selection" and
 * "label.parameters" name (comma-separated) its parameters taken from the selected object and
 * those given a value, "label.help.parameter" describes a parameter.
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

	/**
	 * The labels of the processes of the dictionary, sorted.
	 */
	public static String[] getAllLabels()
	{
		TreeSet labels = new TreeSet();
		for (Enumeration e = getProcesses().propertyNames(); e.hasMoreElements(); ) {
			String key = (String) e.nextElement();
			if (key.indexOf('.') < 0)
				labels.add(key);
		}
		return (String[]) labels.toArray(new String[labels.size()]);
	}

	/**
	 * @return the process of that label, or null for a label not in the dictionary
	 */
	public static RequestPerformInformation getProcess(final String label)
	{
		final Properties all = getProcesses();
		if (label == null || label.indexOf('.') >= 0 || all.getProperty(label) == null)
			return null;
		return new RequestPerformInformation() {
			public String getURI() { return all.getProperty(label); }
			public String getDescription() { return all.getProperty(label + ".description", ""); }
			public String getDescriptionFor(String parameter) { return all.getProperty(label + ".help." + parameter); }
		};
	}

	/**
	 * The parameters of the process of that label taken from the selected object (kind
	 * "selection") or given a value (kind "parameters"); none for a label not in the dictionary.
	 */
	public static String[] getParameters(String label, String kind)
	{
		String list = getProcesses().getProperty(label + "." + kind, "").trim();
		return (list.length() == 0) ? new String[0] : list.split("\\s*,\\s*");
	}
}
