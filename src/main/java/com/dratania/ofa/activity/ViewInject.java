/*
 * Field annotation kept at runtime, so it can be read by reflection; it gives a view id and
 * optional callback method names for click, long click, item click and item long click, each
 * defaulting to an empty string.
 */
package com.dratania.ofa.activity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 控件注入注解：id为FLAG_LOADING时按字段名查找R.id
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {

	public int id() default ModeManager.FLAG_LOADING;

	public String click() default "";

	public String longClick() default "";

	public String itemClick() default "";

	public String itemLongClick() default "";
}
