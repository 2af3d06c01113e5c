/*
 * Shows the ac_activity_main layout when created; the activity keeps no state and adds no
 * behaviour of its own.
 */
package net.sytavex.account.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import net.sytavex.account.R;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_activity_main);
    }
}
