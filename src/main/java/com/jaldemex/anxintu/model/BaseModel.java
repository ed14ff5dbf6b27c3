/*
 * Shared response shape with a result string and an error string.
 */
package com.jaldemex.anxintu.model;

public class BaseModel {

    public String ret;
    public String error;

    public String getRet() {
        return ret;
    }

    public String getError() {
        return error;
    }
}
