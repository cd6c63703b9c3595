// Stand-in for the submit button widget that the login screen uses (the library is not served
// here): a plain button that shows an idle, a busy, a success and a failure state.
package com.unstoppable.submitbuttonview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

public class SubmitButton extends Button {

    private final CharSequence idleText;

    public SubmitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        idleText = getText();
        reset();
    }

    /**
     * A tap turns the button busy before its click listener runs.
     */
    @Override
    public boolean performClick() {
        show("Please wait…", Color.GRAY);
        return super.performClick();
    }

    public void doResult(boolean isSucceed) {
        if (isSucceed) {
            show("Success", Color.rgb(46, 125, 50));
        } else {
            show("Failed", Color.rgb(198, 40, 40));
        }
    }

    public void reset() {
        show(idleText, Color.rgb(109, 76, 65));
    }

    private void show(CharSequence text, int color) {
        setText(text);
        setBackgroundColor(color);
        setTextColor(Color.WHITE);
    }
}
