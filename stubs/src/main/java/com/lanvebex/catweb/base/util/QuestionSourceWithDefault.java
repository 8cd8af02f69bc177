/* Stand-in for the portal framework: question receiver that names the answer used when the user gives none. */
package com.lanvebex.catweb.base.util;

public interface QuestionSourceWithDefault extends QuestionSource {
    String getDefaultAction();
}
