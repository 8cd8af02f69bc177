/*
 * Asks the user for a paste count before running the inherited paste. The prompt repeats until the
 * answer is a whole number from 1 to 1000, or the user cancels, which fires UNSELECTED. The
 * accepted count is kept in nb and exposed by nbpaste. The 1000 cap is lifted when the
 * TEST_MULTIPASTE_NO_LIMIT_PERFO_TEST parameter is "1" or "true" in any case; it is read once at
 * class load.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Extension of Paste Command to implement multipaste feature in CATWeb mode.
 */
public class MultipasteCommand extends PasteCommand {
	private int nb = 0;
    private static final boolean NO_MULTIPASTE_LIMIT;

	protected int nbpaste() {
		return nb;
	}

	public void start() {
		String message = VpmLanguage.VPMInstanceEditorRB.getString("line_input_multipaste");
		// Default answer; after a rejected entry, the rejected text is offered again.
		String value = "2";
		boolean onetime;
		do {
			onetime = true;
			Object o = CATJOptionPane.showInputDialog((Component) super.getMasterCATlet(), message, VpmLanguage.VPMInstanceEditorRB.getString("Multipaste.Title"), JOptionPane.QUESTION_MESSAGE, null, null, value);

			if (o == null) {
				// Abort command
				this.fireCommandEvent( new CommandEvent(this, this, CommandEvent.UNSELECTED));
				return;
			}
			try {
				// For example, "0" or "1001" reprompts with the out-of-range message and "abc"
				// with the non-integer one.
				nb = Integer.parseInt((String) o);
				// The upper limit can be lifted for performance tests
				if (nb > 0 && (nb <= 1000 || NO_MULTIPASTE_LIMIT)) {
					super.start();
				} else {
					onetime = false;
					message = VpmLanguage.VPMInstanceEditorRB.getString("line_input_multipaste_out_of_range");
					value = (String) o;
				}
				
			} catch (NumberFormatException ex) {
				onetime = false;
				message = VpmLanguage.VPMInstanceEditorRB.getString("line_input_multipaste_non_integer");
				value = (String) o;
			}
		} while (onetime == false);
	}

    static {
        String testProperty = CommonSupport.getParameter("TEST_MULTIPASTE_NO_LIMIT_PERFO_TEST");
        NO_MULTIPASTE_LIMIT = "1".equals(testProperty) || "true".equalsIgnoreCase(testProperty);
    }
}
