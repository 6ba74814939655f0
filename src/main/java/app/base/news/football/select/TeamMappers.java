package app.base.news.football.select;

import com.fentedex.news.data.Competition;
import com.google.gson.JsonObject;

import io.reactivex.functions.Function;

/**
 * Turns a team into the follow entry the follow API takes: its follow id with the "Tag" type.
 */
public final class TeamMappers {
    public static final Function<Competition.Team, JsonObject> ID_MAPPER = TeamMappers::toFollowEntry;
    public static final Function<Competition.Team, JsonObject> PENDING_MAPPER = TeamMappers::toFollowEntry;

    private TeamMappers() {
    }

    public static JsonObject toFollowEntry(Competition.Team team) {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", team.getFollowId());
        entry.addProperty("followType", "Tag");
        return entry;
    }
}
