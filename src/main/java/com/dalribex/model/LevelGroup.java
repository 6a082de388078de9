/*
 * Wraps a list of LevelDetail; the list reference is stored and returned as given, not copied.
 */
package com.dalribex.model;

import java.util.List;

public class LevelGroup {
    private List<LevelDetail> data;

    public List<LevelDetail> getData() {
        return data;
    }

    public void setData(List<LevelDetail> data) {
        this.data = data;
    }
}
