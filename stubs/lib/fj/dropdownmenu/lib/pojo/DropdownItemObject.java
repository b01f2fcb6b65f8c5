/*
 * Stand-in for FJDropDownMenu (fj.dropdownmenu.lib): a small replacement written from the app's calls.
 * One entry of a dropdown column: id (for the initial selection), shown text and the app's value.
 */
package fj.dropdownmenu.lib.pojo;

public class DropdownItemObject {

    public final int id;
    public final String text;
    public final String value;

    public DropdownItemObject(int id, String text, String value) {
        this.id = id;
        this.text = text;
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
