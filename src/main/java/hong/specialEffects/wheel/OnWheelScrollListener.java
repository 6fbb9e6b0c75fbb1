package hong.specialEffects.wheel;

/**
 * The listener of the wheel picker: told when the user starts moving a
 * wheel and when it has come to rest on an item.
 */
public interface OnWheelScrollListener {

	/** The user started to drag or fling the wheel. */
	void onScrollingStarted(WheelView wheel);

	/** The wheel settled on an item; getCurrentItem() is the chosen one. */
	void onScrollingFinished(WheelView wheel);
}
