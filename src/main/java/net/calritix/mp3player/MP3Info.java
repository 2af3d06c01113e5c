package net.calritix.mp3player;

/**
 * A play-list entry: title, author, the file path or URL, and whether it is the one playing.
 */
public class MP3Info {
    private final String title;
    private final String author;
    private final String path;
    private boolean playing;

    public MP3Info(String title, String author, String path) {
        this.title = title;
        this.author = author;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getPath() {
        return path;
    }

    public boolean playing() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
