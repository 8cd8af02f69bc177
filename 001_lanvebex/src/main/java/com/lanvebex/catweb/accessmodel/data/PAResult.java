package com.lanvebex.catweb.accessmodel.data;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.vpm.infra.CATResult;

/**
 * The result of a portal access request: the server result, the identifier of the request, the
 * mask of its outputs and, when the outputs hold one object, that object.
 */
public class PAResult {

    CATResult r_result = null;

    String s_ident = null;

    boolean b_lastStep = false;

    PAMask p_mask = null;

    CATISpecObject o_object = null;

    public PAResult(CATResult result) {
        r_result = result;
    }

    public CATResult getResult() {
        return r_result;
    }

    public void setIdent(String ident) {
        s_ident = ident;
    }

    public void setLastStep(boolean lastStep) {
        b_lastStep = lastStep;
    }

    public boolean isLastStep() {
        return b_lastStep;
    }

    public void setMask(PAMask mask) {
        p_mask = mask;
    }

    public PAMask getMask() {
        return p_mask;
    }

    public void setObject(CATISpecObject object) {
        o_object = object;
    }
}
