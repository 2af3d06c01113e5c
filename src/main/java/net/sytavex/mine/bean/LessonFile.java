package net.sytavex.mine.bean;

/**
 * A lesson video (type "30") of the library.
 */
public class LessonFile extends MyFile {
    @Override
    public int getItemType() {
        return 1;
    }
}
