/*
 * An empty Serializable type with no fields of its own.
 */
package com.dalribex.model;

import java.io.Serializable;

public class CorporationResult implements Serializable {
    private static final long serialVersionUID = 1L;

}
