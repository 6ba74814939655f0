/*
 * Wraps a vote response: an integer result code with its description, and a DataBean holding the
 * winSupp, drawSupp and loseSupp integers plus a selectType string. No method here interprets
 * result or checks the numbers.
 */
package com.fentedex.news.football.data;

public class Vote {
    /**
     * Stays null unless set, so readers must check it before reading the counts.
     */
    public DataBean data;
    public int result;
    public String resultDesc;

    public DataBean getData() {
        return data;
    }

    public int getResult() {
        return result;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    /**
     * A static nested class, so it can be built without a Vote. Its three integers are
     * independent, and nothing totals them.
     */
    public static class DataBean {
        public int drawSupp;
        public int loseSupp;
        public String selectType;
        public int winSupp;

        public int getDrawSupp() {
            return drawSupp;
        }

        public int getLoseSupp() {
            return loseSupp;
        }

        public String getSelectType() {
            return selectType;
        }

        public int getWinSupp() {
            return winSupp;
        }

        public void setDrawSupp(int drawSupp) {
            this.drawSupp = drawSupp;
        }

        public void setLoseSupp(int loseSupp) {
            this.loseSupp = loseSupp;
        }

        public void setSelectType(String selectType) {
            this.selectType = selectType;
        }

        public void setWinSupp(int winSupp) {
            this.winSupp = winSupp;
        }
    }
}
