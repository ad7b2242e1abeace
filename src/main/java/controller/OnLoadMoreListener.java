/*
 * A single callback for requesting that the next batch of items be loaded.
 */
package controller;

public interface OnLoadMoreListener {
    public void onLoadMore();
}
