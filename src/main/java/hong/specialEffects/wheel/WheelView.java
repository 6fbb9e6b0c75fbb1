/*
 * Draws the adapter's row TextViews itself in one column, offset by scrollOffset around the
 * current item. Motion runs through a state machine: idle, drag (GestureDetector scrolls), fling
 * (Scroller with fling velocity) and snap (Scroller moving scrollOffset back to zero). Every step
 * goes through moveRows, which turns pixel offsets into current-item changes. Fling and snap
 * frames run from a posted Runnable until the Scroller ends. Listeners hear onScrollingStarted
 * when motion starts from rest, and onScrollingFinished only once a snap completes. The adapter's
 * row cache is trimmed to the rows around the current item on every move and draw.
 */
package hong.specialEffects.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import hong.specialEffects.wheel.adapter.AbstractWheelTextAdapter;

/**
 * The wheel picker: a vertical column of the adapter's items with the
 * selected one in the middle band. It is dragged and flung with the finger, always comes to rest
 * with an item in the band, and then tells its scroll listeners. Setting the adapter or the current
 * item from code tells no listener.
 */
public class WheelView extends View {

	/**
	 * State changes only in onDown, onScroll, onFling, snap, finishScrolling and abortScrolling,
	 * and fling or snap frames run only while state is FLING or SNAP.
	 */
	private static final int STATE_IDLE = 0;
	private static final int STATE_DRAG = 1;
	private static final int STATE_FLING = 2;
	private static final int STATE_SNAP = 3;

	/**
	 * Milliseconds the snap back to rest takes.
	 */
	private static final int SNAP_DURATION = 250;
	private static final int DEFAULT_VISIBLE_ITEMS = 5;

	private AbstractWheelTextAdapter viewAdapter;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private int currentItem;
	/** The level of this wheel among the pickers of one screen (1, 2, 3; 4 the large wheel). */
	private int type;

	/** Pixels the rows are moved down from their rest place, within half a row. */
	private int scrollOffset;
	/**
	 * Cached row height. 0 means not measured yet, and setViewAdapter resets it.
	 */
	private int itemHeight;
	private int state = STATE_IDLE;
	/**
	 * The Scroller y already applied, so each frame moves the rows only by the change since the
	 * previous frame.
	 */
	private int lastScrollerY;
	/** Fraction of a pixel of the drag not yet applied. */
	private float dragRemainder;

