/*
 * Collects one kind of bury data per manager; subclasses supply the type, the name and the summary
 * model. Adds and reads are synchronized on the manager instance.
 */
package com.xh.xhcore.common.statistic;

import java.util.ArrayList;
import java.util.List;

/**
 * 埋点过程管理: 收集一类数据, 汇总成一个上报模型
 */
public abstract class BaseBuryProcessManager<T> {
    private final List<T> buryDataList = new ArrayList<>();

    public synchronized void addBuryData(T data) {
        buryDataList.add(data);
    }

    public synchronized List<T> getBuryDataList() {
        // Returns a copy, so callers can iterate over it while other threads keep adding.
        return new ArrayList<>(buryDataList);
    }

    public abstract Object getBuryDataModel();

    public abstract int getBuryType();

    public abstract String getBuryName();
}
