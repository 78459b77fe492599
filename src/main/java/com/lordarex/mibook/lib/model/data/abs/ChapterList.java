package com.lordarex.mibook.lib.model.data.abs;

import java.util.List;

/**
 * The chapters of a book, in reading order.
 */
public class ChapterList {
  private final List<?> chapters;

  public ChapterList(List<?> chapters) {
    this.chapters = chapters;
  }

  public int getCount() {
    return chapters.size();
  }

  public Object getItem(int index) {
    return chapters.get(index);
  }
}
