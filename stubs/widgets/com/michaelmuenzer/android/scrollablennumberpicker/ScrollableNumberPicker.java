// Stand-in for the number picker widget (the library is not served here): a number between a
// minus and a plus button. The layout may set pickerMinValue, pickerMaxValue and pickerStepSize
// (stubs/res/values/attrs.xml).
package com.michaelmuenzer.android.scrollablennumberpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ScrollableNumberPicker extends LinearLayout {

    private final int minValue;
    private final int maxValue;
    private final int stepSize;
    private int value;
    private final TextView valueView;
    private ScrollableNumberPickerListener listener;

    public ScrollableNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScrollableNumberPicker);
        minValue = a.getInt(R.styleable.ScrollableNumberPicker_pickerMinValue, 0);
        maxValue = a.getInt(R.styleable.ScrollableNumberPicker_pickerMaxValue, Integer.MAX_VALUE);
        stepSize = a.getInt(R.styleable.ScrollableNumberPicker_pickerStepSize, 1);
        a.recycle();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        valueView = new TextView(context);
        valueView.setMinEms(4);
        valueView.setGravity(Gravity.CENTER);
        addView(button("-", -stepSize));
        addView(valueView);
        addView(button("+", stepSize));
        setValue(minValue);
    }

    private Button button(String text, final int delta) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(v -> {
            int old = value;
            setValue(value + delta);
            if (listener != null && value != old) {
                listener.onNumberPicked(value);
            }
        });
        return button;
    }

    public void setListener(ScrollableNumberPickerListener listener) {
        this.listener = listener;
    }

    public void setValue(int value) {
        this.value = Math.max(minValue, Math.min(maxValue, value));
        valueView.setText(String.valueOf(this.value));
    }

    public int getValue() {
        return value;
    }
}
