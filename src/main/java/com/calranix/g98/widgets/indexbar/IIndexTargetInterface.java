package com.calranix.g98.widgets.indexbar;

/**
 * 需要显示名字的普通索引实体类 实现此接口
 */
public interface IIndexTargetInterface {
    /**
     * 获取需要显示的名字
     * @return 需要显示的名字
     */
    String getTarget();
}
