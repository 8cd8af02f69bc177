/*
 * Builds the server predicate with PredicatServices from a Vector of filter containers and
 * operator strings, the form a compound filter passes. criteria() then decodes each side's CORBA
 * Any into readable strings. One container gives a SINGLE predicate. Container, "OR", container
 * gives an OR predicate whose first and second sides carry each filter's own criteria.
 */
package com.lanvebex.vpm.Search.command;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.vpm.filter.PredicatServices;
import com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.GeneralFilter;
import com.lanvebex.vpm.idl_interfaces.GeneralFilterHelper;
import com.lanvebex.vpm.idl_interfaces.GeneralPredicate;
import com.lanvebex.vpm.idl_interfaces.TYP_ListOfDescriptionFilterIDLHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The server predicate of search filters combined as a compound filter combines them. */
class FilterPredicateTest
{
	@BeforeAll
	static void logOn()
	{
		SearchFolder.logOn( 200, 10 );
	}

	/** The criteria of the predicate's filter: "type.attribute operator operand", in order. */
	static List<String> criteria( org.omg.CORBA.Any filter )
	{
		// The filter inside the Any must be an attribute filter; criteria() reads only that form.
		GeneralFilter f = GeneralFilterHelper.extract( filter );
		assertEquals( "AttributeFilter", f.Type );
		List<String> l = new ArrayList<String>();
		// Each description filter is named by an object type. Each of its attribute filters gives
		// one string such as "type.V_ID EQUAL WHEEL", with multiple operands joined by commas.
		for( DescriptionFilterIDL d : TYP_ListOfDescriptionFilterIDLHelper.extract( f.SimpleFilter ) )
			for( AttributeFilterIDL a : d.description )
				l.add( d.name + "." + a.filterAttribute.attributename + " " + a.filterOperator + " "
					+ String.join( ",", CorbaServices.convertCorbaStringArrayToStringArray( a.listOfOperand ) ) );
		return l;
	}

	@Test
	void combinesTheCriteriaOfTheFiltersWithTheOperatorBetweenThem() throws Exception
	{
		SearchFolder s = new SearchFolder( "PartVersion" );
		s.criterion( 0, "ID", 1, "WHEEL" );
		Vector<Object> compound = new Vector<Object>();
		// The first container is taken before the filter is changed below, and the OR predicate's
		// first side is still expected to carry the WHEEL criterion.
		compound.add( s.filter.getGenericContainer() );
		GeneralPredicate single = new PredicatServices( compound ).getGeneralPredicat();
		assertEquals( "SINGLE", single.Operator );
		assertEquals( List.of( "ENOVIA_VPMPartVersion.V_ID EQUAL WHEEL" ), criteria( single.FirstPredicate ) );

		// An empty value removes the ID criterion, so the second container carries only the
		// description.
		s.criterion( 0, "ID", 1, "" );
		// "*frame" is expected to become END WITH frame on the part master type rather than on the
		// version.
		s.criterion( 0, "description", 0, "*frame" );
		compound.add( "OR" );
		compound.add( s.filter.getGenericContainer() );
		GeneralPredicate or = new PredicatServices( compound ).getGeneralPredicat();
		assertEquals( "OR", or.Operator );
		assertEquals( List.of( "ENOVIA_VPMPartVersion.V_ID EQUAL WHEEL" ), criteria( or.FirstPredicate ) );
		assertEquals( List.of( "ENOVIA_VPMPartMaster.V_description END WITH frame" ), criteria( or.SecondPredicate ) );
	}
}
