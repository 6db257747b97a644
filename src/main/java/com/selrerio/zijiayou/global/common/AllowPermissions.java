/*
 * Runtime-retained type annotation listing the permission strings a class requests, so they can be
 * read through reflection.
 */
package com.selrerio.zijiayou.global.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 请求权限
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AllowPermissions {
    String[] value();
}
