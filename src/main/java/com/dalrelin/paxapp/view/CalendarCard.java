/*
 * Draws one month as a grid of seven columns by as many rows as DateUtil.getWeekCounts gives for
 * that month, and lets the user tap days to select or clear them. fillDate rebuilds every Cell
 * from mShowDate, today's day of month and the endLimit window. chooseDay carries selections
 * across each rebuild by matching dates in list, collectMap and map. A short tap becomes a column
 * and row, the listener hears it, and update resizes rows when the week count changes, refills and
 * redraws. onMeasure derives cell size from the width, and Row and Cell draw with the view's
 * shared paints.
 */
package com.dalrelin.paxapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valmetor.gbpassenger.R;
import com.dalrelin.paxapp.helper.MyHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class CalendarCard extends View implements Serializable{
	private static final int TOTAL_COL = 7; // 7列
	/**
	 * Not constant. initDate and update set it to the week count of the shown month, and rows,
	 * the measured height and hit testing all depend on it.
	 */
	private int TOTAL_ROW = 6; // 行数
	private Paint mCirclePaint; // 选中背景圆画笔
	private Paint mTextPaint; // 绘制当月日期画笔
    private Paint mVacationPaint;
    private OnCellClickListener mCellClickListener; // 单元格点击回调事件
	private int mViewWidth; // 视图宽度
	private int mViewHeight; // 视图高度
	private int mCellSpace; // 单元格宽度
	private Row[] rows; // 行数组,每个元素代表一行
	public CustomDate mShowDate; // 自定义的日期，包括year,month,day
	private float mDownX;
	private float mDownY;
	/**
	 * Copy of the cell last tapped, taken before the refill that the tap triggers; update clears
	 * it on non-click refreshes.
	 */
	private Cell mClickCell;
	private int mCellHeight;
	private boolean callBackCellSpace;
	private Context context;
	/**
	 * Cells selected so far, kept across refills; contains() matches through Cell.equals by date,
	 * so a rebuilt cell for an already listed day is found even though it is a new object.
	 */
	public  ArrayList<Cell> list = new ArrayList<Cell>();
	/**
	 * Refers to the map object DateUtil.map held when this view was built; non-click fills re-mark
	 * cells whose date key is present in it.
	 */
	public  HashMap<String, Cell> map = DateUtil.map;
	
	public int getLimitDay() {
        return limitDay;
    }

    public void setLimitDay(int limitDay) {
        this.limitDay = limitDay;
    }

    /**
     * Cap on collectMap entries for taps. At the default 0 the test collectMap.size() < 0 never
     * passes, so every tap on an unselected day goes to the toast branch.
     */
    private int limitDay = 0;
	
	/**
	 * 单元格点击的回调接口
	 * 
	 */
	
	public interface OnCellClickListener {
        /**
         * 回调当前所选择的具体日期,以CustomDate类实例返回
         * @param changeDate
         *            被点击的日期
         */
        void clickDate(CustomDate changeDate);
         
        /**
         * 回调当前显示的年月信息给外界使用
         * @param changeDate
         *            年月信息
         */
        void changeDate(CustomDate changeDate);
	}
	
	/**
	 * addMonth moves the shown month forward from the current one. endLimit is a day count
	 * measured from today. fillDate reports every fill to the listener; the other constructors
	 * set none.
	 */
	public CalendarCard(Context context, int addMonth,int endLimit, OnCellClickListener listener) {
		super(context);
		// Set before init so that the changeDate call at the end of the first fill reaches the
		// listener.
		mCellClickListener = listener;
		// addMonth and endLimit must be in place before init, because initDate and fillDate read
		// them during construction.
		this.addMonth = addMonth;
		this.endLimit = endLimit;
		init(context,addMonth);
	}
	
	

    public void setCollectMap(HashMap<String, Cell> collectMap) {
        this.collectMap = collectMap;
    }

    /**
     * addMonth and endLimit stay 0 here, so no slide happens; if the month shown is the current
     * one, every day after today gets UNCHOOSE_DAY, since monthDay < day <= monthDay + 0 holds for
     * no day.
     */
    public CalendarCard(Context context) {
		super(context);
		init(context,addMonth);
	}
	public CalendarCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context,addMonth);
	}
	public CalendarCard(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context,addMonth);
	}
	
	private void init(Context context, int addMonth2) {
	    this.context = context;
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mVacationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mCirclePaint.setStyle(Paint.Style.FILL);
		mCirclePaint.setColor(getContext().getResources().getColor(R.color.btn_can_click_color));
		mVacationPaint.setStyle(Paint.Style.STROKE);
    mVacationPaint.setColor(Color.GRAY);
		initDate(addMonth2);
		
	}

	/**
	 * Steps forward addMonth2 months, then sizes rows for that month. update sizes them again for
	 * the month shown after sliding.
	 */
	private void initDate (int addMonth2) {
		mShowDate = new CustomDate();
		for(int m = 0;m < addMonth2;m ++){
	          rightSlide();
		}
		TOTAL_ROW = DateUtil.getWeekCounts(mShowDate.year,mShowDate.month);
		System.err.println(TOTAL_ROW+"->>");
		rows = new Row[TOTAL_ROW];
		fillDate(false,0,0);
	}
	/**
	 * Counts how many days of the shown month fall inside the endLimit window by advancing
	 * currentDate addMonth times. Outside the current month, step 0 starts from endLimit minus the
	 * days left after today, and each later step subtracts a whole month. Example: endLimit 60,
	 * monthDay 10, addMonth 2, months of 30 then 31 days: 60 - (30 - 10) = 40, then 40 - 31 = 9,
	 * so days 1 to 9 stay choosable. With addMonth 0 it returns 0.
	 */
	private int currentMonthLeftCanCHooseDays(boolean isCurrentMonth,int monthDay){
	            int left = 0;
	            
	            for(int k = 0;k < addMonth; k++){      
	                // December wraps to January of the next year.
	                if (currentDate.month == 12) {
	                    currentDate.month = 1;
	                    currentDate.year += 1;
	                }else{
	                    currentDate.month += 1;
	                }
	                // Length of the month just passed, the one before the month currentDate now
	                // holds.
	                int lastDays = DateUtil.getMonthDays(currentDate.year, currentDate.month - 1); 
	                
	                if(isCurrentMonth||k!=0){
	                    left -= lastDays;
	                }else{
	                    left = endLimit -(lastDays-monthDay);
	                }
	                
	            }
	           return left;
	}
	/**
	 * Scratch date that currentMonthLeftCanCHooseDays moves forward in place.
	 */
	public CustomDate currentDate;
	private int endLimit;
	private int addMonth;
	private boolean canShow = true;//用来控制刷新时不弹出toast
	private boolean firstClick = false;
	// 填充日期数据
	private void fillDate(boolean click, int x,int y) {
		// A fresh date on each fill, because the window count advances this one by addMonth
		// months.
		currentDate =  new CustomDate();
		int monthDay = DateUtil.getCurrentMonthDay(); // 今天
		int lastMonthDays = DateUtil.getMonthDays(mShowDate.year,
				mShowDate.month - 1); // 上个月的天数
		int currentMonthDays = DateUtil.getMonthDays(mShowDate.year,
				mShowDate.month); // 当前月的天数
		// Column of the 1st, counting from 0; positions before it hold the previous month's tail.
		int firstDayWeek = DateUtil.getWeekDayFromDate(mShowDate.year,
				mShowDate.month); // 当前月1号星期x
		boolean isCurrentMonth = false;
		if(DateUtil.isCurrentMonth(mShowDate)
				) {
			isCurrentMonth = true;
		}
		
		int left = currentMonthLeftCanCHooseDays(isCurrentMonth, monthDay);
		
		int day = 0;
		for (int j = 0; j < TOTAL_ROW; j++) {
			rows[j] = new Row(j);
			for (int i = 0; i < TOTAL_COL; i++) {
				// 单元格位置
				int position = i + j * TOTAL_COL;
				// 这个月的
				if (position >= firstDayWeek
						&& position < firstDayWeek + currentMonthDays) {
					// day counts the shown month's days in grid order, so it equals position -
					// firstDayWeek + 1.
					day++;	
					// In the current month: days before today are past, today has its own state,
					// the next endLimit days are choosable and later ones are not. Example:
					// monthDay 20, endLimit 5 gives 1-19 PASS_DAY, 20 TODAY, 21-25 UNREACH_DAY
					// through chooseDay, 26 on UNCHOOSE_DAY.
					if(isCurrentMonth&&day < monthDay){
					    CustomDate date = CustomDate.modifiDayForObject(
	                            mShowDate, day);
                        rows[j].cells[i] = new Cell(date,
                                StateUtil.PASS_DAY, i, j);
					}else if(isCurrentMonth&&day==monthDay){
					    CustomDate date = CustomDate.modifiDayForObject(
                                mShowDate, day);
                            rows[j].cells[i] = new Cell(date,
                                    StateUtil.TODAY, i, j);
					}else if(isCurrentMonth&&(day>monthDay)&&day <= monthDay +endLimit){//判断当月的情况下可能还有所欠天数
					    rows[j].cells[i] = new Cell(
	                            CustomDate.modifiDayForObject(mShowDate, day),
	                            StateUtil.UNREACH_DAY, i, j);
					    chooseDay(click, x, y, j, i);
					}else if(isCurrentMonth||
					     (!isCurrentMonth && left - day < 0&&addMonth==1) ){
					    // Reached in the current month for days past today plus endLimit, or
					    // outside it when day exceeds left and addMonth is 1; with left 9, day 10
					    // onward.
					    rows[j].cells[i] = new Cell(
	                            CustomDate.modifiDayForObject(mShowDate, day),
	                            StateUtil.UNCHOOSE_DAY, i, j);
					}else if(!isCurrentMonth&& left - day < 0
					        &&addMonth>1){
                        // Same state when addMonth is above 1. With addMonth 0 outside the current
                        // month, neither condition holds and every day falls to the last branch.
                        rows[j].cells[i] = new Cell(
                                CustomDate.modifiDayForObject(mShowDate, day),
                                StateUtil.UNCHOOSE_DAY, i, j);
                    } else{
					    // Days within left outside the current month stay selectable and go
					    // through chooseDay.
					    rows[j].cells[i] = new Cell(
	                            CustomDate.modifiDayForObject(mShowDate, day),
	                            StateUtil.CURRENT_MONTH_DAY, i, j);
					    chooseDay(click, x, y, j, i);
					}
					
					

				} else if (position < firstDayWeek) { // 前一个月
					// Leading cells count back from the last day of the previous month: with
					// firstDayWeek 3 and a 30-day previous month, positions 0, 1 and 2 get days
					// 28, 29 and 30.
					rows[j].cells[i] = new Cell(new CustomDate(mShowDate.year,
							mShowDate.month-1, lastMonthDays
									- (firstDayWeek - position - 1)),
							StateUtil.PAST_MONTH_DAY, i, j);
				} else if (position >= firstDayWeek + currentMonthDays) { // 后一个月
				    
					// Trailing cells number from 1: with firstDayWeek 3 and 31 days, position 34
					// gets day 1.
					rows[j].cells[i] = new Cell(new CustomDate(mShowDate.year,
							mShowDate.month+1, position - firstDayWeek
									- currentMonthDays + 1),
							StateUtil.NEXT_MONTH_DAY, i, j);
					// Unlike leading cells, trailing next-month cells also pass through chooseDay.
					chooseDay(click, x, y, j, i);
				}
			}
		}
		// Re-arms the limit toast for the next fill.
		canShow = true;
		if (mCellClickListener != null) {
			mCellClickListener.changeDate(mShowDate);
		}
	}
	/**
	 * Tapped selections keyed by date.toString(), set through setCollectMap; every click fill
	 * reads it, so it must be set before the first tap.
	 */
	public HashMap<String, Cell> collectMap ;
	
    /**
     * With click, x and y are the tapped column and row. A listed cell is cleared if it is the
     * tapped one and kept selected otherwise. An unlisted tapped cell is added while collectMap
     * holds fewer than limitDay entries, else the toast shows. Without click, selection is
     * restored from map.
     */
    private void chooseDay(boolean click, int x, int y,int j,int i) {
        if(click){
            if(list.contains(rows[j].cells[i])){
            	
                // Not the tapped cell: every fill creates cells with isSelect false, so the flag
                // must be set again.
                if(x!=i||y!=j){
                    rows[j].cells[i].isSelect = true;
                }else{
                    list.remove(rows[j].cells[i]);
                    collectMap.remove(rows[j].cells[i].date.toString());
                    rows[j].cells[i].isSelect = false;
                }
                
            }else{
                // Example: with limitDay 3 and three entries, a fourth tap is rejected and the
                // toast shows once, since canShow stays false until the fill ends.
                if(collectMap.size() < limitDay){
                    if(x==i&&y==j){
                        rows[j].cells[i].isSelect = true;
                        collectMap.put(rows[j].cells[i].date.toString(), rows[j].cells[i]);
                        list.add(rows[j].cells[i]);
                    }
                }else{
                if(canShow){
                    if((x==i&&y==j)){
                        canShow = false;
                        MyHelper.showToastNomal(context,"抱歉，当前最多支持"+limitDay+"天以内行程。");
                    }
                }
                }
            }
        }else{
            // Skips cells whose state is "5", "0" or "2"; map.put then swaps in the new Cell
            // object for that date.
            if(map.get(rows[j].cells[i].date.toString())!=null&&!rows[j].cells[i].state.equals("5")&&!rows[j].cells[i].state.equals("0")&&!rows[j].cells[i].state.equals("2")){
    
                rows[j].cells[i].isSelect = true;
                map.put(rows[j].cells[i].date.toString(), rows[j].cells[i]);
                // Keeps one entry per date, as contains compares by date.
                if (!list.contains(rows[j].cells[i])) {
                    list.add(rows[j].cells[i]);
                }
            }
        }
    }
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		for (int i = 0; i < TOTAL_ROW; i++) {
			if (rows[i] != null) {
				rows[i].drawCells(canvas);
			}
		}
	}
	/**
	 * Cell width is a seventh of the view width and cell height three quarters of that; view
	 * height is cell height times TOTAL_ROW. Example: width 700 gives 100 by 75 cells, a 450
	 * height with 6 rows, and text size 33.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		mViewWidth = width;
		mCellSpace = mViewWidth / TOTAL_COL;
		mCellHeight = (int) (mCellSpace*0.75);
		mViewHeight =  mCellHeight * TOTAL_ROW;
		if(!callBackCellSpace){
			callBackCellSpace = true;
		}
		
		mTextPaint.setTextSize(mCellSpace/3);
		mVacationPaint.setTextSize(mCellSpace / 6);
		setMeasuredDimension(widthMeasureSpec, mViewHeight);
	}
	
	/**
	 * Returns true for every event so the view keeps receiving the gesture after ACTION_DOWN. A
	 * release within 15 px of the down point on both axes counts as a tap there. Example: 100 by
	 * 75 cells and a down at (250, 160) give column 2, row 2.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			
			mDownX = event.getX();
			mDownY = event.getY();
			System.out.println("->>ACTION_DOWN");
			break;
		case MotionEvent.ACTION_UP:
			float disX = event.getX() - mDownX;
			float disY = event.getY() - mDownY;
			if (Math.abs(disX) < 15 && Math.abs(disY) < 15) {
				int col = (int) (mDownX / mCellSpace);
				int row = (int) (mDownY / mCellHeight);
				measureClickCell(col, row);
			}
			System.out.println("->>ACTION_UP");
			break;
		// A cancel is handled like a release, so a short cancelled touch still counts as a tap.
		case MotionEvent.ACTION_CANCEL:
			float disX2 = event.getX() - mDownX;
			float disY2 = event.getY() - mDownY;
			if (Math.abs(disX2) < 15 && Math.abs(disY2) < 15) {
				int col2 = (int) (mDownX / mCellSpace);
				int row2 = (int) (mDownY / mCellHeight);
				measureClickCell(col2, row2);
			}
			System.out.println("->>ACTION_CANCEL");
			break;
		}
		return true;
	}

	/**
	 * 计算每个Cell属性
	 * 
	 * @param col
	 * @param row
	 */
	private void measureClickCell(int col, int row) {
		// Taps below the last row or past the last column are ignored.
		if (col >= TOTAL_COL || row >= TOTAL_ROW)
			return;
		// Puts the saved copy of the previous tapped cell back at its place before the refill
		// below replaces every cell.
		if (mClickCell != null) {
			rows[mClickCell.j].cells[mClickCell.i] = mClickCell;
		}
		if (rows[row] != null) {
			// The copy shares the date object but starts with isSelect false.
			mClickCell = new Cell(rows[row].cells[col].date,
					rows[row].cells[col].state, rows[row].cells[col].i,
					rows[row].cells[col].j);
			
			CustomDate date = rows[row].cells[col].date;
			// Writes the column into the shared date before it goes to the listener.
			date.week = col;
			// The listener hears the tap before update changes any selection.
			if (mCellClickListener != null) {
				mCellClickListener.clickDate(date);
			}
			    // Refills with this column and row so chooseDay can match the tapped cell; taps on
			    // past or leading cells never reach chooseDay and select nothing.
			    update(true,col,row);
			
		}
	}

	/**
	 * 行元素
	 * 
	 */
	class Row implements Serializable {
		/**
		 * Fixed at seven cells, one per column; fillDate fills each.
		 */
		public Cell[] cells = new Cell[TOTAL_COL];
		public int j;

		Row(int j) {
			this.j = j;
		}

		public void drawCells(Canvas canvas) {
			for (int i = 0; i < cells.length; i++) {
				if (cells[i] != null) {
					cells[i].drawSelf(canvas);
				}
			}
		}

		@Override
		public String toString() {
			return "Row [j=" + j + ", cells=" + Arrays.toString(cells) + "]";
		}
		
		
	}

	/**
	 * 单元格元素
	 * 
	 */
	public class Cell implements Serializable {
		public CustomDate date;
		/**
		 * State string compared in drawSelf and chooseDay.
		 */
		public String state;
		public int i;
		public int j;
		
		public boolean isSelect = false;//是否被选中

		public Cell(CustomDate date, String state, int i, int j) {
			super();
			this.date = date;
			this.state = state;
			this.i = i;
			this.j = j;
		}

		@Override
		public String toString() {
			return "Cell [date=" + date + ", state=" + state + ", i=" + i
					+ ", j=" + j + ", isSelect=" + isSelect+"]";
		}

		/**
		 * mTextPaint is shared by every cell, so each state sets its colour before drawing; a
		 * state outside the switch keeps whatever colour the last drawn cell left.
		 */
		public void drawSelf(Canvas canvas) {
			switch (state) {
			case "6":
			case "0":
				mTextPaint.setColor(Color.GRAY);
				break;
				
			case "1":
			    mTextPaint.setColor(Color.BLACK);
			    // Selected cells get a filled circle behind white text.
			    if(isSelect){
                    mTextPaint.setColor(Color.parseColor("#ffffff"));
                    drawBgCircle(canvas);
                }else{
                    mTextPaint.setColor(Color.BLACK);
                }
				break;
				
			case "2":
			case "3":
				mTextPaint.setColor(Color.parseColor("#ffffff"));
				break;
			case "4":
			    if(isSelect){
                    mTextPaint.setColor(Color.parseColor("#ffffff"));
                    drawBgCircle(canvas);
                }else{
                    mTextPaint.setColor(Color.BLACK);
                }
                break;
            case "5":
                mTextPaint.setColor(Color.GRAY);
                break;
			}
			
			// State "6" draws a fixed label instead of the day number, a little lower in the cell.
			if(state.equals("6")){
				String day = "今天";
				canvas.drawText(day,
						(float) ((i+0.5) * mCellSpace - mTextPaint
								.measureText(day) / 2), (float) ((j+0.75) * mCellHeight - mTextPaint
								.measureText(day, 0, 1) / 2), mTextPaint);	
			} else{
				String day = date.day + "";
				// Centred horizontally; the baseline sits at 70% of the row height, raised by half
				// the first character's width. Example: 100 by 75 cells at column 2, row 1 give
				// centre x 250 and baseline 127.5 minus that half-width.
				canvas.drawText(day,
						(float) ((i+0.5) * mCellSpace - mTextPaint
								.measureText(day) / 2), (float) ((j+0.7) * mCellHeight - mTextPaint
								.measureText(day, 0, 1) / 2), mTextPaint);
			}
		}

		/**
		 * Centred on the column at 43% of the row height, radius cell width / 3.2: 31.25 for
		 * 100-wide cells.
		 */
		private void drawBgCircle(Canvas canvas) {
			canvas.drawCircle((float) ((i+0.5) * mCellSpace), (float) ((j+0.43) * mCellHeight), (float) (mCellSpace/3.2), mCirclePaint);
		}

	
		/**
		 * Equal when both belong to the same view and have equal dates; state, position and
		 * isSelect are ignored, which lets list.contains find a rebuilt cell.
		 */
		@Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            Cell other = (Cell) obj;
            if (!getOuterType().equals(other.getOuterType()))
                return false;
            if (date == null) {
                if (other.date != null)
                    return false;
            } else if (!date.equals(other.date))
                return false;
            return true;
        }

        private CalendarCard getOuterType() {
            return CalendarCard.this;
        }
    
		public boolean isCanChoose(){
			
			int month = DateUtil.getMonth();
			int year = DateUtil.getYear();
			int monthDay = DateUtil.getCurrentMonthDay();
			
			
			
			return false;
		}
	}

	/**
	 * Moves mShowDate back one month, January wrapping to December of the previous year; nothing
	 * is refilled until update runs.
	 */
	public void leftSlide(){
		if (mShowDate.month == 1) {
            mShowDate.month = 12;
            mShowDate.year -= 1;
        } else {
            mShowDate.month -= 1;
        }
	}
	
	/**
	 * Moves forward one month, December wrapping to January of the next year; call update
	 * afterwards to resize rows and refill.
	 */
	public void rightSlide(){
		if (mShowDate.month == 12) {
            mShowDate.month = 1;
            mShowDate.year += 1;
        } else {
            mShowDate.month += 1;
        }
	}

	/**
	 * Sizes the rows for the shown month, refills with the click position and schedules a redraw.
	 */
	public void update(boolean isClick,int col,int row) {
		// After a slide the shown month may need another number of week rows, and the cell
		// tapped last belongs to the month shown before.
		TOTAL_ROW = DateUtil.getWeekCounts(mShowDate.year,mShowDate.month);
		if (rows.length != TOTAL_ROW) {
			rows = new Row[TOTAL_ROW];
			requestLayout();
		}
		if (!isClick) {
			mClickCell = null;
		}
		fillDate(isClick,col,row);
		// Schedules onDraw with the new cells; requestLayout above is needed only when the height
		// changes.
		invalidate();
		
	    ltime++;
 	   System.out.println(ltime+"->>"+"addMonth"+addMonth);
 	   ltime = 0;
	    
	}
	int ltime = 0;
	
	
}
