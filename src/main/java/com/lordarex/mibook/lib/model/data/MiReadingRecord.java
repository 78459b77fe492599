/*
 * Stores one reading position per book in the readingrecords table. The unique sourceString keeps
 * one row per book, and records are ordered by lastReadingTime. Boxed columns may be null in
 * stored rows, so the getters for contentPos, audiobook and drama turn null into 0 or false, while
 * getChapterIndex can still return null.
 */
package com.lordarex.mibook.lib.model.data;

import com.lordarex.libsupport.DbAnnotations;

/**
 * Where the user stopped in a book; the latest read comes first.
 */
@DbAnnotations.Table(name = "readingrecords")
public class MiReadingRecord {

  @DbAnnotations.PrimaryKey
  @DbAnnotations.Column
  private Integer _id;

  @DbAnnotations.Unique
  @DbAnnotations.Column
  private String sourceString;

  @DbAnnotations.Column
  private Integer chapterIndex;

  @DbAnnotations.Column
  private String chapterTitle;

  /**
   * Descending order on this column puts the record with the largest time first.
   */
  @DbAnnotations.Column
  @DbAnnotations.Order(index = 0, ascend = false)
  private Long lastReadingTime;

  @DbAnnotations.Column
  private Boolean audiobook;

  @DbAnnotations.Column
  private Boolean drama;

  /**
   * Boxed so a row without a stored position reads back as null; the setter takes a plain int.
   */
  @DbAnnotations.Column
  private Integer contentPos;

  @DbAnnotations.Column
  private String bookName;

  public void setSourceString(String sourceString) {
    this.sourceString = sourceString;
  }

  public void setChapterIndex(Integer chapterIndex) {
    this.chapterIndex = chapterIndex;
  }

  public void setChapterTitle(String chapterTitle) {
    this.chapterTitle = chapterTitle;
  }

  public Long getLastReadingTime() {
    return lastReadingTime;
  }

  public void setLastReadingTime(Long lastReadingTime) {
    this.lastReadingTime = lastReadingTime;
  }

  /**
   * Where the reader stopped in the chapter: the offset in its text, or a drama's position in ms.
   */
  public int getContentPos() {
    return contentPos == null ? 0 : contentPos;
  }

  public void setContentPos(int contentPos) {
    this.contentPos = contentPos;
  }

  public String getBookName() {
    return bookName;
  }

  public void setBookName(String bookName) {
    this.bookName = bookName;
  }

  public String getSourceString() {
    return sourceString;
  }

  public Integer getChapterIndex() {
    return chapterIndex;
  }

  public String getChapterTitle() {
    return chapterTitle;
  }

  /**
   * An audiobook flag that was never stored reads as false.
   */
  public boolean isAudiobook() {
    return audiobook != null && audiobook;
  }

  public boolean isDrama() {
    return drama != null && drama;
  }

  /**
   * Not kept: true only for a record made by this reading, the book's first.
   */
  private boolean recordRead;

  public void setDrama(boolean drama) {
    this.drama = drama;
  }

  public boolean isRecordRead() {
    return recordRead;
  }

  public void setRecordRead(boolean recordRead) {
    this.recordRead = recordRead;
  }

  /**
   * Reads the same unstored recordRead flag as isRecordRead, so it is true only after
   * setRecordRead(true) on this object.
   */
  public boolean isFirstRead() {
    return recordRead;
  }
}
