/*
 * Callback for a chosen string: a smiley code, or a birth date from BirthdayDateListener.
 */
package com.gartavia.widget;

public interface SmileyListener {
	public void onSmileySelected(String selCode);
}
