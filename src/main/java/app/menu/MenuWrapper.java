/*
 * Base for menu wrappers and for subclasses driven through a bind, start, update, stop and release
 * set of abstract steps. The three untyped fields change meaning with the constructor: the Context
 * constructor leaves the two wrapper fields to hold lazily created SimpleArrayMap caches of
 * wrappers. The count constructor fills them with a float array and an int array instead and
 * leaves context null. The wrapper lookups therefore work only on objects built with a Context.
 */
package app.menu;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.collection.SimpleArrayMap;
import androidx.core.internal.view.SupportMenuItem;
import androidx.core.internal.view.SupportSubMenu;

import state.ViewState;

/**
 * The base class for menu wrapper.
 */
public abstract class MenuWrapper {
    public Object context;
    /**
     * Holds either a SimpleArrayMap cache or a float array, depending on the constructor.
     */
    public Object menuItemWrappers;
    /**
     * Holds either a SimpleArrayMap cache or an int array, depending on the constructor.
     */
    public Object subMenuWrappers;

    public MenuWrapper(Context context) {
        this.context = context;
    }

    /**
     * Retrieves menu item wrapper based on an instance of support menu item.
     */
    public MenuItem getMenuItemWrapper(final MenuItem menuItem) {
        // Other item types are returned as they are, without caching.
        if (menuItem instanceof SupportMenuItem) {
            SupportMenuItem supportMenuItem = (SupportMenuItem) menuItem;
            if (menuItemWrappers == null) {
                menuItemWrappers = new SimpleArrayMap<Object, Object>();
            }
            // Caching means repeated calls for the same item return the same wrapper object.
            MenuItem wrapper = (MenuItem) ((SimpleArrayMap) menuItemWrappers).getOrDefault(menuItem, null);
            if (wrapper == null) {
                wrapper = new MenuItemWrapper((Context) context, supportMenuItem);
                ((SimpleArrayMap) menuItemWrappers).put(supportMenuItem, wrapper);
            }
            return wrapper;
        }
        return menuItem;
    }

    /**
     * Retrieves menu wrapper based on an instance of support menu.
     */
    public SubMenu getSubMenuWrapper(final SubMenu subMenu) {
        // Other submenu types are returned as they are; support submenus are cached like items.
        if (subMenu instanceof SupportSubMenu) {
            SupportSubMenu supportMenu = (SupportSubMenu) subMenu;
            if (subMenuWrappers == null) {
                subMenuWrappers = new SimpleArrayMap<Object, Object>();
            }
            SubMenu wrapper = (SubMenu) ((SimpleArrayMap) subMenuWrappers).get(supportMenu);
            if (wrapper == null) {
                wrapper = new SubMenuWrapper((Context) context, supportMenu);
                ((SimpleArrayMap) subMenuWrappers).put(supportMenu, wrapper);
            }
            return wrapper;
        }
        return subMenu;
    }

    /**
     * Allocates two floats and one int for each of {@code count} entries.
     */
    public MenuWrapper(int count) {
        // Example: count 3 gives 6 floats and 3 ints.
        menuItemWrappers = new float[count * 2];
        subMenuWrappers = new int[count];
    }

    public float getFraction(int value, int start, int range) {
        // Float division. Example: value 15, start 10, range 20 gives 0.25; a zero range gives
        // Infinity, or NaN when value equals start.
        return (float) (value - start) / range;
    }

    public abstract void bind(ViewState viewState);

    public abstract void start();

    public abstract void reset();

    public abstract void update();

    public abstract void stop();

    public abstract void release();
}
