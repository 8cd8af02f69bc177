/*
 * Parses compact filter text such as ">=5", "*ab*", "IN[a;b]" or "<>..." into an operator name
 * plus operand strings, and checks those operands against a column type. parseGetOperator
 * classifies the text, parseGetOperands cuts out the operands for that same operator, and
 * parseGetFilter packs the result as [operator, operand...]. The typed get*Operator and
 * get*Operands methods narrow this to the per-type operator tables and validate each operand
 * through isEntryTypeOK. Those tables are static and replaceable through the setters, so a change
 * affects every caller, and subclasses supply parseDate for date checks and conversion. The *_old
 * pair reads a different syntax ("=<"/"<=" ranges, "IN(...)" comma lists, "!" negation) and
 * branches on a type code instead.
 */
package com.lanvebex.vpm.base.util;

import com.lanvebex.catweb.base.util.Trace;

import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Base class for parsing filter expressions into an operator and its operands.
 * Date parsing is defined by subclasses.
 * 
 */
abstract public class DefineFilterUtilBase {
    /**
     * Shared trace channel; parseGetOperator, parseGetOperands and getDateFromDateOperands write
     * their inputs and results to it.
     */
    static public Trace VPMQueryTrace = Trace.getInstance("Query_Trace");

    // the operators
    static public final String BETWEEN = "BETWEEN";

    static public final String NOT_BETWEEN = "NOT BETWEEN";

    static public final String IN = "IN";

    static public final String NOT_IN = "NOT IN";

    static public final String LIKE = "LIKE";

    static public final String EQUAL = "EQUAL";

    static public final String END_WITH = "END WITH";

    static public final String START_WITH = "START WITH";

    static public final String NOT_END_WITH = "NOT END WITH";

    static public final String NOT_START_WITH = "NOT START WITH";

    static public final String NOT_EQUAL = "NOT EQUAL";

    static public final String NOT_LIKE = "NOT LIKE";

    static public final String LESS_THAN = "IS LOWER";

    static public final String LESS_OR_EQUAL = "IS LOWER OR EQUAL";

    static public final String GREATER_THAN = "IS GREATER";

    static public final String GREATER_OR_EQUAL = "IS GREATER OR EQUAL";

    /**
     * Name chosen by parseGetOperator when "*" sits inside the text but is neither first nor last,
     * e.g. "a*b"; parseGetOperands returns such text whole as one operand.
     */
    static public final String ENDS = "ENDS";

    static public final String NOT_ENDS = "NOT ENDS";

    // for null values
    static public final String IS_NULL = "IS NULL";

    static public final String IS_NOT_NULL = "IS NOT NULL";

    // for boolean
    static public final String IS_FALSE = "FALSE";

    static public final String IS_TRUE = "TRUE";

    // modificator for negating operator
    static public final String NOT = "NOT ";

    // types of filter
    static public final String STRING = "STRING";

    static public final String INTEGER = "INTEGER";

    static public final String FLOAT = "FLOAT";

    static public final String DATE = "DATE";

    static public final String BOOLEAN = "BOOLEAN";

    // constant for types of operator
    static public final int STR_OPR = 11;

    /**
     * These codes are the defaultFilterType / defType selectors. parseGetFilter(String,int) sends
     * any value other than INT_OPR, FLT_OPR, DAT_OPR or BOOL_OPR, including NO_TYPE and LIST_OPR,
     * down the string path.
     */
    static public final int INT_OPR = 4;

    static public final int FLT_OPR = 8;

    static public final int DAT_OPR = 1;

    static public final int BOOL_OPR = 3;

    static final public int NO_TYPE = -1;

    static final public int LIST_OPR = 5;

    // end of constants

    public static String WILD_CHAR = "*";

    /**
     * A leading "<>" negates whatever follows: both new-syntax parsers strip it and pass the
     * operator through revertOperator, so "<>5" becomes NOT EQUAL with operand "5".
     */
    public static String NOT_CHAR = "<>";

    /**
     * Evaluates to "BETWEEN[". Bracket forms are "BETWEEN[low;high]" and "IN[a;b;c]";
     * parseGetOperands drops this prefix and the final character, which it takes to be the closing
     * bracket.
     */
    public static String BET_REP = BETWEEN + "[";

    public static String IN_REP = "IN[";

    public static String LESS_THAN_REP = "<";

    public static String GREATER_THAN_REP = ">";

    /**
     * parseGetOperator must test ">=" and "<=" before ">" and "<": otherwise ">=5" would be read
     * as IS GREATER and its operand would come out as "=5".
     */
    public static String GREATER_OR_EQUAL_REP = ">=";

    public static String LESS_OR_EQUAL_REP = "<=";

    /**
     * The plain-word forms here are tested only after all symbol and wildcard forms, so any text
     * carrying a "*" is classified by the wildcard rules first.
     */
    public static String BETW_REP = "BETWEEN";

    public static String GT_THAN = "IS GREATER";

    public static String LT_THAN = "IS LOWER";

    public static String NOT_BETW = "NOT BETWEEN";

    /**
     * isOperatorUnary returns false for every name in this list, IS NULL and IS NOT NULL included.
     */
    static public String[] non_unary = {BETWEEN, IN, NOT_BETWEEN, NOT_IN, ENDS,
            NOT_ENDS, IS_NULL, IS_NOT_NULL};

    /**
     * isOperatorBinary returns true for exactly these four names, ENDS among them.
     */
    static public String[] binary = {BETWEEN, ENDS, NOT_BETWEEN, NOT_ENDS};

