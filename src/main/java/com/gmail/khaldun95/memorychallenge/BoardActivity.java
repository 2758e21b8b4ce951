package com.gmail.khaldun95.memorychallenge;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * The board. MemoryEngine runs the game; this activity is the click listener of every card and
 * header button and hands each click to it.
 */
public class BoardActivity extends Activity implements View.OnClickListener {

	MemoryEngine memoryEngine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_board);
		memoryEngine = new MemoryEngine(this);
		memoryEngine.onCreate();
	}

	@Override
	public void onClick(View v) {
		memoryEngine.onClick(v);
	}

	@Override
	protected void onDestroy() {
		memoryEngine.stopMusic();
		if(memoryEngine.boardTimer != null)
			memoryEngine.boardTimer.stopTimer();
		super.onDestroy();
	}
}
