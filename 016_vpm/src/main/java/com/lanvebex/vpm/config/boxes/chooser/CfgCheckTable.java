/*
 * Validates the start and end cells of each row in a typed-row Swing table and builds a readable
 * error report from them. checkValues walks every row, reading column 1 as the start and column 2
 * as the end. It sorts each value into one of four kinds: a milestone date, a plain Date, a
 * milestone range, or a plain Integer. It then applies bound, sign, type-compatibility and
 * ordering rules, and appends one localized line per broken rule to a shared message. The same
 * instance holds the report afterwards so getErrorMessage can return it, and
 * isDateOrRangeAlreadyDefined separately tells whether any cell already holds a date or range
 * value.
 */
package com.lanvebex.vpm.config.boxes.chooser;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.infra.CfgSOMilestoneDate;
import com.lanvebex.vpm.infra.CfgSOMilestoneRange;
import com.lanvebex.vpm.xswing.AbstractTableModelTRC;
import com.lanvebex.vpm.xswing.JTableTypedRow;

import java.util.Date;

import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * A table that checks its own model's contents; the model passed to the constructor is kept so
 * both checking methods can read its rows directly.
 */
public class CfgCheckTable extends JTableTypedRow implements TableModelListener{      
	// tracing
	private CfgTraces myTrace = CfgTraces.getInstance("CfgCheckTable");
	
  	// message d'erreurs
  	private final String _rightRangeMinusThanLeftRange 			= CfgNLS.getNLS("rightRangeMinusThanLeftRange"); 
	/**
	 * Localized texts appended to the error report, one per rule broken; each is looked up through
	 * CfgNLS once per instance, when the table is created.
	 */
	private final String _greaterZeroMessage 					= CfgNLS.getNLS("greaterZeroMessage");
	private final String _fromMessage 							= CfgNLS.getNLS("fromMessage");  
	private final String _toMessage 							= CfgNLS.getNLS("toMessage");   
   	private final String _rightDateMinusThanLeftDate			= CfgNLS.getNLS("rightDateMinusThanLeftDate");
	private final String _fromDateEmpty							= CfgNLS.getNLS("fromDateEmpty");
    private final String _noMileStonesChosen					= CfgNLS.getNLS("noMileStoneChosen");
   	private final String _incompatibleTypes						= CfgNLS.getNLS("CanNotMixRangeAndDateIncompatibleTypes");  
   	private final String _atRow									= CfgNLS.getNLS("atRow");   
   	private final String _startDateMinusThanOriginalDate		= CfgNLS.getNLS("startDateMinusThanOriginalDate"); 
	private final String _startDateMaxusThanTerminalDate		= CfgNLS.getNLS("startDateMaxusThanTerminalDate");
	private final String _endDateMinusThanOriginalDate			= CfgNLS.getNLS("endDateMinusThanOriginalDate"); 
	private final String _endDateMaxusThanTerminalDate			= CfgNLS.getNLS("endDateMaxusThanTerminalDate");
	private final String _noStartValue							= CfgNLS.getNLS("noStartValue");
	private final String _unavailableEffectivityValues			= CfgNLS.getNLS("unavailableEffectivityValues");
	private final String _startValueOfUnconsistentType			= CfgNLS.getNLS("startValueOfUnconsistentType");
	private final String _endValueOfUnconsistentType			= CfgNLS.getNLS("endValueOfUnconsistentType");	

	
	/**
	 * Earliest accepted date: the checks use strict before/after, so a date equal to this bound
	 * passes.
	 */
	static private final Date _originalDate = new Date(1);
	/**
	 * Latest accepted date, compared with a strict after test, so a date equal to it also passes.
	 */
	static private final Date _terminalDate = new Date(2147483647000L);	
	/**
	 * Kept with its declared type, but every row read casts it to DefaultTableModel, so a model
	 * that is not one fails with a ClassCastException during checking.
	 */
	private AbstractTableModelTRC _model = null;
	/**
	 * When true, a failed check also shows the report through CommonSupport; the no-argument
	 * checkValues sets it, and nothing in this class sets it back to false.
	 */
	private boolean _affichage = false;
	/**
	 * Report from the most recent check: the caller's header followed by one line per error, kept
	 * so getErrorMessage can return it after the call.
	 */
	private String _errorMsg = null;   


