/*
 * Memberless marker annotation kept only in source, absent from class files.
 */
package com.ixmefen.browser.view.widget.bubble;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PositionType {
}
