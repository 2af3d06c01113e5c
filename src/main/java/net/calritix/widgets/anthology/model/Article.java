package net.calritix.widgets.anthology.model;

/**
 * A row of the article table (filled by column name through getFields) and its author.
 */
public class Article {
    public String id;
    public String title;
    public String dynasty;
    public String kind;
    public String content;
    public String preface;
    public String annotation;
    public String translation;
    public String typesetting;
    public String authorid;

    private String authorName;
    private String authorIntroduce;
    private String authorBirth;
    private String authorDeath;

    /**
     * Columns of the article table read into the fields of the same names.
     */
    public static String[] getFields() {
        return new String[]{"id", "title", "dynasty", "kind", "content", "preface", "annotation",
                "translation", "typesetting", "authorid"};
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setAuthorIntroduce(String authorIntroduce) {
        this.authorIntroduce = authorIntroduce;
    }

    public void setAuthorBirth(String authorBirth) {
        this.authorBirth = authorBirth;
    }

    public void setAuthorDeath(String authorDeath) {
        this.authorDeath = authorDeath;
    }
}
