/*
 * Response wrapper holding a status, a message and a list of number and display-name pairs.
 */
package com.dalribex.model;

import java.util.List;

public class AccidentTypeBean {
    public int status;
    public String msg;
    public List<AccidentData> data;

    public static class AccidentData {
        public int    displayValue;
        public String displayName;
    }
}