    /**
     * Per-type allowed operator tables read by the is*Operator checks and, through them, by the
     * typed getters. They are public and non-final, so the setters below or direct assignment can
     * swap them at run time.
     */
    static public String[] str_opr = {LIKE, EQUAL, END_WITH, START_WITH,
            LESS_THAN, LESS_OR_EQUAL, GREATER_THAN, GREATER_OR_EQUAL,
            NOT_END_WITH, NOT_START_WITH, NOT_EQUAL, NOT_LIKE, BETWEEN, IN,
            ENDS, NOT_BETWEEN, NOT_IN, NOT_ENDS, IS_NULL, IS_NOT_NULL};

    static public String[] int_opr = {EQUAL, LESS_THAN, LESS_OR_EQUAL,
            GREATER_THAN, GREATER_OR_EQUAL, NOT_EQUAL, BETWEEN, IN,
            NOT_BETWEEN, NOT_IN, IS_NULL, IS_NOT_NULL};

    /**
     * EQUAL is absent here; getFloatOperator handles an EQUAL filter separately through
     * isFloatOperatorEqual.
     */
    static public String[] flt_opr = {LESS_THAN, GREATER_THAN, BETWEEN,
            NOT_BETWEEN, IS_NULL, IS_NOT_NULL};

    static public String[] dat_opr = {EQUAL, LESS_THAN, LESS_OR_EQUAL,
            BETWEEN, GREATER_THAN, GREATER_OR_EQUAL, NOT_EQUAL, IS_NULL,
            IS_NOT_NULL};

    static public String[] boo_opr = {EQUAL};

    static public String[] filter_type = {STRING, INTEGER, FLOAT, DATE,
            BOOLEAN};

    /**
     * Copies the given array, so later edits to the caller's array do not reach the table. A null
     * argument throws NullPointerException at operators.length. The same holds for the other four
     * setters.
     */
    static public void setStringOperators(String[] operators) {
        str_opr = new String[operators.length];
        System.arraycopy(operators, 0, str_opr, 0, operators.length);
    }

    static public void setIntegerOperators(String[] operators) {
        int_opr = new String[operators.length];
        System.arraycopy(operators, 0, int_opr, 0, operators.length);
    }

    static public void setFloatOperators(String[] operators) {
        flt_opr = new String[operators.length];
        System.arraycopy(operators, 0, flt_opr, 0, operators.length);
    }

    static public void setBooleanOperators(String[] operators) {
        boo_opr = new String[operators.length];
        System.arraycopy(operators, 0, boo_opr, 0, operators.length);
    }

    static public void setDateOperators(String[] operators) {
        dat_opr = new String[operators.length];
        System.arraycopy(operators, 0, dat_opr, 0, operators.length);
    }

    /**
     * Exact, case-sensitive match against the table as it currently stands; a null oprt throws
     * NullPointerException. The integer, float, date and boolean checks below work the same way on
     * their own tables.
     */
    static public boolean isStringOperator(String oprt) {
        for (int i = 0; i < str_opr.length; i++) {
            if (oprt.equals(str_opr[i]))
                return true;
        }
        return false;
    }

    static public boolean isIntegerOperator(String oprt) {
        for (int i = 0; i < int_opr.length; i++) {
            if (oprt.equals(int_opr[i]))
                return true;
        }
        return false;
    }

    static public boolean isFloatOperator(String oprt) {
        for (int i = 0; i < flt_opr.length; i++) {
            if (oprt.equals(flt_opr[i]))
                return true;
        }
        return false;
    }

    static public boolean isDateOperator(String oprt) {
        for (int i = 0; i < dat_opr.length; i++) {
            if (oprt.equals(dat_opr[i]))
                return true;
        }
        return false;
    }

    static public boolean isBooleanOperator(String oprt) {
        for (int i = 0; i < boo_opr.length; i++) {
            if (oprt.equals(boo_opr[i]))
                return true;
        }
        return false;
    }

    /**
     * Returns true for any name not in non_unary, including names that appear in no table at all.
     */
    static public boolean isOperatorUnary(String oprt) {
        for (int i = 0; i < non_unary.length; i++) {
            if (oprt.equals(non_unary[i]))
                return false;
        }
        return true;
    }

    static public boolean isOperatorBinary(String oprt) {
        for (int i = 0; i < binary.length; i++) {
            if (oprt.equals(binary[i]))
                return true;
        }
        return false;
    }

    /**
     * Type-free form: the operator from parseGetOperator followed by every operand
     * parseGetOperands extracts. For example, "IN[a;b]" gives ["IN", "a", "b"] and "IS NULL" gives
     * ["IS NULL", ""].
     */
    public static String[] parseGetFilter(String theString) {
        String[] filter;
        String oprt = parseGetOperator(theString);
        if (oprt == null) {
            return null;
        }
        String[] operands = parseGetOperands(theString, oprt);
        if (operands == null) {
            return new String[]{oprt};
        }
        filter = new String[operands.length + 1];
        filter[0] = oprt;
        System.arraycopy(operands, 0, filter, 1, operands.length);
        return filter;
    }

