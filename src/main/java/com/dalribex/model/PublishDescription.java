/*
 * Names a description by id and name, with a String selected value and an addDesc list of
 * publicsh_addDescription items.
 */
package com.dalribex.model;

import java.util.List;

public class PublishDescription {
    private String id;
    private String name;
    private String selected;
    /**
     * addDesc stays null until set, and the getter returns the very list given to the setter, so
     * changes through either reference show in both.
     */
    private List<publicsh_addDescription> addDesc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public List<publicsh_addDescription> getAddDesc() {
        return addDesc;
    }

    public void setAddDesc(List<publicsh_addDescription> addDesc) {
        this.addDesc = addDesc;
    }
}
