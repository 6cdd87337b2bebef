// Stand-in for the Baidu map SDK's GeoCodeResult (v3 search). The app only names the type in its
// listener; no forward geocode is made.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
