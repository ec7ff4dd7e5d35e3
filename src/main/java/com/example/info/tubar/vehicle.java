package com.example.info.tubar;

import com.example.info.Position;

import java.util.ArrayList;

/**
 * One bus ride of a transfer plan.
 */
public class vehicle {
	private ArrayList<Position> con;

	public ArrayList<Position> getCon() {
		return con;
	}

}
