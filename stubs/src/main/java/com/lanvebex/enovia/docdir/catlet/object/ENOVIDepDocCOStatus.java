/* Stand-in for the document director product: check-out status of a dependent document (the project implements it). */
package com.lanvebex.enovia.docdir.catlet.object;

public interface ENOVIDepDocCOStatus {
}
