package com.lanvebex.vpm.idl_interfaces;

/**
 * Predicate of a product filter: two operands (GeneralFilter or GeneralPredicate in an Any, with their type) joined by Operator.
 */
public final class GeneralPredicate implements Cloneable
{
	/** Empty strings and empty Anys from the program's ORB, which the streamer and helpers fill. */
	public GeneralPredicate()
	{
		FirstPredicateType = Operator = SecondPredicateType = "";
		FirstPredicate = IE.Iona.OrbixWeb.CORBA.ORB.init().create_any();
		SecondPredicate = IE.Iona.OrbixWeb.CORBA.ORB.init().create_any();
	}

	public GeneralPredicate (
		String _FirstPredicateType,
		org.omg.CORBA.Any _FirstPredicate,
		String _Operator,
		String _SecondPredicateType,
		org.omg.CORBA.Any _SecondPredicate )
	{
		FirstPredicateType = _FirstPredicateType;
		FirstPredicate = _FirstPredicate;
		Operator = _Operator;
		SecondPredicateType = _SecondPredicateType;
		SecondPredicate = _SecondPredicate;
	}

	public String FirstPredicateType;

	public org.omg.CORBA.Any FirstPredicate;

	public String Operator;

	public String SecondPredicateType;

	public org.omg.CORBA.Any SecondPredicate;

	public Object clone()
	{
		try
		{
			GeneralPredicate new_struct;
			new_struct = (GeneralPredicate) super.clone();
			if( FirstPredicateType != null )
			{
				new_struct.FirstPredicateType = new String( FirstPredicateType );
			}
			if( Operator != null )
			{
				new_struct.Operator = new String( Operator );
			}
			if( SecondPredicateType != null )
			{
				new_struct.SecondPredicateType = new String( SecondPredicateType );
			}
			return new_struct;
		}
		catch( CloneNotSupportedException ex )
		{
			throw new Error( ex.getMessage() );
		}
	}

	public boolean equals( Object other) 
	{
		if( other == null || !( other instanceof GeneralPredicate ) )
			return false;
		GeneralPredicate o = (GeneralPredicate) other;

		// check that FirstPredicateType is equal
		if( FirstPredicateType != null && ! FirstPredicateType.equals( o.FirstPredicateType ) || FirstPredicateType == null && o.FirstPredicateType != null )
			return false;

		// check that FirstPredicate is equal
		if( FirstPredicate != null && ! FirstPredicate.equals( o.FirstPredicate ) || FirstPredicate == null && o.FirstPredicate != null )
			return false;

		// check that Operator is equal
		if( Operator != null && ! Operator.equals( o.Operator ) || Operator == null && o.Operator != null )
			return false;

		// check that SecondPredicateType is equal
		if( SecondPredicateType != null && ! SecondPredicateType.equals( o.SecondPredicateType ) || SecondPredicateType == null && o.SecondPredicateType != null )
			return false;

		// check that SecondPredicate is equal
		if( SecondPredicate != null && ! SecondPredicate.equals( o.SecondPredicate ) || SecondPredicate == null && o.SecondPredicate != null )
			return false;

		return true;
	}
}
