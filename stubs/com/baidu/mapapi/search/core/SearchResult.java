// Stand-in for the Baidu Map SDK (com.baidu.mapapi), which is not served: the base of search results; the stand-in never fails.
package com.baidu.mapapi.search.core;

public class SearchResult {
	public ERRORNO error;

	public enum ERRORNO { NO_ERROR }
}
