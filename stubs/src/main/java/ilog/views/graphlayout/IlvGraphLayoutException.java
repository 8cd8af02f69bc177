/* Stand-in for the graph library (JViews): a layout could not be done. */
package ilog.views.graphlayout;

public class IlvGraphLayoutException extends Exception {
    public IlvGraphLayoutException(String message) {
        super(message);
    }
}
