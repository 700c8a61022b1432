/*
 * Type of DragRefreshListView's loadMoreListener field; it declares no methods.
 */
package com.quararex.recommend.listview;

public interface LoadMoreListener {
}