    /**
     * Typed form. The type code picks the matching getter pair: the getter rejects operators
     * outside that type's table, and the operand getter returns null when any operand fails
     * validation. For example, with INT_OPR, ">=5" gives ["IS GREATER OR EQUAL", "5"], while ">=x"
     * gives only ["IS GREATER OR EQUAL"].
     */
    public String[] parseGetFilter(String theString, int defaultFilterType) {
        String[] filter = null;
        String[] operands = null;
        String oprt = "";
        switch (defaultFilterType) {
            case INT_OPR :
                oprt = getIntegerOperator(theString);
                if (oprt != null) {
                    operands = getIntegerOperands(theString, oprt);
                }
                break;
            case FLT_OPR :
                oprt = getFloatOperator(theString);
                if (oprt != null) {
                    operands = getFloatOperands(theString, oprt);
                }
                break;
            case DAT_OPR :
                oprt = getDateOperator(theString);
                if (oprt != null) {
                    operands = getDateOperands(theString, oprt);
                }
                break;
            case BOOL_OPR :
                oprt = getBooleanOperator(theString);
                if (oprt != null) {
                    operands = getBooleanOperands(theString, oprt);
                }
                break;
            default :
                oprt = getStringOperator(theString);
                if (oprt != null) {
                    operands = getStringOperands(theString, oprt);
                }
                break;
        }

        // Null operands, caused by a rejected operator or a failed operand check, give a
        // one-element array holding just oprt. When the operator itself was rejected, that element
        // is null.
        if (operands == null) {
            return new String[]{oprt};
        }
        filter = new String[operands.length + 1];
        filter[0] = oprt;
        System.arraycopy(operands, 0, filter, 1, operands.length);
        return filter;
    }

    /**
     * Subclasses turn one operand string into a Date. isEntryTypeOK treats a null result as "not a
     * date", and getDateFromDateOperands stores results as they come.
     */
    protected abstract Date parseDate(String dateString);

    /**
     * Runs the full operator parse and then keeps the result only if the current string table
     * allows it; otherwise returns null. The integer, date and boolean getters below follow the
     * same pattern.
     */
    public static String getStringOperator(String theString) {
        String oprt = parseGetOperator(theString);
        if (isStringOperator(oprt)) {
            return oprt;
        }
        return null;
    }

    public static String getIntegerOperator(String theString) {
        String oprt = parseGetOperator(theString);
        if (isIntegerOperator(oprt)) {
            return oprt;
        } else {
            return null;
        }

    }

    /**
     * Reports whether the text parses to plain EQUAL. A negated form such as "<>5" gives NOT EQUAL
     * and so returns false.
     */
    public static boolean isFloatOperatorEqual(String theString)
	{
		String oprtEq = parseGetOperator(theString);
		if (oprtEq.equals(EQUAL)) 
		{
			return true;
		}
		else
		{
			return false;
		}
	}
    
	// an EQUAL filter on floats is mapped to this operator
	public static String getFloatOperatorEqual()
	{
		return LESS_THAN;
	}

    /**
     * EQUAL is not in flt_opr by default. A bare value such as "5" therefore fails the first
     * check, passes isFloatOperatorEqual, and comes back as the operator from
     * getFloatOperatorEqual. The text is parsed a second time for that check.
     */
    public static String getFloatOperator(String theString) {
        String oprt = parseGetOperator(theString);
        if (isFloatOperator(oprt)) {
            return oprt;
        } else {
			if (isFloatOperatorEqual(theString))
			{
				return getFloatOperatorEqual();
			}			
			else
				return null;
        }
    }

    public static String getDateOperator(String theString) {
        String oprt = parseGetOperator(theString);
        if (isDateOperator(oprt)) {
            return oprt;
        } else {
            return null;
        }
    }

    public static String getBooleanOperator(String theString) {
        String oprt = parseGetOperator(theString);
        if (isBooleanOperator(oprt)) {
            return oprt;
        } else {
            return null;
        }
    }
    
    /**
     * isEntryTypeOK accepts any string for STR_OPR, so this returns the parsed operands whenever
     * the string table allows the operator.
     */
    public String[] getStringOperands(String theString, String oprt) {
        if (isStringOperator(oprt)) {
            String[] operands = parseGetOperands(theString, oprt);
            for (int i = 0; i < operands.length; i++) {
                if (!isEntryTypeOK(operands[i], STR_OPR)) {
                    return null;
                }
            }
            return operands;
        } else {
            return null;
        }
    }

    /**
     * For example, "IN[1;2]" gives ["1", "2"], while "IN[1;x]" gives null because "x" fails
     * Integer.parseInt.
     */
    public String[] getIntegerOperands(String theString, String oprt) {
        if (isIntegerOperator(oprt)) {
            String[] operands = parseGetOperands(theString, oprt);
            for (int i = 0; i < operands.length; i++) {
                if (!isEntryTypeOK(operands[i], INT_OPR)) {
                    // An empty operand fails the numeric check, yet IS NULL and IS NOT NULL always
                    // produce a single empty operand; this exemption keeps those filters from
                    // being rejected.
                    if (!((oprt.equals(IS_NULL) || oprt.equals(IS_NOT_NULL)) && operands[i].equals(""))) {
                        return null;
                    }
                }
            }
            return operands;
        } else {
            return null;
        }
    }

    public String[] getFloatOperands(String theString, String oprt) {
        if (isFloatOperator(oprt)) {
            String[] operands = parseGetOperands(theString, oprt);
            for (int i = 0; i < operands.length; i++) {
                if (!isEntryTypeOK(operands[i], FLT_OPR)) {
                    if (!((oprt.equals(IS_NULL) || oprt.equals(IS_NOT_NULL)) && operands[i].equals(""))) {
                        return null;
                    }
                }
            }
            return operands;
        } else {
            return null;
        }
    }

