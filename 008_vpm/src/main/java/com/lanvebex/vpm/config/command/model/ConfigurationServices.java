/*
 * Static helpers that match strings against '*' wildcard patterns, compare byte arrays, and
 * translate effectivity data between the DomainEffectivityValues view form and the
 * DomainEffectivity and XEffectivityValues interface structures. The two convert overloads work as
 * a pair. The first folds the spec values of each row into one " & "-joined SpecExpression, and
 * folds the row's other date, range and milestone values into one BasicEffectivity. The second
 * splits each BasicEffectivity back into a vector of NormalValues. All methods are static and use
 * only their arguments.
 */
package com.lanvebex.vpm.config.command.model;

import com.lanvebex.vpm.idl_interfaces.BasicEffectivity;
import com.lanvebex.vpm.idl_interfaces.DomainEffectivity;
import com.lanvebex.vpm.idl_interfaces.SpecExpression;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValues;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba;
import com.lanvebex.vpm.product.command.view.DomainEffectivityValues;

import java.util.StringTokenizer;
import java.util.Vector;

public class ConfigurationServices
{
  //****************************************************************************************
  // Pattern matching ('*' wildcard)
  public static boolean patternMatch(String pattern, String aString)
  {
    // A pattern without '*' must equal the string exactly. A pattern with a literal prefix first
    // requires the string to start with that prefix, and insidePattern then checks the rest.
    // Example: "ab*" against "abx" passes the prefix test, and insidePattern then sees its single
    // token "ab" followed by a trailing star, so the result is true.
    int j;
    boolean valu;

    if (!pattern.startsWith("*")) {
      if ((j = pattern.indexOf("*")) >= 0) {
        String substring = pattern.substring(0, j);
        if (aString.startsWith(substring)) {
          // The whole string is passed, so the prefix (already known to sit at position 0) is the
          // first token that insidePattern consumes.
          valu = insidePattern(pattern, aString.substring(0, aString.length()));
        } else {
          valu = false;
        }
      } else {
        if (aString.equals(pattern)) {
          valu = true;
        } else {
          valu = false;
        }
      }
    } else {
      // With a leading star there is no prefix to check, so the whole decision is left to
      // insidePattern.
      valu = insidePattern(pattern, aString);
    }
    return(valu);
  } /* patternMatch */

  private static boolean insidePattern(String current, String aString) {
    // Tokens are consumed left to right, each at its first occurrence in what remains of the
    // string. StringTokenizer skips empty tokens, so "a**b" behaves like "a*b".
    StringTokenizer aStringTokenizer = new StringTokenizer(current, "*");
    // A pattern made only of stars, or an empty one, yields no tokens and matches any string.
    if (!aStringTokenizer.hasMoreTokens()) return(true);
    String temp = aStringTokenizer.nextToken();
    boolean found = false;
    // With a leading star the first token may sit anywhere, so the string is cut to start at its
    // first occurrence; if the token is absent there is no match.
    if (current.startsWith("*")) {
      if (aString.indexOf(temp) >= 0) {
        aString = aString.substring(aString.indexOf(temp), aString.length());
      } else {
        return(false);
      }
    }

    // With a single token, a trailing star means the token must begin the remaining string, and
    // otherwise it must end it. Example: "*abc" on "xabc" cuts to "abc", which ends with "abc", so
    // the result is true.
    if (!aStringTokenizer.hasMoreTokens())
    {
      if (current.endsWith("*")) {
        found = aString.startsWith(temp);
      } else {
        found = aString.endsWith(temp);
      }
    } else {
      // Each token except the last is found and the string is cut just after it, so later tokens
      // must appear after earlier ones. Example: "a*c" on "abc" finds "a" at 0, leaves "bc", and
      // temp becomes "c".
      while (aStringTokenizer.hasMoreTokens()) {
        if (aString.indexOf(temp) >= 0) {
          aString = aString.substring(aString.indexOf(temp) + temp.length(), aString.length());
          temp = aStringTokenizer.nextToken();
        } else {
          return(false);
        }
      }
      // The last token is checked like the single-token case. In the example, "bc" is cut to "c",
      // which ends with "c", so the match succeeds.
      if (aString.indexOf(temp) >= 0) {
        aString = aString.substring(aString.indexOf(temp), aString.length());
        if (current.endsWith("*")) {
          found = aString.startsWith(temp);
        } else {
          found = aString.endsWith(temp);
        }
      } else {
        return(false);
      }
    }
    return(found);
  } /* insidePattern */

