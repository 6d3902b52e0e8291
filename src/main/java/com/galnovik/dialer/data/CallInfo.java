package com.galnovik.dialer.data;

import java.util.ArrayList;

/**
 * Plain holder for one call entry, with no accessors.
 */
final class CallInfo {
  int count;
  String date;
  int duration;
  ArrayList entries;
  String label;
  String name;
  String number;
  String photo;
  int type;

  private CallInfo() {
  }

  /**
   * The byte argument is ignored and only reaches the private constructor.
   */
  CallInfo(byte b) {
    this();
  }
}
