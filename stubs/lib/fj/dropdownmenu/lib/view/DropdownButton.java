/*
 * Stand-in for FJDropDownMenu (fj.dropdownmenu.lib): a small replacement written from the app's calls.
 * The button over a dropdown column: shows the selected item's text; checked while its column is open.
 */
package fj.dropdownmenu.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class DropdownButton extends TextView {

    private boolean checked;

    public DropdownButton(Context context) {
        this(context, null);
    }

    public DropdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
    }

    public boolean isChecked() {
        return checked;
    }
}
