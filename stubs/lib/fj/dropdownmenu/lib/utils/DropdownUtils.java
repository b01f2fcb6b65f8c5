/*
 * Stand-in for FJDropDownMenu (fj.dropdownmenu.lib): a small replacement written from the app's calls.
 * Prepares the dim mask behind the dropdown columns: hidden until a column opens.
 */
package fj.dropdownmenu.lib.utils;

import android.app.Activity;
import android.view.View;

public class DropdownUtils {

    public static void init(Activity activity, View mask) {
        mask.setVisibility(View.GONE);
    }
}
