/*
 * Sorts the children of a container in place with a recursive quicksort, going through
 * SortableObjectsInterface for the child count, child access and swaps. The comparison is a Method
 * found by reflection and invoked on the instance object. Callers can choose that method with
 * setCompareMethod; otherwise startSort picks compareObjectsDown or compareObjectsUp on this class
 * according to the sort mode. setInstanceObject, setCurrentObject, setSortMode and
 * setCompareMethod must come before startSort, and when current is a tree node every level below
 * it is sorted. compareWrtFormat is a ready-made comparator that tries dates, then numbers, then
 * plain text.
 */
package com.lanvebex.vpm.util;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.interfaces.SortableObjectsInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.swing.tree.MutableTreeNode;

public class QSortGeneric
{

    /**
     * Defaults: no compare method, no instance, a null current meaning a flat sort, and
     * _DescendingSort true, which selects compareObjectsDown.
     */
    public QSortGeneric(SortableObjectsInterface sortableobjectsinterface)
    {
        compareObjects = null;
        instance = null;
        so = null;
        current = null;
        _DescendingSort = true;
        so = sortableobjectsinterface;
        QSortTrace = Trace.getInstance("QSortGeneric");
    }

    public SortableObjectsInterface getSortableObjectsInterface()
    {
        return so;
    }

    /**
     * Call before setCompareMethod, because the method is looked up on this object's class;
     * selecting a default in startSort replaces it with this.
     */
    public void setInstanceObject(Object obj)
    {
        instance = obj;
    }

    public void setCurrentObject(Object obj)
    {
        current = obj;
    }

    /**
     * Also sets the argument order inside compareWrtFormat and decides which default comparator
     * startSort picks.
     */
    public void setSortMode(boolean flag)
    {
        _DescendingSort = flag;
    }

    public void setCompareMethod(String method)
    {
        setCompareMethod(method, new Class[] {
            Object.class, Object.class
        });
    }

    /**
     * getMethod finds only public methods, including inherited ones, with exactly these parameter
     * types. On failure the error is printed and compareObjects keeps its previous value, so if it
     * was null startSort falls back to a default.
     */
    public void setCompareMethod(String method, Class params[])
    {
        try
        {
            // Without an explicit instance, the comparator is looked up on and invoked against the
            // SortableObjectsInterface object itself.
            if(instance == null)
                instance = so;
            

            compareObjects = instance.getClass().getMethod(method, params);
            
        }
        catch(NoSuchMethodException nsme)
        {
            nsme.printStackTrace();
        }
        catch(SecurityException security_ex)
        {
            security_ex.printStackTrace();
        }
        catch(LinkageError  link_ex)
        {
        	link_ex.printStackTrace();
        }
    }

    private void setDefaultCompareMethod()
    {
        if(_DescendingSort)
            setDefaultCompareMethod("compareObjectsDown");
        else
            setDefaultCompareMethod("compareObjectsUp");
    }

    private void setDefaultCompareMethod(String method)
    {
        try
        {
            // The default methods are declared on this class, so instance becomes this and
            // overwrites any object given to setInstanceObject.
            instance = this;
            Class params[] = {
                Object.class, Object.class
            };
            Class paramClass = instance.getClass();
            System.out.println((new StringBuffer()).append("SORT USE ").append(method).append(" COMPARE METHOD AS DEFAULT").toString());
            compareObjects = paramClass.getMethod(method, params);
            
          
        }
        catch(NoSuchMethodException nsme)
        {
            nsme.printStackTrace();
        }
        catch(SecurityException security_ex)
        {
            security_ex.printStackTrace();
        }
        catch(LinkageError  link_ex)
        {
        	link_ex.printStackTrace();
        }
       
    }

