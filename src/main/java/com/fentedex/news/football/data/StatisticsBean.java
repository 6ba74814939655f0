/*
 * Holds per-match team statistics: both teams' names and logos, and a list of named statistic
 * rows, each with integer home, away and total values. Nothing here computes or checks values;
 * fields are filled from outside through public fields or setters.
 */
package com.fentedex.news.football.data;

import java.util.List;

public class StatisticsBean {
    public String awayLogo;
    public String awayName;
    public String homeLogo;
    public String homeName;
    /**
     * No default list is created, so this stays null until set. Readers must handle null as well
     * as an empty list.
     */
    public List<Statistics> statistics;

    public String getAwayLogo() {
        return awayLogo;
    }

    public String getAwayName() {
        return awayName;
    }

    public String getHomeLogo() {
        return homeLogo;
    }

    public String getHomeName() {
        return homeName;
    }

    public List<Statistics> getStatistics() {
        return statistics;
    }

    public void setAwayLogo(String awayLogo) {
        this.awayLogo = awayLogo;
    }

    public void setAwayName(String awayName) {
        this.awayName = awayName;
    }

    public void setHomeLogo(String homeLogo) {
        this.homeLogo = homeLogo;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public void setStatistics(List<Statistics> statistics) {
        this.statistics = statistics;
    }

    /**
     * A static nested class, so rows can be created without a StatisticsBean instance.
     */
    public static class Statistics {

        public int awayTeamValue;
        public int homeTeamValue;
        public String name;
        /**
         * Stored independently of homeTeamValue and awayTeamValue; nothing here makes it their
         * sum.
         */
        public int totalValue;

        public int getAwayTeamValue() {
            return awayTeamValue;
        }

        public int getHomeTeamValue() {
            return homeTeamValue;
        }

        public String getName() {
            return name;
        }

        public int getTotalValue() {
            return totalValue;
        }

        public void setAwayTeamValue(int awayTeamValue) {
            this.awayTeamValue = awayTeamValue;
        }

        public void setHomeTeamValue(int homeTeamValue) {
            this.homeTeamValue = homeTeamValue;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTotalValue(int totalValue) {
            this.totalValue = totalValue;
        }
    }
}
