/*
 * The app's PhotoView: an ImageView that fits its picture to the view and
 * lets the user zoom it with a pinch or a double tap and move it while zoomed. While the picture
 * can still move in the drag direction the pager above it does not swipe; at an edge it does.
 */
package com.renroto.yonhu.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * The drawn transform is always mBaseMatrix followed by mSuppMatrix; every change to mSuppMatrix
 * goes through applyMatrix(), which corrects its position and hands the result to ImageView.
 */
public class PhotoView extends ImageView {

	/**
	 * The zoom stays between 1 (fitted) and MAX_SCALE.
	 */
	private static final float MAX_SCALE = 3.0f;
	private static final float DOUBLE_TAP_SCALE = 2.0f;

	/** Fits the picture into the view, centred. */
	private final Matrix mBaseMatrix = new Matrix();
	/** The user's zoom and movement on top of the fit. */
	private final Matrix mSuppMatrix = new Matrix();
	/**
	 * Working objects reused on each call; getDisplayRect() returns the shared mDisplayRect, so a
	 * caller must not keep it.
	 */
	private final Matrix mDrawMatrix = new Matrix();
	private final RectF mDisplayRect = new RectF();
	private final float[] mValues = new float[9];

	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// super.setScaleType because this class's own override ignores every call.
		super.setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float scale = getScale();
						float factor = detector.getScaleFactor();
						// Example: at 2.5 a factor of 1.5 would give 3.75, so it becomes 1.2 and
						// the zoom stops at 3.0; at 1.2 a factor of 0.5 becomes 1/1.2 and the zoom
						// stops at 1.
						if (scale * factor > MAX_SCALE) {
							factor = MAX_SCALE / scale;
						} else if (scale * factor < 1.0f) {
							factor = 1.0f / scale;
						}
						mSuppMatrix.postScale(factor, factor, detector.getFocusX(),
								detector.getFocusY());
						applyMatrix();
						return true;
					}
				});
		mGestureDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDown(MotionEvent e) {
						// Accepting the down event lets the detector go on to report scrolls and
						// double taps.
						return true;
					}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
							float distanceY) {
						// Pans are ignored during a pinch so movement is not added on top of the
						// focus-point zoom.
						if (mScaleDetector.isInProgress()) {
							return false;
						}
						// distanceX and distanceY are the previous position minus the current one,
						// so they are negated to move the picture with the finger.
						mSuppMatrix.postTranslate(-distanceX, -distanceY);
						applyMatrix();
						// At an edge (or not zoomed) the pager may take the drag over.
						RectF rect = getDisplayRect();
						// One pixel of slack; distanceX below 0 is a drag to the right, which
						// counts as at an edge once the left edge is at 0 or beyond.
						boolean atEdge = rect == null || rect.width() <= getContentWidth() + 1
								|| (distanceX < 0 && rect.left >= -1)
								|| (distanceX > 0 && rect.right <= getContentWidth() + 1);
						ViewParent parent = getParent();
						if (parent != null) {
							parent.requestDisallowInterceptTouchEvent(!atEdge);
						}
						return true;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						float scale = getScale();
						// Below 2 the picture zooms to exactly 2 around the tap, e.g. from 1 with
						// factor 2; at 2 or more it returns to the fit.
						if (scale < DOUBLE_TAP_SCALE) {
							float factor = DOUBLE_TAP_SCALE / scale;
							mSuppMatrix.postScale(factor, factor, e.getX(), e.getY());
						} else {
							mSuppMatrix.reset();
						}
						applyMatrix();
						return true;
					}

					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						// Fires only once the double-tap window has passed, so a double tap never
						// also counts as a click.
						return performClick();
					}
				});
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		// Zooming needs the matrix; other scale types are not applied.
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		resetZoom();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		resetZoom();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		resetZoom();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetZoom();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a picture the view acts as a plain ImageView.
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			ViewParent parent = getParent();
			if (parent != null) {
				// The pager is kept from taking the gesture at its start; onScroll gives it back
				// when the picture is at an edge.
				parent.requestDisallowInterceptTouchEvent(true);
			}
		}
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		// Always consumed so both detectors see the whole gesture.
		return true;
	}

	/**
	 * The zoom relative to the fitted picture; 1 is not zoomed.
	 */
	public float getScale() {
		mSuppMatrix.getValues(mValues);
		// mSuppMatrix holds only equal x and y scaling plus movement, so MSCALE_X is the zoom.
		return mValues[Matrix.MSCALE_X];
	}

	private int getContentWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	private int getContentHeight() {
		return getHeight() - getPaddingTop() - getPaddingBottom();
	}

	private void resetZoom() {
		if (mSuppMatrix == null) {
			// Called from the ImageView constructor, before this view's fields exist.
			return;
		}
		// The zoom is cleared first, so it is cleared even when no fit can be computed.
		mSuppMatrix.reset();
		Drawable d = getDrawable();
		int viewWidth = getContentWidth();
		int viewHeight = getContentHeight();
		if (d == null || viewWidth <= 0 || viewHeight <= 0 || d.getIntrinsicWidth() <= 0
				|| d.getIntrinsicHeight() <= 0) {
			return;
		}
		// Example: a 400 by 200 picture in a 200 by 400 view is scaled by 0.5 to 200 by 100 and
		// moved down 150 px to centre it.
		mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
		applyMatrix();
	}

	private RectF getDisplayRect() {
		Drawable d = getDrawable();
		if (d == null) {
			return null;
		}
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mDrawMatrix.mapRect(mDisplayRect);
		return mDisplayRect;
	}

	/**
	 * Keeps the picture on screen: centred on an axis where it is smaller than the view, and
	 * without a gap at an edge where it is larger.
	 */
	private void applyMatrix() {
		RectF rect = getDisplayRect();
		if (rect != null) {
			int viewWidth = getContentWidth();
			int viewHeight = getContentHeight();
			float dx = 0;
			float dy = 0;
			// Example for height: a 300 px picture in a 500 px view with top at 50 gets dy = 100 -
			// 50 = 50 and ends up centred; a taller one with top at 20 gets dy = -20.
			if (rect.height() <= viewHeight) {
				dy = (viewHeight - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < viewHeight) {
				dy = viewHeight - rect.bottom;
			}
			// The same rules for width, with left and right in place of top and bottom.
			if (rect.width() <= viewWidth) {
				dx = (viewWidth - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < viewWidth) {
				dx = viewWidth - rect.right;
			}
			mSuppMatrix.postTranslate(dx, dy);
		}
		// Rebuilt after the correction so ImageView receives the corrected matrix; it is set even
		// when there is no picture.
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		setImageMatrix(mDrawMatrix);
	}
}
