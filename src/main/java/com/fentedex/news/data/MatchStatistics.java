package com.fentedex.news.data;

/**
 * Vote counts of a match, as strings: supporters of the home win and of the away win.
 */
public class MatchStatistics {
    public String winSupp;
    public String loseSupp;
}
