/*
 * Hosts the recording screen: it attaches a single AudioRecordFragment to the layout's fragment
 * container and routes the back key to that fragment instead of closing itself.
 */
package net.sytavex.media.activity;

import androidx.fragment.app.Fragment;

import com.luojilab.component.basiclib.baseUI.BaseActivity;

import net.sytavex.media.R;
import net.sytavex.media.fragment.AudioRecordFragment;

/**
 * 录音界面
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/media/audiorecord")
public class AudioRecordActivity extends BaseActivity {
    private Fragment fragment;

    @Override
    protected int getLayoutResId() {
        return R.layout.media_act_audio_record;
    }

    @Override
    protected void initView() {
        // The fragment, restored or new, is kept so the back press can reach it.
        fragment = getSupportFragmentManager().findFragmentByTag("AudioRecordFragment");
        // After recreation the fragment manager already holds the tagged fragment, so adding it
        // again would stack a duplicate.
        if (fragment != null) {
            return;
        }
        fragment = AudioRecordFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.fragment, fragment, "AudioRecordFragment")
                .show(fragment).commit();

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is never called, so leaving the screen depends on what ensureExit
        // does; the instanceof test already rules out null.
        if (fragment instanceof AudioRecordFragment && fragment != null) {
            AudioRecordFragment audioRecordFragment = (AudioRecordFragment) fragment;
            audioRecordFragment.ensureExit();
        }
    }
}
