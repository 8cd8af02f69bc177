/*
 * Loads unit definitions from the server once per class, via the "VDO_GetUnits" command, into
 * static parallel arrays where position i describes one unit: its magnitude, localized magnitude,
 * name, localized name, symbol and priority. Constructing an instance while nothing is loaded
 * triggers load, which fills the arrays and then calls sort to group unit positions by magnitude.
 * Every instance shares that state, and the getters map a magnitude name to its units by reading
 * the grouped positions back out of the arrays. Until a load succeeds, the magnitude getters
 * return null and the per-magnitude getters find nothing.
 */
package com.lanvebex.vpm.singleIDL.command;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ENOVMagnitudesAndUnits {
	
	private static Trace CommandTrace = Trace.getInstance("SingleIDLCommands");
	/**
	 * This is set only after every list has been read and sorted. A failed load leaves it false,
	 * so the next constructor call tries again.
	 */
	private static boolean loaded = false;

    private static String[] InitMagnitudes = null;
    private static String[] InitNLSMagnitudes = null;
    private static String[] InitUnits = null;
    private static String[] InitNLSUnits = null;
    private static String[] InitUnitSymbols = null;
    private static int[] InitUnitPriorities = null;
    /**
     * Distinct magnitudes in first-seen order. NLSMagnitudes holds the localized name taken from
     * each magnitude's first occurrence.
     */
    private static String[] Magnitudes = null;
    private static String[] NLSMagnitudes = null;
    /**
     * Each table maps a magnitude to a Vector of Integer positions into the Init arrays, and sort
     * fills all three with the same positions.
     */
    private static Hashtable Units = new Hashtable();
    private static Hashtable UnitSymbols = new Hashtable();
    private static Hashtable UnitPriorities = new Hashtable();
	
	public ENOVMagnitudesAndUnits(){
		
		if (!loaded)
			load();
			
	}

    private void load(){
        
        CommandTrace.println("ENOVMagnitudesAndUnits.GetWhereUsed");
        ENOVIAppCommand command = com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory.createCommand("VDO_GetUnits");
        
        if (!command.execute()) {
            CommandTrace.println("VDO_GetUnits : error at server");
        } else {
            //get the result
            
            try{
                // If any read throws ENOVNoSuchDefinitionException, the remaining reads and sort
                // are skipped and loaded stays false.
                CATObjectList MagnitudeList = ((ENOVIBaseCommand)command).getStringListResult("magnitudes");
                InitMagnitudes = new String[MagnitudeList.size()];
			    InitMagnitudes = (String[])MagnitudeList.toArray(InitMagnitudes);
                
                CATObjectList NLSMagnitudeList = ((ENOVIBaseCommand)command).getStringListResult("nlsmagnitudes");
                InitNLSMagnitudes = new String[NLSMagnitudeList.size()];
                InitNLSMagnitudes = (String[])NLSMagnitudeList.toArray(InitNLSMagnitudes);

                CATObjectList UnitList = ((ENOVIBaseCommand)command).getStringListResult("units");
                InitUnits = new String[UnitList.size()];
                InitUnits = (String[])UnitList.toArray(InitUnits);

                CATObjectList NLSUnitList = ((ENOVIBaseCommand)command).getStringListResult("nlsunits");
                InitNLSUnits = new String[NLSUnitList.size()];
                InitNLSUnits = (String[])NLSUnitList.toArray(InitNLSUnits);

                CATObjectList UnitSymbolList = ((ENOVIBaseCommand)command).getStringListResult("unitsymbols");
                InitUnitSymbols = new String[UnitSymbolList.size()];
                InitUnitSymbols = (String[])UnitSymbolList.toArray(InitUnitSymbols);

                CATIntList UnitPriorityList = ((ENOVIBaseCommand)command).getIntListResult("unitpriorities");
                InitUnitPriorities = new int[UnitPriorityList.size()];
                InitUnitPriorities = UnitPriorityList.toArray(InitUnitPriorities);
                
                // sort must run before loaded is set, because the getters read only the grouped
                // tables it builds.
                sort();
                loaded = true;

			
            }catch (ENOVNoSuchDefinitionException e) {e.printStackTrace();}

        }
        
    }
    
    /**
     * Walks positions 0 to InitUnits.length-1 once, collecting distinct magnitudes and appending
     * each position to its magnitude's list. For example, magnitudes [m1, m1, m2] give Magnitudes
     * [m1, m2] and Units m1->[0,1], m2->[2], and the same lists in UnitSymbols and UnitPriorities.
     */
    private void sort(){
        Vector mag = new Vector();
        Vector nlsMag = new Vector();
        int step = InitUnits.length;
        for(int i=0;i<step;i++){
            CommandTrace.println(InitMagnitudes[i] + "(" + InitNLSMagnitudes[i] + ")  " + InitUnits[i] + "(" + InitNLSUnits[i] + ")");
            // When a magnitude string repeats, nothing is added, and the localized name at that
            // later position is ignored.
            if((!mag.contains(InitMagnitudes[i]))){
                mag.addElement(InitMagnitudes[i]);
                nlsMag.addElement(InitNLSMagnitudes[i]);
            }
            if(!Units.containsKey(InitMagnitudes[i])){
                Vector units = new Vector();
                units.addElement(new Integer(i));
                Units.put(InitMagnitudes[i],units);
            }else{
                Vector units = (Vector)Units.get(InitMagnitudes[i]);
                units.addElement(new Integer(i));
                Units.put(InitMagnitudes[i],units);
            }
            if(!UnitSymbols.containsKey(InitMagnitudes[i])){
                Vector units = new Vector();
                units.addElement(new Integer(i));
                UnitSymbols.put(InitMagnitudes[i],units);
            }else{
                Vector units = (Vector)UnitSymbols.get(InitMagnitudes[i]);
                units.addElement(new Integer(i));
                UnitSymbols.put(InitMagnitudes[i],units);
            }
            if(!UnitPriorities.containsKey(InitMagnitudes[i])){
                Vector units = new Vector();
                units.addElement(new Integer(i));
                UnitPriorities.put(InitMagnitudes[i],units);
            }else{
                Vector units = (Vector)UnitPriorities.get(InitMagnitudes[i]);
                units.addElement(new Integer(i));
                UnitPriorities.put(InitMagnitudes[i],units);
            }            
        }

        // copyInto keeps first-seen order, so Magnitudes[k] and NLSMagnitudes[k] describe the same
        // magnitude.
        Magnitudes = new String[mag.size()];
        mag.copyInto(Magnitudes);

        NLSMagnitudes = new String[nlsMag.size()];
        nlsMag.copyInto(NLSMagnitudes);
    }
	
    public String[] getMagnitudes(){
        
        CommandTrace.println("ENOVMagnitudesAndUnits.getMagnitudes");
        // Returns the shared static array itself, so a caller's changes are seen by every
        // instance.
        return Magnitudes;
    }    
    
    public String[] getNLSMagnitudes(){
        
        CommandTrace.println("ENOVMagnitudesAndUnits.getNLSMagnitudes");
        return NLSMagnitudes;
    }
    
    /**
     * Maps each stored position for the magnitude to InitUnits, in server order. An unknown
     * magnitude, or one asked for before loading, gives null rather than an empty array.
     */
    public String[] getUnits(String magnitude){
        
        CommandTrace.println("ENOVMagnitudesAndUnits.getUnits : " + magnitude);
        String[] units = null;
        
        Vector unitsIds = (Vector)Units.get(magnitude);
        if(unitsIds != null){
            
            units = new String[unitsIds.size()];
            int i = 0;
            for(Enumeration e = unitsIds.elements();e.hasMoreElements();){
                Integer id = (Integer)e.nextElement();
                units[i] = InitUnits[id.intValue()];
                i++;
            }
            return units;
        }else
            return units;
        
    }
    
    /**
     * Reads positions from Units rather than a separate table, which matches because sort filled
     * both with the same positions. For example, m1->[0,1] yields InitNLSUnits[0] and
     * InitNLSUnits[1].
     */
    public String[] getNLSUnits(String magnitude){
        
        CommandTrace.println("ENOVMagnitudesAndUnits.getNLSUnits : " + magnitude);
        String[] NLSUnits = null;
        
        Vector unitsIds = (Vector)Units.get(magnitude);
        if(unitsIds != null){

            NLSUnits = new String[unitsIds.size()];
            int i = 0;
            for(Enumeration e = unitsIds.elements();e.hasMoreElements();){
                Integer id = (Integer)e.nextElement();
                NLSUnits[i] = InitNLSUnits[id.intValue()];
                i++;
            }
            return NLSUnits;
        }else
            return NLSUnits;
        
    }
    
    /**
     * Works the same way as getUnits but returns InitUnitSymbols entries for the magnitude's
     * positions, or null when the magnitude is unknown.
     */
    public String[] getUnitSymbols(String magnitude){
        
        CommandTrace.println("ENOVMagnitudesAndUnits.getUnitSymbols : " + magnitude);
        String[] symbols = null;
        
        Vector unitsIds = (Vector)UnitSymbols.get(magnitude);
        if(unitsIds != null){

            symbols = new String[unitsIds.size()];
            int i = 0;
            for(Enumeration e = unitsIds.elements();e.hasMoreElements();){
                Integer id = (Integer)e.nextElement();
                symbols[i] = InitUnitSymbols[id.intValue()];
                i++;
            }
            return symbols;
        }else
            return symbols;
        
    }

    /**
     * Scans the magnitude's positions in server order and returns the unit name, not its symbol,
     * of the first position whose priority is 0. For example, priorities [2,0,0] at positions
     * [0,1,2] return InitUnits[1]. Returns null when no position has priority 0 or the magnitude
     * is unknown.
     */
    public String getCurrentDisplayUnit(String magnitude){
        
        CommandTrace.println("ENOVMagnitudesAndUnits.getCurrentDisplayUnitSymbol : " + magnitude);
        String currentDisplayUnit = null;
        
        Vector unitsIds = (Vector)UnitPriorities.get(magnitude);
        if(unitsIds != null){
            for(Enumeration e = unitsIds.elements();e.hasMoreElements();){
                Integer id = (Integer)e.nextElement();
                if(InitUnitPriorities[id.intValue()] == 0){
                    currentDisplayUnit = InitUnits[id.intValue()];
                    CommandTrace.println("Current Display Unit = " + currentDisplayUnit);
                    break;
                }
            }
            
        }
        return currentDisplayUnit;
    }

}
