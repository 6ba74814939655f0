package com.fentedex.news.football.data;

/**
 * One row of the cup standings list: a playoff Match (type 0), a group team row (type 1) or a
 * group header (type 2), with the section (group) and sub-section (subGropup) it sits under.
 */
public class StandingsBeanWrapper {
    public Object data;
    public String group;
    public String subGropup;
    public int type;
}
