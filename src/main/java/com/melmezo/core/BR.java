package com.melmezo.core;

/**
 * <p>描述：数据绑定模型容器类
 * 注意：本类代码由编译器通过编译 data-binding 标签的layout xml 自动生成维护
 * 重新构建项目可以更新 </p>
 */
public class BR {
  /**
   * Zero stands for every bindable property at once.
   */
  public static final int _all = 0;

  public static final int m = 1;

  public static final int v = 2;
}
