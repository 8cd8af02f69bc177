package com.lanvebex.vpm.base.util;

import IE.Iona.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.NLSStringSeqHelper;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMError;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public class VpmUtilities {

    static SimpleDateFormat df = null;

    static SimpleDateFormat dtf = null;

    public static ExtendedProperties customPE = null;

    private static Trace perfoTrace;

    private static Trace nodeTrace = Trace.getInstance("XNodes");

    private static int DECALAGE = 10;

    public static final String NO_LOCK = "no_lock";

    public static final String UMLOCKED = "unlocked";

    public static final String LOCKED = "locked";

    public static final String PART_LOCKED = "part_locked";

    public static final String REF_LOCKED = "ref_locked";

    public static final String REFPART_LOCKED = "refpart_locked";

    /**
     * getLockType builds this value by prefixing "other_" to LOCKED, and the same holds for
     * OTHER_REFUSAGE_LOCKED. The "other_" forms must stay equal to "other_" plus the plain value.
     */
    public static final String OTHER_LOCKED = "other_locked";

    public static final String OTHER_PART_LOCKED = "other_part_locked";

    public static final String OTHER_REF_LOCKED = "other_ref_locked";

    public static final String OTHER_REFPART_LOCKED = "other_refpart_locked";

    public static final String PART_OTHER_REF_LOCKED = "part_other_ref_locked";

    public static final String REF_OTHER_PART_LOCKED = "ref_other_part_locked";

    public static final String REFUSAGE_LOCKED = "refusage_locked";

    public static final String OTHER_REFUSAGE_LOCKED = "other_refusage_locked";

    public static final String CHECKED_IN_LOCKED = "CheckedInAndLocked";

    public static final String CHECKED_OUT_LOCKED = "CheckedOutAndLocked";

    public static final String CHECKED_IN_OTHERLOCKED = "CheckedInAndLockedByOther";

    public static final String CHECKED_OUT_OTHERLOCKED = "CheckedOutAndLockedByOther";

    public static final String NEW_REVISION_IN = "CheckedInDoc";

    public static final String NEW_REVISION_OUT = "CheckedOutDoc";

    static // static initializer
    {
        try {
            String filename;
            // Read the custom product editor properties file
            filename = "CustomProductEditor.properties";
            // If the file cannot be read, customPE stays null and only the stack trace is printed.
            customPE = new ExtendedProperties(filename);
        } catch (IOException e) {
            e.printStackTrace();

        }

    }

  /**
   *   Function which returns the date format.
   *   If an instance of the date format is not yet created, one instance is created.
   *   @return java.text.SimpleDateFormat object
   */
  public static SimpleDateFormat getDateFormatObject()
  {
    if ( df == null )
    {
      // The format is created once with the locale current at the first call and then shared.
      // SimpleDateFormat keeps mutable state, so several threads must not use it at once.
      df = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.LONG, BaseLanguage.getLocale());
      df.setLenient(false);
    }
    return df;
  }

  /**
   *   Function which returns the date/time format.
   *   If an instance of the date format is not yet created, one instance is created.
   *   @return java.text.SimpleDateFormat object
   */
  public static SimpleDateFormat getDateTimeFormatObject()
  {
    if ( dtf == null )
    {
      // This instance is shared in the same way as df, with short date and short time styles, and
      // non-lenient.
      dtf = (SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, BaseLanguage.getLocale());
      dtf.setLenient(false);
    }
    return dtf;
  }

  /**
   * <b>Description:</b>
   *   Function which creates the current date.
   * @return current date as a formatted string.
   */
  public static String createCurrentDate()
  {
    if ( df == null )
    {
      df = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.LONG, BaseLanguage.getLocale());
      df.setLenient(false);
    }
    return formatDate( new Date(), df );
  }

  /**
   *   Function which creates the current date/time in the date/time format.
   *   @return java.lang.String    : Current date/time
   */
  public static String createCurrentDateTime()
  {
    if ( dtf == null )
     dtf = getDateTimeFormatObject();
    return formatDate( new Date(), dtf );
  }

  /**
   * <b>Description:</b>
   *   Function which separates the date into its elements.
   *
   * @param x_date         : Date
   * @return                 int[] : table of data according to the attributes:
   *                          - [0] : Year
   *                          - [1] : Month
   *                          - [2] : Day
   *                          - [3] : Hours
   *                          - [4] : Minutes
   *                          - [5] : Seconds
   */
  public static int[] separateElements( Date x_date )
  {
    int[] l_datePart = new int[6];

    // declaration of the calendar
    Calendar l_calendar = new GregorianCalendar();
    l_calendar.setTime( x_date );

    // separation
    l_datePart[0] = l_calendar.get( l_calendar.YEAR );
    // Calendar months are 0-based, so January gives 1 here. The fields use the default time zone.
    l_datePart[1] = l_calendar.get( l_calendar.MONTH ) + 1; // month:0..11 to 1..12
    l_datePart[2] = l_calendar.get( l_calendar.DAY_OF_MONTH );
    l_datePart[3] = l_calendar.get( l_calendar.HOUR_OF_DAY );
    l_datePart[4] = l_calendar.get( l_calendar.MINUTE );
    l_datePart[5] = l_calendar.get( l_calendar.SECOND );

    return l_datePart;
  }

  /**
   * <b>Description:</b>
   *   Function which allows to create a date out of elements (year, month, day...).
   *
   * @param x_year         : int
   * @param x_month        : int
   * @param x_day          : int
   * @param x_hours        : int
   * @param x_min          : int
   * @param x_sec          : int
   * @return Date          : New date.
   */
  public static Date createDate( int x_year, int x_month, int x_day, int x_hours, int x_min, int x_sec )
  {
    // Months are taken as 1..12 and shifted to Calendar's 0..11.
    Calendar l_calendar = new GregorianCalendar( x_year, x_month - 1, x_day, x_hours, x_min, x_sec );
    // Non-lenient mode makes getTime throw on out-of-range fields, such as month 13 or day 30 with
    // month 2, instead of rolling them over.
    l_calendar.setLenient(false);
    Date l_date = null;
    try
    {
      l_date = l_calendar.getTime();
    }
    catch (IllegalArgumentException e)
    {
      System.out.println( ">>ERROR<< year=" + x_year + " month=" + x_month + " date=" + x_day +
        " hours=" + x_hours + " min=" + x_min + " sec=" + x_sec );
      // On invalid fields the error is logged and the current time is returned, so callers never
      // get null.
      l_date = Calendar.getInstance().getTime();
    }
    return l_date;
  }

  /**
   * <b>Description:</b>
   *   Function which allows to pass from a string object to a date object.
   *
   * @param x_string       : java.lang.String
   * @param x_dateHandler  : java.text.DateFormat
   * @return java.util.Date    : Date object.
   */
  public static Date parseDate( String x_string, DateFormat x_dateHandler )
  {
    // With a ParsePosition, DateFormat.parse returns null on text it cannot parse instead of
    // throwing.
    return x_dateHandler.parse( x_string, new ParsePosition(0) );
  }

  /**
   * <b>Description:</b>
   *   Function which allows to pass from a date object to a string object.
   *
   * @param x_date         : java.util.Date
   * @param x_dateHandler  : java.text.DateFormat
   * @return java.lang.String  : String object.
   */
  public static String formatDate( Date x_date, DateFormat x_dateHandler )
  {
    return x_dateHandler.format(x_date);
  }

  /**
   * <b>Description:</b>
   *   Function which returns the date format.
   *
   * @param x_dateHandler  : java.text.SimpleDateFormat
   * @return java.lang.String  : Result.
   */
  public static String getDateFormat( SimpleDateFormat x_dateHandler )
  {
    return x_dateHandler.toLocalizedPattern();
  }

  /**
   * <b>Description:</b><br>
   * Convert a CORBA Any to a String
   * 
   * @param x_any The CORBA value
   * @return The string representation of the CORBA Any
   */
  public static String convertAnyToString(Any x_any)
  {
    return VPMNLSUtils.convertAnyToString(x_any);
  }

  /**
   * <b>Description:</b><br>
   * Convert a String into a CORBA Any.
   * 
   * @param x_value The String
   * @return The CORBA Any holding the string
   */
  public static Any convertStringToAny (String x_value)
  {
    return VPMNLSUtils.convertStringToAny(x_value);
  }



  /**
   * <b>Description:</b>
   * Function converting a sequence of values into a String array.
   *
   * @param x_sequence      IN : sequence to be converted
   * @return String[] : String representation of the sequence
   */
  public static String[] convertSequenceToStringArray(Any x_sequence)
  {
      String[] l_rep = null;
      // Check if it's a sequence
      TypeCode l_tc = x_sequence.type();
      // A value that is not a sequence is returned as a one-element array holding its string form.
      if (l_tc.kind().value()!= TCKind._tk_sequence)
      {
        // Get String from Any
        String[] l_temp = new String[1];
        l_temp[0] = convertAnyToString(x_sequence);
        return l_temp;
      }
      try
      {
        // An NLS string sequence is converted element by element, a plain string sequence is
        // extracted directly, and any other sequence is converted as a whole into one element.
        if (x_sequence.type().equals(com.lanvebex.catweb.base.util.NLSStringSeqHelper.type()))
        {
          NlsString[] l_string_seq = com.lanvebex.catweb.base.util.NLSStringSeqHelper.extract(x_sequence);
          int l_length = l_string_seq.length;
          l_rep = new String[l_length];
          for (int i=0; i<l_length; i++)
          {
            l_rep[i] = CorbaServices.convertCorbaStringToString(l_string_seq[i]);
          }
        }
        else if (x_sequence.type().equals(StringSeqHelper.type()))
             {
               l_rep = StringSeqHelper.extract(x_sequence);
             }
        else
        {
          l_rep = new String[1];
          l_rep[0] = convertAnyToString(x_sequence);
        }
      } 
      catch (SystemException se)
      {
      }

      // This is null if extraction raised a CORBA SystemException.
      return l_rep;
  }

	public static Any convertStringSeqToAny(String[] x_str)
	{
		 // The result is always an NLS string sequence, so convertSequenceToStringArray reads it
		 // back through the NLS branch.
		 Any l_any = ORB.init().create_any();
		 int l_length = x_str.length;
		 NlsString[] l_temp = new NlsString[l_length];
		 for (int i=0; i<l_length; i++)
		 {
			 l_temp[i] = CorbaServices.convertStringToCorbaString(x_str[i]);
		 }
		 com.lanvebex.catweb.base.util.NLSStringSeqHelper.insert(l_any, l_temp);
		 
		 return (l_any);
		
	}



  /**
   * <b>Description:</b>
   * Display dialog which is showing current errors
   *
   * @param e  server exception holding the stack of errors
   */
  public static final synchronized void displayVPMErrorDialog(VPMServerException e)
  {

      //Properties file part, etc.
      Properties prop_errmgr = null;
      boolean displayFileLine = false;

      //Filling Properties file "VPM_ErrorManager.properties"
      //=====================================================
      try
      {
        String filename = "VPM_ErrorManager.properties";
        prop_errmgr = new ExtendedProperties(filename);

        String l_tmpstr = prop_errmgr.getProperty("set_source_display");

        // Source file and line are appended only when set_source_display is exactly "on".
        if ("on".equals(l_tmpstr))
            displayFileLine = true;
      }
      catch (IOException l_ioe)
      {
        System.out.println("\n!!! Properties file VPM_ErrorManager.properties not found !!!\n");
        l_ioe.printStackTrace();
      }

      StringBuffer l_errorMsg = new StringBuffer();
      VPMError[] l_error_stack = e.error_stack;
      long l_size = l_error_stack.length;
      long l_first_message_severity = 0;
      boolean l_critical_severity = false;

      //Error stack is empty
      if (l_size <= 0)
        CommonSupport.sendNonAckMessage(
         1,
         VpmLanguage.vpm_CommonRB.getString( "Stack_Empty_err_msg" ) );

      else
      {
        // Getting sub messages --------------------------------------
        l_first_message_severity = l_error_stack[0].severity;
        // The message type depends only on the first entry: severity 0 or 1 is sent as type 2, and
        // anything higher as type 1.
        if ( l_first_message_severity == 2 )
          l_critical_severity = true;
        for (int i = 0; i < l_size; i++)
        {
          if ( l_error_stack[i].severity == 2 )
            l_critical_severity = true;
          String l_full_msg = CorbaServices.convertCorbaStringToString(l_error_stack[i].full_message);

          if (displayFileLine)
            l_errorMsg.append(l_full_msg).append("\nfile : ").append(l_error_stack[i].source_file).append("\nline : ").append(l_error_stack[i].source_line);
          else
            l_errorMsg.append(l_full_msg);
          l_errorMsg.append("\n");
        }
        // Display errors ------------------------------------------------
        if ( l_first_message_severity <= 1 )
          CommonSupport.sendNonAckMessage( 2, l_errorMsg.toString() );
        else
          CommonSupport.sendNonAckMessage( 1, l_errorMsg.toString() );
         }
  }

  /**
   * <b>Description:</b>
   * Display dialog which is showing current errors
   *
   * @param e  stack of messages
   */
  public static final synchronized void displayVPMErrorDialog(ENOVIMessage[] e)
  {

      //Properties file part, etc.
      Properties prop_errmgr = null;
      boolean displayFileLine = false;

      //Filling Properties file "VPM_ErrorManager.properties"
      //=====================================================
      try
      {
        String filename = "VPM_ErrorManager.properties";
        prop_errmgr = new ExtendedProperties(filename);

        String l_tmpstr = prop_errmgr.getProperty("set_source_display");

        if ("on".equals(l_tmpstr))
            displayFileLine = true;
      }
      catch (IOException l_ioe)
      {
        System.out.println("\n!!! Properties file VPM_ErrorManager.properties not found !!!\n");
        l_ioe.printStackTrace();
      }

      StringBuffer l_errorMsg = new StringBuffer();
      ENOVIMessage[] l_error_stack = e;
      int l_size = l_error_stack.length;
      int l_first_message_severity = 0;
      boolean l_critical_severity = false;

      //Error stack is empty
      if (l_size <= 0)
        CommonSupport.sendNonAckMessage(
                                         1,
                                         VpmLanguage.vpm_CommonRB.getString( "Stack_Empty_err_msg" ) );
      else
      {
        // Getting sub messages --------------------------------------
        l_first_message_severity = l_error_stack[0].getSeverity();
        if ( l_first_message_severity == 2 )
          l_critical_severity = true;
        for (int i = 0; i < l_size; i++)
        {
          if ( l_error_stack[i].getSeverity() == 2 )
            l_critical_severity = true;

          if (displayFileLine)
            l_errorMsg.append(l_error_stack[i].getMessage()).append("\nfile : ").append(
                l_error_stack[i].getFileName()).append("\nline : ").append(
                    l_error_stack[i].getFileLineNumber());
          else
            l_errorMsg.append(l_error_stack[i].getMessage());
          l_errorMsg.append("\n");
        }
        // Display errors ------------------------------------------------
        if ( l_first_message_severity <= 1 )
          CommonSupport.sendNonAckMessage( 2, l_errorMsg.toString() );
        else
          CommonSupport.sendNonAckMessage( 1, l_errorMsg.toString() );
         }
  }


  /**
   * <b>Description:</b>
   * Returns the severity of the first error of the stack
   *
   * @param e  server exception holding the stack of errors
   * @return severity of the first error
   */
  public static final synchronized int getErrorSeverity(VPMServerException e)
  {

      // The value 3 is returned when the stack is empty, after the empty-stack message has been
      // sent.
      short l_severity = 3;
      VPMError[] l_error_stack = e.error_stack;
      long l_size = l_error_stack.length;

      if (l_size <= 0)
        CommonSupport.sendNonAckMessage(
         1,
         VpmLanguage.vpm_CommonRB.getString( "Stack_Empty_err_msg" ) );
      else
      {
        // Getting the first message ---------------------------------
        l_severity = l_error_stack[0].severity;
      }
      return l_severity;
  }

	/**
	 * Trace is activated only if the node trace is activated.
	 *  
	 * @param x_xnode
	 */
	public static void dumpXNode (XNode x_xnode)
	{
		// Returning early when the trace is inactive avoids the attribute conversions below.
		if (! nodeTrace.getActive()) return;
		if (x_xnode != null )
		{
			nodeTrace.println("****** XNode "+x_xnode.Name);
			nodeTrace.println("** Type="+x_xnode.Type);
			nodeTrace.println("** Environment="+x_xnode.Environment);
			for (int i=0; i<x_xnode.Nodes.length; i++)
			{
				dumpNode(x_xnode.Nodes[i]);
			}
		}
		else
		{
			nodeTrace.println("\n ****** XNode is NULL !\n");
		}
	}

	public static void dumpNode (Node x_node)
	{
		if (! nodeTrace.getActive()) return;
		nodeTrace.println("************ object "+x_node.Type);
		nodeTrace.println("** DerivedType "+x_node.DerivedType);
		nodeTrace.println("** Name="+x_node.Name);
		nodeTrace.println("** Level="+x_node.Level);
		nodeTrace.println("** ChildrenCount="+x_node.ChildrenCount);
		nodeTrace.println("** ExpandedStatus="+x_node.ExpandedStatus.value());
		nodeTrace.println("** UUID length = "+x_node.UUID.length);
		nodeTrace.println("length ="+x_node.AttributeList.length+" size="+x_node.AttributeList.length);
		nodeTrace.println("*** Attributs");
		for (int i=0, size = x_node.AttributeList.length; i<size; i++)
		{
			String[] l_tmp = convertSequenceToStringArray(x_node.AttributeList[i].Value);
			int l_tmp_size = l_tmp.length;
			nodeTrace.print("** Name="+x_node.AttributeList[i].Name+" values = ");
			for (int j=0; j<l_tmp_size; j++)
			{
				nodeTrace.print(l_tmp[j]+", ");
			}
			nodeTrace.println(" ");
		}
		nodeTrace.println("*** Attributs properties");
		for (int i=0, size = x_node.ContextPropertiesList.length; i<size; i++)
		{
			String l_tmp = convertAnyToString(x_node.ContextPropertiesList[i].Value);
			nodeTrace.println("** Name="+x_node.ContextPropertiesList[i].Name+" value="+l_tmp);
		}
	}

	public static Trace getTimeTrace(boolean active)
	{
	    Trace timeTrace = getTimeTrace();
	    // The shared perfoTrace is switched, so this affects every caller of getTimeTrace.
	    timeTrace.setActive(active);
	    return timeTrace;
	  }


  public static Trace getTimeTrace()
  {
    // The trace is created on first use, and perfo and timer display are then switched on globally
    // in Trace.
    if (perfoTrace == null)
    {
      perfoTrace = Trace.getInstance("ODT Perfo Trace");
      Trace.setPerfoDisplayed(true);
      Trace.setTimerDisplayed(true);
    }
    return perfoTrace;
  }



  public static void showPopupMenuInScreen(JPopupMenu popupMenu, Component invoker, MouseEvent mouseEvent)
  {
    // The menu is opened DECALAGE (10) pixels up and left of the mouse point.
    showPopupMenuInScreen(popupMenu, invoker, mouseEvent.getX() - DECALAGE, mouseEvent.getY() - DECALAGE);
  }
  
  public static Point popUpMenuDisplayLocation(JPopupMenu popupMenu, Component invoker, int x, int y)
  {
    int Y_DELTA = 10;
    Point p=new Point(x,y);
    Dimension initialSize = popupMenu.getSize();
    // A JPopupMenu that has never been shown reports a 0x0 size, so it is shown once here to get
    // its real size before the position is computed. This can make the menu visible as a side
    // effect.
    if ((initialSize.width == 0) && (initialSize.height == 0)) {
      popupMenu.show(invoker, x, y);
    }
    Dimension menuSize = popupMenu.getSize();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    int i = CommonSupport.getMainFrame().getSize().height;
    int j = CommonSupport.getMainFrame().getLocationOnScreen().y;
    // k is the screen height minus the main frame height, so "screen height - k" below is simply
    // the main frame height, used as the lower limit for the menu.
    int k = screenSize.height - i;
    Point invokerLocation = invoker.getLocationOnScreen();
    int l = getTotalScreenWidth();
    
    // The right edge limit is the summed width of all screen devices. For example, with a total
    // width of 1920, the component at x 1700, a click at x 100 and a menu 250 wide, the sum is
    // 2050 > 1920. The x position then becomes 1920-250-10-1700 = -40, which puts the menu's right
    // edge at screen x 1910.
    if (invokerLocation.x + x + menuSize.width > l) {
      x = l - menuSize.width - Y_DELTA - invokerLocation.x;
    }
    // If the menu would go below the limit, it opens above the click. For example, with a frame
    // 1000 high, the component at y 900, a click at y 50 and a menu 200 high, 1150 > 1000, so y
    // becomes 50-200 = -150.
    if (invokerLocation.y + y + menuSize.height > screenSize.height - k) {
      // When there is not even room above, the menu is pinned 10 pixels below the top of the main
      // frame. For example, with the frame top at 40, the component at y 100, a click at y 20 and
      // a menu 900 high, y becomes 40-100+10 = -50.
      if (y + invokerLocation.y < menuSize.height) {
        y = j - invokerLocation.y + Y_DELTA;
      } else
        y -= menuSize.height;
    }
    p.x=x;
    p.y=y;
    return p;
  }

  /**
   * Show the popup menu in the main window area
   * @param popupMenu
   * @param invoker
   * @param x
   * @param y
   */
  public static void showPopupMenuInScreen(JPopupMenu popupMenu, Component invoker, int x, int y)
  {
    Dimension initialSize = popupMenu.getSize();
    // This is the same sizing step as in popUpMenuDisplayLocation: a menu with a 0x0 size is shown
    // first so that its real size is known.
    if ((initialSize.width == 0) && (initialSize.height == 0)) {
      popupMenu.show(invoker, x, y);
    }
    Dimension menuSize = popupMenu.getSize();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    int i = CommonSupport.getMainFrame().getSize().height;
    int j = CommonSupport.getMainFrame().getLocationOnScreen().y;
    int k = screenSize.height - i;
    Point invokerLocation = invoker.getLocationOnScreen();
    int l = getTotalScreenWidth();
    // The computation is the same as in popUpMenuDisplayLocation, but uses DECALAGE as the margin,
    // and the menu is then shown at the corrected point.
    if (invokerLocation.x + x + menuSize.width > l) {
      x = l - menuSize.width - DECALAGE - invokerLocation.x;
    }
    if (invokerLocation.y + y + menuSize.height > screenSize.height - k) {
      if (y + invokerLocation.y < menuSize.height) {
        y = j - invokerLocation.y + DECALAGE;
      } else
        y -= menuSize.height;
    }
    popupMenu.show(invoker, x, y);
  }

	public static boolean isInFilter (String s, String filter,int type)
	{
		boolean result=false;
	      switch(type)
	      {
	      // Types other than 0 to 3 give false.
	      case 0: // exact match
	          if( s.equals(filter) )
	        	  result=true;
	          break;
	        case 1: // starts with
	          if( s.startsWith(filter) || (s.length()==filter.length() && s.equals(filter)) )
	        	  result=true;
	          break;
	        case 2: // ends with
	        	if( s.endsWith(filter) || (s.length()==filter.length() && s.equals(filter)) )
	        		result=true;
	          break;
	        case 3: // contains
	          if( s.lastIndexOf(filter) != -1 )
	        	  result=true;
	          break;
	      }
	      return result;

	}


  /**
   * Matches value against a pattern where '*' stands for any run of characters and every
   * other character must match exactly. An empty or null pattern matches everything, and an empty
   * string matches no non-empty pattern. For example, "ab*d" matches "abcd", and "ab*" matches
   * anything starting with "ab".
   */
  public static boolean isInFilter(String value, String pattern)
  {
    if ((pattern == null) || (pattern.length() == 0)) return true; 
    if (value.length() == 0) return false;
    int i = 0;
    int j = 0;
    while (i < value.length() && j < pattern.length())
    {
      char k = pattern.charAt(j);
      if (k == '*') 
      {
        // skip consecutive wildcards; a trailing wildcard matches the rest
        do k = pattern.charAt(j); while ((k == '*') && (++j < pattern.length()));
          if (j >= pattern.length())
          {
        	  return true;
          }

        // The value 65535 is a starting value for c that cannot equal an ordinary pattern
        // character, so the check below fails when the rest of the string is already used up.
        char c = 65535;
        // After a '*', the first later occurrence of the next pattern character is taken and never
        // retried. So "a*b" against "abab" stops at the first 'b', leaves "ab" unmatched, and
        // returns false.
        for (; i < value.length(); i++) {
          c = value.charAt(i);
          if (c == k) {
            break;
          }
        }
        if (c != k) {
          return false;
        }
        // Both indexes move past the character that was just matched after the wildcard.
        i++; j++;
      }
      else if (k == value.charAt(i)) 
      {
        i++; j++; } else { return false;
      }

    }

    // Characters left over in the string mean no match, even when the whole pattern has been
    // consumed.
    if (i != value.length())
      return false;
    if (j == pattern.length())
      return true;
    // A single '*' left at the end of the pattern matches the empty remainder, so "ab*" matches
    // "ab".
    if ((j + 1 == pattern.length()) && (pattern.charAt(j) == '*'))
      return true;
    return false;
  } 

  /**
   * Add a node to an xnode.
   * 
   * @param x_name Name of the XNode
   * @param x_environment Environment of xnode
   * @param x_xnode Original xnode
   * @param x_nodeToAdd Node to be added to the xnode
   */
	public static XNode addNodeToXNode(
	    String	x_name,
	    String	x_environment,		
		XNode x_xnode,
		Node x_nodeToAdd)
	{
		// The input XNode is left unchanged. The new one shares the existing Node objects, does
		// not carry over Type, and uses the given name and environment.
		int l_length = x_xnode.Nodes.length;
		Node[] l_nodes = new Node[l_length+1];
		// adds old nodes to the new array
		int i;
		for (i = 0; i < l_length; i++)
		{
			l_nodes[i] = x_xnode.Nodes[i];
		}	
		l_nodes[i] = x_nodeToAdd;
	
		return new XNode (x_name, x_environment, l_nodes);
	}


  public static ImageIcon getPEIcon(String x_icon)
  {
    String l_icon = null;
    ImageIcon l_icImg = null;
    // The icon path is looked up under "IE_" plus the given name. A missing key gives null.
    l_icon = customPE == null ? null : customPE.getProperty( "IE_"+x_icon );
    if ( l_icon != null )
    {
      // Two configured paths are replaced by other class-root images. RefChild.gif is replaced by
      // I_PartEdt2.gif, which is loaded and waited for first.
      if (l_icon.equalsIgnoreCase("Resources/RefChild.gif"))
      {
    	ImageLoader.waitForImage(ImageLoader.loadImagefromClassRoot("I_PartEdt2.gif"));
    	l_icon = "Resources/I_PartEdt2.gif";
      	
      }
      else if(l_icon.equalsIgnoreCase("Resources/PCO.gif"))
      {
          l_icon ="Resources/I_ProductComponent.gif";
      }
      l_icImg = new ImageIcon(ImageLoader.loadImagefromClassRoot(l_icon));
    }

    return l_icImg;
  }


  public static ImageIcon getLockIcon(String x_input)
  {
    String l_icon = null;
    ImageIcon l_icImg = null;
    if (customPE == null) return null;
    // An input that matches none of the constants, such as NO_LOCK or "unlocked", gives null.
    if (x_input.equals(VpmUtilities.LOCKED))
    {
    l_icon = customPE.getProperty( "IE_ENOVIA_VPMLocked" );
    l_icImg  = new ImageIcon(ImageLoader.loadImagefromClassRoot(l_icon));
    }else
    if (x_input.equals(VpmUtilities.PART_LOCKED))
    {
    l_icon = customPE.getProperty( "IE_ENOVIA_VPMLockPart_Me" );
    l_icImg = new ImageIcon(ImageLoader.loadImagefromClassRoot(l_icon));
    }else
    if (x_input.equals(VpmUtilities.REF_LOCKED))
    {
    l_icon = customPE.getProperty( "IE_ENOVIA_VPMLockRef" );
    l_icImg = new ImageIcon(ImageLoader.loadImagefromClassRoot(l_icon));
    }else
    if (x_input.equals(VpmUtilities.REFPART_LOCKED))
    {
        l_icon = customPE.getProperty( "IE_ENOVIA_VPMLockRefPart" );
        l_icImg = new ImageIcon(ImageLoader.loadImagefromClassRoot(l_icon));
    }else
    if (x_input.equals(VpmUtilities.OTHER_LOCKED))
    {
        l_icon = customPE.getProperty( "IE_ENOVIA_VPMLock_Other" );
        l_icImg = new ImageIcon(ImageLoader.loadImagefromClassRoot(l_icon));
    }
    else
    if (x_input.equals(VpmUtilities.OTHER_PART_LOCKED))
    {
      	  l_icon = customPE.getProperty( "IE_ENOVIA_VPMLockPart_Other" );
          l_icImg  = new ImageIcon(ImageLoader.loadImagefromClassRoot(l_icon));
    }else
    if (x_input.equals(VpmUtilities.OTHER_REF_LOCKED))
    {
        l_icon = customPE.getProperty( "IE_ENOVIA_VPMLockRef_Other" );
        l_icImg = new ImageIcon(ImageLoader.loadImagefromClassRoot(l_icon));
    }else
    if (x_input.equals(VpmUtilities.OTHER_REFPART_LOCKED))
    {
      l_icon = customPE.getProperty( "IE_ENOVIA_VPMLockRefPart_Other" );
      l_icImg  = new ImageIcon(ImageLoader.loadImagefromClassRoot(l_icon));
    }else
    if (x_input.equals(VpmUtilities.PART_OTHER_REF_LOCKED))
    {
      l_icon = customPE.getProperty( "IE_ENOVIA_VPMLockPart_RefOther" );
    l_icImg = new ImageIcon(ImageLoader.loadImagefromClassRoot(l_icon));
    }else
    if (x_input.equals(VpmUtilities.REF_OTHER_PART_LOCKED))
    {
    l_icon = customPE.getProperty( "IE_ENOVIA_VPMLockRef_PartOther" );
    l_icImg = new ImageIcon(ImageLoader.loadImagefromClassRoot(l_icon));
    }
    else if(x_input.equals(VpmUtilities.REFUSAGE_LOCKED))
    {
      // REFUSAGE_LOCKED and OTHER_REFUSAGE_LOCKED reuse the icons of LOCKED and OTHER_LOCKED.
      l_icon = customPE.getProperty( "IE_ENOVIA_VPMLocked" );
      l_icImg  = new ImageIcon(ImageLoader.loadImagefromClassRoot(l_icon));
    }
    else if(x_input.equals(VpmUtilities.OTHER_REFUSAGE_LOCKED))
    {
     l_icon = customPE.getProperty( "IE_ENOVIA_VPMLock_Other" );
     l_icImg  = new ImageIcon(ImageLoader.loadImagefromClassRoot(l_icon)); 
    }
    else if (x_input.equals(VpmUtilities.CHECKED_IN_LOCKED))
    {
     l_icon = customPE.getProperty( "IE_ENOVIA_VPMCheckedInAndLocked" ); 
   l_icImg  = new ImageIcon(ImageLoader.loadImagefromClassRoot(l_icon));
    }
    else if (x_input.equals(VpmUtilities.CHECKED_OUT_LOCKED))
    {
     l_icon = customPE.getProperty( "IE_ENOVIA_VPMCheckedOutAndLocked" );
     l_icImg  = new ImageIcon(ImageLoader.loadImagefromClassRoot(l_icon)); 
    }
    else if (x_input.equals(VpmUtilities.CHECKED_IN_OTHERLOCKED))
    {
     l_icon = customPE.getProperty( "IE_ENOVIA_VPMCheckedInAndLockedByOther" );
     l_icImg  = new ImageIcon(ImageLoader.loadImagefromClassRoot(l_icon));  
    }
    else if (x_input.equals(VpmUtilities.CHECKED_OUT_OTHERLOCKED))
    {
     l_icon = customPE.getProperty( "IE_ENOVIA_VPMCheckedOutAndLockedByOther" );
   l_icImg  = new ImageIcon(ImageLoader.loadImagefromClassRoot(l_icon));
    }
    else if (x_input.equals(VpmUtilities.NEW_REVISION_IN))
    {
      // These two keys have no "IE_" prefix, unlike the lock icons above.
      l_icon = customPE.getProperty( "CheckedInDoc" );
      l_icImg  = new ImageIcon(ImageLoader.loadImagefromClassRoot(l_icon));
    }
    else if (x_input.equals(VpmUtilities.NEW_REVISION_OUT))
    {
      l_icon = customPE.getProperty( "CheckedOutDoc" );
      l_icImg  = new ImageIcon(ImageLoader.loadImagefromClassRoot(l_icon));
    }
    return l_icImg;
  }


  public static ImageIcon getLockIcon(BOLockStatus[] x_statusArr, LogonEvent x_logon)
  {
    return getLockIcon(VpmUtilities.getLockType(x_statusArr, x_logon));
  }
  
  /**
   * Get the appropriate lock type based on the locks and the current user.
   * @param x_statusArr
   * @param x_logon
   * @return the lock type, or null if there is not exactly one lock status
   */
  public static String getLockType(BOLockStatus[] x_statusArr, LogonEvent x_logon)
  {
    String l_icon = null;
    // A status is derived only when exactly one lock status is given. A null array, an empty array
    // or several entries all give null.
    if (x_statusArr != null && x_statusArr.length == 1)
    {
    String l_status = x_statusArr[0].status;
    String l_owner = x_statusArr[0].owner;
    l_icon = l_status;  
    // The owner is compared with the current user without regard to case. A lock held by someone
    // else gets the "other_" prefix, so "locked" becomes OTHER_LOCKED and "refusage_locked"
    // becomes OTHER_REFUSAGE_LOCKED. Other statuses are passed through unchanged. x_logon is only
    // tested for null.
    if ( (l_status.equals(VpmUtilities.LOCKED) || l_status.equals(VpmUtilities.REFUSAGE_LOCKED)) && x_logon!=null && !l_owner.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase()))    
      l_icon = "other_"+l_icon;
    }
    return l_icon;
  }


    //Tree Part utilities
    /**
     * <b>Description:</b>
     * Returns the sorted insertion index of a child in a node of the tree, by name.
     * Condition : the children of the parent must be sorted
     * @param	x_parentNode the parent node
     * @param x_child the child node to look for
     * @return	int the position of the child in the list of childs of the parent node
     */

    public static int getIndex(DefaultMutableTreeNode x_parentNode, DefaultMutableTreeNode x_child)
    {
        /*
         * Special Case: The number of children is zero
         */
        int l_childCount = x_parentNode.getChildCount();
        // The user objects of both the child and the existing children must be XNode; any other
        // type throws ClassCastException.
        String l_name = ((XNode)x_child.getUserObject()).Name;
        if (l_childCount == 0)
        {
            return 0;
        }

        //Compare to the first
        if (l_name.compareTo(((XNode)((DefaultMutableTreeNode) x_parentNode.getChildAt(0)).getUserObject()).Name) <= 0)
        {
            return 0;
        }

        //Compare to the last
        if (l_name.compareTo(((XNode)((DefaultMutableTreeNode) x_parentNode.getChildAt(l_childCount - 1)).getUserObject()).Name) >= 0)
        {
            return l_childCount ;
        }

        /*
         * General Case: use a dichotomic search
         */
        int l_low = 0;
        int l_high = l_childCount - 1;
        int l_mid = 0;
        // The loop keeps the rule name(low) <= l_name < name(high), which the first/last checks
        // above set up. It stops when the two indexes are adjacent, so the result is the first
        // index whose name is greater than l_name.
        while (l_high != l_low + 1)
        {
            l_mid = (l_high + l_low) / 2;
            if (((XNode)((DefaultMutableTreeNode) x_parentNode.getChildAt(l_mid)).getUserObject()).Name.compareTo(l_name) <= 0)
            {
                l_low = l_mid;
            }
            else
            {
                l_high = l_mid;
            }
        }
        // For example, with children A, C, E and l_name D: low=0, high=2, mid=1, C <= D gives
        // low=1. The indexes are now adjacent, so 2 is returned and D goes between C and E. Names
        // equal to an existing child go after it, except a name equal to the first child, which
        // returns 0.
        return l_high;

    }



  /**
   * Return true if the tempo II x_tempoII is related the tempo II x_tempoII2.
   * 
   * @param x_tempoII
   * @param x_tempoII2
   * @return boolean
   */
	public static boolean areTempoIIandIIRelated (byte[] x_tempoII, byte[] x_tempoII2)
  	{
		if ( x_tempoII2 == null || x_tempoII == null) {
			return false ; 
		}

		String l_tmp2 = "" ; 
		String l_tmp = "" ; 
		for (int i=0; i<x_tempoII2.length; i++)
  		{
			l_tmp2 += x_tempoII2[i];
  		}	
		for (int i=0; i<x_tempoII.length; i++)
		{
			l_tmp += x_tempoII[i];
		}  

		int sub = -1;
		// The arrays are compared as strings of their signed decimal byte values. The result is
		// true when the first array's string occurs in the second's at index 1 or later. For
		// example, {1,2} gives "12" and {3,1,2} gives "312", where "12" is found at index 1, so
		// the result is true. A match only at index 0 gives false.
		if (( sub = l_tmp2.indexOf(l_tmp,1)) != -1) {
			return true;
		} else {
			return false;
	
		}
  	}



