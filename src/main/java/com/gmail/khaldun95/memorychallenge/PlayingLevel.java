/*
 * Board size: Low uses 10 pairs, Medium 15, High 20.
 */
package com.gmail.khaldun95.memorychallenge;

public enum PlayingLevel {
	Low,Medium,High

}
