/*
 * A selectable option with a display name, an id and a selected value, in a bean with no logic.
 */
package com.dalribex.model;

public class publicsh_addDescription {
    private String display_name;
    private String id;
    /**
     * selected is an int, not a boolean; it starts at 0 and nothing here limits it to 0 or 1.
     */
    private int selected;

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
