package com.xh.ztktstudent.bean.eventbus;

/**
 * 保存客观题答案Event
 */

public class SaveObjectiveAnswer {
}
