package net.sytavex.mine.bean;

/**
 * Address of the score query web page.
 */
public class SeeScoreAddr {
    private String url;

    public String getUrl() {
        return url;
    }
}
