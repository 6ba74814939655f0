package com.fentedex.news.data;

import java.util.List;

/**
 * A competition with its teams, as listed on the select-team screen.
 */
public class Competition {
    public String competitionName;
    public List<Team> teams;

    public String getCompetitionName() {
        return competitionName;
    }

    public List<Team> getTeams() {
        return teams;
    }

    public void setTeams(List<Team> teams) {
        this.teams = teams;
    }

    /**
     * One team of a competition. competitionName is filled in by the screen after loading.
     */
    public static class Team {
        public String teamName;
        public String teamLogo;
        public String followId;
        public boolean isFollowed;
        public String competitionName;

        public String getTeamName() {
            return teamName;
        }

        public String getTeamLogo() {
            return teamLogo;
        }

        public String getFollowId() {
            return followId;
        }

        public boolean isIsFollowed() {
            return isFollowed;
        }

        public void setIsFollowed(boolean isFollowed) {
            this.isFollowed = isFollowed;
        }

        public String getCompetitionName() {
            return competitionName;
        }

        public void setCompetitionName(String competitionName) {
            this.competitionName = competitionName;
        }
    }
}
