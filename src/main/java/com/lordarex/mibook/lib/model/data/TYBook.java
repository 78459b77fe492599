/*
 * Keeps a store book in the books table under a unique source string, so there is one row per
 * source string. The four-argument constructor builds that string once from sourceName and
 * sourceId. With no setters, the stored string stays in line with the name and id.
 */
package com.lordarex.mibook.lib.model.data;

import com.lordarex.libsupport.DbAnnotations;
import com.lordarex.mibook.lib.model.data.abs.Book;

/**
 * A book of the store kept on the device; its source string is "sourceName:sourceId".
 */
@DbAnnotations.Table(name = "books")
public class TYBook extends Book {

  @DbAnnotations.PrimaryKey
  @DbAnnotations.Column
  private Integer _id;

  @DbAnnotations.Unique
  @DbAnnotations.Column
  private String sourceString;

  @DbAnnotations.Column
  private String sourceName;

  @DbAnnotations.Column
  private String sourceId;

  @DbAnnotations.Column
  private String bookName;

  @DbAnnotations.Column
  private String coverUrl;

  public TYBook() {
  }

  public TYBook(String sourceName, String sourceId, String bookName, String coverUrl) {
    this.sourceName = sourceName;
    this.sourceId = sourceId;
    this.sourceString = toSourceString(sourceName, sourceId);
    this.bookName = bookName;
    this.coverUrl = coverUrl;
  }

  /**
   * Plain concatenation: ("ty", "123") gives "ty:123", and a null part becomes the text "null";
   * TYBookItem.getSourceString uses this same helper, so both forms match.
   */
  public static String toSourceString(String sourceName, String sourceId) {
    return sourceName + ":" + sourceId;
  }

  @Override
  public String getSourceName() {
    return sourceName;
  }

  @Override
  public String getSourceId() {
    return sourceId;
  }

  @Override
  public String getBookName() {
    return bookName;
  }

  /**
   * Returns the stored field rather than Book's computed string.
   */
  @Override
  public String getSourceString() {
    return sourceString;
  }

  public String getCoverUrl() {
    return coverUrl;
  }
}
