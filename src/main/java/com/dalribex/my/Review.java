/*
 * One review: its text, its creation time kept as an unparsed String, and a list of Ratingstar
 * entries, in a bean with no logic. getRating_star returns null until the list is set, so callers
 * should check before iterating.
 */
package com.dalribex.my;

import com.dalribex.model.Ratingstar;
import java.util.List;

public class Review {
    private String content;
    private String create_time;
    private List<Ratingstar> rating_star;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public List<Ratingstar> getRating_star() {
        return rating_star;
    }

    public void setRating_star(List<Ratingstar> rating_star) {
        this.rating_star = rating_star;
    }
}
