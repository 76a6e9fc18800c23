package com.zenvono.gson.stream;

public enum JsonToken {
  BEGIN_ARRAY,

  END_ARRAY,

  BEGIN_OBJECT,

  END_OBJECT,

  /**
   * Marks a property name inside an object, read before its value.
   */
  NAME,

  STRING,

  /** Indicates a number token. */
  NUMBER,

  /** Indicates a boolean token. */
  BOOLEAN,

  /** Indicates a null token. */
  NULL,

  /** Indicates the end of the document. */
  END_DOCUMENT
}
