/*
 * Generic server response: error code, message and a typed result payload.
 */
package com.bramelix.efairy.model;

public class ResultInfo<T> {
    public int err_code;
    public String msg;
    public T result;
}
