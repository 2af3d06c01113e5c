/*
 * Single callback that receives a long playback progress value.
 */
package net.sytavex.coach.utils;

public interface IViewingRecords {
    // activity向视频fragment传递观看时长
    void upDataViewingDuration(long progess);
}
