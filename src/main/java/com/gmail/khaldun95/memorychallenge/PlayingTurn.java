/*
 * Says whose clicks processClick records; passes to the other player on a miss.
 */
package com.gmail.khaldun95.memorychallenge;

public enum PlayingTurn {
	Player1, Player2;
}
