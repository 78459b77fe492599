package com.lordarex.mibook.lib.model.data;

/**
 * Categories of the bookshelf.
 */
public class BookrackCategoryManager {
  public static final String ALL_BOOK_CATEGORY = "全部";
}
