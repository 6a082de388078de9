/*
 * Carries one page as four fields: the cars in list, the next page number, a url string and an
 * optional Attach. All four are null until set, and the getters return the very objects passed to
 * the setters.
 */
package com.dalribex.model;

import java.util.List;

/**
 * A page of the car list.
 */
public class SearchCarListResult {
    private List<SearchCarResult> list;
    /**
     * nextPage is an Integer, so null is possible and differs from 0; unboxing it into an int
     * without a null check throws a NullPointerException.
     */
    private Integer nextPage;
    private String url;
    private Attach attach;

    /** Where in the list the "city not open" notice goes, and its texts. */
    public static class Attach {
        /**
         * index is an int, so an Attach whose index was never set points at position 0.
         */
        private int index;
        private String nonOpenCityDesc;
        private String nonOpenCityTitle;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getNonOpenCityDesc() {
            return nonOpenCityDesc;
        }

        public void setNonOpenCityDesc(String nonOpenCityDesc) {
            this.nonOpenCityDesc = nonOpenCityDesc;
        }

        public String getNonOpenCityTitle() {
            return nonOpenCityTitle;
        }

        public void setNonOpenCityTitle(String nonOpenCityTitle) {
            this.nonOpenCityTitle = nonOpenCityTitle;
        }
    }

    public List<SearchCarResult> getList() {
        return list;
    }

    public void setList(List<SearchCarResult> list) {
        this.list = list;
    }

    public Integer getNextPage() {
        return nextPage;
    }

    public void setNextPage(Integer nextPage) {
        this.nextPage = nextPage;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Attach getAttach() {
        return attach;
    }

    public void setAttach(Attach attach) {
        this.attach = attach;
    }
}
