/*
 * Holds standings data for one competition: a competition type code, a cup section and a list of
 * league standings, exposed through public fields and matching getters and setters. Only the cup
 * side is Parcelable. CupBean flattens its playoff matches and its groups into a Parcel, each
 * GroupBean writes its name and its team rows, and each TeamsBean writes eight strings. The Parcel
 * constructors read values back in exactly the order writeToParcel wrote them, since a Parcel
 * carries no field names. The outer class does not implement Parcelable, so it cannot go into a
 * Parcel as a whole.
 */
package com.fentedex.news.football.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FootballStandings {

    /**
     * A plain int passed through unchanged; nothing here gives meaning to particular values, and
     * it is 0 until set.
     */
    public int competitionType;
    /**
     * Stays null until set; nothing here creates a default cup section.
     */
    public CupBean cup;
    /**
     * League rows, null until set; Standings is declared elsewhere in the package.
     */
    public List<Standings> league;
    public int getCompetitionType() {
        return competitionType;
    }

    public CupBean getCup() {
        return cup;
    }

    public List<Standings> getLeague() {
        return league;
    }

    public void setCompetitionType(int competitionType) {
        this.competitionType = competitionType;
    }

    public void setCup(CupBean cup) {
        this.cup = cup;
    }

    public void setLeague(List<Standings> league) {
        this.league = league;
    }



    /**
     * Cup data that can cross a Parcel: it writes playoff before group, and the Parcel constructor
     * reads them in that same order.
     */
    public static class CupBean implements Parcelable {
        /**
         * group : [{"groupName":"","teams":[{"d":"","gD":"","l":"","pL":"","pts":"","teamId":"","teamName":"","w":""}]}]
         */
        public List<GroupBean> group;
        /**
         * Knockout match list, parcelled through Match.CREATOR. Its declaration comes after group,
         * but only the order in writeToParcel and the Parcel constructor matters.
         */
        public List<Match> playoff;
        public List<GroupBean> getGroup() {
            return group;
        }
        public List<Match> getPlayoff() {
            return playoff;
        }

        public void setGroup(List<GroupBean> group) {
            this.group = group;
        }

        public void setPlayoff(List<Match> playoff) {
            this.playoff = playoff;
        }

        /**
         * One group of the cup table, parcelled as its name followed by its team list.
         */
        public static class GroupBean implements Parcelable {
            /**
             * groupName :
             * teams : [{"d":"","gD":"","l":"","pL":"","pts":"","teamId":"","teamName":"","w":""}]
             */
            public String groupName;
            public List<TeamsBean> teams;
            
            public String getGroupName() {
                return groupName;
            }
            public List<TeamsBean> getTeams() {
                return teams;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }

            public void setTeams(List<TeamsBean> teams) {
                this.teams = teams;
            }

            /**
             * One team row of a group table. All eight values are strings, so any arithmetic on
             * them needs parsing by the caller.
             */
            public static class TeamsBean implements Parcelable{
                /**
                 * d :
                 * gD :
                 * l :
                 * pL :
                 * pts :
                 * teamId :
                 * teamName :
                 * w :
                 */
                public String d;
                public String gD;
                public String l;
                public String pL;
                public String pts;
                public String teamId;
                public String teamName;
                public String w;

                public String getD() {
                    return d;
                }
                public String getGD() {
                    return gD;
                }
                public String getL() {
                    return l;
                }
                public String getPL() {
                    return pL;
                }
                public String getPts() {
                    return pts;
                }
                public String getTeamId() {
                    return teamId;
                }
                public String getTeamName() {
                    return teamName;
                }
                public String getW() {
                    return w;
                }
                public void setD(String d) {
                    this.d = d;
                }

                public void setGD(String gD) {
                    this.gD = gD;
                }

                public void setL(String l) {
                    this.l = l;
                }

                public void setPL(String pL) {
                    this.pL = pL;
                }

                public void setPts(String pts) {
                    this.pts = pts;
                }

                public void setTeamId(String teamId) {
                    this.teamId = teamId;
                }

                public void setTeamName(String teamName) {
                    this.teamName = teamName;
                }

                public void setW(String w) {
                    this.w = w;
                }

                /**
                 * Empty constructor kept next to the Parcel one so the bean can also be created
                 * blank and filled through setters or direct field writes.
                 */
                public TeamsBean() {

                }

                /**
                 * Returns 0 because the object holds no file descriptors.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes the eight strings in the fixed order d, gD, l, pL, pts, teamId, teamName,
                 * w. writeString accepts null, so unset fields come back as null.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.d);
                    dest.writeString(this.gD);
                    dest.writeString(this.l);
                    dest.writeString(this.pL);
                    dest.writeString(this.pts);
                    dest.writeString(this.teamId);
                    dest.writeString(this.teamName);
                    dest.writeString(this.w);
                }

                /**
                 * Reads the strings in the order writeToParcel wrote them. Swapping any two lines
                 * on either side shifts every later value into the wrong field.
                 */
                public TeamsBean(Parcel in) {
                    this.d = in.readString();
                    this.gD = in.readString();
                    this.l = in.readString();
                    this.pL = in.readString();
                    this.pts = in.readString();
                    this.teamId = in.readString();
                    this.teamName = in.readString();
                    this.w = in.readString();
                }

                /**
                 * Static factory that the Parcel machinery requires to rebuild TeamsBean objects
                 * and arrays.
                 */
                public static final Parcelable.Creator<TeamsBean> CREATOR = new Parcelable.Creator<TeamsBean>() {
                    @Override
                    public TeamsBean createFromParcel(Parcel source) {
                        return new TeamsBean(source);
                    }

                    @Override
                    public TeamsBean[] newArray(int size) {
                        return new TeamsBean[size];
                    }
                };
            }

            public GroupBean(){
            }
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes the group name, then the team list via writeList, which stores each element
             * together with its class so that readList can rebuild it.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.groupName);
                dest.writeList(this.teams);
            }

            /**
             * Starts from a fresh ArrayList because readList appends into the list it is given.
             * The TeamsBean class loader lets it resolve the stored element class.
             */
            public GroupBean(Parcel in) {
                this.groupName = in.readString();
                this.teams = new ArrayList<>();
                in.readList(this.teams, TeamsBean.class.getClassLoader());
            }

            public static final Parcelable.Creator<GroupBean> CREATOR = new Parcelable.Creator<GroupBean>() {
                @Override
                public GroupBean createFromParcel(Parcel source) {
                    return new GroupBean(source);
                }

                @Override
                public GroupBean[] newArray(int size) {
                    return new GroupBean[size];
                }
            };
        }
        public CupBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * writeTypedList stores only each element's own fields and not its class, so the reader
         * must name each list's CREATOR, and in the same order: playoff, then group.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(this.playoff);
            dest.writeTypedList(this.group);
        }

        /**
         * Reads playoff with Match.CREATOR, then group with GroupBean.CREATOR.
         * createTypedArrayList gives null where a null list was written, so both fields can still
         * be null after unparcelling.
         */
        public CupBean(Parcel in) {
            this.playoff = in.createTypedArrayList(Match.CREATOR);

            this.group = in.createTypedArrayList(FootballStandings.CupBean.GroupBean.CREATOR);
        }

        /**
         * Factory the framework uses to restore a CupBean from a Parcel or to size arrays of it.
         */
        public static final Creator<FootballStandings.CupBean> CREATOR = new Creator<FootballStandings.CupBean>() {

            @Override
            public FootballStandings.CupBean createFromParcel(Parcel source) {
                return new FootballStandings.CupBean(source);
            }

            @Override
            public FootballStandings.CupBean[] newArray(int size) {
                return new FootballStandings.CupBean[size];
            }
        };
    }
}
