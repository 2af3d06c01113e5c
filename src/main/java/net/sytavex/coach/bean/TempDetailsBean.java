package net.sytavex.coach.bean;

import java.util.List;

/**
 * The parts of a homework as the teacher set them.
 */
public class TempDetailsBean {
    private List<WorkContent> content;

    public List<WorkContent> getContent() {
        return content;
    }
}
