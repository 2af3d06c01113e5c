/*
 * Callback for a radio button click that passes the clicked view, its position and its checked
 * state.
 */
package net.sytavex.coach.interfaces;

import android.view.View;

public interface ISubjectFilter {

    void onRadioButtonClick(View v, int position, boolean isCheck);

}
