/*
 * Clears the view's find results and current selection, then runs wildcard searches over the view
 * repeatedly and finally selects everything gathered in the find result table.
 */
package com.lanvebex.vpm.product.command.document;

import java.util.Vector;

public class DocumentSelectAllCommand 
	extends DocumentCommand
{
    protected void performCommand()
    {
        int iIndex     = 0;
        int ifound  = 0;
        Vector matchedEntries          = null;
        short sMode  = 0;
        String aName   = "";
        String aUserName = "";

        myView.clearFindAllResultTable( );

        myView.unselectSelection();
        boolean finish = false;

        do
        {
            ifound = myView.findIn( matchedEntries,
                // wildcard: match every entry
                "*",
                iIndex,
                7,
                aName,
                aUserName,
                sMode,
                true,
                false,
                true,
                ((myView.getTypeView() == 1) || (myView.getTypeView() == 2)));
            // Each call's result becomes the next call's start index, so searching resumes where
            // it stopped; a result of -1 ends the loop.
            if (ifound == -1) {finish = true; ifound = 0;}
                iIndex = ifound;
        }
        while (!finish);

        myView.selectFindAllResultTable( true );
    }
}
