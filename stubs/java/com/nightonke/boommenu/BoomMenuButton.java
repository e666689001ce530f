/*
 * A tap lays a dimmed full-screen layer over the activity, with one button per added builder in a
 * vertical column. A button tap reports its index, a tap on the layer reports a background click,
 * and either one removes the layer. The will and did show and hide callbacks surround each step.
 */
package com.nightonke.boommenu;

/*
 * Stand-in for the boom menu library's BoomMenuButton (com.nightonke:boommenu), which no registry
 * here serves. A tap shows one labelled button per builder over the activity; tapping one calls
 * onClicked and hides them, tapping beside them calls onBackgroundClick and hides them.
 */

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.nightonke.boommenu.BoomButtons.TextOutsideCircleButton;

import java.util.ArrayList;
import java.util.List;

public class BoomMenuButton extends Button {
    private final PiecePlaceEnum piecePlaceEnum;
    private final List<TextOutsideCircleButton.Builder> builders = new ArrayList<>();
    private OnBoomListener onBoomListener;
    private FrameLayout background;

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BoomMenuButton);
        piecePlaceEnum = new PiecePlaceEnum(array.getInt(R.styleable.BoomMenuButton_bmb_pieceNumber, 0));
        array.recycle();
        setText("Menu");
        setOnClickListener(v -> boom());
    }

    public PiecePlaceEnum getPiecePlaceEnum() {
        return piecePlaceEnum;
    }

    public void addBuilder(TextOutsideCircleButton.Builder builder) {
        builders.add(builder);
    }

    public void setOnBoomListener(OnBoomListener onBoomListener) {
        this.onBoomListener = onBoomListener;
    }

    private void boom() {
        onBoomListener.onBoomWillShow();
        background = new FrameLayout(getContext());
        background.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        background.setOnClickListener(v -> {
            onBoomListener.onBackgroundClick();
            reboom();
        });
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < builders.size(); i++) {
            final int index = i;
            BoomButton button = builders.get(i).build(getContext());
            button.setOnClickListener(v -> {
                onBoomListener.onClicked(index, button);
                reboom();
            });
            buttons.addView(button);
        }
        background.addView(buttons, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ((Activity) getContext()).addContentView(background, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        onBoomListener.onBoomDidShow();
    }

    private void reboom() {
        onBoomListener.onBoomWillHide();
        ((ViewGroup) background.getParent()).removeView(background);
        background = null;
        onBoomListener.onBoomDidHide();
    }
}