    /**
     * Stores the model a second time so the checks can use it as an AbstractTableModelTRC without
     * asking the superclass for it.
     */
    public CfgCheckTable(AbstractTableModelTRC model) {
    	super(model);		
        _model = model;				
    }         

  	/**
  	 * Interactive entry point: turns on the error display, then runs the full check with the
  	 * unavailable-effectivity text as the report header.
  	 */
  	public boolean checkValues() {
  		_affichage = true;
  		return checkValues(_unavailableEffectivityValues);
  	}
  	
   	/**
   	 * Verification des valeurs correctes dans 
   	 * la table
   	 * @return vrai si les valeurs entrées sont correctes
   	 */            
   	public boolean checkValues(String errorMsg) {   
   		myTrace.println("CfgCheckTable::checkValues -- Welcome --");						
   		
   		// The report restarts from the given header on every call, so lines from an earlier check
   		// never carry over into this one.
   		_errorMsg = errorMsg;
		myTrace.println("CfgCheckTable::checkValues - _errorMsg avant = " + _errorMsg); 
		
		// One flag for the whole table: once any row fails it stays false, and every later
		// ordering test that is guarded by it is then skipped.
		boolean doitSauver = true;  
	
		// With no model nothing is checked, no report lines are added, and the method returns
		// true.
		if (_model!= null) {
			// The row count is read once; rows added during the loop are not visited.
			int nbRows = ((DefaultTableModel) _model).getRowCount();	
			myTrace.println("CfgCheckTable::checkValues - nbRows = " + nbRows); 			
			
			for (int oj=0; oj<nbRows; oj++) {
	   			myTrace.println("CfgCheckTable::checkValues - on row = " + (oj+1)); 
	            // Column 1 holds the start value and column 2 the end value; other columns are not
	            // examined here.
	            Object startValue = ((DefaultTableModel) _model).getValueAt(oj, 1);
	            Object endValue = ((DefaultTableModel) _model).getValueAt(oj, 2);
	            
	            Object leftObject 	= null;
	            Object rightObject 	= null;
	            Date leftDate	= null;
	            Integer leftRange	= null;	            
	            
	            // The kind of the start value decides which end kinds are allowed: date starts
	            // need date ends, and range starts need range ends.
	            if (startValue != null) {
					myTrace.println("CfgCheckTable::checkValues - startValue != null"); 
					
			        // A milestone date is unwrapped through getValue and then treated like a plain
			        // Date.
			        if (startValue instanceof CfgSOMilestoneDate) {
						myTrace.println("CfgCheckTable::checkValues - startValue instanceof CfgSOMilestoneDate"); 
						
			        	leftObject = ((CfgSOMilestoneDate) startValue).getValue();
			        	leftDate = (Date) leftObject;

						// The else-if reports at most one bound error for the start, since a date
						// cannot be both before the lower and after the upper bound.
						if (leftDate.before(_originalDate) ) {
							myTrace.println("CfgCheckTable::checkValues - startDate.before(_originalDate)"); 
							_errorMsg += "\n - line " + (oj+1) + " : " + _startDateMinusThanOriginalDate;
	                    	doitSauver = false;        	
						} else if (leftDate.after(_terminalDate) ) {
							myTrace.println("CfgCheckTable::checkValues - startDate.after(_terminalDate)"); 
							_errorMsg += "\n - line " + (oj+1) + " : " + _startDateMaxusThanTerminalDate; 
							doitSauver = false;                
						}		                    
	            		            	
	            		// A missing end value is accepted, so a row may hold only a start.
	            		if (endValue != null) {
	            			if (endValue instanceof CfgSOMilestoneDate ) {
								myTrace.println("CfgCheckTable::checkValues - endValue instanceof CfgSOMilestoneDate"); 
	            				rightObject = ((CfgSOMilestoneDate) endValue).getValue();
	            				Date rightDate = (Date) rightObject;	            				

			        			// A milestone date wrapping null skips all end checks for this
			        			// row.
			        			if ( (rightDate != null) ) { 	
									if ( rightDate.before(_originalDate) ) {
										myTrace.println("CfgCheckTable::checkValues - endDate.before(_originalDate)"); 
			    						_errorMsg += "\n - line " + (oj+1) + " : " + _endDateMinusThanOriginalDate;
			    						doitSauver = false;
									} else if (rightDate.after(_terminalDate) ) {	
										myTrace.println("CfgCheckTable::checkValues - endDate.after(_terminalDate)"); 							
									
			    						_errorMsg += "\n - line " + (oj+1) + " : " + _endDateMaxusThanTerminalDate;
			    						doitSauver = false;    					
									}		                    		    			    			
			
									// The order check runs only while no error has been recorded,
									// in this row or any earlier one; a start after the end then
									// adds the date-order text.
									if (leftDate.after(rightDate) && doitSauver) {
										myTrace.println("CfgCheckTable::checkValues - startDate.after(endDate)"); 
			    						_errorMsg += "\n - line " + (oj+1) + " : " + _rightDateMinusThanLeftDate;
			    						doitSauver = false;
									}		                    		    			    			
			        			}
	            			} else if (endValue instanceof Date ) {
								// A plain Date end gets the same bound and order checks as a
								// milestone date end.
								myTrace.println("CfgCheckTable::checkValues - endValue instanceof Date"); 
	            				rightObject = endValue;
	            				Date rightDate = (Date) rightObject;
	            				
			        			if ( (rightDate != null) ) { 	
									if (rightDate.before(_originalDate) ) {
										myTrace.println("CfgCheckTable::checkValues - endDate.before(_originalDate)"); 
			    						_errorMsg += "\n - line " + (oj+1) + " : " + _endDateMinusThanOriginalDate;
			    						doitSauver = false;
									} else if (rightDate.after(_terminalDate)) {
										myTrace.println("CfgCheckTable::checkValues - endDate.after(_terminalDate)"); 
			    						_errorMsg += "\n - line " + (oj+1) + " : " + _endDateMaxusThanTerminalDate;
			    						doitSauver = false;    					
									}		                    		    			    			
			
									if (leftDate.after(rightDate) && doitSauver) {
										myTrace.println("CfgCheckTable::checkValues - startDate.after(endDate)"); 
			    						_errorMsg += "\n - line " + (oj+1) + " : " + _rightDateMinusThanLeftDate;
			    						doitSauver = false;
									}		                    		    			    			
			        			}
	            			} else if (endValue instanceof CfgSOMilestoneRange || endValue instanceof Integer ) {
							    // A range or Integer end after a date start is rejected as a mix
							    // of incompatible kinds.
							    myTrace.println("CfgCheckTable::checkValues - endValue incompatible with startValue"); 
	            				_errorMsg += "\n - line " + (oj+1) + " : " + _incompatibleTypes;
	            				doitSauver = false;	            				
	            			} else {
							   // Any end of another kind, such as a String, gets the
							   // inconsistent-end text.
							   myTrace.println("CfgCheckTable::checkValues - endValue is unconsistent"); 
	            				_errorMsg += "\n - line " + (oj+1) + " : " + _endValueOfUnconsistentType;
	            				doitSauver = false;
	            			}
	            		}                         
	                    	                        
	        		} else if (startValue instanceof Date) {
						// A plain Date start follows exactly the same rules as a milestone date
						// start above.
						myTrace.println("CfgCheckTable::checkValues - startValue instanceof Date"); 
	        				
			        	leftObject = startValue;
			        	leftDate = (Date) leftObject;
	
	                	if ( leftDate.before(_originalDate)) {
							myTrace.println("CfgCheckTable::checkValues - startDate.before(_originalDate):"); 
	                		
							_errorMsg += "\n - line " + (oj+1) + " : " + _startDateMinusThanOriginalDate;
	                    	doitSauver = false;        	
						} else if ( leftDate.after(_terminalDate) ) {
							myTrace.println("CfgCheckTable::checkValues - startDate.after(_terminalDate)"); 
	                			
							_errorMsg += "\n - line " + (oj+1) + " : " + _startDateMaxusThanTerminalDate;
	                    	doitSauver = false;                
						}		                    
	            		            	
	            		if (endValue != null) {
	            			if ( endValue instanceof CfgSOMilestoneDate) {
								myTrace.println("CfgCheckTable::checkValues - endValue instanceof CfgSOMilestoneDate"); 
								
	            				rightObject = ((CfgSOMilestoneDate) endValue).getValue();
	            				Date rightDate = (Date) rightObject;	            				

			        			if ( (rightDate != null) ) { 	
									if ( rightDate.before(_originalDate) ) {
										myTrace.println("CfgCheckTable::checkValues - endDate.before(_originalDate)"); 
			    						_errorMsg += "\n - line " + (oj+1) + " : " + _endDateMinusThanOriginalDate;
			    						doitSauver = false;
									} else if (rightDate.after(_terminalDate) ) {	
										myTrace.println("CfgCheckTable::checkValues - endDate.after(_terminalDate)"); 							
									
			    						_errorMsg += "\n - line " + (oj+1) + " : " + _endDateMaxusThanTerminalDate;
			    						doitSauver = false;    					
									}		                    		    			    			
			
									if (leftDate.after(rightDate) && doitSauver) {
										myTrace.println("CfgCheckTable::checkValues - startDate.after(endDate)"); 
			    						_errorMsg += "\n - line " + (oj+1) + " : " + _rightDateMinusThanLeftDate;
			    						doitSauver = false;
									}		                    		    			    			
			        			}
	            			} else if ( endValue instanceof Date) {
								myTrace.println("CfgCheckTable::checkValues - endValue instanceof Date"); 
	            				rightObject = endValue;
	            				Date rightDate = (Date) rightObject;
	            				
			        			if ( (rightDate != null) ) { 	
									if ( rightDate.before(_originalDate)) {
										myTrace.println("CfgCheckTable::checkValues - endDate.before(_originalDate)"); 
			    						_errorMsg += "\n - line " + (oj+1) + " : " + _endDateMinusThanOriginalDate;
			    						doitSauver = false;
									} else if (rightDate.after(_terminalDate)) {
										myTrace.println("CfgCheckTable::checkValues - endDate.after(_terminalDate)"); 
			    						_errorMsg += "\n - line " + (oj+1) + " : " + _endDateMaxusThanTerminalDate;
			    						doitSauver = false;    					
									}		                    		    			    			
			
									if ( leftDate.after(rightDate) && doitSauver) {
										myTrace.println("CfgCheckTable::checkValues - startDate.after(endDate)"); 
			    						_errorMsg += "\n - line " + (oj+1) + " : " + _rightDateMinusThanLeftDate;
			    						doitSauver = false;
									}		                    		    			    			
			        			}
	            			} else if (endValue instanceof CfgSOMilestoneRange || endValue instanceof Integer ) {
							   myTrace.println("CfgCheckTable::checkValues - endValue incompatible with startValue"); 
	            				_errorMsg += "\n - line " + (oj+1) + " : " + _incompatibleTypes;
	            				doitSauver = false;
	            			} else {
							   myTrace.println("CfgCheckTable::checkValues - endValue is unconsistent"); 
	            				_errorMsg += "\n - line " + (oj+1) + " : " + _endValueOfUnconsistentType;
	            				doitSauver = false;
	            			}
	            		}                         
	                    	                        
	        		} else if (startValue instanceof CfgSOMilestoneRange) {
						// A milestone range start is unwrapped to an Integer; unlike a plain
						// Integer start, it is not checked for being positive.
						myTrace.println("CfgCheckTable::checkValues - startValue instanceof CfgSOMilestoneRange"); 
						
	            		leftObject = ((CfgSOMilestoneRange) startValue).getValue();
	            		leftRange = (Integer) leftObject;
	
						if (endValue != null) {
							if (endValue instanceof CfgSOMilestoneRange) {
								myTrace.println("CfgCheckTable::checkValues - endValue instanceof CfgSOMilestoneRange"); 
								rightObject = ((CfgSOMilestoneRange) endValue).getValue();
                	    		Integer rightRange = (Integer) rightObject;
	
					        	if ( (rightRange != null) ) {
					        		// Example: a start range of 4 and an end range of 2 add the
					        		// range-order text, but only if no error has been recorded
					        		// yet.
					        		if ( leftRange.intValue() > rightRange.intValue() && doitSauver) {
										myTrace.println("CfgCheckTable::checkValues - startRange.intValue() > endRange.intValue()"); 
	        							_errorMsg += "\n - line " + (oj+1) + " : " + _rightRangeMinusThanLeftRange;
	        							doitSauver = false;
					        		}                        
					        	}
							} else if (endValue instanceof Integer ) {
								myTrace.println("CfgCheckTable::checkValues - endValue instanceof Integer"); 
								rightObject = endValue;
                				Integer rightRange = (Integer) rightObject;
	
					        	if ( (rightRange != null) ) {
					        		// Zero counts as invalid as well as negatives, and it is
					        		// reported with the inconsistent-end text rather than a
					        		// separate message.
					        		if (rightRange.intValue() <= 0) {
					                	myTrace.println("CfgCheckTable::checkValues - endValue is negative"); 
		
										_errorMsg += "\n - line " + (oj+1) + " : " + _endValueOfUnconsistentType;
	                    				doitSauver = false;						        		
					        		}
					        		
					        		// After a non-positive end the flag is already false, so an
					        		// end of 0 with a start of 2 produces one error line, not two.
					        		if ( (leftRange.intValue() > rightRange.intValue()) && doitSauver) {
										myTrace.println("CfgCheckTable::checkValues - startRange.intValue() > endRange.intValue()"); 
	        							_errorMsg += "\n - line " + (oj+1) + " : " + _rightRangeMinusThanLeftRange;
	        							doitSauver = false;
					        		}                        
					        	}
							} else if (endValue instanceof CfgSOMilestoneDate || endValue instanceof Date ) {
							   myTrace.println("CfgCheckTable::checkValues - endValue incompatible with startValue"); 
	            				_errorMsg += "\n - line " + (oj+1) + " : " + _incompatibleTypes;
	    						doitSauver = false;
							} else {
							   myTrace.println("CfgCheckTable::checkValues - endValue is unconsistent"); 
	                			_errorMsg += "\n - line " + (oj+1) + " : " + _endValueOfUnconsistentType;
	    						doitSauver = false;
							}
						} 
	        		} else if (startValue instanceof Integer) {
						// A plain Integer start must be at least 1; a start of 0 adds the
						// inconsistent-start text.
						myTrace.println("CfgCheckTable::checkValues - startValue instanceof Integer"); 
						
               			leftObject = startValue;
 	           			leftRange = (Integer) leftObject;

						// The sign error does not stop the row; end-value checks below still run
						// and may add more lines.
						if (leftRange.intValue() <= 0) {
		                	myTrace.println("CfgCheckTable::checkValues - startValue is negative"); 

							_errorMsg += "\n - line " + (oj+1) + " : " + _startValueOfUnconsistentType;
                    		doitSauver = false;						
						}
						
                      	// The end rules for an Integer start match those for a range start, except
                      	// that this start has already had its sign checked.
                      	if (endValue != null) {
	            			if ( endValue instanceof CfgSOMilestoneRange ) {
								myTrace.println("CfgCheckTable::checkValues - endValue instanceof CfgSOMilestoneRange"); 
	            				rightObject = ((CfgSOMilestoneRange) endValue).getValue();
                	    		Integer rightRange = (Integer) rightObject;

					        	if ((rightRange != null)) {
					        		if (leftRange.intValue() > rightRange.intValue() && doitSauver) {
										myTrace.println("CfgCheckTable::checkValues - startRange.intValue() > endRange.intValue()"); 
	        							_errorMsg += "\n - line " + (oj+1) + " : " + _rightRangeMinusThanLeftRange;
	        							doitSauver = false;
					        		}                        
					        	}
	            			} else if ( endValue instanceof Integer ) { 
								myTrace.println("CfgCheckTable::checkValues - endValue instanceof Integer"); 
								rightObject = endValue;
                				Integer rightRange = (Integer) rightObject;

					        	if ((rightRange != null)) {
					        		if (rightRange.intValue() <= 0) {
					                	myTrace.println("CfgCheckTable::checkValues - endValue is negative"); 

										_errorMsg += "\n - line " + (oj+1) + " : " + _endValueOfUnconsistentType;
	                    				doitSauver = false;						        		
					        		}
					        		
					        		if (leftRange.intValue() > rightRange.intValue() && doitSauver) {
										myTrace.println("CfgCheckTable::checkValues - startRange.intValue() > endRange.intValue()"); 
	        							_errorMsg += "\n - line " + (oj+1) + " : " + _rightRangeMinusThanLeftRange;
	        							doitSauver = false;
					        		}                        
					        	}
					        } else if ( endValue instanceof CfgSOMilestoneDate || (endValue instanceof Date) ) {
							   myTrace.println("CfgCheckTable::checkValues - endValue incompatible with startValue"); 
	            				_errorMsg += "\n - line " + (oj+1) + " : " + _incompatibleTypes;
	    						doitSauver = false;
							} else {
							   myTrace.println("CfgCheckTable::checkValues - endValue is unconsistent"); 
	                			_errorMsg += "\n - line " + (oj+1) + " : " + _endValueOfUnconsistentType;
	    						doitSauver = false;
							}
						}						        				
	        		} else {
	        		   // A start of an unrecognised kind is always an error, whatever the end
	        		   // holds.
	        		   myTrace.println("CfgCheckTable::checkValues - startValue is unconsistent"); 
                			_errorMsg += "\n - line " + (oj+1) + " : " + _startValueOfUnconsistentType;
    						doitSauver = false;
    						
                			if (endValue != null) { 
				            	// With no usable start there is no order to compare, so the end is
				            	// only tested for an unknown kind or, below, a non-positive
				            	// Integer.
				            	if ( !(endValue instanceof CfgSOMilestoneDate ) && !( endValue instanceof Date) && !( endValue instanceof CfgSOMilestoneRange) && !( endValue instanceof Integer) ) {
				        		   myTrace.println("CfgCheckTable::checkValues - endValue is unconsistent"); 
	                	   			_errorMsg += "\n - line " + (oj+1) + " : " + _endValueOfUnconsistentType;
	    	    					doitSauver = false;
	    	    				} else {
	    	    					// A range or date end is accepted here without further checks;
	    	    					// only a plain Integer is tested for sign.
	    	    					if (endValue instanceof Integer) {
								myTrace.println("CfgCheckTable::checkValues - endValue instanceof Integer"); 
	    						
					            	   Integer endRange = (Integer) endValue;
					                	
									if (endRange.intValue() <= 0) {
						                myTrace.println("CfgCheckTable::checkValues - endValue is negative"); 
										_errorMsg += "\n - line " + (oj+1) + " : " + _endValueOfUnconsistentType;
						            	doitSauver = false;					        		        		
					        		}
	                			}
	    	    				}     
	                		}               				
	        		}
			  	} else {
				  	// A row with both cells empty is skipped silently, while an end without a
				  	// start is reported.
				  	if (endValue != null) {
					   myTrace.println("CfgCheckTable::checkValues - startValue == null, endValue != null"); 
	                   	_errorMsg += "\n - line " + (oj+1) + " : " + _noStartValue;
				    	doitSauver = false;
	                }				  		
				}
			}
	
			// The finished report is traced before any display so it appears in the log even when
			// nothing is shown.
			myTrace.println("CfgCheckTable::checkValues - _errorMsg apres = " + _errorMsg); 
	
			// Nothing is shown when the check passes or when display is off, which is the case for
			// direct calls to the one-argument form on a fresh instance.
			if (_affichage && !doitSauver) { 							
				// affichage d'un message d'erreur
				CommonSupport.sendNonAckMessage(2, _errorMsg);
	        }
		}

		myTrace.println("CfgCheckTable::checkValues -- Bye Bye");		
        // The result reflects all rows, and the report stays in _errorMsg for getErrorMessage.
        return doitSauver;
	}
         

