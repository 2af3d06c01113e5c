package net.sytavex.mine.activity;

import java.util.List;

/**
 * The screen that collects the picked lesson and resource ids of its file pages.
 */
public interface IChooseFileParent {
    /**
     * Called after every pick or unpick.
     */
    void onFileChoose();

    void addRes(int id);

    void removeRes(int id);

    List<Integer> getChooseResIdList();

    void addLesson(int id);

    void removeLesson(int id);

    List<Integer> getChooseLessonList();
}
