// Stand-in for the Baidu map SDK's BikingRouteResult (v3 search). The app only names the type in
// its route listeners; no such search is made.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
}
