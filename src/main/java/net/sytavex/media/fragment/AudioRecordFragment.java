/*
 * Concrete recorder screen on the Recorder-based base, opened through the ARouter path
 * /media/audiorecordfragment; it removes itself through the activity's support FragmentManager, so
 * it must be added there.
 */
package net.sytavex.media.fragment;

import androidx.fragment.app.Fragment;

@com.alibaba.android.arouter.facade.annotation.Route(path = "/media/audiorecordfragment")
public class AudioRecordFragment extends BaseAudioRecordFragment {

    public AudioRecordFragment() {
    }

    public static Fragment newInstance() {
        return new AudioRecordFragment();
    }

    @Override
    public void removeMyself() {
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
    }
}
