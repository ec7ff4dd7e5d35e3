package com.example.info.tubar;

import java.util.List;

/**
 * The server's answer to a transfer-plan request: {"bus":{"items":[item...]}}, items empty when
 * no plan fits.
 */
public class TransferResult {
	private Bus bus;

	public Bus getBus() {
		return bus;
	}

	public static class Bus {
		private List<item> items;

		public List<item> getItems() {
			return items;
		}
	}
}