  public static boolean areByteArraysEqual(byte[] array1,byte[] array2)
  {
    boolean equal = true;

    // Either array being null gives false, even when both are null. Arrays of different lengths
    // are unequal without any byte being compared.
    if ((array1 == null) || (array2 == null)) return(false);
    if (array1.length == array2.length) {
      for (int i=0;i<array1.length;++i) {
        if (array1[i] != array2[i]) return(false);
      }
    } else equal = false;

    return equal;
  } /* areByteArraysEqual */

  //****************************************************************************************
  // Conversion utilities
  public static XEffectivityValues convertFromDev(DomainEffectivityValues aCATEff)
  {
    // Copies the domain and effectivity references from the view object; the description is always
    // an empty string.
    XEffectivityValues anXEff = new XEffectivityValues();
    anXEff.Domain         = aCATEff.getDomain();
    anXEff.EffectivityDesc = new String("");
    anXEff.Effectivity    = aCATEff.getEffectivity();

    return anXEff;
  } /* convertFromDev */

  /**
  * Convertit une structure DomainEffectivityValues en DomainEffectivity
  *
  * @param aDev     DomainEffectivityValues
  * @return         Une instance de DomainEffectivity.
  */
  public static DomainEffectivity convert(DomainEffectivityValues aDev) {

    // Each row of the effectivity matrix becomes one BasicEffectivity, so aTabExprs and
    // aStrNormalTab share the row index.
    NormalValue[][] aVN = aDev.getEffectivity();
    SpecExpression[] aTabExprs = new SpecExpression[aVN.length];
    NormalValue[][] aStrNormalTab = new NormalValue[aVN.length][];

    for(int l = 0; l < aVN.length; l++) {

      // Extraction des optionalSpec
      NormalValue[] aNormval = aVN[l];
      String anExpr = new String("");
      Vector aNewNormval = new Vector();
      // A value carrying a spec contributes only its first spec string, joined to the others with
      // " & ". Every other value is kept for the date, range and milestone pass. Example: a row
      // holding specs "A" and "B" plus one dated value yields the expression "A & B" and a
      // one-element remaining array.
      for(int m = 0; m < aNormval.length; m++) {
         if(aNormval[m].optionalSpec.length > 0) {
              if(anExpr.equals(""))
                  anExpr += aNormval[m].optionalSpec[0];
              else
                  anExpr += (" & "+ aNormval[m].optionalSpec[0]);
          }
          else
              aNewNormval.addElement(aNormval[m]);
      }
      // A row without any spec leaves its slot null here; it gets an empty expression further
      // down.
      if(!anExpr.equals(""))
         aTabExprs[l] = new SpecExpression(new String(""), (short)-1, anExpr);

      NormalValue[] aNewNormval2 = new NormalValue[aNewNormval.size()];
      aNewNormval.copyInto(aNewNormval2);
      aStrNormalTab[l] = aNewNormval2;
    }

    String aDom = aDev.getDomain();
    SpecExpression[] aSpec = aTabExprs;

    if(aSpec == null)
       aSpec = new SpecExpression[0];

    // Creation des BasicEffectivity
    BasicEffectivity[] anArray = new BasicEffectivity[aStrNormalTab.length];

    for (int i = 0; i < aStrNormalTab.length; i++) {
      anArray[i] = new BasicEffectivity();
      BasicEffectivity be = anArray[i];
      // These defaults (all-zero dates and -1 ranks) are the markers the reverse convert tests
      // with year > 0 and startRange != -1 to decide that no date or range is present.
      be.startDate         = new DateCorba( 0 , 0 , 0 , 0 , 0 ,0 );
      be.endDate           = new DateCorba( 0 , 0 , 0 , 0 , 0 ,0 );
      be.startRange        = -1;
      be.endRange          = -1;
      be.startUser         = new String();
      be.endUser           = new String();
      be.startSpec         = new String();
      be.endSpec           = new String();

      try {
         if(aSpec[i] != null)
         {
            // A spec expression with no shared domain gets an empty domain and position -1.
            if(aSpec[i].sharedDomain == null){
               aSpec[i].sharedDomain = new String("");
               aSpec[i].sharedPosition = -1;
            }
         }

         be.specExpression    = aSpec[i];
      }
      catch (ArrayIndexOutOfBoundsException e) {}

      // The remaining values carry no spec, so each one in turn overwrites the milestones, and the
      // dates or ranks if it has them; with several values, the later ones win. A missing end date
      // becomes the all-zero date.
      for (int j = 0; j < aStrNormalTab[i].length; j++) {
        NormalValue nv = aStrNormalTab[i][j];

        // Seules les valeurs sans optionalSpec portent les dates, rangs et jalons
        if ((nv.optionalSpec.length)==0) {

          if (nv.optionalDate.length > 0) {
            be.startDate = nv.optionalDate[0].fromDate;
            be.endDate   = (nv.optionalDate[0].toDate != null) ? nv.optionalDate[0].toDate
                                                                 : new DateCorba( 0 , 0 , 0 , 0 , 0 ,0 );
          }
          if (nv.optionalRange.length > 0) {
            be.startRange = nv.optionalRange[0].fromRank;
            be.endRange   = nv.optionalRange[0].toRank;
          }
          be.startMilestone = nv.StartMileStoneName;
          be.endMilestone   = nv.EndMileStoneName;

        }
      }

      // Null milestones become empty strings and a missing expression becomes an empty
      // SpecExpression with position -1, so these fields are never null in the result.
      if(be.startMilestone == null)
	  	be.startMilestone = new String("");
      if(be.endMilestone == null)
	  	be.endMilestone = new String("");

	  if(be.specExpression == null)
      {
         be.specExpression = new SpecExpression(new String(""), (short)-1, new String(""));
      }
   }
    DomainEffectivity de = new DomainEffectivity();
    de.domain            = aDom;
    de.be                = anArray;
    return de;
  } /* convert */

