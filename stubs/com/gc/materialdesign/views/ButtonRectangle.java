package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for the material design library's ButtonRectangle, which no registry here serves: a plain
 * Button showing the text its layout gives it.
 */
public class ButtonRectangle extends Button {

	/**
	 * Library attributes set in the layout are ignored here.
	 */
	public ButtonRectangle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
