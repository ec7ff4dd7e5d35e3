package com.example.info.tubar;

import com.example.info.Position;

import java.util.ArrayList;

/**
 * One walk of a transfer plan.
 */
public class walk {
	private ArrayList<Position> con;

	public ArrayList<Position> getCon() {
		return con;
	}

}