  public static DomainEffectivityValues convert(DomainEffectivity aDom) {
    Object[] aSpec = null;

    // Each BasicEffectivity becomes one vector holding at most one dated or ranged value, followed
    // by one value per '&'-separated spec term.
    Vector[] effVec = new Vector[aDom.be.length];
    SpecExpression[] aTabExprs = new SpecExpression[aDom.be.length];

    for (int i = 0; i < aDom.be.length; i++) {
      Vector aForMerge = new Vector();
      BasicEffectivity bev = aDom.be[i];
      DateValue[] optionalDate = new DateValue[0];
      RangeValue[] optionalRange = new RangeValue[0];
      String[] optionalSpec = new String[0];
      String StartMileStoneName=null;
      String EndMileStoneName=null;
      // A positive start year marks a dated entry. Only when the entry is not dated does a start
      // rank other than -1 produce a range value, so a dated entry never yields a range. An end
      // year of 0 or less becomes a null end date, which inverts the mapping of a null end to the
      // all-zero date.
      if(bev.startDate.year>0){
              DateValue[] fooValues = new DateValue[1];

	      if (bev.endDate.year >0 ) {
		fooValues[0] = new DateValue(bev.startDate, bev.endDate);
		} else {
		fooValues[0] = new DateValue(bev.startDate, null);
	      }
              StartMileStoneName=bev.startMilestone;
              EndMileStoneName=bev.endMilestone;
              aForMerge.addElement(new NormalValue(fooValues,optionalRange,optionalSpec,StartMileStoneName,EndMileStoneName));
      } else
        if(bev.startRange!=-1){
              RangeValue[] fooValues = new RangeValue[1];
              fooValues[0] = new RangeValue(bev.startRange, bev.endRange);
              StartMileStoneName=bev.startMilestone;
              EndMileStoneName=bev.endMilestone;
              aForMerge.addElement(new NormalValue(optionalDate,fooValues,optionalSpec,StartMileStoneName,EndMileStoneName));
        }

      // The original expression objects are kept alongside the split values and are handed to the
      // result through setSpecExpressions.
      aTabExprs[i] = bev.specExpression;

      if(bev.specExpression != null){
        // Each '&' term is trimmed and becomes its own NormalValue with empty date and range
        // arrays and empty milestone strings. For example, "A & B" gives "A" and "B", which undoes
        // the join made by the other convert.
        String expr = bev.specExpression.expression;
        StringTokenizer aST = new StringTokenizer(expr,"&");
        optionalDate = new DateValue[0];
        optionalRange = new RangeValue[0];
        StartMileStoneName=new String();
        EndMileStoneName=new String();

        if(aST != null) {
          // optionalSpec

          int nb_tok = aST.countTokens();
          for(int j=0;j<nb_tok;j++){
            String aNewExpr = aST.nextToken();
            StringBuffer newEx=new StringBuffer(aNewExpr.trim());
            optionalSpec = new String[1];
            optionalSpec[0] = newEx.toString().trim();
            aForMerge.addElement(new NormalValue(optionalDate, optionalRange, optionalSpec,StartMileStoneName, EndMileStoneName));
          }
        }
      }
      effVec[i] = aForMerge;
    }

    DomainEffectivityValues dev = new DomainEffectivityValues(effVec, aDom.domain);
   dev.setSpecExpressions(aTabExprs);
   return dev;
  }
}
