// Stand-in for the pull-to-refresh layout library (not served): what PullToRefreshLayout calls on a pull.
package com.jwenfeng.library.pulltorefresh;

public interface BaseRefreshListener {

    /** The content was pulled down past the header: load the first page again. */
    void refresh();

    /** The content was pulled up past the footer: load the next page. */
    void loadMore();
}
