/*
 * Checks that MenuWrapper wraps each support menu item or submenu once and reuses the wrapper,
 * while framework items pass through unwrapped. The menu objects are dynamic proxies that log each
 * call's name and answer 7 to int methods, so a test can see which calls reached the wrapped item.
 * The wrapper's lifecycle methods are empty, leaving only the lookup methods under test.
 */
package app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;
import android.view.SubMenu;

import androidx.core.internal.view.SupportMenuItem;
import androidx.core.internal.view.SupportSubMenu;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import state.ViewState;

public class MenuWrapperTest {
    final List<String> calls = new ArrayList<>();

    /** A stand-in of the given menu type that records its calls and answers 7 to int getters. */
    <T> T fake(Class<T> type) {
        // hashCode and equals are answered by identity and left out of the log, so a cache keyed
        // on the item works without adding entries to calls. Every other method is logged and
        // returns 7 for int and null otherwise.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == args[0];
                default:
                    calls.add(method.getName());
                    return method.getReturnType() == int.class ? 7 : null;
            }
        }));
    }

    /**
     * Empty lifecycle overrides keep the tests to getMenuItemWrapper and getSubMenuWrapper.
     */
    final MenuWrapper wrapper = new MenuWrapper(null) {
        @Override public void bind(ViewState viewState) { }
        @Override public void start() { }
        @Override public void reset() { }
        @Override public void update() { }
        @Override public void stop() { }
        @Override public void release() { }
    };

    @Test
    public void wrapsEachSupportItemOnce() {
        SupportMenuItem item = fake(SupportMenuItem.class);
        MenuItem wrapped = wrapper.getMenuItemWrapper(item);
        assertTrue(wrapped instanceof MenuItemWrapper);
        assertSame(wrapped, wrapper.getMenuItemWrapper(item));
        // A second proxy of the same type gets its own wrapper, so the cache is kept per item and
        // not per type.
        assertNotSame(wrapped, wrapper.getMenuItemWrapper(fake(SupportMenuItem.class)));
        assertEquals(7, wrapped.getItemId());
        // The proxy returns null from setTitle, yet the call returns the wrapper itself, so
        // callers can chain calls on it.
        assertSame(wrapped, wrapped.setTitle("t"));
        // Only the two forwarded calls appear, so the cache lookups made no logged call on the
        // item.
        assertEquals("[getItemId, setTitle]", calls.toString());
    }

    @Test
    public void wrapsEachSupportSubMenuOnce() {
        SupportSubMenu menu = fake(SupportSubMenu.class);
        SubMenu wrapped = wrapper.getSubMenuWrapper(menu);
        assertSame(wrapped, wrapper.getSubMenuWrapper(menu));
        assertEquals(7, wrapped.size());
    }

    @Test
    public void leavesFrameworkItemsAsTheyAre() {
        MenuItem plain = fake(MenuItem.class);
        assertSame(plain, wrapper.getMenuItemWrapper(plain));
        SubMenu plainMenu = fake(SubMenu.class);
        assertSame(plainMenu, wrapper.getSubMenuWrapper(plainMenu));
    }
}
