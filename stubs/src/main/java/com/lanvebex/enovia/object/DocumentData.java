/* Stand-in for the document director product: keys and values of the link/role settings a document panel returns. */
package com.lanvebex.enovia.object;

public class DocumentData {
    public static final String LINK_TYPE = "LinkType";
    public static final String DOCUMENTATION = "Documentation";
    public static final String REFERENCE = "Reference";

    public static final String PARENT_TYPE = "ParentType";
    public static final String INSTANCE = "Instance";

    public static final String DOCUMENT_ROLE = "DocumentRole";
    public static final String PRIMARY = "Primary";
    public static final String SECONDARY = "Secondary";
    public static final String NONE = "None";

    /** Its value is a Boolean. */
    public static final String DEFINE_AS_GEOMETRY = "DefineAsGeometry";

    private DocumentData() {
    }
}
