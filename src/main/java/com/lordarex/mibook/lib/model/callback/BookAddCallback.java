package com.lordarex.mibook.lib.model.callback;

import com.lordarex.libcomm.parser.ErrorResult;
import com.lordarex.mibook.lib.model.data.abs.Book;

/**
 * Hears a request for a book's details, on the main thread.
 */
public interface BookAddCallback {

  void onBookLoaded(Book book);

  void onResultError(ErrorResult errorResult);

  void onLoading(boolean loading);
}
