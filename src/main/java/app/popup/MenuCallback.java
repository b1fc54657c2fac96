/*
 * Declares two hooks: one when a submenu opens and one when menus close.
 */
package app.popup;

public interface MenuCallback {

    public boolean onOpenSubMenu(MenuBuilder subMenu);

    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing);
}
