/*
 * Pairs a count with a list of Match objects. count is stored separately, and nothing here keeps
 * it equal to the list's size.
 */
package com.fentedex.news.football.data;

import java.util.List;

public class SubscribeMatch {
    public int count;
    public List<Match> matches;

    public int getCount() {
        return count;
    }

    public List<Match> getMatches() {
        return matches;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMatches(List<Match> matches) {
        this.matches = matches;
    }

}
