package com.lordarex.mibook.lib.model.data.abs;

/**
 * A book of some source, known by its source name and its id in that source.
 */
public abstract class Book {

  public abstract String getSourceName();

  public abstract String getSourceId();

  public abstract String getBookName();

  public String getSourceString() {
    return getSourceName() + ":" + getSourceId();
  }
}
