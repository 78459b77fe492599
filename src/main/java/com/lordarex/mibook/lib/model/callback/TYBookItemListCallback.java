package com.lordarex.mibook.lib.model.callback;

import com.lordarex.libcomm.parser.ErrorResult;
import com.lordarex.mibook.lib.model.data.TYBookItem;

import java.util.List;

/**
 * Hears a request for a list of books, on the main thread.
 */
public interface TYBookItemListCallback {

  void onLoading(boolean loading);

  void onResultLoaded(List<TYBookItem> items);

  void onResultError(ErrorResult error);
}
