package com.lanvebex.vpm.config.services;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.vpm.infra.CATConnector;
import com.lanvebex.vpm.infra.CATRequestExecutionFailedException;

/**
 * Container of the configuration spec objects made on the client (dates, intervals,
 * effectivities, milestones, expressions, uuid lists), with the start-ups they are made from.
 */
public class CfgQueryContainer
{
    /**
     * The start-ups of the matrix container: name (also its late type), then its attributes as
     * name:type, type 23 a spec object, 18 a string, 28 an integer, 8 a boolean; a type ending
     * with * is a list.
     */
    private static final String[][] STARTUPS = {
        { "CfgSODate", "year:28", "month:28", "day:28" },
        { "CfgSOIntervalDates", "infinite:8", "Start:23", "End:23" },
        { "CfgSOIntervalRanges", "infinite:8", "Start:23", "End:23", "StartRange:28", "EndRange:28" },
        { "CfgSOMilestoneDate", "mn:18", "d:23" },
        { "CfgSOMilestoneRange", "mn:18", "r:28" },
        { "CfgSOSpecExpression", "spec_list:23*", "expr_list:28*" },
        { "CfgSOBasicEffectivity", "interval:23", "specexpr:23" },
        { "CfgSOEffectivity", "effbas:23*", "effdom:18" },
        { "CfgSOUuidList" } };

    private static CATIContainer m_MatrixContainer = null;

    /**
     * The matrix container, made in the client document of the connector on first use.
     */
    public static synchronized CATIContainer getMatrixContainer()
    {
        if (null == m_MatrixContainer)
        {
            CATIContainer container = null;
            try
            {
                container = ((CATConnector) CATConnector.createConnector()).initClientContainer("CfgMatrixContainer");
            }
            catch (CATRequestExecutionFailedException e)
            {
                throw new RuntimeException("Cannot create the configuration matrix container: " + e.getMessage());
            }
            for (int i = 0; i < STARTUPS.length; i++)
            {
                CATSpecObject su = (CATSpecObject) CATSpecObject.createStartUp(STARTUPS[i][0], STARTUPS[i][0], container, null);
                for (int a = 1; a < STARTUPS[i].length; a++)
                {
                    String[] attr = STARTUPS[i][a].split(":");
                    boolean list = attr[1].endsWith("*");
                    byte type = Byte.parseByte(list ? attr[1].substring(0, attr[1].length() - 1) : attr[1]);
                    su.addAttribute(attr[0], type, (byte) (list ? 64 : 0), (byte) 4, (byte) 16);
                }
            }
            m_MatrixContainer = container;
        }
        return m_MatrixContainer;
    }
}
