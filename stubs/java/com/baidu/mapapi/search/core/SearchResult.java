package com.baidu.mapapi.search.core;

/** Stand-in for the Baidu search SDK (no map server here): only what the app calls. */
public class SearchResult {
    public enum ERRORNO { NO_ERROR }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
