package com.fentedex.news.football.data;

import java.util.List;

/**
 * A team's players of one role (e.g. goalkeepers, coach). The screen copies role onto each player
 * when it flattens the groups.
 */
public class TeamPlayer {
    public String role;
    public List<PlayersBean> players;

    public String getRole() {
        return role;
    }

    public List<PlayersBean> getPlayers() {
        return players;
    }

    public static class PlayersBean {
        public String name;
        public String logo;
        public String age;
        public String country;
        public String type;
        public String shirtNumber;
        public String role;

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getAge() {
            return age;
        }

        public String getCountry() {
            return country;
        }

        public String getType() {
            return type;
        }

        public String getShirtNumber() {
            return shirtNumber;
        }
    }
}
