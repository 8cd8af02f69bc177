/*
 * Shows configuration-management status in a single label with an etched border, which starts with
 * the localized "Ready" text. displayMessage, launchCommand and launchCommand2 each replace the
 * stored text and the label. commandOK and commandKO then show that stored text followed by a
 * localized OK or FAILED result, and an optional extra string. Every update repaints the label at
 * once, so the text is visible before the caller returns.
 */
package com.lanvebex.vpm.config.misc;

import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgTraces;

import javax.swing.JLabel;
import javax.swing.border.EtchedBorder;

/** this class is used to display various information to the user of   */
/** configuration management                                           */

public class CfgMessage
{

  private String           _OKString = CfgNLS.getNLS("OKButtonName");
  private String           _ReadyString = CfgNLS.getNLS("Ready");
  private String           _FAILEDString = CfgNLS.getNLS("FAILED");
  private CfgTraces        cfgTraces     = CfgTraces.getInstance("CfgMessage");

  private JLabel  _infoLabel= null;
  /**
   * Holds the last text set by displayMessage or launchCommand(2). commandOK and commandKO build
   * their output from it without changing it, so repeated calls do not stack suffixes.
   */
  private String  _text     = null;

  /*--------------------*/
  /* CONSTRUCTEUR       */
  /*--------------------*/

  public CfgMessage ()
  {
    _infoLabel = new JLabel(_ReadyString);
    _infoLabel.setBorder(new EtchedBorder());
    _text = new String(_ReadyString);
  }

  /*-----------------------*/
  /* Modification Accesseurs        */
  /*-----------------------*/
  public JLabel getLabel()
  {
    return _infoLabel;
  }

  /*--------------------*/
  /* Méthodes publiques */
  /*--------------------*/

  public void displayMessage (String text)
  {
    _text = text;
    _infoLabel.setText(_text);
    paintImmediately();
  }

  public void launchCommand (String text)
  {
    // For example, "Save" is stored as "Save...". A later commandOK() then shows "Save... : "
    // followed by the OK text.
    _text = new StringBuffer().append(text).append("...").toString();
    _infoLabel.setText(_text);

    paintImmediately();
  }

  public void launchCommand2 (String text)
  {
    // Same as launchCommand but without the "..." suffix.
    _text = text;
    _infoLabel.setText(_text);

    paintImmediately();
  }

  public void commandOK ()
  {
    _infoLabel.setText (new StringBuffer().append(_text).append(" : ").append(_OKString).toString());
    paintImmediately();
  }

  public void commandKO ()
  {
    // For example, with stored text "Save..." the label shows "Save... : " followed by the FAILED
    // text and " !".
    _infoLabel.setText (new StringBuffer().append(_text).append(" : ").append(_FAILEDString).append(" !").toString());
    paintImmediately();
  }

  public void commandOK (String appendedString)
  {
    _infoLabel.setText (new StringBuffer().append(_text).append(" : ").append(_OKString).append(" ").append(appendedString).toString());
    paintImmediately();
  }

  public void commandKO (String appendedString)
  {
    _infoLabel.setText (new StringBuffer().append(_text).append(" : ").append(_FAILEDString).append(" !").append(" ").append(appendedString).toString());
    paintImmediately();
  }

  private void paintImmediately()
  {
    // Paints the whole label area now instead of queuing a repaint.
    _infoLabel.paintImmediately (0, 0, _infoLabel.getWidth(), _infoLabel.getHeight());
  }

} /* fin de classe CfgMessage */
