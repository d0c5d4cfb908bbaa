/* Stand-in for xUtils 2.x @ViewInject (not served by any registry): the view id ViewUtils finds for a field. */
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	int value();

	/** id of the view to search in; 0 = the whole root */
	int parentId() default 0;
}
