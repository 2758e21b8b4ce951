package com.gmail.khaldun95.memorychallenge;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The rows of the list board that MemoryEngine.fillBoard builds.
 */
public class BoardAdapter extends ArrayAdapter<BoardRow> {

	BoardAdapter(Context _context, int _resource, List<BoardRow> _rows, PlayingLevel _playingLevel){
		super(_context, _resource, _rows);
	}
}
