/*
 * Stand-in for the Baidu search SDK's SearchResult: the error of an answer (NO_ERROR when it has
 * a result). RESULT_NOT_FOUND answers a search without both end points or with equal ones.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_ROURE_ADDR
	}

	public ERRORNO error = ERRORNO.NO_ERROR;

	protected SearchResult() {
	}
}