    /**
     * Each operand must make parseDate return non-null. The empty operand of IS NULL / IS NOT NULL
     * is excused as in the integer case.
     */
    public String[] getDateOperands(String theString, String oprt) {
        if (isDateOperator(oprt)) {
            String[] operands = parseGetOperands(theString, oprt);
            for (int i = 0; i < operands.length; i++) {
                if (!isEntryTypeOK(operands[i], DAT_OPR)) {
                    if (!((oprt.equals(IS_NULL) || oprt.equals(IS_NOT_NULL)) && operands[i].equals(""))) {
                        return null;
                    }
                }
            }
            return operands;
        } else {
            return null;
        }
    }

    /**
     * Converts operands straight to Dates with no prior validation, so an entry is null wherever
     * parseDate returns null. Returns null only when the date table does not allow the operator.
     */
    public Date[] getDateFromDateOperands(String theString, String oprt) {
        VPMQueryTrace.println("DefineFilterPanel.getDateFromDateOperands(): IN: theString/operator: " + theString
                + " / " + oprt);
        Date[] dateOperands = null;
        if (isDateOperator(oprt)) {
            VPMQueryTrace.println(" -> isDateOperator() = TRUE");
            String[] operands = parseGetOperands(theString, oprt);
            dateOperands = new Date[operands.length];

            for (int i = 0; i < operands.length; i++) {
                dateOperands[i] = parseDate(operands[i]);
            }
        }
        if (dateOperands != null) {
            VPMQueryTrace.println("DefineFilterPanel.getDateFromDateOperands(): OUT: dateOperands[] size = "
                    + dateOperands.length);
        } else {
            VPMQueryTrace.println("DefineFilterPanel.getDateFromDateOperands(): OUT: dateOperands[] = NULL");
        }
        return dateOperands;
    }

    /**
     * Only EQUAL is allowed by default: "TRUE" parses to EQUAL with operand "TRUE", which passes.
     * Unlike the numeric getters, there is no exemption for an empty operand.
     */
    public String[] getBooleanOperands(String theString, String oprt) {
        if (isBooleanOperator(oprt)) {
            String[] operands = parseGetOperands(theString, oprt);
            for (int i = 0; i < operands.length; i++) {
                if (!isEntryTypeOK(operands[i], BOOL_OPR)) {
                    return null;
                }
            }
            return operands;
        } else {
            return null;
        }
    }

    /**
     * Checks one operand against a type code. Integers must parse with Integer.parseInt, floats
     * with Double.valueOf, and dates must give non-null from parseDate. Booleans must be one of
     * six spellings, and STR_OPR accepts anything.
     */
    public boolean isEntryTypeOK(String op, int defType) {
        if (defType == INT_OPR) {
            try {
                // Integer.parseInt rejects "", "1.5" and values outside the int range, so each of
                // these returns false.
                Integer.parseInt(op);
            } catch (NumberFormatException e) {
                return false;
            }
        } else if (defType == FLT_OPR) {
            try {
                Double.valueOf(op);
            } catch (NumberFormatException e) {
                return false;
            }
        } else if (defType == DAT_OPR) {
            if (parseDate(op) == null) {
                return false;
            }
        } else if (defType == BOOL_OPR) {
            // Accepts only FALSE/TRUE in upper, lower or capitalised form, so "tRUE" or " true" is
            // rejected; this branch returns without reaching the checks below.
            if (op.equals("FALSE") || op.equals("TRUE") || op.equals("true") || op.equals("false") || op.equals("True")
                    || op.equals("False"))
                return true;
            else
                return false;
        } else if (defType != STR_OPR && op.equals("")) {
            return false;
        }
        return true;
    }

    /**
     * Gives the logical opposite: comparisons swap with their complements (IS LOWER with IS
     * GREATER OR EQUAL, IS GREATER with IS LOWER OR EQUAL), IS NULL swaps with IS NOT NULL, and
     * otherwise "NOT " is removed or added. Applying it twice restores any name parseGetOperator
     * produces, which parseGetOperands relies on.
     */
    public static String revertOperator(String oprt) {
        String tmp = "";
        if (oprt.equals(IS_NULL)) {
            tmp = IS_NOT_NULL;
        } else if (oprt.equals(IS_NOT_NULL)) {
            tmp = IS_NULL;
        } else if (oprt.equals(LESS_THAN)) {
            tmp = GREATER_OR_EQUAL;
        } else if (oprt.equals(GREATER_THAN)) {
            tmp = LESS_OR_EQUAL;
        } else if (oprt.equals(GREATER_OR_EQUAL)) {
            tmp = LESS_THAN;
        } else if (oprt.equals(LESS_OR_EQUAL)) {
            tmp = GREATER_THAN;
        } else if (oprt.startsWith(NOT)) {
            tmp = oprt.substring(NOT.length());
        } else {
            tmp = NOT + oprt;
        }
        return tmp;
    }

