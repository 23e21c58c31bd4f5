/*
 * Source-retained marker annotation with no members, discarded at compile time.
 */
package com.ixmefen.browser.view.widget.bubble;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BubbleType {
}
