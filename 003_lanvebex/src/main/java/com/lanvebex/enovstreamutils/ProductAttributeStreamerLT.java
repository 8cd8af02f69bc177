/*
 * Writes a ProductAttribute through StreamerUtility.writeProductAttribute and reads it back
 * through StreamerUtility.readProductAttribute. The streamer keeps the last attribute given or
 * read, and getObject returns it.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 * Streams a ProductAttribute through StreamerUtility.
 */
public final class ProductAttributeStreamerLT implements ENOVIStreamable {

    private ProductAttribute strmValue = null;

    public ProductAttributeStreamerLT() {
    }

    public ProductAttributeStreamerLT(ProductAttribute value) {
        strmValue = value;
    }

    public void writeObject(CATOutputStream out) {
        if (out == null)
            return;
        // a null attribute goes out as an empty one, which the reader reads back
        StreamerUtility.writeProductAttribute((strmValue == null) ? new ProductAttribute() : strmValue, out);
    }

    public Object readObject(CATInputStream in) {
        // The old value is cleared first, so reading from a null stream leaves getObject returning
        // null.
        strmValue = null;
        if (in != null) {
            // The result of StreamerUtility becomes the kept value.
            strmValue = StreamerUtility.readProductAttribute(in);
        }
        return strmValue;
    }

    public String getType() {
        return "ProductAttributeStreamerLT";
    }

    public Object getObject() {
        return strmValue;
    }
}
