/*
 * Pads an int with leading zeros to four or two digits by choosing a zero prefix from the number's
 * size.
 */
package com.elrivia.util;

public class IntToString {

	// "0012" instead of "12"
	public static String toZeroFilledString4(int number) {
		// Above 999 no padding is added, so 12345 stays five digits.
		if (number > 999) {
			return new StringBuffer().append(number).toString();
		} else if (number > 99) {
			return new StringBuffer("0").append(number).toString();
		} else if (number > 9) {
			return new StringBuffer("00").append(number).toString();
		} else {
			return new StringBuffer("000").append(number).toString();
		}
	}
	
	// "05" instead of "5"
	public static String toZeroFilledString2(int number) {
		if (number > 9) {
			return new StringBuffer().append(number).toString();
		} else {
			return new StringBuffer("0").append(number).toString();
		}
	}
}
