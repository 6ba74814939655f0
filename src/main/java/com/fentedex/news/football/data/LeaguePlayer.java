package com.fentedex.news.football.data;

/**
 * One row of a competition's top scorers: rank, player, team and goals (goals as text).
 */
public class LeaguePlayer {
    public int rank;
    public String playerName;
    public String playerLogo;
    public String teamName;
    public String goals;

    public int getRank() {
        return rank;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getPlayerLogo() {
        return playerLogo;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getGoals() {
        return goals;
    }
}
