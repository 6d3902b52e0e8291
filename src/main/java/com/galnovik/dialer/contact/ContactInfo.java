package com.galnovik.dialer.contact;

/** yellowpage.ContactInfo under the name this package's callers use. */
public class ContactInfo extends com.galnovik.dialer.info.ContactInfo {
}
