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

  @DbAnnotations.Column
  @DbAnnotations.Order(index = 0, ascend = false)
  private Long lastReadingTime;

  @DbAnnotations.Column
  private Boolean audiobook;

  @DbAnnotations.Column
  private Boolean drama;

  public String getSourceString() {
    return sourceString;
  }

  public Integer getChapterIndex() {
    return chapterIndex;
  }

  public String getChapterTitle() {
    return chapterTitle;
  }

  public boolean isAudiobook() {
    return audiobook != null && audiobook;
  }

  public boolean isDrama() {
    return drama != null && drama;
  }
}
