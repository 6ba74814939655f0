/*
 * Plain data holder carrying a single public name string.
 */
package com.fentedex.news.search.data;

public class HotSearch {
    public String name;
}
