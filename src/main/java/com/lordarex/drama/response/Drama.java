/*
 * Holds one drama for both the API response and the local dramas table, with _id as the key and
 * sourceString as a unique column. Most getters pass the raw fields through; a few derive values:
 * the source string is built lazily from name and id, status and comic become plain booleans, and
 * the related novel is copied into a fresh TYBookItem.
 */
package com.lordarex.drama.response;

import com.lordarex.libsupport.DbAnnotations;
import com.lordarex.mibook.lib.model.data.TYBook;
import com.lordarex.mibook.lib.model.data.TYBookItem;
import com.lordarex.mibook.lib.model.data.abs.Book;

/**
 * A short drama as the API sends it, kept on the device too; episodes from chargeChapterIdx on are
 * charged. A drama made from a novel names that book (relatedSourceName, relatedSourceId).
 */
@DbAnnotations.Table(name = "dramas")
public class Drama extends Book {
  public static final String SOURCE_NAME = "drama";

  /**
   * Boxed, so a drama that has not been stored yet can leave it null.
   */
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
  private String cover;

  @DbAnnotations.Column
  private String shortIntro;

  @DbAnnotations.Column
  private String status;

  @DbAnnotations.Column
  private Integer chargeChapterIdx;

  @DbAnnotations.Column
  private String relatedSourceName;

  @DbAnnotations.Column
  private String relatedSourceId;

  @DbAnnotations.Column
  private String relatedTitle;

  @DbAnnotations.Column
  private Boolean comic;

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
   * "sourceName:sourceId", as for every book; the API leaves it out, so it is filled on first use.
   */
  public String getSourceString() {
    // Built only when sourceId is set; otherwise null is returned and the check runs again on the
    // next call.
    if (sourceString == null && sourceId != null) {
      sourceString = TYBook.toSourceString(sourceName, sourceId);
    }
    return sourceString;
  }

  public String getCover() {
    return cover;
  }

  public String getShortIntro() {
    return shortIntro;
  }

  public String getStatus() {
    return status;
  }

  public boolean isSerialEnd() {
    // equals is called on the literal, so a null status gives false instead of throwing.
    return "完结".equals(status);
  }

  public Integer getChargeChapterIdx() {
    return chargeChapterIdx;
  }

  public boolean isComic() {
    // Null counts as false, because unboxing a null Boolean directly would throw.
    return comic != null && comic;
  }

  public boolean withRelatedBook() {
    // The id alone decides, so relatedSourceName and relatedTitle may still be null here.
    return relatedSourceId != null;
  }

  public String getRelatedTitle() {
    return relatedTitle;
  }

  public TYBookItem getRelateBookItem() {
    if (!withRelatedBook()) {
      return null;
    }
    // A new item is built on each call, so changing it leaves this drama's fields unchanged.
    TYBookItem item = new TYBookItem();
    item.setSourceName(relatedSourceName);
    item.setSourceId(relatedSourceId);
    item.setTitle(relatedTitle);
    return item;
  }
}
