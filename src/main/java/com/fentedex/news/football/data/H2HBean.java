/*
 * Holds head-to-head data for a match in three independent sections: upcoming fixtures, earlier
 * meetings and recent form. The future and recent sections each carry both sides' names and logos,
 * plus separate home and away match lists. The past section carries only a single list. All three
 * reuse MatchesBean for individual games, so one row type serves every list here. Each section
 * getter is marked @Nullable, so a caller must handle a missing section before reading its lists.
 */
package com.fentedex.news.football.data;

import androidx.annotation.Nullable;

import java.util.List;

public class H2HBean {

    /**
     * futureGames : {"awayLogo":"","awayMatches":[{"awayName":"","awayScore":"","homeName":"","homeScore":"","startTime":0,"status":""}],"awayName":"","homeLogo":"","homeMatches":[{"awayName":"","awayScore":"","homeName":"","homeScore":"","startTime":0,"status":""}],"homeName":""}
     * pastGames : {"matches":[{"awayName":"","awayScore":"","homeName":"","homeScore":"","startTime":0,"status":""}]}
     * recentGames : {"awayLogo":"","awayMatches":[{"awayName":"","awayScore":"","homeName":"","homeScore":"","startTime":0,"status":"","type":0}],"awayName":"","homeLogo":"","homeMatches":[{"awayName":"","awayScore":"","homeName":"","homeScore":"","startTime":0,"status":"","type":0}],"homeName":""}
     */

    public FutureGamesBean futureGames;
    /**
     * Each section stays null until set; nothing here fills in an empty default.
     */
    public PastGamesBean pastGames;
    public RecentGamesBean recentGames;
    /**
     * The annotation only tells callers and lint tools that the section may be absent; the getter
     * itself does no null handling.
     */
    @Nullable
    public FutureGamesBean getFutureGames() {
        return futureGames;
    }
    @Nullable
    public PastGamesBean getPastGames() {
        return pastGames;
    }
    @Nullable
    public RecentGamesBean getRecentGames() {
        return recentGames;
    }
    public void setFutureGames(FutureGamesBean futureGames) {
        this.futureGames = futureGames;
    }

    public void setPastGames(PastGamesBean pastGames) {
        this.pastGames = pastGames;
    }

    public void setRecentGames(RecentGamesBean recentGames) {
        this.recentGames = recentGames;
    }

    /**
     * Upcoming fixtures for the two teams: each side's name and logo, and separate match lists for
     * the home and away side.
     */
    public static class FutureGamesBean {
        /**
         * awayLogo :
         * awayMatches : [{"awayName":"","awayScore":"","homeName":"","homeScore":"","startTime":0,"status":""}]
         * awayName :
         * homeLogo :
         * homeMatches : [{"awayName":"","awayScore":"","homeName":"","homeScore":"","startTime":0,"status":""}]
         * homeName :
         */

        public String awayLogo;
        public String awayName;
        public String homeLogo;
        public String homeName;
        /**
         * The two lists are independent; nothing ties their lengths or their order together.
         */
        public List<MatchesBean> homeMatches;
        public List<MatchesBean> awayMatches;

        public String getAwayLogo() {
            return awayLogo;
        }

        public List<MatchesBean> getAwayMatches() {
            return awayMatches;
        }

        public String getAwayName() {
            return awayName;
        }

        public String getHomeLogo() {
            return homeLogo;
        }

        public List<MatchesBean> getHomeMatches() {
            return homeMatches;
        }

        public String getHomeName() {
            return homeName;
        }

        public void setAwayLogo(String awayLogo) {
            this.awayLogo = awayLogo;
        }

        public void setAwayMatches(List<MatchesBean> awayMatches) {
            this.awayMatches = awayMatches;
        }

        public void setAwayName(String awayName) {
            this.awayName = awayName;
        }

        public void setHomeLogo(String homeLogo) {
            this.homeLogo = homeLogo;
        }