	/**
	 * One Scroller serves both fling and snap. stopScroller force-finishes it before every
	 * restart.
	 */
	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	private final Paint linePaint = new Paint();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	/**
	 * Posted with postOnAnimation once per fling or snap frame. stopScroller removes it so that no
	 * stale frame runs.
	 */
	private final Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			stepScroller();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				if (state == STATE_FLING || state == STATE_SNAP) {
					// the finger catches the moving wheel
					stopScroller();
					state = STATE_DRAG;
				}
				// Returning true from onDown is what lets the detector report the scroll and fling
				// events that follow.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// A wheel caught by onDown is already DRAG, so catching a moving wheel does not
				// tell listeners of a second start.
				if (state != STATE_DRAG) {
					startScrolling();
					state = STATE_DRAG;
					dragRemainder = 0;
				}
				// distanceY is positive when the finger moves up, so it is negated. The fractional
				// part carries over: distances 2.6 then 2.6 give moves of -2 then -3, with -0.2
				// left.
				float dy = dragRemainder - distanceY;
				int pixels = (int) dy;
				dragRemainder = dy - pixels;
				moveRows(pixels);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// A fling that comes without a scroll first still tells listeners that scrolling
				// started.
				if (state != STATE_DRAG) {
					startScrolling();
				}
				// A running snap or fling is stopped first so its queued frame cannot move the
				// rows as well.
				stopScroller();
				state = STATE_FLING;
				// The Scroller restarts at y 0, and its limits are wide enough that only moveRows
				// at the list ends stops the motion early.
				lastScrollerY = 0;
				scroller.fling(0, 0, 0, Math.round(velocityY), 0, 0, -Integer.MAX_VALUE / 2,
						Integer.MAX_VALUE / 2);
				postOnAnimation(scrollStep);
				return true;
			}
		});
		float density = context.getResources().getDisplayMetrics().density;
		linePaint.setColor(0xFFDDDDDD);
		// The divider lines are one dp thick, and never thinner than one pixel.
		linePaint.setStrokeWidth(Math.max(1f, density));
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		// Motion is stopped first so that no frame moves rows of the old adapter.
		abortScrolling();
		viewAdapter = adapter;
		// The row height is measured again from the new adapter's rows.
		itemHeight = 0;
		// Clamps into the new range. With no items, min gives -1 and max then makes it 0.
		currentItem = Math.max(0, Math.min(currentItem, itemsCount() - 1));
		syncItemViews();
		requestLayout();
		invalidate();
	}

	public AbstractWheelTextAdapter getViewAdapter() {
		return viewAdapter;
	}

	/** Number of rows shown, the selected one in the middle. */
	public void setVisibleItems(int count) {
		// Counts below 1 become 1. The layout height is the count times the row height.
		visibleItems = Math.max(1, count);
		syncItemViews();
		requestLayout();
		invalidate();
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Puts the item in the middle band at once. The rows are made again, so only the new current
	 * row shows highlighted. No listener is told.
	 */
	public void setCurrentItem(int index) {
		abortScrolling();
		currentItem = Math.max(0, Math.min(index, itemsCount() - 1));
		if (viewAdapter != null) {
			viewAdapter.clearItemViews();
		}
		syncItemViews();
		invalidate();
	}

	/** Adds a listener; one already added is not added twice. */
	public void addScrollingListener(OnWheelScrollListener listener) {
		// A null listener is ignored.
		if (listener != null && !scrollingListeners.contains(listener)) {
			scrollingListeners.add(listener);
		}
	}

	private int itemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	/** Row height: the natural height of the current item's row. */
	private int getItemHeight() {
		if (itemHeight == 0 && itemsCount() > 0) {
			// The current item's row stands for all rows; onDraw forces every row to this height.
			TextView row = viewAdapter.getItemView(currentItem);
			int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			row.measure(unspecified, unspecified);
			// A row measuring 0 high leaves the cache at 0, so the measurement is tried again on
			// each call.
			itemHeight = row.getMeasuredHeight();
		}
		return itemHeight;
	}

	/** Rows kept: the visible ones, and one more at each end while the wheel moves. */
	private void syncItemViews() {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		// While moving, one extra row is kept at each end so that a row sliding into view already
		// exists. With 5 visible rows and item 10, rows 8..12 are kept at rest and 7..13 while
		// moving.
		int reach = visibleItems / 2 + (state == STATE_IDLE ? 0 : 1);
		viewAdapter.keepItemViews(Math.max(0, currentItem - reach),
				Math.min(count - 1, currentItem + reach));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is rows times row height plus padding: 5 rows of 48 px with 10 px padding on each
		// side gives 260.
		int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		int width = 0;
		if (itemsCount() > 0) {
			syncItemViews();
			int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			// Width is the widest natural width among the rows kept around the current item, not
			// among all items.
			for (TextView row : viewAdapter.getHm().values()) {
				row.measure(unspecified, unspecified);
				width = Math.max(width, row.getMeasuredWidth());
			}
		}
		width = Math.max(width + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
		height = Math.max(height, getSuggestedMinimumHeight());
		// resolveSize lets an exact or at-most size from the parent override the natural size.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = itemsCount();
		int h = getItemHeight();
		// Nothing, not even the divider lines, is drawn until there are items and a row with a
		// measured height.
		if (count == 0 || h == 0) {
			return;
		}
		syncItemViews();
		int left = getPaddingLeft();
		int right = getWidth() - getPaddingRight();
		int width = right - left;
		if (width <= 0) {
			return;
		}
		int half = visibleItems / 2;
		// The band is centred in the content area: height 260, padding 10 and row height 48 give
		// bandTop 10 + (240 - 48) / 2 = 106.
		int bandTop = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - h) / 2;
		canvas.save();
		// With 5 rows of 48 and bandTop 106, the clip runs from 10 to 250, the content area. Rows
		// pushed past it by scrollOffset are cut off rather than drawn over the padding.
		canvas.clipRect(left, bandTop - half * h, right, bandTop + h + (visibleItems - 1 - half) * h);
		// One row beyond each visible end is tried, matching the moving reach of syncItemViews. At
		// rest those rows are not kept, and they are skipped as null.
		int reach = half + 1;
		int first = Math.max(0, currentItem - reach);
		int last = Math.min(count - 1, currentItem + reach);
		for (int i = first; i <= last; i++) {
			TextView row = viewAdapter.getHm().get(i);
			if (row == null) {
				continue;
			}
			// The rows are never added as children of this view, so they are measured and laid out
			// at band size here on every draw.
			row.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			row.layout(0, 0, width, h);
			canvas.save();
			// Row i sits (i - currentItem) rows from the band, plus the drag offset. Item 11 with
			// current 10, h 48 and offset -20 is drawn at bandTop + 28.
			canvas.translate(left, bandTop + (i - currentItem) * h + scrollOffset);
			row.draw(canvas);
			canvas.restore();
		}
		canvas.restore();
		// The lines are drawn after the clip is restored, over the rows, at the band's top and
		// bottom edges.
		canvas.drawLine(left, bandTop, right, bandTop, linePaint);
		canvas.drawLine(left, bandTop + h, right, bandTop + h, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false passes touches on when the wheel is disabled or empty.
		if (!isEnabled() || itemsCount() == 0) {
			return false;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
			// keep an enclosing ScrollView from taking the drag
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		gestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		// The detector calls onFling during a release, so a flung gesture is already FLING here
		// and is not snapped. Only a plain release from a drag snaps.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				&& state == STATE_DRAG) {
			snap();
		}
		return true;
	}

	/**
	 * Moves the rows by dy pixels (down when positive), changing the current item each time a row
	 * passes the middle of the band. Returns true when the first or last item stopped the move.
	 */
	private boolean moveRows(int dy) {
		int count = itemsCount();
		int h = getItemHeight();
		if (count == 0 || h == 0) {
			return true;
		}
		scrollOffset += dy;
		// Each pass moves one row. With h 48 and offset 100, the item steps back twice and 4 px
		// remain, within half a row.
		while (scrollOffset > h / 2 && currentItem > 0) {
			currentItem--;
			scrollOffset -= h;
		}
		while (scrollOffset < -h / 2 && currentItem < count - 1) {
			currentItem++;
			scrollOffset += h;
		}
		boolean atEnd = false;
		// At the first or last item, any push past rest is cancelled and reported. This is what
		// ends a fling early in stepScroller.
		if ((currentItem == 0 && scrollOffset > 0) || (currentItem == count - 1 && scrollOffset < 0)) {
			scrollOffset = 0;
			atEnd = true;
		}
		syncItemViews();
		invalidate();
		return atEnd;
	}

	/** Runs one frame of a fling or of the snap onto an item. */
	private void stepScroller() {
		// A frame still queued after the state changed does nothing.
		if (state != STATE_FLING && state != STATE_SNAP) {
			return;
		}
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			// Only the change since the last frame is applied, because every Scroller run starts
			// at y 0.
			boolean atEnd = moveRows(y - lastScrollerY);
			lastScrollerY = y;
			// A fling that reaches an end stops at once, while a snap always runs to its end.
			if (!scroller.isFinished() && !(state == STATE_FLING && atEnd)) {
				postOnAnimation(scrollStep);
				return;
			}
			scroller.forceFinished(true);
		}
		// A fling always hands over to a snap, and only a finished snap ends the motion and
		// notifies listeners.
		if (state == STATE_FLING) {
			snap();
		} else {
			finishScrolling();
		}
	}

	/** Moves the rows back by the part-row offset so that the current item sits in the band. */
	private void snap() {
		stopScroller();
		state = STATE_SNAP;
		lastScrollerY = 0;
		// Scrolls by -scrollOffset over SNAP_DURATION: an offset of 20 moves the rows 20 px up,
		// back to rest.
		scroller.startScroll(0, 0, 0, -scrollOffset, SNAP_DURATION);
		postOnAnimation(scrollStep);
	}

	private void startScrolling() {
		// Listeners are called over a copy, so a callback may add listeners without a
		// ConcurrentModificationException.
		for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
			listener.onScrollingStarted(this);
		}
	}

	private void finishScrolling() {
		state = STATE_IDLE;
		// Rest is set before the callbacks, so a listener reading getCurrentItem or the kept rows
		// sees the settled wheel without the extra end rows.
		scrollOffset = 0;
		syncItemViews();
		for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
			listener.onScrollingFinished(this);
		}
		// listeners recolour or rewrite the rows
		invalidate();
	}

	private void stopScroller() {
		scroller.forceFinished(true);
		removeCallbacks(scrollStep);
	}

	/** Stops any movement without telling the listeners. */
	private void abortScrolling() {
		stopScroller();
		state = STATE_IDLE;
		scrollOffset = 0;
	}
}
