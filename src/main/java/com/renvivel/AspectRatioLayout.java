package com.renvivel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zf.game.mi.R;

/**
 * Custom layout to maintain the aspect ratio regardless of its contents
 */
public class AspectRatioLayout extends FrameLayout {

	public AspectRatioLayout(Context context) {
		super(context);
	}

	public AspectRatioLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

		// get aspectRatio and mode values from the XML
		TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.aspectRatio, R.attr.aspectMode});
		aspectRatio = a.getFloat(0, 0);
		mode = a.getInt(1, 0);
		a.recycle();
	}

	public AspectRatioLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** the width-to-height ratio; 0 leaves the measure specs unchanged */
	private float aspectRatio = 0;

	/** 0: width is derived from height, 1: height is derived from width */
	private int mode = -1;

	/** get the aspectRatio from the internals */
	public float getAspectRatio() { return this.aspectRatio; }

	/** set the internal aspectRatio variable */
	public void setAspectRatio(float aspectRatio) { this.aspectRatio = aspectRatio; }

	/** set the mode variable */
	public void setMode(int mode) { this.mode = mode; }

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mode == 0) {
			int heightMode = MeasureSpec.getSize(heightMeasureSpec);
			if (aspectRatio != 0) {
				widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (heightMode * aspectRatio), MeasureSpec.EXACTLY);
			}
		} else if (mode == 1) {
			int widthMode = MeasureSpec.getSize(widthMeasureSpec);
			if (aspectRatio != 0) {
				heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (widthMode / aspectRatio), MeasureSpec.EXACTLY);
			}
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
