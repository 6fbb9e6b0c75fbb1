/*
 * ListView with swipe-to-delete. A left fling of more than 120 pixels over a row shows that row's
 * del_l panel; tapping the panel hides it and reports the row position through
 * OnItemDeleteListener. The view is its own touch and gesture listener: onTouch records the row
 * under the finger, closes any open panel and feeds the GestureDetector, which calls onDown and
 * onFling. At most one panel is open at a time, held in del_l.
 */
package com.renroto.yonhu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;

import com.jq.bsclient.org.R;

/**
 * 让ListView有侧滑删除的功能
 * 
 */
public class MyListView extends ListView implements View.OnTouchListener, GestureDetector.OnGestureListener {
	private int selectedItem;
	private GestureDetector gestureDetector = new GestureDetector(getContext(), this);
	private ViewGroup viewGroup;
	private LinearLayout del_l;
	private OnItemDeleteListener onItemDeleteListener;

	// 屏幕宽度
	private int screenWidth;

	public void setOnItemDeleteListener(OnItemDeleteListener for_TopicDetail) {
		onItemDeleteListener = for_TopicDetail;
	}

	// 该类实现弹性滑动
	private Scroller scroller;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(this);
		scroller = new Scroller(context);
		this.screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		this.selectedItem = pointToPosition((int) event.getX(), (int) event.getY());
		// Runs on every touch event, so any new touch closes the open panel.
		setHide();
		this.gestureDetector.onTouchEvent(event);
		// Returning false lets the ListView still scroll and handle clicks normally.
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		this.selectedItem = pointToPosition((int) e.getX(), (int) e.getY());
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		final float xDistance = 120;
		final float yVelocity = 0;
		try {
			float beginX = e1.getX();
			float endX = e2.getX();
			float beginY = e1.getY();
			float endY = e2.getY();
			// With yVelocity at 0, any non-zero horizontal speed passes, so only distance decides.
			// Example: down at x 400 and up at x 250 is 150, which exceeds 120, so it counts as a
			// left swipe.
			if ((beginX - endX) > xDistance && Math.abs(velocityX) > yVelocity) {
				// 向左滑动
				if (del_l != null) {
					del_l.setVisibility(View.GONE);
					del_l = null;
				}

				// Converts the adapter position into a child index among the visible rows. A fling
				// that starts off any row gives INVALID_POSITION, getChildAt returns null, and the
				// exception is caught below, so the method returns false.
				viewGroup = (ViewGroup) getChildAt(selectedItem - getFirstVisiblePosition());
				del_l = (LinearLayout) viewGroup.findViewById(R.id.del_l);
				LinearLayout item = (LinearLayout) viewGroup.findViewById(R.id.item);

				del_l.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						del_l.setVisibility(View.GONE);
						del_l = null;
						// 回调接口
						onItemDeleteListener.onItemDelete(selectedItem);
					}
				});

				del_l.setVisibility(View.VISIBLE);
				int delta = screenWidth - item.getScrollX();
				// Scrolls from the row's current offset across the rest of the screen width,
				// taking one millisecond per pixel.
				scroller.startScroll(item.getScrollX(), 0, delta, 0, Math.abs(delta));
				postInvalidate();

				return true;
			}
			if ((endX - beginX) > xDistance && Math.abs(velocityX) > yVelocity) {
				// 向右滑动
				if (del_l != null) {
					del_l.setVisibility(View.GONE);
					del_l = null;
				}

				return true;
			}
			setOnTouchListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;

	}

	public void setHide() {
		if (del_l != null) {

			del_l.setVisibility(View.GONE);

			del_l = null;

		}
	}

	private void btnShow(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.btn_show));
	}

	private void btnHide(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.btn_hide));
	}

	public interface OnItemDeleteListener {
		void onItemDelete(int position);
	}
}
