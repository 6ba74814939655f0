package com.fentedex.news.network;

import com.fentedex.news.synolor.data.SynoLorGroup;

import java.util.List;

/**
 * The data of a special coverage's group request: its subtitle groups, each with its articles.
 */
public class SynoLorSubtitles {
    public List<SynoLorGroup> subtitles;
}
