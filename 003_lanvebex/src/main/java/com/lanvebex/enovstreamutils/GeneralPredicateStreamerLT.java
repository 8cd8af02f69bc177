/*
 * Serializes a GeneralPredicate, one or two operands joined by an operator string, to a
 * CATOutputStream and rebuilds it from a CATInputStream. Both directions walk one layout: first
 * operand type, operand, operator, then, unless the operator is "SINGLE", second type and operand.
 * Each operand is a CORBA Any holding either a GeneralFilter, whose filter sequence goes to a
 * per-type sequence streamer, or another GeneralPredicate, handled by a new instance of this
 * class, so nesting is encoded by recursion.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.GeneralFilter;
import com.lanvebex.vpm.idl_interfaces.GeneralFilterHelper;
import com.lanvebex.vpm.idl_interfaces.GeneralPredicate;
import com.lanvebex.vpm.idl_interfaces.GeneralPredicateHelper;
import com.lanvebex.vpm.idl_interfaces.SequenceVolumeFilterHelper;
import com.lanvebex.vpm.idl_interfaces.SequenceZoneFilterHelper;
import com.lanvebex.vpm.idl_interfaces.TYP_ListOfDescriptionFilterIDLHelper;
import com.lanvebex.vpm.idl_interfaces.VolumeFilter;
import com.lanvebex.vpm.idl_interfaces.ZoneFilter;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

import org.omg.CORBA.Any;

public class GeneralPredicateStreamerLT implements ENOVIStreamable{

	/**
	 * Predicate given to the constructor or built by the last readObject call; getObject returns
	 * it, and a null value makes writeObject write nothing.
	 */
	private GeneralPredicate strmGeneralPredicate = null;
	
	public GeneralPredicateStreamerLT(){

  }

	public GeneralPredicateStreamerLT(GeneralPredicate  a_strmGeneralPredicate){
		
		strmGeneralPredicate = a_strmGeneralPredicate;
	}	
	
	/**
	 * Writes one operand: the tag a_type selects how the Any is decoded, so a_type must be
	 * non-null and must match what the Any really holds, or the helper extract fails.
	 */
	private void writeFilterAny(String a_type, Any a_filter, CATOutputStream a_strmOut){
		
		if( a_type.equals("Filter")){
			
			GeneralFilter genFilter = GeneralFilterHelper.extract(a_filter);
			String type = genFilter.Type;
			// A filter operand adds its own type string before its sequence, so a zone filter
			// operand is written as "Filter", "ZoneFilter", then whatever ZoneFilterSeqStreamerLT
			// writes.
			a_strmOut.writeString(type);
			
			// Any type string other than the four listed, ConfigurationFilter included, is written
			// with no payload; readFilterAny reads no payload for those either, so the stream
			// stays aligned.
			if( type.equals("ZoneFilter")){
					
				ZoneFilter[] simpleFilterVal = SequenceZoneFilterHelper.extract(genFilter.SimpleFilter);
				new ZoneFilterSeqStreamerLT(simpleFilterVal).writeObject(a_strmOut);
				
			}else if( type.equals("VolumeFilter")){
				
				VolumeFilter[] simpleFilterVal = SequenceVolumeFilterHelper.extract(genFilter.SimpleFilter);
				new VolumeFilterSeqStreamerLT(simpleFilterVal).writeObject(a_strmOut);
				
			}else if( type.equals("AttributeFilter") || type.equals("DisciplineFilter")){
				
				DescriptionFilterIDL[] simpleFilterVal = 
					TYP_ListOfDescriptionFilterIDLHelper.extract(genFilter.SimpleFilter);
				new DescriptionFilterSeqStreamerLT(simpleFilterVal).writeObject(a_strmOut);
				
			}else if( type.equals("ConfigurationFilter")){	
				/////////////////////////////////////////////////////////////////
				// Not yet implemented
				///////////////////////////////////////////////////////////////
				
			}	
		}else {
			
			// Every tag other than "Filter" is treated as a nested predicate and written with the
			// full layout by a fresh streamer, so recursion depth equals nesting depth.
			GeneralPredicate genPredicate = GeneralPredicateHelper.extract(a_filter);
			new GeneralPredicateStreamerLT(genPredicate).writeObject(a_strmOut);
		}	
	}

	public void writeObject(CATOutputStream a_strmOut){
		
		if( (strmGeneralPredicate != null) && (a_strmOut != null)){
			
			// First predicate type
			String firstPredicateType = strmGeneralPredicate.FirstPredicateType;
			a_strmOut.writeString(firstPredicateType);
			// First Predicate
			writeFilterAny(firstPredicateType, strmGeneralPredicate.FirstPredicate, a_strmOut);
			
			String operator = strmGeneralPredicate.Operator;
			// Written even for single operands, since the reader needs it to know whether a second
			// operand follows.
			a_strmOut.writeString(operator);

			// Second predicate if not a single operator
			if( !operator.equals("SINGLE")){
				
				// Second predicate type
				String secondPredicateType = strmGeneralPredicate.SecondPredicateType;
				a_strmOut.writeString(secondPredicateType);
				// Second Predicate
				writeFilterAny(secondPredicateType, strmGeneralPredicate.SecondPredicate, a_strmOut);
			}	
		}
	}
	
	/**
	 * Mirror of writeFilterAny: decodes one operand from the stream and inserts it into a_filter,
	 * the Any owned by the predicate being built.
	 */
	private void readFilterAny(String a_type, Any a_filter, CATInputStream a_strmIn){
		
		if( a_type.equals("Filter")){
			
			///////////////////////////////////////////////////
			// First the string, then the any

			// Type of filter
			String type = a_strmIn.readString();
			// Generalfilter
			GeneralFilter genFilter = new GeneralFilter();
			genFilter.Type = type;

			if( type.equals("ZoneFilter")){
					
				ZoneFilter[] zoneFilters = 
					(ZoneFilter[])new ZoneFilterSeqStreamerLT().readObject(a_strmIn);
				SequenceZoneFilterHelper.insert(genFilter.SimpleFilter, zoneFilters);
				
			}else if( type.equals("VolumeFilter")){
				
				VolumeFilter[] volumeFilters = 
					(VolumeFilter[])new VolumeFilterSeqStreamerLT().readObject(a_strmIn);
				SequenceVolumeFilterHelper.insert(genFilter.SimpleFilter, volumeFilters);
				
			}else if( type.equals("AttributeFilter") || type.equals("DisciplineFilter")){
				
				DescriptionFilterIDL[] descriptionFilters = 
					(DescriptionFilterIDL[])new DescriptionFilterSeqStreamerLT().readObject(a_strmIn);
				TYP_ListOfDescriptionFilterIDLHelper.insert(genFilter.SimpleFilter, descriptionFilters);

			}else if( type.equals("ConfigurationFilter")){	
				/////////////////////////////////////////////////////////////////
				// Not yet implemented
				///////////////////////////////////////////////////////////////
				
			}	
			// The filter is inserted even when no sequence was read, leaving SimpleFilter as the
			// GeneralFilter constructor left it.
			GeneralFilterHelper.insert(a_filter, genFilter);
		}else {
			
			GeneralPredicate genPredicate = 
				(GeneralPredicate)new GeneralPredicateStreamerLT().readObject(a_strmIn);
			GeneralPredicateHelper.insert(a_filter, genPredicate);
		}	
	}
	
	public Object readObject(CATInputStream a_strmIn){
		
		// Cleared first so that a null stream yields null from both this call and getObject.
		strmGeneralPredicate = null;
		
		if( a_strmIn != null){
			
			strmGeneralPredicate = new GeneralPredicate();
			
			// Read first predicate
			String firstPredicateType = a_strmIn.readString();
			strmGeneralPredicate.FirstPredicateType = firstPredicateType;
			readFilterAny(firstPredicateType, strmGeneralPredicate.FirstPredicate, a_strmIn);
			
		  // Operator
			String operator = a_strmIn.readString();
			strmGeneralPredicate.Operator = operator;
			
			// Second predicate if not a single operator
			if( !operator.equals("SINGLE")){
				
				// Read second predicate
				String secondPredicateType = a_strmIn.readString();
				strmGeneralPredicate.SecondPredicateType = secondPredicateType;
				readFilterAny(secondPredicateType, strmGeneralPredicate.SecondPredicate, a_strmIn);
			}
		}
    return strmGeneralPredicate;
	}

	public String getType(){
  	return "GeneralPredicateStreamerLT";
  }

	public Object getObject(){
    return strmGeneralPredicate;
  }	
}
