/*
 * A titled group of SreachModelOne entries; setList stores the list as given, and getList returns
 * null until it is set.
 */
package com.dalribex.model;

import java.util.List;

public class SreachModelTwo {
    private String title;
    private List<SreachModelOne> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<SreachModelOne> getList() {
        return list;
    }

    public void setList(List<SreachModelOne> list) {
        this.list = list;
    }
}
