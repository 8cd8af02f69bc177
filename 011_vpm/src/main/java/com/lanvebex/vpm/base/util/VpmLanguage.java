/*
 * Loads the VPM resource bundles as public static PropertyResourceBundle fields, each created
 * through one shared VpmLanguage instance; callers read a field and look keys up in it.
 * Initialisation runs top to bottom when the class is first used: first instance is built, then
 * each field calls createResourceBundle on it. localHasChanged reassigns some of these fields in
 * place on the same instance and leaves the rest as they were.
 */
package com.lanvebex.vpm.base.util;

import com.lanvebex.catweb.tools.resource.Language;

import java.util.PropertyResourceBundle;

/**
 * Singleton holding the shared VPM resource bundles.
 */
public class VpmLanguage extends Language {

    /**
     * Must stay above every bundle field. Static initialisers run in text order, so a field placed
     * before it would see instance as null and fail with NullPointerException.
     */
    static VpmLanguage instance = new VpmLanguage("vpm_messages","VPMZoneCATlet");

    VpmLanguage(String theNameOfTheBundle, String theSmartFeature) {
        super(theNameOfTheBundle, theSmartFeature);
    }

    /**
     * Keeps the existing instance instead of replacing it, unlike VpmInstanceLanguage, and reloads
     * only the fields assigned here. SheetEditorSaveControllerRB, vpm_CommonRB, VPMRelationRB and
     * VPMConfigCatletRB, among others, keep the bundles created at class initialisation. A bundle
     * added below needs a matching line here if it should reload too.
     */
    public void localHasChanged() {
        // Each assignment replaces the public field, so code that copied a bundle reference
        // earlier keeps the old bundle.
        vpm_messagesRB = instance.createResourceBundle("vpm_messages");
        VPMPeopleRB =instance.createResourceBundle("VPMPeople");
        VPMProductComponentRB =instance.createResourceBundle("vpm_product_component");
        VPMZoneRB =instance.createResourceBundle("VPMZoneCATlet");
        VPMProductEditorRB =instance.createResourceBundle("VPMProductEditor");
        VPMInstanceEditorRB =instance.createResourceBundle("VPMInstanceEditor");
        VPMQueryRB =instance.createResourceBundle("VPMQuery");
        VPMPubSubRB =instance.createResourceBundle("VPMPubSub");
        VPMConfigRB =instance.createResourceBundle("vpm_config");
        VPMCustoRB =instance.createResourceBundle("VPMCusto");
        VPMInteroperabilityRB =instance.createResourceBundle("VPMInteroperability");
        VPMProcessRB =instance.createResourceBundle("vpmProcess");
        VPMNavigatorRB =instance.createResourceBundle("VPMNavigator");
        VPMDocumentRB =instance.createResourceBundle("VPMDocumentEditor");
        VPMWhereUsedRB =instance.createResourceBundle("VPMWhereUsedEditor");
        VPMCreateFormRB =instance.createResourceBundle("VPMCreateForm");
        VPMClashRB =instance.createResourceBundle("VPMClash");
        VPMPenetrationRB =instance.createResourceBundle("VPMPenetration");
        ENOVWhereUsedNavigatorRB =instance.createResourceBundle("ENOVWhereUsedNavigator");
        baseWidgetsRB =instance.createResourceBundle("basewidgets");
        ExportIpdRB =instance.createResourceBundle("ExportIpd");
    }

