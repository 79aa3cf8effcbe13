package com.torderio.gxwx.demo;

import com.dratania.ofa.activity.BocopActivity;

/**
 * 手势相关演示页面的基类
 */
public abstract class GestureParentActivity extends BocopActivity {
}
