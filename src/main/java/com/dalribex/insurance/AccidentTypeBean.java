/*
 * Holds a parsed server reply: status code, message and display options.
 */
package com.dalribex.insurance;

import java.util.List;

public class AccidentTypeBean {
    public int status;
    public String msg;
    public List<AccidentData> data;

    public static class AccidentData {
        public int displayValue;
        public String displayName;
    }
}
