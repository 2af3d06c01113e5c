package net.sytavex.mine.activity;

/**
 * A file page of the choose screen; it picks into its parent's lists.
 */
public interface IChooseFileChild {
    IChooseFileParent getParent();
}
