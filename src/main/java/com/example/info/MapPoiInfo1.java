package com.example.info;

/**
 * The start or end place the app holds (M00_BMapApiDemoApp get/setStartPosition,
 * get/setEndPosition). No caller reads any member of it.
 */
public class MapPoiInfo1 {
}
