/*
 * Stand-in for FJDropDownMenu (fj.dropdownmenu.lib): a small replacement written from the app's calls.
 * Fills the Activity's @ViewInject fields, hides the column views and ties them to the mask:
 * a tap on the mask closes the open column.
 */
package fj.dropdownmenu.lib.ion;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import fj.dropdownmenu.lib.view.DropdownColumnView;

public class ViewUtils {

    public static void injectViews(Activity activity, View mask) {
        final List<DropdownColumnView> columns = new ArrayList<>();
        for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = activity.findViewById(inject.value());
                try {
                    field.setAccessible(true);
                    field.set(activity, view);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
                if (view instanceof DropdownColumnView) {
                    DropdownColumnView column = (DropdownColumnView) view;
                    column.setMask(mask);
                    column.setVisibility(View.GONE);
                    columns.add(column);
                }
            }
        }
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (DropdownColumnView column : columns) {
                    column.hide();
                }
            }
        });
    }
}
