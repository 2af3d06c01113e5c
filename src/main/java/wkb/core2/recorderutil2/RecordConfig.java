package wkb.core2.recorderutil2;

/**
 * What the encode configs share: the frames per second the encoder is fed.
 */
public class RecordConfig {
    int framerate = 15;
}
