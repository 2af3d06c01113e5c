/*
 * Lists the values a homework-editing fragment exposes: getChooseClsid, name, description, images,
 * publish time and end time.
 */
package com.luojilab.component.basiclib.baseUI;

import java.util.List;

public interface IHomeworkFragment {

    List<String> getChooseClsid();

    /**
     * homework名
     * @return
     */
    String getHomeworkName();

    String getHomeworkDesc();

    List<String> getImages();

    /**
     * 发布日期
     * @return
     */
    String getPublishTime();

    /**
     * 结束时间
     * @return
     */
    String getEndTime();

}
