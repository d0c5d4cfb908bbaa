/*
 * Stand-in for xUtils 2.x ViewUtils (not served by any registry): annotation-driven view injection.
 * inject(Activity) sets the @ContentView layout; both forms fill the @ViewInject fields and wire the
 * @OnClick / @OnItemClick methods of the handler's class and its own superclasses (not android's).
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

	private static final String TAG = "ViewUtils";

	public static void inject(Activity activity) {
		ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
		if (contentView != null) {
			activity.setContentView(contentView.value());
		}
		inject(activity, activity.getWindow().getDecorView());
	}

	public static void inject(final Object handler, View root) {
		// Climbs through the handler's superclasses until it reaches one from android., androidx.
		// or java., whereas xUtils 2.x reads fields and methods of the handler's own class only.
		for (Class<?> c = handler.getClass(); c != null && !isFramework(c.getName()); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject viewInject = field.getAnnotation(ViewInject.class);
				if (viewInject == null) {
					continue;
				}
				View parent = viewInject.parentId() == 0 ? root : root.findViewById(viewInject.parentId());
				View view = parent == null ? null : parent.findViewById(viewInject.value());
				if (view == null) {
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(handler, view);
				} catch (Exception e) {
					Log.e(TAG, "cannot inject " + c.getName() + "." + field.getName(), e);
				}
			}
			for (final Method method : c.getDeclaredMethods()) {
				OnClick onClick = method.getAnnotation(OnClick.class);
				if (onClick != null) {
					method.setAccessible(true);
					for (int id : onClick.value()) {
						View view = root.findViewById(id);
						if (view != null) {
							view.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									call(handler, method, v);
								}
							});
						}
					}
				}
				OnItemClick onItemClick = method.getAnnotation(OnItemClick.class);
				if (onItemClick != null) {
					method.setAccessible(true);
					for (int id : onItemClick.value()) {
						View view = root.findViewById(id);
						if (view instanceof AdapterView) {
							((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
								public void onItemClick(AdapterView<?> parent, View v, int position, long rowId) {
									call(handler, method, parent, v, position, rowId);
								}
							});
						}
					}
				}
			}
		}
	}

	private static boolean isFramework(String name) {
		return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.");
	}

	/** Calls the handler method; one that takes no arguments is called without them. */
	private static void call(Object handler, Method method, Object... args) {
		try {
			method.invoke(handler, method.getParameterTypes().length == 0 ? new Object[0] : args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) throw (RuntimeException) cause;
			if (cause instanceof Error) throw (Error) cause;
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
