/*
 * Holds the lineups for both sides of a match: for each team, a formation string and lists of
 * starters, substitutes and absent players. Starters implement PointList.Point2, which asks for
 * float coordinates, so StartBean turns its string positionX and positionY into floats on every
 * getX or getY call. A coordinate that cannot be parsed yields 0 instead of throwing. The other
 * player types hold only strings and have no behaviour of their own.
 */
package com.fentedex.news.football.data;

import java.util.List;

import football.listeners.PointList;

public class LinesupBean {

    /**
     * away : {"absence":[{"logo":"","name":"","reason":"","shirtNumber":""}],"formation":"","start":[{"logo":"","name":"","position":"","positionX":"","positionY":"","shirtNumber":""}],"sub":[{"logo":"","name":"","shirtNumber":""}]}
     * home : {"absence":[{"logo":"","name":"","reason":"","shirtNumber":""}],"formation":"","start":[{"logo":"","name":"","position":"","positionX":"","positionY":"","shirtNumber":""}],"sub":[{"logo":"","name":"","shirtNumber":""}]}
     */

    public TeamBean away;
    /**
     * Both sides are null until set.
     */
    public TeamBean home;

    public TeamBean getAway() {
        return away;
    }

    public TeamBean getHome() {
        return home;
    }

    public void setAway(TeamBean away) {
        this.away = away;
    }

    public void setHome(TeamBean home) {
        this.home = home;
    }

    /**
     * One team's lineup. The three lists are independent of each other and null until set.
     */
    public static class TeamBean {
        /**
         * absence : [{"logo":"","name":"","reason":"","shirtNumber":""}]
         * formation :
         * start : [{"logo":"","name":"","position":"","positionX":"","positionY":"","shirtNumber":""}]
         * sub : [{"logo":"","name":"","shirtNumber":""}]
         */

        public String formation;
        public List<AbsenceBean> absence;
        public List<StartBean> start;
        public List<SubBean> sub;
        public String getFormation() {
            return formation;
        }

        public List<AbsenceBean> getAbsence() {
            return absence;
        }

        public List<StartBean> getStart() {
            return start;
        }

        public List<SubBean> getSub() {
            return sub;
        }

        public void setFormation(String formation) {
            this.formation = formation;
        }

        public void setAbsence(List<AbsenceBean> absence) {
            this.absence = absence;
        }

        public void setStart(List<StartBean> start) {
            this.start = start;
        }

        public void setSub(List<SubBean> sub) {
            this.sub = sub;
        }

        /**
         * A player missing from the match, with the reason kept as free text.
         */
        public static class AbsenceBean {
            /**
             * logo :
             * name :
             * reason :
             * shirtNumber :
             */
            
            public String logo;
            public String name;
            public String reason;
            public String shirtNumber;

            public String getLogo() {
                return logo;
            }

            public String getName() {
                return name;
            }

            public String getReason() {
                return reason;
            }

            public String getShirtNumber() {
                return shirtNumber;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public void setShirtNumber(String shirtNumber) {
                this.shirtNumber = shirtNumber;
            }
        }

        /**
         * A starting player. The position fields stay strings, and getX and getY parse them on
         * every call with no caching, so a change to positionX or positionY shows up on the next
         * call.
         */
        public static class StartBean implements PointList.Point2 {
            /**
             * logo :
             * name :
             * position :
             * positionX :
             * positionY :
             * shirtNumber :
             */
           
            public String logo;
            public String name;
            public String position;
            public String positionX;
            public String positionY;
            public String shirtNumber;


            public String getLogo() {
                return logo;
            }

            public String getName() {
                return name;
            }

            public String getPosition() {
                return position;
            }

            public String getPositionX() {
                return positionX;
            }

            public String getPositionY() {
                return positionY;
            }

            public String getShirtNumber() {
                return shirtNumber;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public void setPositionX(String positionX) {
                this.positionX = positionX;
            }

            public void setPositionY(String positionY) {
                this.positionY = positionY;
            }

            public void setShirtNumber(String shirtNumber) {
                this.shirtNumber = shirtNumber;
            }

            /**
             * Parses positionX. Float.valueOf trims surrounding spaces, so " 12.5 " gives 12.5. A
             * non-numeric string throws NumberFormatException and null throws
             * NullPointerException; both are caught and leave the 0 default, so a caller cannot
             * tell a failed parse from a stored "0".
             */
            @Override
            public float getX() {
                float value = 0;
                try {
                    value = Float.valueOf(positionX);
                } catch (Exception e ) {

                }
                return value;
            }

            /**
             * Applies the getX rule to positionY: "7" gives 7.0, while "abc" or null gives 0.
             */
            @Override
            public float getY() {
                float value = 0;
                try {
                    value = Float.valueOf(positionY);
                } catch (Exception e ) {

                }
                return value;
            }
        }

        /**
         * A substitute. Unlike StartBean, it has no position fields and does not implement Point2,
         * so it carries no coordinates.
         */
        public static class SubBean {
            /**
             * logo :
             * name :
             * shirtNumber :
             */

            public String logo;
            public String name;
            public String shirtNumber;
    
            public String getLogo() {
                return logo;
            }

            public String getName() {
                return name;
            }

            public String getShirtNumber() {
                return shirtNumber;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setShirtNumber(String shirtNumber) {
                this.shirtNumber = shirtNumber;
            }
        }
    }
}
