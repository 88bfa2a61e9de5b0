// Stand-in for the outside library com.xh.view: an alert dialog (title, content, error line, negative and positive buttons) built in code.
package com.xh.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class XHAlertDialog extends Dialog {

    /** What the dialog shows; a null or empty text leaves its view out. */
    public static class DialogProperty {
        private String title;
        private String content;
        private String negativeLab;
        private String positiveLab;
        private String errorMsg;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setNegativeLab(String negativeLab) {
            this.negativeLab = negativeLab;
        }

        public void setPositiveLab(String positiveLab) {
            this.positiveLab = positiveLab;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }
    }

    /**
     * The buttons call the negative and positive actions, a tap on the error line the report
     * action, and cancelling (back key) the negative action. The listener dismisses the dialog.
     */
    public interface DialogActionListener {
        void onNegativeAction(Dialog dialog);

        void onPositiveAction(Dialog dialog);

        void onReportAction(Dialog dialog);
    }

    public XHAlertDialog(Context context, DialogProperty property, final DialogActionListener listener) {
        super(context);
        setCanceledOnTouchOutside(false);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setMinimumWidth(pad * 20);

        addText(root, property.title, 20, null);
        addText(root, property.content, 16, null);
        addText(root, property.errorMsg, 12, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReportAction(XHAlertDialog.this);
            }
        });

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        addButton(buttons, property.negativeLab, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNegativeAction(XHAlertDialog.this);
            }
        });
        addButton(buttons, property.positiveLab, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPositiveAction(XHAlertDialog.this);
            }
        });
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onNegativeAction(XHAlertDialog.this);
            }
        });
        setContentView(root);
    }

    private static void addText(LinearLayout parent, String text, int sizeSp, View.OnClickListener onClick) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView view = new TextView(parent.getContext());
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setPadding(0, 0, 0, sizeSp);
        if (onClick != null) {
            view.setOnClickListener(onClick);
        }
        parent.addView(view);
    }

    private static void addButton(LinearLayout parent, String label, View.OnClickListener onClick) {
        if (TextUtils.isEmpty(label)) {
            return;
        }
        Button button = new Button(parent.getContext());
        button.setText(label);
        button.setOnClickListener(onClick);
        parent.addView(button);
    }
}