    public void startSort()
    {
        // An empty container is left untouched and no compare method is resolved.
        int sz = so.getObjectSize(current);
        if(sz == 0)
            return;
        Object o = so.getObjectChildAt(current, 0);
        // The default is reselected when none is set, or when the current one is already a default
        // on this, so a setSortMode change between two sorts takes effect while a custom
        // comparator is kept.
        if(compareObjects == null || instance == this && (compareObjects.getName().equals("compareObjectsDown") || compareObjects.getName().equals("compareObjectsUp")))
            setDefaultCompareMethod();
        // A null current means one flat sort. Otherwise sorting happens only when current and its
        // first child are both MutableTreeNode, and any other object is left unsorted.
        if(current == null)
            qsort(null, 0, sz - 1);
        else
        if((current instanceof MutableTreeNode) && (o instanceof MutableTreeNode))
            treeRecSort(current);
    }

    private void treeRecSort(Object parent)
    {
        // Children are sorted first, then each child in its new position is sorted in turn, so
        // every level below parent is ordered depth-first; a child with no children ends the
        // recursion.
        int sz = so.getObjectSize(parent);
        if(sz > 0)
        {
            qsort(parent, 0, sz - 1);
            for(int i = 0; i < sz; i++)
                treeRecSort(so.getObjectChildAt(parent, i));

        }
    
    }

    private void qsort(Object parent, int left, int right)
    {
        int i = left;
        int j = right;
        if(right <= left)
            return;
        Object pivot = null;
            // The pivot is the middle child's object rather than its index, so it stays valid when
            // swaps move it; for left 0 and right 4 it is the child at index 2.
            pivot = so.getObjectChildAt(parent, (left + right) / 2);
            while(i <= j) 
            {
                // The scan bounds keep i at most right and j at least left, so neither scan leaves
                // the range even when every element compares below or above the pivot.
                for(; i < right && compareGeneric(so.getObjectChildAt(parent, i), pivot) < 0; i++);
                for(; j > left && compareGeneric(so.getObjectChildAt(parent, j), pivot) > 0; j--);
                if(i <= j)
                {
                    // When i equals j no swap is needed, but both indices still step past that
                    // element so the loop ends.
                    if(i != j)
                        so.swapObjects(parent, i, j);
                    i++;
                    j--;
                }
            }
            // After the loop j is less than i, so the two calls cover [left, j] and [i, right];
            // ranges of one element or fewer return at once.
            if(left < j)
                qsort(parent, left, j);
            if(i < right)
                qsort(parent, i, right);
        
    }

    private int compareGeneric(Object a, Object b)
    {
        Object args[] = null;
        int comp = -1;
        args = (new Object[] {a, b});
        try
        {
            // The int comes from the returned object's hashCode, which for an Integer is its
            // value, so the compare method should return int.
            comp = compareObjects.invoke(instance, args).hashCode();
        }
        catch(IllegalAccessException iae)
        {
            iae.printStackTrace();
            // Any reflection failure yields -1, which treats a as smaller for this one comparison.
            return comp;
        }
        catch(InvocationTargetException ite)
        {
            System.out.println();
            System.out.println("-----InvocationTargetException-----");
            System.out.println("These Objects are not Comparable with the compareObjects Method : ");
            return comp;
        }
        return comp;
    }

    /**
     * Orders by toString with lexicographically smaller first; for "apple" and "banana" compareTo
     * is negative, so "apple" sorts left.
     */
    public int compareObjectsDown(Object a, Object b)
    {
        int ret = 0;
        String as = a.toString();
        String bs = b.toString();
        ret = as.compareTo(bs);
        return ret;
    }

    /**
     * Swapping the arguments reverses that order and puts "banana" before "apple".
     */
    public int compareObjectsUp(Object a, Object b)
    {
        return compareObjectsDown(b, a);
    }

