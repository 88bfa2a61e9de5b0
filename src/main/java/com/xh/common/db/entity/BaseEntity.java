/*
 * Abstract Serializable base that table entities such as StuList extend.
 */
package com.xh.common.db.entity;

import java.io.Serializable;

/**
 * Description：表实体基类
 */
public abstract class BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
}
