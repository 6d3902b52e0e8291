/*
 * The mimetype comes first, and data1 to data15 follow at indexes 1 to 15 of PROJECTION.
 */
package com.galnovik.dialer.contact;

/**
 * The columns of a data row that ContactAggregator copies into the kept raw contact: its kind and
 * its values. Neither the row id nor its raw contact is among them, so a copy gets new ones.
 */
final class DataProjection {
    public static final String PROJECTION[] = {"mimetype", "data1", "data2", "data3", "data4",
            "data5", "data6", "data7", "data8", "data9", "data10", "data11", "data12", "data13",
            "data14", "data15"};
}
