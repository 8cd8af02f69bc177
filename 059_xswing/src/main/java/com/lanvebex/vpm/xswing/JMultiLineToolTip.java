package com.lanvebex.vpm.xswing;

import javax.swing.JToolTip;

/**
 * Tool tip showing each line of its text ('\n' separated) on a line of its own.
 */
public class JMultiLineToolTip extends JToolTip
{
	public void setTipText (String tipText)
	{
		if (tipText != null && tipText.indexOf ('\n') >= 0 && !tipText.startsWith ("<html>"))
		{
			tipText = "<html>" + tipText.replace ("&", "&amp;").replace ("<", "&lt;").replace (">", "&gt;").replace ("\n", "<br>") + "</html>";
		}
		super.setTipText (tipText);
	}
}
