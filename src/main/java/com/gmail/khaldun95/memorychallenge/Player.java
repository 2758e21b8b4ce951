/*
 * Holds per-player score and open-card state; the click fields hold drawable ids, with 0 meaning
 * no card is open.
 */
package com.gmail.khaldun95.memorychallenge;

import android.widget.ImageButton;

public class Player {
	int firstClick;
	int secondClick;
	int points;
	ImageButton imgBtn1;
	ImageButton imgBtn2;
	boolean isAutomatic;
	
	Player(){
		firstClick = 0;
		secondClick = 0;
		points = 0;
		isAutomatic = false;
	}

}
