/* Stand-in for the document director product: check-in information of a document (the project only declares a field of this type). */
package com.lanvebex.enovia.docdir.catlet.model;

public class CheckInInformation {
}
