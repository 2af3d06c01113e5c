package net.sytavex.mine.bean;

/**
 * A resource (type "80") of the library.
 */
public class ResFile extends MyFile {
    @Override
    public int getItemType() {
        return 0;
    }
}
