// Stand-in for the framework's DWRuntimeException: an unchecked exception with a message.
package com.drarenor.app.container.exceptions;

public class DWRuntimeException extends RuntimeException {

    public DWRuntimeException(String message) {
        super(message);
    }
}
