/*
 * Holds the question shown on the detail page, with getters only.
 */
package net.sytavex.qa.bean;

import com.bilibili.basicbean.file.VImage;

import java.util.List;

/**
 * The question of the detail page; resolvedflag "1" once resolved, score 0 until rated.
 */
public class QaQuestion {
    private String username;
    private String useravatar;
    private String subject;
    private String createtime;
    private String description;
    private List<VImage> images;
    /**
     * Kept as text, so it has to be compared with the string "1", not as a number or a boolean.
     */
    private String resolvedflag;
    /**
     * A primitive int stays 0 when the field is absent, which matches the unrated value, so a
     * missing score reads as not yet rated.
     */
    private int score;

    public String getUsername() {
        return username;
    }

    public String getUseravatar() {
        return useravatar;
    }

    public String getSubject() {
        return subject;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getDescription() {
        return description;
    }

    public List<VImage> getImages() {
        return images;
    }

    public String getResolvedflag() {
        return resolvedflag;
    }

    public int getScore() {
        return score;
    }
}
