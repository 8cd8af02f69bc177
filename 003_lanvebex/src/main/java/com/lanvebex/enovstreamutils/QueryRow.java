package com.lanvebex.enovstreamutils;

/**
 * One row of a query result: the UUID and type of each node of the object found, and the values
 * of its queried attributes in column order, as UTF-8 bytes (Values) or as strings
 * (StringValues), as the result says.
 */
public class QueryRow {

    public byte[][] UUIDs = new byte[0][];

    public String[] Types = new String[0];

    public byte[][] Values = new byte[0][];

    public String[] StringValues = new String[0];

    public QueryRow() {
    }
}
