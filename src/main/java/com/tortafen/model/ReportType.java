/*
 * Report and block actions, each carrying the string code getValue returns, "0" through "5" in
 * declaration order.
 */
package com.tortafen.model;

public enum ReportType {
    TYPE_REPORT_USER_OF_REVIEW("0"),
    TYPE_REPORT_USER_OF_PHOTO("1"),
    TYPE_REPORT_REVIEW("2"),
    TYPE_REPORT_PHOTO("3"),
    TYPE_BLOCK_USER_OF_REVIEW("4"),
    TYPE_BLOCK_USER_OF_PHOTO("5");

    private final String value;

    ReportType(String type) {
        value = type;
    }

    public String getValue() {
        return value;
    }
}
