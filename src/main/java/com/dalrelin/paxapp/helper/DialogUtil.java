/*
 * Builds Android dialogs through static factory methods, each returning an unshown
 * PassengerDialog. Each factory inflates a layout and fills its title, message and button labels
 * from literal strings or string resource ids. It then records the key views (confirm button,
 * second button, list, grid, recycler view, progress bar) on the dialog, so callers can attach
 * listeners with setOkClickListener and the similar setters, or update progress, before calling
 * show(). In most two-button factories the left button is pre-wired to dismiss and the right one
 * gets no listener. PassengerDialog.show() sizes the window just before showing, using a stored
 * width or height, or the full screen width if none was set.
 */
package com.dalrelin.paxapp.helper;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.dalrelin.paxapp.view.AdaptiveLinearLayoutManager;
import com.dalrelin.paxapp.view.LineLinearLayout;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

public class DialogUtil {
    /**
     * The private constructor keeps the class a holder of static factories; it is never
     * instantiated.
     */
    private DialogUtil() {

    }

    /**
     * Builds a two-button dialog on dialog_simple with a title, a scrollable message and button
     * labels given as string resource ids. The left button is pre-wired to dismiss. The right
     * button is stored as the OK button with no listener, so the caller attaches one through
     * setOkClickListener. Back and outside touches are both disabled, so only a button closes it.
     */
    public static PassengerDialog createCommonTitleDialog(Context ctx, final CharSequence title, final CharSequence content, final int leftBtnRes, final int rightBtnRes) {
        final PassengerDialog mDialog = new PassengerDialog(ctx, R.style.DialogCommonStyle, Gravity.CENTER);
        final TextView mtitle;
        final Button positiveBt, cancelBt;
        TextView contentTV;
        mDialog.setContentView(R.layout.dialog_simple);

        mtitle = (TextView) mDialog.findViewById(R.id.title_tv);
        mtitle.setText(title);
        positiveBt = (Button) mDialog.findViewById(R.id.right_bt);
        cancelBt = (Button) mDialog.findViewById(R.id.left_bt);
        contentTV = (TextView) mDialog.findViewById(R.id.message_tv);
        // ScrollingMovementMethod lets a long message be scrolled inside the TextView instead of
        // being cut off.
        contentTV.setMovementMethod(new ScrollingMovementMethod());
        // setText(int) resolves the value as a string resource, so these ints must be valid string
        // ids; a plain number throws Resources.NotFoundException.
        positiveBt.setText(rightBtnRes);
        cancelBt.setText(leftBtnRes);
        contentTV.setText(content);
        // The buttons are stored so setOkClickListener and setOtherClickListener know which views
        // to wire; right_bt is the confirm side and left_bt the other side.
        mDialog.setOkButton(positiveBt);
        mDialog.setOtherButton(cancelBt);
        // The default left-button action closes the dialog. A later setOtherClickListener replaces
        // this listener entirely, so the replacement must call dismiss itself if the dialog should
        // close.
        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trace enter and exit calls bracket each click body in this file; new click
                // handling belongs between them.
                NBSEventTraceEngine.onClickEventEnter(view, this);
                mDialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // This false overrides the cancel-on-outside-touch that the PassengerDialog constructor
        // turned on.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }

    /**
     * The all-int arguments resolve to the createCommonTitleDialog overload on
     * dialog_simple_title_content. It uses the app_tip title, the app_cancel label on the left and
     * the app_ok label on the right.
     */
    public static PassengerDialog createCommonHintTitleDialog(Context ctx, int content) {
        PassengerDialog dialog = createCommonTitleDialog(ctx, R.string.app_tip, content
                , R.string.app_cancel, R.string.app_ok);
        return dialog;
    }

    /**
     * With a String message the call picks the (int, String, int, int) overload, which also
     * registers the title view on the dialog.
     */
    public static PassengerDialog createCommonHintTitleDialog(Context ctx, String content) {
        PassengerDialog dialog = createCommonTitleDialog(ctx, R.string.app_tip, content
                , R.string.app_cancel, R.string.app_ok);
        return dialog;
    }

    /**
     * Picks the (int, String, String, String) overload; left and right are literal labels, not
     * resource ids.
     */
    public static PassengerDialog createCommonHintTitleDialog(Context ctx, String content, String left, String right) {
        PassengerDialog dialog = createCommonTitleDialog(ctx, R.string.app_tip, content
                , left, right);
        return dialog;
    }


    //left right
    public static PassengerDialog createCommonHintTitleDialog(Context ctx, String content, int left, int right) {
        // This reaches the same overload as the String-content variant above; the two build
        // identical dialogs when given app_cancel and app_ok.
        PassengerDialog dialog = createCommonTitleDialog(ctx, R.string.app_tip, content
                , left, right);
        return dialog;
    }

    /**
     * Same construction as the resource-id variant above, but the button labels arrive as literal
     * strings. A styled CharSequence keeps its spans in the title and message.
     */
    public static PassengerDialog createCommonTitleDialog(Context ctx, final CharSequence title, final CharSequence content, final String leftBtnRes, final String rightBtnRes) {
        final PassengerDialog mDialog = new PassengerDialog(ctx, R.style.DialogCommonStyle, Gravity.CENTER);
        final TextView mtitle;
        final Button positiveBt, cancelBt;
        TextView contentTV;
        mDialog.setContentView(R.layout.dialog_simple);

        mtitle = (TextView) mDialog.findViewById(R.id.title_tv);
        mtitle.setText(title);
        positiveBt = (Button) mDialog.findViewById(R.id.right_bt);
        cancelBt = (Button) mDialog.findViewById(R.id.left_bt);
        contentTV = (TextView) mDialog.findViewById(R.id.message_tv);
        contentTV.setMovementMethod(new ScrollingMovementMethod());
        positiveBt.setText(rightBtnRes);
        cancelBt.setText(leftBtnRes);
        contentTV.setText(content);
        mDialog.setOkButton(positiveBt);
        mDialog.setOtherButton(cancelBt);
        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                mDialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }


    /**
     * Adds an icon from a drawable resource id into img_dialog_icon of dialog_simple. findViewById
     * returns null if that view is absent, and setImageResource would then throw a
     * NullPointerException.
     */
    public static PassengerDialog createCommonTitleAndDrawableDialog(Context ctx, final CharSequence title, final CharSequence content, final String leftBtnRes, final String rightBtnRes, int iconDrawable) {
        final PassengerDialog mDialog = new PassengerDialog(ctx, R.style.DialogCommonStyle, Gravity.CENTER);
        final TextView mtitle;
        final Button positiveBt, cancelBt;
        TextView contentTV;
        mDialog.setContentView(R.layout.dialog_simple);

        mtitle = (TextView) mDialog.findViewById(R.id.title_tv);
        mtitle.setText(title);
        positiveBt = (Button) mDialog.findViewById(R.id.right_bt);
        cancelBt = (Button) mDialog.findViewById(R.id.left_bt);
        contentTV = (TextView) mDialog.findViewById(R.id.message_tv);
        ImageView icon = (ImageView) mDialog.findViewById(R.id.img_dialog_icon);
        contentTV.setMovementMethod(new ScrollingMovementMethod());
        positiveBt.setText(rightBtnRes);
        cancelBt.setText(leftBtnRes);
        contentTV.setText(content);
        icon.setImageResource(iconDrawable);
        mDialog.setOkButton(positiveBt);
        mDialog.setOtherButton(cancelBt);
        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                mDialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }

    /**
     * A loading dialog with the DialogCommonStyle2 theme. Unlike the message dialogs it is not
     * made non-cancelable, so the back key still closes it; only outside touches are disabled.
     */
    public static PassengerDialog createLoadingDialog(Context ctx) {
        final PassengerDialog mDialog = new PassengerDialog(ctx, R.style.DialogCommonStyle2, Gravity.CENTER);
        mDialog.setContentView(R.layout.dialog_loading);
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }

    /**
     * Two-button dialog without a title. An empty or null left label hides the left button and its
     * middle_line divider and leaves otherBtn unset, which turns setOtherClickListener into a
     * no-op. For example, createCommonDialog(ctx, msg, "", "OK") shows only the right button. The
     * right button never gets a default listener.
     */
    public static PassengerDialog createCommonDialog(Context ctx, final String content, final String leftBtString, final String rightBtString) {
        final PassengerDialog mDialog = new PassengerDialog(ctx, R.style.DialogCommonStyle, Gravity.CENTER);
        final Button positiveBt, cancelBt;
        TextView contentTV;
        mDialog.setContentView(R.layout.dialog_default_no_title);

        positiveBt = (Button) mDialog.findViewById(R.id.right_bt);
        cancelBt = (Button) mDialog.findViewById(R.id.left_bt);
        contentTV = (TextView) mDialog.findViewById(R.id.message_tv);
        contentTV.setMovementMethod(new ScrollingMovementMethod());

        // TextUtils.isEmpty treats null and "" alike.
        if (TextUtils.isEmpty(leftBtString)) {
            cancelBt.setVisibility(View.GONE);
            mDialog.findViewById(R.id.middle_line).setVisibility(View.GONE);
        } else {
            cancelBt.setText(leftBtString);
            // setOtherButton runs only on this branch; on the hidden branch otherBtn stays null.
            mDialog.setOtherButton(cancelBt);
            cancelBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    mDialog.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        positiveBt.setText(rightBtString);
        contentTV.setText(content);
        mDialog.setOkButton(positiveBt);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }

    /**
     * Single-button dialog with a main message and an optional sub-message. The button is stored
     * as OK but gets no listener, so without setOkClickListener it cannot close this
     * non-cancelable dialog.
     */
    public static PassengerDialog create2MessageDialog(Context ctx, final String content, final String subString, final String confirmString) {
        final PassengerDialog mDialog = new PassengerDialog(ctx, R.style.DialogCommonStyle, Gravity.CENTER);
        final Button btn;
        TextView contentTV;
        TextView subMessage;
        mDialog.setContentView(R.layout.dialog_activity_select_goods);
        btn = (Button) mDialog.findViewById(R.id.btn);
        contentTV = (TextView) mDialog.findViewById(R.id.message_tv);
        subMessage = (TextView) mDialog.findViewById(R.id.sub_message_tv);
        contentTV.setMovementMethod(new ScrollingMovementMethod());
        btn.setText(confirmString);
        contentTV.setText(content);


        // A null or empty subString removes the sub-message row with GONE; the setText below still
        // runs and has no visible effect then.
        if (TextUtils.isEmpty(subString)) {
            subMessage.setVisibility(View.GONE);
        }
        subMessage.setText(subString);
        mDialog.setOkButton(btn);

        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }


    /**
     * 公共两按钮弹框
     *
     * @param context
     * @param titleRes
     * @param contentRes
     * @param leftBtnRes
     * @param rightBtnRes
     * @return
     */
    public static PassengerDialog createCommonTitleDialog(Context context, int titleRes, int contentRes, int leftBtnRes, int rightBtnRes) {

        // All four texts come as resource ids and are shown on dialog_simple_title_content. Unlike
        // the String-message variants below, this one does not record the title view, so
        // getTitleView returns null for it.
        final PassengerDialog mDialog = new PassengerDialog(context, R.style.DialogCommonStyle, Gravity.CENTER);
        mDialog.setContentView(R.layout.dialog_simple_title_content);

        TextView dialogTitle = (TextView) mDialog.findViewById(R.id.dialogTitle);
        dialogTitle.setText(titleRes);

        TextView dialogContent = (TextView) mDialog.findViewById(R.id.dialogContent);
        dialogContent.setText(contentRes);

        Button positiveBt = (Button) mDialog.findViewById(R.id.right_bt);
        Button cancelBt = (Button) mDialog.findViewById(R.id.left_bt);
        positiveBt.setText(rightBtnRes);
        cancelBt.setText(leftBtnRes);
        mDialog.setOkButton(positiveBt);
        mDialog.setOtherButton(cancelBt);

        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                mDialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }

    /**
     * 公共两按钮弹框
     *
     * @param context
     * @param titleRes
     * @param contentRes
     * @param leftBtnRes
     * @param rightBtnRes
     * @return
     */
    public static PassengerDialog createCommonTitleDialog(Context context, int titleRes, String contentRes, int leftBtnRes, int rightBtnRes) {

        // The message here is a literal String. The title view is registered with setTitleView so
        // callers can change the title after creation.
        final PassengerDialog mDialog = new PassengerDialog(context, R.style.DialogCommonStyle, Gravity.CENTER);
        mDialog.setContentView(R.layout.dialog_simple_title_content);

        TextView dialogTitle = (TextView) mDialog.findViewById(R.id.dialogTitle);
        dialogTitle.setText(titleRes);

        TextView dialogContent = (TextView) mDialog.findViewById(R.id.dialogContent);
        dialogContent.setText(contentRes);

        Button positiveBt = (Button) mDialog.findViewById(R.id.right_bt);
        Button cancelBt = (Button) mDialog.findViewById(R.id.left_bt);
        positiveBt.setText(rightBtnRes);
        cancelBt.setText(leftBtnRes);
        mDialog.setOkButton(positiveBt);
        mDialog.setOtherButton(cancelBt);

        // Stores the title view for later getTitleView callers.
        mDialog.setTitleView(dialogTitle);
        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                mDialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }


    /**
     * 公共两按钮弹框
     *
     * @param context
     * @param titleRes
     * @param contentRes
     * @param leftBtnRes
     * @param rightBtnRes
     * @return
     */
    public static PassengerDialog createCommonTitleDialog(Context context, int titleRes, String contentRes, String leftBtnRes, String rightBtnRes) {

        // Same as the previous overload but with literal button labels;
        // createCommonHintTitleDialog(ctx, String, String, String) delegates here.
        final PassengerDialog mDialog = new PassengerDialog(context, R.style.DialogCommonStyle, Gravity.CENTER);
        mDialog.setContentView(R.layout.dialog_simple_title_content);

        TextView dialogTitle = (TextView) mDialog.findViewById(R.id.dialogTitle);
        dialogTitle.setText(titleRes);

        TextView dialogContent = (TextView) mDialog.findViewById(R.id.dialogContent);
        dialogContent.setText(contentRes);

        Button positiveBt = (Button) mDialog.findViewById(R.id.right_bt);
        Button cancelBt = (Button) mDialog.findViewById(R.id.left_bt);
        positiveBt.setText(rightBtnRes);
        cancelBt.setText(leftBtnRes);
        mDialog.setOkButton(positiveBt);
        mDialog.setOtherButton(cancelBt);

        mDialog.setTitleView(dialogTitle);
        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                mDialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }

    /**
     * Same wiring as the String overloads above, but on dialog_simple_two_line_title_content and
     * with a String title instead of a resource id.
     */
    public static PassengerDialog createCommonTitleTwoLineTitleDialog(Context context, String titleRes, String contentRes, String leftBtnRes, String rightBtnRes) {

        final PassengerDialog mDialog = new PassengerDialog(context, R.style.DialogCommonStyle, Gravity.CENTER);
        mDialog.setContentView(R.layout.dialog_simple_two_line_title_content);

        TextView dialogTitle = (TextView) mDialog.findViewById(R.id.dialogTitle);
        dialogTitle.setText(titleRes);

        TextView dialogContent = (TextView) mDialog.findViewById(R.id.dialogContent);
        dialogContent.setText(contentRes);

        Button positiveBt = (Button) mDialog.findViewById(R.id.right_bt);
        Button cancelBt = (Button) mDialog.findViewById(R.id.left_bt);
        positiveBt.setText(rightBtnRes);
        cancelBt.setText(leftBtnRes);
        mDialog.setOkButton(positiveBt);
        mDialog.setOtherButton(cancelBt);

        mDialog.setTitleView(dialogTitle);
        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                mDialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }

    /**
     * 公共1按钮弹框
     *
     * @param context
     * @param titleRes
     * @param contentRes
     * @param btnRes
     * @return
     */

    public static PassengerDialog createCommonOneButtonDialog(Context context, int titleRes, String contentRes, int btnRes) {

        // One-button dialog whose single button is left_bt in
        // dialog_simple_title_content_one_button. The button is stored as OK and pre-wired to
        // dismiss; setOkClickListener replaces that, so the replacement must dismiss itself.
        final PassengerDialog mDialog = new PassengerDialog(context, R.style.DialogCommonStyle, Gravity.CENTER);
        mDialog.setContentView(R.layout.dialog_simple_title_content_one_button);

        TextView dialogTitle = (TextView) mDialog.findViewById(R.id.dialogTitle);
        dialogTitle.setText(titleRes);

        TextView dialogContent = (TextView) mDialog.findViewById(R.id.dialogContent);
        // Html.fromHtml parses the message as HTML, so tags such as <b> render as styling.
        // Characters like < or & must be escaped to show literally, and line breaks need <br>
        // because plain newlines collapse.
        dialogContent.setText(Html.fromHtml(contentRes));

        Button positiveBt = (Button) mDialog.findViewById(R.id.left_bt);

        positiveBt.setText(btnRes);
        mDialog.setOkButton(positiveBt);

        positiveBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                mDialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        return mDialog;
    }


    /**
     * 公共1按钮弹框
     *
     * @param context
     * @param titleRes
     * @param contentRes
     * @param btnRes
     * @return
     */

    public static PassengerDialog createCommonOneButtonDialog(Context context, int titleRes, int contentRes, int btnRes) {

        // In this resource-id variant the message goes straight to setText, so unlike the String
        // variants it is not parsed as HTML.
        final PassengerDialog mDialog = new PassengerDialog(context, R.style.DialogCommonStyle, Gravity.CENTER);
        mDialog.setContentView(R.layout.dialog_simple_title_content_one_button);

        TextView dialogTitle = (TextView) mDialog.findViewById(R.id.dialogTitle);
        dialogTitle.setText(titleRes);

        TextView dialogContent = (TextView) mDialog.findViewById(R.id.dialogContent);
        dialogContent.setText(contentRes);

        Button positiveBt = (Button) mDialog.findViewById(R.id.left_bt);

        positiveBt.setText(btnRes);
        mDialog.setOkButton(positiveBt);

        positiveBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                mDialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        return mDialog;
    }

    /**
     * 公共1按钮弹框
     *
     * @param context
     * @param titleRes
     * @param contentRes
     * @param btnRes
     * @return
     */

    public static PassengerDialog createCommonOneButtonDialog(Context context, String titleRes, String contentRes, String btnRes) {

        // Every text is a literal String. Only the message goes through Html.fromHtml; the title
        // and button label are shown as given.
        final PassengerDialog mDialog = new PassengerDialog(context, R.style.DialogCommonStyle, Gravity.CENTER);
        mDialog.setContentView(R.layout.dialog_simple_title_content_one_button);

        TextView dialogTitle = (TextView) mDialog.findViewById(R.id.dialogTitle);
        dialogTitle.setText(titleRes);

        TextView dialogContent = (TextView) mDialog.findViewById(R.id.dialogContent);
        dialogContent.setText(Html.fromHtml(contentRes));

        Button positiveBt = (Button) mDialog.findViewById(R.id.left_bt);

        positiveBt.setText(btnRes);
        mDialog.setOkButton(positiveBt);

        positiveBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                mDialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        return mDialog;
    }

    /**
     * Update-prompt dialog with a close icon whose visibility is the raw visible argument, so it
     * must be View.VISIBLE, View.INVISIBLE or View.GONE. The close icon dismisses the dialog. The
     * button gets no listener, so what it does is left to the caller; with GONE and no OK listener
     * the dialog cannot be closed.
     */
    public static PassengerDialog createUpdateVersionOneButtonDialog(Context context, int visible, String contentRes, String btnRes) {

        final PassengerDialog mDialog = new PassengerDialog(context, R.style.DialogCommonStyle, Gravity.CENTER);
        mDialog.setContentView(R.layout.dialog_update_title_content_one_button);


        TextView dialogContent = (TextView) mDialog.findViewById(R.id.dialogContent);
        ImageView ivClose = (ImageView) mDialog.findViewById(R.id.update_dialog_close);
        ivClose.setVisibility(visible);
        dialogContent.setText(contentRes);

        Button positiveBt = (Button) mDialog.findViewById(R.id.left_bt);

        positiveBt.setText(btnRes);
        mDialog.setOkButton(positiveBt);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                mDialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        return mDialog;
    }


    /**
     * 公共无标题1按钮弹框
     *
     * @param ctx
     * @param content
     * @param btncontent
     * @return
     */
    public static PassengerDialog createCommonOneBtnDialog(final Context ctx, final String content, final String btncontent) {
        // No-title single-button dialog. one_button dismisses by default and is stored as the OK
        // button, so setOkClickListener overrides that dismiss.
        final PassengerDialog mDialog = new PassengerDialog(ctx, R.style.DialogCommonStyle, Gravity.CENTER);
        final Button positiveBt;
        TextView contentTV;
        mDialog.setContentView(R.layout.dialog_default_no_title_one_button);

        positiveBt = (Button) mDialog.findViewById(R.id.one_button);
        contentTV = (TextView) mDialog.findViewById(R.id.message_tv);
        contentTV.setMovementMethod(new ScrollingMovementMethod());
        // Setting the listener before the text is harmless; nothing fires until the shown dialog
        // is clicked.
        positiveBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                mDialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        positiveBt.setText(btncontent);
        contentTV.setText(content);
        mDialog.setOkButton(positiveBt);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }

    /**
     * 公共无标题1按钮弹框
     *
     * @param ctx
     * @param content
     * @param btncontent
     * @return
     */
    public static PassengerDialog createCommonOneBtnDialog(final Context ctx, final int content, final int btncontent) {
        // Same as the String variant, with the resource ids resolved up front through
        // ctx.getString.
        final PassengerDialog mDialog = new PassengerDialog(ctx, R.style.DialogCommonStyle, Gravity.CENTER);
        final Button positiveBt;
        TextView contentTV;
        mDialog.setContentView(R.layout.dialog_default_no_title_one_button);

        positiveBt = (Button) mDialog.findViewById(R.id.one_button);
        contentTV = (TextView) mDialog.findViewById(R.id.message_tv);
        contentTV.setMovementMethod(new ScrollingMovementMethod());
        positiveBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                mDialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // getString resolves the ids eagerly with the given context, so an invalid id fails here
        // rather than when the dialog is shown.
        positiveBt.setText(ctx.getString(btncontent));
        contentTV.setText(ctx.getString(content));
        mDialog.setOkButton(positiveBt);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }

    /**
     * 带标题不带按钮
     *
     * @param context
     * @param titleRes
     * @param contentRes
     * @return
     */

    public static PassengerDialog createCommonNoButtonDialog(Context context, int titleRes, String contentRes) {

        // Title-and-message dialog with no buttons. Back and outside touches are both off, so it
        // closes only when the caller dismisses it in code.
        final PassengerDialog mDialog = new PassengerDialog(context, R.style.DialogCommonStyle, Gravity.CENTER);
        mDialog.setContentView(R.layout.dialog_simple_title_content_no_button);

        TextView dialogTitle = (TextView) mDialog.findViewById(R.id.dialogTitle);
        dialogTitle.setText(titleRes);

        TextView dialogContent = (TextView) mDialog.findViewById(R.id.dialogContent);
        dialogContent.setText(Html.fromHtml(contentRes));

        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        return mDialog;
    }

    /**
     * 公共两按钮弹框
     *
     * @param ctx
     * @param content
     * @param leftBtRes
     * @param rightBtRes
     * @return
     */
    public static PassengerDialog createCommonDialog(Context ctx, String content, int leftBtRes, int rightBtRes) {
        // Converts the button ids to strings and reuses the String builder. A left resource whose
        // text is empty hides the left button, just as an empty String does.
        return createCommonDialog(ctx, content, ctx.getString(leftBtRes), ctx.getString(rightBtRes));
    }

    /**
     * 公共两按钮弹框
     *
     * @param ctx
     * @param contentRes
     * @param leftBtRes
     * @param rightBtRes
     * @return
     */
    public static PassengerDialog createCommonDialog(Context ctx, int contentRes, int leftBtRes, int rightBtRes) {
        // Resolves all three ids through ctx.getString, then delegates the same way.
        return createCommonDialog(ctx, ctx.getString(contentRes), ctx.getString(leftBtRes), ctx.getString(rightBtRes));
    }

    /**
     * 可显示多个button的对话view，通过LineLinearlayout,resStringList进行控制
     *
     * @param ctx
     * @param buttonStringRes
     * @return
     */
    public static PassengerDialog createVerticalDialog(Context ctx, int... buttonStringRes) {
        // Stacks one button per string resource id vertically inside a LineLinearLayout. The first
        // button becomes the OK button with id first_btn, the second becomes the other button with
        // id second_btn, and all of them are kept for getAllButtons. For example, three ids give
        // three buttons, the third reachable only through getAllButtons. Zero ids give no buttons
        // and okBtn stays null. No button dismisses by default, and back and outside touch still
        // cancel.
        final PassengerDialog mDialog = new PassengerDialog(ctx, R.style.DialogCommonStyle, Gravity.CENTER);
        mDialog.setContentView(R.layout.dialog_vertical_commom);

        LineLinearLayout content = (LineLinearLayout) mDialog.findViewById(R.id.dialog_publish_common_id);
        LayoutInflater inflater = LayoutInflater.from(ctx);
        Button[] allButtons = new Button[buttonStringRes.length];
        int i = 0;
        for (int res : buttonStringRes) {
            // With attachToRoot true, inflate would return the parent instead of the button and
            // the cast would fail. Passing false keeps the parent's layout params and leaves
            // adding to the explicit addView.
            Button button = (Button) inflater.inflate(R.layout.dialog_vertical_button_item, content, false);
            button.setText(res);
            content.addView(button);
            allButtons[i++] = button;
        }
        // The fixed ids let callers find the first two buttons with findViewById; the length
        // checks avoid indexing past a shorter array.
        if (buttonStringRes.length > 0) {
            allButtons[0].setId(R.id.first_btn);
            mDialog.setOkButton(allButtons[0]);
        }
        if (buttonStringRes.length > 1) {
            allButtons[1].setId(R.id.second_btn);
            mDialog.setOtherButton(allButtons[1]);
        }
        mDialog.setAllButtons(allButtons);
        return mDialog;
    }


    /**
     * 由listView组成的dialog
     *
     * @param ctx
     * @param adapter
     * @return
     */
    public static PassengerDialog createListViewDialog(Context ctx, int titleRes, ListAdapter adapter) {
        // Delegates with a null item listener, so row clicks do nothing until
        // setLvItemClickListener is called.
        return createListViewDialog(ctx, titleRes, adapter, null);
    }

    public static PassengerDialog createListViewDialog(Context ctx, int titleRes, int gravity, ListAdapter adapter) {
        // Delegates to the gravity variant, which hides the divider line whatever the title shows.
        return createListViewDialog(ctx, titleRes, gravity, adapter, null);
    }


    /**
     * 由listView组成的dialog
     *
     * @param ctx
     * @param titleRes
     * @param adapter
     * @param onItemClickListener
     * @return
     */
    public static PassengerDialog createListViewDialog(Context ctx, int titleRes
            , ListAdapter adapter
            , AdapterView.OnItemClickListener onItemClickListener) {

        // Centered list dialog on dialog_title. A titleRes of 0 skips setText and keeps the
        // layout's own text; if that text is empty, both the title and the divider line are
        // hidden. The list is stored so setLvItemClickListener can wire it later.
        final PassengerDialog mDialog = new PassengerDialog(ctx, R.style.DialogCommonStyle, Gravity.CENTER);
        TextView titleView;
        mDialog.setContentView(R.layout.dialog_title);
        titleView = (TextView) mDialog.findViewById(R.id.title_tv);
        if (titleRes != 0) {
            titleView.setText(titleRes);
        }
        // This tests the view's actual text rather than titleRes, so a default title from the
        // layout still shows when 0 is passed.
        titleView.setVisibility(TextUtils.isEmpty(titleView.getText()) ? View.GONE : View.VISIBLE);
        View lineView = mDialog.findViewById(R.id.line);
        // The divider copies the title's visibility, so no line is left above the list when the
        // title is hidden.
        lineView.setVisibility(titleView.getVisibility());
        ListView listView = (ListView) mDialog.findViewById(R.id.dialog_list);

        // A null listener leaves the list without an item listener; one can be attached later
        // through the dialog.
        if (onItemClickListener != null) {
            listView.setOnItemClickListener(onItemClickListener);
        }
        listView.setAdapter(adapter);
        mDialog.setListView(listView);
        return mDialog;
    }

    /**
     * 由listView组成的dialog
     *
     * @param ctx
     * @param titleRes
     * @param adapter
     * @param onItemClickListener
     * @return
     */
    public static PassengerDialog createListViewDialog(Context ctx, int titleRes, int gravity
            , ListAdapter adapter
            , AdapterView.OnItemClickListener onItemClickListener) {

        // Same as the centered variant, but the window gravity comes from the caller and the
        // divider line is always hidden.
        final PassengerDialog mDialog = new PassengerDialog(ctx, R.style.DialogCommonStyle, gravity);
        TextView titleView;
        mDialog.setContentView(R.layout.dialog_title);
        titleView = (TextView) mDialog.findViewById(R.id.title_tv);
        if (titleRes != 0) {
            titleView.setText(titleRes);
        }
        titleView.setVisibility(TextUtils.isEmpty(titleView.getText()) ? View.GONE : View.VISIBLE);
        View lineView = mDialog.findViewById(R.id.line);
        lineView.setVisibility(View.GONE);
        ListView listView = (ListView) mDialog.findViewById(R.id.dialog_list);

        if (onItemClickListener != null) {
            listView.setOnItemClickListener(onItemClickListener);
        }
        listView.setAdapter(adapter);
        mDialog.setListView(listView);
        return mDialog;
    }

    /**
     * 由GridView组成的dialog
     *
     * @param ctx
     * @param titleRes
     * @param adapter
     * @param anim
     * @param gravity
     * @return
     */
    public static PassengerDialog createGridViewDialog(Context ctx, int titleRes
            , ListAdapter adapter
            , int anim, int gravity) {
        // Delegates with a null item listener; use setGvItemClickListener afterwards.
        return createGridViewDialog(ctx, titleRes, adapter, null, anim, gravity);
    }

    /**
     * 由GridView组成的dialog
     *
     * @param ctx
     * @param titleRes
     * @param adapter
     * @param onItemClickListener
     * @param anim
     * @param gravity
     * @return
     */
    public static PassengerDialog createGridViewDialog(Context ctx, int titleRes
            , ListAdapter adapter
            , AdapterView.OnItemClickListener onItemClickListener
            , int anim, int gravity) {

        // Grid dialog placed by gravity, with window animations from the anim style. Its cancel
        // text calls cancel() rather than dismiss(), so any OnCancelListener set on the dialog
        // runs before it closes. The title and divider follow the same empty-text rule as the list
        // dialog.
        final PassengerDialog mDialog = new PassengerDialog(ctx, R.style.DialogCommonStyle, gravity);
        TextView titleView;
        mDialog.setContentView(R.layout.dialog_gridview_layout);
        GridView gridView = (GridView) mDialog.findViewById(R.id.gridview_dialog);
        TextView cancel = (TextView) mDialog.findViewById(R.id.cancel);
        titleView = (TextView) mDialog.findViewById(R.id.title_tv);
        if (titleRes != 0) {
            titleView.setText(titleRes);
        }
        titleView.setVisibility(TextUtils.isEmpty(titleView.getText()) ? View.GONE : View.VISIBLE);
        // anim must be a style resource holding window animations; the window already exists right
        // after construction.
        mDialog.getWindow().setWindowAnimations(anim);
        View lineView = mDialog.findViewById(R.id.line);
        lineView.setVisibility(titleView.getVisibility());

        if (onItemClickListener != null) {
            gridView.setOnItemClickListener(onItemClickListener);
        }
        // The selector drawable replaces the grid's default pressed highlight.
        gridView.setSelector(R.drawable.click_drawable_selector);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                mDialog.cancel();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        gridView.setAdapter(adapter);
        mDialog.setGridView(gridView);
        return mDialog;
    }

    /**
     * 选择车型对话框
     *
     * @param ctx
     * @param adapter
     * @return
     */
    public static PassengerDialog createChooseCarType(Context ctx, ListAdapter adapter) {
        // Bottom-anchored list using the DialogAnimBottom animation. No cancel flags are changed,
        // so the constructor's cancel-on-outside-touch stays on.
        final PassengerDialog mDialog = new PassengerDialog(ctx, R.style.DialogCommonStyle, Gravity.BOTTOM);
        mDialog.setContentView(R.layout.dialog_choose_car_type);
        mDialog.getWindow().setWindowAnimations(R.style.DialogAnimBottom);
        ListView listView = (ListView) mDialog.findViewById(R.id.choose_car_list);
        mDialog.setListView(listView);
        listView.setAdapter(adapter);
        return mDialog;
    }


    /**
     * RecyclerView version of the car-type dialog on dialog_choose_car_type2, with a vertical
     * AdaptiveLinearLayoutManager. The recycler view is stored for getRecyclerView.
     */
    public static PassengerDialog createChooseCarType2(Context ctx, RecyclerView.Adapter adapter) {
        final PassengerDialog mDialog = new PassengerDialog(ctx, R.style.DialogCommonStyle, Gravity.BOTTOM);
        mDialog.setContentView(R.layout.dialog_choose_car_type2);
        mDialog.getWindow().setWindowAnimations(R.style.DialogAnimBottom);
        RecyclerView recyclerView = (RecyclerView) mDialog.findViewById(R.id.recyclerView);
        // setHasFixedSize(true) tells RecyclerView that adapter content changes do not alter its
        // own size, so it can skip a full relayout on such changes.
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        AdaptiveLinearLayoutManager linearLayoutManager = new AdaptiveLinearLayoutManager(ctx);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // A RecyclerView without a layout manager lays out nothing, so this must be set for the
        // items to appear.
        recyclerView.setLayoutManager(linearLayoutManager);
        mDialog.setRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        return mDialog;
    }

    /**
     * 选择车型对话框
     *
     * @param ctx
     * @param adapter
     * @return
     */
    public static PassengerDialog createChooseLvlupCarType(Context ctx, RecyclerView.Adapter adapter, String title, String leftBtnRes, String rightBtnRes) {
        // Same recycler setup as createChooseCarType2, plus a title_lvlup title and two buttons
        // from the same layout. The left button dismisses and the right one waits for
        // setOkClickListener. The cancel flags stay as the constructor left them, so an outside
        // touch closes it.
        final PassengerDialog mDialog = new PassengerDialog(ctx, R.style.DialogCommonStyle, Gravity.BOTTOM);
        mDialog.setContentView(R.layout.dialog_choose_car_type2);
        mDialog.getWindow().setWindowAnimations(R.style.DialogAnimBottom);
        RecyclerView recyclerView = (RecyclerView) mDialog.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        AdaptiveLinearLayoutManager linearLayoutManager = new AdaptiveLinearLayoutManager(ctx);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(linearLayoutManager);
        mDialog.setRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);

        TextView tvTitle = (TextView) mDialog.findViewById(R.id.title_lvlup);
        final Button positiveBt = (Button) mDialog.findViewById(R.id.right_bt);
        Button cancelBt = (Button) mDialog.findViewById(R.id.left_bt);
        positiveBt.setText(rightBtnRes);
        cancelBt.setText(leftBtnRes);
        mDialog.setOkButton(positiveBt);
        mDialog.setOtherButton(cancelBt);
        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                mDialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // The title is set last; a null title leaves the view empty.
        tvTitle.setText(title);
        return mDialog;
    }

    /**
     * 回调监听
     */
    public interface DialogListViewChooseListener {
        /**
         * Receives the clicked row view, its position in items and the adapter's row id.
         */
        void OnClickListener(View v, int position, long id);
    }

    /**
     * listview子项目监听
     *
     * @param ctx               上下文
     * @param items             数组列表
     * @param viewClickListener 回调接口
     * @return
     */
    public static PassengerDialog createListViewChooseDialog(final Context ctx
            , final ArrayList items
            , final DialogListViewChooseListener viewClickListener) {

        // Bottom list of choices built from items with an ArrayAdapter. Tapping a row reports it
        // through viewClickListener and then dismisses; the cancel view just dismisses. The width
        // is the screen width minus 25 pixels, written straight into the private field, which Java
        // allows from the enclosing class. show() applies it because it is positive; a 1080-pixel
        // screen gives 1055.
        final PassengerDialog mDialog = new PassengerDialog(ctx, R.style.DialogCommonStyle, Gravity.BOTTOM);
        mDialog.setContentView(R.layout.dialog_listview_choose);
        mDialog.width = mDialog.getMaxDialogWidth(ctx) - 25;
        mDialog.getWindow().setWindowAnimations(R.style.DialogAnimBottom);
        ListView listView = (ListView) mDialog.findViewById(R.id.listView);
        View cancelButton = mDialog.findViewById(R.id.cancel);

        // ArrayAdapter shows each element's toString(). With this constructor the item layout's
        // root must be a TextView, or getView throws IllegalStateException.
        ArrayAdapter adapter = new ArrayAdapter<>(ctx, R.layout.dialog_listview_choose_item, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // The callback runs before dismiss, so it sees the dialog still open.
                // viewClickListener must be non-null, or the row click throws a
                // NullPointerException.
                viewClickListener.OnClickListener(view, position, id);
                mDialog.dismiss();
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                mDialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return mDialog;
    }


    /**
     * 共用标题Dialog
     *
     * @param ctx
     * @param title 标题
     * @param clickListener 标题点击监听
     * @param adapter
     * @return
     */
    public static PassengerDialog createAirPortListViewDialog(Context ctx, String title
            , View.OnClickListener clickListener
            , ListAdapter adapter
            , AdapterView.OnItemClickListener onItemClickListener) {

        // Bottom list dialog whose title and choose_city views share one click listener. The title
        // is stored with setTitleView, and the list gets the item listener only when one is given.
        final PassengerDialog mDialog = new PassengerDialog(ctx, R.style.DialogCommonStyle, Gravity.BOTTOM);
        mDialog.getWindow().setWindowAnimations(R.style.DialogAnimBottom);
        mDialog.setContentView(R.layout.dialog_airport_title);
        TextView titleView;
        titleView = (TextView) mDialog.findViewById(R.id.title_tv);
        TextView chooseCity = (TextView) mDialog.findViewById(R.id.choose_city);
        titleView.setText(title);

        // One listener serves both views; it can tell them apart by the view passed to onClick.
        titleView.setOnClickListener(clickListener);
        chooseCity.setOnClickListener(clickListener);

        // Visibility is decided after the listener is set, so a hidden empty title gets no clicks
        // and choose_city remains the only click target.
        titleView.setVisibility(TextUtils.isEmpty(titleView.getText()) ? View.GONE : View.VISIBLE);
        mDialog.setTitleView(titleView);
        ListView listView = (ListView) mDialog.findViewById(R.id.dialog_list);

        if (onItemClickListener != null) {
            listView.setOnItemClickListener(onItemClickListener);
        }
        listView.setAdapter(adapter);
        mDialog.setListView(listView);
        return mDialog;
    }

    /**
     *
     * 下载提示对话框
     *
     * @param context
     * @return
     */
    public static PassengerDialog createDownLoadProgressDialog(Context context) {
        // Non-cancelable download dialog that keeps its progress bar and progress text on the
        // dialog. The caller updates them through getProgressBar and getTvProgress while the
        // dialog stays on screen.
        final PassengerDialog mDialog = new PassengerDialog(context, R.style.DialogCommonStyle, Gravity.CENTER);
        TextView tvProgress;
        ProgressBar progressBar;
        mDialog.getWindow().setWindowAnimations(R.style.DialogAnimBottom);
        mDialog.setContentView(R.layout.dialog_download);
        mDialog.setCancelable(false);
        tvProgress = (TextView) mDialog.findViewById(R.id.dialog_progress);
        progressBar = (ProgressBar) mDialog.findViewById(R.id.dialog_progress_bar);
        // This dialog has no button, so it closes only when the caller dismisses it.
        mDialog.setProgressBar(progressBar);
        mDialog.setTvProgress(tvProgress);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        return mDialog;
    }

    /**
     * Dialog subclass that holds references to the views the factories pick out, so callers can
     * wire listeners and update views without knowing layout ids. It also carries an optional
     * width and height that show() applies to the window. Each reference starts null and is filled
     * only by its setter.
     */
    public static class PassengerDialog extends Dialog {
        private Button okBtn;
        private Button otherBtn;
        /**
         * Filled by createVerticalDialog; holds every stacked button in display order.
         */
        private Button[] allButtons;
        private TextView titleView;
        /**
         * Typed as AdapterView so any list-like adapter view can be stored through setListView.
         */
        private AdapterView lv;
        private GridView gv;
        private RecyclerView mRecyclerView;
        /**
         * Pixel width used by show(); 0 or less means the full display width.
         */
        private int width;
        /**
         * Pixel height used by show(); 0 or less leaves the window's current height from its theme
         * and layout.
         */
        private int height;
        private ProgressBar progressBar;
        private TextView tvProgress;

        public ProgressBar getProgressBar() {
            return progressBar;
        }

        public void setProgressBar(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        public TextView getTvProgress() {
            return tvProgress;
        }

        public void setTvProgress(TextView tvProgress) {
            this.tvProgress = tvProgress;
        }

        /**
         * Leaves the window gravity and outside-touch cancel at the theme's defaults.
         */
        public PassengerDialog(Context context, int theme) {
            super(context, theme);
        }

        /**
         * Turns on cancel-on-outside-touch and applies the gravity to the window. Many factories
         * call setCanceledOnTouchOutside(false) afterwards, so outside-touch cancel remains only
         * where a factory leaves it.
         */
        public PassengerDialog(Context context, int theme, int gravity) {
            super(context, theme);
            setCanceledOnTouchOutside(true);
            getWindow().setGravity(gravity);
        }

        public void setGravity(int gravity) {
            getWindow().setGravity(gravity);
        }

        /**
         * Delegates straight to Dialog, keeping the same behaviour.
         */
        @Override
        public void setCanceledOnTouchOutside(boolean cancel) {
            super.setCanceledOnTouchOutside(cancel);
        }

        /**
         * Sizes the window just before showing. A positive width wins, otherwise the full display
         * width is used; a positive height is applied, otherwise the current height is kept. With
         * width 0 and height 0 on a 1080x1920 screen, the window is 1080 wide at its existing
         * height. Exceptions here are caught and printed, so show() returns normally even if the
         * window was not displayed.
         */
        @Override
        public void show() {
            try {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                if (width > 0) {
                    params.width = width;
                } else {
                    params.width = getMaxDialogWidth(getContext());
                }
                if (height > 0) {
                    params.height = height;
                }
                // The size is applied before super.show() adds the window, so the dialog first
                // appears at that size.
                getWindow().setAttributes(params);
                super.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        public void setTitleView(TextView t) {
            titleView = t;
        }

        public TextView getTitleView() {
            return titleView;
        }

        /**
         * Stores the confirm button without attaching a listener; setOkClickListener wires it.
         */
        public void setOkButton(Button okButton) {
            okBtn = okButton;
        }

        public void setOtherButton(Button otherButton) {
            otherBtn = otherButton;
        }

        public Button getOtherButton() {
            return otherBtn;
        }

        public Button getOkButton() {
            return okBtn;
        }

        public void setAllButtons(Button[] buttons) {
            allButtons = buttons;
        }

        public Button[] getAllButtons() {
            return allButtons;
        }

        public void setListView(AdapterView list) {
            lv = list;
        }

        public RecyclerView getRecyclerView() {
            return mRecyclerView;
        }

        public void setRecyclerView(RecyclerView recyclerView) {
            mRecyclerView = recyclerView;
        }

        public AdapterView getListView() {
            return lv;
        }

        public GridView getGridView() {
            return gv;
        }

        public void setGridView(GridView gv) {
            this.gv = gv;
        }

        /**
         * Replaces whatever listener okBtn had, including a factory's default dismiss. A null
         * listener, or a dialog with no OK button, makes this a no-op.
         */
        public void setOkClickListener(View.OnClickListener listener) {
            if (listener != null && okBtn != null) {
                okBtn.setOnClickListener(listener);
            }
        }

        /**
         * Same for the other button; where a factory pre-wired it to dismiss, the new listener
         * removes that dismiss.
         */
        public void setOtherClickListener(View.OnClickListener listener) {
            if (listener != null && otherBtn != null) {
                otherBtn.setOnClickListener(listener);
            }
        }

        /**
         * Acts only after a factory stored a list through setListView; a null argument keeps the
         * existing listener.
         */
        public void setLvItemClickListener(AdapterView.OnItemClickListener listener) {
            if (listener != null && lv != null) {
                lv.setOnItemClickListener(listener);
            }
        }

        /**
         * gv is filled by createGridViewDialog; otherwise this is a no-op unless setGridView was
         * called.
         */
        public void setGvItemClickListener(AdapterView.OnItemClickListener listener) {
            if (listener != null && gv != null) {
                gv.setOnItemClickListener(listener);
            }
        }

        /**
         * Full display width in pixels, e.g. 1080 on a 1080-pixel-wide screen; show() falls back
         * to it when no width is set.
         */
        public int getMaxDialogWidth(Context context) {
            return context.getResources().getDisplayMetrics().widthPixels;
        }

        /**
         * Takes effect on the next show(); a window already shown is not resized by this setter.
         */
        public void setHeight(int height) {
            this.height = height;
        }

        /**
         * Like setHeight, it applies on the next show(); a value of 0 restores the full-width
         * default.
         */
        public void setWidth(int width) {
            this.width = width;
        }

        /**
         * 90 percent of the display height, truncated to an int; 1920 gives 1728 and 2340 gives
         * 2106.
         */
        public int getDialogMaxHeight(Context context) {
            return (int) (context.getResources().getDisplayMetrics().heightPixels * 0.90f);
        }
    }


}
