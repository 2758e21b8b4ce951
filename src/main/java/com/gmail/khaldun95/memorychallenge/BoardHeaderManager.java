/*
 * Registers the board activity as click listener for the four header buttons and then turns each
 * header click into an action. Home stops the music and finishes the board. Share hands the button
 * to the main menu's share routine. Rate opens the store page, and the Facebook button opens the
 * sharer with that page as its encoded "u" parameter. setOnClickListener must run first, or
 * processClick never sees a header click.
 */
package com.gmail.khaldun95.memorychallenge;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

/**
 * The board's header buttons: Home, Share, Rate and Share on Facebook.
 */
public class BoardHeaderManager {

	MemoryEngine memoryEngine;

	BoardHeaderManager(MemoryEngine _memoryEngine){
		memoryEngine = _memoryEngine;
	}

	public void setOnClickListener(){
		BoardActivity boardActivity = memoryEngine.boardActivity;
		boardActivity.findViewById(R.id.btnhome).setOnClickListener(boardActivity);
		boardActivity.findViewById(R.id.btnshare_header).setOnClickListener(boardActivity);
		boardActivity.findViewById(R.id.btnrate).setOnClickListener(boardActivity);
		boardActivity.findViewById(R.id.btnshare_fb).setOnClickListener(boardActivity);
	}

	public void processClick(View _v){
		BoardActivity boardActivity = memoryEngine.boardActivity;
		// Built from the running package name, so Rate and the Facebook share both point at this
		// app's own store page.
		String storeLink = "http://play.google.com/store/apps/details?id=" + boardActivity.getPackageName();
		switch (_v.getId()){
			case R.id.btnhome:
				memoryEngine.stopMusic();
				boardActivity.finish();
				break;
			case R.id.btnshare_header:
				MainMenuActivity.btnShareClicked((Button)_v);
				break;
			case R.id.btnrate:
				boardActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink)));
				break;
			case R.id.btnshare_fb:
				boardActivity.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(storeLink))));
				break;
		}
	}
}
