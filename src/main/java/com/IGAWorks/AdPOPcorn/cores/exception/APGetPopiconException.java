/*
 * Checked exception that pairs a message with an integer error code, set by the constructor and
 * read through GetErrorCode.
 */
package com.IGAWorks.AdPOPcorn.cores.exception;

public class APGetPopiconException extends Exception {

    private static final long serialVersionUID = 1L;
    private int errorCode = 0;

    public APGetPopiconException(String msg, int code) {
        super(msg);
        errorCode = code;
    }

    public int GetErrorCode() {
        return errorCode;
    }
}//Class=APGetPopiconException
