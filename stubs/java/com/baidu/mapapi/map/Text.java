/* Stand-in for the Baidu map SDK's Text overlay: a label, which the map stand-in does not draw. */
package com.baidu.mapapi.map;

public class Text extends Overlay {
}