    /**
     * Classifies the text by its prefix and wildcard shape, falling back to EQUAL when nothing
     * matches. Never returns null, and a null argument throws NullPointerException.
     */
    public static String parseGetOperator(String theString) {
        VPMQueryTrace.println("parseGetOperator(): IN: theString = " + theString);
        String oprt = "EQUAL";
        boolean isNot = false;
        String tmp = theString;
        // Empty text means an EQUAL filter. IS NULL and IS NOT NULL must match exactly, with no
        // "<>" prefix, to be recognised here.
        if (theString.equals("")) {
            return "EQUAL";
        } else if (theString.equals(IS_NULL)) {
            return IS_NULL;
        } else if (theString.equals(IS_NOT_NULL)) {
            return IS_NOT_NULL;
        }

        // The rest of the parse runs on the text after "<>". For example, "<>>=5" leaves ">=5",
        // which is classified as IS GREATER OR EQUAL and then reverted to IS LOWER.
        if (theString.startsWith(NOT_CHAR)) {
            isNot = true;
            tmp = theString.substring(NOT_CHAR.length());
        }

        // The first matching prefix wins, so the order of these tests decides the result.
        if (tmp.startsWith(IN_REP)) {
            oprt = IN;
        } else if (tmp.startsWith(BET_REP)) {
            oprt = BETWEEN;
        } else if (tmp.startsWith(GREATER_OR_EQUAL_REP)) {
            oprt = GREATER_OR_EQUAL;
        } else if (tmp.startsWith(LESS_OR_EQUAL_REP)) {
            oprt = LESS_OR_EQUAL;
        } else if (tmp.startsWith(LESS_THAN_REP)) {
            oprt = LESS_THAN;
        } else if (tmp.startsWith(GREATER_THAN_REP)) {
            oprt = GREATER_THAN;
        } else if (tmp.startsWith(WILD_CHAR) && tmp.endsWith(WILD_CHAR)) {
            oprt = LIKE;
        } else if (tmp.startsWith(WILD_CHAR)) {
            oprt = END_WITH;
        } else if (tmp.endsWith(WILD_CHAR)) {
            oprt = START_WITH;
        } else if (tmp.indexOf(WILD_CHAR) != -1) {
            oprt = ENDS;
        } else if (tmp.startsWith(BETW_REP)) {
            oprt = BETWEEN;
        } else if (tmp.startsWith(GT_THAN)) {
            oprt = GREATER_THAN;
        } else if (tmp.startsWith(LT_THAN)) {
            oprt = LESS_THAN;
        } else if (tmp.startsWith(NOT_BETW)) {
            oprt = NOT_BETWEEN;
        }
        if (isNot) {
            oprt = revertOperator(oprt);
        }
        VPMQueryTrace.println("parseGetOperator(): OUT: operator = " + oprt);
        return oprt;
    }

    /**
     * Extracts operands for an operator that parseGetOperator produced from the same text. The
     * result always has at least one element for single-value operators, and operators with no
     * branch below keep the single empty operand.
     */
    public static String[] parseGetOperands(String theString, String oprt) {
        VPMQueryTrace.println("parseGetOperands(): IN: theString/oper: " + theString + " / " + oprt);
        String[] operands = new String[]{""};
        String tmp = theString;
        String tmpOpr = oprt;

        // Stripping "<>" and reverting the operator brings it back to its un-negated form so that
        // the same cutting rules apply. For example, "<>IN[a;b]" with NOT IN is handled as IN over
        // "IN[a;b]".
        if (theString.startsWith(NOT_CHAR)) {
            tmp = theString.substring(NOT_CHAR.length());
            tmpOpr = revertOperator(oprt);
        }

        // These cases carry no value and return [""]. Returning early for "*" also keeps it from
        // the LIKE branch, where substring(1, 0) would throw StringIndexOutOfBoundsException.
        if (tmp.equals("") || tmp.equals(WILD_CHAR) || tmpOpr.equals(IS_NULL) || tmpOpr.equals(IS_NOT_NULL)) {
            return operands;
        }

        if (tmpOpr.equals(IN)) {
            // Drops "IN[" and the last character, then splits on ";". StringTokenizer skips empty
            // tokens, so "IN[a;;b]" gives ["a", "b"] and "IN[]" gives an empty array.
            StringTokenizer st = new StringTokenizer(tmp.substring(IN_REP.length(), tmp.length() - 1), ";");
            Vector vOp = new Vector();
            while (st.hasMoreTokens())
                vOp.addElement(st.nextToken());
            operands = new String[vOp.size()];
            for (int i = 0; i < vOp.size(); i++)
                operands[i] = (String) vOp.elementAt(i);
        } else if (tmpOpr.equals(BETWEEN)) {
            // Same cutting rule for "BETWEEN[1;5]", which gives ["1", "5"]. The number of tokens
            // is not checked, so the result holds however many values appear.
            StringTokenizer st = new StringTokenizer(tmp.substring(BET_REP.length(), tmp.length() - 1), ";");
            Vector vOp = new Vector();
            while (st.hasMoreTokens())
                vOp.addElement(st.nextToken());
            operands = new String[vOp.size()];
            for (int i = 0; i < vOp.size(); i++)
                operands[i] = (String) vOp.elementAt(i);
        } else if (tmpOpr.equals(ENDS) || tmpOpr.equals(EQUAL)) {
            operands[0] = tmp;
        } else if (tmpOpr.equals(LIKE)) {
            // Strips one wildcard from each end: "*ab*" gives "ab", "ab*" gives "ab" and "*ab"
            // gives "ab". Symbol prefixes are removed by their length, so ">=5" gives "5".
            operands[0] = tmp.substring(WILD_CHAR.length(), tmp.length() - WILD_CHAR.length());
        } else if (tmpOpr.equals(START_WITH)) {
            operands[0] = tmp.substring(0, tmp.length() - WILD_CHAR.length());
        } else if (tmpOpr.equals(END_WITH)) {
            operands[0] = tmp.substring(WILD_CHAR.length());
        } else if (tmpOpr.equals(GREATER_OR_EQUAL)) {
            operands[0] = tmp.substring(GREATER_OR_EQUAL_REP.length());
        } else if (tmpOpr.equals(LESS_OR_EQUAL)) {
            operands[0] = tmp.substring(LESS_OR_EQUAL_REP.length());
        } else if (tmpOpr.equals(LESS_THAN)) {
            operands[0] = tmp.substring(LESS_THAN_REP.length());
        } else if (tmpOpr.equals(GREATER_THAN)) {
            operands[0] = tmp.substring(GREATER_THAN_REP.length());
        }
        // Logs each operand and the final count to the query trace.
        for (int i = 0; i < operands.length; i++) {
            VPMQueryTrace.println("  - operands[" + i + "] = " + operands[i]);
        }
        VPMQueryTrace.println("parseGetOperands(): OUT: operands[] length: " + operands.length);
        return operands;
    }

