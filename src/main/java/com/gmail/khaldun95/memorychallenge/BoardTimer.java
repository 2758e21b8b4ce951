package com.gmail.khaldun95.memorychallenge;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

/**
 * Counts the seconds of a one-player game on the main thread and shows them as mm:ss in lblTimer.
 */
public class BoardTimer {

	Handler handler = new Handler(Looper.getMainLooper());
	TextView lblTimer;
	long startTime;
	int seconds;

	BoardTimer(BoardActivity _boardActivity){
		lblTimer = _boardActivity.findViewById(R.id.lblTimer);
	}

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			count();
			// the next tick falls on the next whole second since the start
			handler.postAtTime(this, startTime + (seconds + 1) * 1000L);
		}
	};

	private void count(){
		seconds = (int)((SystemClock.uptimeMillis() - startTime) / 1000);
		lblTimer.setText(String.format("%02d:%02d", getMin(), getSec()));
	}

	/**
	 * Starts counting from zero and returns at once.
	 */
	public void run(){
		startTime = SystemClock.uptimeMillis();
		tick.run();
	}

	public void stopTimer(){
		handler.removeCallbacks(tick);
		count();
	}

	public int getMin(){
		return seconds / 60;
	}

	public int getSec(){
		return seconds % 60;
	}
}
