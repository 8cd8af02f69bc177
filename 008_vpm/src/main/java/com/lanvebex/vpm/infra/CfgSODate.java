package com.lanvebex.vpm.infra;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecStartUpNotFoundException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATISessionManagment;
import com.lanvebex.vpm.config.services.CfgQueryContainer;
import com.lanvebex.vpm.config.services.CfgSOManager;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Class of a date value of the configuration: year, month (from 1) and day attributes.
 */
public class CfgSODate extends CATSpecObject {

  /**
   * Instanciates a date from the CfgSODate startup of the matrix container.
   * Returns null when the startup is not found.
   */
  public static CfgSODate createSODate(){
    CfgSODate date = null;
    CATIContainer container = CfgQueryContainer.getMatrixContainer();
    try {
      date = (CfgSODate) ((CATISessionManagment)container).getSession()
          .findStartUp("CfgSODate", "CfgSODate", container).instanciate("Date", container);
    } catch (CATSpecStartUpNotFoundException e) {
      System.err.println("Startup CfgSODate not found !!!!");
      e.printStackTrace();
    }
    return date;
  }

  /**
   * Instanciates a date holding the value given.
   */
  public static CfgSODate createSODate(Date value){
    CfgSODate date = createSODate();
    if (null != date){
      date.setDate(value);
    }
    return date;
  }

  public Date getDate(){
    return new GregorianCalendar(CfgSOManager.getIntegerValue(this, "year"),
                                 CfgSOManager.getIntegerValue(this, "month") - 1,
                                 CfgSOManager.getIntegerValue(this, "day")).getTime();
  }

  public void setDate(Date value){
    Calendar calendar = new GregorianCalendar();
    calendar.setTime(value);
    CfgSOManager.setIntegerValue(this, "year", calendar.get(Calendar.YEAR));
    CfgSOManager.setIntegerValue(this, "month", calendar.get(Calendar.MONTH) + 1);
    CfgSOManager.setIntegerValue(this, "day", calendar.get(Calendar.DAY_OF_MONTH));
  }
}
