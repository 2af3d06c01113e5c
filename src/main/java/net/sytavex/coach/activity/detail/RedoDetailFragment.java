/*
 * Inflates fragment_redo_detail without attaching it to the container, and holds no other logic or
 * state.
 */
package net.sytavex.coach.activity.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import net.sytavex.coach.R;

public class RedoDetailFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_redo_detail, container, false);
    }
}
