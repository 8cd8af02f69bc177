/*
 * Holds a date and time as six public int fields, stored exactly as given with no range checks,
 * and supports a field copy through clone and field-by-field equality.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes;

public final class DateCorba implements java.lang.Cloneable {
  public DateCorba()  {
  }
  
  public DateCorba(int year, int month, int day, int hour, int min, int sec)  {
    this.year = year;
    this.month = month;
    this.day = day;
    this.hour = hour;
    this.min = min;
    this.sec = sec;
  }

  public int year;
  public int month;
  public int day;
  public int hour;
  public int min;
  public int sec;
  
  /**
   * Every field is a primitive int, so the shallow copy from Object.clone is already an
   * independent copy; the catch cannot trigger here because the class implements Cloneable.
   */
  public java.lang.Object clone() {
  try {
    DateCorba toReturn = (DateCorba) super.clone();
      return toReturn;
      } catch (java.lang.CloneNotSupportedException cEx) {
        throw new java.lang.Error(cEx.getMessage());
      }
  }

  public boolean equals(java.lang.Object objectToTest) {
    if (objectToTest == null || !(objectToTest instanceof DateCorba)) return false;
    DateCorba testedValue = (DateCorba) objectToTest;
    if (this.year != testedValue.year) return false;
    if (this.month != testedValue.month) return false;
    if (this.day != testedValue.day) return false;
    if (this.hour != testedValue.hour) return false;
    if (this.min != testedValue.min) return false;
    if (this.sec != testedValue.sec) return false;
    return true;
  }
}
