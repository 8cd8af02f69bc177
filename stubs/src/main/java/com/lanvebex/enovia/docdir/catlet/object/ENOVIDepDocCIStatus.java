/* Stand-in for the document director product: check-in status of a dependent document (the project implements it). */
package com.lanvebex.enovia.docdir.catlet.object;

public interface ENOVIDepDocCIStatus {
}
