/*
 * Variant of the Recorder-based screen meant to sit inside another fragment: it removes itself
 * through the parent fragment's child FragmentManager, so it must be added there.
 */
package net.sytavex.media.fragment;

import androidx.fragment.app.Fragment;

public class AudioRecordFragmentInFragment extends BaseAudioRecordFragment {


    public AudioRecordFragmentInFragment() {
    }

    public static Fragment newInstance() {
        return new AudioRecordFragmentInFragment();
    }

    @Override
    public void removeMyself() {
        getParentFragment().getChildFragmentManager().beginTransaction().remove(this).commit();
    }
}
