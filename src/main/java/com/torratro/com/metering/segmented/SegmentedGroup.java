package com.torratro.com.metering.segmented;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * Horizontal group of radio buttons used as a segmented control.
 */
public class SegmentedGroup extends RadioGroup {

	/**
	 * Only the inflation constructor exists, so this can be used from layouts but cannot be built
	 * in code from a Context alone.
	 */
	public SegmentedGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
