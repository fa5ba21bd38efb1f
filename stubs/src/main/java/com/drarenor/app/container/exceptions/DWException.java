// Stand-in for the framework's DWException: a checked exception with a message.
package com.drarenor.app.container.exceptions;

public class DWException extends Exception {

    public DWException(String message) {
        super(message);
    }
}
