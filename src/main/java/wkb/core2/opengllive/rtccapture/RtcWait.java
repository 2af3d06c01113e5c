package wkb.core2.opengllive.rtccapture;

import wkb.core2.recorderutil2.RecoverableWait;

/**
 * When the RTC capture resends its last frame instead of a new one: while paused and for a moment
 * after (the recorder's wait gate).
 */
public class RtcWait extends RecoverableWait {
}
