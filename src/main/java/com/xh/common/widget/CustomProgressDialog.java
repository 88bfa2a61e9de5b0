/*
 * Builds a loading dialog in code that cannot be cancelled: a rounded, translucent black panel
 * holds an image above an optional white message, and the panel sits centred in a FrameLayout that
 * becomes the content view. The image resource is wrapped as an AnimationDrawable and stored both
 * in the instance field and in the static mAnimation, which each new dialog overwrites. show()
 * displays the dialog and then starts the instance's own animation. Subclasses use the container
 * to style the area around the panel.
 */
package com.xh.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Loading dialog: an animated image above an optional message on a dark panel, built in code. mAnimation is the
 * animation of the dialog created last; showing a dialog starts its own.
 */
public class CustomProgressDialog extends Dialog {
    public static AnimationDrawable mAnimation;
    private final AnimationDrawable animation;

    /**
     * Holds the panel in its centre; the full-screen dialog colours it.
     */
    final FrameLayout container;

    public CustomProgressDialog(Context context, String msg, int theme, int animRes) {
        super(context, theme);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // 16 dp converted to pixels for the screen density, e.g. 32 px at density 2; this value is
        // the panel padding, and half of it is the corner radius.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.argb(0xAA, 0, 0, 0));
        background.setCornerRadius(padding / 2f);
        root.setBackground(background);

        ImageView imageView = new ImageView(context);
        Drawable drawable = context.getResources().getDrawable(animRes);
        // An animation-list resource is used as it is; any other drawable is wrapped as a single
        // 100 ms frame, so the same start() call works for both.
        if (drawable instanceof AnimationDrawable) {
            mAnimation = (AnimationDrawable) drawable;
        } else {
            mAnimation = new AnimationDrawable();
            mAnimation.addFrame(drawable, 100);
        }
        // The instance keeps its own reference, so show() still starts this dialog's animation
        // after a later dialog replaces the static mAnimation.
        animation = mAnimation;
        imageView.setImageDrawable(mAnimation);
        root.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView txtMsg = new TextView(context);
        txtMsg.setTextColor(Color.WHITE);
        txtMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // This top gap is in raw pixels, unlike the dp-based panel padding.
        txtMsg.setPadding(0, 16, 0, 0);
        txtMsg.setText(msg);
        // A null or empty message hides the text view entirely (GONE), so the panel shrinks to
        // just the image.
        txtMsg.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        root.addView(txtMsg, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        container = new FrameLayout(context);
        container.addView(root, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(container);
        // Neither the back key nor a touch outside dismisses the dialog, so the caller must
        // dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        animation.start();
    }
}
