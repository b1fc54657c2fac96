/*
 * Declares what a presenter does: bind to a MenuBuilder, rebuild its views, pass on submenu and
 * close events, expand or collapse items, and save or restore its state as a Parcelable under an
 * id.
 */
package app.popup;

import android.content.Context;
import android.os.Parcelable;

public interface MenuPresenter {
    void initForMenu(Context context, MenuBuilder menu);

    void updateMenuView(boolean cleared);

    void setCallback(MenuCallback cb);

    boolean onSubMenuSelected(SubMenuBuilder subMenu);

    void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing);

    boolean flagActionItems();

    boolean expandItem(MenuItemImpl item);

    boolean collapseItem(MenuItemImpl item);

    int getId();

    Parcelable saveState();

    void restoreState(Parcelable state);
}
