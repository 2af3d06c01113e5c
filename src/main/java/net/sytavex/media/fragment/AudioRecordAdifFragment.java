/*
 * Concrete recorder screen on the .m4a-writing base; it removes itself through the activity's
 * support FragmentManager, so it must be added there.
 */
package net.sytavex.media.fragment;

import androidx.fragment.app.Fragment;

public class AudioRecordAdifFragment extends BaseAudioAdifRecordFragment {


    public AudioRecordAdifFragment() {
    }

    public static Fragment newInstance() {
        return new AudioRecordAdifFragment();
    }

    @Override
    public void removeMyself() {
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
    }
}
