package net.sytavex.coach.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * Keeps what is typed into a number field within a range: a key after which the number can no
 * longer be completed to a value in [min, max] is not accepted.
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
                    return value >= min && value <= max || canExtendIntoRange(value, min, max) ? null : "";
                } catch (NumberFormatException e) {
                    return "";
                }
            }
        }});
    }

    private static boolean canExtendIntoRange(long value, int min, int max) {
        if (value <= 0) {
            return false;
        }
        long lo = value;
        long hi = value;
        while (lo <= max) {
            if (hi >= min) {
                return true;
            }
            lo = lo * 10;
            hi = hi * 10 + 9;
        }
        return false;
    }
}
