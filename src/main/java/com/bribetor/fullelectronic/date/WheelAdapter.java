/*
 * Supplies a wheel's items by index, with their count, maximum length and an id per index.
 */
package com.bribetor.fullelectronic.date;

public interface WheelAdapter {

	String getItem(int index);

	int getItemsCount();

	int getMaximumLength();

	String getCurrentId(int index);
}
