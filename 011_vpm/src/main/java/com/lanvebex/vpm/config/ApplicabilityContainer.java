package com.lanvebex.vpm.config;

import java.beans.PropertyChangeEvent;

import javax.swing.JScrollPane;

import org.w3c.dom.Document;

/**
 * An applicability given as an XML document, shown in one tab of the ConfigCATletView: its name is
 * the title of the tab, and its rep the document as a tree in a scroll pane, built on first use.
 */
public class ApplicabilityContainer {

	private String name;
	private Document document;
	private JScrollPane rep = null;

	public ApplicabilityContainer(String name, Document document) {
		this.name = name;
		this.document = document;
	}

	/**
	 * The document as a tree (the viewport view of the scroll pane is the JTree), laid out as the
	 * ConfigCATletView shows one document.
	 */
	public JScrollPane getRep() {
		if (rep == null) {
			ConfigCATletView view = new ConfigCATletView();
			view.propertyChange(new PropertyChangeEvent(this, "ShowXMLDoc", null, document));
			rep = view.myScrollPane;
			view.remove(rep);
		}
		return rep;
	}

	public String toString() {
		return name;
	}
}
