/*
 * Sets the main layout and places a QAFragment into its container, adding it once under the tag
 * "QAFragment".
 */
package net.sytavex.qa.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import net.sytavex.qa.R;
import net.sytavex.qa.fragment.QAFragment;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qa_activity_main);

        // After a recreation the fragment manager restores the earlier fragment, so adding another
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            QAFragment qaFragment = new QAFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, qaFragment, "QAFragment")
                    .show(qaFragment).commit();
        }

    }
}
