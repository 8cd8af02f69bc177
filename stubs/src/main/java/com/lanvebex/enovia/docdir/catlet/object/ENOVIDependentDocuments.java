/* Stand-in for the document director product: handling of the documents a CAD document depends on (the project implements it). */
package com.lanvebex.enovia.docdir.catlet.object;

public interface ENOVIDependentDocuments {
}
