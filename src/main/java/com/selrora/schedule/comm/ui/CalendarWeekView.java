/*
 * Draws one week row of the calendar. It paints the background color, a bottom line and seven
 * column lines, then draws each belt (multi-day) schedule as a colored bar across its columns with
 * a white title. The caller must supply columnWidth and the day list. columnWidth starts at 0, so
 * bars have no width until it is set.
 */
package com.selrora.schedule.comm.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.selrora.schedule.R;
import com.selrora.schedule.adapter.item.BPSDay;
import com.selrora.schedule.adapter.item.BPSchedule;

import java.util.ArrayList;

public class CalendarWeekView extends FrameLayout {
	
	private Context context;
	private ArrayList<BPSDay> days = new ArrayList<BPSDay>();
	private int columnWidth;
	private Resources resources;
	
	public CalendarWeekView(Context context) {
		super(context);
		init(context);
	}
	
	public CalendarWeekView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CalendarWeekView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		// A FrameLayout skips onDraw by default, so this turns drawing on.
		setWillNotDraw(false);
		this.context = context;
		this.resources = this.context.getResources();
	}
	
	private void drawSchedules(Canvas canvas) {
		try {
			int startY = getResources().getDimensionPixelSize(R.dimen.calendar_day_start_y_position);
			int scheduleHeight = getResources().getDimensionPixelSize(R.dimen.calendar_day_schedule_height);
			int scheduleCount = (getMeasuredHeight() - startY) / scheduleHeight;
			
			for(BPSDay day:days) {
				// A null day ends drawing for the rest of the week, not just that day.
				if(day==null) return;
				for(BPSchedule schedule:day.schedules) {
					if(schedule.belt) {
						
						if(schedule.order < scheduleCount) {
						
							// For example, with columnWidth 100, weekRow 2 and term 1, left is 200
							// and right is 400 minus the line thickness. With order 1, a row
							// height of 15 and startY 20, top is 35 and bottom is 50.
							float left = columnWidth * day.weekRow;
							float right = left + columnWidth * (schedule.term + 1) - getResources().getDimensionPixelSize(R.dimen.calendar_day_line_thickness);
							float top = (scheduleHeight * schedule.order) + startY;
							float bottom = top + scheduleHeight;
							
							Paint beltPaint = new Paint();
							beltPaint.setAntiAlias(true);
							beltPaint.setColor(schedule.color);
							
							// The one-pixel inset on the top and bottom keeps bars in adjacent
							// rows from touching.
							canvas.drawRect(left, top + 1, right, bottom - 1, beltPaint);
							
							// Belt titles are one pixel smaller than the day cell's schedule name
							// size.
							beltPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.calendar_day_schedule_name_textsize) - 1);
							beltPaint.setColor(Color.WHITE);
							canvas.drawText(schedule.title, left + resources.getDimensionPixelSize(R.dimen.calendar_day_left_padding), top + beltPaint.getTextSize() , beltPaint);
						}
					}
				} //for - schedule
			} // for - day
		} catch(Exception e) {
			Toast.makeText(context, "오류가 발생하였습니다", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
	
	private void drawGrid(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		
		paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.calendar_day_line_thickness));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setColor(getResources().getColor(R.color.calendar_draw_line_color));
		
		//가로선
		canvas.drawLine(0, getHeight() - paint.getStrokeWidth(), getWidth(), getHeight() - paint.getStrokeWidth(), paint);
		
		//세로선
		int width = this.getWidth() / 7;
		for(int i = 1; i<=7; i++) {
			canvas.drawLine(width * i, 0, width * i, getHeight(), paint);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		setBackgroundColor(getResources().getColor(R.color.calendar_background_color));
		drawGrid(canvas);
		drawSchedules(canvas);
	}
	
	public void setColumnWidth(int width) {
		this.columnWidth = width;
	}
	
	public void setSchedule(ArrayList<BPSDay> days) {
		this.days = days;
	}
}
