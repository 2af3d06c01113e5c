package net.sytavex.coach.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * Keeps what is typed into a number field within a range: a key that would take the number
 * outside [min, max] is not accepted.
 */
public class EditNumberUtil {

    public void setEditTextRange(EditText editText, int min, int max) {
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                        + dest.subSequence(dend, dest.length());
                if (result.isEmpty()) {
                    return null;
                }
                try {
                    long value = Long.parseLong(result);
                    return value >= min && value <= max ? null : "";
                } catch (NumberFormatException e) {
                    return "";
                }
            }
        }});
    }
}
