// Stand-in for me.drakeet.uiview (UIView), which is not served: its UIButton, here a plain Button.
package me.drakeet.uiview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class UIButton extends Button {
	public UIButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
