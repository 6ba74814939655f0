/*
 * Pairs a list of tribes with a separate totalTribes count. The two are set independently, so
 * nothing here keeps the count equal to the list size.
 */
package com.news.publication.data;

import java.util.List;

public class TribeResponse {

    public int totalTribes;
    public List<TribesBean> tribes;

    public int getTotalTribes() {
        return totalTribes;
    }

    public List<TribesBean> getTribes() {
        return tribes;
    }

    public void setTotalTribes(int totalTribes) {
        this.totalTribes = totalTribes;
    }

    public void setTribes(List<TribesBean> tribes) {
        this.tribes = tribes;
    }

}