    public int compareWrtFormat(Object a, Object b)
    {
        String as = null;
        String bs = null;
        // _DescendingSort true keeps a before b in every comparison below; false swaps them and so
        // reverses each result.
        if(_DescendingSort)
        {
            as = a.toString();
            bs = b.toString();
        } else
        {
            as = b.toString();
            bs = a.toString();
        }
        
        as = as.trim();
        bs = bs.trim();
        try
        {
            DateFormat df = null;
            java.util.Date da = null;
            java.util.Date db = null;
            // Both strings must parse with the same format; if either fails, the next format is
            // tried.
            df = DateFormat.getDateInstance(DateFormat.LONG);
            da = df.parse(as);
            db = df.parse(bs);
            if(da.before(db))
                return -1;
            return !da.after(db) ? 0 : 1;
        }
        catch(ParseException parseexception)
        {
        	java.util.Date da = null;
            java.util.Date db = null;
        	SimpleDateFormat simpledateformat = new SimpleDateFormat ( "EEEE, MMMM d, yyyy", Locale.getDefault());
        	// This parse form returns null instead of throwing, so the null check decides whether
        	// to move on to the FULL style.
        	da = simpledateformat.parse(as,new ParsePosition(0));
        	db = simpledateformat.parse(bs,new ParsePosition(0));
        		
        	if(da!= null && db != null)
        	{
        		if(da.before(db))
        			return -1;
        		if(da.after(db))
        			return 1;
        		return 0;
        	}
        	try
        	{
        
        	DateFormat df2 = null;
            java.util.Date da2 = null;
            java.util.Date db2 = null;
            df2 = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault());
            da2 = df2.parse(as);
            db2 = df2.parse(bs);
            
            if(da2.before(db2))
                return -1;
          if(da2.after(db2))
                return 1;
          return 0;
        	}
        	
            catch(ParseException parse)
		     {
		        try
		        {
		            int i = 0;
		            int j = 0;
		            // Integers compare numerically, so "12" comes after "9" even though "12" is
		            // smaller as text.
		            i = Integer.parseInt(as);
		            j = Integer.parseInt(bs);
		 		    if(i < j)
		                return -1;
		            return i <= j ? 0 : 1;
		         }
		         catch(NumberFormatException numberformatexception)
		         {
		              
		            Float f1 = null;
		            Float f2 = null;
		            try
		            {
		            	
		                // Values such as "1.5" and "1.25" fail as int but parse here, and the
		                // comparison below returns 1 because 1.5 is greater than 1.25.
		                f1 = new Float(as);
		                f2 = new Float(bs);
		            }
		            catch(NumberFormatException numberformatexception1)
		            {
		                try
		                {
		                    Double d1 = null;
		                    Double d2 = null;
		                    d1 = new Double(as);
		                    d2 = new Double(bs);
		                    // Doubles are compared after truncation to long, so values that differ
		                    // only in their fraction compare equal.
		                    if(d1.longValue() < d2.longValue())
		                        return -1;
		                    return d1.longValue() <= d2.longValue() ? 0 : 1;
		                }
		               
		                catch(NumberFormatException nbe2)
		                {
		                    // When no numeric form parses, plain string order decides.
		                    return as.compareTo(bs);
		                }
		            }
		            // Compared by floatValue, so fractions are kept.
		            if(f1.floatValue() < f2.floatValue())
		                return -1;
		            if(f1.floatValue() <= f2.floatValue())
		                return 0;
		            else
		                return 1;
		         
		       }
		    
		     }
        }
       
    }

    /**
     * Supplies the child count, child access and swaps for the container being sorted.
     */
    private SortableObjectsInterface so;
    /**
     * The container whose children are sorted; null means the flat top level of so.
     */
    private Object current;
    /**
     * Comparator resolved by setCompareMethod or by the defaults, invoked with two children at a
     * time.
     */
    private Method compareObjects;
    /**
     * Object the comparator is invoked on: this for the defaults, otherwise so or the object given
     * to setInstanceObject.
     */
    private Object instance;
    private boolean _DescendingSort;
    private Trace QSortTrace;

}
