/*
 * The builder keeps one pending segment: its text and style. applyLast flushes it by appending the
 * text and spanning only that range. append and create both flush first. For example,
 * getBuilder("¥").setProportion(0.8f).append("25").create() gives "¥25" with only "¥" at 0.8 size.
 */
package com.dalrelin.paxapp.helper;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

/**
 * 分段设置样式的文本:getBuilder 开始第一段,append 开始新的一段,样式作用于当前段
 */
public class SpannableStringUtils {

    private SpannableStringUtils() {
    }

    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    public static class Builder {
        private final SpannableStringBuilder builder = new SpannableStringBuilder();
        private CharSequence text;
        private int foregroundColor;
        private boolean hasForegroundColor;
        /**
         * -1 marks "no size change", so setProportion(-1) behaves as if never called.
         */
        private float proportion = -1;

        private Builder(CharSequence text) {
            this.text = text;
        }

        public Builder setForegroundColor(int color) {
            this.foregroundColor = color;
            this.hasForegroundColor = true;
            return this;
        }

        public Builder setProportion(float proportion) {
            this.proportion = proportion;
            return this;
        }

        public Builder append(CharSequence text) {
            applyLast();
            this.text = text;
            return this;
        }

        public SpannableStringBuilder create() {
            applyLast();
            return builder;
        }

        private void applyLast() {
            // With null text the pending styles are not cleared, so they carry over to the next
            // segment.
            if (text == null) {
                return;
            }
            int start = builder.length();
            builder.append(text);
            int end = builder.length();
            if (hasForegroundColor) {
                builder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (proportion != -1) {
                builder.setSpan(new RelativeSizeSpan(proportion), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Resetting after each flush keeps a style from leaking into the next segment.
            text = null;
            hasForegroundColor = false;
            proportion = -1;
        }
    }
}
