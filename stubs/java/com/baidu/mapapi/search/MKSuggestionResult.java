// Stand-in for the Baidu map SDK's MKSuggestionResult (v2 search). The app only names the type in its
// MKSearchListener; no such search is made.
package com.baidu.mapapi.search;

public class MKSuggestionResult {
}
