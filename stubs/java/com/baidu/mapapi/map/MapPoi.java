/* Stand-in for the Baidu map SDK's MapPoi: the renderer stand-in shows no map POIs, so none is ever made. */
package com.baidu.mapapi.map;

public class MapPoi {
}
