package com.lordarex.libsupport;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class as a table row and its fields as columns, for {@link DbTable}.
 */
public class DbAnnotations {

  @Retention(RetentionPolicy.RUNTIME)
  @Target(ElementType.TYPE)
  public @interface Table {
    String name();
  }

  @Retention(RetentionPolicy.RUNTIME)
  @Target(ElementType.FIELD)
  public @interface Column {
  }

  /** An Integer primary key, given by the database when the row is inserted without one. */
  @Retention(RetentionPolicy.RUNTIME)
  @Target(ElementType.FIELD)
  public @interface PrimaryKey {
  }

  /** A row with the same value replaces the stored one. */
  @Retention(RetentionPolicy.RUNTIME)
  @Target(ElementType.FIELD)
  public @interface Unique {
  }

  /** Sort key of the rows: lower index sorts first. */
  @Retention(RetentionPolicy.RUNTIME)
  @Target(ElementType.FIELD)
  public @interface Order {
    int index();

    boolean ascend() default true;
  }
}
