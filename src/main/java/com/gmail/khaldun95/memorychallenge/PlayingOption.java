/*
 * Game modes: solo against a timer, two people, or against the computer.
 */
package com.gmail.khaldun95.memorychallenge;

public enum PlayingOption {	
		OnePlayer,TwoPlayers,Computer
	}
