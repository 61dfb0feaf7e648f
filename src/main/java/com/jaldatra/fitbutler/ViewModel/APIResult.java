/*
 * Holds an error code, a message and a payload of type T as public fields.
 */
package com.jaldatra.fitbutler.ViewModel;

public class APIResult<T> {
    public int errorCode;
    public String message;
    public T data;
}