    /**
     * Each field passes a base name to the same call, and that name often differs from the field
     * name; for example, VPMProcessRB loads vpmProcess and GenericRefreshRB loads
     * VPMGenericRefresh.
     */
    public static PropertyResourceBundle SheetEditorSaveControllerRB  = instance.createResourceBundle("SheetEditorSaveController");
    public static PropertyResourceBundle vpm_CommonRB = instance.createResourceBundle("Common_messages");
    public static PropertyResourceBundle CfgLateTypeRB = instance.createResourceBundle("ConfigLateType");
    /**
     * For the fields that localHasChanged also assigns, these are only the starting values; a
     * reload replaces them with bundles loaded from the same names.
     */
    public static PropertyResourceBundle vpm_messagesRB = instance.createResourceBundle("vpm_messages");
    public static PropertyResourceBundle VPMPeopleRB =instance.createResourceBundle("VPMPeople");
    public static PropertyResourceBundle VPMProductComponentRB =instance.createResourceBundle("vpm_product_component");
    public static PropertyResourceBundle VPMZoneRB =instance.createResourceBundle("VPMZoneCATlet");
    public static PropertyResourceBundle VPMRelationRB =instance.createResourceBundle("VPMRelationEditor");
    public static PropertyResourceBundle VPMProductEditorRB =instance.createResourceBundle("VPMProductEditor");
    public static PropertyResourceBundle VPMInstanceEditorRB =instance.createResourceBundle("VPMInstanceEditor");
    public static PropertyResourceBundle VPMQueryRB =instance.createResourceBundle("VPMQuery");
    public static PropertyResourceBundle VPMPubSubRB =instance.createResourceBundle("VPMPubSub");
    public static PropertyResourceBundle VPMConfigRB =instance.createResourceBundle("vpm_config");
    public static PropertyResourceBundle VPMCustoRB =instance.createResourceBundle("VPMCusto");
    public static PropertyResourceBundle VPMConfigCatletRB =instance.createResourceBundle("VPMConfigCATlet");
    public static PropertyResourceBundle VPMInteroperabilityRB =instance.createResourceBundle("VPMInteroperability");
    public static PropertyResourceBundle VPMProcessRB =instance.createResourceBundle("vpmProcess");
    public static PropertyResourceBundle VPMNavigatorRB =instance.createResourceBundle("VPMNavigator");
    public static PropertyResourceBundle VPMDocumentRB =instance.createResourceBundle("VPMDocumentEditor");
    public static PropertyResourceBundle VPMIdentityCardRB = instance.createResourceBundle("VPMIdentityCard");
    public static PropertyResourceBundle VPMSearchRB = instance.createResourceBundle("VPMSearch");
    public static PropertyResourceBundle VPMWhereUsedRB =instance.createResourceBundle("VPMWhereUsedEditor");
    public static PropertyResourceBundle VPMCreateFormRB =instance.createResourceBundle("VPMCreateForm");
    public static PropertyResourceBundle VPMGenericSaveRB =instance.createResourceBundle("VPMGenericSave");
    public static PropertyResourceBundle VPMConnexionBrowserRB = instance.createResourceBundle("VPMConnexionBrowser");
    public static PropertyResourceBundle SupplierChainRB = instance.createResourceBundle("SupplierChain");
    public static PropertyResourceBundle VPMPartEditorRB =instance.createResourceBundle("VPMPartEditor");
    public static PropertyResourceBundle VPMAlternatePartRB =instance.createResourceBundle("VPMAlternatePart");
    public static PropertyResourceBundle InsertPanelCommandRB = instance.createResourceBundle("InsertPanelCommand");
    public static PropertyResourceBundle ReportingEditorRB = instance.createResourceBundle("ReportingEditor");
    public static PropertyResourceBundle GenericRefreshRB = instance.createResourceBundle("VPMGenericRefresh");
    public static PropertyResourceBundle VPMActionRB = instance.createResourceBundle("VPMAction");
    public static PropertyResourceBundle VPMSheetEditorRB = instance.createResourceBundle("VPMSheetEditor");
    public static PropertyResourceBundle ExtendedAttributesRB = instance.createResourceBundle("ExtendedAttributesEditor");
    /**
     * Fields not named in localHasChanged, such as this one, DocDirRB and APPLIRB, are loaded only
     * here, once per class initialisation.
     */
    public static PropertyResourceBundle ENOVIA_OBHistoryRB = instance.createResourceBundle("HISTORY");
    public static PropertyResourceBundle VPMClashRB =instance.createResourceBundle("VPMClash");
    public static PropertyResourceBundle VPMPenetrationRB =instance.createResourceBundle("VPMPenetration");
    public static PropertyResourceBundle ENOVWhereUsedNavigatorRB =instance.createResourceBundle("ENOVWhereUsedNavigator");
    public static PropertyResourceBundle baseWidgetsRB =instance.createResourceBundle("basewidgets");
    public static PropertyResourceBundle ExportIpdRB =instance.createResourceBundle("ExportIpd");
    public static PropertyResourceBundle DocDirRB =instance.createResourceBundle("DOCDIR");
    public static PropertyResourceBundle APPLIRB =instance.createResourceBundle("APPLI");


}
