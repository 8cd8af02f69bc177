/* Stand-in for the portal framework: receiver of the answer to a question asked through CommonSupport.sendAckMessage. */
package com.lanvebex.catweb.base.util;

public interface QuestionSource {
    void userAnswered(String answer);
}
