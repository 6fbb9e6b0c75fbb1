/*
 * The app's XCRoundImageView: an ImageView that shows its picture clipped
 * to a circle (doctor and user avatars). Everything else is plain ImageView behaviour.
 */
package com.renroto.yonhu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Drawing is clipped to a circle inside the padding before ImageView draws the picture, so the
 * scale type and image handling stay those of ImageView.
 */
public class XCRoundImageView extends ImageView {

	/**
	 * Reused on every frame instead of allocating a new path in onDraw.
	 */
	private final Path mClipPath = new Path();

	public XCRoundImageView(Context context) {
		super(context);
	}

	public XCRoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XCRoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// With no content area, e.g. before layout or with padding larger than the view, the
		// picture is drawn without the clip.
		if (width <= 0 || height <= 0) {
			super.onDraw(canvas);
			return;
		}
		// The circle is centred in the content area, its diameter the shorter side.
		float radius = Math.min(width, height) / 2f;
		// Example: a 100 by 60 content area with 10 px padding on the left and top gives radius 30
		// and centre (60, 40).
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		mClipPath.reset();
		mClipPath.addCircle(cx, cy, radius, Path.Direction.CW);
		// Saving and restoring the canvas keeps the circular clip from reaching anything drawn
		// after this view.
		int saved = canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(saved);
	}
}
