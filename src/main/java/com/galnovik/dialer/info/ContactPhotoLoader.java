package com.galnovik.dialer.info;

/** contact.ContactPhotoLoader under the name this package's callers use. */
public class ContactPhotoLoader extends com.galnovik.dialer.contact.ContactPhotoLoader {
}
