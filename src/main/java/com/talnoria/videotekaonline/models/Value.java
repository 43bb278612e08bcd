/*
 * Plain pair of a value string and a message string. It has no Gson annotations, so any JSON
 * mapping uses the field names as they stand.
 */
package com.talnoria.videotekaonline.models;

public class Value {
    public String value;
    public String message;
}
