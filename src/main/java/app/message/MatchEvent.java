/*
 * Event carrying a Match plus a live flag, both supplied by the only constructor.
 */
package app.message;

import com.fentedex.news.football.data.Match;

import event.BaseEvent;

public class MatchEvent extends BaseEvent {

    public Match match;
    public boolean live;

    public MatchEvent(boolean live, Match match) {
        this.live = live;
        this.match = match;
    }
}
