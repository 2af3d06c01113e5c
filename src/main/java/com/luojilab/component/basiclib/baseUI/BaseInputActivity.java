/*
 * Base screen for editing one line of text, with a top bar holding back and confirm buttons over a
 * clearable text field. The launching Intent supplies the title and starting text. Subclasses
 * supply the hint and receive the trimmed input through confirm. initView looks up the views
 * first, then writes the extras into them, then wires the buttons.
 */
package com.luojilab.component.basiclib.baseUI;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.luojilab.component.basiclib.R;
import com.luojilab.component.basiclib.baseView.ClearEditText;
import com.luojilab.component.basiclib.baseView.TopBar;
import com.luojilab.component.basiclib.utils.util.ToastUtils;

public abstract class BaseInputActivity extends BaseActivity {
    private TopBar topBar;
    private ClearEditText et;
    private String title;
    private String defaultText;

    @Override
    protected int getLayoutResId() {
        return R.layout.bse_common_input;
    }


    @Override
    protected void initView() {
        // Views must be found first, because getIntentData writes into et and topBar.
        findView();
        getIntentData();
        setListeners();
    }

    private void setListeners() {
        topBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        topBar.setRightText(getSafeString(R.string.ensure), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed, so input of only spaces counts as empty and is rejected
                // with a toast; confirm only ever receives non-empty text.
                String content = et.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShort(getString(R.string.input_not_be_null));
                    return;
                }
                confirm(content);

            }
        });
    }

    private void getIntentData() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // With no extras, the title and the hint are never set, and getHint is not called.
        if (extras == null){
            return;
        }
        title = extras.getString("title");
        defaultText = extras.getString("text");
        if (!TextUtils.isEmpty(defaultText)){
            et.setText(defaultText);
            // Puts the cursor after the last character of the prefilled text, so a 5-character
            // default gives selection 5.
            et.setSelection(et.getText().toString().length());
        }
        topBar.setCenterText(title);
        et.setHint(getHint());
    }

    protected abstract String getHint();

    protected abstract void confirm(String content);

    private void findView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        et = (ClearEditText) findViewById(R.id.et);
    }
}
