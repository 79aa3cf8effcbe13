package com.welmenix.bocop.sdk.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带名称的输入框：左边名称，右边输入框；字号为像素
 */
public class BOCOPEditView extends LinearLayout {

	private final TextView label;
	private final EditText edit;
	private CharSequence hint;
	private float hintTextSize;

	/**
	 * @param maxLength 最多输入的字符数
	 */
	public BOCOPEditView(Context context, String labelText, String hintText, int maxLength) {
		this(context, labelText, hintText, new EditText(context));
		edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
	}

	protected BOCOPEditView(Context context, String labelText, String hintText, EditText edit) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		label = new TextView(context);
		this.edit = edit;
		edit.setSingleLine(true);
		addView(label);
		addView(edit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		setText(labelText);
		setHint(hintText);
	}

	public EditText getEditView() {
		return edit;
	}

	public void setText(String text) {
		label.setText(text);
	}

	public void setTextColor(int color) {
		label.setTextColor(color);
		edit.setTextColor(color);
	}

	public void setTextSize(float px) {
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
		edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
	}

	public void setHint(String hintText) {
		hint = hintText;
		showHint();
	}

	public void setHintTextColor(int color) {
		edit.setHintTextColor(color);
	}

	public void setHintTextSize(float px) {
		hintTextSize = px;
		showHint();
	}

	private void showHint() {
		if (null == hint || hintTextSize <= 0) {
			edit.setHint(hint);
			return;
		}
		SpannableString sized = new SpannableString(hint);
		sized.setSpan(new AbsoluteSizeSpan((int) hintTextSize), 0, sized.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		edit.setHint(sized);
	}

	/**
	 * 输入框宽度，像素
	 */
	public void setEditWidth(int px) {
		edit.setLayoutParams(new LayoutParams(px, LayoutParams.WRAP_CONTENT));
	}
}
