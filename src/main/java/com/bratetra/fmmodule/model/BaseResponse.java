/*
 * Common fm answer envelope: Gson fills code and msg, and subclasses add result.
 */
package com.bratetra.fmmodule.model;

import java.io.Serializable;

public class BaseResponse implements Serializable {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }
}