    /**
     * Returns the report from the last check, or null if checkValues has not run on this instance.
     */
    public String getErrorMessage() {
    	return _errorMsg;
    }
    
    /**
     * Recherche si une date ou une plage a déjà été entrée
     * @return vrai si une date ou une plage est présente dans la table
     */
   	public boolean isDateOrRangeAlreadyDefined() {
   		// Scans every cell from column 1 onwards, row by row, and stops at the first typed value;
   		// an empty table returns false.
   		int nbRows = ((DefaultTableModel) _model).getRowCount();
   		int columnCount = _model.getColumnCount();
   		
   		for (int i = 0; i < nbRows; i++) {
   			for (int j = 1; j < columnCount; j++) {
   				// la colonne 4 n'est pas examinee
   				if (j == 4)
	   				continue;
   				
   				// Column 0 is never read, because the inner loop starts at 1.
   				Object value = ((DefaultTableModel) _model).getValueAt(i, j);
   	            
	   	        // Only the four kinds handled by checkValues count; strings and other objects in a
	   	        // cell are ignored.
	   	        if(        (value instanceof Integer)
	   	        		|| (value instanceof Date)
	   	        		|| (value instanceof CfgSOMilestoneRange)
						|| (value instanceof CfgSOMilestoneDate)) {
	   	        	return true;
	   	        }
   			}
   		}   		
   		return false;
   	}           	
}

// CfgCheckTable
