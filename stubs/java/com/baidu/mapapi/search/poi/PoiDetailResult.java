// Stand-in for the Baidu map SDK's PoiDetailResult (v3 search). The app only names the type in
// its listener; no detail search is made.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
