/*
 * A WheelAdapter over an array. Indices outside the array give null, and the maximum length is the
 * value the caller passed, not one computed from the items.
 */
package com.welvitor.nbt.apps.view.date;

/**
 * 以数组为数据的滚轮适配器，条目文字为元素的 toString()
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private T[] items;
	private int length;

	/**
	 * @param items 条目
	 * @param length 条目文字的最大长度（用来定滚轮宽度）
	 */
	public ArrayWheelAdapter(T[] items, int length) {
		this.items = items;
		this.length = length;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < items.length) {
			return items[index].toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public int getMaximumLength() {
		return length;
	}
}
