/*
 * Mutable holder for one call or contact row, gathering call timing and type, contact ids, photo,
 * and sort and search keys.
 */
package com.galnovik.dialer.data;

import java.util.ArrayList;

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
  int contactId;
  int rawContactId;
  int photoId;
  String normalizedNumber;
  String lookupKey;
  String sortKey;
  ArrayList searchKey;

  CallInfo() {
  }

  CallInfo(byte b) {
    this();
  }
}
