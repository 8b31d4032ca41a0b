package com.melnodex.xgplayer.bean;

/**
 * One search request: keyword, 1-based page number and platform (null or empty for all).
 */
public class QueryParam {
    private String query;
    private String page_no;
    private String platform;

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getPage_no() {
        return page_no;
    }

    public void setPage_no(String page_no) {
        this.page_no = page_no;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