/**
   * Return true if the Tempo II x_tempoII is the same as the tempo II x_tempoII2.
   * 
   * @param x_tempoII
   * @param x_tempoII2
   * @return boolean
   */
	public static boolean areByteArraysEqual(byte[] x_tempoII, byte[] x_tempoII2)
	{
		if (x_tempoII != null && x_tempoII2 != null && x_tempoII.length == x_tempoII2.length)
		{
			int i = 0;
			for (i = 0; i<x_tempoII.length; i++)
			{
				if (x_tempoII[i] != x_tempoII2[i])
					break;
			}
			if (i == x_tempoII.length)
				return true;
			else
				return false;
		}
		return false;
	}


    /*
     * This method eliminates the duplicates by tempoIIs from an array of rooted XNodes,
     * keyed on the UUID of the last node of each XNode.
     * It creates a new array of unduplicated nodes.
     */


  public static XNode[] removeDuplicates( XNode[] x_nodes )
  {
    if( x_nodes == null )
      return null;
    
    Hashtable l_table = new Hashtable();
    Object[] l_nodes = null;
    String l_baseKey = "";
    int i = 0 ;
    for( i = 0; i < x_nodes.length; i ++ )
    {
      l_baseKey = null;
      // The key is the decimal byte values of the UUID of the last node of the XNode, joined into
      // one string, so the key depends on the UUID bytes only.
      for( int j = 0; x_nodes[i] != null && j < x_nodes[i].Nodes[x_nodes[i].Nodes.length - 1].UUID.length; j ++ )
      {
        l_baseKey = l_baseKey + x_nodes[i].Nodes[x_nodes[i].Nodes.length - 1].UUID[j];
      }

      if( !l_table.contains( l_baseKey ) )
        l_table.put( l_baseKey, x_nodes[i] );
    }

    l_nodes = new XNode[ l_table.size() ];
    // The order of the result follows Hashtable enumeration, not the input order.
    Enumeration l_elements = l_table.elements();
    for( i = 0; l_elements.hasMoreElements() && i < l_nodes.length; i ++ )
      l_nodes[i] = (XNode)l_elements.nextElement();

    l_table.clear();
    l_table = null;
    
    return (XNode[])l_nodes;
  }

  /**
  * This method will help get the value of a node's attribute.
  */
  public static String getAttributeValue (String x_attributeName, String x_objectName, XNode x_base)
  {
    // The first node whose Type equals x_objectName is used, and later nodes of the same type are
    // ignored.
    if (x_base == null || x_base.Nodes == null || x_objectName == null) return null;
    String l_return = null;
    for (int i=0; i<x_base.Nodes.length; i++)
    {
      if (x_objectName.equals(x_base.Nodes[i].Type))
      {
        l_return = getAttributeValue(x_attributeName, x_base.Nodes[i]);
        break;
      }
    }
    return l_return;
  }

  /**
  * This method will help get the value of a node's attribute.
  */
  public static String getAttributeValue (String x_attributeName, Node x_node)
  {
    if (x_node == null || x_attributeName == null) return null;
    String l_return = null;
    // The first attribute with a matching name wins. Names added through createNewAttribute can
    // repeat.
    for (int j=0; j<x_node.AttributeList.length; j++)
    {
      if (x_attributeName.equals(x_node.AttributeList[j].Name))
      {
        l_return = convertAnyToString(x_node.AttributeList[j].Value);
        break;
      }
    }
    return l_return;
  }


  /**
  * This method will help get the value of a node's list of attributes.
  */
  public static String[] getAttributeListValues (String x_attributeName, String x_objectName, XNode x_base)
  {
    if (x_base == null || x_base.Nodes == null || x_objectName == null) return null;
    String[] l_return = null;
    for (int i=0; i<x_base.Nodes.length; i++)
    {
      if (x_objectName.equals(x_base.Nodes[i].Type))
      {
        l_return = getAttributeListValues(x_attributeName, x_base.Nodes[i]);
        break;
      }
    }
    return l_return;
  }

  /**
  * This method will help get the values of a node's list attribute.
  */
  public static String[] getAttributeListValues (String x_attributeName, Node x_node)
  {
    if (x_node == null || x_attributeName == null) return null;
    String[] l_return = null;

    for (int j=0; j<x_node.AttributeList.length; j++)
    {
      if (x_attributeName.equals(x_node.AttributeList[j].Name))
      {
        l_return = convertSequenceToStringArray(x_node.AttributeList[j].Value );
        break;
      }
    }
    return l_return;
  }

  /**
  * This method will help set the value of a node's attribute.
  */
  public static void setAttributeValue (String x_attributeName, String x_objectName, XNode x_base, String x_value)
  {
    if (x_base == null || x_base.Nodes == null || x_objectName == null) return;
    for (int i=0; i<x_base.Nodes.length; i++)
    {
      if (x_objectName.equals(x_base.Nodes[i].Type))
      {
        setAttributeValue(x_attributeName, x_base.Nodes[i], x_value);
        break;
      }
    }
    return;
  }

  /**
  * This method will help set the value of a node's attribute.
  */
  public static void setAttributeValue (String x_attributeName, Node x_node, String x_value)
  {
    if (x_node == null || x_attributeName == null) return;
    for (int j=0; j<x_node.AttributeList.length; j++)
    {
      // Only an existing attribute is replaced. If the name is absent, nothing is added.
      if (x_attributeName.equals(x_node.AttributeList[j].Name))
      {
        Any l_any = convertStringToAny(x_value);
        x_node.AttributeList[j].Value = l_any;
        break;
      }
    }
    return;
  }

	public static XNode convertDocFileToDocRevision (XNode x_node)
	{
		if (x_node == null || x_node.Type == null) return x_node;
		if (x_node.Nodes == null) return x_node;
		// Only a DocFile with at least two nodes is converted, keeping the first two nodes, which
		// are shared rather than copied. Everything else is returned as is.
		if (x_node.Type.equals("ENOVIA_VPMDocFile") && x_node.Nodes.length >= 2)
		{
			XNode l_node = new XNode();
			l_node.Type = "ENOVIA_VPMDocumentRevision";
			l_node.Name = x_node.Name;
			l_node.Environment = x_node.Environment;
			l_node.Nodes = new Node[2];
			l_node.Nodes[0] = x_node.Nodes[0];
			l_node.Nodes[1] = x_node.Nodes[1];
			return l_node;
		}
		return x_node;
	}

	/**
	 * Create an new xnode, new object and copy all members of x_xnode
	 * 
	 * @param x_xnode
	 * @return the copy of the xnode
	 */
	public static XNode deepCopyXNode(XNode x_xnode)
	{
		if (x_xnode == null) return null;
		
		XNode l_xnode= new XNode();
		
		
		//Copy the name component
		if(x_xnode.Name!=null)
				l_xnode.Name = new String(x_xnode.Name);
		//Copy the type component
		if(x_xnode.Type!=null)
			l_xnode.Type = new String(x_xnode.Type);
		//Copy the Environment component
		if(x_xnode.Environment!=null)
			l_xnode.Environment = new String(x_xnode.Environment);
		//Copy the Nodes component
		if(x_xnode.Nodes!=null){
			l_xnode.Nodes = new Node[x_xnode.Nodes.length];
			for(int j=0;j<x_xnode.Nodes.length;j++){
				l_xnode.Nodes[j]= new Node();
				//copy the UUID component
				if(x_xnode.Nodes[j].UUID!=null)
				{
					l_xnode.Nodes[j].UUID =  new byte [x_xnode.Nodes[j].UUID.length];
					for(int a=0;a<x_xnode.Nodes[j].UUID.length;a++){
						l_xnode.Nodes[j].UUID[a]=x_xnode.Nodes[j].UUID[a];
					}
				}
				//copy the Ref component
				if(x_xnode.Nodes[j].Ref!=null)
				{		 
				  l_xnode.Nodes[j].Ref =  new byte [x_xnode.Nodes[j].Ref.length]; 
				  System.arraycopy( x_xnode.Nodes[j].Ref, 0, l_xnode.Nodes[j].Ref, 0, x_xnode.Nodes[j].Ref.length );
				}
				//copy the Name component
				if(x_xnode.Nodes[j].Name!=null)
				  l_xnode.Nodes[j].Name = new String(x_xnode.Nodes[j].Name);
				//copy the AttributeList component
				if(x_xnode.Nodes[j].AttributeList!=null)
				{
				  l_xnode.Nodes[j].AttributeList = new ProductAttribute[x_xnode.Nodes[j].AttributeList.length];
				  for(int c=0;c<x_xnode.Nodes[j].AttributeList.length;c++)
				  {
				  	l_xnode.Nodes[j].AttributeList[c] = new ProductAttribute(new String(x_xnode.Nodes[j].AttributeList[c].Name), org.omg.CORBA.ORB.init().create_any());
						// Octet sequences keep their raw bytes. Other single values are rebuilt
						// through their string form, so the copy holds whatever type
						// convertStringToAny produces.
						if(x_xnode.Nodes[j].AttributeList[c].Value.type().equals(OctetSeqHelper.type())) {
					    	   //If it's raw the value is kept in its original type 
					 		   byte[] value=OctetSeqHelper.extract(x_xnode.Nodes[j].AttributeList[c].Value);
							   OctetSeqHelper.insert(l_xnode.Nodes[j].AttributeList[c].Value,value);
						}else if (x_xnode.Nodes[j].AttributeList[c].Value.type().kind().value() != TCKind._tk_sequence)
						{
						//not a sequence
							String value= new String(convertAnyToString(x_xnode.Nodes[j].AttributeList[c].Value));
						  	l_xnode.Nodes[j].AttributeList[c].Value = convertStringToAny(value);
					      }else {
					      //if it's a list 
					      String[] l_temp = convertSequenceToStringArray(x_xnode.Nodes[j].AttributeList[c].Value); 
					      // Any list value is copied as an NLS string sequence, whatever its
					      // original element type.
					      l_xnode.Nodes[j].AttributeList[c].Value=convertStringSeqToAny(l_temp);
						}
				  	}
				  }
			   //copy the  ContextPropertiesList component
				if(x_xnode.Nodes[j].ContextPropertiesList!=null)
				{
				l_xnode.Nodes[j].ContextPropertiesList = new ProductAttribute[x_xnode.Nodes[j].ContextPropertiesList.length];
				for(int c=0;c<x_xnode.Nodes[j].ContextPropertiesList.length;c++)
				{
					l_xnode.Nodes[j].ContextPropertiesList[c] = new ProductAttribute(new String(x_xnode.Nodes[j].ContextPropertiesList[c].Name), org.omg.CORBA.ORB.init().create_any());
					// Context properties are always copied through their string form.
					String value= new String(convertAnyToString(x_xnode.Nodes[j].ContextPropertiesList[c].Value));
					l_xnode.Nodes[j].ContextPropertiesList[c].Value = convertStringToAny(value);
				}
				}
				//copy the  Type component
				if(x_xnode.Nodes[j].Type!=null)
					l_xnode.Nodes[j].Type= new String(x_xnode.Nodes[j].Type);
			   //copy the  DerivedType component
				if(x_xnode.Nodes[j].DerivedType!=null)
					l_xnode.Nodes[j].DerivedType= new String(x_xnode.Nodes[j].DerivedType);
				//copy the Level component
				l_xnode.Nodes[j].Level = x_xnode.Nodes[j].Level;
				//copy the ChildrenCount component
				l_xnode.Nodes[j].ChildrenCount=x_xnode.Nodes[j].ChildrenCount;
				//copy the ExpandedStatus component
				l_xnode.Nodes[j].ExpandedStatus=x_xnode.Nodes[j].ExpandedStatus;
		
			}
		}
		return l_xnode;
	}

	public static boolean isList(Any x_any)
	{
      //Check if it's a sequence
      TypeCode l_tc = x_any.type();
      if (l_tc.kind().value() == TCKind._tk_sequence)
      {
        return true;
      } else
        return false;

	}

	public static void displayDialog(Dialog x_dialog)
	{
		displayDialog (x_dialog, true);
	}

	public static void displayDialog(Dialog x_dialog, boolean x_isModal)
	{
		if (x_dialog instanceof javax.swing.JDialog)
		{
			((JDialog)x_dialog).setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		}
		x_dialog.pack();
    Dimension l_screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension l_frameSize = x_dialog.getSize();

    // The dialog is centered on the default screen size after pack() has fixed its size.
    x_dialog.setLocation((l_screenSize.width  - l_frameSize.width ) / 2, (l_screenSize.height - l_frameSize.height) / 2);  
    x_dialog.setVisible(true);
    // Modality is set only after setVisible, which for a dialog that is already modal returns once
    // it is closed.
    x_dialog.setModal(x_isModal);
	}

    //Create the message item
    public static Object createMessageComponent(String x_msg, String[] x_txtComp)
    {
      // The caller gets the plain string when there is no list, and otherwise a panel with the
      // message above a scrolled list of 200x80 pixels.
      if (x_txtComp==null || x_txtComp.length == 0 )return x_msg;
      JPanel l_pan = new JPanel();
      l_pan.setLayout(new BorderLayout());
      //create the text for the info
      l_pan.add(new JLabel(x_msg), BorderLayout.NORTH);

      // create the text list
      JList l_txtlist = new JList(x_txtComp);

      //scroll
      JScrollPane l_scrollPane = new JScrollPane(l_txtlist);
      Dimension l_dim = new Dimension(200,80);
      l_scrollPane.setPreferredSize(l_dim);
      l_scrollPane.setMinimumSize(l_dim);
      l_pan.add(l_scrollPane, BorderLayout.CENTER);
  
      return l_pan;
    }



  public static void createNewAttribute (String x_attributeName, String x_objectName, XNode x_base, String x_value)
  {
    if (x_base == null || x_base.Nodes == null || x_objectName == null) return;
    for (int i=0; i<x_base.Nodes.length; i++)
    {
      if (x_objectName.equals(x_base.Nodes[i].Type))
      {
        createNewAttribute(x_attributeName, x_base.Nodes[i], x_value);
        break;
      }
    }
    return;
  }

    /**
  * This method will help create a new attribute of a node's.
  */
  public static void createNewAttribute (String x_attributeName, Node x_node, String x_value)
  {
    if (x_node == null || x_value == null ) return;

    // The attribute is appended without checking for an existing one of the same name. A null
    // value leaves the node unchanged.
    ProductAttribute[] l_attrs = new ProductAttribute[x_node.AttributeList.length + 1];
    System.arraycopy(x_node.AttributeList, 0, l_attrs, 0, x_node.AttributeList.length);
    l_attrs[x_node.AttributeList.length] = new ProductAttribute
                                        (x_attributeName, convertStringToAny(x_value));
    x_node.AttributeList = l_attrs;
    return;
  }

  	//This method is responsible for getting the total width of all screens available.
	private static int getTotalScreenWidth() {
		int screenWidth = 0;
		GraphicsDevice[] gs = GraphicsEnvironment
				.getLocalGraphicsEnvironment().getScreenDevices();
		for (int i = 0; i < gs.length; i++) {
			// The widths of all screen devices are added together.
			screenWidth += gs[i].getDefaultConfiguration().getBounds().width;
		}
		return screenWidth;
	}
    
  	/**
     * This method builds an XNode of type "ENOVIA_VPMPartVersion" from the first two nodes of x_xNode.
     * @param x_xNode
     * @return XNode of type "ENOVIA_VPMPartVersion"
     */
    
    public XNode convertPartToPartRef(XNode x_xNode) {
    	if (x_xNode == null) return null;
    	XNode l_xNodeRef = null;
    	// The input must have at least two nodes. They are shared, and Environment is not copied.
    	Node l_Node[] = new Node[2];
    	XNode l_xNode = new XNode();
    	l_xNode.Type =  "ENOVIA_VPMPartVersion";
    		System.out.println("copying");
    		l_Node[0] = x_xNode.Nodes[0];
    		l_Node[1] = x_xNode.Nodes[1];
	    	l_xNode.Nodes = l_Node;
	    	l_xNode.Name = x_xNode.Name;
	    	l_xNodeRef = l_xNode;
	    	if(l_xNodeRef == null)
	    		return null;
	    	System.out.println("B4 leaving convertPartToPartRef");
    	return l_xNodeRef;

    }
}
