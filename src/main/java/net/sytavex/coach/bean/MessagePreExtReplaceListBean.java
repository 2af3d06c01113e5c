package net.sytavex.coach.bean;

/**
 * A link inside a system message: the text to highlight and the page it opens.
 */
public class MessagePreExtReplaceListBean {
    private String text;
    private String clickurl;

    public String getText() {
        return text;
    }

    public String getClickurl() {
        return clickurl;
    }
}
