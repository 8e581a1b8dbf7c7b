package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for the material design library's ButtonFloat, which no registry here serves: a plain
 * Button showing the text its layout gives it.
 */
public class ButtonFloat extends Button {

	/**
	 * Library attributes set in the layout are ignored here.
	 */
	public ButtonFloat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
