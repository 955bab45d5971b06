/*
 * Header bar with a back area, a right text button and a middle title text. The child views are
 * looked up by id in onFinishInflate, so the setters work only after inflation. A context that
 * implements OnInflateFinishListener is registered automatically and called right after that
 * lookup, which is the first point where the setters can be used.
 */
package com.neusoft.jmssc.app.jmpatient.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.jmssc.app.jmpatient.R;

public class Title extends RelativeLayout {

	protected static final String TAG = Title.class.getName();

	private LinearLayout leftImageView = null;
	private ImageView leftImageButton = null;
	private TextView rightButton = null;
	private TextView mMiddleText = null;
	private OnInflateFinishListener listener;

	public interface OnInflateFinishListener {
		public void onInflateFinished(Title title);
	}

	public Title(Context context, AttributeSet attrs) {
		super(context, attrs);
		// An activity implementing the interface gets the callback without any explicit
		// registration.
		if (context instanceof OnInflateFinishListener) {
			setOnInflateFinishListener((OnInflateFinishListener) context);
		}
	}

	public void setOnInflateFinishListener(OnInflateFinishListener l) {
		listener = l;
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();

		leftImageView = (LinearLayout) this.findViewById(R.id.back_layout);
		leftImageButton = (ImageView) this.findViewById(R.id.img_icon_back);
		mMiddleText = (TextView) this.findViewById(R.id.title_name);
		rightButton = (TextView) this.findViewById(R.id.btn_right);
		if (listener != null) {
			listener.onInflateFinished(this);
		}
	}

	public void setRButtonText(int textRes) {
		try {
			// A missing resource id is printed and the text stays unchanged.
			this.setRButtonText(this.getResources().getString(textRes));
		} catch (Resources.NotFoundException nfe) {
			nfe.printStackTrace();
		}
	}

	public void setRButtonText(String text) {
		// Setting text also makes the button visible.
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(text);
	}

	public void setRButtonTextColor(int color) {
		rightButton.setTextColor(color);
	}

	public void setLButtonDrawableResoure(int DrawableResource) {
		// Giving the left side an icon also makes its container visible.
		leftImageView.setVisibility(View.VISIBLE);
		leftImageButton.setImageResource(DrawableResource);
	}

	public void setRButtonDrawableResoure(int DrawableResource) {
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(DrawableResource);
	}

	public void setTitleName(String name) {
		mMiddleText.setVisibility(View.VISIBLE);
		mMiddleText.setText(name);
	}

	public void setTitleSpinner(OnClickListener listener) {
		mMiddleText.setOnClickListener(listener);
	}

	public void setVisibleMiddle(int isVisible) {
		mMiddleText.setVisibility(isVisible);
	}

	public void setRButtonOnClickListener(OnClickListener l) {
		// The listener is attached only if the button is not GONE at the time of the call. Showing
		// it later does not attach it, though an INVISIBLE button still gets it.
		if (rightButton.getVisibility() != View.GONE) {
			rightButton.setOnClickListener(l);
		}
	}

	public void setLButtonOnClickListener(OnClickListener l) {
		// The container and the icon get the same listener so tapping either one triggers it.
		if (leftImageView.getVisibility() != View.GONE) {
			leftImageView.setOnClickListener(l);
		}
		if (leftImageButton.getVisibility() != View.GONE) {
			leftImageButton.setOnClickListener(l);
		}
	}

	public void setRButtonVisibility(int visibility) {
		rightButton.setVisibility(visibility);
		rightButton.setVisibility(visibility);
	}

	public void setLButtonVisibility(int visibility) {
		// Container and icon always share the same visibility.
		leftImageView.setVisibility(visibility);
		leftImageButton.setVisibility(visibility);

	}
}
