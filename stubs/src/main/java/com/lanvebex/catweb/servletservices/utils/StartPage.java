/* Stand-in for the portal framework: . */
package com.lanvebex.catweb.servletservices.utils;

public class StartPage {
    private static final StartPage instance = new StartPage();
    private String message = "";

    public static StartPage getInstance() { return instance; }

    public synchronized void change(String newMessage) {
        message = newMessage == null ? "" : newMessage;
    }

    public synchronized String getMessage() { return message; }
}
