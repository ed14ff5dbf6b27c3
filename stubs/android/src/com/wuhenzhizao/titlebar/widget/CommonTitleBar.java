// Stand-in for CommonTitleBar (com.wuhenzhizao.titlebar): only the members this app calls.
package com.wuhenzhizao.titlebar.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CommonTitleBar extends RelativeLayout {

    public static final int ACTION_LEFT_BUTTON = 2;
    public static final int ACTION_RIGHT_TEXT = 3;

    private final TextView leftButton;
    private final TextView centerText;
    private final TextView rightText;
    private OnTitleBarListener listener;

    public interface OnTitleBarListener {
        void onClicked(View v, int action, String extra);
    }

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        String center = null;
        String right = null;
        // Only centerText and rightText are read, by attribute name, from the layout; the
        // library's other attributes, such as its bar colour and left and right types, are
        // ignored, so the bar is always this red, 48 dp high, with a text back button.
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("centerText".equals(name)) {
                center = readText(attrs.getAttributeValue(i));
            } else if ("rightText".equals(name)) {
                right = readText(attrs.getAttributeValue(i));
            }
        }
        setBackgroundColor(0xFFE24B50);
        setMinimumHeight(dp(48));
        leftButton = addText("返回", ALIGN_PARENT_LEFT);
        centerText = addText(center, CENTER_IN_PARENT);
        centerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        rightText = addText(right, ALIGN_PARENT_RIGHT);
        rightText.setVisibility(TextUtils.isEmpty(right) ? GONE : VISIBLE);
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClicked(v, ACTION_LEFT_BUTTON, null);
                }
            }
        });
        rightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClicked(v, ACTION_RIGHT_TEXT, rightText.getText().toString());
                }
            }
        });
    }

    private String readText(String value) {
        if (value != null && value.startsWith("@")) {
            return getResources().getText(Integer.parseInt(value.substring(1))).toString();
        }
        return value;
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    private TextView addText(String text, int rule) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(0xFFFFFFFF);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(12), 0, dp(12), 0);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        lp.addRule(rule);
        lp.addRule(CENTER_VERTICAL);
        addView(tv, lp);
        return tv;
    }

    public TextView getCenterTextView() {
        return centerText;
    }

    public void setListener(OnTitleBarListener listener) {
        this.listener = listener;
    }
}
