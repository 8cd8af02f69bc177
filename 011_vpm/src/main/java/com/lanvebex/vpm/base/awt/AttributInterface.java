package com.lanvebex.vpm.base.awt;

import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * One attribute shown in a panel of attributes: its description, its label and the component
 * that edits its value.
 */
public interface AttributInterface
{
	public AttributeIDL getDescribe();

	public JLabel getLabel();

	public JComponent getInputRep();

	public void setValue(String value);
}
