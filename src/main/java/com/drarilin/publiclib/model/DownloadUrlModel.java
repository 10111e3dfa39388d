/*
 * Plain holder for a single Android download address string, with no behaviour.
 */
package com.drarilin.publiclib.model;

public class DownloadUrlModel {
    public String androidUrl;
}
