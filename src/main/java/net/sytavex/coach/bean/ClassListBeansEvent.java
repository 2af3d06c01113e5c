/*
 * Wraps a list of ClassListBean in one object and stores the caller's list reference as given,
 * with no copy or null check.
 */
package net.sytavex.coach.bean;

import java.util.List;

public class ClassListBeansEvent {
    private List<ClassListBean> classListBeans;

    public ClassListBeansEvent(List<ClassListBean> classListBeans) {
        this.classListBeans = classListBeans;
    }

    public List<ClassListBean> getClassListBeans() {
        return classListBeans;
    }

    public void setClassListBeans(List<ClassListBean> classListBeans) {
        this.classListBeans = classListBeans;
    }

}
