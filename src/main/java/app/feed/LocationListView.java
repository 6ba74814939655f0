/*
 * View contract for a location list: it shows locations from a follow-label event, shows a message
 * from a match event, and clears the locations.
 */
package app.feed;

import app.message.FollowLabelEvent;
import app.message.MatchEvent;

public interface LocationListView extends BaseView {
    void showLocations(FollowLabelEvent event);

    void showLocationMessage(MatchEvent event);

    void clearLocations();
}
