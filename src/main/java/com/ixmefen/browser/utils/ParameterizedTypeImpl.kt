/*
 * Describes List<clazz> to Gson at runtime, with no owner type; for example, String.class stands
 * for List<String>.
 */
package com.ixmefen.browser.utils

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * List<clazz> 的泛型类型，供 Gson 解析列表
 */
class ParameterizedTypeImpl(private val clazz: Class<*>) : ParameterizedType {

    override fun getRawType(): Type = List::class.java

    override fun getOwnerType(): Type? = null

    override fun getActualTypeArguments(): Array<Type> = arrayOf(clazz)
}
