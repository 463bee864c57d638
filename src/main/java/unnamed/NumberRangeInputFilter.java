/*
 * Input filter that accepts an edit only when the text it would produce parses as an int no
 * greater than maxValue.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

public class NumberRangeInputFilter implements InputFilter {

    public int maxValue;

    public NumberRangeInputFilter(int mValue) {

        maxValue = mValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                               int dstart, int dend) {

        try {
            // Simulates the edit on a copy. For example, with "12" in the field, typing "3" at the
            // end, and maxValue 100, the copy is "123", so the edit is rejected.
            StringBuilder builder = new StringBuilder(dest);

            builder.replace(dstart, dend, source.subSequence(start, end).toString());

            int input = Integer.parseInt(builder.toString());

            // Returning null keeps the edit as typed, and returning "" drops the inserted text.
            // Non-numeric or overflowing results fall through to "".
            if (input <= maxValue)
                return null;

        } catch (NumberFormatException nfe) {

        }
        return "";
    }
}