    /**
     * Reads the other syntax and branches on the type code. Ranges are written "low=<x<=high",
     * lists "IN(a,b)" and negation "<>"; strings also accept "!". Empty text returns "" here
     * rather than EQUAL.
     */
    public static String parseGetOperator_old(String theString, int defFilterType) {
        if (theString.equals("")) {
            return "";
        } else if (theString.equals(IS_NULL)) {
            return IS_NULL;
        } else if (theString.equals(IS_NOT_NULL)) {
            return IS_NOT_NULL;
        } else if (defFilterType == INT_OPR) {
            if (theString.equals("")) {
                return EQUAL;
            } else if (theString.startsWith("=")) {
                if ((theString.indexOf("=<") == -1) && (theString.indexOf("<=") == -1)) {
                    return EQUAL;
                }
                return BETWEEN;
            } else if (theString.startsWith("<>")) {
                if (theString.indexOf("IN(") != -1) {
                    return NOT_IN;
                } else if ((theString.indexOf("=<") == -1) && (theString.indexOf("<=") == -1)) {
                    // After "<>", a third character of "=" still gives NOT EQUAL, so "<>=5" and
                    // "<>5" classify the same way.
                    if (theString.charAt(2) == '=') {
                        return NOT_EQUAL;
                    } else if (theString.lastIndexOf('=') == -1) {
                        return NOT_EQUAL;
                    }
                    return EQUAL;

                }
                return NOT_BETWEEN;
            } else if (theString.startsWith("<")) {
                if (theString.lastIndexOf('=') == -1) {
                    return LESS_THAN;
                } else if (theString.charAt(1) == '=') {
                    return LESS_OR_EQUAL;
                }
                return EQUAL;
            } else if (theString.startsWith(">")) {
                if (theString.lastIndexOf('=') == -1) {
                    return GREATER_THAN;
                } else if (theString.charAt(1) == '=') {
                    return GREATER_OR_EQUAL;
                }
                return EQUAL;
            } else if ((theString.indexOf("=<") == -1) && (theString.indexOf("<=") == -1)) {
                if (theString.startsWith("IN(")) {
                    return IN;
                }
                return EQUAL;
            }
            return BETWEEN;
        } else if (defFilterType == FLT_OPR) {
            if (theString.equals("")) {
                return "";
            } else if (theString.startsWith("=")) {
                if ((theString.indexOf("=<") == -1) && (theString.indexOf("<=") == -1)) {
                    return "";
                }
                return BETWEEN;
            } else if (theString.startsWith("<>")) {
                if (theString.indexOf("IN(") != -1) {
                    return NOT_IN;
                } else if ((theString.indexOf("=<") == -1) && (theString.indexOf("<=") == -1)) {
                    return "";
                }
                return NOT_BETWEEN;
            } else if (theString.startsWith("<")) {
                if (theString.lastIndexOf('=') == -1) {
                    return LESS_THAN;
                }
                return "";
            } else if (theString.startsWith(">")) {
                if (theString.lastIndexOf('=') == -1) {
                    return GREATER_THAN;
                }
                return "";
            } else if ((theString.indexOf("=<") == -1) && (theString.indexOf("<=") == -1)) {
                if (theString.startsWith("IN(")) {
                    return IN;
                }
                return "";
            }
            return BETWEEN;
        } else if (defFilterType == BOOL_OPR) {
            return EQUAL;
        } else {
            // String rules: "*ab*" gives LIKE, or BETWEEN if it also holds "=<" or "<=". The "<>"
            // forms are checked next, then comparisons, then "!", ranges, "IN(" and wildcard
            // positions.
            if (theString.startsWith(WILD_CHAR) && theString.endsWith(WILD_CHAR)) {
                if ((theString.indexOf("=<") == -1) && (theString.indexOf("<=") == -1)) {
                    return LIKE;
                }
                return BETWEEN;

            } else if (theString.startsWith("<>")) {
                // Under "<>": "<>*ab*" gives NOT LIKE, "<>ab" NOT EQUAL, "<>*ab" NOT END WITH,
                // "<>ab*" NOT START WITH and "<>a*b" NOT ENDS. The length test sends "<>*" to NOT
                // START WITH rather than NOT LIKE.
                if (theString.equals("<>")) {
                    return NOT_EQUAL;
                } else if (theString.indexOf("IN(") != -1) {
                    return NOT_IN;
                } else if ((theString.indexOf("=<") == -1) && (theString.indexOf("<=") == -1)) {
                    if ((theString.charAt(2) == '*') && theString.endsWith("*") && (theString.length() > 3)) {
                        return NOT_LIKE;
                    } else if (theString.lastIndexOf('*') == -1) {
                        return NOT_EQUAL;
                    } else if ((theString.charAt(2) == '*') && !theString.endsWith("*")) {
                        return NOT_END_WITH;
                    } else if (theString.endsWith("*")) {
                        return NOT_START_WITH;
                    } else if (theString.lastIndexOf('*') != -1) {
                        return NOT_ENDS;
                    }
                    return EQUAL;

                }
                return NOT_BETWEEN;
            } else if (theString.startsWith("<")) {
                if (theString.lastIndexOf('=') == -1) {
                    return LESS_THAN;
                } else if (theString.charAt(1) == '=') {
                    return LESS_OR_EQUAL;
                }
                return EQUAL;
            } else if (theString.startsWith(">")) {
                if (theString.lastIndexOf('=') == -1) {
                    return GREATER_THAN;
                } else if (theString.charAt(1) == '=') {
                    return GREATER_OR_EQUAL;
                }
                return EQUAL;
            } else if (theString.startsWith("!")) {
                if ((theString.charAt(1) == '*') && (theString.endsWith("*"))) {
                    return NOT_LIKE;
                } else if (theString.lastIndexOf('*') == -1) {
                    return NOT_EQUAL;
                }
                return EQUAL;

            } else if ((theString.indexOf("=<") != -1) || (theString.indexOf("<=") != -1)) {
                return BETWEEN;
            } else if (theString.startsWith("IN(")) {
                return IN;
            } else if (theString.startsWith(WILD_CHAR) || theString.endsWith(WILD_CHAR)) {
                if (theString.startsWith(WILD_CHAR)) {
                    return END_WITH;
                } else if (theString.endsWith(WILD_CHAR)) {
                    return START_WITH;
                }
                return EQUAL;
            } else if (theString.lastIndexOf('*') != -1) {
                return ENDS;
            }
            return EQUAL;
        }
    }

