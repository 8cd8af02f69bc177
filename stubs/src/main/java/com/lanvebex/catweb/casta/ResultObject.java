/* Stand-in for the portal framework: . */
package com.lanvebex.catweb.casta;

public class ResultObject {
    private final objectStore store;
    private final String text;

    public ResultObject(String text) {
        this(null, text);
    }

    public ResultObject(objectStore store, String text) {
        this.store = store;
        this.text = text;
    }

    public objectStore getObjectStore() { return store; }

    public String getText() { return text; }

    @Override
    public String toString() { return text; }
}
