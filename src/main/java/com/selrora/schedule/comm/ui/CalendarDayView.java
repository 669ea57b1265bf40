/*
 * Draws one day cell of a month grid. It paints the day number in a weekday color, a right-aligned
 * "+N" count of schedules that do not fit, and the titles of non-belt schedules, one per row. Belt
 * schedules are left to CalendarWeekView. Sizes come from dimension resources in every
 * constructor. setBPSDay only stores the day, and nothing is drawn until the next onDraw.
 */
package com.selrora.schedule.comm.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.selrora.schedule.R;
import com.selrora.schedule.adapter.item.BPSDay;
import com.selrora.schedule.adapter.item.BPSchedule;

public class CalendarDayView extends View {
	
	private Context context;
	private int dayTextSize = 10;
	private int scheduleCountTextSize =10;
	private int scheduleNameTextSize =10;
	private BPSDay day;
	private int leftPadding = 0;
	private int topPadding = 0;
	private int rightPadding = 0;
	private int startY = 0;
	private int scheduleHeight = 0;
	private Resources resources;
	
	public BPSDay getBPsDay() {
		return day;
	}

	public CalendarDayView(Context context) {
		super(context);
		this.context = context;
		initDimensions();
	}

	public CalendarDayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initDimensions();
	}
	
	public CalendarDayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initDimensions();
	}
	
	/**
	 * Returns the text baseline for a schedule row. For example, with startY 20, scheduleHeight 15
	 * and a text size of 10, blank is 5. Row 0 then sits at 20 + 15 - 5 = 30 and row 1 at 45, so
	 * each baseline is one text size below its row top.
	 */
	private float getScheduleY(int row) {
		float scheduleTextSize = 0;
		float blank = 0;
		scheduleTextSize = this.scheduleNameTextSize;
		blank = Math.abs(scheduleHeight - scheduleTextSize);
		return this.startY + scheduleHeight * (row + 1) - blank;
	}
	
	private void initDimensions() {
		this.resources = this.context.getResources();
		this.dayTextSize = this.resources.getDimensionPixelSize(R.dimen.calendar_day_textsize);
		this.scheduleCountTextSize = this.resources.getDimensionPixelSize(R.dimen.calendar_day_schedule_count_textsize);
		this.scheduleNameTextSize = this.resources.getDimensionPixelSize(R.dimen.calendar_day_schedule_name_textsize);
		this.leftPadding = this.resources.getDimensionPixelSize(R.dimen.calendar_day_left_padding);
		this.topPadding = this.resources.getDimensionPixelSize(R.dimen.calendar_day_top_padding);
		this.rightPadding = this.resources.getDimensionPixelSize(R.dimen.calendar_day_right_padding);
		this.scheduleHeight = this.resources.getDimensionPixelSize(R.dimen.calendar_day_schedule_height);
		this.startY = this.resources.getDimensionPixelSize(R.dimen.calendar_day_start_y_position);
	}
	
	private void drawDay(Canvas canvas) {
		try {
			if(day==null) return;
			float scheduleTextSize = 0;
			boolean isDrawSchedule = false;
			scheduleTextSize = scheduleNameTextSize;
			// Number of whole schedule rows that fit below startY. For example, a height of 100
			// with startY 20 and a row height of 15 gives 80 / 15 = 5 rows.
			int scheduleCount = (getMeasuredHeight() - startY) / scheduleHeight;
			
			if(day.isToday) {
				this.setBackgroundResource(R.drawable.selector_caledar_day_today);
			} else {
				this.setBackgroundResource(R.drawable.selector_caledar_day);
			}
			//draw day
			Paint dayPaint = new Paint();
			dayPaint.setAntiAlias(true);
			dayPaint.setTextSize(dayTextSize);
		
			int typeColor = resources.getColor(R.color.day_normalday_text_color);
			// weekRow 0 gets the Sunday color and weekRow 6 the Saturday color. A selected day
			// always uses the Sunday color.
			if(0==day.weekRow) {
				typeColor = resources.getColor(R.color.day_sunday_text_color);
			} else if(6==day.weekRow) {
				typeColor = resources.getColor(R.color.day_saturday_text_color);
			}
			dayPaint.setColor((day.selected)?resources.getColor(R.color.day_sunday_text_color):typeColor);
			// The baseline is one text size below topPadding, so the digits start at topPadding.
			canvas.drawText(String.valueOf(day.day), leftPadding,topPadding + dayPaint.getTextSize(), dayPaint);
			
			//draw count
			Paint scheCountPaint = new Paint();
			scheCountPaint.setAntiAlias(true);
			scheCountPaint.setTextSize(scheduleCountTextSize);
			typeColor = resources.getColor(R.color.day_schedule_count_text_color);
			scheCountPaint.setColor(typeColor);
			
			if(scheduleCount < day.schedules.size()) {
				isDrawSchedule = true;
			}
			if(isDrawSchedule) {
				// The count includes belt schedules. For example, 7 schedules with 5 rows gives
				// "+2".
				String countStr = "+" + String.valueOf(day.schedules.size()-scheduleCount);
				// Right-aligns the count by subtracting its measured width and rightPadding from
				// the view width.
				float left = (getMeasuredWidth()) - (scheCountPaint.measureText(countStr) + rightPadding);
				canvas.drawText(countStr, left, topPadding + scheCountPaint.getTextSize(), scheCountPaint);
			}
			
			//draw schedule
			for(BPSchedule schedule:day.schedules) {
				if(schedule.belt) {
					// 띠형 일정은 Weekly View에서 처리
					continue;
				}
				// order is the schedule's row index. Rows at or beyond the fitting count are
				// covered by the "+N" label instead.
				if(schedule.order < scheduleCount) {
					Paint schePaint = new Paint();
					schePaint.setAntiAlias(true);
					schePaint.setTextSize(scheduleTextSize);
					schePaint.setColor(schedule.color);
					
					float y = getScheduleY(schedule.order);
					canvas.drawText(schedule.title, leftPadding, y, schePaint);
				}
			}
			
		} catch(Exception e) {
			e.printStackTrace();
			// Any error while drawing is shown to the user as a short toast as well as printed.
			Toast.makeText(context, "오류가 발생하였습니다", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawDay(canvas);
	}

	public void setBPSDay(BPSDay day) {
		this.day = day;
	}
}
