/*
 * Public-field holder of an int value with name, tip and id Strings.
 */
package com.dalribex.model;

public class GeneralBean {
    public int value;
    public String name;
    public String tip;
    public String id;
}
