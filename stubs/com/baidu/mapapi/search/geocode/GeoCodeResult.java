// Stand-in for the Baidu Map SDK (com.baidu.mapapi), which is not served: a forward geocoding result (never produced).
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
