package com.galnovik.dialer.model;

/** yellowpage.ContactInfo under the name ContactCache builds; it is every ContactInfo. */
public class YellowPage extends com.galnovik.dialer.contact.ContactInfo {
}