        public void setHomeMatches(List<MatchesBean> homeMatches) {
            this.homeMatches = homeMatches;
        }

        public void setHomeName(String homeName) {
            this.homeName = homeName;
        }

    }

    /**
     * Earlier meetings kept as one list, with no home/away split and no names or logos.
     */
    public static class PastGamesBean {
        /**
         * matches : [{"awayName":"","awayScore":"","homeName":"","homeScore":"","startTime":0,"status":""}]
         */

        public List<MatchesBean> matches;

        public List<MatchesBean> getMatches() {
            return matches;
        }

        public void setMatches(List<MatchesBean> matches) {
            this.matches = matches;
        }

    }

    /**
     * Same field layout as FutureGamesBean; its sample rows also carry the type value that
     * MatchesBean holds.
     */
    public static class RecentGamesBean {
        /**
         * awayLogo :
         * awayMatches : [{"awayName":"","awayScore":"","homeName":"","homeScore":"","startTime":0,"status":"","type":0}]
         * awayName :
         * homeLogo :
         * homeMatches : [{"awayName":"","awayScore":"","homeName":"","homeScore":"","startTime":0,"status":"","type":0}]
         * homeName :
         */

        public String awayLogo;
        public String awayName;
        public String homeLogo;
        public String homeName;
        public List<MatchesBean> homeMatches;
        public List<MatchesBean> awayMatches;

        public String getAwayLogo() {
            return awayLogo;
        }

        public List<MatchesBean> getAwayMatches() {
            return awayMatches;
        }

        public String getAwayName() {
            return awayName;
        }

        public String getHomeLogo() {
            return homeLogo;
        }

        public List<MatchesBean> getHomeMatches() {
            return homeMatches;
        }

        public String getHomeName() {
            return homeName;
        }

        public void setAwayLogo(String awayLogo) {
            this.awayLogo = awayLogo;
        }

        public void setAwayMatches(List<MatchesBean> awayMatches) {
            this.awayMatches = awayMatches;
        }

        public void setAwayName(String awayName) {
            this.awayName = awayName;
        }

        public void setHomeLogo(String homeLogo) {
            this.homeLogo = homeLogo;
        }

        public void setHomeMatches(List<MatchesBean> homeMatches) {
            this.homeMatches = homeMatches;
        }

        public void setHomeName(String homeName) {
            this.homeName = homeName;
        }
        
    }



    /**
     * One game row shared by every list in this file. The fields after status have no accessors
     * and are read or written directly.
     */
    public static class MatchesBean {
        /**
         * awayName :
         * awayScore :
         * homeName :
         * homeScore :
         * startTime : 0
         * status :
         * type : 0
         */

        public String awayName;
        /**
         * Both score fields start as "-", so a row whose score is never set reads as a dash rather
         * than null. A setter call or field write with null still replaces the dash.
         */
        public String awayScore="-";
        public String homeName;
        public String homeScore="-";
        /**
         * Stored as a long; the sample shows 0, and the code applies no unit or time zone.
         */
        public long startTime;
        public String status;
        /**
         * Has no getter or setter, unlike the fields above it, and is 0 unless written directly.
         */
        public int type;

        /**
         * These three have no counterpart in the sample shape above and no accessors; they stay
         * null unless assigned directly.
         */
        public String teamName;
        public String groupName;
        public String teamLogo;
        public String getAwayName() {
            return awayName;
        }

        public String getAwayScore() {
            return awayScore;
        }

        public String getHomeName() {
            return homeName;
        }

        public String getHomeScore() {
            return homeScore;
        }

        public long getStartTime() {
            return startTime;
        }

        public String getStatus() {
            return status;
        }

        public void setAwayName(String awayName) {
            this.awayName = awayName;
        }

        public void setAwayScore(String awayScore) {
            this.awayScore = awayScore;
        }

        public void setHomeName(String homeName) {
            this.homeName = homeName;
        }

        public void setHomeScore(String homeScore) {
            this.homeScore = homeScore;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }


}
