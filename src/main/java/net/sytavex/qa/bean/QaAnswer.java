package net.sytavex.qa.bean;

import com.bilibili.basicbean.file.VMedia;

import java.util.List;

/**
 * One reply on a question: type "10" a teacher's answer, "20" the student's follow-up; data holds
 * its pictures, videos and voice clips.
 */
public class QaAnswer {
    private String username;
    private String useravatar;
    private String description;
    private String updatetime;
    private String type;
    private List<VMedia> data;

    public String getUsername() {
        return username;
    }

    public String getUseravatar() {
        return useravatar;
    }

    public String getDescription() {
        return description;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public String getType() {
        return type;
    }

    public List<VMedia> getData() {
        return data;
    }
}
