/*
 * Extends ListView with pull-down-to-refresh and pull-up-to-load-more, both driven from
 * onTouchEvent through a single shared state field. init inflates a header and a footer and hides
 * each with negative padding equal to its measured height. It also registers the view as its own
 * scroll listener, so firstItemIndex and isBottom tell whether a drag starts at the top or at the
 * bottom. A drag reveals the header or footer by a third of the finger travel, and releasing past
 * its full height calls the matching listener and holds the loading view. Callers must then call
 * onRefreshComplete or onRequestMoreDataComplete, because new pulls at either end are refused
 * while either loading state is set.
 */
package com.valmetor.gbpassenger.dailyrental.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.utils.ViewUtils;

/**
 * Description :自定义下拉刷新控件
 */
public class PullRefreshListView extends ListView implements AbsListView.OnScrollListener {

    private LinearLayout footerView;
    private LinearLayout headerView;


    /**
     * Measured heights have two uses: they hide each view (padding of minus this height) and they
     * set the drag threshold, which is compared against finger travel divided by 3.
     */
    private int footerViewHeight;
    private int headerViewHeight;

    private RotateAnimation animation;
    private RotateAnimation reverseAnimation;

    /**
     * True once a down event at the top or bottom has stored startY. Because the header block runs
     * first and sets this, only one of header or footer can capture a given gesture.
     */
    private boolean isRecored;
    /**
     * Updated only in onScrollStateChanged, so it reflects the list position at the last change of
     * scroll state, not at every scroll frame.
     */
    private boolean isBottom = false;

    private boolean isFooterBack = false;
    /**
     * Set when the header drag crosses into ALLOW_REFRESH_PULLUP. If the drag then falls back to
     * ALLOW_REFRESH_PULLDOWN, reverseAnimation plays once; the flag is cleared on release or
     * cancel.
     */
    private boolean isHeaderBack = false;

    /**
     * Header travel is current Y minus startY (downward is positive); footer travel is startY
     * minus current Y (upward is positive).
     */
    private  int startY;
    private  int firstItemIndex;
    /**
     * Header gestures use the *_REFRESH_* values and footer gestures use the *_LOAD_MORE values.
     * LOADING_REFRESH and LOADING_MORE each block a new down event at both ends.
     */
    private  int state;

    /**
     * ALLOW_REFRESH_PULLUP and RELEASE_LOAD_MORE mean the drag has passed the threshold, so a
     * release starts loading. ALLOW_REFRESH_PULLDOWN and ALLOW_LOAD_MORE mean the view is partly
     * dragged but still below the threshold.
     */
    final private int RELEASE_LOAD_MORE = 0;
    final private int ALLOW_LOAD_MORE = 1;
    final private int LOADING_MORE = 2;
    final private int DONE_LOADING_MORE = 3;
    final private int NO_RECODE = 4;
    final private int ALLOW_REFRESH_PULLDOWN = 6;
    final private int ALLOW_REFRESH_PULLUP = 5;
    final private int DONE_REFRESH_PULLDOWN = 8;
    final private int LOADING_REFRESH = 7;
    final private int REFRESH_FINISHED = 9;

    //底部（上拉获取更多数据）
    private TextView footerMessage;
    private View footerWait;

    //头部（下拉更新事件）
    private View headerWait;
    private ImageView headerArrow;
    private TextView headerMessage;
    private TextView headerLastUpdated;

    private OnRefreshListener onRefreshListener;
    private OnRequestMoreDataListener onRequestMoreDataListener;

    private String refreshMessage = "";
    private boolean isFooter = false;
    private boolean isHeader = false;

    private boolean isRefreshable = false; //表示刷新功能是否可用
    private boolean isRequestMoreData = false; //表示上拉获取更多数据功能是否可用

    /**
     * Only the AttributeSet constructor exists, so the view can be created only with layout
     * attributes, as during XML inflation.
     */
    public PullRefreshListView(Context context, AttributeSet attrs) {

        super(context, attrs);
        init(context);
    }

