/*
 * Runs a card-matching memory game over slot-tagged image buttons on a 40-slot board. onCreate
 * gathers the buttons and reads the level, mode and image prefix from the intent extras. It fills
 * boardData with drawable ids, using 0 for unused slots, links each slot to its partner in
 * indexes, and starts looping music. Card clicks go through processClick, which records each
 * player's two cards; processSecondClick then scores a match or re-covers a miss and passes the
 * turn. In Computer mode, startAutomaticPlayer drives player2. Once successClicks holds imgCount
 * pairs, showResult stops the music and offers a replay that reruns onCreate.
 */
package com.gmail.khaldun95.memorychallenge;

import android.app.Dialog;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MemoryEngine {
	
	BoardActivity boardActivity;
	PlayingLevel playingLevel;
	PlayingOption playingOption;
	
	ListView boardListView;
	BoardTimer boardTimer;
	/**
	 * Holds the drawable id for each slot, indexed by the button tag. It is appended to until it
	 * holds at least 40 entries, and 0 marks an empty slot.
	 */
	List<Integer> boardData;
	/**
	 * Holds the drawable id of each matched pair, one entry per pair, so the game ends when its
	 * size reaches imgCount.
	 */
	List<Integer> successClicks;
	BoardHeaderManager boardHeaderManager;
	
	MediaPlayer mediaPlayer ;
	 PlayingTurn playingTurn;
	
	TextView txtScorePlayer1;
	TextView txtScorePlayer2;
	TextView lblPlayer1;
	TextView lblPlayer2;
	ImageView imgIdea;
	ImageView imgTimer;
	TextView lblTimer;
	
	/**
	 * Holds the slots that have been revealed at least once. It drives the hint icon and lets the
	 * computer recall a known partner.
	 */
	List<Integer> openButtons ;
	
	/**
	 * Maps each slot to its partner slot, stored in both directions, so either card of a pair
	 * finds the other.
	 */
	Map<Integer, Integer> indexes;
	
	Player player1;
	Player player2;
	
	/**
	 * Counts the unused slots at each end of the 40-slot board. The active slots run from
	 * startIndex to 39 - startIndex.
	 */
	int startIndex;
	boolean isRandom;
	String imagePrefix;
	int coverImg;
	int maxRandom;
	/**
	 * Holds the slot the computer picked last in its current turn, or -1 before its first pick.
	 */
	int tmpIndex = -1;
	
	/**
	 * Number of pairs; the board uses imgCount * 2 slots.
	 */
	int imgCount = 20;
	int rowImgCount = 5;
	int indexClicked = -1;
	
	ArrayList<ImageButton> buttons = new ArrayList<ImageButton>();
	MemoryEngine(BoardActivity _boardActivity){
		boardActivity = _boardActivity;
	}
	/**
	 * Walks the view tree depth-first and collects every tagged ImageButton, because the tag
	 * carries the slot index that processClick parses. Results always go into the buttons field.
	 * The contains check stops a replay through onCreate from adding or wiring a button twice.
	 */
	public void fillBoardButtons( ViewGroup _vg, ArrayList<ImageButton> _buttons){
        int N = _vg.getChildCount();
        for (int i = 0; i < N; i++) {
            View child = _vg.getChildAt(i);
            if (child instanceof ViewGroup) {
            	fillBoardButtons((ViewGroup) child, this.buttons);
            } else if (child instanceof ImageButton) {
            	if(child.getTag() != null){
	            	if(!this.buttons.contains(child)){
	            		child.setOnClickListener(boardActivity);
	            		this.buttons.add((ImageButton)child);
	            	}
            	}
            }
        }

	}
	/**
	 * showDialog also calls this to replay. The order matters: initialiseObjects reads the views
	 * found by declareViews and sets startIndex, imgCount and isRandom, which fillBoardData needs.
	 * fillIndexesMap needs the filled board.
	 */
	public void onCreate(){
		fillBoardButtons(boardActivity.findViewById(R.id.llBoardList), buttons);
		
		declareViews();
		
		initialiseObjects();
		fillBoardData();
		fillIndexesMap();
		startMusic();
	}
	
	/**
	 * Header buttons are matched by identity against the activity's views, and any other click is
	 * treated as a card.
	 */
	public void onClick(View _v){
		if (_v == boardActivity.findViewById(R.id.btnhome) 
				|| _v == boardActivity.findViewById(R.id.btnshare_header)
				|| _v == boardActivity.findViewById(R.id.btnrate)
				|| _v == boardActivity.findViewById(R.id.btnshare_fb)){
			boardHeaderManager.processClick(_v);
		}else{
			processClick(_v);
		}
	
	}
	/**
	 * Releasing an existing player first keeps a replay from leaving two loops playing.
	 */
	public void startMusic(){
		if (mediaPlayer != null){
			stopMusic();  
		}  
    	mediaPlayer = MediaPlayer.create(boardActivity, R.raw.videoplayback);
    	mediaPlayer.setLooping(true);
    	mediaPlayer.start();
	}
	
	public void stopMusic(){
		if (mediaPlayer != null){
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	private void declareViews() {
		txtScorePlayer1 = boardActivity.findViewById(R.id.txtScorePlayer1);
		txtScorePlayer2 = boardActivity.findViewById(R.id.txtScorePlayer2);
		lblPlayer1 = boardActivity.findViewById(R.id.lblScorePlayer1);
		lblPlayer2 = boardActivity.findViewById(R.id.lblScorePlayer2);
		imgIdea = boardActivity.findViewById(R.id.imgIdea);
		imgTimer = boardActivity.findViewById(R.id.imgTimer);
		lblTimer = boardActivity.findViewById(R.id.lblTimer);
		
	}
	
	private void initialiseObjects() {
		// Recreating the lists and both players resets the previous game's state before the board
		// is refilled.
		boardHeaderManager = new BoardHeaderManager(this);
		boardHeaderManager.setOnClickListener();
		
		boardData = new ArrayList<Integer>();
		successClicks = new ArrayList<Integer>();
		openButtons = new ArrayList<Integer>();
		indexes = new HashMap<Integer, Integer>();
		tmpIndex = -1;
		player1 = new Player();	
		player2 = new Player();
		txtScorePlayer1.setText(player1.points+"");
		txtScorePlayer2.setText(player2.points+"");
		// Green marks the label of the player whose turn it is, and gray marks the waiting one.
		lblPlayer2.setTextColor(Color.GRAY);
		lblPlayer1.setTextColor(Color.rgb(23, 114, 69));
		imgIdea.setVisibility(View.INVISIBLE);
		playingTurn = PlayingTurn.Player1;
		
		// Without extras, the mode, level and prefix below are not read, so those fields keep
		// their earlier values.
		Bundle extras = boardActivity.getIntent().getExtras();
	    if (extras != null) {	        
	        playingOption = (PlayingOption) extras.get("PlayingOption");
	        if(playingOption == PlayingOption.Computer){
	        	player2.isAutomatic = true;
	        	lblPlayer1.setText("YOU");
	        	lblPlayer2.setText("ME");
	        }
	        if(playingOption == PlayingOption.OnePlayer){
	        	lblPlayer2.setVisibility(View.GONE);
	        	txtScorePlayer2.setVisibility(View.INVISIBLE);
	        	imgTimer.setVisibility(View.VISIBLE);	        	
	        	lblTimer.setVisibility(View.VISIBLE);
	        	// One-player mode shows and starts the timer, and showResult later reads its
	        	// minutes and seconds.
	        	startTimer();
	        }else{
	        	lblPlayer2.setVisibility(View.VISIBLE);
	        	txtScorePlayer2.setVisibility(View.VISIBLE);
	        	imgTimer.setVisibility(View.GONE);
	        	lblTimer.setVisibility(View.GONE);
	        }
	        playingLevel = (PlayingLevel) extras.get("PlayingLevel");
	        // Each level centres its pairs on the board: Low uses slots 10-29 (10 pairs), Medium
	        // uses 5-34 (15 pairs), and High uses 0-39 (20 pairs).
	        if(playingLevel == PlayingLevel.Low){
	        	startIndex = 10;
	        	imgCount = 10;
	        	coverImg = R.drawable.low_level_cover;	        	
	        }else if(playingLevel == PlayingLevel.Medium){
	        	startIndex = 5;
	        	imgCount = 15;
	        	coverImg = R.drawable.medium_level_cover;
	        }else{
	        	startIndex = 0;
	        	imgCount = 20;
	        	coverImg = R.drawable.high_level_cover;
	        }
	        imagePrefix = extras.getString("ImagePrefix");
			// The prefix "R" selects the mode that builds names from several prefixes per number
			// instead of imagePrefix + number.
			isRandom = imagePrefix.equals("R");
			maxRandom = imgCount;
			for (int i = 0; i < buttons.size(); i++) {
				ImageButton imgBtn = buttons.get(i);
				// For Low (startIndex 10), tags 10 through 29 get the cover and stay clickable,
				// while tags 9 and 30 are hidden.
				if(Integer.parseInt(imgBtn.getTag().toString()) >= startIndex && Integer.parseInt(imgBtn.getTag().toString()) < (40 - startIndex)){
					imgBtn.setBackgroundResource(coverImg);
					imgBtn.setEnabled(true);
					imgBtn.setClickable(true);
				}else{
					imgBtn.setVisibility(View.INVISIBLE);
				}
			}
	        
	    }
			
	}
	/**
	 * Pairs each non-empty slot with the first later slot holding the same drawable and records
	 * the link both ways. equals is needed because the list holds boxed Integers. For example, if
	 * slots 12 and 27 hold the same id, indexes gets 12→27 and 27→12.
	 */
	private void fillIndexesMap() {
		for (int i = 0; i < boardData.size() - 1; i++) {
			for (int j = i+1; j < boardData.size(); j++) {
				if(boardData.get(i) != 0 && boardData.get(i).equals(boardData.get(j))){
					indexes.put(i, j);
					indexes.put(j, i);
					break;
				}
			}
		}
		
	}
	private void startTimer() {
		boardTimer = new BoardTimer(boardActivity);
		boardTimer.run();
	}
	/**
	 * The row count is the card count divided by cards per row, e.g. 20 pairs give 40 / 5 = 8
	 * rows.
	 */
	private void  fillBoard(){
		List<BoardRow> data = new ArrayList<BoardRow>();
		for (int i = 0; i < (imgCount*2) / rowImgCount; i++) {			
			data.add(new BoardRow());
		}
		BoardAdapter boardAdapter = new BoardAdapter(boardActivity, R.layout.board_row, data , playingLevel);
		boardListView.setAdapter(boardAdapter);
	}
	
	/**
	 * Appends until boardData has 40 entries, adding 0 outside the level's range and drawable ids
	 * inside it. The map m counts how often each number from 1 to maxRandom is used. findNumber
	 * replaces any number already used twice, so in plain-prefix mode each number is placed at
	 * most twice.
	 */
	private void fillBoardData(){
		Map<Integer, Integer> m=new HashMap<>();
		int number; 
		int tmpNumber = -1;
		int previousNumber = 0;		
		
		int randomCounter = 0;
		Random r=new Random();
		
		while(boardData.size()<40)  
		{
			if(boardData.size()>=startIndex && boardData.size()<(40 - startIndex)){
				r=new Random();
				number=r.nextInt(maxRandom)+1;
				// Redraws so that two consecutive draws are never the same number.
				while(tmpNumber == number){
					number=r.nextInt(maxRandom)+1;
				}
				tmpNumber = number;
				if(m.containsKey(number))
					if(m.get(number)==2)
						number=findNumber(m,number);
					else m.put(number,m.get(number)+1);
				else
					m.put(number,1);
				int tmpNum = number;
				// randomCounter only grows in random mode, and imgCount / 4 is at least 2, so this
				// switch never fires with a plain prefix.
				if(randomCounter >= imgCount/4)
					number = previousNumber;
				setResourceNameToBoardData(number);
				// In random mode each number adds a group of prefixed cards. Once a previous
				// number exists, its group is added again, which puts a second copy of each of its
				// cards on the board. After imgCount / 4 rounds (2 for Low), the order flips: the
				// previous group is repeated first and the new number's group follows.
				if(isRandom){
					if(previousNumber != 0){
						
						if(randomCounter < imgCount/4){
							setResourceNameToBoardData(previousNumber);
						}else{
							setResourceNameToBoardData(tmpNum);
							m.put(tmpNum, 2);
						}
					}
					previousNumber = tmpNum;
					m.put(previousNumber, 2);
					
					randomCounter++;
				}
			}else
				// slots outside the active area of the level stay empty
				boardData.add(0);
		}
	}
	
	/**
	 * Swaps _index with a random other slot in startIndex .. size - 6, scattering a card that was
	 * just appended next to its twin. For example, Low with 28 entries picks from 10..22.
	 */
	private void  swapPositions(int _index){
		Random r=new Random();
		int num=r.nextInt(boardData.size() - startIndex -5)+startIndex;
		while(num==_index)
			num=r.nextInt(boardData.size() - startIndex -5)+startIndex;
		int tmpResourceId = boardData.get(num);
		boardData.set(num, boardData.get(_index));
		boardData.set(_index, tmpResourceId);
	}
	
	/**
	 * Plain mode adds one card named imagePrefix + number. Random mode adds up to four cards, one
	 * per prefix, with each prefix used once in random order.
	 */
	private void setResourceNameToBoardData(int _number){
		if(isRandom){
			Map<Integer, String> prefixOrder = new HashMap<>();
			prefixOrder.put(1, "c_");
			prefixOrder.put(2, "m_");
			prefixOrder.put(3, "h_");
			prefixOrder.put(4, "o_");
			
			List<Integer> usedPrefixKey = new ArrayList<>();
			Random r=new Random();
			int prefixKey=r.nextInt(4)+1;
			for (int i = 0; i < 4; i++) {			
				while(usedPrefixKey.contains(prefixKey))
					prefixKey=r.nextInt(4)+1;
				String resourceName = prefixOrder.get(prefixKey)+""+_number;
				addToBoardData(resourceName);
				usedPrefixKey.add(prefixKey); 
				
				// Near the end of the active area, each card is added twice at once and then
				// scattered by swapPositions. "Near the end" means fewer than 4 free slots for Low
				// or 6 for Medium; e.g. Low with 27 entries has 30 - 27 = 3 left. The group stops
				// at i == 1 for Low and at i == 2 for Medium.
				if(playingLevel == PlayingLevel.Low && (startIndex + 20 - boardData.size()<4)){
					addToBoardData(resourceName);							
					swapPositions(boardData.indexOf(boardActivity.getResources().getIdentifier (resourceName, "drawable", boardActivity.getPackageName()))); 
					if(i == 1){
						swapPositions(boardData.indexOf(boardActivity.getResources().getIdentifier (resourceName, "drawable", boardActivity.getPackageName())));
						return;
					}
				}else if(playingLevel == PlayingLevel.Medium && (startIndex + 30 - boardData.size()<6)){
					addToBoardData(resourceName);							
					swapPositions(boardData.indexOf(boardActivity.getResources().getIdentifier (resourceName, "drawable", boardActivity.getPackageName()))); 
					if(i == 2){
						swapPositions(boardData.indexOf(boardActivity.getResources().getIdentifier (resourceName, "drawable", boardActivity.getPackageName())));
						return;
					}
				}
					
				prefixKey=r.nextInt(4)+1;
			}
		}else{
			String resourceName = imagePrefix+_number;
			addToBoardData(resourceName);
		}
		
	}
	
	/**
	 * An id of 0 means no drawable has that name, so nothing is added and the filling loop simply
	 * continues. Callers cannot count on one entry per call.
	 */
	private void addToBoardData(String _resourceName){
		int resourceId = boardActivity.getResources().getIdentifier (_resourceName, "drawable", boardActivity.getPackageName());
		if(resourceId != 0)
			boardData.add(resourceId);
	}
	
	/**
	 * Steps upward from _number to the next number used fewer than twice, wrapping past maxRandom
	 * back to 1, and increments its count in _map before returning it. For example, with maxRandom
	 * 10 and both 9 and 10 full, 11 is reset to 0 and 1 is tried next.
	 */
	private int findNumber(Map<Integer, Integer> _map, int _number){
		boolean found = false;
		while (!found && _number <= maxRandom){
			_number +=1;
			if(_map.containsKey(_number)){
				if(_map.get(_number)!=2){
					_map.put(_number,_map.get(_number)+1);
					found= true;														
				}
			}else
				if((_number <= maxRandom)){
					_map.put(_number,1);
					found = true;
				}else
					_number=0;
		}
		return _number;
	}
	/**
	 * Two cards match when both clicks revealed the same drawable id. Because the first card is
	 * disabled on click, a user cannot click the same button as the second card.
	 */
	private  boolean getPlayerResult(Player _player){
		return _player.firstClick == _player.secondClick;
	}
	
	/**
	 * Empty slots (id 0) do nothing, and a revealed card is disabled so it cannot be the second
	 * click of its own pair. firstClick 0 means no card is open, since every stored drawable id is
	 * nonzero.
	 */
	private void processClick(View _v){
		ImageButton imgBtn = (ImageButton)_v;
		indexClicked = Integer.parseInt(imgBtn.getTag().toString());
		int resourceClicked = boardData.get(indexClicked);
		if(resourceClicked!=0){
			imgBtn.setBackgroundResource(resourceClicked);
			imgBtn.setEnabled(false);
			if(!openButtons.contains(indexClicked))
				openButtons.add(indexClicked);			
			
			// The hint icon shows when this card's partner has been seen before. A slot missing
			// from indexes gives null, which openButtons never contains.
			if(openButtons.contains(indexes.get(indexClicked)))
				imgIdea.setVisibility(View.VISIBLE);
			else
				imgIdea.setVisibility(View.INVISIBLE);
			
			if(playingTurn == PlayingTurn.Player1){
				if(player1.firstClick == 0){
					player1.firstClick = resourceClicked;
					player1.imgBtn1 = imgBtn;
				}else{
					player1.secondClick = resourceClicked;
					player1.imgBtn2 = imgBtn;
					if(!processSecondClick(player1)){
						playingTurn  = PlayingTurn.Player2;
						// One-player mode still alternates playingTurn between both Player objects
						// and only skips the label colours. setScore then shows the sum of both
						// scores.
						if(playingOption != PlayingOption.OnePlayer){
							lblPlayer1.setTextColor(Color.GRAY);
							lblPlayer2.setTextColor(Color.rgb(23, 114, 69));
						}
					}
				}
			}else{
				if(player2.firstClick == 0){
					player2.firstClick = resourceClicked;
					player2.imgBtn1 = imgBtn;
					// The computer's first card is now open, and its second pick runs after a 1 s
					// delay.
					if(player2.isAutomatic){
						Handler h = new Handler();
						h.postDelayed(new Runnable() {
							
							@Override
							public void run() {					
								startAutomaticPlayer();				
								
							}
						}, 1000);
					}
				}else{
					player2.secondClick = resourceClicked;
					player2.imgBtn2 = imgBtn;
					// Clearing tmpIndex makes the computer's next first pick random.
					tmpIndex = -1;
					
						if(!processSecondClick(player2)){
							playingTurn  = PlayingTurn.Player1;
							if(playingOption != PlayingOption.OnePlayer){ 
								lblPlayer2.setTextColor(Color.GRAY);
								lblPlayer1.setTextColor(Color.rgb(23, 114, 69));
							}
						}else{
							// After a computer match, the computer keeps its turn and picks again
							// after 1 s, unless that was the last pair.
							if(player2.isAutomatic && (successClicks.size() != imgCount)){
								Handler h = new Handler();
								h.postDelayed(new Runnable() {
									
									@Override
									public void run() {					
										startAutomaticPlayer();				
										
									}
								}, 1000);
							}
						}
					
				}
			}
		}
		// This check runs after every click, including the computer's, so the last match by either
		// player ends the game.
		if(successClicks.size() == imgCount){
			showResult();
		}
	}
	private void setScore(){
		if(playingOption == PlayingOption.OnePlayer){
			txtScorePlayer1.setText(String.format("%d", player1.points + player2.points));
		}else{  
			txtScorePlayer1.setText(player1.points+"");
			txtScorePlayer2.setText(player2.points+"");
		}
		
	}
	/**
	 * Returns true on a match and always clears firstClick and secondClick. On a miss, the board
	 * freezes for 2 s while both cards stay visible, then both are covered again. After that the
	 * board unfreezes, or, after a human miss against the computer, the computer starts its turn
	 * with the board still frozen.
	 */
	private boolean processSecondClick(final Player _player){
		imgIdea.setVisibility(View.INVISIBLE);
		boolean result = false;
		if(getPlayerResult(_player)){
			_player.points++;
			successClicks.add(_player.firstClick);
			// Matched cards were disabled on click; making them unclickable keeps them shut after
			// freezeBoard(false).
			_player.imgBtn1.setClickable(false);
			_player.imgBtn2.setClickable(false);
			Toast.makeText(boardActivity, "Correct", Toast.LENGTH_SHORT).show();
			setScore();
			result = true;
		}else{
			freezeBoard(true);
			Handler h = new Handler();
			h.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					
					_player.imgBtn1.setEnabled(true);
					_player.imgBtn1.setBackgroundResource(coverImg);
					_player.imgBtn2.setEnabled(true);
					_player.imgBtn2.setBackgroundResource(coverImg);
					if(!_player.isAutomatic && (playingOption == PlayingOption.Computer))
						startAutomaticPlayer();
					else
						freezeBoard(false);
				}
			}, 2000);
			
			Toast.makeText(boardActivity, "Failed", Toast.LENGTH_SHORT).show();
			result = false;
		}
		_player.firstClick = 0;
		_player.secondClick = 0;
		return result;
	}
	
	/**
	 * Freezes the board so the human cannot click during the computer's turn, picks a slot, and
	 * feeds that slot's button through processClick like a user click.
	 */
	public void startAutomaticPlayer() {
		ImageButton imgBtn = new ImageButton(boardActivity);
		freezeBoard(true);		
		int index = 0;
		Random r=new Random();
		// pick a random card unless the partner of the last opened card is already known
		if(tmpIndex == -1 || (!openButtons.contains(indexes.get(tmpIndex)) && 
				(successClicks.size() != imgCount - 1))){
			
			// Random picks cover exactly the active range from startIndex to startIndex + imgCount
			// * 2 - 1 (10..29 for Low) and skip matched cards and the slot just picked. When one
			// pair is left, the partner is taken directly, since it is the only unmatched card.
			index=r.nextInt(imgCount * 2)+startIndex;
			while((successClicks.contains(boardData.get(index))||(index==tmpIndex)))
				index=r.nextInt(imgCount * 2)+startIndex;
			
		}else	
			index = indexes.get(tmpIndex);
		tmpIndex = index;
		// Finds the board button whose tag equals the chosen slot.
		for (int i = 0; i < buttons.size(); i++) {			
			imgBtn = buttons.get(i);
			if(Integer.parseInt(imgBtn.getTag().toString()) == index)
				break;
			
		}	
		
		if(( index != 0) && !openButtons.contains(index)){
			openButtons.add(index);
		}
		processClick(imgBtn);	
		
	}
	
	/**
	 * Applies to every collected button, including hidden slots and cards that are currently open.
	 */
	public void freezeBoard(boolean _freeze){
		for (int i = 0; i < buttons.size(); i++) {			
			ImageButton imgBtn = buttons.get(i);
			imgBtn.setEnabled(!_freeze);
		}
	}
	
	/**
	 * Holds the message that showResult builds and showDialog displays.
	 */
	String resultStr = "";
	/**
	 * Two-player and Computer modes compare points, while one-player mode stops the timer and
	 * reports the elapsed time instead.
	 */
	private void showResult(){
		if(playingOption == PlayingOption.TwoPlayers){
			if(player1.points>player2.points)
				resultStr = "CONGRADULATIONS!\nPLAYER 1 IS THE WINNER\nPoints:\nPLAYER 1: "+ player1.points+"\nPLAYER 2: "+ player2.points;
			else if(player2.points>player1.points)
				resultStr = "CONGRADULATIONS!\nPLAYER 2 IS THE WINNER\nPoints:\nPLAYER 1: "+ player1.points+"\nPLAYER 2: "+ player2.points;
			else
				resultStr = "Result is DRAW, No one win\nPoints:\nPLAYER 1: "+ player1.points+"\nPLAYER 2: "+ player2.points;
		}else if(playingOption == PlayingOption.Computer){
			if(player1.points>player2.points)
				resultStr = "CONGRADULATIONS!\nYOU ARE THE WINNER\nPoints:\nYOU: "+ player1.points+"\nME: "+ player2.points;
			else if(player2.points>player1.points)
				resultStr = "Hard Luck!\nYou failed this time. Try again\nPoints:\nYOU: "+ player1.points+"\nME: "+ player2.points;
			else
				resultStr = "Result is DRAW, No one won\nPoints:\nYOU: "+ player1.points+"\nME: "+ player2.points;
		}else{
			boardTimer.stopTimer();
			resultStr = "CONGRADULATIONS!\nYou finished the game in\n"+ String.format("%02d minutes and %02d seconds", boardTimer.getMin(), boardTimer.getSec());
		}		
		stopMusic();
		showDialog();
	}
	/**
	 * "Play again" reruns onCreate, which rebuilds the board, players and music on the same
	 * activity. "Exit" finishes the activity.
	 */
	private void showDialog(){
		final Dialog dialog = new Dialog(boardActivity, R.style.dialogNoTitle);
		dialog.setContentView(R.layout.exit_game_dialog);
		dialog.setTitle(resultStr);
		final  Button btnYes = dialog.findViewById(R.id.btnDlgYes);
		final Button btnNo = dialog.findViewById(R.id.btnDlgNo);
		btnYes.setText("Play again");
		btnNo.setText("Exit");
		btnYes.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View _v) {
				if(_v == btnYes){
					dialog.dismiss();
					onCreate();
				}
				
			}
		});
		btnNo.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View _v) {
				if(_v == btnNo){
					dialog.dismiss();
					boardActivity.finish();
				}
				
			}
		});
		dialog.show();
	}

}
