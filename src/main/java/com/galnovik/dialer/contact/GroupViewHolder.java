/*
 * Tag object for a group row, holding its child container and the pooled children attached to it.
 */
package com.galnovik.dialer.contact;

import android.view.ViewGroup;

import java.util.List;

final class GroupViewHolder {
    ViewGroup container;
    List itemViews;
}