    /**
     * 初始化
     */
    private void init(Context context) {

        isRecored = false;

        footerView = (LinearLayout) inflate(getContext(), R.layout.pull_refresh_listview_foot, null);
        footerViewHeight = ViewUtils.getViewHeight(footerView);
        // Negative bottom padding equal to the footer height pushes its content out of sight while
        // the row stays in the list. changeFooterViewByState later shows it again or hides it
        // again.
        footerView.setPadding(0, 0, 0, footerViewHeight * (-1));
        footerView.invalidate();
        footerWait = footerView.findViewById(R.id.progressBar);
        footerWait.setVisibility(View.GONE);
        footerMessage = (TextView) footerView.findViewById(R.id.msg);
        // Added with null data and isSelectable false, so the footer row is never clicked or
        // selected as an item; the header below is added the same way.
        addFooterView(footerView, null, false);

        headerView = (LinearLayout) inflate(getContext(), R.layout.pull_refresh_listview_head, null);
        headerViewHeight = ViewUtils.getViewHeight(headerView);
        headerView.setPadding(0, headerViewHeight * (-1), 0, 0);
        headerView.invalidate();
        headerWait = headerView.findViewById(R.id.head_progressBar);
        headerLastUpdated = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);
        headerMessage = (TextView) headerView.findViewById(R.id.head_tipsTextView);
        headerArrow = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
        headerWait.setVisibility(View.GONE);
        addHeaderView(headerView, null, false);

        // Turns the arrow 180 degrees about its centre in 250 ms, and fillAfter keeps it turned
        // once the animation ends. reverseAnimation turns it back in 100 ms.
        animation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(250);
        animation.setFillAfter(true);

        reverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseAnimation.setInterpolator(new LinearInterpolator());
        reverseAnimation.setDuration(100);
        reverseAnimation.setFillAfter(true);

        // Receiving its own scroll callbacks keeps firstItemIndex and isBottom current for the
        // touch checks.
        setOnScrollListener(this);
        // Starts in the footer's idle state; the header sets its own idle state on the first down
        // event at the top.
        state = DONE_LOADING_MORE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // For each event the header block runs before the footer block. Both then fall through to
        // super.onTouchEvent, so normal list scrolling still happens during a pull.
        if (isRefreshable) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    // Records a pull only if the header row is the first visible position and
                    // nothing is loading. On a list short enough to be at the top and bottom at
                    // once, this sets isRecored, so the footer's down check below is skipped.
                    if (!isRecored && firstItemIndex == 0 && state != LOADING_REFRESH && state != LOADING_MORE) {
                        startY = (int) ev.getY();
                        isRecored = true;
                        isHeader = true;
                        isFooter = false;
                        state = DONE_REFRESH_PULLDOWN;
                        Log.v("listview", "在 down时记录位置，在顶部");
                    }
                    break;

                case MotionEvent.ACTION_UP:

