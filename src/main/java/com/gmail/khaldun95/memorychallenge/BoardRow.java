package com.gmail.khaldun95.memorychallenge;

/**
 * One row of the list board that MemoryEngine.fillBoard builds.
 */
public class BoardRow {
}
