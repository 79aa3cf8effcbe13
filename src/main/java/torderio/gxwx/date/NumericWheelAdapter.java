package torderio.gxwx.date;

import android.content.Context;

/**
 * 数字滚轮的数据：第i项为minValue+i，按format显示
 */
public class NumericWheelAdapter {

	private final int minValue;
	private final int maxValue;
	private final String format;

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public int getItemsCount() {
		return Math.max(0, maxValue - minValue + 1);
	}

	public String getItemText(int index) {
		return String.format(format, minValue + index);
	}
}