    /**
     * Cuts operands out of the "=<"/"<=", "IN(...)" and "!" syntax for an operator from
     * parseGetOperator_old. For integer and float types it then checks every operand with
     * checkValidity and returns null if any fails.
     */
    public static String[] parseGetOperands_old(String theString, String oprt, int defFilterType) {
        String[] operands = new String[1];

        // A single empty operand stands for "no value", for empty text and for both null tests.
        if (theString.equals("") || oprt.equals(IS_NULL) || oprt.equals(IS_NOT_NULL))
            operands[0] = "";
        else {
            if (defFilterType == INT_OPR) {
                if ((oprt.equals(GREATER_OR_EQUAL)) || (oprt.equals(LESS_OR_EQUAL))) {
                    operands[0] = theString.substring(2);
                } else if ((oprt.equals(GREATER_THAN)) || (oprt.equals(LESS_THAN))) {
                    operands[0] = theString.substring(1);
                } else if (oprt.equals(NOT_EQUAL)) {
                    // "<>=5" has its last "=" at index 2 and gives "5" after three characters;
                    // "<>5" gives "5" after two.
                    if (theString.lastIndexOf('=') == 2) {
                        operands[0] = theString.substring(3);
                    } else {
                        operands[0] = theString.substring(2);
                    }
                } else if (oprt.equals(EQUAL)) {
                    // "=5" has its only "=" at index 0 and gives "5"; "5" has none and is kept
                    // whole.
                    if (theString.lastIndexOf('=') == 0) {
                        operands[0] = theString.substring(1);
                    } else {
                        operands[0] = theString;
                    }
                } else if (oprt.equals(BETWEEN)) {
                    operands = new String[2];
                    // The low bound is everything before "=<" and the high bound everything after
                    // "<=". For example, "1=<x<=9" gives ["1", "9"].
                    String low = theString.substring(0, theString.indexOf("=<"));
                    String high = theString.substring(theString.indexOf("<=") + 2);
                    operands[0] = low;
                    operands[1] = high;
                } else if (oprt.equals(NOT_BETWEEN)) {
                    operands = new String[2];
                    // The same split, skipping the leading "<>": in "<>1=<x<=9", "=<" is at index
                    // 3 and "<=" at index 6, giving ["1", "9"].
                    String low = theString.substring(2, theString.indexOf("=<"));
                    String high = theString.substring(theString.indexOf("<=") + 2);
                    operands[0] = low;
                    operands[1] = high;
                } else if (oprt.equals(IN)) {
                    // Skips "IN(" (or "<>IN(" below) and the closing character, then splits on
                    // commas: "IN(1,2)" gives ["1", "2"].
                    StringTokenizer st = new StringTokenizer(theString.substring(3, theString.length() - 1), ",");
                    Vector vOp = new Vector();
                    while (st.hasMoreTokens())
                        vOp.addElement(st.nextToken());
                    operands = new String[vOp.size()];
                    for (int i = 0; i < vOp.size(); i++)
                        operands[i] = (String) vOp.elementAt(i);
                } else if (oprt.equals(NOT_IN)) {
                    StringTokenizer st = new StringTokenizer(theString.substring(5, theString.length() - 1), ",");
                    Vector vOp = new Vector();
                    while (st.hasMoreTokens())
                        vOp.addElement(st.nextToken());
                    operands = new String[vOp.size()];
                    for (int i = 0; i < vOp.size(); i++)
                        operands[i] = (String) vOp.elementAt(i);
                } else {
                    operands[0] = theString;
                }
                // ok starts false, so an empty list such as "IN()" leaves it false and returns
                // null. A "-" or a space makes checkValidity fail, so "-3" is rejected here.
                boolean ok = false;
                for (int i = 0; i < operands.length; i++) {
                    ok = checkValidity(operands[i], false);
                    if (!ok) {
                        break;
                    }
                }
                if (!ok) {
                    return null;
                }
            } else if (defFilterType == FLT_OPR) {
                if ((oprt.equals(GREATER_THAN)) || (oprt.equals(LESS_THAN))) {
                    operands[0] = theString.substring(1);
                } else if (oprt.equals(BETWEEN)) {
                    operands = new String[2];
                    String low = theString.substring(0, theString.indexOf("=<"));
                    String high = theString.substring(theString.indexOf("<=") + 2);
                    operands[0] = low;
                    operands[1] = high;
                } else if (oprt.equals(NOT_BETWEEN)) {
                    operands = new String[2];
                    String low = theString.substring(2, theString.indexOf("=<"));
                    String high = theString.substring(theString.indexOf("<=") + 2);
                    operands[0] = low;
                    operands[1] = high;
                } else if (oprt.equals(IN)) {
                    StringTokenizer st = new StringTokenizer(theString.substring(3, theString.length() - 1), ",");
                    Vector vOp = new Vector();
                    while (st.hasMoreTokens())
                        vOp.addElement(st.nextToken());
                    operands = new String[vOp.size()];
                    for (int i = 0; i < vOp.size(); i++)
                        operands[i] = (String) vOp.elementAt(i);
                } else if (oprt.equals(NOT_IN)) {
                    StringTokenizer st = new StringTokenizer(theString.substring(5, theString.length() - 1), ",");
                    Vector vOp = new Vector();
                    while (st.hasMoreTokens())
                        vOp.addElement(st.nextToken());
                    operands = new String[vOp.size()];
                    for (int i = 0; i < vOp.size(); i++)
                        operands[i] = (String) vOp.elementAt(i);
                } else {
                    operands[0] = theString;
                }
                boolean ok = false;
                for (int i = 0; i < operands.length; i++) {
                    ok = checkValidity(operands[i], true);
                    if (!ok) {
                        break;
                    }
                }
                if (!ok) {
                    return null;
                }
            } else if (defFilterType == BOOL_OPR) {
                operands[0] = theString;
            } else {
                // Strings are not validated. A lone "*", EQUAL and ENDS keep the text whole,
                // wildcards included.
                if (theString.equals("*") || (oprt.equals(EQUAL)) || (oprt.equals(ENDS))) {
                    operands[0] = theString;
                } else if (oprt.equals(LIKE)) {
                    operands[0] = theString.substring(1, theString.length() - 1);
                } else if (oprt.equals(START_WITH)) {
                    operands[0] = theString.substring(0, theString.length() - 1);
                } else if ((oprt.equals(END_WITH)) || (oprt.equals(LESS_THAN)) || (oprt.equals(GREATER_THAN))) {
                    operands[0] = theString.substring(1);
                } else if (oprt.equals(NOT_LIKE)) {
                    // Skips "<>*" or "!*" and the trailing "*", so "<>*ab*" gives "ab".
                    operands[0] = theString.substring(theString.startsWith("!") ? 2 : 3, theString.length() - 1);
                } else if ((oprt.equals(NOT_EQUAL)) || (oprt.equals(GREATER_OR_EQUAL)) || (oprt.equals(LESS_OR_EQUAL))
                        || (oprt.equals(NOT_ENDS))) {
                    // Skips "!" or "<>" for NOT EQUAL and NOT ENDS, and the two-character ">=" or
                    // "<=" for the inclusive comparisons, so ">=5" gives "5".
                    operands[0] = theString.substring(theString.startsWith("!") ? 1 : 2);
                } else if (oprt.equals(NOT_END_WITH)) {
                    // "<>*ab" gives "ab" after skipping "<>*".
                    operands[0] = theString.substring(3);
                } else if (oprt.equals(NOT_START_WITH)) {
                    // "<>ab*" gives "ab" once "<>" and the trailing "*" are dropped.
                    operands[0] = theString.substring(2, theString.length() - 1);
                } else if (oprt.equals(BETWEEN)) {
                    operands = new String[2];
                    String low = theString.substring(0, theString.indexOf("=<"));
                    String high = theString.substring(theString.indexOf("<=") + 2);
                    operands[0] = low;
                    operands[1] = high;
                } else if (oprt.equals(NOT_BETWEEN)) {
                    operands = new String[2];
                    String low = theString.substring(2, theString.indexOf("=<"));
                    String high = theString.substring(theString.indexOf("<=") + 2);
                    operands[0] = low;
                    operands[1] = high;
                } else if (oprt.equals(IN)) {
                    StringTokenizer st = new StringTokenizer(theString.substring(3, theString.length() - 1), ",");
                    Vector vOp = new Vector();
                    while (st.hasMoreTokens()) {
                        vOp.addElement(st.nextToken());
                    }
                    operands = new String[vOp.size()];
                    for (int i = 0; i < vOp.size(); i++) {
                        operands[i] = (String) vOp.elementAt(i);
                    }
                } else if (oprt.equals(NOT_IN)) {
                    StringTokenizer st = new StringTokenizer(theString.substring(5, theString.length() - 1), ",");
                    Vector vOp = new Vector();
                    while (st.hasMoreTokens()) {
                        vOp.addElement(st.nextToken());
                    }
                    operands = new String[vOp.size()];
                    for (int i = 0; i < vOp.size(); i++) {
                        operands[i] = (String) vOp.elementAt(i);
                    }
                } else {
                    operands[0] = theString;
                }
            }
        }
        return operands;
    }

    /**
     * Character-by-character check: every character must be a digit, with "." also allowed when
     * withFloat is true. The overall number shape is not checked, so "1.2.3" and "" both pass.
     */
    public static boolean checkValidity(String theNumber, boolean withFloat) {
        Character c = new Character(' ');
        for (int i = 0; i < theNumber.length(); i++) {
            c = new Character(theNumber.charAt(i));
            // Character.isDigit accepts any Unicode decimal digit, not only ASCII 0-9.
            if (Character.isDigit(c.charValue()) || (withFloat && c.equals(new Character('.')))) {
                // digit, or decimal point when floats are allowed
            } else {
                return false;
            }
        }
        return true;
    }
}
