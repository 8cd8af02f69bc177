/* Stand-in for the graph library (JViews): an enumeration of drawn objects. */
package ilog.views;

public interface IlvGraphicEnumeration {
    boolean hasMoreElements();

    IlvGraphic nextElement();
}
