package com.dalrelin.paxapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;

/**
 * 未读消息 item view
 */
public class MessageCountView extends TextView {

    private static final int MAX_COUNT = 9;
    public int maxCount;
    public boolean visable;

    public MessageCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public MessageCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.MessageCountView, defStyleAttr, 0);

        maxCount = a.getInt(0, MAX_COUNT);

        a.recycle();
    }

    public void setMessageCount(String countStr) {

        int count = 0;
        try {
            count = Integer.parseInt(countStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        setMessageCount(count);
    }

    public void setMessageCount(int count) {

        this.mCount = count;

        String countStr;


        if (count <= maxCount) {
            countStr = String.valueOf(count);
        } else {
            countStr = maxCount + "+";
        }

        setText(countStr);

        if (count > 0) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    public int mCount;

    public int getCount()
    {
        return mCount;
    }

    public void setMessageVisibility(boolean show) {
        if (getCount() == 0) {

            setText("");

            if (show) {
                setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
            }
        }
    }

    public void setMessageCountText(CharSequence sequence) {
        setText(sequence);
        if (TextUtils.isEmpty(sequence) || sequence.equals("0")) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }
}