                    // A release below the threshold collapses the header, and a release past it
                    // starts the refresh. isRecored is cleared in every case so that the next down
                    // event can record again.
                    if (isHeader) {
                        if (state != LOADING_REFRESH){
                            if (state == DONE_REFRESH_PULLDOWN) {
                                //done 状态
                            }
                            if (state == ALLOW_REFRESH_PULLDOWN) {
                                state = DONE_REFRESH_PULLDOWN;
                                changeHeaderViewByState();
                                Log.v("listview", "由下拉刷新状态，到done状态");
                            }
                            // Release past the threshold starts the refresh. The header stays
                            // fully shown in LOADING_REFRESH until onRefreshComplete.
                            if (state == ALLOW_REFRESH_PULLUP) {
                                state = LOADING_REFRESH;
                                changeHeaderViewByState();
                                onRefresh();
                                Log.v("listview", "由松开刷新状态，到done状态");
                            }
                        }
                        isHeader = false;
                        isHeaderBack = false;
                    }
                    isRecored = false;
                    break;

                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture never starts loading. It only collapses the header,
                    // unless a refresh is already running.
                    if (isHeader) {
                        if (state != LOADING_REFRESH) {
                            state = DONE_REFRESH_PULLDOWN;
                            changeHeaderViewByState();
                        }
                        isHeader = false;
                        isHeaderBack = false;
                    }
                    isRecored = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    int tempY = (int) ev.getY();
                    if (isHeader) {
                        if (!isRecored && firstItemIndex == 0) {
                            Log.v("listview", "在move时候记录下位置");
                            isRecored = true;
                            startY = tempY;
                        }
                        // The checks run in the order PULLUP, PULLDOWN, DONE, so one move event
                        // can pass through more than one state before the padding is applied
                        // below.
                        if (state != LOADING_REFRESH && isRecored) {
                            if (state == ALLOW_REFRESH_PULLUP) {
                                // Keeping the header row selected at position 0 stops the list
                                // from scrolling away under the finger while pulling.
                                setSelection(0);
                                if (((tempY - startY) / 3 < headerViewHeight) && (tempY - startY) > 0) {
                                    state = ALLOW_REFRESH_PULLDOWN;
                                    changeHeaderViewByState();
                                    Log.v("listview", "由松开刷新状态转变到下拉刷新状态");
                                } else if (tempY - startY <= 0) {
                                    state = DONE_REFRESH_PULLDOWN;
                                    changeHeaderViewByState();
                                    Log.v("listview", "由松开刷新状态转变到done状态");
                                }
                            }
                            if (state == ALLOW_REFRESH_PULLDOWN) {
                                setSelection(0);
                                // Example with headerViewHeight 60: a 150 px drag gives 150 / 3 =
                                // 50, which is below 60, so the state stays
                                // ALLOW_REFRESH_PULLDOWN. A 180 px drag gives 60, which switches
                                // the state to ALLOW_REFRESH_PULLUP.
                                if ((tempY - startY) / 3 >= headerViewHeight) {
                                    state = ALLOW_REFRESH_PULLUP;
                                    isHeaderBack = true;
                                    changeHeaderViewByState();
                                    Log.v("listview", "由done或者下拉刷新状态转变到松开刷新");
                                } else if (tempY - startY <= 0) {
                                    state = DONE_REFRESH_PULLDOWN;
                                    changeHeaderViewByState();
                                    Log.v("listview", "由DOne或者下拉刷新状态转变到done状态");
                                }
                            }
                            if (state == DONE_REFRESH_PULLDOWN) {
                                if (tempY - startY > 0) {
                                    state = ALLOW_REFRESH_PULLDOWN;
                                    changeHeaderViewByState();
                                }
                            }
                            if (state == ALLOW_REFRESH_PULLDOWN) {
                                // With height 60 and a 150 px drag, the top padding is -60 + 50 =
                                // -10, so 50 px of header show. Past the threshold the padding
                                // becomes positive and the header moves further down.
                                headerView.setPadding(0, -1 * headerViewHeight + (tempY - startY) / 3, 0, 0);
                            }
                            if (state == ALLOW_REFRESH_PULLUP) {
                                headerView.setPadding(0, (tempY - startY) / 3 - headerViewHeight, 0, 0);
                            }
                        }
                    }
                    break;
            }
        }

        if (isRequestMoreData) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Needs isBottom and no load in progress. This check is also skipped when the
                    // header block has already recorded the gesture.
                    if (!isRecored && isBottom && state != LOADING_MORE && state != LOADING_REFRESH) {
                        startY = (int) ev.getY();
                        isRecored = true;
                        isFooter = true;
                        isHeader = false;
                        state = DONE_LOADING_MORE;
                        Log.v("listview", "在 down时记录位置，在底部");
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // Same release rules as the header: a release below the threshold hides the
                    // footer, and a release past it starts loading.
                    if (isFooter) {
                        if (state != LOADING_MORE) {
                            if (state == DONE_LOADING_MORE) {
                                //done
                            }
                            if (state == ALLOW_LOAD_MORE) {
                                state = DONE_LOADING_MORE;
                                changeFooterViewByState();
                                Log.v("listview", "底部由下拉刷新状态，到done状态");
                            }
                            if (state == RELEASE_LOAD_MORE) {
                                state = LOADING_MORE;
                                changeFooterViewByState();
                                onRequestMoreData();
                            }
                        }
                        isFooter = false;
                    }
                    isRecored = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (isFooter) {
                        if (state != LOADING_MORE) {
                            state = DONE_LOADING_MORE;
                            changeFooterViewByState();
                        }
                        isFooter = false;
                    }
                    isRecored = false;
                    break;
                case MotionEvent.ACTION_MOVE:

                    int moveY = (int) ev.getY();
                    if (isFooter) {
                        if (!isRecored && isBottom) {
                            startY = (int) ev.getY();
                            isRecored = true;
                            Log.v("listview", "底部在down时候记录当前位置 y:" + ev.getY());
                        }
                        if (isRecored && state != LOADING_MORE) {
                            if (state == RELEASE_LOAD_MORE) {
                                // getCount() + 1 lies past the last position, which keeps the list
                                // pinned to its end while the footer is dragged up.
                                setSelection(getCount() + 1);
                                if (((startY - moveY) / 3 < footerViewHeight) && (startY - moveY) > 0) {
                                    state = ALLOW_LOAD_MORE;
                                    changeFooterViewByState();
                                } else if (startY - moveY <= 0) {
                                    state = DONE_LOADING_MORE;
                                    changeFooterViewByState();
                                }
                            }
                            if (state == ALLOW_LOAD_MORE) {
                                setSelection(getCount() + 1);
                                // Example with footerViewHeight 50: moving up 120 px gives 40,
                                // which is below 50, so the state is ALLOW_LOAD_MORE and the
                                // bottom padding is -50 + 40 = -10. Moving up 150 px gives 50,
                                // which switches the state to RELEASE_LOAD_MORE.
                                if ((startY - moveY) / 3 >= footerViewHeight) {
                                    state = RELEASE_LOAD_MORE;
                                    isFooterBack = true;
                                    changeFooterViewByState();
                                    Log.v("listview", "由done或者下拉刷新状态转变到松开刷新");
                                } else if (startY - moveY <= 0) {
                                    state = DONE_LOADING_MORE;
                                    changeFooterViewByState();
                                    Log.v("listview", "由DOne或者下拉刷新状态转变到done状态");
                                }
                            }
                            if (state == DONE_LOADING_MORE) {
                                Log.v("listview", moveY + " : " + startY);
                                if (startY - moveY > 0) {
                                    state = ALLOW_LOAD_MORE;
                                    changeFooterViewByState();
                                }
                            }
                            if (state == ALLOW_LOAD_MORE) {
                                footerView.setPadding(0, 0, 0, -1 * footerViewHeight + (startY - moveY) / 3);
                            }
                            if (state == RELEASE_LOAD_MORE) {
                                footerView.setPadding(0, 0, 0, (startY - moveY) / 3 - footerViewHeight);
                            }

                        }
                    }

                    break;
            }
        }


        return super.onTouchEvent(ev);
    }

    /**
     * 根据state状态变化来改变headerview
     */
    private void changeHeaderViewByState() {

        // Updates only the widgets and padding for the current state, so callers set state first.
        // REFRESH_FINISHED lasts only for this call: it shows refreshMessage, then resets state to
        // DONE_REFRESH_PULLDOWN and hides the header.
        switch (state) {
            case ALLOW_REFRESH_PULLUP:
                headerArrow.setImageResource(R.drawable.refresh_arrow_up);
                headerArrow.setVisibility(View.VISIBLE);
                headerWait.setVisibility(View.GONE);
                headerMessage.setVisibility(View.VISIBLE);
                headerLastUpdated.setVisibility(View.VISIBLE);
                headerArrow.clearAnimation();
                // The flip plays each time the drag crosses the threshold downward.
                headerArrow.startAnimation(animation);
                headerMessage.setText("松开可以刷新");
                Log.v("listview", "当前状态，松开刷新");
                break;
            case ALLOW_REFRESH_PULLDOWN:
                headerArrow.setImageResource(R.drawable.refresh_arrow_up);
                headerWait.setVisibility(View.GONE);
                headerMessage.setVisibility(View.VISIBLE);
                headerLastUpdated.setVisibility(View.VISIBLE);
                headerArrow.clearAnimation();
                headerArrow.setVisibility(View.VISIBLE);
                if (isHeaderBack) {
                    isHeaderBack = false;
                    headerArrow.clearAnimation();
                    headerArrow.startAnimation(reverseAnimation);
                    headerMessage.setText("下拉可以刷新");
                } else {
                    headerMessage.setText("下拉可以刷新");
                }
                Log.v("listview", "当前状态，下拉刷新");
                break;

            case LOADING_REFRESH:
                headerArrow.setImageResource(R.drawable.refresh_arrow_up);
                // Zero padding shows the header at its natural height during the load, however far
                // it was dragged.
                headerView.setPadding(0, 0, 0, 0);
                headerWait.setVisibility(View.VISIBLE);
                headerArrow.clearAnimation();
                headerArrow.setVisibility(View.GONE);
                headerMessage.setText("加载中...");
                Log.v("listview", "当前状态,正在刷新...");
                break;

            case REFRESH_FINISHED:
                headerWait.setVisibility(View.GONE);
                headerArrow.clearAnimation();
                headerArrow.setImageResource(R.drawable.refresh_arrow_up);
                headerArrow.setVisibility(View.VISIBLE);
                headerMessage.setText(refreshMessage);

                //增加完成跟新后、下拉恢复初始状态。
                state = DONE_REFRESH_PULLDOWN;
                headerView.setPadding(0, headerViewHeight * (-1), 0, 0);
                Log.v("listview", "当前状态，complete");
                break;

            case DONE_REFRESH_PULLDOWN:
                headerView.setPadding(0, headerViewHeight * (-1), 0, 0);
                headerWait.setVisibility(View.GONE);
                headerArrow.clearAnimation();
                headerArrow.setImageResource(R.drawable.refresh_arrow_up);
                headerMessage.setText("下拉可以刷新");
                headerLastUpdated.setVisibility(View.VISIBLE);
                Log.v("listview", "当前状态，done");
                break;
        }
    }

    /**
     * 用于下拉刷新时，重新获取被更新后得数据。
     */
    private void onRefresh() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    /**
     * 根据state来修改footerview状态
     */
    private void changeFooterViewByState() {
        String msg = "";
        // Does for the footer what changeHeaderViewByState does for the header. Every prompt text
        // goes through getFooterViewPrompt, so a listener can replace it.
        switch (state) {
            case RELEASE_LOAD_MORE:
                msg = getFooterViewPrompt(state);
                footerMessage.setText(msg);
                footerWait.setVisibility(View.GONE);
                break;
            case ALLOW_LOAD_MORE:
                msg = getFooterViewPrompt(state);
                footerMessage.setText(msg);
                footerWait.setVisibility(View.GONE);
                break;
            case DONE_LOADING_MORE:
                footerView.setPadding(0, 0, 0, footerViewHeight * (-1));
                msg = getFooterViewPrompt(state);
                footerMessage.setText(msg);
                footerWait.setVisibility(View.GONE);
                break;
            case LOADING_MORE:
                //没有更多数据时回到完成状态
                if (onRequestMoreDataListener != null && !onRequestMoreDataListener.hasMoreData()) {
                    // The recursive call runs the DONE_LOADING_MORE case, which hides the footer
                    // again. The caller in onTouchEvent goes on to call onRequestMoreData after
                    // this returns.
                    state = DONE_LOADING_MORE;
                    changeFooterViewByState();
                    break;
                }
                msg = getFooterViewPrompt(state);
                footerMessage.setText(msg);
                footerWait.setVisibility(View.VISIBLE);
                footerView.setPadding(0, 0, 0, 0);
                break;
            case NO_RECODE:
                // Converts NO_RECODE into DONE_LOADING_MORE and hides the footer.
                state = DONE_LOADING_MORE;
                footerView.setPadding(0, 0, 0, footerViewHeight * (-1));
                msg = getFooterViewPrompt(state);
                footerMessage.setText(msg);
                footerWait.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The listener's text is used when it is non-null and non-empty. Otherwise a built-in default
     * for the state is used, and NO_RECODE or an unknown state gives an empty string.
     */
    private String getFooterViewPrompt(final int state) {
        String msg = null;

        if (onRequestMoreDataListener != null) {
            msg = onRequestMoreDataListener.getPromptMessage(state);
        }
        if (msg == null || msg.length() <= 0) {
            switch (state) {
                case LOADING_MORE:
                    msg = "正在获取信息...";
                    break;
                case RELEASE_LOAD_MORE:
                    msg = "松开可以获取更多信息";
                    break;
                case ALLOW_LOAD_MORE:
                case DONE_LOADING_MORE:
                    msg = "上拉可以获取更多信息";
                    break;
                case NO_RECODE:
                    msg = "";
                    break;
                default:
                    msg = "";
                    break;
            }
        }

        return msg;
    }

    /**
     * Without a listener nothing is requested, and the footer stays in LOADING_MORE until
     * onRequestMoreDataComplete is called.
     */
    private void onRequestMoreData() {
        if (onRequestMoreDataListener != null) {
            onRequestMoreDataListener.onRequestMoreData();
        }
    }

    /**
     * 设置下拉刷新监听，同时开启下拉刷新功能
     */
    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        // Passing null still turns pulling on. A refresh then reaches LOADING_REFRESH with no
        // callback, so onRefreshComplete must still be called to collapse the header.
        this.onRefreshListener = onRefreshListener;
        isRefreshable = true;
    }

    /**
     * 设置上拉获取更多数据监听，同时开启上拉获取更多数据功能
     */
    public void setOnRequestMoreDataListener(OnRequestMoreDataListener onRequestMoreDataListener) {
        // Passing null still turns pulling on, and the footer then waits in LOADING_MORE for
        // onRequestMoreDataComplete.
        this.onRequestMoreDataListener = onRequestMoreDataListener;
        isRequestMoreData = true;
    }

    /**
     * 刷新完成，收起头部
     */
    public void onRefreshComplete() {
        // Ignored unless a refresh is running, so a duplicate or stray call leaves an idle header
        // or a footer load untouched.
        if (state == LOADING_REFRESH) {
            state = REFRESH_FINISHED;
            changeHeaderViewByState();
        }
    }

    /**
     * 获取更多数据完成，收起底部
     */
    public void onRequestMoreDataComplete() {
        // Ignored unless a footer load is running, so it never collapses a header that is
        // refreshing.
        if (state == LOADING_MORE) {
            state = DONE_LOADING_MORE;
            changeFooterViewByState();
        }
    }


    @Override
    public void onScroll(AbsListView view, int firstVisiableItem, int visibleItemCount,
                         int totalItemCount) {

        // firstItemIndex always tracks the first visible item, including while at the bottom.
        firstItemIndex = firstVisiableItem;

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // getCount includes the header and footer rows added in init, so this tests whether the
        // footer row is the last visible position.
        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
            isBottom = true;
        } else {
            isBottom = false;
        }
        Log.v("listview", "isBottom : " + isBottom);
    }

    /**
     * hasMoreData is checked when loading starts. getPromptMessage receives a footer state
     * constant and may return null or empty to keep the default text.
     */
    public interface OnRequestMoreDataListener {
        public boolean hasMoreData();

        public void onRequestMoreData();

        public String getPromptMessage(int message);
    }


    /**
     * Called once each time a release passes the header threshold.
     */
    public interface OnRefreshListener {
        public void onRefresh();
    }
}
