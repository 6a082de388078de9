/*
 * Pairs a name with one SreachModelTwo, the outer layer of the nesting in which SreachModelTwo in
 * turn holds a list of SreachModelOne.
 */
package com.dalribex.model;

public class SreachModelThree {
    private String name;
    private SreachModelTwo sreachModelTwo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SreachModelTwo getSreachModelTwo() {
        return sreachModelTwo;
    }

    public void setSreachModelTwo(SreachModelTwo sreachModelTwo) {
        this.sreachModelTwo = sreachModelTwo;
    }
}
