/*
 * Keeps an optional permutation of level indices over the levels subclasses expose: getIndex
 * returns its argument until permuteLevel first swaps, which builds an identity table sized by
 * getLevelCount, and resetPermutations restores identity in place.
 */
package com.lanvebex.vpm.xswing;

public abstract class AbstractMutarboable implements ItfArboable
{
   
   private int [] permuts = null;

   public int getIndex (int i)
   {
      if (permuts == null) return i;

      else return permuts[i];
   }
   
   public void resetPermutations ()
   {
		if (permuts != null)
		{
			try
			{
				// Fills until the write past the end throws, and the empty catch ends the loop.
				for (int i = 0; ; i++) permuts[i] = i;
			}
			catch (ArrayIndexOutOfBoundsException aobe) {}
		}     
   }
   
   public void permuteLevel (int i1, int i2)
   {
   	if (i1 == i2) return;
   	
		if (permuts == null)
		{
			permuts = new int[getLevelCount ()];
		
			try				
			{
				for (int i = 0; ; i++) permuts[i] = i;
			}			
			catch (ArrayIndexOutOfBoundsException aobe) {}
		}   	

		int temp = permuts[i1];
		permuts[i1] = permuts[i2];
		permuts[i2] = temp;   
	}
	
	public abstract Object getLevelIdentifier (int i);
	
	public abstract ItfComparable getLevelElement (int i);
	
	public abstract int getLevelCount ();
}
