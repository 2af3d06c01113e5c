package com.bilibili.basicbean.file;

/**
 * A picture, video or audio item. type is a code string: "01", "04", "10" are pictures
 * (BaseUtils.isPic), "05" video, "06" audio.
 */
public interface IMedia {
    String getType();

    void setType(String type);

    String getUrl();

    /**
     * The image to show for the item.
     */
    String getCoverUrl();

    String getUri();

    void setUri(String uri);

    void setWidth(int width);

    void setHeight(int height);
}
