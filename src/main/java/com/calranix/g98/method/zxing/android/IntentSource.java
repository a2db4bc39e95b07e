package com.calranix.g98.method.zxing.android;

/**
 * Where a scan request came from.
 */
public enum IntentSource {
  NATIVE_APP_INTENT,
  PRODUCT_SEARCH_LINK,
  ZXING_LINK,
  /**
   * NONE marks a scan that came from no external request.
   */
  NONE
}
