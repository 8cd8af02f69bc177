package com.lanvebex.vpm.xco;

/**
 * An array of doubles sent as one XCO data item: each value takes 8 bytes, in order.
 */
public class DoubleArray {

   private double[] values;

   public DoubleArray(double[] values) {
      this.values = values;
   }

   public int getNbValue() {
      return values.length;
   }

   public double getValue(int index) {
      return values[index];
   }
}
