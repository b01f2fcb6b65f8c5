/*
 * Stand-in for FJDropDownMenu (fj.dropdownmenu.lib): a small replacement written from the app's calls.
 * A single-choice column of items opened and closed by its DropdownButton. Picking an item closes the
 * column, puts the item's text on the button and calls the app's SingleRow listener.
 */
package fj.dropdownmenu.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import fj.dropdownmenu.lib.concat.DropdownI;
import fj.dropdownmenu.lib.pojo.DropdownItemObject;

/**
 * Keeps one selection over its item list and shows it as rows in this ScrollView; the view's own
 * visibility is the open or closed state. The button's click toggles it, open first hides sibling
 * DropdownColumnViews under the same parent, and open and hide set the mask and the button's
 * checked flag. setSingleRowList only stores the items and the first choice; the rows and button
 * text appear once show runs.
 */
public class DropdownColumnView extends ScrollView {

    private final LinearLayout rows;
    private DropdownI.SingleRow singleRow;
    private DropdownButton button;
    private View mask;
    private List<DropdownItemObject> items = new ArrayList<>();
    private DropdownItemObject selected;

    public DropdownColumnView(Context context) {
        this(context, null);
    }

    public DropdownColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public DropdownColumnView setSingleRow(DropdownI.SingleRow singleRow) {
        this.singleRow = singleRow;
        return this;
    }

    public DropdownColumnView setButton(DropdownButton button) {
        this.button = button;
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getVisibility() == VISIBLE) {
                    hide();
                } else {
                    open();
                }
            }
        });
        return this;
    }

    /** selectedId：初始选中项的 id，没有该 id 时选中第一项 */
    public DropdownColumnView setSingleRowList(List<DropdownItemObject> items, int selectedId) {
        this.items = items;
        selected = items.isEmpty() ? null : items.get(0);
        for (DropdownItemObject item : items) {
            if (item.id == selectedId) {
                selected = item;
                break;
            }
        }
        return this;
    }

    /** 按当前列表重建各行，并把选中项的文字显示在按钮上 */
    public void show() {
        rows.removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        for (final DropdownItemObject item : items) {
            TextView row = new TextView(getContext());
            row.setText(item.text);
            row.setPadding(padding, padding, padding, padding);
            row.setSelected(item == selected);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(item);
                }
            });
            rows.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        if (button != null && selected != null) {
            button.setText(selected.text);
        }
    }

    public void setMask(View mask) {
        this.mask = mask;
    }

    /** 打开本列（同一父布局中其他已打开的列先关闭） */
    public void open() {
        if (getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child != this && child instanceof DropdownColumnView) {
                    ((DropdownColumnView) child).hide();
                }
            }
        }
        setVisibility(VISIBLE);
        if (mask != null) mask.setVisibility(VISIBLE);
        if (button != null) button.setChecked(true);
    }

    public void hide() {
        if (getVisibility() != VISIBLE) {
            return;
        }
        setVisibility(GONE);
        if (mask != null) mask.setVisibility(GONE);
        if (button != null) button.setChecked(false);
    }

    private void select(DropdownItemObject item) {
        selected = item;
        for (int i = 0; i < rows.getChildCount(); i++) {
            rows.getChildAt(i).setSelected(items.get(i) == item);
        }
        if (button != null) button.setText(item.text);
        hide();
        if (singleRow != null) singleRow.onSingleChanged(item);
    }
}
