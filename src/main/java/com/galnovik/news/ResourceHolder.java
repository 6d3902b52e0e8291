/*
 * Empty final class with no members, fields or behaviour.
 */
package com.galnovik.news;

public final class ResourceHolder{

}
