package com.bilibili.basicbean.img;

/**
 * One image of the image gallery; travels through ARouter as JSON.
 */
public class ImageBean {
    public String imgUrl;

    public ImageBean(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
