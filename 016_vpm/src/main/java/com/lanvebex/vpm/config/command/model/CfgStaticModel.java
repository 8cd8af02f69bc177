package com.lanvebex.vpm.config.command.model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.resource.Language;

import java.util.Locale;

/**
 * The configuration model shared by the configuration commands and views, made for the current
 * logon on first use, with the marker of the server it works with.
 */
public class CfgStaticModel
{
    private static CfgModel _cfgModel = null;
    private static String _marker = null;

    public static synchronized CfgModel getCfgModel()
    {
        if (null == _cfgModel)
        {
            _cfgModel = new CfgModel(CommonSupport.getClientId(), CommonSupport.getServerHost());
        }
        return _cfgModel;
    }

    public static String getClientID()
    {
        return getCfgModel().getClientID();
    }

    public static String getHost()
    {
        return getCfgModel().getServerHost();
    }

    /**
     * @return the marker of the VPM server application, launched on first use
     */
    public static synchronized String getMarker()
    {
        if (null == _marker)
        {
            Locale locale = Language.getLocale();
            String[] lang = { locale.getDisplayLanguage(Locale.ENGLISH),
                              locale.getDisplayCountry(Locale.ENGLISH).replace(' ', '_') };
            _marker = getCfgModel().launchServer("runServerVPM_CXR1.sh", lang);
        }
        return _marker;
    }
}
