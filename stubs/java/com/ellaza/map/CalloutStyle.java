/* Stand-in for the ellaza engine's CalloutStyle (not the real engine): how an annotation's bubble
 * would look; the stand-in renderer keeps it and draws no bubble. */
package com.ellaza.map;

public class CalloutStyle {

	public Vector2DF anchor = new Vector2DF(0.5f, 0);

	public int rightIcon;
}
