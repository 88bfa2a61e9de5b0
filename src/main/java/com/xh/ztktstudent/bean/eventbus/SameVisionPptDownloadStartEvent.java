/*
 * Empty marker class with no fields, so an instance carries no data.
 */
package com.xh.ztktstudent.bean.eventbus;

public class SameVisionPptDownloadStartEvent {
}
