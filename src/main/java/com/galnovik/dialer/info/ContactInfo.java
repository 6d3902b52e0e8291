package com.galnovik.dialer.info;

/** yellowpage.ContactInfo under the name this package's callers use. */
public class ContactInfo extends com.galnovik.dialer.yellowpage.ContactInfo {
}
