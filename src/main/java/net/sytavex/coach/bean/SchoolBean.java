/*
 * Models a school with a name, a list of ClassBean classes and a selection flag, for use with a
 * tree-structured RecyclerView library. The class-level TreeDataType annotation names "type" as
 * its bind field, and that field starts at 1 here.
 */
package net.sytavex.coach.bean;

import com.baozi.treerecyclerview.annotation.TreeDataType;

import java.util.List;

import net.sytavex.coach.adapter.ClassItem;

@TreeDataType(bindField = "type")
public class SchoolBean {
    private String schoolName;
    private List<ClassBean> cName;

    /**
     * childSum is package-private, and this class has no accessor for it.
     */
    int childSum;

    private boolean isSelect;
    public int type = 1;

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public List<ClassBean> getcName() {
        return cName;
    }

    public void setcName(List<ClassBean> cName) {
        this.cName = cName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Each class entry is annotated with ClassItem as its item class and keeps its own selection
     * flag, separate from the school's.
     */
    @TreeDataType(iClass = ClassItem.class)
    public static class ClassBean{
        private String name;
        private boolean isSelect;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }

}
