/*
 * Pairs an integer id with an event string; toString prints both and quotes evt.
 */
package com.transsion.push.bean;

public class PushPointInfo {
    public int id;
    public String evt;
    /**
     * Both fields stay public and mutable after construction.
     */
    public PushPointInfo(int id,String evt) {
        this.id = id;
        this.evt = evt;
    }

    @Override
    public String toString() {
        return "PushPointInfo{" +
                "id=" + id +
                ", evt='" + evt + '\'' +
                '}';
    }
}
