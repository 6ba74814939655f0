/*
 * Pairs a list of AudioVO items with a totalNum count that is set separately, so the count need
 * not match audios.size().
 */
package com.fentedex.news.data;

import java.util.List;

public class AuthorAudio {
    public int totalNum;
    public List<AudioVO> audios;

    public List<AudioVO> getAudios() {
        return audios;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setAudios(List<AudioVO> audios) {
        this.audios = audios;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
