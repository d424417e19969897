package com.melvevio.games.junglebike;

/**
 * Requests that the game sends to the Android side.
 */
public interface GameCallback {
	/**
	 * JungleBike sends codes 4 to 7 from its buttons.
	 */
	public void sendMessage(int message);

	public void sendEvent(String label);

	public void trackScreen(String screenName);
}
