/*
 * Stand-in for FJDropDownMenu (fj.dropdownmenu.lib): a small replacement written from the app's calls.
 * Listener types of the dropdown column.
 */
package fj.dropdownmenu.lib.concat;

import fj.dropdownmenu.lib.pojo.DropdownItemObject;

public interface DropdownI {

    /** 单列选择：选中某一项时回调 */
    interface SingleRow {
        void onSingleChanged(DropdownItemObject itemObject);
    }
}
